package com.brivelor.cloud.storage;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * Handler of AuthProxy's proxy: sets the authorization of the request argument, then calls the
 * wrapped transport, passing its own exceptions through unwrapped.
 */
final class AuthInvocationHandler implements InvocationHandler {
    private final AuthProxy holder;

    AuthInvocationHandler(AuthProxy holder, byte unused) {
        this.holder = holder;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // args is null for a method without parameters, so it is checked before the loop.
        if (args != null) {
            for (Object arg : args) {
                if (arg instanceof HttpUriRequest) {
                    AuthProxy.applyAuth((HttpUriRequest) arg);
                }
            }
        }
        try {
            return method.invoke(holder.transport, args);
        } catch (InvocationTargetException e) {
            // Rethrowing the cause keeps the transport's own exception type, so callers never see
            // InvocationTargetException.
            throw e.getCause();
        }
    }
}
