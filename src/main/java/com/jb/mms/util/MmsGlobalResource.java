/*
 * Holds state shared across the process: one instance made by init from a Context, plus static
 * inbox and search result lists that callers swap in and read. The getters and setters for the
 * lists are synchronized on the class.
 */
package com.jb.mms.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MmsGlobalResource {
	private static MmsGlobalResource instance = null;
    public static ArrayList mSearchDataIdList = null;
    private static List searchResultList = null;
    private static List inboxDataList = null;
    private final Context context;

    public static synchronized List getInboxDataList() {
        return inboxDataList;
    }

    public static synchronized MmsGlobalResource getInstance() {
        return instance;
    }

    public static synchronized List getSearchResultList() {
        return searchResultList;
    }

    /**
     * Only the first call creates the instance, and later calls keep the first Context. Before
     * init, getInstance returns null.
     */
    public static void init(Context context) {
        if(instance == null) {
           instance = new MmsGlobalResource(context);
        }

    }

    public static synchronized void setInboxDataList(List list) {
        // The old inbox list is emptied before it is replaced, so any caller still holding it sees
        // an empty list.
        if(inboxDataList != null) {
           inboxDataList.clear();
           inboxDataList = null;
        }

        inboxDataList = list;
    }

    public static synchronized void setSearchResultList(List list) {
        searchResultList = list;
    }

    private MmsGlobalResource(Context context) {
        if(Loger.isLoggable("Mms:app", 3)) {
           Loger.d("Resource", "Resource.constructor");
        }

        this.context = context;
    }
}
