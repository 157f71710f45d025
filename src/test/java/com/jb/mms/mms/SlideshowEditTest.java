/*
 * Takes a one-picture draft through the slideshow editor, the single-slide editor and the duration
 * editor. It then checks the SMIL and text that end up in the thread's draft. Robolectric does not
 * pass results between separately built activities, so each result is handed back by hand with
 * receiveResult, in the order a device would deliver it. This order is needed because each editor
 * saves from the result it receives.
 */
package com.jb.mms.mms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.jb.mms.R;
import com.jb.mms.TestHost;
import com.jb.mms.ui.ComposeMessageActivity;
import com.jb.mms.ui.EditSlideDurationActivity;
import com.jb.mms.ui.SlideEditorActivity;
import com.jb.mms.ui.SlideshowEditActivity;
import com.jb.mms.ui.menu.GGMenuData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SlideshowEditTest {
    private Application app;
    private long threadId;
    private ComposeMessageActivity compose;

    @Before
    public void setUp() throws Exception {
        app = Mms.install(null);
        threadId = Mms.thread(app);
        compose = Mms.compose(app, threadId);
        // The attached picture makes the draft a one-slide slideshow that the editor can open.
        Mms.attach(compose, 0, Mms.picture(app, "small.jpg", 160, 120, false));
    }

    @Test
    public void slideAddedAndEditedIsSavedIntoTheDraft() {
        compose.findViewById(R.id.edit_slideshow_button).performClick();
        TestHost.settle();
        IntentForResult edit = shadowOf(compose).getNextStartedActivityForResult();
        ActivityController<SlideshowEditActivity> slides =
                Robolectric.buildActivity(SlideshowEditActivity.class, edit.intent).setup();
        ListView list = slides.get().getListView();
        // One slide plus the add row. Clicking the add row at position 1 inserts a second slide,
        // which pushes the add row down to position 2.
        assertEquals(2, list.getCount());
        list.performItemClick(null, 1, 0);
        assertEquals(3, list.getCount());

        // Position 1 is now the new slide, so clicking it opens the slide editor with slide_index
        // 1.
        list.performItemClick(null, 1, 0);
        slides.pause();
        Intent open = shadowOf(slides.get()).getNextStartedActivityForResult().intent;
        assertEquals(1, open.getIntExtra("slide_index", -1));
        ActivityController<SlideEditorActivity> slide =
                Robolectric.buildActivity(SlideEditorActivity.class, open).setup();
        ((EditText) slide.get().findViewById(R.id.text_message)).setText("Second slide");
        // Menu actions are fired through the editor's private handler. DURATION starts the
        // duration editor for a result, and LAYOUT_TOP moves the text region to the top.
        ReflectionHelpers.callInstanceMethod(slide.get(), "onMenuItem",
                ClassParameter.from(int.class, GGMenuData.DURATION));
        IntentForResult askDuration = shadowOf(slide.get()).getNextStartedActivityForResult();
        EditSlideDurationActivity duration = Robolectric.buildActivity(EditSlideDurationActivity.class,
                askDuration.intent).setup().get();
        ((EditText) duration.findViewById(R.id.duration_text)).setText("8");
        duration.findViewById(R.id.duration_done).performClick();
        shadowOf(slide.get()).receiveResult(askDuration.intent, shadowOf(duration).getResultCode(),
                shadowOf(duration).getResultIntent());
        ReflectionHelpers.callInstanceMethod(slide.get(), "onMenuItem",
                ClassParameter.from(int.class, GGMenuData.LAYOUT_TOP));
        slide.get().findViewById(R.id.done_button).performClick();
        slide.pause();
        shadowOf(slides.get()).receiveResult(open, shadowOf(slide.get()).getResultCode(),
                shadowOf(slide.get()).getResultIntent());
        // Resuming the slideshow editor after it receives the slide's result makes it finish,
        // which lets its result go back to compose.
        slides.resume();
        slide.stop().destroy();
        assertTrue(slides.get().isFinishing());
        slides.pause().stop().destroy();
        shadowOf(compose).receiveResult(edit.intent, Activity.RESULT_OK,
                shadowOf(slides.get()).getResultIntent());
        TestHost.settle();

        Uri draft = Mms.draft(app, threadId);
        String smil = Mms.partText(app, draft, "application/smil");
        // The Text region now starts at the top, and the first slide keeps a 5000ms duration. The
        // second slide holds only the typed text, saved as text_1.txt.
        assertTrue(smil, smil.contains("id=\"Text\" left=\"0\" top=\"0\""));
        assertTrue(smil, smil.contains("<body><par dur=\"5000ms\"><img region=\"Image\" src=\"small.jpg\"/></par>"
                + "<par dur=\"8000ms\"><text region=\"Text\" src=\"text_1.txt\"/></par></body>"));
        assertEquals("Second slide", Mms.partText(app, draft, "text/plain"));
        assertEquals(View.VISIBLE, compose.findViewById(R.id.slideshow_image).getVisibility());
    }
}
