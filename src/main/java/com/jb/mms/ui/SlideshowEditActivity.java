/*
 * Shows the slides of one stored multimedia message as a list and lets the user reorder, delete,
 * add or clear them. The message URI comes from the saved "state" bundle or the launching intent,
 * and loadSlideshow builds a SlideshowModel from it, wraps it in a SlideshowEditor for changes and
 * a SlideListAdapter for display, and registers an observer on it. Clicking a row opens
 * SlideEditorActivity for that slide; a successful return sets mModified, reloads the model and
 * sets RESULT_OK with mResultIntent. The menu key toggles a custom GGMenu instead of the platform
 * menu, and onPause writes the model back to the message parts whenever mModified is set.
 */
package com.jb.mms.ui;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jb.google.android.mms.MmsException;
import com.jb.google.android.mms.pdu.PduBody;
import com.jb.google.android.mms.pdu.PduPersister;
import com.jb.mms.model.IModelChangedObserver;
import com.jb.mms.model.SlideshowModel;
import com.jb.mms.ui.menu.GGMenu;
import com.jb.mms.ui.menu.GGMenuData;
import com.jb.mms.util.Loger;

/**
 * Let user edit slides in a slide-show.
 */
public class SlideshowEditActivity extends ListActivity implements Skin.SkinChangedListener {

    private static final String TAG = "SlideshowEditActivity";

    /**
     * These values are the ids matched in onOptionsItemSelected and also the indexes into the
     * GGMenuData.SLIDE_SHOW_* arrays used in onPrepareOptionsMenu.
     */
    private static final int MENU_MOVE_SLIDE_UP = 0;
    private static final int MENU_MOVE_SLIDE_DOWN = 1;
    private static final int MENU_DELETE_SLIDE = 2;
    private static final int MENU_ADD_MORE_SLIDE = 3;
    private static final int MENU_REMOVES_SLIDES = 4;

    private static final int REQUEST_CODE_EDIT_SLIDE = 6;

    /**
     * Replaced on each loadSlideshow and set to null by releaseModel, which is why onPause checks
     * it before saving.
     */
    SlideshowModel mSlideshow;
    SlideshowEditor mSlideshowEditor;

    SlideListAdapter mListAdapter;
    /**
     * Inner bundle kept under the "state" key, holding "message_uri" and, if a row was selected,
     * "slide_index"; onCreate and onResume read it.
     */
    private Bundle mSavedState;
    /**
     * Read and written only while holding this instance's monitor; an OK result from the slide
     * editor sets it, and onPause uses it to decide whether to persist.
     */
    boolean mModified;
    private Uri mUri;
    /**
     * Result handed back to the caller; it carries only mUri.
     */
    Intent mResultIntent;
    ListView mList;
    private View mAddSlideItem;

    private GGMenu mMenu;

    private Skin skin;
    private int skinId = 0;
    
    private void initSkin() {
        // Starts from 0 and then takes the current skin id. Both the skin listener and the
        // night-brightness registration made here are undone in onDestroy.
        skinId = 0;
        skin = ThemeSkin.getInstance(getApplicationContext());
        if(skinId != skin.getCurrentSkin()){
            skinId = skin.getCurrentSkin();
        }
        skin.addSkinChangedListner(this);
        NightModeBrightness.getInstance(getApplicationContext()).addBrightnessChangedActivity(this);
        NightModeBrightness.getInstance(getApplicationContext()).
                    setNightModeBrightness(this);
    }
    @Override
    public void changeSkin(int newSkinId) {
        if(newSkinId != skinId){
            skinId = skin.getCurrentSkin();
        }
    }
    
    /**
     * The editor works on the same message URI, and its result comes back through onActivityResult
     * under REQUEST_CODE_EDIT_SLIDE.
     */
    private void openSlideEditor(int pos) {
        Intent intent = new Intent(this, SlideEditorActivity.class);
        intent.setData(mUri);
        intent.putExtra("slide_index", pos);

        startActivityForResult(intent, REQUEST_CODE_EDIT_SLIDE);
    }

    /**
     * Add new slide at the end of the list.
     */
    final void addSlide() {
        // addNewSlide returns false when no slide can be added, and then only a short toast is
        // shown. On success the new slide is last: with 3 slides before the call, size becomes 4
        // and index 3 is selected.
        if (mSlideshowEditor.addNewSlide()) {

            mListAdapter.notifyDataSetChanged();
            mList.requestFocus();
            mList.setSelection(mSlideshow.size() - 1);
        } else {
            Toast.makeText(this, 2131361936, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // While the custom menu is open, a touch only closes it and is consumed, so the list never
        // receives that touch.
        boolean cont = !(mMenu != null && mMenu.isShowing());
        if (!cont) {
            mMenu.dismiss();
        }

        return cont ? super.dispatchTouchEvent(event) : true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed editor result leaves the list, mModified and the result intent
        // unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_EDIT_SLIDE:
                synchronized (this) {
                    mModified = true;
                }
                setResult(RESULT_OK, mResultIntent);
                // The slideshow is reloaded, because the slide editor changed the stored parts
                // (onPause writes it back). The "done" extra closes this screen as well.
                try {
                    loadSlideshow();
                    updateFooterVisibility();
                } catch (MmsException e) {
                    Loger.e(TAG, "Failed to initialize the slide-list.", e);
                    finish();
                }
                if (data != null && data.getBooleanExtra("done", false)) {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The custom title feature has to be requested before any content is set, so this comes
        // ahead of super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(2130903167);
        mList = getListView();
        // The footer is attached here, before loadSlideshow calls setAdapter, because older
        // ListView versions accept footers only before an adapter is set. It stays hidden until
        // updateFooterVisibility runs.
        mAddSlideItem = createFooterView(); 
        mList.addFooterView(mAddSlideItem);
        mAddSlideItem.setVisibility(View.GONE);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                2130903085);

        TextView titleText = (TextView)findViewById(android.R.id.title);
        if (titleText != null) {
            titleText.setText(getTitle());
        }

        if (savedInstanceState != null) {
            mSavedState = savedInstanceState.getBundle("state");
        }

        // Saved state takes precedence over the intent, so a recreated activity reopens the same
        // message.
        if (mSavedState != null) {
            mUri = Uri.parse(mSavedState.getString("message_uri"));
        } else {
            mUri = getIntent().getData();
        }

        // Without a URI nothing can be loaded, so the activity finishes before it touches the
        // model or the skin.
        if (mUri == null) {
            Loger.e(TAG, "Cannot startup activity, null Uri.");
            finish();
        } else {
            mResultIntent = new Intent();
            mResultIntent.setData(mUri);

            try {
                loadSlideshow();
                updateFooterVisibility();
            } catch (MmsException e) {
                Loger.e(TAG, "Failed to initialize the slide-list.", e);
                finish();
            }
            initSkin();
        }        
    }
    
    /**
     * Builds the list footer that adds a new slide when clicked.
     */
    private View createFooterView() {
        LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View v = li.inflate(2130903166, null);
        final TextView addItem = (TextView)v.findViewById(2131231055);
        addItem.setText(2131361890);
        final TextView hintText = (TextView)v.findViewById(2131231059);
        hintText.setText(2131361891);
        hintText.setVisibility(View.VISIBLE);
        return v;
    }

    private void releaseModel() {
        // The observer is unregistered before the reference is dropped, so an old model cannot
        // keep notifying this activity after a reload or after destroy.
        if (mSlideshow != null) {
            mSlideshow.unregisterModelChangedObserver(mModelChangedObserver);
            mSlideshow = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseModel();
        if (skin != null) {
            skin.removeSkinChangedListner(this);
        }
        NightModeBrightness.getInstance(getApplicationContext()).removeBrightnessChangedListner(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is intercepted only while the custom menu is visible, and it just closes the menu;
        // every other key goes to the default handling.
        boolean cont = !(keyCode == KeyEvent.KEYCODE_BACK && mMenu != null && mMenu.isShowing());
        if (!cont) {
            mMenu.dismiss();
        }

        return cont ? super.onKeyDown(keyCode, event) : true;
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // The last row is the "add slide" footer
        if (position == l.getCount() -1) {
            addSlide();
        } else {
            openSlideEditor(position);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The selection is -1 when no row is selected, and each slide-specific case below rejects
        // that value.
        int selection = mList.getSelectedItemPosition();
        switch(item.getItemId()) {
            case MENU_MOVE_SLIDE_UP:
                // Example with 3 slides: selection 2 moves to 1, selection 0 cannot move up, and
                // selection 3 is the footer row, so it is ignored.
                if ((selection > 0) && (selection < mSlideshow.size())) {
                    mSlideshowEditor.moveSlideUp(selection);
                    mListAdapter.notifyDataSetChanged();
                    mList.setSelection(selection - 1);
                }
                break;

            case MENU_MOVE_SLIDE_DOWN:
                // The last slide, at index size-1, cannot move down; with 3 slides only indexes 0
                // and 1 qualify.
                if ((selection >= 0) && (selection < (mSlideshow.size() - 1))) {
                    mSlideshowEditor.moveSlideDown(selection);
                    mListAdapter.notifyDataSetChanged();
                    mList.setSelection(selection + 1);
                }
                break;

            case MENU_DELETE_SLIDE:
                if ((selection >= 0) && (selection < mSlideshow.size())) {
                    mSlideshowEditor.removeSlide(selection);
                    mListAdapter.notifyDataSetChanged();
                }
                break;

            case MENU_ADD_MORE_SLIDE:
                addSlide();
                break;

            case MENU_REMOVES_SLIDES:
                mSlideshowEditor.removeAllSlides();
                mListAdapter.notifyDataSetChanged();
                finish();
                break;

            default:
                break;
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Converts the model to a PduBody, replaces the stored parts of mUri with it, then syncs
        // the model to that body so the model matches what was written. A failure is only logged,
        // and the pause still completes.
        synchronized (this) {
            if (mModified && mSlideshow != null) {
                try {
                    PduBody pb = mSlideshow.toPduBody();
                    PduPersister persister = PduPersister.getPduPersister(this);
                    persister.updateParts(mUri, pb);
                    mSlideshow.sync(pb);
                } catch (MmsException e) {
                    Loger.e(TAG, "Cannot update the message: " + mUri, e);
                }
            }
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu key toggles the custom GGMenu. When it is hidden, it is rebuilt for the current
        // selection and shown; when it is visible, it is dismissed.
        ensureMenu();

        if (!mMenu.isShowing()) {
            mMenu.clear();

            int selection = mList.getSelectedItemPosition();
            // With no selection, or with the footer selected, only add and remove-all are
            // offered: index 2 (MENU_DELETE_SLIDE) of GGMenuData.SLIDE_SHOW_* is "Add slide".
            if ((selection < 0) || (selection == (mList.getCount() - 1))) {
                mMenu.addMenuItem(GGMenuData.SLIDE_SHOW_MENU_TEXTS[MENU_DELETE_SLIDE], GGMenuData.SLIDE_SHOW_MENU_IMAGES[MENU_DELETE_SLIDE], GGMenuData.SLIDE_SHOW_MENU_IDS[MENU_DELETE_SLIDE] , 2130903098, mMenu != null ? mMenu.getCount() : 0);
            } else {
                // Each addMenuItem appends at mMenu.getCount(), so items appear in the order they
                // are added. Move up starts from the second row, and move down is offered only on
                // rows before the adapter's last one.
                if (selection > 0) {
                    mMenu.addMenuItem(GGMenuData.SLIDE_SHOW_MENU_TEXTS[MENU_MOVE_SLIDE_UP], GGMenuData.SLIDE_SHOW_MENU_IMAGES[MENU_MOVE_SLIDE_UP], GGMenuData.SLIDE_SHOW_MENU_IDS[MENU_MOVE_SLIDE_UP], 2130903098, mMenu != null ? mMenu.getCount() : 0);
                }

                if (selection < (mListAdapter.getCount() - 1)) {
                    mMenu.addMenuItem(GGMenuData.SLIDE_SHOW_MENU_TEXTS[MENU_MOVE_SLIDE_DOWN], GGMenuData.SLIDE_SHOW_MENU_IMAGES[MENU_MOVE_SLIDE_DOWN], GGMenuData.SLIDE_SHOW_MENU_IDS[MENU_MOVE_SLIDE_DOWN], 2130903098, mMenu != null ? mMenu.getCount() : 0);
                }

                mMenu.addMenuItem(GGMenuData.SLIDE_SHOW_MENU_TEXTS[MENU_DELETE_SLIDE], GGMenuData.SLIDE_SHOW_MENU_IMAGES[MENU_DELETE_SLIDE], GGMenuData.SLIDE_SHOW_MENU_IDS[MENU_DELETE_SLIDE], 2130903098, mMenu != null ? mMenu.getCount() : 0);
                mMenu.addMenuItem(GGMenuData.SLIDE_SHOW_MENU_TEXTS[MENU_ADD_MORE_SLIDE], GGMenuData.SLIDE_SHOW_MENU_IMAGES[MENU_ADD_MORE_SLIDE], GGMenuData.SLIDE_SHOW_MENU_IDS[MENU_ADD_MORE_SLIDE], 2130903098, mMenu != null ? mMenu.getCount() : 0);
            }

            // Remove-all is offered whatever the selection.
            mMenu.addMenuItem(GGMenuData.SLIDE_SHOW_MENU_TEXTS[MENU_REMOVES_SLIDES], GGMenuData.SLIDE_SHOW_MENU_IMAGES[MENU_REMOVES_SLIDES], GGMenuData.SLIDE_SHOW_MENU_IDS[MENU_REMOVES_SLIDES], 2130903098, mMenu != null ? mMenu.getCount() : 0);

            mMenu.show();
        } else {
            mMenu.dismiss();
        }

        return true;
    }

    /**
     * Hides the "add slide" footer once the slideshow holds 10 slides.
     */
    final void updateFooterVisibility() {
        if (mSlideshow.size() >= 10) {
            mAddSlideItem.setVisibility(View.GONE);
        } else {
            mAddSlideItem.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Restores the selection saved by onSaveInstanceState, falling back to the first row when
        // no row was selected then.
        if (mSavedState != null) {
            mList.setSelection(mSavedState.getInt("slide_index", 0));
        }
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // A fresh bundle replaces mSavedState, so it holds only the current selection and URI.
        mSavedState = new Bundle();

        int selectedItem = mList.getSelectedItemPosition();
        if (selectedItem >= 0) {
            mSavedState.putInt("slide_index", mList.getSelectedItemPosition());
        }

        if (mUri != null) {
            mSavedState.putString("message_uri", mUri.toString());
        }

        if (Loger.isD()) {
            Loger.v(TAG, "Saving state: " + mSavedState);
        }

        outState.putBundle("state", mSavedState);
    }

    private void loadSlideshow() throws MmsException {
        // Releasing first unregisters the observer from any previous model, so a reload after an
        // edit does not leave two observers attached. A new editor and a new adapter are built
        // each time, because each is constructed around one specific model.
        releaseModel();

        mSlideshow = SlideshowModel.createFromMessageUri(this, mUri);
        mSlideshow.registerModelChangedObserver(mModelChangedObserver);

        mSlideshowEditor = new SlideshowEditor(this, mSlideshow);

        mListAdapter = new SlideListAdapter(this, 2130903166, mSlideshow);
        mList.setAdapter(mListAdapter);
    }

    /**
     * Created along with the instance, so it already exists when onCreate reaches loadSlideshow
     * and registers it.
     */
    private final IModelChangedObserver mModelChangedObserver = new SlideshowEditModelObserver(this);

    private void ensureMenu() {
        // The menu is built lazily on the first menu request and anchored to mList, which onCreate
        // has already set by then.
        if (mMenu == null) {
            mMenu = new GGMenu(this, mList, 2130903097);
            mMenu.setMenuListener(new SlideshowEditMenuListener(this));
        }
    }

}
