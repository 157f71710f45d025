package com.jb.mms;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.jb.mms.ui.ThemeSkin;
import com.jb.mms.ui.preference.ConversationItemSelfData;
import com.jb.mms.ui.preference.ConversationPreferenceModel;
import com.jb.mms.ui.preference.ConversationPreferenceModelUtil;
import com.jb.mms.ui.preference.SelfPreferenceUtil;
import com.jb.mms.util.Loger;

/**
 * App-wide settings. Holds the look of the conversation list: either the skin's default look or
 * a saved self set chosen by name; the choice is kept in the default SharedPreferences.
 */
public class MmsConfig {
    private static final String TAG = "MmsConfig";
    private static final String KEY_USE_DEFAULT_SHOW = "pref_key_conlist_use_default_show";
    private static final String KEY_SELF_SET_NAME = "pref_key_conlist_self_set_name";

    /** True while the list uses the skin's default look rather than a saved self set. */
    public static boolean mIsConListUseDefaultShow = true;
    /** The look in use: the skin default or the loaded self set. */
    public static ConversationPreferenceModel mConversationListSetDataModel;
    /** Name of the self set in use, null with the default look. */
    public static String mConListCurSelfSetName;
    /** Fonts, colours and head-image flag built from a model for the list items. */
    public static ConversationItemSelfData mConListItemSelfData;

    /**
     * Loads the persisted choice and the look it names; a self set that can no longer be read
     * falls back to the skin default.
     */
    public static void init(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        mIsConListUseDefaultShow = prefs.getBoolean(KEY_USE_DEFAULT_SHOW, true);
        mConListCurSelfSetName = prefs.getString(KEY_SELF_SET_NAME, null);
        if (!mIsConListUseDefaultShow && mConListCurSelfSetName != null) {
            initConListSelfSetInfo(context, mConListCurSelfSetName);
        }
        if (mIsConListUseDefaultShow || mConversationListSetDataModel == null) {
            mIsConListUseDefaultShow = true;
            mConListCurSelfSetName = null;
            initDefaultConListData(context, ThemeSkin.getInstance(context).getCurrentSkin());
        }
    }

    public static void setIsUseDefaultShow(boolean useDefault, String name, Context context) {
        mIsConListUseDefaultShow = useDefault;
        mConListCurSelfSetName = name;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
                .edit();
        editor.putBoolean(KEY_USE_DEFAULT_SHOW, useDefault);
        editor.putString(KEY_SELF_SET_NAME, name);
        editor.commit();
    }

    /**
     * Loads the saved self set of this name into mConversationListSetDataModel; if it cannot be
     * read the model is left as it was.
     */
    public static void initConListSelfSetInfo(Context context, String name) {
        ConversationPreferenceModel model = new ConversationPreferenceModel();
        if (ConversationPreferenceModelUtil.readConversationSelfData(model, context, name)) {
            mConversationListSetDataModel = model;
        } else {
            Loger.w(TAG, "initConListSelfSetInfo: cannot read self set " + name);
        }
    }

    /**
     * The default look of this skin (its assets' default_value/*_conversation_list.xml).
     */
    public static void initDefaultConListData(Context context, int skin) {
        mConversationListSetDataModel = ConversationPreferenceModelUtil.getDefaultValue(context,
                skin);
    }

    /**
     * Builds mConListItemSelfData from the model. The callers pass an Activity, which loading the
     * typefaces needs; with any other context the items keep their own typefaces.
     */
    public static void initSelfItemDataFromMode(ConversationPreferenceModel model,
            Context context) {
        if (model == null) {
            return;
        }
        ConversationItemSelfData data = new ConversationItemSelfData();
        Activity activity = context instanceof Activity ? (Activity) context : null;
        try {
            data.mFromTypeface = SelfPreferenceUtil.getFromTypeFace(model, activity);
            data.mDateContentTypeface = SelfPreferenceUtil.getDateContentTypeFace(model, activity);
        } catch (Exception e) {
            // A font package that is gone is reported as its checked exception.
            Loger.w(TAG, "initSelfItemDataFromMode: font not loaded " + e);
        }
        data.mFromFontStyle = SelfPreferenceUtil.getFromFontStyle(model);
        data.mFromFontSize = model.getFromFontSize();
        data.mFromFontColor = model.getFromTextColor();
        data.mDateContentFontStyle = SelfPreferenceUtil.getDateContentFontStyle(model);
        data.mDateContentFontSize = model.getDateContentFontSize();
        data.mDateContentFontColor = model.getDateContentTextColor();
        data.mIsShowHeadImg = model.isShowHeadImg();
        mConListItemSelfData = data;
    }

    /**
     * No SMS-to-email gateway is configured.
     */
    public static String getEmailGateway() {
        return null;
    }
}
