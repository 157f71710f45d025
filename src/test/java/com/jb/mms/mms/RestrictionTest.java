/*
 * Attaches two media files the compose screen must refuse and checks the alert each one raises,
 * and that nothing ends up attached. No centre stub is needed, since nothing is sent.
 */
package com.jb.mms.mms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.view.View;
import android.webkit.MimeTypeMap;

import com.jb.mms.R;
import com.jb.mms.ui.ComposeMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Media the carrier does not take, or that would make the message too large, are refused. */
@RunWith(RobolectricTestRunner.class)
public class RestrictionTest {

    private static String title(AlertDialog dialog) {
        return shadowOf(dialog).getTitle().toString();
    }

    @Test
    public void unsupportedTypeAndTooLargeSoundAreRefusedWithTheirErrors() throws Exception {
        Application app = Mms.install(null);
        // Robolectric's MimeTypeMap starts empty, so the extensions are mapped here to let the app
        // find each file's type from its name.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("avi", "video/x-msvideo");
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("amr", "audio/amr");
        ComposeMessageActivity compose = Mms.compose(app, Mms.thread(app));

        // A 1000-byte .avi file: the refusal is about its type, not its size, so the title names
        // the video type.
        Mms.attach(compose, 1, Mms.file(app, "clip.avi", 1000));
        assertEquals(compose.getString(R.string.type_picture_not_supported, compose.getString(R.string.type_video)),
                title(ShadowAlertDialog.getLatestAlertDialog()));

        // A 400 * 1024 = 409600-byte .amr file is refused with the size-limit title instead.
        Mms.attach(compose, 2, Mms.file(app, "song.amr", 400 * 1024));
        assertEquals(compose.getString(R.string.exceed_message_size_limitation),
                title(ShadowAlertDialog.getLatestAlertDialog()));
        // The attachment bar stays hidden because neither file was accepted.
        assertEquals(View.GONE, compose.findViewById(R.id.compose_attachment_bar).getVisibility());
    }
}
