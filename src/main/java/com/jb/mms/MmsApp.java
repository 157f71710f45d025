package com.jb.mms;

import java.util.HashSet;

import android.app.Application;

import com.jb.mms.background.BgData;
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

    /** The shared resources that the caches and screens read. */
    void prepareStartup() {
        MmsGlobalResource.init(this);
        BgData.init();
    }

    /** What reads the app's resources: the smiley table. */
    void completeStartup() {
        SmileyParser.init(this);
    }
}
