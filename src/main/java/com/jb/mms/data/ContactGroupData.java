/*
 * Models one contact group: a display name or an index into the contactGroup string array, a type,
 * an id, a member list of ContactListItemData, a separate list of contact ids, and a selection
 * flag. Members are added without duplicate ids and removed by id, and selecting the group selects
 * every member. The id list changes only through addGroupChildId, setmContactIdArray and
 * addGroupMember, so adding or removing members leaves it as it was. toString labels the group
 * with its name and member count for display.
 */
package com.jb.mms.data;

import android.content.res.Resources;

import com.jb.mms.R;
import com.jb.mms.util.SmsContactUtils;

import java.util.ArrayList;

public class ContactGroupData {

	private String mName;	
	private boolean mSelected;
	private ArrayList mChildren = new ArrayList();
	private ArrayList mContactIds = new ArrayList();
	private int mGroupType = SmsContactUtils.SYS_GROUP;
	/**
	 * -1 means no built-in name; toString then falls back to mName.
	 */
	private int mResId = -1;
	private long mGroupId = -1;	
	
	public String GetContactGroupName(){
		return mName;
	}
	
	public void SetContactGroupName(String name){
		mName = name;
	}

	public long getmGroupID() {
		return mGroupId;
	}

	public void setmGroupID(long groupid) {
		this.mGroupId = groupid;
	}
	
	public int getmGroupType(){
		return mGroupType;		
	}
	
	public void setmGroupType(int type){
		mGroupType = type;		
	}
	
	public ArrayList getmContactIdArray(){
		return mContactIds;
	}
	
	public void setmContactIdArray(ArrayList arr){
		this.mContactIds = arr;
	}
	
	/**
	 * Negative ids are ignored, and duplicates are not checked.
	 */
	public void addGroupChildId(long id){
		if(id >= 0){
			mContactIds.add(id);
		}
	}
	
	/**
	 * Replaces both lists by reference, only when both are non-null; otherwise neither changes.
	 */
	public void addGroupMember(ArrayList children, ArrayList contactids){
		if(children != null && contactids != null){
			mChildren = children;
			mContactIds = contactids;
		}
	}
	
	public int	getChildCount(){
		return mChildren == null ? -1 : mChildren.size();
	}
	
	/**
	 * No break follows a match, so when ids repeat the last matching member is returned. Null
	 * entries are skipped.
	 */
	public ContactListItemData findContactById(long contactId){
		ContactListItemData tmpData =null;
		for(int i = 0 ; i < mChildren.size(); i++){
			if(mChildren.get(i) != null){
				if(((ContactListItemData)mChildren.get(i)).getContactId() == contactId){
					tmpData = (ContactListItemData)mChildren.get(i);
				}
				continue;
			}
		}
		return tmpData;
	}
	
	public boolean modifyGroupName(String name){
		if(name != null && name.length() > 0){
			mName = name;
			return true;
		}
		return false;
	}
	
	/**
	 * Returns true for any non-negative id, even when no member matched, and false only for a
	 * negative id. Unlike the id overload, null entries are not skipped.
	 */
	public boolean removeFromContactGroup(ContactListItemData cntData){
		if(cntData.getContactId() >= 0){
			for(int i = 0; i < mChildren.size(); i++){
				if(((ContactListItemData)mChildren.get(i)).getContactId() == cntData.getContactId()){
					mChildren.remove(i);
					break;
				}
			}
		}else{
			return false;
		}
		return true;
	}
	
	public boolean removeFromContactGroup(long contactId){
		if(contactId >= 0){
			for(int i = 0; i < mChildren.size(); i++){
				if(mChildren.get(i) != null){
					if(((ContactListItemData)mChildren.get(i)).getContactId() == contactId){
						mChildren.remove(i);
						break;
					}
				}
				continue;
			}
		}else{
			return false;
		}
		return true;
	}
	/**
	 * Returns false for a negative id or an id already present, and true after appending.
	 */
	public boolean addToContactGroup(ContactListItemData cntData){
		
		boolean found = false;
		if(cntData.getContactId() >= 0){
			for(int i = 0; i < mChildren.size(); i++){
				if(((ContactListItemData)mChildren.get(i)).getContactId() == cntData.getContactId()){
					found = true;
				}
			}
			if(!found){
				mChildren.add(cntData);
				return true;
			}else{
				return false;
			}
			
		}else{
			return false;
		}
	}
	
	public ArrayList getGroupChild(){
		return mChildren;
	}
	
	public boolean getGroupSelectFlag(){
		return mSelected;
	}
	
	/**
	 * The flag is pushed to every member, so member flags stay in step with the group's.
	 */
	public void setGroupSelectFlag(boolean selected){
		mSelected = selected;
		for(int i = 0; i < mChildren.size(); i++){
			((ContactListItemData)mChildren.get(i)).setContactSelectFlag(selected);
		}
	}
	
	public void setResId(int resId){
		mResId = resId;
	}
	
	public int getResId(){
		return mResId;
	}
	/**
	 * For example, with mResId -1, mName "Family" and 3 members, the label is "Family(3)". An
	 * mResId within the array's range uses that array entry instead of mName.
	 */
	@Override
	public String toString() {
		ContactGroupDataCache.getInstance();
		Resources res = ContactGroupDataCache.mContext.getResources();
		CharSequence[] groupName = res.getTextArray(R.array.contactGroup);
		StringBuilder tmpName = new StringBuilder();
		if(mResId >=0 && mResId < groupName.length){
			tmpName.append(groupName[mResId].toString());
		}else{
			tmpName.append(mName);
		}
		tmpName.append('(');
		tmpName.append(getChildCount());
		tmpName.append(')');
		return tmpName.toString();
	}
	
}
