package com.jb.mms.ui;

/**
 * Immutable row data for StatusIconListAdapter: a title, an image resource id, and the checked and
 * not-found flags.
 */
public class StatusIconListAdapter$IconListItem {
    
    private final String title;
    private final int resource;
    private final boolean checked;
    private final boolean notFound;
    
    public StatusIconListAdapter$IconListItem(String itemTitle, int itemResource, boolean isChecked, boolean isNotFound) {
        resource = itemResource;
        title = itemTitle;
        checked = isChecked;
        notFound = isNotFound;
    }

    public boolean getIsChecked() {
        return checked;
    }

    public boolean getIsNotFound() {
        return notFound;
    }

    public int getResource() {
        return resource;
    }

    public String getTitle() {
        return title;
    }
}
