/*
 * Adapts a list of ConversationListItemData into ConversationListItem views for a search result
 * list, with an optional per-position view cache of its own. getView takes a cached view, a
 * recycled view or a newly inflated one, records it in mConversationListItems and binds the row's
 * data to it. clearAllItem walks both the recorded items and the cache, unbinds each view and
 * empties both lists, so it belongs where the list is torn down.
 */
package com.jb.mms.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.jb.mms.MmsConfig;

import java.util.ArrayList;
import java.util.List;

public class ConversationSearchArrayAdapter extends ArrayAdapter {
    private final LayoutInflater        inflater;
    // 自定义后,字号
    private ColorStateList             fromFontColor = null, dateContentFontColor = null;
    private int                             fromFontStyle = -1, dateContentFontStyle = -1;
    private int                             fromFontSize = -1, dateContentFontSize = -1;
    private Typeface                        fromTypeface = null, dateContentTypeface = null;

    private boolean                         isShowHeadImg = false;          // 是否显示头像
    private boolean                         isUseSelfSet = false;           // 是否对字体使用定制
    /**
     * Every view handed out by getView, with no duplicates; clearAllItem unbinds them. It is
     * public, so callers can reach the bound items directly.
     */
    public ArrayList mConversationListItems = new ArrayList(10);    // 保存取出的对象
    /**
     * When caching is enabled, cachedViews holds views in the order they were inflated, and
     * getView treats that index as a position: the first view ever inflated is handed back for
     * position 0, the second for position 1, and so on. It stays null when caching is off.
     */
    private boolean                         cacheEnabled = false;
    private ArrayList                       cachedViews = null;
    private int layoutResId = 0;

    public ConversationSearchArrayAdapter(Context context, int listLayoutId, int itemLayoutId, List list, boolean cacheEnable) {
        // listLayoutId goes to ArrayAdapter as its resource and itemLayoutId as its text view id;
        // getView inflates listLayoutId itself, kept in layoutResId.
        super(context, listLayoutId, itemLayoutId, list);
        cacheEnabled = cacheEnable;
        if(cacheEnabled) {
            cachedViews = new ArrayList(2);
        }
        inflater = LayoutInflater.from(context);
        layoutResId = listLayoutId;
    }

    private void addConversationListItem(ConversationListItem item) {
        // Null is ignored, and indexOf compares with equals, so a view recycled through several
        // positions is recorded only once.
        if(item != null) {
            if(mConversationListItems.indexOf(item) == -1) {
                mConversationListItems.add(item);
            }
        }
    }

    public void clearAllItem() {
        int count = mConversationListItems.size();
        ConversationListItem item = null;
        // Tracked items are unbound first, then cached ones; a view can sit in both lists because
        // getView records cached views as well.
        for(int i = 0; i < count; i++) {
            item = (ConversationListItem)mConversationListItems.get(i);
            item.unbind();
        }
        mConversationListItems.clear();
        if(cacheEnabled && cachedViews != null) {
            count = cachedViews.size();
            for(int i = 0; i < count; i++) {
                item = (ConversationListItem)cachedViews.get(i);
                item.unbind();
            }
            cachedViews.clear();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConversationListItem item = null;
        boolean isPopLaunchItem = false;
        // The cache is consulted only when the list offers no recycled view. Example: the first
        // getView(0, null) finds the cache empty, inflates a view and stores it at index 0; a
        // later getView(0, null) gets that same view back with isPopLaunchItem set.
        if(cacheEnabled && convertView == null) {
            if(position < cachedViews.size()) {
                convertView = (View)cachedViews.get(position);
                isPopLaunchItem = true;
            }
        }

        if (convertView == null) {
            // parent supplies the layout params, but attachToRoot is false because the list
            // attaches the returned view itself.
            item = (ConversationListItem)inflater.inflate(layoutResId, parent, false);
            if(cacheEnabled) {
                cachedViews.add(item);
            }
        } else {
            item = (ConversationListItem) convertView;
        }
        // 保存数组方便数据的更新
        addConversationListItem(item);

        ConversationListItemData data = (ConversationListItemData) getItem(position);
        item.bind(getContext(), data);
        // A cached view already got the display flag and layout revision when it was first built,
        // so these steps run only for new or list-recycled views; the data is rebound on every
        // call either way.
        if(isPopLaunchItem == false) {
            item.setIsUseSelfSet(!MmsConfig.mIsConListUseDefaultShow);
            if(!MmsConfig.mIsConListUseDefaultShow) {
                item.reviseItemLayoutInfo();
            }
        }
        return item;
    }

    public void setDateContentFontColor(ColorStateList  col) {
        dateContentFontColor = col;
    }

    public void setDateContentFontSize(int  size) {
        dateContentFontSize = size;
    }

    public void setDateContentFontStyle(int  style) {
        dateContentFontStyle = style;
    }

    public void setDateContentTypeface(Typeface tf) {
        dateContentTypeface = tf;
    }

    public void setFromFontColor(ColorStateList  col) {
        fromFontColor = col;
    }

    public void setFromFontSize(int  size) {
        fromFontSize = size;
    }

    public void setFromFontStyle(int  style) {
        fromFontStyle = style;
    }

    public void setFromTypeface(Typeface tf) {
        fromTypeface = tf;
    }

    public void setIsShowHeadImg(boolean b) {
        isShowHeadImg = b;
    }

    public void setIsUseSelfSet(boolean b) {
        isUseSelfSet = b;
    }
}
