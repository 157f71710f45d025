/*
 * Hosts an editor for message appearance settings: a ListView of setting titles plus lazily
 * inflated panels for theme, font, background and color, all stacked in this FrameLayout. init
 * must run first, because it sets the context and inflater, builds the list and fetches the shared
 * ComposeMessagePreferenceModel. setCurrentView shows one panel at a time and hides the list, and
 * onPressBack returns to the list. The update* methods copy model values into a panel that already
 * exists. resetToDefault reloads defaults through ComposeMessagePreferenceModelUtil and notifies
 * both the model's listeners and the FrameChangeListener.
 */
package com.jb.mms.ui.preference;

import com.jb.mms.R;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jb.mms.ui.CustomDialog;
import com.jb.mms.ui.ThemeSkin;

public class ComposeMessagePreferenceSelfSetFrame extends FrameLayout {
    private ListView listView = null;
    /**
     * Package-visible like the other non-private fields, so same-package classes can reach it; it
     * stays null until init runs.
     */
    ComposeMessagePreferenceModel model = null;
    private Context context = null;
    private LinearLayout themeListLayout = null;
    private PreferenceThemeList themeList = null;
    private LayoutInflater inflater = null;
    private View currentView = null;
    FontSetContainer fontSetContainer = null;
    private FontSetContainer.IFontSetChangeListener fontSetListener = null;
    private BgColorSetContainer bgColorContainer = null;
    private BgColorSetContainer.IBgColorSetChangeListener bgColorListener = null;
    int frameState = 0;
    ColorSetContainer colorContainer = null;
    ColorSetContainer.IColorSetChangeListener colorListener = null;
    private CustomDialog dialog = null;
    private DialogInterface.OnClickListener clickListener = null;
    /**
     * Filled by initListAdapter. The update methods read indices 3 through 12, so the string array
     * needs at least 13 entries.
     */
    String[] titles = null;
    
    FrameChangeListener frameListener = null;
    private DialogInterface.OnClickListener resetListener = null;
    
    /**
     * resetToDefault fires these events in the order FRAME_RESET, RECEIVE_BUBBLE_COLOR_RESET,
     * SEND_BUBBLE_COLOR_RESET.
     */
    public interface FrameChangeListener {
        int FRAME_RESET = 1;
        int RECEIVE_BUBBLE_COLOR_RESET = 2;
        int SEND_BUBBLE_COLOR_RESET = 3;
        public void onFrameChane(int state);
    }
    
    /**
     * None of the constructors builds the UI; init must be called afterwards.
     */
    public ComposeMessagePreferenceSelfSetFrame(Context context) {
        super(context);
    }
    
    public ComposeMessagePreferenceSelfSetFrame(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ComposeMessagePreferenceSelfSetFrame(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }
    
    /**
     * Creates the color listener once; later calls keep the existing instance.
     */
    private void initColorListener() {
        if (colorListener == null) {
            colorListener = new ComposeColorChangeListener(this);
        }
    }

    /**
     * Needs listView to exist already, so it runs from createListView after the list is inflated
     * and added.
     */
    private void initListAdapter() {
        titles = getResources().getStringArray(
                R.array.ddphone_compose_edit_send_receive_set);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
                R.layout.ui_list_item, titles);
        listView.setAdapter(adapter);
    }

    private void setupListView() {
        createListView();
    }
    
    /**
     * All panels share this FrameLayout, so the previous panel is set GONE before the new one is
     * shown, and passing null shows the list again. Example: with the font panel showing,
     * setCurrentView(null) hides the font panel and makes listView visible.
     */
    final void setCurrentView(View currentView) {
        if (this.currentView != null) {
            this.currentView.setVisibility(View.GONE);
        }
        this.currentView = currentView;
        if (this.currentView != null) {
            this.currentView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
        }
    }
    
    private void createListView() {
        // inflater is null until init has set it, so this must run after that assignment.
        listView = (ListView) inflater.inflate(R.layout.theme_select, null, false);
        FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        addView(listView, lParams);
        initListAdapter();
        listView.setBackgroundColor(getResources().getColor(android.R.color.background_light));
        setListViewClickListener();
    }
    
    /**
     * Inflated once and added hidden. themeList is valid only after this first call, which
     * updateThemeSelection relies on.
     */
    final View getThemeLayout() {
        if (themeListLayout == null) {
            themeListLayout = (LinearLayout) inflater.inflate(R.layout.preference_theme_list,
                    null);
            FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT);
            addView(themeListLayout, lParams);
            themeListLayout.setVisibility(View.GONE);
            themeList = (PreferenceThemeList) themeListLayout.findViewById(R.id.theme_list);
            // Uses the context saved by init rather than getContext().
            themeList.init(context);
        }
        return themeListLayout;
    }
    
    /**
     * Inflated and added on first use. The listener is created here but attached by each
     * show*FontSetting call, with its own tag.
     */
    private View getFontSetView() {
        if (fontSetContainer == null) {
            fontSetContainer = (FontSetContainer) inflater.inflate(R.layout.preference_fontsetlayout,
                    null, false);
            addView(fontSetContainer);
            initFontSetListener();
        }
        return fontSetContainer;
    }
    
    private void initFontSetListener() {
        if (fontSetListener == null) {
            fontSetListener = new ComposeFontSettingListener(this);
        }
    }
    
    private void setListViewClickListener() {
        listView.setOnItemClickListener(new SelfSetItemClickListener(this));
    }
    
    /**
     * A single listener instance serves both buttons; it is created on first use and reused.
     */
    final void showResetDialog() {
        if (resetListener == null) {
            resetListener = new ComposeMessageConfirmListener(this);
        }
        new AlertDialog.Builder(getContext())
        .setTitle(R.string.ddphone_preference_bubbles_reset)
        .setMessage(R.string.ddphone_compose_message_set_resetall_msg)
        .setPositiveButton(R.string.ddphone_preference_bubbles_reset,
                resetListener)
                .setNegativeButton(R.string.ddphone_dialog_cancel,
                        resetListener)
                        .show();
    }
    
    /**
     * The model is emptied before the defaults for the current skin are loaded, so keys absent
     * from the asset end up unset instead of keeping the user's values. mTheme is then forced to 0
     * and listeners are notified. Only after that are the dirty flag and setIsUseSettingFile
     * cleared.
     */
    final void resetToDefault() {
        model.cleanAllData();
        // The int from getCurrentSkin is used as the model id, so any value outside 0 to 6 loads
        // compose_message.xml.
        ComposeMessagePreferenceModelUtil.setModelDefaultValue(context, ThemeSkin.getInstance(context).getCurrentSkin());
        model.setValue("mTheme", 0);
        model.notifyAllListener();
        if (frameListener != null) {
            frameListener.onFrameChane(FrameChangeListener.FRAME_RESET);
            frameListener.onFrameChane(FrameChangeListener.RECEIVE_BUBBLE_COLOR_RESET);
            frameListener.onFrameChane(FrameChangeListener.SEND_BUBBLE_COLOR_RESET);
        }
        model.setDirty(false);
        model.setIsUseSettingFile(false, context);
    }
    
    /**
     * themeList is null until getThemeLayout has been called, so calling this earlier throws
     * NullPointerException.
     */
    final void updateThemeSelection() {
        int currentThemeSelect = model.getValue("mTheme", 0);
        themeList.setCurSelect(currentThemeSelect);
    }
    
    /**
     * The first argument is true when no mBgColor is stored. Missing image paths default to null,
     * transparency to 255 and color to 0. Requires getBgColorView to have run.
     */
    final void updateBgColorView() {
        bgColorContainer.setBgCurInfo(!model.isSet("mBgColor"),
                model.getValue("mVBgImg", null),
                model.getValue("mHBgImg", null),
                model.getValue("mBgImgTran", 255),
                model.getValue("mBgColor", 0x0));
    }
    
    /**
     * Falls back to white when no bubble color is stored; requires getColorView to have run.
     */
    final void updateReceiveBgColor() {
        int currentColor = model.getValue("mReceiveMsgBgColr", Color.WHITE);
        colorContainer.setCurColor(currentColor);
        colorContainer.setTitle(titles[3]);
    }
    
    final void updateReceiveFont() {
        // Unset keys give "system" names, NORMAL style and size 20. The 50 passed with them is a
        // constant and is not read from the model.
        String packageName = model.isSet("mReceiveFontPackgeName") ? model.getValue("mReceiveFontPackgeName", "mReceiveFontPackgeName") : "system";
        String fontName = model.isSet("mReceiveFontName") ? model.getValue("mReceiveFontName", "system") : "system";
        int intStyle = model.isSet("mReceiveFontStyle") ? model.getValue("mReceiveFontStyle", Typeface.NORMAL) : Typeface.NORMAL;
        String style = ComposeMessagePreferenceModelUtil.intFontStyle2StringFontStyle(intStyle);
        int fontSize = model.isSet("mReceiveFontSize") ? model.getValue("mReceiveFontSize", 20) : 20;
        fontSetContainer.setCurFontInfo(packageName, fontName, style, fontSize, 50);
        fontSetContainer.setTitleText(titles[4]);
    }
    
    final void updateReceiveFontColor() {
        // Unlike the bubble colors, an unset font color leaves whatever color the shared container
        // last showed; only the title always changes.
        if (model.isSet("mReceiveFontColor")) {
            int currentColor = model.getValue("mReceiveFontColor", Color.BLACK);
            colorContainer.setCurColor(currentColor);
        }
        
        colorContainer.setTitle(titles[5]);
    }
    
    final void updateSendBgColor() {
        int currentColor = model.getValue("mSendMsgBgColor", Color.WHITE);
        colorContainer.setCurColor(currentColor);
        colorContainer.setTitle(titles[6]);
    }
    
    final void updateSendFont() {
        // Same mapping as updateReceiveFont over the mSend keys, titled from titles[7].
        String packageName = model.isSet("mSendFontPackgeName") ? model.getValue("mSendFontPackgeName", "mSendFontPackgeName") : "system";
        String fontName = model.isSet("mSendFontName") ? model.getValue("mSendFontName", "system") : "system";
        int intStyle = model.isSet("mSendFontStyle") ? model.getValue("mSendFontStyle", Typeface.NORMAL) : Typeface.NORMAL;
        String style = ComposeMessagePreferenceModelUtil.intFontStyle2StringFontStyle(intStyle);
        int fontSize = model.isSet("mSendFontSize") ? model.getValue("mSendFontSize", 20) : 20;
        fontSetContainer.setCurFontInfo(packageName, fontName, style, fontSize, 50);
        fontSetContainer.setTitleText(titles[7]);
    }
    
    final void updateSendFontColor() {
        if (model.isSet("mSendFontColor")) {
            int currentColor = model.getValue("mSendFontColor", Color.BLACK);
            colorContainer.setCurColor(currentColor);
        }
        colorContainer.setTitle(titles[8]);
    }
    
    final void updateDateFont() {
        // Same mapping again over the mDate keys, titled from titles[9].
        String packageName = model.isSet("mDateFontPackgeName") ? model.getValue("mDateFontPackgeName", "mDateFontPackgeName") : "system";
        String fontName = model.isSet("mDateFontName") ? model.getValue("mDateFontName", "system") : "system";
        int intStyle = model.isSet("mDateFontStyle") ? model.getValue("mDateFontStyle", Typeface.NORMAL) : Typeface.NORMAL;
        String style = ComposeMessagePreferenceModelUtil.intFontStyle2StringFontStyle(intStyle);
        int fontSize = model.isSet("mDateFontSize") ? model.getValue("mDateFontSize", 20) : 20;
        fontSetContainer.setCurFontInfo(packageName, fontName, style, fontSize, 50);
        fontSetContainer.setTitleText(titles[9]);
    }
    
    final void updateDateFontColor() {
        if (model.isSet("mDateFontColor")) {
            int currentColor = model.getValue("mDateFontColor", Color.BLACK);
            colorContainer.setCurColor(currentColor);
        }
        colorContainer.setTitle(titles[10]);
    }
    
    final void updateReceiveHyperlinkColor() {
        // An unset hyperlink color also leaves the container's previous color in place.
        if (model.isSet("mReceiveMsgHyperlinkColor")) {
            int currentColor = model.getValue("mReceiveMsgHyperlinkColor", Color.BLUE);
            colorContainer.setCurColor(currentColor);
        }
        colorContainer.setTitle(titles[11]);
    }
    
    final void updateSendHyperlinkColor() {
        if (model.isSet("mSendMsgHyperlinkColor")) {
            int currentColor = model.getValue("mSendMsgHyperlinkColor", Color.BLUE);
            colorContainer.setCurColor(currentColor);
        }

        colorContainer.setTitle(titles[12]);
    }
    
    /**
     * Always starts from the system font, NORMAL style and size 20 rather than the model's values.
     * Tag 1 marks the receive font for the shared listener, and the send and date methods pass 2
     * and 3.
     */
    final void showReceiveFontSetting() {
        String style = ComposeMessagePreferenceModelUtil.intFontStyle2StringFontStyle(Typeface.NORMAL);
        setCurrentView(getFontSetView());
        fontSetContainer.setCurFontInfo("system",
                "system", style,
                20, 50);
        fontSetContainer.setFontSetChangeListener(fontSetListener, 1);
        fontSetContainer.setTitleText(R.string.ddphone_preference_receive_font_set);
    }
    
    final void showSendFontSetting() {
        String style = ComposeMessagePreferenceModelUtil.intFontStyle2StringFontStyle(Typeface.NORMAL);
        setCurrentView(getFontSetView());
        fontSetContainer.setCurFontInfo("system",
                "system", style,
                20, 50);
        fontSetContainer.setFontSetChangeListener(fontSetListener, 2);
        fontSetContainer.setTitleText(R.string.ddphone_preference_send_font_set);
    }
    
    final void showDateFontSetting() {
        String style = ComposeMessagePreferenceModelUtil.intFontStyle2StringFontStyle(Typeface.NORMAL);
        setCurrentView(getFontSetView());
        fontSetContainer.setCurFontInfo("system",
                "system", style,
                20, 50);
        fontSetContainer.setFontSetChangeListener(fontSetListener, 3);
        fontSetContainer.setTitleText(R.string.ddphone_preference_date_font_set);
    }
    
    /**
     * Created once. The background listener is attached here, unlike the font and color listeners.
     */
    final View getBgColorView() {
        if (bgColorContainer == null) {
            bgColorContainer = (BgColorSetContainer) inflater.inflate(R.layout.preference_bgcolorlayout,
                    null, false);
            addView(bgColorContainer);
            initBgColorListener();
            bgColorContainer.setBgColorSetChangeListener(bgColorListener);
        }
        
        return bgColorContainer;
    }
    
    private void initBgColorListener() {
        bgColorListener = new ComposeBgChangeListener(this);
    }
    
    /**
     * Created once and added; the color listener is built alongside it.
     */
    final View getColorView() {
        if (colorContainer == null) {
            colorContainer = (ColorSetContainer) inflater.inflate(
                    R.layout.preference_colorlayout, null, false);
            addView(colorContainer);
            initColorListener();
        }
        return colorContainer;
    }

    /**
     * Order matters: context and inflater must be set before setupListView inflates the list and
     * adds it to this frame.
     */
    public void init(Context context, FrameChangeListener frameListener) {
        this.context = context;
        inflater = (LayoutInflater) this.context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setupListView();
        model = ComposeMessagePreferenceModel.getInstance();
        this.frameListener = frameListener;
    }
    
    /**
     * Returns true when the list is already showing, so the caller handles back itself. Otherwise
     * it returns to the list and consumes the press.
     */
    public boolean onPressBack() {
        if (currentView == null) {
            return true;
        } else {
            setCurrentView(null);
            return false;
        }
    }
}
