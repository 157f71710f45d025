package com.jb.mms.ui.cropimage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.jb.mms.R;
import com.jb.mms.util.Loger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Lets the user cut a part of the picture at the intent's data. The frame keeps the shape
 * aspectX:aspectY (free without them) and is moved and sized by touch (CropImageView; the
 * drawables "arrowHorizontal" and "arrowVertical" mark its sides). Save writes the part, scaled
 * to outputX x outputY when "scale" is set, in "outputFormat" (JPEG by default) to the
 * EXTRA_OUTPUT Uri and ends with RESULT_OK; Discard ends with RESULT_CANCELED.
 */
public class CropImageActivity extends Activity {
    private static final String TAG = "CropImageActivity";
    /** Longest side the picture is read at. */
    private static final int MAX_SIDE = 2048;

    private Bitmap bitmap;
    private CropImageView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cropimage);
        bitmap = load(getIntent().getData());
        if (bitmap == null) {
            Toast.makeText(this, R.string.crop_cannot_load, Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        cropView = (CropImageView) findViewById(R.id.crop_image);
        cropView.setup(bitmap, getIntent().getIntExtra("aspectX", 0),
                getIntent().getIntExtra("aspectY", 0), getIntent().getIntExtra("arrowHorizontal", 0),
                getIntent().getIntExtra("arrowVertical", 0));
        CropButtonListener listener = new CropButtonListener(this);
        findViewById(R.id.crop_save).setOnClickListener(listener);
        findViewById(R.id.crop_discard).setOnClickListener(listener);
    }

    /** The picture at uri, read smaller by powers of two down to MAX_SIDE; null when unreadable. */
    private Bitmap load(Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            try {
                BitmapFactory.decodeStream(in, null, bounds);
            } finally {
                in.close();
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            in = getContentResolver().openInputStream(uri);
            try {
                return BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Loger.w(TAG, "Cannot read " + uri + ": " + e);
            return null;
        }
    }

    /** The Save and Discard buttons. */
    void onButton(View v) {
        if (v.getId() == R.id.crop_save) {
            save();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void save() {
        Rect r = cropView.getCropRect();
        Bitmap cropped = Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
        int outputX = getIntent().getIntExtra("outputX", 0);
        int outputY = getIntent().getIntExtra("outputY", 0);
        if (getIntent().getBooleanExtra("scale", false) && outputX > 0 && outputY > 0) {
            cropped = Bitmap.createScaledBitmap(cropped, outputX, outputY, true);
        }
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        String name = getIntent().getStringExtra("outputFormat");
        if (name != null) {
            try {
                format = Bitmap.CompressFormat.valueOf(name);
            } catch (IllegalArgumentException e) {
                Loger.w(TAG, "Unknown output format " + name);
            }
        }
        Uri output = (Uri) getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        int result = RESULT_CANCELED;
        if (output != null) {
            try {
                OutputStream out = getContentResolver().openOutputStream(output);
                try {
                    cropped.compress(format, 75, out);
                } finally {
                    out.close();
                }
                result = RESULT_OK;
            } catch (IOException e) {
                Loger.e(TAG, "Cannot write " + output, e);
                Toast.makeText(this, R.string.crop_cannot_save, Toast.LENGTH_SHORT).show();
            }
        }
        setResult(result);
        finish();
    }
}
