/*
 * Wraps an object in a dynamic proxy whose TimedInvocationHandler throttles one named method; the
 * cooldown is at least 1000 ms, e.g. 300 becomes 1000.
 */
package com.tencent.readsdk.utils;

import java.lang.reflect.Proxy;

public class ProxyFactory {
	public static <T> T createTimedProxy(T object, String methodName, Object fallbackValue, int timeInMs) {
		if(object == null || methodName == null){
			return null;
		}
		int cooldownMs = Math.max(1000, timeInMs);
		Class<?> clazz = object.getClass();
		return (T) Proxy.newProxyInstance(clazz.getClassLoader(), clazz.getInterfaces(), new TimedInvocationHandler(object, methodName, fallbackValue, cooldownMs));
	}
}
