/*
 * Single-worker FIFO queue: the constructor starts one thread, and post appends a task and wakes
 * that thread under the tasks lock.
 */
package com.jb.mms.data;

import java.util.ArrayList;

class TaskQueue {
	/**
	 * Guarded by its own monitor; the worker waits on it and removes from index 0.
	 */
	final ArrayList tasks = new ArrayList();
	Thread worker;
	public TaskQueue() {
	    worker = new Thread(new TaskQueueWorker(this));
	    worker.start();
	}
	public void post(Runnable runnable) {
	    synchronized (tasks) {
	        tasks.add(runnable);
	        tasks.notify();
	    }
	}
}
