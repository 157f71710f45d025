/*
 * Checks the crop screen: a 400 x 200 gradient photo is cropped at a 1:1 aspect, scaled to 100 x
 * 100 and saved as a JPEG in the cache, and the saved file's size and colour are then checked.
 */
package com.jb.mms.mms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import com.jb.mms.R;
import com.jb.mms.TestHost;
import com.jb.mms.ui.cropimage.CropImageActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageTest {

    @Test
    public void savedCropIsTheCentredSquareAtTheAskedSize() throws Exception {
        Application app = TestHost.install();
        File output = new File(app.getCacheDir(), "bg.jpg");
        Intent intent = new Intent(app, CropImageActivity.class);
        // In this picture the red channel is x mod 256, so a pixel's red value shows which source
        // column it came from.
        intent.setData(Mms.picture(app, "photo.jpg", 400, 200, false));
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 100);
        intent.putExtra("outputY", 100);
        intent.putExtra("scale", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("arrowHorizontal", R.drawable.arrow_horizontal);
        intent.putExtra("arrowVertical", R.drawable.arrow_vertical);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
        // The screen is set up and made visible before the save button is clicked.
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, intent).setup().visible().get();

        crop.findViewById(R.id.crop_save).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Bitmap saved = BitmapFactory.decodeFile(output.getPath());
        assertEquals(100, saved.getWidth());
        assertEquals(100, saved.getHeight());
        // The picture's red grows with x; the square starts at x = 100.
        int red = Color.red(saved.getPixel(1, 50));
        // The centred 200 x 200 square starts at x = (400 - 200) / 2 = 100; at half scale, output
        // column 1 maps to about source x 102, so red is near 100, and the margin of 12 allows for
        // scaling and JPEG loss.
        assertTrue("red " + red, Math.abs(red - 100) < 12);
    }
}
