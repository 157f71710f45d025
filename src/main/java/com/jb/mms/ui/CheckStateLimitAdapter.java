/*
 * Adds a cap on how many rows may be checked at once. bindViews repeats the base binding of text
 * and image views, then counts the ListView's checked positions. While that count is within limit,
 * it copies each row's checked state and records checked rows in checkedPositions. Once the count
 * exceeds limit, each row bound afterwards that is not recorded is unchecked. The cap is applied
 * as rows are bound, not at the moment a row is tapped.
 */
package com.jb.mms.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class CheckStateLimitAdapter extends CheckStateAdapter
{
  private int limit;
  private Set<Integer> checkedPositions;

  protected CheckStateLimitAdapter(Context context, ListView listView, List items, int layoutResId, String[] fieldNames, int[] viewIds, int limit)
  {
    super(context, listView, items, layoutResId, fieldNames, viewIds);
    this.limit = limit;
    // limit only sizes the set's initial capacity; it does not bound the set.
    this.checkedPositions = new HashSet(this.limit);
  }

  /**
   * Counts only entries whose value is true, not every stored key.
   */
  private int countChecked(SparseBooleanArray states)
  {
    int count = 0;
    for (int j = 0; j < states.size(); ++j)
      if (states.valueAt(j))
        ++count;
    return count;
  }

  /**
   * checkedPositions holds adapter positions, without the header offset.
   */
  private boolean isChecked(int position)
  {
    return this.checkedPositions.contains(Integer.valueOf(position));
  }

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
      // The count covers the whole list and is taken before this row's state is touched.
      int checkedCount = countChecked(this.listView.getCheckedItemPositions());
      CheckBox checkBox = (CheckBox)view.findViewById(2131230739);
      // With limit 3, up to three checked rows stay in this branch, and each bound row syncs both
      // its box and its membership in checkedPositions. A fourth check makes the count 4, which
      // sends later binds to the branch below.
      if (checkedCount <= this.limit)
      {
        if (checkBox != null)
        {
          boolean checked = this.listView.isItemChecked(this.listView.getHeaderViewsCount() + position);
          checkBox.setChecked(checked);
          if (checked)
            this.checkedPositions.add(Integer.valueOf(position));
          else
            this.checkedPositions.remove(Integer.valueOf(position));
        }
      }
      // over the limit: only positions that were already checked stay checked
      else if (!isChecked(position))
      {
        // Clearing the ListView's own state, not just the box, lowers the count seen by the next
        // bind.
        this.listView.setItemChecked(this.listView.getHeaderViewsCount() + position, false);
        checkBox.setChecked(false);
      }
      else {
        checkBox.setChecked(true);
      }
    }
  }
}
