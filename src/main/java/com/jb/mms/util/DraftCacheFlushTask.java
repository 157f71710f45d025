/*
 * Runnable that, when run, calls DraftCache.flush on the cache given at construction.
 */
package com.jb.mms.util;

class DraftCacheFlushTask implements Runnable {
	final DraftCache draftCache;
	
	DraftCacheFlushTask(DraftCache draftCache0) {
		draftCache = draftCache0;
	}
	
	@Override
	public void run() {
		DraftCache.flush(draftCache);
	}
	
}
