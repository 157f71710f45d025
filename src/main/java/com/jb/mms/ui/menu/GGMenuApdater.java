package com.jb.mms.ui.menu;

import java.util.ArrayList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter of GGMenu's grid: one text, image and item id per slot. Each slot keeps one inflated
 * GGMenuItem, so getItem and getView hand out the same view, which lets GGMenuGridView read the
 * measured height of item 0.
 */
public class GGMenuApdater extends BaseAdapter {
    private final Context context;
    private final ArrayList<String> texts = new ArrayList<String>();
    private final ArrayList<Integer> imgs = new ArrayList<Integer>();
    private final ArrayList<Integer> itemIds = new ArrayList<Integer>();
    /** Inflated item per slot, null until first asked for. */
    private final ArrayList<GGMenuItem> items = new ArrayList<GGMenuItem>();
    private int itemLayout;

    /**
     * The slot count is the number of texts; GGMenu may pass a longer itemIds array.
     */
    public GGMenuApdater(Context context, int[] textIds, int[] imgs, int[] itemIds,
            int itemLayout) {
        this.context = context;
        this.itemLayout = itemLayout;
        for (int i = 0; i < textIds.length; i++) {
            add(i, context.getString(textIds[i]), imgs[i], itemIds[i]);
        }
    }

    public GGMenuApdater(Context context, String[] texts, int[] imgs, int[] itemIds,
            int itemLayout) {
        this.context = context;
        this.itemLayout = itemLayout;
        for (int i = 0; i < texts.length; i++) {
            add(i, texts[i], imgs[i], itemIds[i]);
        }
    }

    private void add(int index, String text, int img, int id) {
        texts.add(index, text);
        imgs.add(index, img);
        itemIds.add(index, id);
        items.add(index, null);
    }

    public void addMenuItem(int textId, int img, int id, int layout, int index) {
        addMenuItem(context.getString(textId), img, id, layout, index);
    }

    /**
     * Inserts at index; the layout becomes the layout of slots inflated from now on.
     */
    public void addMenuItem(String text, int img, int id, int layout, int index) {
        itemLayout = layout;
        add(index, text, img, id);
        notifyDataSetChanged();
    }

    /**
     * Removes the slot at this position.
     */
    public void removeMenuItem(int position) {
        texts.remove(position);
        imgs.remove(position);
        itemIds.remove(position);
        items.remove(position);
        notifyDataSetChanged();
    }

    public void clear() {
        texts.clear();
        imgs.clear();
        itemIds.clear();
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return texts.size();
    }

    /**
     * The inflated and bound GGMenuItem of this slot.
     */
    @Override
    public Object getItem(int position) {
        GGMenuItem item = items.get(position);
        if (item == null) {
            item = (GGMenuItem) LayoutInflater.from(context).inflate(itemLayout, null);
            item.bind(texts.get(position), imgs.get(position));
            items.set(position, item);
        }
        return item;
    }

    /**
     * The menu item id of this slot.
     */
    @Override
    public long getItemId(int position) {
        return itemIds.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return (View) getItem(position);
    }

    public String[] getTextArray(int start, int count) {
        String[] array = new String[count];
        for (int i = 0; i < count; i++) {
            array[i] = texts.get(start + i);
        }
        return array;
    }

    public int[] getImgResArray(int start, int count) {
        int[] array = new int[count];
        for (int i = 0; i < count; i++) {
            array[i] = imgs.get(start + i);
        }
        return array;
    }

    public int[] getItemIdArray(int start, int count) {
        int[] array = new int[count];
        for (int i = 0; i < count; i++) {
            array[i] = itemIds.get(start + i);
        }
        return array;
    }

    public int getMenuItemLayout() {
        return itemLayout;
    }
}
