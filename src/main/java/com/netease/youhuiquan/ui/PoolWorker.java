/*
 * Worker thread that takes tasks from its ThreadPool and runs them, printing any Throwable so one
 * failing task doesn't end the thread; it stops once take yields null.
 */
package com.netease.youhuiquan.ui;

class PoolWorker extends Thread {

	final ThreadPool pool;

	public PoolWorker(ThreadPool pool) {
		this.pool = pool;
		this.setPriority(Thread.NORM_PRIORITY);
	}

	public void run() {
		Runnable r;
		while (isAlive()) {
			r = null;
			try {
				r = pool.take();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (r == null)
				break;
			try {
				r.run();
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}
}
