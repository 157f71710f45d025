package com.jb.mms.widget;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jb.mms.TestHost;
import com.jb.mms.gosmswidgetbase.GoSmsWidgetService;
import com.jb.mms.transaction.SmsReceiverService;
import com.jb.mms.util.SmsContentObserverUtil;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;

/** The home screen: widgets placed through the host's AppWidgetManager, the app's services run as started. */
final class WidgetHost {
    final Application app;
    final WidgetManagerShadow widgets;
    ServiceController<GoSmsWidgetService> service;

    WidgetHost() {
        // Statics that would keep the previous test's application and service.
        ReflectionHelpers.setStaticField(SmsContentObserverUtil.class, "sInstance", null);
        GoSmsWidgetService.mIsRunning = false;
        app = TestHost.install();
        widgets = Shadow.extract(AppWidgetManager.getInstance(app));
    }

    /** The user places a widget; the host tells its provider. */
    int place(Class<? extends android.appwidget.AppWidgetProvider> provider, int layout) {
        // The host enables each provider with its first widget (the shadow keeps one flag for all).
        if (AppWidgetManager.getInstance(app).getAppWidgetIds(new ComponentName(app, provider)).length == 0) {
            ReflectionHelpers.setStaticField(ShadowAppWidgetManager.class, "isWidgetsEnabled", false);
        }
        int id = widgets.createWidget(provider, layout);
        run();
        return id;
    }

    /** Runs what the app started: the widget service stays up, the SMS service handles its intent. */
    void run() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            String name = next.getComponent().getClassName();
            if (name.equals(GoSmsWidgetService.class.getName())) {
                if (service == null) {
                    service = Robolectric.buildService(GoSmsWidgetService.class, next).create();
                }
                service.withIntent(next).startCommand(0, 1);
            } else if (name.equals(SmsReceiverService.class.getName())) {
                ServiceController<SmsReceiverService> sms =
                        Robolectric.buildService(SmsReceiverService.class, next).create();
                sms.startCommand(0, 1);
                HandlerThread thread = ReflectionHelpers.getField(sms.get(), "thread");
                shadowOf(thread.getLooper()).idle();
                sms.destroy();
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    void stop() {
        if (service != null) {
            service.destroy();
        }
    }

    View view(int widgetId) {
        return widgets.getViewFor(widgetId);
    }

    String text(int widgetId, int viewId) {
        return ((TextView) view(widgetId).findViewById(viewId)).getText().toString();
    }

    boolean shown(int widgetId, int viewId) {
        return view(widgetId).findViewById(viewId).getVisibility() == View.VISIBLE;
    }

    /** A tap on a view of the widget, handled as the host does. */
    void tap(int widgetId, int viewId) {
        view(widgetId).findViewById(viewId).performClick();
        run();
    }

    /** The radio hands over an SMS (ASCII letters, digits, space) from a number of digits. */
    void receiveSms(String from, String text) {
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
        intent.putExtra("pdus", new Object[] {deliverPdu(from, text)});
        intent.putExtra("format", "3gpp");
        app.sendBroadcast(intent);
        run();
    }

    /** A 3GPP SMS-DELIVER PDU: no service centre, unknown-type number, 7-bit text. */
    private static byte[] deliverPdu(String from, String text) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        o.write(0x00);
        o.write(0x04);
        o.write(from.length());
        o.write(0x81);
        for (int i = 0; i < from.length(); i += 2) {
            int hi = i + 1 < from.length() ? from.charAt(i + 1) - '0' : 0xF;
            o.write((hi << 4) | (from.charAt(i) - '0'));
        }
        o.write(0x00);
        o.write(0x00);
        o.write(new byte[] {0x52, 0x10, 0x10, 0x21, 0x43, 0x65, 0x00}, 0, 7);
        o.write(text.length());
        int acc = 0;
        int bits = 0;
        for (int i = 0; i < text.length(); i++) {
            acc |= (text.charAt(i) & 0x7f) << bits;
            for (bits += 7; bits >= 8; bits -= 8) {
                o.write(acc & 0xff);
                acc >>>= 8;
            }
        }
        if (bits > 0) {
            o.write(acc & 0xff);
        }
        return o.toByteArray();
    }
}
