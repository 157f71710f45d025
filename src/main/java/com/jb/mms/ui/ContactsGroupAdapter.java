/*
 * Binds an expandable list whose parent rows are contact groups and whose child rows are the
 * contacts in each group. Each row is filled by walking parallel arrays of value keys and view
 * ids: a key is resolved against the group or contact data, and the value is pushed into the
 * matching view according to the view's kind. Inflated rows keep their looked-up subviews in a
 * weak map keyed by the row view, read back whenever the row is rebound. The groups list is the
 * caller's own: setData refills it in place and addData merges into it by group name.
 */
package com.jb.mms.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.jb.mms.R;
import com.jb.mms.data.ContactGroupData;
import com.jb.mms.data.ContactListItemData;
import com.jb.mms.util.SmsContactUtils;
import com.jb.mms.util.SmsContactUtilsForV2;

import java.util.ArrayList;
import java.util.WeakHashMap;

public class ContactsGroupAdapter extends BaseExpandableListAdapter {

	/**
	 * Key i of GROUP_FROM fills the view with id GROUP_TO[i], so the two arrays must keep the same
	 * length and order.
	 */
	private static final String[] GROUP_FROM = new String[] {
		"groupname", "check"
    };   
	
	private static final int[] GROUP_TO = new int[] {
		R.id.textview, R.id.check
    };
	
	/**
	 * Same pairing for child rows: name, label, number and check map to the name, label, phone and
	 * checkbox views.
	 */
	private static final String[] CHILD_FROM = new String[] {
	 "name","label", "number", "check"
    };   
	
	private static final int[] CHILD_TO = new int[] {
		R.id.name, R.id.label, R.id.phone, R.id.check
    }; 
    
	/**
	 * Maps a row view to a View array in GROUP_TO or CHILD_TO order; weak keys let an entry go
	 * once the list drops the row view.
	 */
	private final WeakHashMap holderCache = new WeakHashMap();
	
	private Context context;
	private LayoutInflater inflater;
	
    /**
     * Raw list of ContactGroupData; getGroupCount treats null as no groups.
     */
    ArrayList groups;

    
    public ContactsGroupAdapter(Context context,ArrayList groups)
    {    	
    	this.context = context;
    	inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.groups = groups;
    }
    
    /**
     * A new row is inflated and its subviews found once and cached; a recycled convertView reuses
     * the array stored when it was inflated. Either way the row is rebound, since it may have
     * shown another contact.
     */
    private View getChildViewImpl(int groupPosition, int childPosition,View convertView,ViewGroup parent, int layoutResource)
    {    	
		View view;
		boolean bindData;
		if (convertView == null) {
			view = inflater.inflate(layoutResource, parent, false);
			int len = CHILD_TO.length;
			
			View viewCache[] = new View[len];
			
			View v;
			for(int i=0;i<len;i++)
			{
				v = view.findViewById(CHILD_TO[i]);
				viewCache[i] = v;
			}
			
			holderCache.put(view, viewCache);
			bindData = true;
		} else {
			view = convertView;
			bindData = true;
		}

		if (bindData) {
			bindChildView(groupPosition, childPosition, view);
		}
		return view;
    }
    
    private View getGroupViewImpl(int groupPosition,View convertView,ViewGroup parent, int layoutResource)
    {    	
		View view;
		boolean bindData;
		if (convertView == null) {
			view = inflater.inflate(layoutResource, parent, false);
			int len = GROUP_TO.length;
			
			View viewCache[] = new View[len];
			
			View v;
			for(int i=0;i<len;i++)
			{
				v = view.findViewById(GROUP_TO[i]);
				viewCache[i] = v;
			}
			
			holderCache.put(view, viewCache);
			bindData = true;
		} else {
			view = convertView;
			bindData = true;
		}

		if (bindData) {
			bindGroupView(groupPosition, view);
		}
		return view;
    }
    
    
    /**
     * Resolves one child key to a display value; a missing name falls back to the no_name string,
     * and check becomes a Boolean of the contact's select flag.
     */
    private Object getChildValue(ContactListItemData data,String fromStr)
    {
    	Object toValue = null;

		// Keys must match exactly. An unknown key, or a contact without the value, yields null.
		if (fromStr.compareTo("name") == 0) {
			String name=data.getContactName();
			if(name==null)
				name=context.getString(R.string.no_name);
			toValue=name;
		} 
		else if (fromStr.compareTo("label") == 0) {
			SmsContactUtils.PhoneNumberInfo phoneNumberInfoItem = data.getmDefNumber();
			if (phoneNumberInfoItem != null) {
				// Type 0 shows the label text stored with the number; any other type is turned
				// into a string resource by the helper.
				if (phoneNumberInfoItem.mType == 0) {
					toValue = phoneNumberInfoItem.mLabel;
				} else {
					toValue = context.getString(SmsContactUtilsForV2.getPhoneTypeLabelResource(phoneNumberInfoItem.mType));
				} 
			}
		}else if (fromStr.compareTo("number") == 0) {
			SmsContactUtils.PhoneNumberInfo phoneNumberInfoItem = data.getmDefNumber();
			if (phoneNumberInfoItem != null) {
				toValue = phoneNumberInfoItem.mNumber;
			}
		} else if (fromStr.compareTo("check") == 0) {			
			toValue=new Boolean(data.getContactSelectFlag());
		}
    	
    	return toValue;
    }
    
    private Object getGroupValue(ContactGroupData data,String fromStr)
    {
    	Object toValue = null;	
    	
    	Resources res= context.getResources();
		// The built-in group names are read from resources on every call, including calls for the
		// check key.
		CharSequence  allname[] = res.getTextArray(R.array.contactGroup);
		if (fromStr.compareTo("groupname") == 0) {
			// An in-range index picks a built-in name: with three entries, index 1 gives
			// allname[1], while -1 or 3 falls back to the group's stored name.
			int id = data.getResId();
			if(id >= 0 && id < allname.length)
				toValue = allname[id].toString();
			else
				toValue = data.GetContactGroupName();
		}    	 
		else if (fromStr.compareTo("check") == 0) {			
			toValue=new Boolean(data.getGroupSelectFlag());
		}
    	
    	return toValue;
    }
    
    private void bindChildView(int groupPosition,int childPosition,View target)
    {
    	Object data = getChild(groupPosition,childPosition);
    	
    	if(data == null)
    		return;
    	
    	ContactListItemData listData = (ContactListItemData)data;
    	// The array cached when this row view was inflated, indexed like CHILD_TO.
    	View childCache[] = (View []) holderCache.get(target);
    	
		Object newValue;
		

		
		for (int i=0,len = CHILD_TO.length;i <len;i++) {
			View v = childCache[i];
			
			// A layout lacking one of the ids leaves a null slot, which is skipped.
			if(v == null)
				continue;

			Object value = null;
			newValue = getChildValue(listData,CHILD_FROM[i]);
			// Checkable is tested before TextView because a CheckBox is also a TextView. A value
			// whose type does not fit the view is skipped; a missing text empties the view.
			if (v instanceof Checkable) {
				if (newValue instanceof Boolean) {
					value = newValue;
					((Checkable) v).setChecked((Boolean)value);
				} 
			} else if (v instanceof TextView) {
				if (newValue == null || newValue instanceof String) {	
					value = newValue;
					((TextView) v).setText((String)value);
				}
			} else if (v instanceof ImageView) {
				if (newValue instanceof Drawable) {
					value = newValue;
					((ImageView) v).setImageDrawable((Drawable)value);
				}
			}
		}
    }
    
    private void bindGroupView(int groupPosition,View target)
    {
    	Object data = getGroup(groupPosition);
    	
    	if(data == null)
    		return;
    	
    	ContactGroupData listData = (ContactGroupData)data;
    	View groupCache[] = (View []) holderCache.get(target);
    	
		Object newValue;
		
		
		for (int i=0;i <GROUP_TO.length;i++) {
			View v = groupCache[i];
			
			if(v == null)
				continue;
				
			Object value = null;
			newValue = getGroupValue(listData,GROUP_FROM[i]);
			if (v instanceof Checkable) {
				if (newValue instanceof Boolean) {
					value = newValue;
					((Checkable) v).setChecked((Boolean)value);
					// Each bind attaches a new listener carrying this row's group position; it
					// replaces the one set when the row showed another group.
					v.setOnClickListener(new ContactGroupCheckListener(this, groupPosition));
				} 
			} else if (v instanceof TextView) {
				if (newValue == null || newValue instanceof String) {	
					value = newValue;
					((TextView) v).setText((String)value);
				}
			}
		}
    }
    
    /**
     * Merges a contact into the list by exact group name: the first group whose name matches gains
     * the child, and if none matches the passed group gains it and is appended. For groups A and
     * B, adding (B, c) puts c in B, while adding (C, d) appends C holding d. A null group is
     * ignored.
     */
    public void addData(ContactGroupData group,ContactListItemData child)
    {   	
	    	if(group != null)
	    	{
	    		int len = groups.size();
	    		
	    		
	    		boolean found =false;
	    		int index = -1;
	    		for(int i=0;i<len;i++)
	    		{
	    			ContactGroupData item = (ContactGroupData)groups.get(i);
	    			int result = item.GetContactGroupName().compareTo(group.GetContactGroupName());
	    			
	    			if(result == 0)
	    			{
	    				index = i;
	    				found = true;
	    				break;
	    			}
	    		}
	    		
	    		if(!found)
	    		{
	    		   group.addToContactGroup(child);
	    	       groups.add(group);
	    		}
	    		else
	    		{
	    			if(index >= 0){
	    				ContactGroupData item = (ContactGroupData)groups.get(index);
	    		        item.addToContactGroup(child);
	    			}
	    		}
	    	}
    }
    
    @Override
    public Object getChild(int groupPosition, int childPosition) {
    	ContactGroupData data = (ContactGroupData)getGroup(groupPosition);
    	
    	// An out-of-range child position gives null, and bindChildView then returns, leaving the
    	// row as it was.
    	if(data != null && childPosition >= 0 && childPosition < data.getChildCount())
    		return data.getGroupChild().get(childPosition);
    	
    	return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which is why hasStableIds reports false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
    	return getChildViewImpl(groupPosition, childPosition, convertView, parent, R.layout.group_list_item_child);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
    	ContactGroupData data = (ContactGroupData)getGroup(groupPosition);
        return data.getChildCount();
    }

    @Override
    public Object getGroup(int groupPosition) {
    	if(groupPosition >= 0 && groupPosition < groups.size())
    		return groups.get(groupPosition);
    	return null;
    }

    @Override
    public int getGroupCount() {
        return (groups == null) ? 0 : groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
    	return getGroupViewImpl(groupPosition, convertView, parent, R.layout.group_list_item_parent);
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public void setData(ArrayList group){
    	// The existing list object is cleared and refilled, so any other holder of it sees the new
    	// groups; with no list nothing happens.
    	if(groups != null)
    	{
    	    groups.clear();
    	    groups.addAll(group);
    	}
	}
}
