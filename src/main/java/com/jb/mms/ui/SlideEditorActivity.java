/*
 * Loads the slideshow from the message URI and wraps it twice: a SlideshowEditor makes the changes
 * and a SlideshowPresenter draws them. Both act on the slide at mPosition. Each edit made here
 * goes through the editor into the model. The registered SlideEditorModelObserver then calls
 * onSlideshowChanged, which sets mModified, and save() writes the message only while that flag is
 * set. The text box is not bound to the model, so applyText must run before the position changes,
 * before saving and before the preview, or typed text is lost or lands on another slide. Picked
 * and captured media come back through onActivityResult, which routes each request code to an
 * editor change and turns its failures into toasts.
 */
package com.jb.mms.ui;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jb.google.android.mms.MmsException;
import com.jb.google.android.mms.pdu.PduBody;
import com.jb.google.android.mms.pdu.PduPart;
import com.jb.google.android.mms.pdu.PduPersister;
import com.jb.mms.ContentRestrictionException;
import com.jb.mms.R;
import com.jb.mms.ResolutionException;
import com.jb.mms.UnsupportContentTypeException;
import com.jb.mms.model.LayoutModel;
import com.jb.mms.model.SlideModel;
import com.jb.mms.model.SlideshowModel;
import com.jb.mms.ui.menu.GGMenu;
import com.jb.mms.ui.menu.GGMenuData;
import com.jb.mms.util.Loger;

import java.io.File;

/**
 * Edits one slide of the MMS at the intent's data, starting at extra "slide_index": its text,
 * picture, music, video, duration, the layout, and more slides. The slide is shown as it will
 * look; prev/next go to the other slides. Changes are written back to the message when the
 * screen pauses; the result is RESULT_OK once anything changed, with extra "done" when the
 * Done button closed the screen.
 */
public class SlideEditorActivity extends Activity {
    private static final String TAG = "SlideEditorActivity";

    /**
     * Request codes that onActivityResult tells results apart by. CHANGE_DURATION reads seconds
     * from the returned extras, TAKE_PICTURE takes its URI from mCaptureFile, and the others take
     * it from the returned intent's data.
     */
    static final int REQUEST_CODE_CHANGE_PICTURE = 1;
    static final int REQUEST_CODE_TAKE_PICTURE = 2;
    static final int REQUEST_CODE_CHANGE_MUSIC = 3;
    static final int REQUEST_CODE_CHANGE_VIDEO = 4;
    static final int REQUEST_CODE_CHANGE_DURATION = 5;

    /** Positions of the menu items in GGMenuData.SLIDE_EDIT_MENU_*. */
    private static final int ITEM_PREVIEW = 0;
    private static final int ITEM_ADD_IMAGE = 1;
    private static final int ITEM_TAKE_PICTURE = 2;
    private static final int ITEM_ADD_MUSIC = 3;
    private static final int ITEM_ADD_VIDEO = 4;
    private static final int ITEM_ADD_SLIDE = 5;
    private static final int ITEM_DURATION = 6;
    /**
     * Only one of LAYOUT_BOTTOM and LAYOUT_TOP is added to the menu: the one for the layout not in
     * use.
     */
    private static final int ITEM_LAYOUT_BOTTOM = 7;
    /**
     * The four delete items are added only when the current slide has that medium.
     */
    private static final int ITEM_DELETE_TEXT = 8;
    private static final int ITEM_DELETE_IMAGE = 9;
    private static final int ITEM_DELETE_MUSIC = 10;
    private static final int ITEM_DELETE_VIDEO = 11;
    private static final int ITEM_LAYOUT_TOP = 12;

    /**
     * The message whose parts are loaded and that save() writes to; its id also becomes the owner
     * of resized pictures persisted in onActivityResult.
     */
    Uri mUri;
    /**
     * Stays null when onCreate fails to load the slideshow; onPause checks this before using it.
     */
    SlideshowModel mSlideshow;
    SlideshowEditor mSlideshowEditor;
    SlideshowPresenter mPresenter;
    /**
     * Index of the edited slide, clamped in onCreate to 0..size-1; a slide_index of 7 in a
     * three-slide show becomes 2.
     */
    int mPosition;
    /**
     * Set by the model observer and cleared only after a successful save; both happen under this
     * activity's lock.
     */
    boolean mModified;
    private EditText mTextEditor;
    private TextView mSlideNumber;
    /**
     * Built on the first onPrepareOptionsMenu and reused after that.
     */
    private GGMenu mMenu;
    /** Where a taken picture is written. */
    private File mCaptureFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_slide_activity);
        mUri = getIntent().getData();
        mPosition = getIntent().getIntExtra("slide_index", 0);
        // The camera can return to a recreated activity, and onActivityResult builds the picture
        // URI from mCaptureFile, so the saved path is restored before anything else.
        String capturePath = savedInstanceState == null ? null : savedInstanceState.getString("capture_file");
        if (capturePath != null) {
            mCaptureFile = new File(capturePath);
        }
        // Finishing here sets no result, so the caller gets the default cancelled result.
        if (mUri == null) {
            Loger.e(TAG, "Cannot startup activity, null Uri.");
            finish();
            return;
        }
        try {
            mSlideshow = SlideshowModel.createFromMessageUri(this, mUri);
        } catch (MmsException e) {
            Loger.e(TAG, "Cannot load the slideshow: " + mUri, e);
            finish();
            return;
        }
        if (mSlideshow.isEmpty()) {
            finish();
            return;
        }
        // Clamps the requested index into range; a negative index becomes 0.
        mPosition = Math.max(0, Math.min(mPosition, mSlideshow.size() - 1));
        // Registered before the editor exists, so every change it makes to the model sets
        // mModified.
        mSlideshow.registerModelChangedObserver(new SlideEditorModelObserver(this));
        mSlideshowEditor = new SlideshowEditor(this, mSlideshow);
        // The presenter is looked up by name and draws the slideshow into the slide_view of this
        // layout.
        mPresenter = (SlideshowPresenter) PresenterFactory.getPresenter("SlideshowPresenter", this,
                (SlideView) findViewById(R.id.slide_view), mSlideshow);
        mTextEditor = (EditText) findViewById(R.id.text_message);
        mSlideNumber = (TextView) findViewById(R.id.slide_number);
        // One listener serves all three buttons and tells them apart by view id.
        SlideEditorClickListener clickListener = new SlideEditorClickListener(this);
        findViewById(R.id.pre_slide_button).setOnClickListener(clickListener);
        findViewById(R.id.next_slide_button).setOnClickListener(clickListener);
        findViewById(R.id.done_button).setOnClickListener(clickListener);
        showCurrentSlide();
    }

    /** Shows the slide at mPosition, its text in the editor. */
    void showCurrentSlide() {
        // The location is set before present() so the presenter draws this slide, not the previous
        // one.
        mPresenter.setLocation(mPosition);
        mPresenter.present();
        SlideModel slide = mSlideshow.get(mPosition);
        // An empty string for a slide without text, so the box never keeps the previous slide's
        // text.
        mTextEditor.setText(slide.hasText() ? slide.getText().getText() : "");
        // Shows the 1-based position and the total: mPosition 1 in five slides shows 2 and 5.
        mSlideNumber.setText(getString(R.string.slide_number, mPosition + 1, mSlideshow.size()));
        // The buttons are disabled at the ends; moveBy checks the range again anyway.
        findViewById(R.id.pre_slide_button).setEnabled(mPosition > 0);
        findViewById(R.id.next_slide_button).setEnabled(mPosition < mSlideshow.size() - 1);
    }

    /** The editor's text becomes the slide's. */
    void applyText() {
        // SlideshowEditor.changeText removes the slide's text when the box is empty, adds a text
        // part when the slide had none, and leaves an equal text untouched.
        mSlideshowEditor.changeText(mPosition, mTextEditor.getText().toString());
    }

    /** Prev (-1) or next (+1) slide. */
    void moveBy(int delta) {
        // A step outside the slides is ignored, and no text is applied then.
        int position = mPosition + delta;
        if (position >= 0 && position < mSlideshow.size()) {
            // The text is applied while mPosition still names the old slide; doing it after the
            // move would write it onto the new slide.
            applyText();
            mPosition = position;
            showCurrentSlide();
        }
    }

    /** The Done button: the slideshow editor closes too. */
    void done() {
        // The text is applied before finishing, and onPause then saves it. The "done" extra sets
        // this result apart from the bare RESULT_OK that onSlideshowChanged sets.
        applyText();
        Intent data = new Intent();
        data.putExtra("done", true);
        setResult(RESULT_OK, data);
        finish();
    }

    /** Any change of the slideshow (SlideEditorModelObserver). */
    void onSlideshowChanged() {
        // Uses the same lock as the synchronized save(), so setting the flag cannot interleave
        // with clearing it.
        synchronized (this) {
            mModified = true;
        }
        // A result without data; a later done() replaces it with one that carries "done".
        setResult(RESULT_OK);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The path exists only after a picture was requested, and onCreate reads it back.
        if (mCaptureFile != null) {
            outState.putString("capture_file", mCaptureFile.getPath());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Null only when onCreate finished before loading the slideshow.
        if (mSlideshow != null) {
            // The text goes into the model first, so a changed text has already set mModified when
            // save() checks it.
            applyText();
            save();
        }
    }

    /** Writes the slides back to the message when they changed. */
    synchronized void save() {
        // With nothing changed, the message is not written.
        if (!mModified) {
            return;
        }
        try {
            // The model becomes a PduBody, that body replaces the message's parts, and the model
            // is synced with the same body. The flag is cleared only when all three steps succeed;
            // after an MmsException it stays set and the next save tries again.
            PduBody pb = mSlideshow.toPduBody();
            PduPersister.getPduPersister(this).updateParts(mUri, pb);
            mSlideshow.sync(pb);
            mModified = false;
        } catch (MmsException e) {
            Loger.e(TAG, "Cannot update the message: " + mUri, e);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Created once, anchored on the slide view, with its selections routed to onMenuItem.
        if (mMenu == null) {
            mMenu = new GGMenu(this, findViewById(R.id.slide_view), R.layout.ggmenu_default);
            mMenu.setMenuListener(new SlideEditorMenuListener(this));
        }
        // Opening the menu while it is showing only closes it.
        if (mMenu.isShowing()) {
            mMenu.dismiss();
            return true;
        }
        // Rebuilt on each opening, so the delete and layout items follow the current slide.
        mMenu.clear();
        SlideModel slide = mSlideshow.get(mPosition);
        addItem(ITEM_PREVIEW);
        addItem(ITEM_ADD_IMAGE);
        addItem(ITEM_TAKE_PICTURE);
        addItem(ITEM_ADD_MUSIC);
        addItem(ITEM_ADD_VIDEO);
        addItem(ITEM_ADD_SLIDE);
        addItem(ITEM_DURATION);
        // Offers the layout not in use: with the text on top, it offers bottom.
        addItem(mSlideshow.getLayout().getLayoutType() == LayoutModel.LAYOUT_TOP_TEXT
                ? ITEM_LAYOUT_BOTTOM : ITEM_LAYOUT_TOP);
        if (slide.hasText()) {
            addItem(ITEM_DELETE_TEXT);
        }
        if (slide.hasImage()) {
            addItem(ITEM_DELETE_IMAGE);
        }
        if (slide.hasAudio()) {
            addItem(ITEM_DELETE_MUSIC);
        }
        if (slide.hasVideo()) {
            addItem(ITEM_DELETE_VIDEO);
        }
        mMenu.show();
        return true;
    }

    private void addItem(int item) {
        // The ITEM_ value indexes the parallel text, image and id arrays. Inserting at the current
        // count appends, so the order of addItem calls is the display order.
        mMenu.addMenuItem(GGMenuData.SLIDE_EDIT_MENU_TEXTS[item], GGMenuData.SLIDE_EDIT_MENU_IMAGES[item],
                GGMenuData.SLIDE_EDIT_MENU_IDS[item], R.layout.ggmenu_item_default, mMenu.getCount());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // While the menu shows, a touch anywhere only closes it and is consumed, so it never
        // reaches the views below.
        if (mMenu != null && mMenu.isShowing()) {
            mMenu.dismiss();
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open menu first; otherwise it keeps its usual action.
        if (keyCode == KeyEvent.KEYCODE_BACK && mMenu != null && mMenu.isShowing()) {
            mMenu.dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** The GGMenu items (GGMenuData ids). */
    void onMenuItem(int itemId) {
        // itemId is a GGMenuData id, not one of the ITEM_ positions.
        switch (itemId) {
            case GGMenuData.PREVIEW: {
                // The reader opens the stored message, so the text is applied and saved before it
                // starts.
                applyText();
                save();
                Intent intent = new Intent(this, INewReadMMSActivity.class);
                intent.setData(mUri);
                intent.putExtra("read_type", 2);
                startActivity(intent);
                break;
            }
            case GGMenuData.ADD_IMAGE:
                pick("image/*", REQUEST_CODE_CHANGE_PICTURE);
                break;
            case GGMenuData.TAKE_PICTURES: {
                // Each capture gets a new file in the app's external pictures folder, named by the
                // current time; onSaveInstanceState keeps its path.
                mCaptureFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                        "slide_" + System.currentTimeMillis() + ".jpg");
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCaptureFile));
                startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
                break;
            }
            case GGMenuData.ADD_MUSIC:
                pick("audio/*", REQUEST_CODE_CHANGE_MUSIC);
                break;
            case GGMenuData.ADD_VIDEO:
                pick("video/*", REQUEST_CODE_CHANGE_VIDEO);
                break;
            case GGMenuData.ADD_SLIDE:
                applyText();
                // Inserts an empty slide after the current one and moves to it. The editor refuses
                // once there are MAX_SLIDE_NUM (10) slides.
                if (mSlideshowEditor.addNewSlide(mPosition + 1)) {
                    mPosition++;
                    showCurrentSlide();
                } else {
                    Toast.makeText(this, R.string.cannot_add_slide_anymore, Toast.LENGTH_SHORT).show();
                }
                break;
            case GGMenuData.DURATION: {
                Intent intent = new Intent(this, EditSlideDurationActivity.class);
                intent.putExtra("slide_index", mPosition);
                intent.putExtra("slide_total", mSlideshow.size());
                // Durations are kept in milliseconds and sent in seconds: 5000 ms is sent as 5.
                intent.putExtra("dur", mSlideshow.get(mPosition).getDuration() / 1000);
                startActivityForResult(intent, REQUEST_CODE_CHANGE_DURATION);
                break;
            }
            case GGMenuData.LAYOUT_BOTTOM:
                // The layout belongs to the whole slideshow, not just this slide.
                mSlideshowEditor.changeLayout(LayoutModel.LAYOUT_BOTTOM_TEXT);
                break;
            case GGMenuData.LAYOUT_TOP:
                mSlideshowEditor.changeLayout(LayoutModel.LAYOUT_TOP_TEXT);
                break;
            case GGMenuData.DELETE_TEXT:
                mSlideshowEditor.removeText(mPosition);
                // The box is cleared too; otherwise the next applyText would add the text back.
                mTextEditor.setText("");
                break;
            case GGMenuData.DELETE_IMAGE:
                mSlideshowEditor.removeImage(mPosition);
                break;
            case GGMenuData.DELETE_MUSIC:
                mSlideshowEditor.removeAudio(mPosition);
                break;
            case GGMenuData.DELETE_VIDEO:
                mSlideshowEditor.removeVideo(mPosition);
                break;
            default:
                break;
        }
    }

    private void pick(String type, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(type);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_CHANGE_DURATION) {
            if (data != null) {
                // Seconds go back to milliseconds; a missing "dur" defaults to 5, that is 5000 ms.
                mSlideshowEditor.changeDuration(mPosition, data.getIntExtra("dur", 5) * 1000);
            }
            return;
        }
        // The camera returns no URI; the picture is in mCaptureFile.
        Uri uri = requestCode == REQUEST_CODE_TAKE_PICTURE ? Uri.fromFile(mCaptureFile)
                : data == null ? null : data.getData();
        // A pick that returns no data changes nothing.
        if (uri == null) {
            return;
        }
        try {
            switch (requestCode) {
                case REQUEST_CODE_CHANGE_PICTURE:
                case REQUEST_CODE_TAKE_PICTURE:
                    // A picture whose resolution is too large is resized, persisted as a part of
                    // this message (ContentUris.parseId gives the message id), and then set
                    // through its new part URI. That second changeImage runs the content,
                    // resolution and size checks again.
                    try {
                        mSlideshowEditor.changeImage(mPosition, uri);
                    } catch (ResolutionException e) {
                        // Made smaller as on the compose screen; one that can't be is too big.
                        PduPart part = ComposeMessageActivity.resizedImage(this, uri);
                        if (part == null) {
                            // Goes to the outer handler and shows the size-limit toast.
                            throw new ContentRestrictionException("Cannot make " + uri + " smaller");
                        }
                        mSlideshowEditor.changeImage(mPosition, PduPersister.getPduPersister(this)
                                .persistPart(part, ContentUris.parseId(mUri)));
                    }
                    break;
                case REQUEST_CODE_CHANGE_MUSIC:
                    mSlideshowEditor.changeAudio(mPosition, uri);
                    break;
                case REQUEST_CODE_CHANGE_VIDEO:
                    mSlideshowEditor.changeVideo(mPosition, uri);
                    break;
                default:
                    break;
            }
        } catch (UnsupportContentTypeException e) {
            // Each failure leaves the slide as it was. Unsupported types and size limits each get
            // their own toast; any other MmsException is logged and gets a general one.
            Toast.makeText(this, R.string.unsupported_media_format, Toast.LENGTH_SHORT).show();
        } catch (ContentRestrictionException e) {
            Toast.makeText(this, R.string.exceed_message_size_limitation, Toast.LENGTH_SHORT).show();
        } catch (MmsException e) {
            Loger.e(TAG, "Cannot add " + uri, e);
            Toast.makeText(this, R.string.cannot_add_media, Toast.LENGTH_SHORT).show();
        }
    }
}
