/*
 * Chooses the skin the app draws with and loads the list of downloadable themes. A singleton reads
 * the saved "pref_key_skin" string and maps it to a skin number. It then picks the Context that
 * skin resources come from: either the inherited app context or a package context for an installed
 * theme package. Numbers 0 to 6 are built-in skins described by parallel arrays indexed by skin
 * number, and numbers from NUM_OLD_THEME up are offsets into themeSkinDatas, which is parsed from
 * Theme.xml. notifySkinChanged saves a new choice, falls back to the GO skin when a theme package
 * is missing, and then hands the final number to the superclass.
 */
package com.jb.mms.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.preference.PreferenceManager;

import com.jb.mms.R;
import com.jb.mms.util.Loger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ThemeSkin extends Skin {
	/**
	 * Screen types used as the second index of layoutFiles and defaultLayoutFiles in
	 * getSkinFileName; the six values 0 to 5 match the six columns of each row.
	 */
	public static final int COMPOSEMESSAGEACTIVITY_ID = 1;
	public static final int CONVERSATIONLIST_ID = 0;
	public static final int SMSPOPUPACTIVITY_ID = 2;
	public static final int CONVERSATION_CONTENT_SEARCH_ID = 3;
	public static final int CONVERSATION_PREFERENCE = 4;
	public static final int COMPOSE_MESSAGE_PREFERENCE = 5;
	
	public static final int LAYOUT_LIST = 0;
	public static final int LAYOUT_BUBBLE = 1;
	public static final int BUBBLE_UP = 0;
	public static final int BUBBLE_MIDDLE = 1;
	public static final int BUBBLE_DOWN = 2;
	
	public static final String CONVERSATIONLIST_ROOTVIEW_ID = "ConversationList.LinearLayout";
	public static final String CONVERSATIONLIS_ITEM_VIEW_ID = "ListView.ConversationListItem";
	public static final String COMPOSEMESSAGE_ROOTVIEW_ID = "ComposeMessageActivity.LinearLayout";
	public static final String MESSAGELIST_ITEM_VIEW_ID = "MessageListView.MessageListItem";
	public static final String MESSAGELIST_OTHER_CONTENT_BG_ID = "MessageListView.MessageListItem.content.other";
	public static final String MESSAGELIST_SELF_CONTENT_BG_ID = "MessageListView.MessageListItem.content.self";
	public static final String SMSPOPUP_VIEW_ID = "Smspopup_LinearLayout";
	public static final String QUICKCONTACTBADGE_ID = "QuickContactBadge.default";
	public static final String QUICKCONTACTBADGE_GROUP_ID = "QuickContactBadge.group";
	public static final String SMSPOPUP_ITEM_ID = "smspopup.message.item";
	public static final String MULTI_BODY_ID = "Smspopup_multiBody";
	public static final String SINGLE_BODY_ID = "Smspopup_singleBody";
	public static final String FLOATING_OBJECT_ID = "Floating.object";
	public static final String BUBBLE_STYLE_NUM_ID = "BubbleStyle.Num";
	
	public static final String MESSAGELIST_SELF_ITEM_VIEW_ID = "MessageListView.MessageListItemSelf";
	
	public static final String BUBBLE_STYLE_ID = "BubbleStyle";
	public static final String BUBBLE_STYLE_ID1 = "BubbleStyle1";
	public static final String BUBBLE_STYLE_ID2 = "BubbleStyle2";
	public static final String MESSAGELIST_SELF_CONTENT_BG_ID_STYLE1 = "MessageListView.MessageListItem.content.self1";
	public static final String MESSAGELIST_OTHER_CONTENT_BG_ID_STYLE1 = "MessageListView.MessageListItem.content.other1";
	public static final String MESSAGELIST_SELF_CONTENT_BG_ID_STYLE2 = "MessageListView.MessageListItem.content.self2";
	public static final String MESSAGELIST_OTHER_CONTENT_BG_ID_STYLE2 = "MessageListView.MessageListItem.content.other2";
	
	public static final String SINGLE_BODY_TAG = "SingleBody";
	public static final String MULTI_BODY_TAG = "MultiBody";
	public static final String QUICKCONTACTBADGE_TAG = "QuickContactBadge";
	public static final String BUBBLE_STYLE_TAG = "BubbleStyle";
	public static final String BUBBLE_CHATROOM_TAG = "Bubble";
	public static final String FLOATING_OBJECT_TAG = "FloatingObject";
	
	/**
	 * Package checked by isExistOld2011; when an old build of it is installed, the 2011 skin takes
	 * its resources from here instead of SKIN_PACKAGES[SKIN_2011].
	 */
	public static final String OLD_2011_PACKAGE = "com.jb.mms.theme.newyear";
	
	/**
	 * DARK is 2 and CHRI is 3 even though they are listed out of order, so in every array below
	 * position 2 is dark and position 3 is Christmas.
	 */
	public static final int SKIN_IPHONE 	= 0;
	public static final int SKIN_GO 		= 1;
	public static final int SKIN_CHRI 		= 3;
	public static final int SKIN_DARK 		= 2;
	public static final int SKIN_2011 		= 4;
	public static final int SKIN_2011_2 		= 5;
	public static final int SKIN_2011_3 		= 6;
	
	
	/**
	 * Count of built-in skins: a skin number n at or above it means themeSkinDatas.get(n -
	 * NUM_OLD_THEME), so 9 is list entry 2.
	 */
	public static final int NUM_OLD_THEME = 7;
	
	public static final int[] SKIN_ICONS = {R.drawable.theme_list_item_drawable_skin_iphone,
		R.drawable.theme_list_item_drawable_skin_go,R.drawable.theme_list_item_drawable_skin_dark,
		R.drawable.theme_list_item_drawable_skin_chrismas,R.drawable.theme_list_item_drawable_skin_2011,
		R.drawable.theme_list_item_drawable_skin_2011_2,R.drawable.theme_list_item_drawable_skin_2011_3 };
	public static final int[] SKIN_DECRS = {R.string.skin_iphone,
		R.string.skin_go,R.string.skin_dark,R.string.skin_chrismas,R.string.skin_2011,R.string.skin_2011_2,R.string.skin_2011_3 };
	/**
	 * Entries 0 to 2 are the app's own package, and those skins keep the app context; entries 3 to
	 * 6 name separate packages that must be installed.
	 */
	public static final String[] SKIN_PACKAGES = {"com.jb.mms", "com.jb.mms", "com.jb.mms",
	"com.jb.mms.theme.chrismas","com.jb.mms.theme.twothousandelevenone","com.jb.mms.theme.twothousandeleventwo",
	"com.jb.mms.theme.twothousandeleven3"};
	/**
	 * Strings saved under "pref_key_skin", indexed by skin number; the constructor and
	 * notifySkinChanged translate between these strings and the numbers.
	 */
	public static final String[] SKIN_VALUES = {"iphone", "go","dark","chri","2011","2011_2","2011_3"};
	public static final int[] SKIN_IDS = {SKIN_IPHONE, SKIN_GO, SKIN_DARK,SKIN_CHRI, SKIN_2011, SKIN_2011_2, SKIN_2011_3 };
	public static final String[] SKIN_APKS = {null, null,null,"GOSmsThemeChrismas","GOSmsTheme2011Red","GOSmsTheme2011Orange","GOSmsTheme2011Night" };
	
	public static final String THEME_FILE = "Theme.xml";
	public static final String THEME_ICON_ID = "theme_icon";
	
	/**
	 * Rows are indexed by built-in skin number and columns by screen type. The iphone row has null
	 * for types 1, 2, 3 and 5, and getSkinFileName returns that null as it is.
	 */
	private static final String[][] layoutFiles = {
		{"skin/iphone_conversation_list.xml", null, null, null, "skin/iphone_conversation_preference.xml", null},
		{"skin/go_conversation_list.xml", "skin/go_compose_message_activity.xml", "skin/go_smspopup.xml",
			"skin/go_conversation_content_search_activity.xml", "skin/go_conversation_preference.xml",
			"skin/go_compose_message_preference.xml"},
		{"skin/dark_conversation_list.xml", "skin/dark_compose_message_activity.xml", "skin/dark_smspopup.xml",
			"skin/dark_conversation_content_search_activity.xml", "skin/dark_conversation_preference.xml",
			"skin/dark_compose_message_preference.xml"},
		{"skin/chri_conversation_list.xml", "skin/chri_compose_message_activity.xml", "skin/chri_smspopup.xml",
			"skin/chri_conversation_content_search_activity.xml", "skin/chri_conversation_preference.xml",
			"skin/chri_compose_message_preference.xml"},
		{"skin/2011_conversation_list.xml", "skin/2011_compose_message_activity.xml", "skin/2011_smspopup.xml",
			"skin/2011_conversation_content_search_activity.xml","skin/2011_conversation_preference.xml",
			"skin/2011_compose_message_preference.xml"},
		{"skin/2011_conversation_list_2.xml", "skin/2011_compose_message_activity_2.xml", "skin/2011_smspopup_2.xml",
			"skin/2011_conversation_content_search_activity_2.xml","skin/2011_conversation_preference_2.xml",
			"skin/2011_compose_message_preference_2.xml"},
		{"skin/2011_conversation_list_3.xml", "skin/2011_compose_message_activity_3.xml", "skin/2011_smspopup_3.xml",
			"skin/2011_conversation_content_search_activity_3.xml","skin/2011_conversation_preference_3.xml",
			"skin/2011_compose_message_preference_3.xml"}
	};
	
	/**
	 * Layouts shared by every downloaded theme (skin number NUM_OLD_THEME or higher), indexed by
	 * screen type.
	 */
	private static final String[] defaultLayoutFiles = {"skin/conversation_list.xml",
			"skin/compose_message_activity.xml", "skin/smspopup.xml", "skin/conversation_content_search_activity.xml",
			"skin/conversation_preference.xml", "skin/compose_message_preference.xml"};
	
	
	/**
	 * Created on the first getInstance or initThemeSkin call and kept from then on.
	 */
	private static ThemeSkin instance = null;
	/**
	 * Root element stored by parseVersionCode for the caller to read. Callers set it to null
	 * before each parse, so a non-null value afterwards means that parse reached the document.
	 */
	private Element themeDocument;
	/**
	 * Highest Theme.xml version loaded so far; updateThemeSkinDatas reloads only for a newer
	 * private file.
	 */
	private int versionCode;
	/**
	 * Holds ThemeSkinData entries; an entry's index plus NUM_OLD_THEME is its skin number.
	 */
	private ArrayList themeSkinDatas;
	
	private ThemeSkin(Context context) {
		super(context);
		// Must run before the preference is matched, because parseResourceId at the end of the
		// chain searches the list this fills.
		loadThemeDatas();
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// When nothing is saved yet, the GO skin is chosen.
		String skin = preferences.getString("pref_key_skin", SKIN_VALUES[1]);
		// Built-in skins iphone, go and dark keep this context; the branches that load a theme
		// package replace it.
		skinContext = context;
		
		if(skin.equals(SKIN_VALUES[0])){
			currentSkin = SKIN_IPHONE;
		}else if(skin.equals(SKIN_VALUES[1])){
			currentSkin = SKIN_GO;
		}else if(skin.equals(SKIN_VALUES[3])){
			currentSkin = SKIN_CHRI;
			try {
				// If the theme package is not installed, the skin becomes GO with the inherited
				// context, but the saved preference is left unchanged.
				skinContext = context.createPackageContext(SKIN_PACKAGES[currentSkin], Context.CONTEXT_IGNORE_SECURITY);
			} catch (NameNotFoundException e) {
				Loger.wf("ThemeSkin.ThemeSkin:" + e.getMessage());
				skinContext = this.context;
				currentSkin = SKIN_GO;
			}
		}else if(skin.equals(SKIN_VALUES[2])){
			currentSkin = SKIN_DARK;
		}else if(skin.equals(SKIN_VALUES[4])){
			currentSkin = SKIN_2011;
			try {
				// When an old 2011 package with versionCode 1 or less is installed, it is used in
				// place of the newer package.
				if (isExistOld2011()) {
					skinContext = context.createPackageContext(OLD_2011_PACKAGE, Context.CONTEXT_IGNORE_SECURITY);
				} else {
					skinContext = context.createPackageContext(SKIN_PACKAGES[currentSkin], Context.CONTEXT_IGNORE_SECURITY);
				}
			} catch (NameNotFoundException e) {
				Loger.wf("ThemeSkin.ThemeSkin:" + e.getMessage());
				skinContext = this.context;
				currentSkin = SKIN_GO;
			}
		}else if(skin.equals(SKIN_VALUES[5])){
			currentSkin = SKIN_2011_2;
			try {
				skinContext = context.createPackageContext(SKIN_PACKAGES[currentSkin], Context.CONTEXT_IGNORE_SECURITY);
			} catch (NameNotFoundException e) {
				Loger.wf("ThemeSkin.ThemeSkin:" + e.getMessage());
				skinContext = this.context;
				currentSkin = SKIN_GO;
			}
		}else if(skin.equals(SKIN_VALUES[6])){
			currentSkin = SKIN_2011_3;
			try {
				skinContext = context.createPackageContext(SKIN_PACKAGES[currentSkin], Context.CONTEXT_IGNORE_SECURITY);
			} catch (NameNotFoundException e) {
				Loger.wf("ThemeSkin.ThemeSkin:" + e.getMessage());
				skinContext = this.context;
				currentSkin = SKIN_GO;
			}
		}else if((currentSkin = parseResourceId(skin)) != -1){
	    	try {
	    		ThemeSkinData skinData = (ThemeSkinData)themeSkinDatas.get(currentSkin - NUM_OLD_THEME);
				skinContext = context.createPackageContext(skinData.getPackageName(), Context.CONTEXT_IGNORE_SECURITY);
			} catch (NameNotFoundException e) {
				Loger.wf("ThemeSkin.ThemeSkin:" + e.getMessage());
				skinContext = this.context;
				currentSkin = SKIN_GO;
			}		    	
	    }else{
	    	skinContext = this.context;
	    	currentSkin = SKIN_GO;
	    }		    
	}
	
	/**
	 * Parses the whole stream as a DOM document, stores its root in themeDocument and returns the
	 * root's versionCode attribute. It returns 0 when the attribute is missing or empty, or on any
	 * failure. A non-numeric attribute throws from Integer.valueOf after themeDocument is already
	 * set, so the result is 0 with a document present. The stream is closed in every case.
	 */
	private int parseVersionCode(InputStream stream) {
		int ret = 0;
		
		try {
			DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			Document document = null;
			
			document = db.parse(stream);
			themeDocument = document.getDocumentElement();
			
			// DOM getAttribute returns an empty string for a missing attribute, which the empty
			// check below treats as version 0.
			String versoionCode = themeDocument.getAttribute("versionCode");
			if (versoionCode != null && !(versoionCode.equals(""))) {
				ret = Integer.valueOf(versoionCode);
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				stream.close();
			} catch (IOException e) {
			}
		}
		
		return ret;
	}
	
	/**
	 * Linear search by preference value; on duplicate values the first entry wins, and -1 means no
	 * entry matches.
	 */
	private int parseResourceId(String resource) {
		for(int i = 0; i < themeSkinDatas.size(); i++) {
			if(((ThemeSkinData)themeSkinDatas.get(i)).getValue().equals(resource)) {
				return i + NUM_OLD_THEME;
			}
		}
		
		return -1;
	}
	
	/**
	 * Builds the list from the Theme.xml asset, then replaces it with the private app-file copy
	 * only if that copy's version is strictly higher. For example, asset 3 and private 5 gives the
	 * private list and versionCode 5, while asset 5 and private 3 keeps the asset list with
	 * versionCode 5. If the asset cannot be opened, the outer catch skips everything else: the
	 * list stays empty and the private file is never read.
	 */
	private void loadThemeDatas() {
		themeSkinDatas = new ArrayList();
		
		try {
			int assetVersion = 0; 
			int privateVersion = 0;
			
			assetVersion = parseVersionCode(context.getAssets().open(THEME_FILE));
			
			// Version 0 means either no attribute or a failed parse, and in both cases the asset
			// entries are not loaded.
			if (themeDocument != null && (assetVersion != 0)) {
				parseThemeDatas(themeDocument, themeSkinDatas);
			}
			
			// Cleared so the check below only sees a document that came from the private file.
			themeDocument = null;
			
			try {
				// openFileInput throws when the file does not exist; the catch then sets
				// privateVersion to the field's current value, which is 0 during construction, so
				// the asset version wins.
				privateVersion = parseVersionCode(context.openFileInput(THEME_FILE));
				
				if (themeDocument != null && (privateVersion != 0) && (assetVersion < privateVersion)) {
					// Parsing goes into a fresh list, so an exception partway through leaves the
					// asset list in place.
					ArrayList themeDatas = new ArrayList();
					parseThemeDatas(themeDocument, themeDatas);
					themeSkinDatas = themeDatas;
				}
			} catch (Exception e) {
				privateVersion = versionCode;
			}
			
			versionCode = (assetVersion < privateVersion) ? privateVersion : assetVersion;
			
		} catch (Exception e) {
			
		}
		
		// The DOM is released once the entries have been copied out.
		themeDocument = null;
	}
	
	/**
	 * For each ThemeData element at any depth, reads the first text of its id, value, package, apk
	 * and animate descendants. Missing elements fall back to id 1, value "go", package
	 * "com.jb.mms", apk null and animate true. An element with no child text throws a
	 * NullPointerException, which reaches the caller and stops the whole parse.
	 */
	private void parseThemeDatas(Element root, ArrayList themeDatas) {
		NodeList datas = root.getElementsByTagName("ThemeData");
		if (datas != null) {
			for (int i = 0; i < datas.getLength(); i++) {
				Element themeData = (Element) datas.item(i);
				ThemeSkinData themeSkinData = new ThemeSkinData();
				
				NodeList nodes = themeData.getElementsByTagName("id");
				if (nodes != null && (nodes.getLength() > 0)) {
					themeSkinData.setId(Integer.valueOf(((Element) nodes.item(0)).getFirstChild().getNodeValue()));
				} else {
					themeSkinData.setId(1);
				}
				
				nodes = themeData.getElementsByTagName("value");
				if (nodes != null && (nodes.getLength() > 0)) {
					themeSkinData.setValue(((Element) nodes.item(0)).getFirstChild().getNodeValue());
				} else {
					themeSkinData.setValue(SKIN_VALUES[1]);
				}
				
				nodes = themeData.getElementsByTagName("package");
				if (nodes != null && (nodes.getLength() > 0)) {
					themeSkinData.setPackageName(((Element) nodes.item(0)).getFirstChild().getNodeValue());
				} else {
					themeSkinData.setPackageName(SKIN_PACKAGES[1]);
				}
				
				nodes = themeData.getElementsByTagName("apk");
				if (nodes != null && (nodes.getLength() > 0)) {
					themeSkinData.setApk(((Element) nodes.item(0)).getFirstChild().getNodeValue());
				} else {
					themeSkinData.setApk(SKIN_APKS[SKIN_GO]);
				}
				
				// The icon is the "theme_icon" drawable of the theme's own package. If the package
				// is not installed, a built-in icon is chosen by value: "spring", "valentine", or
				// the general one.
				try {
					Context c = context.createPackageContext(themeSkinData.getPackageName(),
							Context.CONTEXT_IGNORE_SECURITY);			
					int drawableId = c.getResources().getIdentifier(THEME_ICON_ID, "drawable", c.getPackageName());
					// getIdentifier returns 0 when the package has no such drawable.
					if (drawableId == 0) {
						themeSkinData.setIcon(context.getResources().getDrawable(R.drawable.theme_list_item_drawable_theme_general));
					} else {
						themeSkinData.setIcon(c.getResources().getDrawable(drawableId));
					}
	            } catch (NameNotFoundException e1) {
	            	if (themeSkinData.getValue().equals("spring")) {
	            		themeSkinData.setIcon(context.getResources().getDrawable(R.drawable.theme_list_item_drawable_theme_spring));
	            	}else if(themeSkinData.getValue().equals("valentine")){
	            		themeSkinData.setIcon(context.getResources().getDrawable(R.drawable.theme_list_item_drawable_theme_valentine));
	            	} else {
	            		themeSkinData.setIcon(context.getResources().getDrawable(R.drawable.theme_list_item_drawable_theme_general));
					}
				}
				
				nodes = themeData.getElementsByTagName("description");
				if (nodes != null && (nodes.getLength() > 0)) {
					// Language elements are collected from the whole ThemeData entry, not only
					// from inside the description element. The description element only decides
					// whether they are read at all.
					NodeList descriptions = themeData.getElementsByTagName("language");
					for(int j = 0; j < descriptions.getLength(); j++) {
						if (descriptions.item(j).getNodeType() == Node.ELEMENT_NODE) {
							Element nameElement = (Element) descriptions.item(j);
							String content = nameElement.getFirstChild().getNodeValue();
							themeSkinData.addDecriptions(nameElement.getAttribute("name"), content);
						}
					}
				}
				
				nodes = themeData.getElementsByTagName("animate");
				if (nodes != null && (nodes.getLength() > 0)) {
					// Boolean.valueOf gives true only for "true" in any letter case, so any other
					// text turns animation off.
					themeSkinData.setIsAnimate(Boolean.valueOf(((Element) nodes.item(0)).getFirstChild().getNodeValue()));
				} else {
					themeSkinData.setIsAnimate(true);
				}
				
				themeDatas.add(themeSkinData);
			}
		}
	}
	
	/**
	 * The context is used only on the first call; later calls return the existing instance and
	 * ignore their argument.
	 */
	public static ThemeSkin getInstance(Context context) {
		if (instance == null) {
			instance = new ThemeSkin(context);
		}

		return instance;
	}
	
	public static void initThemeSkin(Context context) {
		if (instance == null) {
			instance = new ThemeSkin(context);
		}
	}
	
	/**
	 * For example, skinId 1 with type 2 gives "skin/go_smspopup.xml", and skinId 8 with type 0
	 * gives "skin/conversation_list.xml".
	 */
	@Override
	protected String getSkinFileName(int skinId, int type) {
        if (skinId < NUM_OLD_THEME) {
            return layoutFiles[skinId][type];
        } else {
            return defaultLayoutFiles[type];
        }
    }
	
	public ArrayList getThemeSkinDatas() {
		return themeSkinDatas;
	}
	
	public int getVersionCode() {
		return versionCode;
	}
	
	/**
	 * Returns true only when OLD_2011_PACKAGE is installed and its versionCode is 1 or less. If
	 * the version cannot be read, the default of 2 makes the result false.
	 */
	public boolean isExistOld2011() {
		try {
			context.createPackageContext(OLD_2011_PACKAGE, Context.CONTEXT_IGNORE_SECURITY);
		} catch (android.content.pm.PackageManager.NameNotFoundException nameNotFoundException) {
			return false;
		} catch (Exception e) {
			Loger.wf("ThemeSkin.isExistOld2011:" + e.getMessage());
			return false;
		}
		int versionCode = 2;
		try{
			PackageInfo info = context.getPackageManager().getPackageInfo(OLD_2011_PACKAGE, PackageManager.GET_ACTIVITIES);
			if(info != null){
				versionCode = info.versionCode;
			}
		}catch(Exception e){
			// version unknown, treat the package as the new one
		}		 
		return versionCode <= 1;
	}
	
	/**
	 * Creating a package context serves as the check that a package is installed. Built-in skins 0
	 * to 2 return true without any check. A skin number past the end of themeSkinDatas throws,
	 * which is logged and gives false.
	 */
	public boolean isExistSkin(int skin) {
		boolean ret = false;
		try {
			/**
			 * Skins 0 to 2 are built into the app; the others come from separate packages that must be installed.
			 */
			if((skin == SKIN_CHRI) || (skin == SKIN_2011) || (skin == SKIN_2011_2) || (skin == SKIN_2011_3)
					|| (skin >= NUM_OLD_THEME)) {
				if (skin < NUM_OLD_THEME) {
					context.createPackageContext(SKIN_PACKAGES[skin], Context.CONTEXT_IGNORE_SECURITY);
				} else {
					ThemeSkinData skinData = (ThemeSkinData)themeSkinDatas.get(skin - NUM_OLD_THEME);
					context.createPackageContext(skinData.getPackageName(), Context.CONTEXT_IGNORE_SECURITY);
				}
			}			
			ret = true;
		} catch (NameNotFoundException e) {
			
		} catch (Exception e) {
			Loger.wf("ThemeSkin.isExistSkin:" + e.getMessage());
		}
		
		return ret;
	}
	
	@Override
	public void notifySkinChanged(int skinId) {
		// Choosing the skin that is already current does nothing: no preference is written and the
		// superclass is not called.
		if (currentSkin != skinId) {
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
			Editor editor = preferences.edit();
			
			if (skinId == SKIN_IPHONE) {
				skinContext = context;
				editor.putString("pref_key_skin", SKIN_VALUES[0]);
			} else if (skinId == SKIN_GO) {
				skinContext = context;
				editor.putString("pref_key_skin", SKIN_VALUES[1]);
			} else if(skinId == SKIN_CHRI) {
				// The preference is written before the package is tried; on failure a second
				// putString to the same key replaces it, so commit stores "go".
				editor.putString("pref_key_skin", SKIN_VALUES[3]);
				try {
					skinContext = context.createPackageContext(SKIN_PACKAGES[skinId], Context.CONTEXT_IGNORE_SECURITY);
				} catch (NameNotFoundException e) {
					Loger.wf("ThemeSkin.notifySkinChanged:" + e.getMessage());
					skinId = SKIN_GO;
					editor.putString("pref_key_skin", SKIN_VALUES[1]);
					skinContext = this.context;
				} catch (Exception e) {
					Loger.wf("ThemeSkin.notifySkinChanged:" + e.getMessage());
					skinId = SKIN_GO;
					editor.putString("pref_key_skin", SKIN_VALUES[1]);
					skinContext = this.context;
				}
			}else if(skinId == SKIN_DARK){
				skinContext = context;
				editor.putString("pref_key_skin", SKIN_VALUES[2]);
			}else if (skinId == SKIN_2011) {
				editor.putString("pref_key_skin", SKIN_VALUES[4]);
				try {
					if (isExistOld2011()) {
						skinContext = context.createPackageContext(OLD_2011_PACKAGE,  Context.CONTEXT_IGNORE_SECURITY);
					} else {
						skinContext = context.createPackageContext(SKIN_PACKAGES[skinId], Context.CONTEXT_IGNORE_SECURITY);
					}
				} catch (NameNotFoundException e) {
					Loger.wf("ThemeSkin.notifySkinChanged:" + e.getMessage());
					skinId = SKIN_GO;
					editor.putString("pref_key_skin", SKIN_VALUES[1]);
					skinContext = this.context;
				} catch (Exception e) {
					Loger.wf("ThemeSkin.notifySkinChanged:" + e.getMessage());
					skinId = SKIN_GO;
					editor.putString("pref_key_skin", SKIN_VALUES[1]);
					skinContext = this.context;
				}
			}else if (skinId == SKIN_2011_2) {
				editor.putString("pref_key_skin", SKIN_VALUES[5]);
				try {
					skinContext = context.createPackageContext(SKIN_PACKAGES[skinId], Context.CONTEXT_IGNORE_SECURITY);
				} catch (NameNotFoundException e) {
					Loger.wf("ThemeSkin.notifySkinChanged:" + e.getMessage());
					skinId = SKIN_GO;
					editor.putString("pref_key_skin", SKIN_VALUES[1]);
					skinContext = this.context;
				} catch (Exception e) {
					Loger.wf("ThemeSkin.notifySkinChanged:" + e.getMessage());
					skinId = SKIN_GO;
					editor.putString("pref_key_skin", SKIN_VALUES[1]);
					skinContext = this.context;
				}
			}else if(skinId == SKIN_2011_3) {
				editor.putString("pref_key_skin", SKIN_VALUES[6]);
				try {
					skinContext = context.createPackageContext(SKIN_PACKAGES[skinId], Context.CONTEXT_IGNORE_SECURITY);
				} catch (NameNotFoundException e) {
					Loger.wf("ThemeSkin.notifySkinChanged:" + e.getMessage());
					skinId = SKIN_GO;
					editor.putString("pref_key_skin", SKIN_VALUES[1]);
					skinContext = this.context;
				} catch (Exception e) {
					Loger.wf("ThemeSkin.notifySkinChanged:" + e.getMessage());
					skinId = SKIN_GO;
					editor.putString("pref_key_skin", SKIN_VALUES[1]);
					skinContext = this.context;
				}
			}else {				
				try {
					ThemeSkinData themeSkinData = (ThemeSkinData)themeSkinDatas.get(skinId - NUM_OLD_THEME);
					editor.putString("pref_key_skin", themeSkinData.getValue());
					skinContext = context.createPackageContext(themeSkinData.getPackageName(), Context.CONTEXT_IGNORE_SECURITY);
				} catch (NameNotFoundException e) {
					Loger.wf("ThemeSkin.notifySkinChanged:" + e.getMessage());
					skinId = SKIN_GO;
					editor.putString("pref_key_skin", SKIN_VALUES[1]);
					skinContext = this.context;
				} catch (Exception e) {
					Loger.wf("ThemeSkin.notifySkinChanged:" + e.getMessage());
					skinId = SKIN_GO;
					editor.putString("pref_key_skin", SKIN_VALUES[1]);
					skinContext = this.context;
				}
			}
			
			// The preference is committed first, and only then is the skin number passed to the
			// superclass; after a failure that number is SKIN_GO, not the one requested.
			editor.commit();
			super.notifySkinChanged(skinId);
		}
	}
	
	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}
	
	/**
	 * Re-reads the private Theme.xml and replaces the list only when its version is above
	 * versionCode. For example, versionCode 5 and a file at version 6 reloads the list and sets 6.
	 * A missing file gives version 0, so nothing changes.
	 */
	public void updateThemeSkinDatas() {
		int privateVersion = 0;
		themeDocument = null;

		try {
			privateVersion = parseVersionCode(context.openFileInput(THEME_FILE));
		} catch (Exception e) {
		}
		
		// only reload when the private theme file is newer than what is loaded
		if (versionCode < privateVersion) {
			try {
				ArrayList themeDatas = new ArrayList();
				parseThemeDatas(themeDocument, themeDatas);
				themeSkinDatas = themeDatas;
			} catch (Exception e) {
				// Restores the old number so the assignment below leaves versionCode unchanged
				// while the old list is kept.
				privateVersion = versionCode;
			}
			versionCode = privateVersion;
		}
		
		themeDocument = null;
	}
}
