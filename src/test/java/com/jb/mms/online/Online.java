package com.jb.mms.ui;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.jb.mms.encryption.CJssl;
import com.jb.stubs.OnlineServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;

/**
 * Test helper of the online-services tests: the server stand-in on a copy of stubs/online, and a
 * wait for the app's worker threads.
 */
final class Online {
    private Online() {
    }

    /** The stand-in server on a fresh copy of the shipped data files. */
    static OnlineServer start(File dir) throws IOException {
        for (File f : new File("stubs/online").listFiles()) {
            Files.copy(f.toPath(), new File(dir, f.getName()).toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
        }
        return OnlineServer.start(dir);
    }

    static void write(File dir, String name, String text) throws IOException {
        Files.write(new File(dir, name).toPath(), text.getBytes("utf-8"));
    }

    /** Runs the main looper until the condition yields non-null (or true), for up to 8 s. */
    static <T> T waitFor(Callable<T> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = condition.call();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(20);
        }
        fail("timed out");
        return null;
    }

    /** Presses a dialog button; the dialog hands the press on through the main looper. */
    static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A body the app posted, decoded (CJssl). */
    static String decode(String body) {
        return new CJssl().decode("PLACEHOLDER_1230", body);
    }
}
