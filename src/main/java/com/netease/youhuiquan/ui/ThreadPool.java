/*
 * Fixed-size pool: the constructor starts num PoolWorker threads that share one FIFO task Vector.
 * execute appends a non-null task and wakes one waiting worker; take blocks on the same monitor
 * until a task is queued.
 */
package com.netease.youhuiquan.ui;

import java.util.Vector;

public class ThreadPool {

	private boolean running = true;
	private Vector tasks = new Vector<Runnable>(10, 10);

	public ThreadPool(int num) {
		for (int i = 0; i < num; i++)
			new PoolWorker(this).start();
	}

	public synchronized void execute(Runnable r) {
		if (!running) {
			System.out.println("thread is running");
		}
		if (r != null) {
			tasks.addElement(r);
			notify();
		}
	}

	protected synchronized Runnable take() throws InterruptedException {
		Runnable ret = null;
		while (tasks.size() == 0) {
			if (!running) {
				return ret;
			}
			wait();
		}
		ret = (Runnable) tasks.elementAt(0);
		tasks.removeElementAt(0);
		return ret;
	}
}
