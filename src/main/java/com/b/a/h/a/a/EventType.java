package com.b.a.h.a.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Describes the listener that an event annotation binds a method to.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.ANNOTATION_TYPE)
public @interface EventType {
    /**
     * Interface type listener, like:
     * View.OnClickListener.class, View.OnLongClickListener.class etc.
     */
    public Class<?> listenerType();

    /**
     * Which listener's method to set a proxy.
     * like: onClick, onLongClick etc.
     */
    public String methodName();

    /**
     * Listener set method in view, like:
     * setOnClickListener, setOnLongClickListener etc.
     */
    public String listenerSetter();

}
