/*
 * Connects an annotated handler method to a view's listener through a dynamic proxy.
 * addEventMethod finds the view with the ViewFinder and reads the EventType meta-annotation to get
 * the listener interface, the callback name and the setter name. It then reuses or creates a proxy
 * whose EventInvocationHandler routes that callback to the method. Proxies are cached by ViewInfo
 * and listener interface, so several callbacks of one interface on one view can share one
 * listener.
 */
package com.b.a.h;

import android.view.View;

import com.b.a.h.a.a.EventType;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Event binder
 */
public class EventBinder {

    private final static com.b.a.g.b_2<ViewInfo, Class<?>, Object> listenerCache
            = new com.b.a.g.b_2<ViewInfo, Class<?>, Object>();

    /**
     * Add event methods 2 event proxy.
     */
    public static void addEventMethod(
            ViewFinder finder,
            ViewInfo info,
            Annotation eventAnnotation,
            Object handler,
            Method method) {
        try {
            View view = finder.findViewByInfo(info);
            if (view != null) {
                Class<?> eventType = eventAnnotation.annotationType();
                EventType eventTypeInfo = eventType.getAnnotation(EventType.class);
                String methodName = eventTypeInfo.methodName();

                // get cached listener
                Class<?> listenerType = eventTypeInfo.listenerType();
                Object listener = listenerCache.get(info, listenerType);

                EventInvocationHandler invocationHandler;
                boolean reuseListener = false;
                if (listener != null) {
                    invocationHandler = (EventInvocationHandler) Proxy.getInvocationHandler(listener);
                    // A cached proxy is reused only for the same handler object. If its handler
                    // was collected, getHandler returns null, equals gives false, and a fresh
                    // proxy replaces the cache entry.
                    reuseListener = handler.equals(invocationHandler.getHandler());
                    if (reuseListener) {
                        invocationHandler.addMethod(methodName, method);
                    }
                }
                if (!reuseListener) {
                    invocationHandler = new EventInvocationHandler(handler);
                    invocationHandler.addMethod(methodName, method);
                    // create new listener
                    listener = Proxy.newProxyInstance(
                            listenerType.getClassLoader(),
                            new Class<?>[] {listenerType},
                            invocationHandler);
                    listenerCache.put(info, listenerType, listener);
                }
                // add listener to view.
                String listenerSetter = eventTypeInfo.listenerSetter();
                // The setter is looked up as a public method taking exactly the listener
                // interface. If it is absent, or any earlier step throws, the exception goes to
                // the catch below and is not rethrown.
                Method setEventListenerMethod = view.getClass().
                        getMethod(listenerSetter, listenerType);
                setEventListenerMethod.invoke(view, listener);
            }
        } catch (Throwable ex) {
            com.b.a.g.d.e(ex.getMessage(), ex);
        }
    }

    private EventBinder() { }


}
