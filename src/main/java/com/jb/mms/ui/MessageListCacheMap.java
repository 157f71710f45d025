/*
 * LinkedHashMap whose iteration order follows the constructor flag (access order when true) and
 * which never evicts entries on its own.
 */
package com.jb.mms.ui;

import java.util.LinkedHashMap;
import java.util.Map;

class MessageListCacheMap extends LinkedHashMap {
    final MessageListAdapter adapter;
	MessageListCacheMap(MessageListAdapter aAdapter, int aCount, float aLoadFactor, boolean flg) {
		super(aCount, aLoadFactor, flg);
		adapter = aAdapter;
	}
	
    @Override
    protected boolean removeEldestEntry(Map.Entry eldest) {
        return false;
    }
}
