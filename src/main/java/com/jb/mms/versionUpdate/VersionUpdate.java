/*
 * Talks to the app server to check for a newer app version and to fetch theme data, and sends the
 * user to a store app or browser to download an update. CheckVerson builds a query from the locale
 * and the installed version name, then GETs it; parseVersionInfo splits the reply into the static
 * fields of VersionInfo, which callers read once the check returns. CheckThemeUpdate saves the
 * payload of a matching reply to the private file Theme.xml. Update turns a download URL into a
 * store search and falls back through two store apps and then a browser. A stored preference
 * records whether the user still wants update reminders.
 */
package com.jb.mms.versionUpdate;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.jb.mms.preference.CustomPreference;
import com.jb.mms.ui.ThemeSkin;
import com.jb.mms.util.Loger;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class VersionUpdate {
	private static String TAG = "VersionUpdate";
	/**
	 * Result codes returned by CheckVerson: SUCCEED after a 200 reply is parsed, FAILURE on any
	 * other HTTP status, and NORESPOND when the request or the parsing throws.
	 */
	public static int CHECKVERSION_SUCCEED = 0;
	public static int CHECKVERSION_NORESPOND = 1;
	public static int CHECKVERSION_FAILURE = 2;
	
	/**
	 * Returns true only when the server answers 200 with a body that starts with "1||"; everything
	 * after the first "||" is written to Theme.xml. Any other action value, a body without "||",
	 * or an IO error gives false. The call blocks on the network.
	 */
	public static boolean CheckThemeUpdate(Context context) {
		String UpdateUrl ;
		// The theme's version code is appended to the query, e.g. a version code of 5 ends the URL
		// with Interface3.aspx?version=5.
		UpdateUrl = VersionControl.getServer() + VersionControl.ThemeUpdateUrl +ThemeSkin.getInstance(context).getVersionCode();
		
		HttpGet mGet = null ;
		try {
			mGet = new HttpGet(UpdateUrl);
			HttpClient client =  new DefaultHttpClient();
			HttpResponse  mRes = client.execute(mGet);
			
			 if ((mRes.getStatusLine().getStatusCode()) == 200) {
				 String strResultRet = null;
				 HttpEntity entity = mRes.getEntity();
				 InputStream is = entity.getContent() ;
				 ByteArrayOutputStream baos = new ByteArrayOutputStream() ;
				 byte[] b = new byte[64] ;
				 int len = 0 ;
				 while( (len = is.read(b)) != -1 ){
					 baos.write(b, 0, len);
				 }
				 baos.flush();
				 // The body is read in 64-byte chunks and decoded with the platform default
				 // charset.
				 strResultRet = new String(baos.toByteArray());
				// If there is no "||", indexOf returns -1 and substring(0,-1) throws a
				// StringIndexOutOfBoundsException, which the IndexOutOfBoundsException catch below
				// turns into a false result.
				String VersonAction = strResultRet.substring(0,strResultRet.indexOf("||"));
				if(VersonAction.equals("1"))
				{
					String xmlInfo = strResultRet.substring(strResultRet.indexOf("||")+"||".length());
					// MODE_PRIVATE replaces any earlier Theme.xml rather than appending to it.
					FileOutputStream fout = context.openFileOutput("Theme.xml", Context.MODE_PRIVATE);
					OutputStreamWriter outwriter = new OutputStreamWriter(fout);
					outwriter.write(xmlInfo);
					outwriter.close();
					fout.close();
					return true;
				}
				
			 }
			
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		}catch(IndexOutOfBoundsException e1)
		{
		
		} finally {
			// abort releases the connection on every exit path, including after a successful read.
			if (mGet != null) {
				mGet.abort();
			}
		}

		return false ;
	}
	
	/**
	 * Builds the URL server + ServiceUrl + "bn=<id>&v=<versionName>", e.g. locale zh-CN with
	 * version 3.1 gives .../versions/check?bn=185&v=3.1. Only an exact ko-KR or zh-CN tag picks
	 * its own id; others such as zh-TW or en-GB use BkID_EN.
	 */
	public static int CheckVerson(Context context) {
		int resCode = VersionUpdate.CHECKVERSION_SUCCEED;
		Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String country = locale.getCountry();
        String languageTag = String.format("%s-%s", language, country);
        String UpdateUrl ;
        UpdateUrl = VersionControl.getServer() + VersionControl.ServiceUrl + "bn=";
	    if( languageTag.compareTo("ko-KR") == 0 )
	    	UpdateUrl += VersionControl.BkID_Korean;
	    else if( languageTag.compareTo("zh-CN") == 0 )
	    	UpdateUrl += VersionControl.BkID_ZH;
	    else 
	    	UpdateUrl += VersionControl.BkID_EN;
	    
	    UpdateUrl += "&";
	    UpdateUrl += "v=";
	    
	    // If the package lookup fails, "unknown" is sent as the version.
	    String strVersionName = "unknown";
		try {
			PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 1);
			strVersionName = pkgInfo == null ? "unknown" : pkgInfo.versionName;
		} catch (Exception e) {

		}
		
		UpdateUrl += strVersionName;
		
		HttpGet mGet = null ;
		try {
			mGet = new HttpGet(UpdateUrl);
			HttpClient client =  new DefaultHttpClient();
			HttpResponse  mRes = client.execute(mGet);
			
			 if ((mRes.getStatusLine().getStatusCode()) == 200) {
				 String strResultRet = null;
				 HttpEntity entity = mRes.getEntity();
				 InputStream is = entity.getContent() ;
				 ByteArrayOutputStream baos = new ByteArrayOutputStream() ;
				 byte[] b = new byte[64] ;
				 int len = 0 ;
				 while( (len = is.read(b)) != -1 ){
					 baos.write(b, 0, len);
				 }
				 baos.flush();
				 strResultRet = new String(baos.toByteArray());		 
				
					// A malformed reply (a missing separator or a non-numeric action) throws into
					// the catch below, so it reports NORESPOND, and VersionInfo may be left with
					// only its first fields updated.
					parseVersionInfo(strResultRet);
			 
				}
				else
				{
					resCode = VersionUpdate.CHECKVERSION_FAILURE ;
				}
		} catch (Exception e) {
			resCode = VersionUpdate.CHECKVERSION_NORESPOND ;
			Loger.e(TAG, "Http error");
		} finally {
			if (mGet != null) {
				mGet.abort();
			}
		}

		
		return resCode;
	}

	public static boolean Update(String downUrl, Context context) {
		if (null == context) {
			return false;
		}

		int lastIndex = downUrl.lastIndexOf("/");
		int lastPointIndex = downUrl.indexOf(".apk", lastIndex);
		if (lastIndex >= 0 && lastPointIndex >= 0) {
			String marketUrl = "market://search?q=" + downUrl.substring(lastIndex + 1, lastPointIndex);

			// For google play app startup.
			Intent marketIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(marketUrl));
			// Pinning the intent to one package makes startActivity throw
			// ActivityNotFoundException when that store is absent, and that exception drives the
			// fallbacks below.
			marketIntent.setPackage("com.android.vending");
			// NEW_TASK is required because the context passed in may not be an Activity.
			marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				context.startActivity(marketIntent);
			} catch (ActivityNotFoundException ex) {
				// Thrown if Google Play is not available
				try {
					// For GO Market app startup.
					Intent strIntent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(marketUrl));
					strIntent.setPackage("com.jiubang.market");
					strIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(strIntent);
				} catch (ActivityNotFoundException ex1) {
					// For browser app startup.
					Uri uri = null;
					// The last resort opens the original download URL itself in whatever app
					// handles it.
					uri = Uri.parse(downUrl);
					if (uri != null) {
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						try {
							context.startActivity(intent);
						} catch (ActivityNotFoundException e) {
							return false;
						}
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				return false;
			}
			return true;
		}
		return false;
	}
	
private static void parseVersionInfo(String data)
    {
        int pos1 = 0;
        int pos2 = 0;
        int pos3 = 0;
        int pos4 = 0;
        int pos5 = 0;
        
        pos1 = data.indexOf("|||");
        VersionInfo.mAction =  Integer.parseInt(data.substring(0, pos1));
        // Only COMPULSORY_UPDATE and REQUEST_UPDATE ask for a popup; every other action code
        // leaves the flag false.
        VersionInfo.mIsneedPopUpofNot = VersionInfo.mAction == VersionInfo.COMPULSORY_UPDATE
                || VersionInfo.mAction == VersionInfo.REQUEST_UPDATE;
        
        pos2 = data.indexOf("|||",pos1+"|||".length());
       
        VersionInfo.mTipInfo = data.substring(pos1+"|||".length(),pos2);
        
        pos3 = data.indexOf("|||",pos2+"|||".length());
        VersionInfo.mUpdateUrl = data.substring(pos2+"|||".length(),pos3);
           
        pos4 = data.indexOf("|||",pos3+"|||".length());
        VersionInfo.mReleaseDate= data.substring(pos3+"|||".length(),pos4);

        pos5 =  data.indexOf("|||",pos4+"|||".length());
        VersionInfo.mLatestVerson= data.substring(pos4+"|||".length(),pos5);
        
        VersionInfo.mReleaseNote = data.substring(pos5+"|||".length());
        return ;
    }

/**
 * The flag is stored as a string. The default "true" keeps reminders on until
 * setRemindUpadate(false) is called, and Boolean.valueOf treats any value other than "true"
 * (ignoring case) as false.
 */
public static boolean needRemindUpdate(Context context) {
	CustomPreference customPreference = CustomPreference.getCustomPreference(context);
	return Boolean.valueOf(customPreference.getValue("pref_key_remind_update",
                        "true"));
}

public static void setRemindUpadate(boolean bool, Context context) {
	CustomPreference customPreference = CustomPreference.getCustomPreference(context);
	customPreference.putValue("pref_key_remind_update", String.valueOf(bool), context);
}

/**
 * Holds the last parsed server reply as static fields shared across the process; each CheckVerson
 * call that reaches parsing overwrites them.
 */
public static final class VersionInfo {
	public static int COMPULSORY_UPDATE	= 1;		//强制升级
	public static int REQUEST_UPDATE = 2;           //推荐升级 
	public static int NORMAL_VERSON	= 3;				//无需升级
	public static	int APP_MAINTANCE = 4;			//后台维护
	public static int SYSTEM_PROMPT = 5;			//系统提示 	
	public static int USER_DEFINE = 6;				//用户自定义
	
	public static int mAction  = 0;  //服务器返回值决定所作出的动作行为
	public static String mTipInfo = null;//提示信息
	public static String mUpdateUrl = null;
	public static String mReleaseDate = null;
	public static String mLatestVerson = null;
	public static String mReleaseNote = null;
	public static boolean mIsneedPopUpofNot = false;
	public static boolean mIsneedPopUpThemeUpdate = false;
	public static boolean mIsForceExit = false;
	
}

}
