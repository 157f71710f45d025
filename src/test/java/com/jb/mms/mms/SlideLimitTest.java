/*
 * Builds a nine-slide slideshow and checks that the slide list's add row adds a tenth, then hides.
 * The menu for the last slide is also checked, and a further add is refused with a toast. Private
 * fields and methods of the editor are reached through ReflectionHelpers, because the test reads
 * the add row and menu state directly.
 */
package com.jb.mms.mms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.jb.mms.R;
import com.jb.mms.ui.SlideshowEditActivity;
import com.jb.mms.ui.menu.GGMenuData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** A slideshow holds 10 slides at most; the slide list offers no more and says so. */
@RunWith(RobolectricTestRunner.class)
public class SlideLimitTest {

    @Test
    public void tenthSlideHidesTheAddRowAndAnEleventhIsRefused() throws Exception {
        Application app = Mms.install(null);
        StringBuilder smil = new StringBuilder("<smil><body>");
        // Nine empty pars give nine slides, so the list holds 9 slides plus the add row, 10
        // entries, and the add row is at position 9.
        for (int i = 0; i < 9; i++) {
            smil.append("<par dur=\"5s\"/>");
        }
        Uri uri = Mms.storeMms(app, Mms.thread(app), smil.append("</body></smil>").toString());
        SlideshowEditActivity slides = Robolectric.buildActivity(SlideshowEditActivity.class,
                new Intent().setData(uri)).setup().visible().get();
        ListView list = slides.getListView();
        View addRow = ReflectionHelpers.getField(slides, "mAddSlideItem");
        assertEquals(View.VISIBLE, addRow.getVisibility());

        // Clicking the add row at position 9 adds the tenth slide. The count becomes 11 because
        // the hidden add row is still one of the adapter's entries.
        list.performItemClick(null, 9, 0);
        assertEquals(11, list.getCount());
        assertEquals(View.GONE, addRow.getVisibility());

        // The last slide is selected: it can move up, have one added after it, be deleted, or all go.
        assertEquals(9, list.getSelectedItemPosition());
        // Preparing the options menu fills the editor's own menu, whose adapter is read for the
        // ids of its first four entries (from 0, count 4).
        slides.onPrepareOptionsMenu(null);
        Object menu = ReflectionHelpers.getField(slides, "mMenu");
        Object items = ReflectionHelpers.getField(menu, "menuAdapter");
        int[] ids = ReflectionHelpers.callInstanceMethod(items, "getItemIdArray",
                ReflectionHelpers.ClassParameter.from(int.class, 0), ReflectionHelpers.ClassParameter.from(int.class, 4));
        assertArrayEquals(new int[] {GGMenuData.MOVE_UP, GGMenuData.ADD_SLIDE, GGMenuData.DELETE_SLIDE,
            GGMenuData.DISCARD_SLIDE}, ids);

        // addSlide is called directly because the add row is hidden. The count stays 11 and a
        // toast says no more slides can be added.
        ReflectionHelpers.callInstanceMethod(slides, "addSlide");
        assertEquals(11, list.getCount());
        assertEquals(slides.getString(R.string.cannot_add_slide_anymore), ShadowToast.getTextOfLatestToast());
    }
}
