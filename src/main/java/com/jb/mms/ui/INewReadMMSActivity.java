package com.jb.mms.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Bundle;

import com.jb.google.android.mms.MmsException;
import com.jb.google.android.mms.pdu.PduBody;
import com.jb.mms.R;
import com.jb.mms.model.SlideshowModel;
import com.jb.mms.util.Loger;

import org.w3c.dom.smil.SMILDocument;

/**
 * Plays the MMS at the intent's data: its SMIL document is read on a worker thread
 * (ReadMmsLoadRunnable), then the slides are shown one after another, each for its duration.
 * Extra "read_type" 2 also plays their sound and video; 1 (the default) shows the slides only.
 * The message is marked read.
 */
public class INewReadMMSActivity extends Activity {
    private static final String TAG = "INewReadMMSActivity";

    PduBody messageBody;
    SMILDocument smilDocument;

    private SlideView slideView;
    private SlideshowPresenter presenter;
    private int readType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inew_readmms_screen);
        slideView = (SlideView) findViewById(R.id.slide_view);
        Uri uri = getIntent().getData();
        readType = getIntent().getIntExtra("read_type", 1);
        if (uri == null) {
            Loger.e(TAG, "Cannot start without a message Uri.");
            finish();
            return;
        }
        try {
            messageBody = SlideshowModel.getPduBody(this, uri);
        } catch (MmsException e) {
            Loger.e(TAG, "Cannot read " + uri, e);
            finish();
            return;
        }
        ContentValues values = new ContentValues(2);
        values.put("read", 1);
        values.put("seen", 1);
        getContentResolver().update(uri, values, null, null);
        new Thread(new ReadMmsLoadRunnable(this)).start();
    }

    /** smilDocument is read: the slides are shown on the UI thread. */
    void onDocumentLoaded() {
        runOnUiThread(new ReadMmsShowRunnable(this));
    }

    void showSlideshow() {
        if (isFinishing()) {
            return;
        }
        SlideshowModel slideshow = SlideshowModel.createFromPduBody(this, messageBody, smilDocument);
        if (slideshow.isEmpty()) {
            finish();
            return;
        }
        presenter = (SlideshowPresenter) PresenterFactory.getPresenter("SlideshowPresenter", this,
                slideView, slideshow);
        presenter.autoPlay = readType == 2;
        presenter.play();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.stop();
        }
    }
}
