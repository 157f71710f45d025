/*
 * Checks how the compose screen takes a picture attachment: setUp builds fresh stores, a thread
 * with one received message and a compose screen on it, in that order, since each step needs the
 * one before. Each test makes a JPEG, picks it through the add-attachment dialog, and then reads
 * the stored picture's size back from the thread's MMS draft with storedPicture.
 */
package com.jb.mms.mms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.jb.mms.R;
import com.jb.mms.TestHost;
import com.jb.mms.ui.ComposeMessageActivity;
import com.jb.mms.ui.INewReadMMSActivity;

import java.io.File;
import java.io.InputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AttachmentTest {
    private Application app;
    private ComposeMessageActivity compose;
    private long threadId;

    @Before
    public void setUp() {
        app = Mms.install(null);
        threadId = Mms.thread(app);
        compose = Mms.compose(app, threadId);
    }

    @Test
    public void tooLargePictureIsResizedShownAndRemoved() throws Exception {
        // Random noise at JPEG quality 95 compresses badly, so this 1200 x 900 file goes past the
        // 300 KB that the next line checks.
        Uri big = Mms.picture(app, "big.jpg", 1200, 900, true);
        assertTrue(new File(big.getPath()).length() > 300 * 1024);
        Mms.attach(compose, 0, big);

        // Resized into the message's draft (ResizeImageCallback).
        assertEquals(600, storedPicture().outWidth);

        View bar = compose.findViewById(R.id.compose_attachment_bar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        ImageView image = (ImageView) bar.findViewById(R.id.image_content);
        assertNotNull(image.getDrawable());
        // With an attachment in place the send button shows the MMS send label.
        assertEquals(compose.getString(R.string.compose_send_mms),
                ((Button) compose.findViewById(R.id.compose_send)).getText().toString());

        // The bar's buttons are tapped where they are on the screen.
        TestHost.tap(compose, bar.findViewById(R.id.view_image_button));
        assertEquals(INewReadMMSActivity.class.getName(),
                shadowOf(compose).getNextStartedActivity().getComponent().getClassName());
        // Removing the attachment hides the whole bar again.
        TestHost.tap(compose, bar.findViewById(R.id.remove_attachment_button));
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void pictureOverTheCarriersResolutionIsScaledDown() throws Exception {
        // A smooth gradient stays under 300 KB, so the shrink checked below comes from its
        // resolution alone, not its file size.
        Uri wide = Mms.picture(app, "wide.jpg", 1600, 1200, false);
        assertTrue(new File(wide.getPath()).length() < 300 * 1024);
        Mms.attach(compose, 0, wide);
        BitmapFactory.Options bounds = storedPicture();
        // 1600 x 1200 comes out at 400 x 300, a quarter of each side, so the 4:3 shape is kept.
        assertEquals(400, bounds.outWidth);
        assertEquals(300, bounds.outHeight);
        assertEquals(View.VISIBLE, compose.findViewById(R.id.compose_attachment_bar).getVisibility());
    }

    /** Width and height of the picture stored in the thread's MMS draft. */
    private BitmapFactory.Options storedPicture() throws Exception {
        // Finds the draft's image/jpeg part; Mms.draft gives null when the thread has no MMS
        // draft.
        Cursor c = app.getContentResolver().query(Uri.withAppendedPath(Mms.draft(app, threadId), "part"),
                new String[] {"_id"}, "ct = ?", new String[] {"image/jpeg"}, null);
        c.moveToFirst();
        Uri part = Uri.parse("content://mms/part/" + c.getLong(0));
        c.close();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // With only bounds asked for, decoding fills outWidth and outHeight without building the
        // bitmap.
        bounds.inJustDecodeBounds = true;
        InputStream in = app.getContentResolver().openInputStream(part);
        BitmapFactory.decodeStream(in, null, bounds);
        in.close();
        return bounds;
    }
}
