/*
 * Forwards calls made on a listener proxy to methods of one handler object, matched by callback
 * name. EventBinder fills the name-to-method map and installs one instance per proxy.
 */
package com.b.a.h;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

public class EventInvocationHandler implements InvocationHandler {

    private final HashMap<String, Method> methodMap = new HashMap<String, Method>(1);
    /**
     * Weak, so a listener set on a view does not keep the handler alive; once the handler is
     * collected, invoke forwards nothing and returns null.
     */
    private WeakReference<Object> handlerRef;

    public EventInvocationHandler(Object handler) {
        this.handlerRef = new WeakReference<Object>(handler);
    }

    public void addMethod(String name, Method method) {
        methodMap.put(name, method);
    }

    public Object getHandler() {
        return this.handlerRef.get();
    }

    public void setHandler(Object handler) {
        this.handlerRef = new WeakReference<Object>(handler);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
        Object handler = handlerRef.get();
        if (handler != null) {
            String methodName = method.getName();
            // Lookup is by method name only, so overloads of one callback share a target, and the
            // listener's arguments are passed on unchanged.
            Method realHandlerMethod = methodMap.get(methodName);
            if (realHandlerMethod != null) {
                return realHandlerMethod.invoke(handler, args);
            }
        }
        return null;
    }
}
