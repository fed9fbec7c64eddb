/*
 * Forwards each proxied call to the target, but returns fallbackValue for the named method while
 * the cooldown from the last forwarded call runs; target exceptions also yield fallbackValue.
 */
package com.tencent.readsdk.utils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

final class TimedInvocationHandler implements InvocationHandler {
	final Object target;
	final String methodName;
	private Object proxyTarget;
	final Object fallbackValue;
	/**
	 * Time at which the current cooldown ends; the constructor sets it to now so the first call
	 * passes.
	 */
	private long lastCallTime;
	final int cooldownMs;

	TimedInvocationHandler(Object target, String methodName, Object fallbackValue, int cooldownMs) {
		this.target = target;
		this.methodName = methodName;
		this.fallbackValue = fallbackValue;
		this.cooldownMs = cooldownMs;
		this.proxyTarget = this.target;
		lastCallTime = System.currentTimeMillis();
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		try {
			String currentMethodName = method.getName();
			// With cooldown 1000, a call at time 0 sets the end to 1000; a named call at 400 gets
			// delta 600 and the fallback, one at 1200 gets -200 and is forwarded.
			long delta = lastCallTime - System.currentTimeMillis();
			// the named method returns the fallback while the cooldown of the last real call is running
			if(methodName.equals(currentMethodName) && delta > 0 && Math.abs(delta) < 2 * cooldownMs){
				return fallbackValue;
			}
			// Every forwarded call, whatever its method, restarts the cooldown; calls answered
			// with the fallback do not.
			lastCallTime = System.currentTimeMillis() + cooldownMs;
			return method.invoke(proxyTarget, args);
		} catch (Exception e) {
			return fallbackValue;
		}
	}
}
