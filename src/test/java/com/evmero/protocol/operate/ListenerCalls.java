/*
 * Records calls on a dynamic proxy of any listener interface, so tests can assert call order and
 * arguments without writing a listener class. invoke appends to two parallel lists under the
 * object's lock, keeping them the same length. The query methods read those lists under the same
 * lock, so calls made from other threads are seen in arrival order.
 */
package com.evmero.protocol.operate;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * A listener of any interface that records each call, in order, by method name with its arguments.
 */
final class ListenerCalls implements InvocationHandler {
    private final List<String> names = new ArrayList<>();
    private final List<Object[]> arguments = new ArrayList<>();

    <T> T as(Class<T> type) {
        // Several proxies can share one handler, and all of them append to the same record.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, this));
    }

    @Override
    public synchronized Object invoke(Object proxy, Method method, Object[] args) {
        // Object methods are answered here and not recorded, so printing a proxy or comparing it
        // leaves the record unchanged. Equality is identity.
        if (method.getDeclaringClass() == Object.class) {
            switch (method.getName()) {
                case "equals":
                    return proxy == args[0];
                case "hashCode":
                    return System.identityHashCode(proxy);
                default:
                    return "ListenerCalls" + names;
            }
        }
        names.add(method.getName());
        // args is null for a method without parameters. Storing an empty array keeps arguments
        // aligned index for index with names.
        arguments.add(args == null ? new Object[0] : args);
        // Every recorded call returns null, which fits void listener methods.
        return null;
    }

    synchronized List<String> names() {
        // Returns a copy, so callers cannot alter the record.
        return new ArrayList<>(names);
    }

    /** The arguments of every call of the method, in order. */
    synchronized List<Object[]> all(String name) {
        List<Object[]> result = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) {
            if (names.get(i).equals(name)) {
                result.add(arguments.get(i));
            }
        }
        return result;
    }

    /** Argument {@code index} of the only or first call of the method. */
    Object arg(String name, int index) {
        List<Object[]> calls = all(name);
        if (calls.isEmpty()) {
            // Failing here lists the calls that did happen, which helps when the expected callback
            // has a different name.
            throw new AssertionError(name + " was not called; calls: " + names());
        }
        return calls.get(0)[index];
    }

    int count(String name) {
        return all(name).size();
    }
}
