package com.jb.mms.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;

import com.jb.mms.ui.ConfirmRateLimitActivity;

/**
 * Guards against sending too many MMS: once RATE_LIMIT were sent within an hour, the user is
 * asked (ConfirmRateLimitActivity) before each further one. The answer comes back as the
 * broadcast com.jb.mms.RATE_LIMIT_CONFIRMED (RateLimitAnswerReceiver); no answer within
 * ANSWER_TIMEOUT_MS counts as no.
 */
public class RateController {
    private static final String TAG = "RateController";

    /** MMS sent within an hour before the user is asked. */
    static final int RATE_LIMIT = 100;
    private static final long ONE_HOUR_MS = 60 * 60 * 1000L;
    /** A little longer than the question waits itself (19.5 s). */
    static final long ANSWER_TIMEOUT_MS = 20000;

    static final int NO_ANSWER = 0;
    static final int ANSWER_YES = 1;
    static final int ANSWER_NO = 2;

    private static final Uri SENT_URI = Uri.parse("content://mms/sent");

    private static RateController instance;

    private final Context context;
    /** The user's answer (RateLimitAnswerReceiver), guarded by the receiver. */
    int answer;

    private RateController(Context context) {
        this.context = context;
    }

    /** The controller of the application that context belongs to. */
    public static synchronized RateController getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new RateController(app);
        }
        return instance;
    }

    /** RATE_LIMIT or more MMS were sent within the last hour. */
    public boolean isLimitSurpassed() {
        long since = (System.currentTimeMillis() - ONE_HOUR_MS) / 1000;
        Cursor c = context.getContentResolver().query(SENT_URI, new String[] { "_id" }, "date >= ?",
                new String[] { String.valueOf(since) }, null);
        if (c == null) {
            return false;
        }
        try {
            return c.getCount() >= RATE_LIMIT;
        } finally {
            c.close();
        }
    }

    /**
     * Asks the user whether to send all the same and waits for the answer; true for yes. Must
     * not run on the main thread, which delivers the answer.
     */
    public synchronized boolean isAllowedByUser() {
        RateLimitAnswerReceiver receiver = new RateLimitAnswerReceiver(this);
        context.registerReceiver(receiver, new IntentFilter("com.jb.mms.RATE_LIMIT_CONFIRMED"));
        try {
            synchronized (receiver) {
                answer = NO_ANSWER;
                Intent intent = new Intent(context, ConfirmRateLimitActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                long end = System.currentTimeMillis() + ANSWER_TIMEOUT_MS;
                long left = ANSWER_TIMEOUT_MS;
                while (answer == NO_ANSWER && left > 0) {
                    receiver.wait(left);
                    left = end - System.currentTimeMillis();
                }
                if (Loger.isD()) {
                    Loger.v(TAG, "answer: " + answer);
                }
                return answer == ANSWER_YES;
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        } finally {
            context.unregisterReceiver(receiver);
        }
    }
}
