package com.jb.mms;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.jb.mms.data.Contact;
import com.jb.mms.data.ContactDataCache;
import com.jb.mms.data.ContactGroupDataCache;
import com.jb.mms.data.RecentCallDataCache;
import com.jb.mms.data.Conversation;
import com.jb.mms.data.SyncDBHelper;
import com.jb.mms.preference.CustomPreference;
import com.jb.mms.privacy.ISecurityAndPrivacy;
import com.jb.mms.ui.ConversationList;
import com.jb.mms.ui.NightModeBrightness;
import com.jb.mms.ui.ThemeSkin;
import com.jb.mms.ui.preference.ComposeMessagePreferenceModel;
import com.jb.mms.ui.preference.ConversationPreferenceModel;
import com.jb.mms.ui.preference.SignModel;
import com.jb.mms.ui.preference.notification.NotifyModel;
import com.jb.mms.util.DownloadManager;
import com.jb.mms.versionUpdate.VersionUpdate;
import com.jb.mms.util.DraftCache;
import com.jb.stubs.HostStubs;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test helper: fresh host stores with the app's caches read from them again, and a wait for the
 * app's background queries.
 */
public final class TestHost {
    private TestHost() {
    }

    public static Application install() {
        // Singletons that would keep the previous test's application and databases.
        ReflectionHelpers.setStaticField(SyncDBHelper.class, "sInstance", null);
        ReflectionHelpers.setStaticField(NotifyModel.class, "instance", null);
        ReflectionHelpers.setStaticField(SignModel.class, "instance", null);
        ReflectionHelpers.setStaticField(ISecurityAndPrivacy.class, "instance", null);
        ReflectionHelpers.setStaticField(ThemeSkin.class, "instance", null);
        ReflectionHelpers.setStaticField(NightModeBrightness.class, "instance", null);
        ReflectionHelpers.setStaticField(ComposeMessagePreferenceModel.class, "instance", null);
        ConversationPreferenceModel.mConversationListListenes.clear();
        ReflectionHelpers.setStaticField(CustomPreference.class, "instance", null);
        ReflectionHelpers.setStaticField(ContactDataCache.class, "sInstance", null);
        ReflectionHelpers.setStaticField(ContactGroupDataCache.class, "instance", null);
        ReflectionHelpers.setStaticField(RecentCallDataCache.class, "sInstance", null);
        ReflectionHelpers.setStaticField(DownloadManager.class, "instance", null);
        // A list left open by an earlier test would start the statistics upload in this one.
        ConversationList.cancelTimer();
        // An update found by an earlier test's version check would offer itself on compose.
        VersionUpdate.VersionInfo.mIsneedPopUpofNot = false;
        Application app = RuntimeEnvironment.getApplication();
        HostStubs.install();
        Contact.init(app);
        Conversation.init(app);
        DraftCache.init(app);
        DownloadManager.init(app);
        ContactDataCache.init(app, app.getContentResolver());
        ContactGroupDataCache.init(app, app.getContentResolver());
        MmsConfig.init(app);
        return app;
    }

    /** Lets worker threads answer and runs what they post to the main thread. */
    public static void settle() {
        for (int i = 0; i < 20; i++) {
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A finger's tap on the middle of view, given to the activity's window at that point. */
    public static void tap(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }
}
