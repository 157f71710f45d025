package com.jb.mms.data;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.jb.mms.versionUpdate.VersionControl;

public class ApkDownLoader {

	// A path on the app's server (VersionControl.getServer()).
	public static String url = "/soft/app/theme/";
	
	
	/**
	 * Tries the market app first, searching by packageName. If no activity handles that, it opens
	 * VersionControl.getServer() + url + apkName + ".apk" (the server setting plus the path) in a
	 * browser. Returns false when context or apkName is null or both launches fail.
	 */
	public static boolean DownLoadApk(String apkName, String packageName, Context context){
		boolean ret = false;
		if(context != null && apkName != null){
			// 跳转到market
			String apkUrl = "market://search?q=pname:" + packageName;
			Intent downloadIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl));
			downloadIntent.setPackage("com.android.vending");
			// NEW_TASK is needed because context may not be an Activity.
			downloadIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try{
				context.startActivity(downloadIntent);
			}catch(android.content.ActivityNotFoundException ex){
				// 跳转到浏览器下载
				Uri theme_url = Uri.parse(VersionControl.getServer() + url + apkName + ".apk");
				if(theme_url != null){
					Intent intent = new Intent( Intent.ACTION_VIEW, theme_url);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try{
						context.startActivity(intent);
					}catch(ActivityNotFoundException e){
						e.printStackTrace();
						return false;
					}
				}
			}catch(Exception e){
				e.printStackTrace();
				return false;
			}
			ret = true;
		}
		return ret;
	}
}
