package com.jb.mms;

import java.util.HashSet;

import android.app.Application;

import com.jb.mms.background.BgData;
import com.jb.mms.data.Contact;
import com.jb.mms.data.ContactDataCache;
import com.jb.mms.data.ContactGroupDataCache;
import com.jb.mms.data.Conversation;
import com.jb.mms.ui.preference.ComposeMessagePreferenceModel;
import com.jb.mms.ui.security.LockPatternUtils;
import com.jb.mms.util.DownloadManager;
import com.jb.mms.util.DraftCache;
import com.jb.mms.util.MmsGlobalResource;
import com.jb.mms.util.SmileyParser;

/**
 * The application: it runs the one-time start-up of the app's shared caches and holds the
 * numbers whose messages this app sent itself.
 */
public class MmsApp extends Application {
    private static MmsApp sMmsApp;

    /** Numbers the app itself sent a message to; SmsSingleRecipientSender locks on it. */
    public final HashSet<String> mNumbersHaveMsgSent = new HashSet<String>();
    /** Sends still allowed to an address that is not in mNumbersHaveMsgSent. */
    public int mResentFlag;

    public static MmsApp getApplication() {
        return sMmsApp;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sMmsApp = this;
        new MmsAppStartupTask(this).run();
    }

    /** The shared caches that the screens read: contacts, threads, drafts, downloads, the picker's. */
    void prepareStartup() {
        MmsGlobalResource.init(this);
        BgData.init();
        Contact.init(this);
        Conversation.init(this);
        DraftCache.init(this);
        DownloadManager.init(this);
        ContactDataCache.init(this, getContentResolver());
        ContactGroupDataCache.init(this, getContentResolver());
    }

    /** What reads the app's resources and settings: smileys, the list's and compose looks, the lock. */
    void completeStartup() {
        SmileyParser.init(this);
        MmsConfig.init(this);
        LockPatternUtils.init();
        ComposeMessagePreferenceModel composeLook = ComposeMessagePreferenceModel.getInstance();
        if (composeLook.getIsUseSettingFile(this)) {
            composeLook.loadUserSelectSetting(this);
        }
    }
}
