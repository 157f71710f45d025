/*
 * Orders Content items by ascending int key; the raw Comparator overload casts both arguments, so
 * non-Content elements throw ClassCastException.
 */
package com.jb.mms.util.search;

import java.util.Comparator;

public class ContentAscComparator implements Comparator{

	public int compare(Content o1, Content o2) {
		int 	ret = 0;
		if(o1.getKey() < o2.getKey()){
			ret = -1;
		}else if(o1.getKey() == o2.getKey()){
			ret = 0;
		}else{
			ret = 1;
		}
		return ret;
	}

	public int compare(Object arg0, Object arg1) {
		return compare((Content)arg0, (Content)arg1);
	}

}
