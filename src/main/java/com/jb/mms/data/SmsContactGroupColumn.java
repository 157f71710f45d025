/*
 * Names the columns, projection order and positional indexes of a ContactGroup table that links a
 * group name to a contact id and a name resource id.
 */
package com.jb.mms.data;

import android.provider.BaseColumns;

public class SmsContactGroupColumn implements BaseColumns{
	public static final String SMS_CONTACT_TABLE_NAME = "ContactGroup";
	public static final int DATABASE_VERSION = 1;
	
	public static final String[] PROJECTION = new String[]{
		_ID,      //0
	    "name",   //1
	    "contactId", //2
	    "groupNameresId",    //3
	};
	
	public  static final String INVALID_CONTACTID = "-1";
	/**
	 * These indexes match PROJECTION positions 0 to 2; position 3 has no index constant.
	 */
	public static final int _ID_COLUMN 		= 0;
	public static final int GGROUP_NAME_COLUMN 		= 1;
	public static final int GGROUP_CONTACT_COLUMN 		= 2;
	
	public static final String GROUP_NAME = "name";
	public static final String GROUP_CONTACT_ID = "contactId";
	public static final String GROUP_NAME_RESID = "groupNameresId";

}
