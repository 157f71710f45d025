/*
 * Puts a ListView into CustomDialog's custom content area and forwards the adapter, choice mode,
 * selection and item listeners to it. The list comes either from inflating a layout whose root
 * must be a ListView, through setView and getSetView, or from a ListView passed in. The setters
 * keep each value in a field and apply it to the list when there is one. The two-argument
 * setListAdapter also stores a dialog OnClickListener and installs a CustomListItemClickListener
 * built with this dialog.
 */
package com.jb.mms.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class CustomListViewDialog extends CustomDialog {
    private ListView listView = null;
    private AdapterView.OnItemClickListener itemClickListener = null;
    private AdapterView.OnItemLongClickListener itemLongClickListener = null;
    private AdapterView.OnItemSelectedListener itemSelectedListener = null;
    private ListAdapter listAdapter = null;

    /**
     * Set only by the two-argument setListAdapter; it is package-visible, and the
     * CustomListItemClickListener installed there receives this dialog.
     */
    DialogInterface.OnClickListener adapterClickListener;

    public CustomListViewDialog(Context context, int listviewLayoutId) {
        super(context);
        // setView inflates the layout and makes it the custom view; the cast then fails unless the
        // layout's root is a ListView.
        setView(listviewLayoutId);
        listView = (ListView) getSetView();
    }

    public CustomListViewDialog(Context context, int listviewLayoutId, ListAdapter listAdapter) {
        super(context);
        setView(listviewLayoutId);
        listView = (ListView) getSetView();
        this.listAdapter = listAdapter;
        if (listView != null) {
            listView.setAdapter(this.listAdapter);
        }
    }

    public CustomListViewDialog(Context context, ListView listview, ListAdapter listAdapter) {
        super(context);
        listView = listview;
        setView(listView);
        this.listAdapter = listAdapter;
        if (listView != null) {
            listView.setAdapter(this.listAdapter);
        }
    }

    public int getListCheckItemPositon() {
        // Returns -1 when there is no list; ListView itself also reports -1 (INVALID_POSITION)
        // when nothing is checked or the choice mode is not single.
        return listView != null ? listView.getCheckedItemPosition() : -1;
    }

    public AdapterView.OnItemClickListener getOnItemClickListener() {
        return itemClickListener;
    }

    public AdapterView.OnItemLongClickListener getOnItemLongClickListener() {
        return itemLongClickListener;
    }

    public ListAdapter getmListAdapter() {
        return listAdapter;
    }

    public AdapterView.OnItemSelectedListener getmOnItemSelectedListener() {
        return itemSelectedListener;
    }

    public void setListAdapter(ListAdapter listAdapter) {
        this.listAdapter = listAdapter;
        if (listView != null) {
            listView.setAdapter(this.listAdapter);
        }
    }

    public void setListAdapter(ListAdapter listAdapter, OnClickListener onClickListener) {
        this.listAdapter = listAdapter;
        this.adapterClickListener = onClickListener;
        if (listView != null) {
            listView.setAdapter(this.listAdapter);
            // The list holds only one item click listener, so a later setOnItemClickListener
            // replaces this one, and calling this replaces that one.
            listView.setOnItemClickListener(new CustomListItemClickListener(this));
        }
    }

    //选中指定项并模拟点击
    public void setListSelection(int position) {
        if (listView != null) {
            listView.setSelection(position);
            // position is passed as both the position and the id; getSelectedView may return null,
            // and that null is then passed as the clicked view.
            listView.performItemClick(listView.getSelectedView(), position, position);
        }
    }

    public void setListViewCheckMode(int checkMode) {
        if (listView != null) {
            listView.setChoiceMode(checkMode);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
        // A null listener is stored in the field but leaves whatever listener the list already has
        // in place.
        if (itemClickListener != null) {
            listView.setOnItemClickListener(itemClickListener);
        }
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        itemLongClickListener = listener;
        if (listView != null) {
            listView.setOnItemLongClickListener(itemLongClickListener);
        }
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        itemSelectedListener = listener;
        if (listView != null) {
            listView.setOnItemSelectedListener(itemSelectedListener);
        }
    }
}
