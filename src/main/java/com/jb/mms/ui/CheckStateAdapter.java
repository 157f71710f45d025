/*
 * Binds a list of items into a ListView whose rows may hold a checkbox, filling text and image
 * views by field name. getView hands off to getOrInflateView, which inflates a row only when no
 * recycled view is given and caches that row's child views in viewHolders. bindViews then reads
 * each field through the subclass's getFieldValue and copies the ListView's checked state onto the
 * row's checkbox. fieldNames and viewIds are parallel arrays, so entry j of one pairs with entry j
 * of the other.
 */
package com.jb.mms.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;
import java.util.WeakHashMap;

public abstract class CheckStateAdapter extends BaseAdapter
{
  protected int layoutResId;
  protected String[] fieldNames;
  protected List items;
  protected int[] viewIds;
  protected LayoutInflater inflater;
  protected ListView listView;
  // item views mapped to the child views found for viewIds
  protected final WeakHashMap viewHolders;

  /**
   * items is kept by reference, so getCount and getItem read the caller's current list. fieldNames
   * must be at least as long as viewIds, because bindViews indexes names by each viewId slot.
   */
  protected CheckStateAdapter(Context context, ListView listView, List items, int layoutResId, String[] fieldNames, int[] viewIds)
  {
    this.viewHolders = new WeakHashMap();
    this.items = items;
    this.layoutResId = layoutResId;
    this.fieldNames = fieldNames;
    this.viewIds = viewIds;
    this.inflater = ((LayoutInflater)context.getSystemService("layout_inflater"));
    this.listView = listView;
  }

  /**
   * A recycled convertView is reused without touching viewHolders, so it must have been created
   * here earlier. A new row gets one lookup per id, and an id missing from the layout stores null,
   * which bindViews skips.
   */
  private View getOrInflateView(int position, View convertView, ViewGroup parent, int layoutId)
  {
    View view = convertView;
    if (convertView == null)
    {
      view = this.inflater.inflate(layoutId, parent, false);
      int[] ids = this.viewIds;
      int count = ids.length;
      View[] children = new View[count];
      for (int k = 0; k < count; ++k)
        children[k] = view.findViewById(ids[k]);
      // The map is weak-keyed, so an entry can be dropped once its row view is no longer
      // referenced.
      this.viewHolders.put(view, children);
    }
    bindViews(position, view);
    return view;
  }

  protected abstract Object getFieldValue(Object item, String fieldName);

  /**
   * A null item leaves the row unchanged, including text from its previous use. Each slot is set
   * only for a matching pair: a TextView takes a String and an ImageView takes a Drawable. Any
   * other pairing is skipped, so an Integer field leaves the old text in place.
   */
  protected void bindViews(int position, View view)
  {
    Object item = this.items.get(position);
    if (item != null)
    {
      View[] children = (View[])this.viewHolders.get(view);
      String[] names = this.fieldNames;
      int count = this.viewIds.length;
      for (int j = 0; j < count; ++j)
      {
        View child = children[j];
        if (child == null)
          continue;
        Object value = getFieldValue(item, names[j]);
        if (child instanceof TextView)
        {
          if (!(value instanceof String))
            continue;
          ((TextView)child).setText((String)value);
        }
        else
        {
          if ((!(child instanceof ImageView)) || (!(value instanceof Drawable)))
            continue;
          ((ImageView)child).setImageDrawable((Drawable)value);
        }
      }
      CheckBox checkBox = (CheckBox)view.findViewById(2131230739);
      if (checkBox != null)
        checkBox.setChecked(this.listView.isItemChecked(this.listView.getHeaderViewsCount() + position));
    }
  }

  public int getCount()
  {
    return this.items.size();
  }

  public Object getItem(int position)
  {
    return this.items.get(position);
  }

  public long getItemId(int position)
  {
    // Positions serve as ids, so an item's id changes when rows before it are inserted or removed.
    return position;
  }

  public View getView(int position, View convertView, ViewGroup parent)
  {
    return getOrInflateView(position, convertView, parent, this.layoutResId);
  }
}
