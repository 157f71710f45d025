/*
 * Saves and restores the conversation-list look (background, header image, fonts, colors, divider)
 * and builds default settings from XML assets. User presets are stored as named save files through
 * PreferenceSeriesDB under one activity key. saveConversationSelfData writes each field as a tag,
 * readConversationSelfData reads the same tag names back into a model the caller supplies, and
 * delConListSelfSetByName removes a preset along with its background image files. getDefaultValue
 * picks an asset by theme index, parses it with DOM and hands the root element to parseModel,
 * which copies the first matching element of each known tag into a new model.
 */
package com.jb.mms.ui.preference;

import android.content.Context;
import android.content.res.AssetManager;

import com.jb.mms.ui.ThemeSkin;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * 
 * 功能描述:conversation_list界面记录保存类
 */
public class ConversationPreferenceModelUtil {

	/**
	 * Limit checked by isSaveConListSelfSetNumFull: with five presets stored the list counts as
	 * full, with four it does not.
	 */
	public final static int mConListSelfSetSaveMaxNum = 5;
	
	/**
	 * Activity key passed to every PreferenceSeriesDB call in this class, so all presets saved,
	 * listed, read and removed here share one namespace.
	 */
	public final static String conversationList_AcitivityName = "ConversationList";
	
	public final static String conversationList_DBFile = "conversationList";
	
	/**
	 * remove a saved config
	 * @param name config name
	 * @param context context
	 * @return true if removed
	 */
	public static boolean delConListSelfSetByName(String name, Context context) {
		PreferenceSeriesDB seriesDB = new PreferenceSeriesDB();

		// The two background image paths are fetched from the preset before its save file is
		// removed; a null path means no image file is deleted for that orientation.
		String vBgImgPath = seriesDB.getItem(name,
				conversationList_AcitivityName, "vBgImgPath", context);
		String hBgImgPath = seriesDB.getItem(name,
				conversationList_AcitivityName, "hBgImgPath", context);
		boolean ret = seriesDB.removeSaveFile(conversationList_AcitivityName,
				name, context);

		// Image files are deleted only when removal of the save file reported success, so a failed
		// removal leaves both files on disk. The File.delete results are ignored, so ret reflects
		// only the preset removal.
		if (ret) {
			if (vBgImgPath != null) {
				File vF = new File(vBgImgPath);
				vF.delete();
			}
			if (hBgImgPath != null) {
				File hF = new File(hBgImgPath);
				hF.delete();
			}
		}
		return ret;

	}
	
	
	/**
	 * Turns a string of hex digits into an ARGB int; either branch yields the low 32 bits of the
	 * parsed value as a signed int. Example: "FF000000" has first digit 15 > 8, so ~0xFF000000L +
	 * 1 is -4278190080, the int cast gives 16777216, and negation gives -16777216, which is
	 * 0xFF000000. A string starting with 8, such as "80000000", takes the else branch and casts
	 * directly to -2147483648. Non-hex text throws NumberFormatException.
	 */
	private static int parseHexColor(String hexStr){

		int color=0x0;
		if(Integer.valueOf(hexStr.substring(0,1),16).intValue()>8){
			color=(int)(~Long.valueOf(hexStr,16).longValue()+1);
			color=-color;
		}
		else{
			color=(int)Long.valueOf(hexStr,16).longValue();
		}
		return color;
	}
	
	/**
	 * Builds a model from a DOM tree by looking up each known tag with getElementsByTagName, which
	 * matches any descendant, and using only the first match's first child node value. An absent
	 * tag leaves the model's own initial value in place, except Divider, whose absence switches
	 * the divider to image mode. An element with no child node makes getFirstChild return null and
	 * throws, as do malformed numbers or colors; getDefaultValue catches these and returns null.
	 */
	private static ConversationPreferenceModel parseModel(Element rootElement) {
		//遍历到model
		ConversationPreferenceModel model=new ConversationPreferenceModel();
		NodeList list;
		//遍历到ContactHeader
		list=rootElement.getElementsByTagName("ContactHeader");
		if(list!=null && list.getLength()>0){
			Element ContactHeaderElement=(Element)list.item(0);
			String executor =ContactHeaderElement.getFirstChild().getNodeValue();
			
			// Only the exact text "false" turns the header image off; any other text, including
			// "False" or "0", turns it on.
			if(executor.equals("false")){
				model.setIsShowHeadImg(false);
			}
			else{
				model.setIsShowHeadImg(true);
			}
		}
		//遍历到IsBackgroundImg
		list=rootElement.getElementsByTagName("IsBackgroundImg");
		if(list!=null && list.getLength()>0){
			Element IsBackgroundImgElement=(Element)(list.item(0));
			String executor=IsBackgroundImgElement.getFirstChild().getNodeValue();
			
			if(executor.equals("false")){
				model.setIsUseBgImg(false);
			}else{
				model.setIsUseBgImg(true);
				}
		}
		//遍历到Background
		
		
			list=rootElement.getElementsByTagName("Background");
			if(list!=null && list.getLength()>0){
				Element BackgroundElement=(Element)(list.item(0));
				String executor=BackgroundElement.getFirstChild().getNodeValue();
				// substring(1) discards the first character of the element text; the remaining
				// characters must all be hex digits for parseHexColor to succeed.
				model.setBgColor(parseHexColor(executor.substring(1)));
			}
			
		
		//遍历到ContactFont
		list=rootElement.getElementsByTagName("ContactFont");
		if(list!=null && list.getLength()>0){
			Element ContactFontElement=(Element)(list.item(0));
			//遍历到Package
			list=ContactFontElement.getElementsByTagName("Package");
			// From here the lookups are scoped to the ContactFont element, so Package, Font, Style
			// and Size elements elsewhere in the document do not feed the sender-name font.
			if(list!=null && list.getLength()>0){
				Element PackageElement=(Element)(list.item(0));
				//遍历到PackageName
				list=PackageElement.getElementsByTagName("PackageName");
				if(list!=null && list.getLength()>0){
					Element PackageNameElement=(Element)(list.item(0));
					String executor=PackageNameElement.getFirstChild().getNodeValue();
					model.setFromFontPackageName(executor);
				}
				//遍历到Path
				list=PackageElement.getElementsByTagName("Path");
				// Path is searched inside Package only, so it does not collide with the Path under
				// Font, which is searched separately below.
				if(list!=null && list.getLength()>0){
					Element PathElement=(Element)(list.item(0));
					String executor=PathElement.getFirstChild().getNodeValue();
					model.setFromFontPackagePath(executor);
				}
			}
			//遍历到Font
			list=ContactFontElement.getElementsByTagName("Font");
			if(list!=null && list.getLength()>0){
				Element FontElement=(Element)(list.item(0));
				//遍历到FontName
				list=FontElement.getElementsByTagName("FontName");
				if(list.getLength()>0){//本可不加判断的
					Element FontNameElement=(Element)(list.item(0));
					String executor=FontNameElement.getFirstChild().getNodeValue();
					model.setFromFontName(executor);
				}
				//遍历到Path
				list=FontElement.getElementsByTagName("Path");
				if(list!=null && list.getLength()>0){
					Element PathElement=(Element)(list.item(0));
					String executor=PathElement.getFirstChild().getNodeValue();
					model.setFromFontNamePath(executor);
				}
			}
			//遍历到Style
			list=ContactFontElement.getElementsByTagName("Style");
			if(list!=null && list.getLength()>0){
				Element StyleElement=(Element)(list.item(0));
				String executor=StyleElement.getFirstChild().getNodeValue();
				model.setFromFontStyle(executor);
			}
			//遍历到Size
			list=ContactFontElement.getElementsByTagName("Size");
			if(list!=null && list.getLength()>0){
				Element SizeElement=(Element)(list.item(0));
				String executor=SizeElement.getFirstChild().getNodeValue();
				// Integer.valueOf throws NumberFormatException on non-numeric or padded text,
				// which aborts the whole parse.
				model.setFromFontSize(Integer.valueOf(executor));
			}
		}
		//遍历到ContactFontColor
		list=rootElement.getElementsByTagName("ContactFontColor");
		if(list!=null && list.getLength()>0){
			Element ContactFontColorElement=(Element)(list.item(0));
			String executor=ContactFontColorElement.getFirstChild().getNodeValue();
			model.setFromDefaultColor(parseHexColor(executor.substring(1)));
		}
		//遍历到ContactSelFontColor
		list=rootElement.getElementsByTagName("ContactSelFontColor");
		// The selected-state colors come only from the XML defaults; the save and read methods
		// below have no tag for them, so they are never stored in a preset.
		if(list!=null && list.getLength()>0){
			Element ContactSelFontColorElement=(Element)(list.item(0));
			String executor=ContactSelFontColorElement.getFirstChild().getNodeValue();
			model.setSelFromFontcolor(parseHexColor(executor.substring(1)));
		}
		//遍历到DateAndContentFont
		list=rootElement.getElementsByTagName("DateAndContentFont");
		if(list!=null && list.getLength()>0){
			Element DateAndContentFontElement=(Element)(list.item(0));
			//遍历到Package
			list=DateAndContentFontElement.getElementsByTagName("Package");
			if(list!=null && list.getLength()>0){
				Element PackageElement=(Element)(list.item(0));
				//遍历到PackageName
				list=PackageElement.getElementsByTagName("PackageName");
				if(list!=null && list.getLength()>0){
					Element PackageNameElement=(Element)(list.item(0));
					String executor=PackageNameElement.getFirstChild().getNodeValue();
					model.setDateContentFontPackageName(executor);
				}
				//遍历到Path
				list=PackageElement.getElementsByTagName("Path");
				if(list!=null && list.getLength()>0){
					Element PathElement=(Element)(list.item(0));
					String executor=PathElement.getFirstChild().getNodeValue();
					model.setDateContentFontPackagePath(executor);
				}
			}
			//遍历到Font
			list=DateAndContentFontElement.getElementsByTagName("Font");
			if(list!=null && list.getLength()>0){
				Element FontElement=(Element)(list.item(0));
				//遍历到FontName
				list=FontElement.getElementsByTagName("FontName");
				if(list!=null && list.getLength()>0){
					Element FontNameElement=(Element)(list.item(0));
					String executor=FontNameElement.getFirstChild().getNodeValue();
					model.setDateContentFontName(executor);
				}
				//遍历到Path
				list=FontElement.getElementsByTagName("Path");
				if(list!=null && list.getLength()>0){
					Element PathElement=(Element)(list.item(0));
					String executor=PathElement.getFirstChild().getNodeValue();
					model.setDateContentFontPath(executor);
				}
			}
			//遍历到Style
			list=DateAndContentFontElement.getElementsByTagName("Style");
			if(list!=null && list.getLength()>0){
				Element StyleElement=(Element)(list.item(0));
				String executor=StyleElement.getFirstChild().getNodeValue();
				model.setDateContentFontStyle(executor);
			}
			//遍历到Size
			list=DateAndContentFontElement.getElementsByTagName("Size");
			if(list!=null && list.getLength()>0){
				Element SizeElement=(Element)(list.item(0));
				String executor=SizeElement.getFirstChild().getNodeValue();
				model.setDateContentFontSize(Integer.valueOf(executor));
			}
		}
			//遍历到DateAndContentFontColor
			list=rootElement.getElementsByTagName("DateAndContentFontColor");
			if(list!=null && list.getLength()>0){
				Element DateAndContentFontColorElement=(Element)(list.item(0));
				String executor=DateAndContentFontColorElement.getFirstChild().getNodeValue();
				model.setDateContentDefaultColor(parseHexColor(executor.substring(1)));
			}
			//遍历到DateAndContentSelFontColor
			list=rootElement.getElementsByTagName("DateAndContentSelFontColor");
			if(list!=null && list.getLength()>0){
				Element DateAndContentSelFontColorElement=(Element)(list.item(0));
				String executor=DateAndContentSelFontColorElement.getFirstChild().getNodeValue();
				model.setSelDateContentFontcolor(parseHexColor(executor.substring(1)));
			}
			//遍历到Divider
			list=rootElement.getElementsByTagName("Divider");
			// When Divider is present, the divider becomes a solid line in the given color and the
			// divider image is turned off; when it is absent, the image is used.
			if(list!=null && list.getLength()>0){
				Element DividerElement=(Element)(list.item(0));
				String executor=DividerElement.getFirstChild().getNodeValue();
				model.setIsDividerImg(false);
				model.setDividerLineColor(parseHexColor(executor.substring(1)));
			}
			else{
				model.setIsDividerImg(true);
				}
		return model;

	}
	
	/**
	 * A type from 0 to 6 picks a theme-specific asset; any other value keeps the generic
	 * conversation_list.xml. The asset is opened through the current skin context's AssetManager
	 * rather than the passed context, so the result depends on the active skin. Returns null if
	 * opening, parsing or parseModel fails.
	 */
	public static ConversationPreferenceModel getDefaultValue(Context context, int type) {
		String assetPath = "default_value/conversation_list.xml";
		switch (type) {
		case 0:
			assetPath = "default_value/iphone_conversation_list.xml";
			break;
		case 1:
			assetPath = "default_value/go_conversation_list.xml";
			break;
        case 2:
            assetPath = "default_value/dark_conversation_list.xml";
            break;
		case 3:
			assetPath = "default_value/chri_conversation_list.xml";
			break;
		case 4:
			assetPath = "default_value/2011_conversation_list.xml";
			break;
		case 5:
			assetPath = "default_value/2011_conversation_list_2.xml";
			break;
		case 6:
			assetPath = "default_value/2011_conversation_list_3.xml";
			break;
		}
		ConversationPreferenceModel model = null;
		try {
			AssetManager	assetManager = ThemeSkin.getInstance(context).getSkinContext().getAssets();
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(assetManager.open(assetPath));
			Element rootElement = document.getDocumentElement();
			model = parseModel(rootElement);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return model;
	}
	
	/**
	 * Returns the preset name list that PreferenceSeriesDB reports for this activity key, handed
	 * to the caller as a raw ArrayList.
	 */
	public static ArrayList getSaveConListSelfSetNames(Context context) {

		PreferenceSeriesDB seriesDB = new PreferenceSeriesDB();
		return seriesDB.getActivitySaveFile(conversationList_AcitivityName,
				context);
	}
	public static boolean isSaveConListSelfSetNull(Context context) {
		PreferenceSeriesDB seriesDB = new PreferenceSeriesDB();
		ArrayList v = seriesDB.getActivitySaveFile(conversationList_AcitivityName, context);
		boolean flag = false;
		// An empty list means no preset has been saved; only the size is needed, so the list is
		// cleared afterwards.
		if(v.size()<=0){
			flag = true;
		}
		v.clear();
		return flag;
	}
	
	public static boolean isSaveConListSelfSetNumFull(Context context) {
		PreferenceSeriesDB seriesDB = new PreferenceSeriesDB();
		ArrayList v = seriesDB.getActivitySaveFile(conversationList_AcitivityName, context);
		boolean flag = false;
		// True at five or more stored presets, e.g. five gives true and four gives false.
		if(v.size()>=mConListSelfSetSaveMaxNum){
			flag = true;
		}
		v.clear();
		return flag;
	}
	
	/**
	 * get specify config
	 * @param returnConListSelfSetInfo instance to store data
	 * @param context context
	 * @param fileName config name
	 * @return true if succeed
	 */
	public static boolean readConversationSelfData(ConversationPreferenceModel returnConListSelfSetInfo, Context context, String fileName) {
		// A null target returns false at once, before any storage access.
		if (returnConListSelfSetInfo == null) {
			return false;
		}
		PreferenceSeriesDB seriesDB = new PreferenceSeriesDB();
		
		try{//判断是否读取成功，读取成功则赋值,否则不改变原值
			// read must succeed first, because every readTag below draws from what this call
			// loaded into seriesDB.
			boolean isReadFlag=seriesDB.read(fileName, conversationList_AcitivityName, context);
			if(isReadFlag){//读取成功则赋值
				// Each readTag gets the model's current value as its fallback, so a tag missing
				// from the file keeps the existing field value. If an exception occurs partway
				// through, fields already assigned keep their new values while the method returns
				// false.
				returnConListSelfSetInfo.setIsUseBgImg(seriesDB.readTag("isUseBgImg",returnConListSelfSetInfo.isUseBgImg()));
				returnConListSelfSetInfo.setVBgImgPath(seriesDB.readTag("vBgImgPath", returnConListSelfSetInfo.getVBgImgPath()));
				returnConListSelfSetInfo.setHBgImgPath(seriesDB.readTag("hBgImgPath", returnConListSelfSetInfo.getHBgImgPath()));
				returnConListSelfSetInfo.setBgTranValue(seriesDB.readTag("bgTranValue", returnConListSelfSetInfo.getBgTranValue()));
				returnConListSelfSetInfo.setBgColor(seriesDB.readTag("bgColor", returnConListSelfSetInfo.getBgColor()));
				returnConListSelfSetInfo.setIsShowHeadImg(seriesDB.readTag("isShowHeadImg", returnConListSelfSetInfo.isShowHeadImg()));
				returnConListSelfSetInfo.setFromFontPackagePath(seriesDB.readTag("fromFontPackagePath", returnConListSelfSetInfo.getFromFontPackagePath()));
				returnConListSelfSetInfo.setFromFontPackageName(seriesDB.readTag("fromFontPackageName", returnConListSelfSetInfo.getFromFontPackageName()));
				returnConListSelfSetInfo.setFromFontNamePath(seriesDB.readTag("fromFontNamePath", returnConListSelfSetInfo.getFromFontNamePath()));
				returnConListSelfSetInfo.setFromFontName(seriesDB.readTag("fromFontName", returnConListSelfSetInfo.getFromFontName()));
				returnConListSelfSetInfo.setFromFontStyle(seriesDB.readTag("fromFontStyle", returnConListSelfSetInfo.getFromFontStyle()));
				returnConListSelfSetInfo.setFromFontSize(seriesDB.readTag("fromFontSize", returnConListSelfSetInfo.getFromFontSize()));
				returnConListSelfSetInfo.setFromDefaultColor(seriesDB.readTag("fromDefaultColor", returnConListSelfSetInfo.getDefaultFromTextColor()));
				returnConListSelfSetInfo.setDateContentFontPackagePath(seriesDB.readTag("dateContentFontPackagePath", returnConListSelfSetInfo.getDateContentFontPackagePath()));
				returnConListSelfSetInfo.setDateContentFontPackageName(seriesDB.readTag("dateContentFontPackageName", returnConListSelfSetInfo.getDateContentFontPackageName()));
				returnConListSelfSetInfo.setDateContentFontPath(seriesDB.readTag("dateContentFontPath", returnConListSelfSetInfo.getDateContentFontPath()));
				returnConListSelfSetInfo.setDateContentFontName(seriesDB.readTag("dateContentFontName", returnConListSelfSetInfo.getDateContentFontName()));
				returnConListSelfSetInfo.setDateContentFontStyle(seriesDB.readTag("dateContentFontStyle", returnConListSelfSetInfo.getDateContentFontStyle()));
				returnConListSelfSetInfo.setDateContentFontSize(seriesDB.readTag("dateContentFontSize", returnConListSelfSetInfo.getDateContentFontSize()));
				returnConListSelfSetInfo.setDateContentDefaultColor(seriesDB.readTag("dateContentDefaultColor", returnConListSelfSetInfo.getDefaultDateContentTextColor()));
				returnConListSelfSetInfo.setDividerLineColor(seriesDB.readTag("dividerLineColor", returnConListSelfSetInfo.getDividerLineColor()));
				returnConListSelfSetInfo.setIsDividerImg(seriesDB.readTag("isDividerImg", returnConListSelfSetInfo.isDividerImg()));
			}else{
				return false;
			}
		}catch(Exception e){
			return false;
		}
		return true;
	}
	
	/**
	 * Collects all tags in a new PreferenceSeriesDB and writes them in one call. Each tag name
	 * must match the one read in readConversationSelfData, or that value will not be restored.
	 * Returns false for a null model, for any exception, or when the write fails.
	 */
	public static boolean saveConversationSelfData(ConversationPreferenceModel saveConListSelfSetinfo, Context context, String fileName) {
		if (saveConListSelfSetinfo == null) {
			return false;
		}
		PreferenceSeriesDB seriesDB = new PreferenceSeriesDB();
		boolean isSaveFlag=false;
		try{
			seriesDB.addTag("isUseBgImg", saveConListSelfSetinfo.isUseBgImg());
			seriesDB.addTag("vBgImgPath", saveConListSelfSetinfo.getVBgImgPath());
			seriesDB.addTag("hBgImgPath",saveConListSelfSetinfo.getHBgImgPath());
			seriesDB.addTag("bgTranValue",saveConListSelfSetinfo.getBgTranValue());
			seriesDB.addTag("bgColor",saveConListSelfSetinfo.getBgColor());
			seriesDB.addTag("isShowHeadImg",saveConListSelfSetinfo.isShowHeadImg());
			seriesDB.addTag("fromFontPackagePath",saveConListSelfSetinfo.getFromFontPackagePath());
			seriesDB.addTag("fromFontPackageName",saveConListSelfSetinfo.getFromFontPackageName());
			seriesDB.addTag("fromFontNamePath",saveConListSelfSetinfo.getFromFontNamePath());
			seriesDB.addTag("fromFontName",saveConListSelfSetinfo.getFromFontName());
			seriesDB.addTag("fromFontStyle",saveConListSelfSetinfo.getFromFontStyle());
			seriesDB.addTag("fromFontSize",saveConListSelfSetinfo.getFromFontSize());
			seriesDB.addTag("fromDefaultColor",saveConListSelfSetinfo.getDefaultFromTextColor());
			seriesDB.addTag("dateContentFontPackagePath",saveConListSelfSetinfo.getDateContentFontPackagePath());
			seriesDB.addTag("dateContentFontPackageName",saveConListSelfSetinfo.getDateContentFontPackageName());
			seriesDB.addTag("dateContentFontPath",saveConListSelfSetinfo.getDateContentFontPath());
			seriesDB.addTag("dateContentFontName",saveConListSelfSetinfo.getDateContentFontName());
			seriesDB.addTag("dateContentFontStyle",saveConListSelfSetinfo.getDateContentFontStyle());
			seriesDB.addTag("dateContentFontSize",saveConListSelfSetinfo.getDateContentFontSize());
			seriesDB.addTag("dateContentDefaultColor",saveConListSelfSetinfo.getDefaultDateContentTextColor());
			seriesDB.addTag("dividerLineColor",saveConListSelfSetinfo.getDividerLineColor());
			seriesDB.addTag("isDividerImg",saveConListSelfSetinfo.isDividerImg());
			// The write runs last, after every addTag, so an exception in any getter or addTag
			// skips the write and isSaveFlag stays false.
			isSaveFlag=seriesDB.write(fileName, conversationList_AcitivityName, context);
		}
		catch(Exception e){
		}
		return isSaveFlag;
	}

}
