/*
 * A list adapter that shows each IconListItem as a row with its title, icon and a radio button.
 * getView reuses rows passed in as convertView, so each bind sets every visual field again, from
 * the item's values. Items are immutable; a change of state means putting a new item in the
 * adapter.
 */
package com.jb.mms.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.List;

public class StatusIconListAdapter extends ArrayAdapter<StatusIconListAdapter.IconListItem> {
    protected LayoutInflater inflater;

    public StatusIconListAdapter(Context context, List<StatusIconListAdapter.IconListItem> values) {
        super(context, 2130903179, values);
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = null;
        // Inflated against parent for layout parameters but not attached, because the list
        // attaches the returned row itself.
        if (convertView == null) {
            itemView = inflater.inflate(2130903179, parent, false);
        } else {
            itemView = convertView;
        }
        
        // set icon and text of the item.
        StatusIconListAdapter.IconListItem item = getItem(position);
        TextView text = (TextView)itemView.findViewById(2131230919);
        text.setText(item.getTitle());
        ImageView p = (ImageView)itemView.findViewById(2131230903);
        p.setImageResource(item.getResource());
        
        // RadioButton
        RadioButton rb = (RadioButton)itemView.findViewById(2131231043);
        // Items marked not found show no radio button at all.
        if (item.getIsNotFound()) {
            rb.setVisibility(View.GONE);
        } else {
            rb.setVisibility(View.VISIBLE);
        }
        
        // The checked state is set both ways because a reused row still holds the previous item's
        // state.
        if (item.getIsChecked()) {
            rb.setChecked(true);
        } else {
            rb.setChecked(false);
        }
        
        return itemView;
    }

  public static class IconListItem {
    
      /**
       * All four values are fixed at construction, and the getters only return them.
       */
      private final String title;
      private final int resource;
      private final boolean checked;
      private final boolean notFound;
    
      public IconListItem(String itemTitle, int itemResource, boolean isChecked, boolean isNotFound) {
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
}
