/*
 * Checks that Robolectric starts MmsApp as declared in the manifest and that its start-up leaves
 * the global resources and a working smiley table behind.
 */
package com.jb.mms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ImageSpan;

import com.jb.mms.util.MmsGlobalResource;
import com.jb.mms.util.SmileyParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MmsAppTest {
    @Test
    public void startupRunsFromTheManifest() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MmsApp);
        // The app's own static accessor must return the same object Robolectric created.
        assertSame(RuntimeEnvironment.getApplication(), MmsApp.getApplication());
        assertTrue(MmsGlobalResource.getInstance() != null);
        // the smiley table is read from the app's resources at start-up
        Spanned text = (Spanned) SmileyParser.getInstance().addSmileySpans("hi :-) there");
        // Exactly one image span is expected, for the single ":-)" in the middle of the text.
        assertEquals(1, text.getSpans(0, text.length(), ImageSpan.class).length);
    }
}
