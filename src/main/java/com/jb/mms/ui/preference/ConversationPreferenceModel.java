/*
 * Holds the appearance settings of a conversation list and a static registry of listeners that are
 * told about them. The settings are background image paths, color and value; head-image and
 * divider flags; and font package, name, style, size and colors for the "from" text and the
 * date/content text. Values go in through the setters and come out through the getters, and a
 * model can be copied with cloneDataMode or compared with isAllTheSame. The two text color getters
 * build Android ColorStateList objects lazily and rebuild them only after a color setter has
 * marked them stale. The listener list is static, so every instance shares it; callers register,
 * then either push a model with updateDataListenerSelfData or ask for a reset with
 * resetDataListeners.
 */
package com.jb.mms.ui.preference;

import android.content.res.ColorStateList;

import java.util.ArrayList;

public class ConversationPreferenceModel{
	
	/**
	 * Maximum font sizes for the "from" and date/content text, exposed as constants; the size
	 * setters in this class store any value without checking against them.
	 */
	public static final int mFromFontMaxSize = 30;
	public static final int mDateContentFontMaxSize = 20;
	
	/**
	 * Key-name strings, one per setting, each spelling the matching field name; the 22 keys cover
	 * exactly the fields that isAllTheSame compares.
	 */
	public static final String mIsUseBgImg_Name = "isUseBgImg";
	public static final String mIsShowHeadImg_Name = "isShowHeadImg";
	
	public static final String mVBgImgPath_Name = "vBgImgPath";
	public static final String mHBgImgPath_Name = "hBgImgPath";
	public static final String mBgColor_Name = "bgColor";
	public static final String mBgTranValue_Name = "bgTranValue";
	
	public static final String mFromFontPackagePath_Name = "fromFontPackagePath";
	public static final String mFromFontPackageName_Name = "fromFontPackageName";
	public static final String mFromFontNamePath_Name = "fromFontNamePath";
	public static final String mFromFontName_Name = "fromFontName";
	public static final String mFromFontStyle_Name = "fromFontStyle";
	public static final String mFromFontSize_Name = "fromFontSize";
	public static final String mFromDefaultColor_Name = "fromDefaultColor";
	
	public static final String mDateContentFontPackagePath_Name = "dateContentFontPackagePath";
	public static final String mDateContentFontPackageName_Name = "dateContentFontPackageName";
	public static final String mDateContentFontPath_Name = "dateContentFontPath";
	public static final String mDateContentFontName_Name = "dateContentFontName";
	public static final String mDateContentFontStyle_Name = "dateContentFontStyle";
	public static final String mDateContentFontSize_Name = "dateContentFontSize";
	public static final String mDateContentDefaultColor_Name = "dateContentDefaultColor";
	
	public static final String mDividerLineColor_Name = "dividerLineColor";
	public static final String mIsDividerImg_Name = "isDividerImg";
	
	/**
	 * Raw static list shared by all instances, with an initial capacity of 1; the casts in the
	 * notify loops rely on it holding only IConversationListSelfDataChange objects.
	 */
	public static ArrayList mConversationListListenes = new ArrayList(1);
	
	/**
	 * Callback for listeners: one method receives a whole model, the other is asked to return to
	 * the default theme and is given no model.
	 */
	public interface IConversationListSelfDataChange{
		public void conversationListSelfDataChange(ConversationPreferenceModel model);
		public void resetDefaultTheme();
	}
	
	/**
	 * Null listeners are dropped here, so the notify loops never call through null; duplicates are
	 * not checked, so a listener added twice is called twice per notification.
	 */
	public static void addConversationListDataChangeListener(IConversationListSelfDataChange change){
		if(change != null){
			mConversationListListenes.add(change);
		}
	}
	
	/**
	 * ArrayList.remove drops only the first equal entry, so a listener that was never added, or
	 * null, leaves the list unchanged.
	 */
	public static void removerConversationListDataChangeListener(IConversationListSelfDataChange change){
		if(mConversationListListenes != null){
			mConversationListListenes.remove(change);
		}
	}
	
	/**
	 * Calls each registered listener in registration order and hands every one the same model
	 * instance rather than a copy. The size is read once before the loop.
	 */
	public static void updateDataListenerSelfData(ConversationPreferenceModel model){
		int size = mConversationListListenes.size();
		for(int i = 0; i < size; i++){
			IConversationListSelfDataChange ic = (IConversationListSelfDataChange)mConversationListListenes.get(i);
			ic.conversationListSelfDataChange(model);
		}
	}
	
	/**
	 * Same traversal as updateDataListenerSelfData, but each listener gets resetDefaultTheme
	 * instead of a model.
	 */
	public static void resetDataListeners(){
		int size = mConversationListListenes.size();
		for(int i = 0; i < size; i++){
			IConversationListSelfDataChange icon = (IConversationListSelfDataChange)mConversationListListenes.get(i);
			icon.resetDefaultTheme();
		}
	}

	/**
	 * Instance defaults: no background image, white background (0xffffffff), value 255, and the
	 * head-image and divider-image flags off.
	 */
	private boolean useBgImg = false;
	private String vBgImgPath = null;
	private String hBgImgPath = null;
	private int bgTranValue = 255;
	private int bgColor = 0xffffffff;
	private boolean showHeadImg = false;
	
	private String fromFontPackagePath = null;
	/**
	 * "from" font defaults: package "system", name "DEFAULT", style "NORMAL", size 18 and white;
	 * both paths stay null until set.
	 */
	private String fromFontPackageName = "system";
	private String fromFontNamePath = null;
	private String fromFontName = "DEFAULT";
	private String fromFontStyle = "NORMAL";
	private int fromFontSize = 18;
	private int fromDefaultColor = 0xffffffff;
	
	private String dateContentFontPackagePath = null;
	private String dateContentFontPackageName = "system";
	private String dateContentFontPath = null;
	/**
	 * The date/content font name defaults to "system", whereas the "from" font name defaults to
	 * "DEFAULT".
	 */
	private String dateContentFontName = "system";
	private String dateContentFontStyle = "NORMAL";
	private int dateContentFontSize = 18;
	private int dateContentDefaultColor = 0xffffffff;
	
	private int dividerLineColor = 0xffffffff;
	private boolean dividerImg = false;
	
	/**
	 * Lazily built caches; each stays null until its getter first runs.
	 */
	private ColorStateList fromTextColor = null;
	private ColorStateList dateContentTextColor = null;
	
	// set when the cached ColorStateList has to be rebuilt
	private boolean fromTextColorStale = false;
	private boolean dateContentTextColorStale = false;
	
	/**
	 * Colors for the focused, pressed and selected states. They feed only the ColorStateList
	 * builders and cloneDataMode, not isAllTheSame.
	 */
	private int selFromFontColor = 0xffffffff;
	private int selDateContentFontColor = 0xffffffff;
	
	/**
	 * Both flags start true, so the first call to either color getter builds its list.
	 */
	public ConversationPreferenceModel(){
		dateContentTextColorStale = true;
		fromTextColorStale = true;
	}
	
	public boolean isUseBgImg() {
		return useBgImg;
	}

	public void setIsUseBgImg(boolean useBgImg) {
		this.useBgImg = useBgImg;
	}

	public String getVBgImgPath() {
		return vBgImgPath;
	}

	public void setVBgImgPath(String bgImgPath) {
		this.vBgImgPath = bgImgPath;
	}

	public String getHBgImgPath() {
		return hBgImgPath;
	}

	public void setHBgImgPath(String bgImgPath) {
		this.hBgImgPath = bgImgPath;
	}

	public int getBgTranValue() {
		return bgTranValue;
	}

	public void setBgTranValue(int bgTranValue) {
		this.bgTranValue = bgTranValue;
	}

	public int getBgColor() {
		return bgColor;
	}

	public void setBgColor(int bgColor) {
		this.bgColor = bgColor;
	}

	public boolean isShowHeadImg() {
		return showHeadImg;
	}

	public void setIsShowHeadImg(boolean showHeadImg) {
		this.showHeadImg = showHeadImg;
	}

	public String getFromFontPackagePath() {
		return fromFontPackagePath;
	}

	public void setFromFontPackagePath(String fromFontPackagePath) {
		this.fromFontPackagePath = fromFontPackagePath;
	}

	public String getFromFontPackageName() {
		return fromFontPackageName;
	}

	public void setFromFontPackageName(String fromFontPackageName) {
		this.fromFontPackageName = fromFontPackageName;
	}

	public String getFromFontNamePath() {
		return fromFontNamePath;
	}

	public void setFromFontNamePath(String fromFontNamePath) {
		this.fromFontNamePath = fromFontNamePath;
	}

	public String getFromFontName() {
		return fromFontName;
	}

	public void setFromFontName(String fromFontName) {
		this.fromFontName = fromFontName;
	}

	public String getFromFontStyle() {
		return fromFontStyle;
	}

	public void setFromFontStyle(String fromFontStyle) {
		this.fromFontStyle = fromFontStyle;
	}

	public int getFromFontSize() {
		return fromFontSize;
	}

	public void setFromFontSize(int fromFontSize) {
		this.fromFontSize = fromFontSize;
	}

	public int getDefaultFromTextColor() {
		return fromDefaultColor;
	}
	
	/**
	 * Returns the cached list and rebuilds it when it is null or stale. The flag is cleared before
	 * the build, so a later setter call can mark it stale again; repeated calls with no color
	 * change in between return the same object.
	 */
	public ColorStateList getFromTextColor(){
		if(fromTextColor == null || fromTextColorStale){
			fromTextColorStale = false;
			buildFromTextColor();
		}
		return fromTextColor;
	}
	
	/**
	 * ColorStateList uses the first state spec that matches, so the three highlight states must
	 * come before the catch-all. The last spec holds only 0 and matches any state, giving
	 * fromDefaultColor. Example: a pressed view that is not focused skips spec 0, matches spec 1
	 * and gets selFromFontColor.
	 */
	private void buildFromTextColor(){
		fromTextColor = null;
        int[][] states = new int[4][];
        int[] colors = new int[4];
        states[0] = new int[] {android.R.attr.state_focused, 0};
        colors[0] = selFromFontColor;
        states[1] = new int[] {android.R.attr.state_pressed, 0};
        colors[1] = selFromFontColor;
        states[2] = new int[] {android.R.attr.state_selected, 0};
        colors[2] = selFromFontColor;
        states[3] = new int[] {0};
        colors[3] = fromDefaultColor;
        fromTextColor = new ColorStateList(states, colors);
	}

	/**
	 * Marks the cache stale only when the value actually changes, so setting the same color again
	 * keeps the already built list.
	 */
	public void setFromDefaultColor(int fromDefaultColor) {
		if(this.fromDefaultColor != fromDefaultColor){
			this.fromDefaultColor = fromDefaultColor;
			fromTextColorStale = true;
		}
		
	}
	
	/**
	 * Marks the cache stale on every call, even when the value is unchanged.
	 */
	public void setSelFromFontcolor(int selFromFontColor){
		this.selFromFontColor = selFromFontColor;
		fromTextColorStale = true;
	}

	public String getDateContentFontPackagePath() {
		return dateContentFontPackagePath;
	}

	public void setDateContentFontPackagePath(String dateContentFontPackagePath) {
		this.dateContentFontPackagePath = dateContentFontPackagePath;
	}

	public String getDateContentFontPackageName() {
		return dateContentFontPackageName;
	}

	public void setDateContentFontPackageName(String dateContentFontPackageName) {
		this.dateContentFontPackageName = dateContentFontPackageName;
	}

	public String getDateContentFontPath() {
		return dateContentFontPath;
	}

	public void setDateContentFontPath(String dateContentFontPath) {
		this.dateContentFontPath = dateContentFontPath;
	}

	public String getDateContentFontName() {
		return dateContentFontName;
	}

	public void setDateContentFontName(String dateContentFontName) {
		this.dateContentFontName = dateContentFontName;
	}

	public String getDateContentFontStyle() {
		return dateContentFontStyle;
	}

	public void setDateContentFontStyle(String dateContentFontStyle) {
		this.dateContentFontStyle = dateContentFontStyle;
	}

	public int getDateContentFontSize() {
		return dateContentFontSize;
	}

	public void setDateContentFontSize(int dateContentFontSize) {
		this.dateContentFontSize = dateContentFontSize;
	}

	public int getDefaultDateContentTextColor() {
		return dateContentDefaultColor;
	}
	
	/**
	 * Same lazy rebuild rule as getFromTextColor, using the date/content colors.
	 */
	public ColorStateList getDateContentTextColor(){
		if(dateContentTextColor == null || dateContentTextColorStale){
			dateContentTextColorStale = false;
			buildDateContentTextColor();
		}
		return dateContentTextColor;
	}
	
	/**
	 * Mirrors buildFromTextColor: focused, pressed and selected map to selDateContentFontColor,
	 * and any other state to dateContentDefaultColor.
	 */
	private void buildDateContentTextColor(){
		dateContentTextColor = null;
        int[][] states = new int[4][];
        int[] colors = new int[4];
        states[0] = new int[] {android.R.attr.state_focused, 0};
        colors[0] = selDateContentFontColor;
        states[1] = new int[] {android.R.attr.state_pressed, 0};
        colors[1] = selDateContentFontColor;
        states[2] = new int[] {android.R.attr.state_selected, 0};
        colors[2] = selDateContentFontColor;
        states[3] = new int[] {0};
        colors[3] = dateContentDefaultColor;
        dateContentTextColor = new ColorStateList(states, colors);
	}

	/**
	 * Marks the cache stale only on a real change, as setFromDefaultColor does.
	 */
	public void setDateContentDefaultColor(int dateContentDefaultColor) {
		if(this.dateContentDefaultColor != dateContentDefaultColor){
			this.dateContentDefaultColor = dateContentDefaultColor;
			dateContentTextColorStale = true;
		}
		
	}
	
	public void setSelDateContentFontcolor(int selDateContentFontColor){
		this.selDateContentFontColor = selDateContentFontColor;
		dateContentTextColorStale = true;
	}

	public int getDividerLineColor() {
		return dividerLineColor;
	}

	public void setDividerLineColor(int dividerLineColor){
		this.dividerLineColor = dividerLineColor;
	}

	public boolean isDividerImg() {
		return dividerImg;
	}

	public void setIsDividerImg(boolean dividerImg) {
		this.dividerImg = dividerImg;
	}
	
	/**
	 * Builds a new model through the setters, copying all 22 keyed settings plus both selected
	 * colors. The copy's constructor sets its own stale flags, so it builds its own
	 * ColorStateLists on demand and shares no cache with this model. String settings are shared by
	 * reference, and the static listener list is left alone.
	 */
	public ConversationPreferenceModel cloneDataMode(){
		ConversationPreferenceModel model = new ConversationPreferenceModel();
		model.setIsUseBgImg(useBgImg);
		model.setVBgImgPath(vBgImgPath);
		model.setHBgImgPath(hBgImgPath);
		model.setBgTranValue(bgTranValue);
		model.setBgColor(bgColor);
		model.setIsShowHeadImg(showHeadImg);
		model.setFromFontPackagePath(fromFontPackagePath);
		model.setFromFontPackageName(fromFontPackageName);
		model.setFromFontNamePath(fromFontNamePath);
		model.setFromFontName(fromFontName);
		model.setFromFontStyle(fromFontStyle);
		model.setFromFontSize(fromFontSize);
		// setFromDefaultColor only flags a differing value, but the copy's flag is already true
		// from its constructor, so the copied color is still used on its first build.
		model.setFromDefaultColor(fromDefaultColor);
		model.setSelFromFontcolor(selFromFontColor);
		model.setDateContentFontPackagePath(dateContentFontPackagePath);
		model.setDateContentFontPackageName(dateContentFontPackageName);
		model.setDateContentFontPath(dateContentFontPath);
		model.setDateContentFontName(dateContentFontName);
		model.setDateContentFontStyle(dateContentFontStyle);
		model.setDateContentFontSize(dateContentFontSize);
		model.setDateContentDefaultColor(dateContentDefaultColor);
		model.setSelDateContentFontcolor(selDateContentFontColor);
		model.setDividerLineColor(dividerLineColor);
		model.setIsDividerImg(dividerImg);
		
		return model;
	}
	
	/**
	 * Compares this model with m setting by setting over the 22 keyed settings and returns false
	 * at the first difference; a null m gives false. Selected colors and cached lists are not
	 * compared, so two models that differ only in highlight color count as the same.
	 */
	public boolean isAllTheSame(ConversationPreferenceModel m){
		if(m == null){
			return false;
		}
		if(m.isUseBgImg() != useBgImg){
			return false;
		}
		// Each string pair takes two checks. If m's value is null and ours is not, the result is
		// false. If m's value is set, it must equal ours, and equals(null) is false. Both null
		// passes. Example: m "system" against our null fails the second check.
		if(m.getVBgImgPath() == null && vBgImgPath != null){
			return false;
		}
		if(m.getVBgImgPath() != null && !m.getVBgImgPath().equals(vBgImgPath)){
			return false;
		}
		if(m.getHBgImgPath() == null && hBgImgPath != null){
			return false;
		}
		if(m.getHBgImgPath() != null && !m.getHBgImgPath().equals(hBgImgPath)){
			return false;
		}
		if(m.getBgTranValue() != bgTranValue){
			return false;
		}
		if(m.getBgColor() != bgColor){
			return false;
		}
		
		if(m.isShowHeadImg() != showHeadImg){
			return false;
		}
		if(m.getFromFontPackagePath() == null && fromFontPackagePath != null){
			return false;
		}
		if(m.getFromFontPackagePath() != null && !m.getFromFontPackagePath().equals(fromFontPackagePath)){
			return false;
		}
		if(m.getFromFontPackageName() == null && fromFontPackageName != null){
			return false;
		}
		if(m.getFromFontPackageName() != null && !m.getFromFontPackageName().equals(fromFontPackageName)){
			return false;
		}
		if(m.getFromFontNamePath() == null && fromFontNamePath != null){
			return false;
		}
		if(m.getFromFontNamePath() != null && !m.getFromFontNamePath().equals(fromFontNamePath)){
			return false;
		}
		if(m.getFromFontName() == null && fromFontName != null){
			return false;
		}
		if(m.getFromFontName() != null && !m.getFromFontName().equals(fromFontName)){
			return false;
		}
		if(m.getFromFontStyle() == null && fromFontStyle != null){
			return false;
		}
		if(m.getFromFontStyle() != null && !m.getFromFontStyle().equals(fromFontStyle)){
			return false;
		}
		// Numeric and color settings are compared directly with !=.
		if(m.getFromFontSize() != fromFontSize){
			return false;
		}
		if(m.getDefaultFromTextColor() != fromDefaultColor){
			return false;
		}
		if(m.getDateContentFontPackagePath() == null && dateContentFontPackagePath != null){
			return false;
		}
		if(m.getDateContentFontPackagePath() != null && !m.getDateContentFontPackagePath().equals(dateContentFontPackagePath)){
			return false;
		}
		if(m.getDateContentFontPackageName() == null && dateContentFontPackageName != null){
			return false;
		}
		if(m.getDateContentFontPackageName() != null && !m.getDateContentFontPackageName().equals(dateContentFontPackageName)){
			return false;
		}
		if(m.getDateContentFontPath() == null && dateContentFontPath != null){
			return false;
		}
		if(m.getDateContentFontPath() != null && !m.getDateContentFontPath().equals(dateContentFontPath)){
			return false;
		}
		if(m.getDateContentFontName() == null && dateContentFontName != null){
			return false;
		}
		if(m.getDateContentFontName() != null && !m.getDateContentFontName().equals(dateContentFontName)){
			return false;
		}
		if(m.getDateContentFontStyle() == null && dateContentFontStyle != null){
			return false;
		}
		if(m.getDateContentFontStyle() != null && !m.getDateContentFontStyle().equals(dateContentFontStyle)){
			return false;
		}
		if(m.getDateContentFontSize() != dateContentFontSize){
			return false;
		}
		if(m.getDefaultDateContentTextColor() != dateContentDefaultColor){
			return false;
		}
		
		// The divider settings are checked last; reaching the return below means all 22 settings
		// matched.
		if(m.getDividerLineColor() != dividerLineColor){
			return false;
		}
		if(m.isDividerImg() != dividerImg){
			return false;
		}
		
		return true;
	}
}
