/*
 * Finds font files shipped in installed apps and records them in a table for later lookup.
 * ScanAvailablePkg posts a job to one lazily started background looper. There, WorkerHandler runs
 * scanPackages, which lists each package's "fonts" asset folder, collects one ContentValues row
 * per .ttf file into fontRecords, and reports progress to the caller's Handler. If the scan was
 * not stopped, saveFontsToDb replaces the table's contents with those rows, and then a finish
 * message is sent. GetAvailablePkg and GetFontsOfPkg read the table back, each adding built-in
 * entries for the "system" pseudo-package.
 */
package com.jb.mms.data;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.provider.BaseColumns;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UserFonts {
    /**
     * Created lazily by GetInstance; the constructor is private, so GetInstance is the only way to
     * get an instance.
     */
    private static UserFonts sInstance = null;
    
    public static final String mFontName_Default = "DEFAULT";
    public static final String mFontName_Monospace = "MONOSPACE";
    public static final String mFontName_Serif = "SERIF";
    public static final String mFontName_Sans_Serif = "SANS_SERIF";
    public static final String mFontStyle_Normal = "NORMAL";
    public static final String mFontStyle_Bold = "BOLD";
    public static final String mFontStyle_Italic = "ITALIC";
    public static final String mFontStyle_Bold_Italic = "BOLD_ITALIC";
    public static final String mSysFontPackageName = "system";
    public static final String mSysFontName = "system";
    
    /**
     * These values go in arg1 of the messages sent to the caller's Handler. NowScaningPkg is sent
     * before each package is examined, GetAvailablePkg after a package yields fonts, and
     * FinishScaning when the worker is done.
     */
    public static final int GetAvailablePkg  = 2;
	public static final int NowScaningPkg = 1;
	public static final int FinishScaning = 3;
	/**
	 * scanPackages checks this once per package. It is volatile so that a clear made by
	 * StopScaning on another thread is seen by the worker thread. ScanAvailablePkg sets it again.
	 */
	volatile boolean scanning = true;
	/**
	 * Rows collected by the current scan, one ContentValues per font file. The list is cleared at
	 * the start of each scan and written out by saveFontsToDb.
	 */
	ArrayList fontRecords = new ArrayList();
	
	public String UserFontsTableName = "UserFontsTable";
	public String FontsTableCol_ID = BaseColumns._ID;
	public String FontsTableCol_PKGNAME  = "pkgName";
	public String FontsTableCol_APPNAME  = "appName";
	public String FontsTableCol_FONTNAME  = "FontName";
	public String FontsTableCol_PATH = "path";

	private Looper looper = null;
    public static UserFonts GetInstance() {
        if (sInstance == null) {
        	sInstance = new UserFonts();
        }
        return sInstance;
    }
    /**
     * Replaces the whole table with fontRecords: all rows are deleted, then each record is
     * inserted. If the database cannot be opened, the table is left as it was.
     */
    final void saveFontsToDb(Context cotext) {
        MessagingDBHelper helper = new MessagingDBHelper(cotext);
        SQLiteDatabase db = null;
        try {
        	db = helper.getWritableDatabase();
        } catch (SQLiteException e) {
        	helper.close();
        	return;
        }
        db.delete(UserFontsTableName, null, null);
    	int count = fontRecords.size();
    	for (int i =0; i<count; i++) {
    		db.insert(UserFontsTableName, null, (ContentValues)fontRecords.get(i));
    	}
        helper.close();
    }
    
    /**
     * Returns true when every package was visited. It returns false as soon as scanning is found
     * cleared, leaving fontRecords with only the rows found so far. Packages whose resources
     * cannot be found, or whose asset listing fails, are skipped.
     */
    final boolean scanPackages(Context cotext, WorkerArgs args) {
    	PackageManager packageManager = cotext.getPackageManager();
    	List<PackageInfo> packages = packageManager.getInstalledPackages(PackageManager.GET_PERMISSIONS);
    	int pkgIndex = 0;
    	
    	fontRecords.clear();
    	for (PackageInfo p : packages) {    		
    	    if (p == null) continue;
    	    if (scanning == true) {
                String FileName = null;
                // This progress report is sent before the package is inspected. args is the same
                // object for every message, so PkgName is overwritten on each package.
                Message msg = args.handler.obtainMessage(0);
                args.PkgName = p.packageName;
                msg.obj = args;
                msg.arg1 = NowScaningPkg;
                msg.sendToTarget();
        	    try {
        	        // Lists the other app's "fonts" asset directory. A null or empty result adds
        	        // no rows for that package.
        	        String []filesInAssets = packageManager.getResourcesForApplication(p.packageName).getAssets().list("fonts");
        	        boolean find = false;
        	        
        	        if (filesInAssets != null) {
            	        for (int i=0; i<filesInAssets.length; i++) {
            	        	FileName = filesInAssets[i];
            	        	// Matches ".ttf" anywhere after the first character. "Sans.ttf" gives
            	        	// the font name "Sans" and the path "fonts/Sans.ttf". A bare ".ttf"
            	        	// (index 0) is skipped, and so is "Sans.TTF", because the match is
            	        	// case-sensitive.
            	        	if (FileName.indexOf(".ttf") > 0) {
        	        			String PkgName = p.packageName;
        	        			String AppName = p.applicationInfo.loadLabel(packageManager).toString();
        	        			String FontName = FileName.substring(0, FileName.indexOf(".ttf"));
            	        		String FontPath = "fonts" + "/" + FileName;
            	        	    
            	    			ContentValues values = new ContentValues();
            	    			values.put(FontsTableCol_PKGNAME, PkgName);
            	    			values.put(FontsTableCol_APPNAME, AppName);
            	    			values.put(FontsTableCol_FONTNAME, FontName);
            	    			values.put(FontsTableCol_PATH, FontPath);
            	    			fontRecords.add(values);
            	    			find = true; 
            	        	}
            	        }
            	        
            	        // pkgIndex counts packages with at least one font, not fonts, and is
            	        // reported as PkgCount.
            	        if (find == true) {
            	        	pkgIndex++;
                            msg = args.handler.obtainMessage(0);
                            args.PkgCount = pkgIndex;
                            msg.obj = args;
                            msg.arg1 = GetAvailablePkg;
                            msg.sendToTarget();
            	        }
        	        }
        	    } catch (PackageManager.NameNotFoundException e) {
        	    	continue;
        	    } catch (IOException e) {
        	    	continue;
        	    } 

    	    } else {
    	    	return false;
    	    }
    	}  
    	return true;
    }
    //[][0] -- app label, [][1] -- app package name, [0][0] system 
    public String[][] GetAvailablePkg(Context cotext) {
    	String[][] data = null;
    	MessagingDBHelper helper = new MessagingDBHelper(cotext);
        SQLiteDatabase db = null;
        try {
        	db = helper.getWritableDatabase();
        } catch (SQLiteException e) {
        	helper.close();
        	return null;
        }
    	
    	String[] columns = {FontsTableCol_APPNAME, FontsTableCol_PKGNAME};
    	// Grouping by the app-name column collapses the several font rows of one app into a single
    	// result row.
    	Cursor cursor = db.query(UserFontsTableName, columns, null, null, FontsTableCol_APPNAME, null, null);
        if (cursor != null) {
            try {
            	if(cursor.getCount() > 0 && cursor.moveToFirst()) {
            		int record = cursor.getCount();
            		int Appname = cursor.getColumnIndex(FontsTableCol_APPNAME);
            		int PkgName = cursor.getColumnIndex(FontsTableCol_PKGNAME);
            		
        			// One extra row is reserved at index 0, so cursor rows are written from index
        			// 1 onward.
        			data = new String[record+1][2]; 
                    	int i=0;
                    	do {
                    		data[i+1][0] = cursor.getString(Appname);
                    		data[i+1][1] = cursor.getString(PkgName);
                    		i++;
                    	} while (cursor.moveToNext()) ;
                    }
            } finally {
                cursor.close();
            }
        }
        
        helper.close();
        // With no stored fonts, the result is a 1x2 array that holds only the system row.
        if (data == null) {
        	data = new String[1][2];
        }
        data[0][0] = mSysFontPackageName;
        return data;
    }
    
    /**
     * Returns the four style names in a fixed order: normal, bold, italic, bold italic.
     */
    public String[] GetFontStyle() {
    	String[] data = new String[4];
    	data[0] = this.mFontStyle_Normal;
    	data[1] = this.mFontStyle_Bold;
    	data[2] = this.mFontStyle_Italic;
    	data[3] = this.mFontStyle_Bold_Italic;
    	return data;
    }
    
    
    //[][0] -- font name, [][1] -- fontpath;
    public String[][] GetFontsOfPkg(Context cotext, String PkgName) {
    	String[][] data = null;
    	// The system pseudo-package is answered without the database: four built-in font names,
    	// each with a null path. A null PkgName throws here.
    	if (PkgName.equals(this.mSysFontPackageName) == true) {
    		data = new String[4][2];
    		data[0][0] = this.mFontName_Default;
    		data[1][0] = this.mFontName_Monospace;
    		data[2][0] = this.mFontName_Serif;
    		data[3][0] = this.mFontName_Sans_Serif;	
    		return data;
    	}
    	
    	MessagingDBHelper helper = new MessagingDBHelper(cotext);
        SQLiteDatabase db = null;
        try {
        	db = helper.getWritableDatabase();
        } catch (SQLiteException e) {
        	helper.close();
        	return null;
        }
        String[] columns = {FontsTableCol_FONTNAME, FontsTableCol_PATH};
        String[] selectionArgs = { PkgName };
    	// Rows are matched on the app-name column, with the PkgName argument as the value.
    	Cursor cursor = db.query(UserFontsTableName, columns, FontsTableCol_APPNAME + "=?", selectionArgs, null, null, null);
        if (cursor != null) {
            try {
            	if(cursor.getCount() > 0 && cursor.moveToFirst()) {
            		int record = cursor.getCount();
            		int FontName = cursor.getColumnIndex(FontsTableCol_FONTNAME);
            		int FontPath = cursor.getColumnIndex(FontsTableCol_PATH);
            		
         			// When no row matches, data stays null, so the method returns null rather than
         			// an empty array.
         			data = new String[record][2]; 
                	int i=0;
                	do {
                		data[i][0] = cursor.getString(FontName);
                		// The path is read from the stored path column, e.g.
                		// "fonts/Roboto.ttf".
                		data[i][1] = cursor.getString(FontPath);
                		i++;
                	} while (cursor.moveToNext()) ;
                }
            } finally {
                cursor.close();
            }
        }
        
        helper.close();
        return data;
    }
    
    
    /**
     * Starts an asynchronous scan and returns at once. Results reach MsgHandler as arg1 codes,
     * with the shared WorkerArgs in obj.
     */
    public void ScanAvailablePkg(Context cotext, Handler MsgHandler) {
    	 synchronized (UserFonts.class) {
             // The background thread is created once under the class lock and its looper is reused
             // by later calls, so the scans run one after another on that thread.
             if (looper == null) {
                 HandlerThread thread = new HandlerThread("MmsDBHandler");
                 thread.start();
                 looper = thread.getLooper();
             }
         }

         // Reset before posting, so a previous StopScaning does not end this scan immediately.
         scanning = true;
         WorkerHandler handler = new WorkerHandler(this, looper, cotext);
         Message work = handler.obtainMessage();
         WorkerArgs args = new WorkerArgs();
         args.context = cotext;
         args.handler = MsgHandler;
         work.obj = args;
         handler.sendMessage(work);
    }
    /**
     * Takes effect at the next package. The scan then returns false, the table is not rewritten,
     * and the finish message is still sent.
     */
    public void StopScaning() {
    	scanning = false;
    }
    private UserFonts() 
    {
    	
    }

    /**
     * Mutable state passed from the worker to the caller's Handler. There is one instance per
     * scan, updated in place as the scan proceeds.
     */
    public static final class WorkerArgs
    {
        public int PkgCount;
        public String PkgName;
        public Context context;
        public Handler handler;
    };

    public static class WorkerHandler extends Handler {
        private final UserFonts fonts;
        public WorkerHandler(UserFonts fonts, Looper looper, Context context) {
            super(looper);
            this.fonts = fonts;
        }

        @Override
        public void handleMessage(Message msg) {
            WorkerArgs args = (WorkerArgs) msg.obj;
            Context context = args.context;

            // The table is rewritten only after a full scan, so a stopped scan leaves the earlier
            // results in place.
            if (fonts.scanPackages(context, args) == true) {
            	fonts.saveFontsToDb(context);
            } 

            Message done = (args.handler).obtainMessage(0);
            done.obj = args;
            done.arg1 = fonts.FinishScaning;
            done.sendToTarget();   
        }    
    };
}
