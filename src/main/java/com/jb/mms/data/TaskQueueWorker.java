/*
 * Loop run by TaskQueue's one thread. It takes tasks from the front of the shared list under its
 * lock, sleeping while the list is empty, and runs each task outside the lock.
 */
package com.jb.mms.data;

class TaskQueueWorker implements Runnable {
	final TaskQueue queue;
	TaskQueueWorker(TaskQueue queue) {
		this.queue = queue;
	}
	public void run() {
	    Runnable task;
	    while (true) {
	        task = null;
	        synchronized (queue.tasks) {
	            // The worker waits only while the list is empty. An interrupt or spurious wakeup
	            // falls through to the size check, leaves task null, and the loop tries again.
	            if (queue.tasks.size() == 0) {
	                try {
	                    queue.tasks.wait();
	                } catch (InterruptedException e) {
	                }
	            }
	            if (queue.tasks.size() > 0) {
	                task = (Runnable) queue.tasks.remove(0);
	            }
	        }
	        if (task != null) {
	            // The task runs outside the lock, so post can add tasks while it runs. An
	            // exception thrown here ends this thread's loop.
	            task.run();
	        }
	    }
	}
}
