package com.jb.mms.mms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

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
        Uri big = Mms.picture(app, "big.jpg", 1200, 900, true);
        assertTrue(new File(big.getPath()).length() > 300 * 1024);
        Mms.attach(compose, 0, big);

        // Resized into the message's draft (ResizeImageCallback).
        Uri draft = Mms.draft(app, threadId);
        Uri part = null;
        Cursor c = app.getContentResolver().query(Uri.withAppendedPath(draft, "part"), new String[] {"_id"},
                "ct = ?", new String[] {"image/jpeg"}, null);
        if (c.moveToFirst()) {
            part = Uri.parse("content://mms/part/" + c.getLong(0));
        }
        c.close();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        InputStream in = app.getContentResolver().openInputStream(part);
        BitmapFactory.decodeStream(in, null, bounds);
        in.close();
        assertEquals(600, bounds.outWidth);

        View bar = compose.findViewById(R.id.compose_attachment_bar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        ImageView image = (ImageView) bar.findViewById(R.id.image_content);
        assertNotNull(image.getDrawable());
        assertEquals(compose.getString(R.string.compose_send_mms),
                ((Button) compose.findViewById(R.id.compose_send)).getText().toString());

        bar.findViewById(R.id.remove_attachment_button).performClick();
        TestHost.settle();
        assertEquals(View.GONE, bar.getVisibility());
    }
}
