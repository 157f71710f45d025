package com.jb.mms;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jb.stubs.HostStubs;
import com.jb.stubs.OnlineServer;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android does: MmsApp from the manifest, then the activity that answers the
 * launcher's MAIN/LAUNCHER intent, over the host stand-ins seeded from the messages file given as
 * -Dmessages (lines "number, in|out, yyyy-MM-dd HH:mm, text"). Prints the texts on the screen and
 * writes target/screen.png. Run: mvn -q test -Dtest=AppStart -Dmessages=src/test/resources/messages.txt
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HostStubs.install();
        OnlineServer online = OnlineServer.start(new java.io.File("stubs/online"));
        String file = System.getProperty("messages");
        if (file != null) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
                // The limit of 4 keeps any commas inside the text: "5550101, out, …, see you,
                // then" gives the text "see you, then". Lines with fewer than four fields are
                // skipped.
                String[] f = line.split(",", 4);
                if (f.length == 4) {
                    // Only "in" marks an incoming message; any other word gives an outgoing one.
                    HostStubs.addSms(app, f[0].trim(), "in".equals(f[1].trim()),
                            format.parse(f[2].trim()).getTime(), f[3].trim());
                }
            }
        }
        // getLaunchIntentForPackage finds the activity that answers MAIN/LAUNCHER, so the test
        // follows the manifest rather than naming a class.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class);
        // setup carries the activity through create, start and resume, and visible attaches its
        // window so the views are measured and laid out.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().visible().get();
        // The list is queried on the AsyncQueryHandler's worker; let its answer arrive.
        for (int i = 0; i < 40; i++) {
            // Forty rounds of 25 ms give the worker about one second; after each round, whatever
            // it has posted runs on the main looper.
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // The decor view's laid-out size is the bitmap's size; it would be zero had the activity
        // not been made visible.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote target/screen.png");
        online.stop();
    }

    private static void printTexts(View view) {
        // A view that is invisible or gone is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
