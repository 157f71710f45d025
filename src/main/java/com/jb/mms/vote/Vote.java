/*
 * Fetches a localized poll from the server and uploads the user's answers. GetOptions downloads
 * XML and parses it with VoteXmlHandler, which writes into this object's package-visible fields
 * (currentTag, currentOption, options, voteVersion) as elements arrive; the collected options are
 * then numbered for display. UploadVoteResult builds a text body from a header line plus one line
 * per chosen option, passes it through CJssl.Getencode, and POSTs it through the shared entity
 * field. One instance is shared through GetInstance, which replaces the stored context on each
 * call.
 */
package com.jb.mms.vote;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.format.Time;

import com.jb.mms.background.GoMessagingService;
import com.jb.mms.encryption.CJssl;
import com.jb.mms.util.Loger;
import com.jb.mms.util.SmsContactUtils;
import com.jb.mms.versionUpdate.VersionControl;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Locale;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class Vote {
	private static Vote instance = null;
	private Context context = null;
	/**
	 * Written as the first field of each uploaded option line.
	 */
	public int VOTE_FUN = 100;
	
	/**
	 * Reused for every upload; prepareUploadEntity replaces its content stream before each POST.
	 */
	protected BasicHttpEntity entity =  new BasicHttpEntity();
	String voteTitle = null;
	int voteVersion = -1;
	
	String currentTag = null;
	VoteInfo currentOption = null;
	
	/**
	 * The handler creates this list anew on each <select> element and fills it with VoteInfo
	 * objects; it stays null until a poll has been parsed.
	 */
	ArrayList options = null;
	
	private DefaultHandler handler = new VoteXmlHandler(this);
	
	private Vote()
	{
		
	}
	
	/**
	 * Creates the single instance lazily. The context from the most recent call is the one later
	 * used to build the header and look up the package.
	 */
	public static Vote GetInstance(Context context)
	{
		if (null == Vote.instance)
		{
			Vote.instance = new Vote();
		}
		Vote.instance.context = context;
		return Vote.instance;
	}
	
	/**
	 * Only an exact zh-CN locale gets the Chinese poll; all others, including zh-TW, request
	 * en-US.
	 */
	private String getOptionsUrl()
	{
		String url = null;
		Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String country = locale.getCountry();
        String languageTag = String.format("%s-%s", language, country);
        String serverAddr = VersionControl.getServer() + "/CountryInterface/Interface2.aspx?";
        if( languageTag.compareTo("zh-CN") == 0 )
        {
        	url = serverAddr + "language=" + "zh-CN" ;
        }
        else
        {
        	url = serverAddr + "language=" + "en-US" ;
        }
        
        return url;
	}
	
	/**
	 * Writes one CRLF-terminated line of "||"-separated fields: the local time, the user id (or
	 * "0" when there is none), -1, "android", the OS release, the device model,
	 * VersionControl.UID, 2, the app version name, and produceID, which stays 0.
	 */
	private void appendHeader(StringBuffer content)
	{
		Time time = new Time();
		time.setToNow();		
		content.append( time.format("%Y-%m-%d %H:%M:%S") );
		
		//Append UID
		content.append("||");
		String UID = SmsContactUtils.getUserId(context);
		if(UID != null)
		content.append(UID);
		else
		content.append("0");
		//Append MessageNO
		content.append("||");
		content.append("-1");
		
		//append os
		content.append("||");
		content.append("android");
		//append osversion
		content.append("||");
		content.append(Build.VERSION.RELEASE);
		
		content.append("||");
		content.append(Build.MODEL);
		
		//append puid
		content.append("||");
		content.append(VersionControl.UID);
		//append product id
		content.append("||");
		content.append("2");

		//append mms version
		String strVersionName = new String();
		strVersionName = "unknown";
		int produceID = 0;
		try {
			PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 1);
			strVersionName = pkgInfo == null ? "unknown" : pkgInfo.versionName;
		} catch (Exception e) {

		}
		content.append("||");
		content.append(strVersionName);

		
		content.append("||");
		content.append(produceID);
		content.append("\r\n");
	}
	
	/**
	 * Each selected id becomes a line "100||1||<id>", so the list must hold Integer values or the
	 * cast throws. E.g. options [3, 7] with otherOption "Blue" give 100||1||3, 100||1||7 and
	 * 100||1||Blue, each ending in CRLF; a null otherOption adds no line.
	 */
	private void appendOptions(StringBuffer content, ArrayList options, String otherOption)
	{
		for( int i = 0; i < options.size(); i++)
		{
			content.append("" + VOTE_FUN );
			content.append("||");
			content.append("" + 1);
			content.append("||");
			content.append( "" + (Integer)options.get(i) );
			content.append("\r\n");
		}
		
		if( otherOption != null )
		{
			//If the OTHER option is checked, the value will be saved as the last option
			content.append("" + VOTE_FUN );
			content.append("||");
			content.append("" + 1);
			content.append("||");
			content.append( otherOption );
			content.append("\r\n");
		}
	}
	
	
	/**
	 * Returns false only when UTF-8 is reported as unsupported; otherwise the encoded string's
	 * UTF-8 bytes become a non-chunked stream on the shared entity.
	 */
	private boolean prepareUploadEntity(ArrayList options, String otherOption)
	{
		StringBuffer content = new StringBuffer();
	    this.appendHeader(content);
	    this.appendOptions(content,options, otherOption);
	    String str1 = "";

		try {
			str1 = CJssl.Getencode(content.toString());

			ByteArrayInputStream tBis = new ByteArrayInputStream(str1.getBytes("utf-8"));
			entity.setContent(tBis);
			entity.setChunked(false);
		} catch (UnsupportedEncodingException e) {

			return false;
		} 
		
	    return true;
	}
	
	/**
	 * Returns the parsed VoteInfo list with each message prefixed by its 1-based position, e.g.
	 * "Yes" becomes "1.Yes". Returns null on a non-200 status, a network error or a SAX error.
	 * Each <select> builds new VoteInfo objects, so a later fetch does not stack prefixes.
	 */
	public ArrayList GetOptions()
	{
		String url = this.getOptionsUrl();
		HttpUriRequest request = null;
		HttpResponse response = null;
		HttpClient httpClient = null;
		SAXParserFactory factory = null;
		SAXParser parser = null;
		try{
		request = new HttpGet(url);
		httpClient = new DefaultHttpClient();
		response = httpClient.execute(request);

		if(response.getStatusLine().getStatusCode() == 200)
		{
			InputStream in = response.getEntity().getContent();
			try
			{
				factory = SAXParserFactory.newInstance();
				parser = factory.newSAXParser();
				parser.parse(in, this.handler);
				for( int i = 0; i < options.size(); i++ )
				{
					VoteInfo voteInfo =  (VoteInfo)options.get(i);
					voteInfo.VoteMessage = (i+1) + "." +voteInfo.VoteMessage;
				}
				return options;
			}catch (FactoryConfigurationError e) 
			{
			}
			catch (ParserConfigurationException e) 
			{
			}
			catch (SAXException e)
			{
			}
			finally
			{
				// The body stream is closed whether parsing succeeds or fails.
				in.close();
			}
		}

		}
		catch(ClientProtocolException e)
		{
		}
		catch(IOException e)
		{
			
		}
		return null;
	}
	
	/**
	 * Blocks on the network and returns true only on HTTP 200. A failed body build or any IO error
	 * gives false, with no retry.
	 */
	public boolean UploadVoteResult(ArrayList options, String otherOption)
	{
	
		if(!prepareUploadEntity(options,otherOption))
		{
			if(Loger.isD()){
		      Loger.i("Vote", "SetEntityContent faile");
		    }
			return false;
		}
		
		HttpPost request = new HttpPost(VersionControl.getServer() + GoMessagingService.SERVICE_URL);
		request.setEntity(this.entity);
		HttpResponse response = null;
		try {
			response = new DefaultHttpClient().execute(request);
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode == 200) {
				return true;
			} else {
				Loger.wf("upload log faile");
				return false;
			}
 
		} catch (IOException e) {
			Loger.wf("upload log faile***IOException");
			return false;
		}
		catch   (IllegalStateException e)
		{
	    	Loger.wf("upload log faile***IllegalStateException");
			return false;
		}
     
	}
	
	/**
	 * Stays -1 until a <select> element with an id attribute has been parsed.
	 */
	public int getVoteVersion()
	{
		return this.voteVersion;
	}
	
	/**
	 * VoteID comes from an option's value attribute, and VoteMessage from the option's text.
	 */
	public static class VoteInfo {
		public int VoteID;
		public String VoteMessage;
	}
	
}
