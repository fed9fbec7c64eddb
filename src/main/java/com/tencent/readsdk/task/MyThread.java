/*
 * A Thread subclass whose constructors pass each argument combination straight to Thread. Its
 * start override only calls Thread.start, so it behaves like a plain Thread apart from its type.
 */
package com.tencent.readsdk.task;

public class MyThread extends Thread
{

	public MyThread()
	{
		super();
	}

	public MyThread(Runnable target)
	{
		super(target);
	}

	public MyThread(Runnable target, String name)
	{
		super(target, name);
	}

	public MyThread(String name)
	{
		super(name);
	}

	public MyThread(ThreadGroup group, Runnable target)
	{
		super(group, target);
	}

	public MyThread(ThreadGroup group, Runnable target, String name)
	{
		super(group, target, name);
	}

	public MyThread(ThreadGroup group, String name)
	{
		super(group, name);
	}

	public MyThread(ThreadGroup group, Runnable target, String name, long stackSize)
	{
		super(group, target, name, stackSize);
	}

	@Override
	public synchronized void start()
	{
		super.start();
	}
}
