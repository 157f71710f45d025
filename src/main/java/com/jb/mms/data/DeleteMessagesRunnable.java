/*
 * Deletes the rows that match the selection at the given URI. It goes through SqliteWrapper with
 * the message's context and content resolver, and passes the selection and its arguments on
 * unchanged.
 */
package com.jb.mms.data;

import android.net.Uri;

import com.jb.android.database.sqlite.SqliteWrapper;

class DeleteMessagesRunnable implements Runnable {
	final WorkingMessage message;
    final Uri uri;
    final String selection;
    final String[] selectionArgs;
    
    DeleteMessagesRunnable(WorkingMessage message, Uri uri, String selection, String[] selectionArgs){
    	this.message = message;
    	this.uri = uri;
    	this.selection = selection;
    	this.selectionArgs = selectionArgs;
    }
    
    public void run(){
    	SqliteWrapper.delete(message.mContext, message.mContentResolver, uri, selection,
                selectionArgs);
    }
}
