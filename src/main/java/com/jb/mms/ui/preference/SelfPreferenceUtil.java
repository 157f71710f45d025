/*
 * Turns the conversation font settings held in ConversationPreferenceModel into Android Typeface
 * objects and style constants. Style strings and system font names map to Typeface constants, and
 * null or unrecognised input gives -1 or null. A font from another package is loaded from that
 * application's assets through PackageManager. If the package is not found, NameNotFoundException
 * is rethrown through an unchecked helper; other load failures give null.
 */
package com.jb.mms.ui.preference;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;

public class SelfPreferenceUtil {
	/**
	 * Equals the -1 that the style lookups return when there is no style or it is unrecognised, so
	 * callers can compare against it.
	 */
	public static final int mInvalidFontStyle = -1;

	public static int getDateContentFontStyle(
			ConversationPreferenceModel preferenceModel) {
		int fontStyle = -1;
		// The model is not checked for null here, so a null model throws NullPointerException.
		String style = preferenceModel.getDateContentFontStyle();
		fontStyle = getFontStyleIntValue(style);
		return fontStyle;
	}
	/**
	 * Matching is exact and case-sensitive, so "bold" gives -1 rather than Typeface.BOLD.
	 */
	public static int getFontStyleIntValue(String style) {
		int fontStyle = -1 ;
		if(null == style){
			return fontStyle;
		}
		
		if(style.equals("BOLD")){
			fontStyle = Typeface.BOLD;
		}else if(style.equals("ITALIC")){
			fontStyle = Typeface.ITALIC;
		}else if(style.equals("BOLD_ITALIC")){
			fontStyle = Typeface.BOLD_ITALIC;
		}else if(style.equals("NORMAL")){
			fontStyle = Typeface.NORMAL;
		}
		return fontStyle;
	}

	/**
	 * 
	 * @param preferenceModel
	 *            SharePreerence 的模型
	 * @return 返回发信人姓名字体风格
	 */
	public static int getFromFontStyle(
			ConversationPreferenceModel preferenceModel) {
		int fontStyle = -1;
		String style = preferenceModel.getFromFontStyle();
		fontStyle = getFontStyleIntValue(style);
		return fontStyle;
	}

	/**
	 * 
	 * @param preferenceModel
	 *            SharePreerence 的模型
	 * @return 返回发信人姓名字体
	 */
	public static Typeface getFromTypeFace(
			ConversationPreferenceModel preferenceModel, Activity activity)
			throws PackageManager.NameNotFoundException {
		if (null == preferenceModel || null == activity) {
			return null;
		}
		Typeface face = null;
		String packagePath = preferenceModel.getFromFontPackagePath();
		String packageName = preferenceModel.getFromFontPackageName();
		String fontNamePath = preferenceModel.getFromFontNamePath();

		String fontName = preferenceModel.getFromFontName();
		// A null package name or "system" selects a built-in font by name. Otherwise the asset at
		// fontNamePath is loaded from the application looked up by packagePath. The package name
		// only decides which branch is taken.
		if (null == packageName || packageName.equals("system")) {
			face = getTypeFace(fontName);
		} else {
			try {

				Resources resources = activity.getPackageManager()
						.getResourcesForApplication(packagePath);
				face = Typeface.createFromAsset(resources.getAssets(),
						fontNamePath);
			} catch (PackageManager.NameNotFoundException e) {
				// A package that is not installed escapes as its checked exception. Any other
				// failure, such as a missing asset, leaves the result null.
				throw rethrow(e);
			} catch (Exception e) {
			}
		}

		return face;
	}

	/**
	 * A name that is not matched, such as lowercase "serif", returns null rather than
	 * Typeface.DEFAULT.
	 */
	public static Typeface getTypeFace(String fontName) {
		Typeface typeface = null;
		if(null == fontName){
			return typeface;
		}
		
		if (fontName.equals("MONOSPACE")) {
			typeface = Typeface.MONOSPACE;
		} else if (fontName.equals("SANS_SERIF")) {
			typeface = Typeface.SANS_SERIF;
		} else if (fontName.equals("SERIF")) {
			typeface = Typeface.SERIF;
		} else if(fontName.equals("DEFAULT")){
			typeface = Typeface.DEFAULT ;
		}
		return typeface;
	}

	public static Typeface getDateContentTypeFace(
			ConversationPreferenceModel preferenceModel, Activity activity)
			throws PackageManager.NameNotFoundException {
		Typeface face = null;
		if (null == preferenceModel || null == activity) {
			return null;
		}
		String packagePath = preferenceModel.getDateContentFontPackagePath();
		String packageName = preferenceModel.getDateContentFontPackageName();
		String fontNamePath = preferenceModel.getDateContentFontPath();

		String fontName = preferenceModel.getDateContentFontName();

		// Same branching as the sender-name typeface, but it reads the date/content fields of the
		// model.
		if (null == packageName || packageName.equals("system")) {
			face = getTypeFace(fontName);
		} else {
			try {

				Resources resources = activity.getPackageManager()
						.getResourcesForApplication(packagePath);
				face = Typeface.createFromAsset(resources.getAssets(),
						fontNamePath);
			} catch (PackageManager.NameNotFoundException e) {
				throw rethrow(e);
			} catch (Exception e) {
			}
		}

		return face;

	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast is erased at runtime, so the same exception object is thrown unchanged. The
		// method never returns; its RuntimeException return type lets callers write throw
		// rethrow(e).
		throw (T) thrown;
	}
}
