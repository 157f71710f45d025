/*
 * Shows a live preview of the compose-message screen where the user restyles message bubbles,
 * fonts, colours, theme and background images. Two sample bubble views, one received and one sent,
 * are built by rebuildBubbles and served by the list adapter. A shared singleton preference model
 * reports changed keys to a listener, and applyPreference restyles those views one key at a time.
 * Background images go through a picker (request 102), then a cropper (100 portrait, 101
 * landscape) that writes into a file on external storage; onActivityResult stores that path in the
 * model and loads a scaled bitmap. Frame changes are posted through handler, and the back key
 * closes the drawer, offers a reset dialog when the model is dirty, or clears the model and
 * finishes.
 */
package com.jb.mms.ui.preference;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.jb.android.widget.QuickContactBadge;
import com.jb.google.android.mms.MmsException;
import com.jb.mms.ui.BitmapUtil;
import com.jb.mms.ui.CustomDialog;
import com.jb.mms.ui.CustomListViewDialog;
import com.jb.mms.ui.MessageItem;
import com.jb.mms.ui.MessageListAdapter;
import com.jb.mms.ui.MessageListItem;
import com.jb.mms.ui.MessageListView;
import com.jb.mms.ui.NightModeBrightness;
import com.jb.mms.ui.RecipientsEditor;
import com.jb.mms.ui.ThemeSkin;
import com.jb.mms.ui.cropimage.CropImageActivity;
import com.jb.mms.util.Loger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

/**
 * Implements the frame-change callback so the embedded self-set frame can report which setting it
 * touched; onFrameChane forwards that key through handler rather than acting on it inline.
 */
public class ComposeMessagePreferenceActivity extends Activity
		implements ComposeMessagePreferenceSelfSetFrame.FrameChangeListener {
	
	private QuickContactBadge contactBadge;
    private TextView headerText;
    private TextView footerText;
    private View recipientsPlaceholder;
    private RecipientsEditor recipientsEditor;
    
    /**
     * Found and initialised in onCreate; onKeyDown gives it the first chance to handle the back
     * key.
     */
    private ComposeMessagePreferenceSelfSetFrame selfSetFrame = null;

	/**
	 * Process-wide singleton from getInstance, so its data can outlive this activity; onDestroy
	 * removes all of its listeners for that reason.
	 */
	private ComposeMessagePreferenceModel prefModel = null;
	
	/**
	 * Filled by showListDialog; when the model has no saved settings it holds a single placeholder
	 * string and hasHistory is false.
	 */
	ArrayList savedFiles = null;

	private ThemeSkin themeSkin;
	/**
	 * onCreate sets this to 0 just before comparing it with the current skin, so the skin is
	 * loaded whenever the current skin type is non-zero.
	 */
	private int currentSkinType;
	
	private ListView messageListView = null;
	private BaseAdapter messageAdapter = null;

	/**
	 * Captured in onCreate after the skin is loaded, so it holds the skinned list background; it
	 * is restored whenever an image key is cleared or a bitmap fails to decode.
	 */
	private Drawable defaultBgDrawable = null;
	/**
	 * Only one decoded background is kept: loadBgBitmap recycles the previous bitmap before
	 * decoding, and onDestroy recycles the last one.
	 */
	private Bitmap bgBitmap = null;
	/**
	 * Created by startCrop before the cropper is launched and read back in onActivityResult for
	 * requests 100 and 101; if it is null at that point, a toast is shown instead.
	 */
	private File cropOutputFile;
	/**
	 * 100 for the portrait image and 101 for the landscape one. It is set in applyPreference right
	 * after the picker is launched, and when the pick result arrives it is passed to startCrop as
	 * the crop request code.
	 */
	private int bgImgTarget;
	/**
	 * Pixel sizes from loadDimens; they are used both as the crop output size and aspect ratio and
	 * as the decode bounds in loadBgBitmap.
	 */
	private int vBgImgWidth, vBgImgHeight;
	private int hBgImgWidth, hBgImgHeight;
	private static final String TAG = "ComposeMessagePreferenceActivity";
	
	/**
	 * Values of Message.what for messages posted to handler; onFrameChane sends MSG_FRAME_CHANGED
	 * with the frame key in obj.
	 */
	static int MSG_FRAME_CHANGED = 2;
	static int MSG_BG_RESET = 1;
	
	private String receiveSenderName = null;
	private String sendSenderName = null;
	private String storageDir;
	
	SlidingDrawer drawer = null;
	BitmapDrawable handleDrawable = null;
	Bitmap rotatedHandleBitmap = null;
	
	/**
	 * Both sample views are replaced wholesale by rebuildBubbles; applyPreference and
	 * applyThemeChange style whichever instances are current at the time.
	 */
	MessageListItem receiveItemView = null;
	MessageListItem sendItemView = null;
	
	private Context appContext = null;
	private OnBgImgChangedListener bgImgChangedListener;
	/**
	 * Flipped on each theme change while skin 2 is active; only the flips to true rebuild the
	 * bubbles.
	 */
	boolean skinToggled = false;
	
	/**
	 * The handler is given this activity, so messages it processes can call back into
	 * package-level methods such as resetBackground.
	 */
	Handler handler = new ComposeMessageHandler(this);
	/**
	 * clearTarget 1 restores the default list background, 2 clears the received bubble's colour
	 * filter and 3 clears the sent bubble's; any other value does nothing.
	 */
	void resetBackground(int clearTarget) {
		switch (clearTarget) {

		case 1: {
			messageListView.setBackgroundDrawable(defaultBgDrawable);
			break;
		}
		case 2: {
			receiveItemView.cleanBubbleBgColorFilter();
			break;
		}
		case 3: {
			sendItemView.cleanBubbleBgColorFilter();
			break;
		}
		}
	}

	private DialogInterface.OnClickListener alertClickListener = null;
	private DialogInterface.OnClickListener inputClickListener = null;
	private CustomDialog inputDialog = null;
	private AdapterView.OnItemClickListener itemClickListener = null;
	CustomListViewDialog listDialog = null;
	/**
	 * True when saved settings exist; showListDialog sets it to false when it has inserted the
	 * placeholder item, so a click on that item can be told apart from a click on a real saved
	 * file.
	 */
	boolean hasHistory = true;

	/**
	 * require is 100 or 101 and also serves as the request code, so the result tells
	 * onActivityResult which orientation's key to set. Storage is checked both here and in
	 * createCropFile, and either failure shows the same toast without launching the cropper.
	 */
	private void startCrop(int require, Uri source) {

		if (!isStorageMounted()) {
			Toast.makeText(this, 2131362122, Toast.LENGTH_SHORT)
					.show();

		} else {
			cropOutputFile = createCropFile();
			if (cropOutputFile == null) {
				Toast.makeText(this, 2131362122,
						Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(this, CropImageActivity.class);
				intent.setData(source);
				// 100 uses the portrait dimensions for both output size and aspect; any other
				// value uses the landscape pair. For example, a 480x800 portrait target asks the
				// cropper for a 480:800 frame that is scaled to exactly 480x800 pixels.
				if (require == 100) {
					intent.putExtra("outputX", vBgImgWidth);
					intent.putExtra("outputY", vBgImgHeight);
					intent.putExtra("aspectX", vBgImgWidth);
					intent.putExtra("aspectY", vBgImgHeight);
				} else {
					intent.putExtra("aspectX", hBgImgWidth);
					intent.putExtra("aspectY", hBgImgHeight);
					intent.putExtra("outputX", hBgImgWidth);
					intent.putExtra("outputY", hBgImgHeight);
				}
				intent.putExtra("scale", true);
				intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
				intent.putExtra("noFaceDetection", true);
				intent
						.putExtra("arrowHorizontal",
								2130837558);
				intent.putExtra("arrowVertical",
						2130837557);
				// The cropper writes into the file created just above, and that file's path is
				// what onActivityResult later stores in the model.
				intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri
						.fromFile((cropOutputFile)));
				startActivityForResult(intent, require);
			}
		}
	}
	private void bindBubble(View v, MessageItem item) {
		alignBubbleViews(v, item);
	}
	/**
	 * Moves the expander for a self message to the left of its sibling with margins 42 left and -8
	 * right; for other messages it drops that anchor and uses margins 1 left and 42 right. It then
	 * aligns the bubble and indicator through bindBubble.
	 */
	private void layoutBubbleItem(MessageListItem v, MessageItem item) {
		RelativeLayout expander = (RelativeLayout) v.findViewById(2131230992);

		if (item.isSelfMsg()) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) expander
					.getLayoutParams();
			lp.addRule(RelativeLayout.LEFT_OF, 2131231000);
			lp.setMargins(42, 0, -8, 0);
		} else {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) expander
					.getLayoutParams();
			// Writing 0 into the rules array removes the LEFT_OF anchor, which has the same effect
			// as calling addRule with an anchor of 0.
			lp.getRules()[RelativeLayout.LEFT_OF] = 0;
			lp.setMargins(1, 0, 42, 0);
		}
		bindBubble((View) v, item);
	}

	/**
	 * Dispatches on the key string. A key the model reports as set is applied with the fallback
	 * shown for each kind: black text, size 20, normal style, blue links, white bubbles and
	 * background. When the key is unset, only the two image keys are handled, and each resets the
	 * background only if the current orientation matches. Unmatched keys are ignored in both
	 * branches.
	 */
	void applyPreference(String key) {
		if (prefModel.isSet(key)) {
			if (key.equals("mReceiveFontColor")) {
				receiveItemView.setMsgFontColor(prefModel.getValue(key,
						Color.BLACK));
			} else if (key.equals("mReceiveFontName")) {
				// Name and style combine into one Typeface. When a style is also set it is applied
				// along with the font; otherwise only the font face changes.
				if (prefModel
						.isSet("mReceiveFontStyle")) {
					Typeface typeface = ComposeMessagePreferenceModelUtil
							.createReceiveFont(prefModel, this);
					receiveItemView
							.setMsgFontStyle(
									typeface,
									prefModel
											.getValue(
													"mReceiveFontStyle",
													Typeface.NORMAL));
				} else {
					receiveItemView
							.setMsgFontName(ComposeMessagePreferenceModelUtil
									.createReceiveFont(prefModel, this));
				}
			} else if (key.equals("mReceiveFontSize")) {
				receiveItemView.setMsgFontSize(prefModel.getValue(key, 20));
			} else if (key.equals("mReceiveFontStyle")) {
				Typeface typeface = ComposeMessagePreferenceModelUtil
						.createReceiveFont(prefModel, this);
				receiveItemView.setMsgFontStyle(typeface, prefModel.getValue(
						key, Typeface.NORMAL));
			} else if (key.equals("mSendFontColor")) {
				sendItemView.setMsgFontColor(prefModel.getValue(key,
						Color.BLACK));
			} else if (key.equals("mSendFontName")) {
				if (prefModel
						.isSet("mSendFontStyle")) {
					Typeface typeface = ComposeMessagePreferenceModelUtil
							.createSendFont(prefModel, this);
					sendItemView.setMsgFontStyle(typeface,
							prefModel.getValue(
									"mSendFontStyle",
									Typeface.NORMAL));
				} else {
					sendItemView
							.setMsgFontName(ComposeMessagePreferenceModelUtil
									.createSendFont(prefModel, this));
				}
			} else if (key.equals("mSendFontSize")) {
				sendItemView.setMsgFontSize(prefModel.getValue(key, 20));
			} else if (key.equals("mSendFontStyle")) {
				Typeface typeface = ComposeMessagePreferenceModelUtil
						.createSendFont(prefModel, this);
				sendItemView.setMsgFontStyle(typeface, prefModel.getValue(key,
						Typeface.NORMAL));
			} else if (key.equals("mDateFontColor")) {
				receiveItemView.setDateFontColor(prefModel.getValue(key,
						Color.BLACK));
				sendItemView.setDateFontColor(prefModel.getValue(key,
						Color.BLACK));
			} else if (key.equals("mDateFontName")) {
				// One date typeface is shared by both sample bubbles, since the date settings
				// apply to sent and received messages alike.
				Typeface typeface = ComposeMessagePreferenceModelUtil
						.createDateFont(prefModel, this);
				if (prefModel
						.isSet("mDateFontStyle")) {
					receiveItemView.setDateFontStyle(typeface, prefModel
							.getValue(
									"mDateFontStyle",
									Typeface.NORMAL));
					sendItemView.setDateFontStyle(typeface, prefModel
							.getValue(
									"mDateFontStyle",
									Typeface.NORMAL));
				} else {
					receiveItemView.setDateFontName(typeface);
					sendItemView.setDateFontName(typeface);
				}
			} else if (key.equals("mDateFontSize")) {
				receiveItemView.setDateFontSize(prefModel.getValue(key, 20));
				sendItemView.setDateFontSize(prefModel.getValue(key, 20));
			} else if (key.equals("mDateFontStyle")) {
				Typeface typeface = ComposeMessagePreferenceModelUtil
						.createDateFont(prefModel, this);
				receiveItemView
						.setDateFontStyle(typeface, prefModel.getValue(key,
								Typeface.NORMAL));
				sendItemView.setDateFontStyle(typeface, prefModel.getValue(key,
						Typeface.NORMAL));
			} else if (key
					.equals("mReceiveMsgHyperlinkColor")) {
				receiveItemView.setHyperlinkColor(prefModel.getValue(key,
						Color.BLUE));
			} else if (key
					.equals("mSendMsgHyperlinkColor")) {
				sendItemView.setHyperlinkColor(prefModel.getValue(key,
						Color.BLUE));
			} else if (key
					.equals("mTheme")) {
				// The theme key needs more than one view update, so it is handled in
				// applyThemeChange.
				applyThemeChange(key,prefModel);
			} else if (key
					.equals("mReceiveMsgBgColr")) {
				receiveItemView.setBubbleBgColor(prefModel.getValue(key,
						Color.WHITE));
			} else if (key
					.equals("mSendMsgBgColor")) {
				sendItemView.setBubbleBgColor(prefModel.getValue(key,
						Color.WHITE));
			} else if (key.equals("mBgColor")) {
				int color = prefModel.getValue(key, Color.WHITE);
				messageListView.setBackgroundColor(color);
			} else if (key
					.equals("mVBgImgDefault")) {
				// The picker result comes back asynchronously after this method returns, so
				// setting bgImgTarget on the next line is still in time for onActivityResult.
				pickImage();
				bgImgTarget = 100;
				// Removing the trigger key means a later replay of the model finds it unset, and
				// applyPreference does not open the picker again.
				prefModel
						.removeValue("mVBgImgDefault");
			} else if (key
					.equals("mHBgImgDefault")) {
				pickImage();
				bgImgTarget = 101;
				prefModel
						.removeValue("mHBgImgDefault");
			} else if (key
					.equals("mBgImgTran")) {
				// Alpha runs from 0 to 255 and defaults to fully opaque; it applies to whatever
				// drawable currently backs the list.
				messageListView.getBackground().setAlpha(
						prefModel.getValue(
								"mBgImgTran",
								255));
				messageListView.invalidate();
			}
		} else {
			if (key.equals("mVBgImg")) {
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					messageListView.setBackgroundDrawable(defaultBgDrawable);
				}
			} else if (key.equals("mHBgImg")) {
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					messageListView.setBackgroundDrawable(defaultBgDrawable);
				}
			}
		}
	}

	/**
	 * mark 100 decodes to the portrait bounds; any other value, including the 2 that
	 * applyBackground passes, decodes to the landscape bounds. A null result is logged and a
	 * garbage collection is requested, and callers then fall back to defaultBgDrawable.
	 */
	private void loadBgBitmap(String path, int mark) {
		if (bgBitmap != null && !bgBitmap.isRecycled()) {
			bgBitmap.recycle();
			bgBitmap = null;
		}
		if (mark == 100) {
			bgBitmap = BitmapUtil.getBitmap(path, vBgImgWidth, vBgImgHeight);
		} else {
			bgBitmap = BitmapUtil.getBitmap(path, hBgImgWidth, hBgImgHeight);
		}
		if (bgBitmap == null) {
			Loger.e(TAG, "setBitmapBg out of Memmory");
			System.gc();
		}
	}
	

	/**
	 * Under skin 2 the bubbles are re-inflated, the adapter is refreshed, and every set key is
	 * replayed into the new views. Under other skins the mTheme value sets the bubble style on
	 * both views, and any saved bubble colours are re-applied on top of it.
	 */
	private void applyThemeChange(String key, ComposeMessagePreferenceModel prefModel){
		if (ThemeSkin.getInstance(getApplicationContext()).getCurrentSkin() == 2){
			// Only every second theme change rebuilds the preview bubbles
			skinToggled = !skinToggled;
			if (skinToggled){
				rebuildBubbles();
				messageAdapter.notifyDataSetChanged();
				// If this replay reaches mTheme again, skinToggled flips back to false, so the
				// nested call does not rebuild the bubbles a second time.
				prefModel.notifyAllListener();
			}
		} else {
			sendItemView.setBubbleStyle(prefModel.getValue(key, 0));
			receiveItemView.setBubbleStyle(prefModel.getValue(key, 0));
			if (prefModel.isSet("mReceiveMsgBgColr")){
				receiveItemView.setBubbleBgColor(this.prefModel.getValue("mReceiveMsgBgColr", Color.WHITE));
			}
			if (prefModel.isSet("mSendMsgBgColor")){
				sendItemView.setBubbleBgColor(this.prefModel.getValue("mSendMsgBgColor", Color.WHITE));
			}
		}
	}
	
	/**
	 * All three buttons share one lazily created listener that receives this activity. The neutral
	 * button is disabled when the model reports no saved settings file, so it cannot be pressed
	 * with nothing to offer.
	 */
	void showResetDialog(int resId) {
		if (alertClickListener == null) {
			alertClickListener = new ComposeMessageDialogListener(this);
		}
		AlertDialog dialog = new AlertDialog.Builder(this).setTitle(2131362150).setMessage(resId)
				.setPositiveButton(2131362151, alertClickListener)
				.setNegativeButton(2131362154, alertClickListener)
				.setNeutralButton(2131362155,alertClickListener).show();
		if (prefModel.isSaveFileEmpty(appContext)){
			dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setEnabled(false);
		}
	}

	/**
	 * A self message's bubble is pinned to the parent's right with a 12px right margin, and its
	 * indicator is aligned to the left and bottom of the expander. Other messages mirror this with
	 * the parent's left edge and a 21px left margin. The opposite rule is cleared first, because
	 * with both parent-left and parent-right set, RelativeLayout stretches the view across the
	 * parent.
	 */
	private void alignBubbleViews(View v, MessageItem item) {
		View bubble = v.findViewById(2131231002);
		View indicator = v.findViewById(2131230999);
		
		if (item.isSelfMsg()) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bubble
					.getLayoutParams();
			lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			lp.setMargins(0, 0, 12, 0);
			
			RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) indicator
					.getLayoutParams();
			lp1.addRule(RelativeLayout.ALIGN_RIGHT, 0);
			lp1.addRule(RelativeLayout.ALIGN_LEFT, 2131230992);
			lp1.addRule(RelativeLayout.ALIGN_BOTTOM, 2131230992);
		} else {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bubble
					.getLayoutParams();
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
			lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			lp.setMargins(21, 0, 0, 0);

			RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) indicator
					.getLayoutParams();
			lp1.addRule(RelativeLayout.ALIGN_LEFT, 0);
			lp1.addRule(RelativeLayout.ALIGN_RIGHT, 2131230992);
			lp1.addRule(RelativeLayout.ALIGN_BOTTOM, 2131230992);
		}
	}
	
	/**
	 * The dialog is built once and reused; its text is refilled on every call, so a reopened
	 * dialog shows defaultValue rather than the previous input.
	 */
	void showInputDialog(String defaultValue) {

		ensureInputListener();
		if (inputDialog == null) {
			inputDialog = new CustomDialog(this);
			inputDialog.setView(2130903134);
			inputDialog.setTitle(2131362165);
			inputDialog.setPositiveButton(getResources().getString(
					2131362150), inputClickListener);
			inputDialog.setNegativeButton(getResources().getString(
					2131362154), inputClickListener);
		}

		fillInputText(defaultValue);
		inputDialog.show();
	}

	/**
	 * Looks up the drawer, prepares the rotated handle bitmap, and attaches open and close
	 * listeners that receive this activity.
	 */
	private void initDrawer() {
		drawer = (SlidingDrawer) findViewById(2131230814);
		loadHandleBitmap();
		setupDrawerListeners();
	}

	private void fillInputText(String value) {
		if (inputDialog != null) {
			EditText editText = (EditText) inputDialog
					.findViewById(2131230956);
			if (editText != null) {
				editText.setText(value);
			}
		}
	}

	private void setupDrawerListeners() {
		if (drawer != null) {
			loadHandleBitmap();
			SlidingDrawer.OnDrawerOpenListener drawerOpenListener = new ComposeMessageDrawerOpenListener(this);
			SlidingDrawer.OnDrawerCloseListener drawerCloseListener  = new ComposeMessageDrawerCloseListener(this);
			drawer.setOnDrawerCloseListener(drawerCloseListener );
			drawer.setOnDrawerOpenListener(drawerOpenListener);
		}
	}
	/**
	 * Saves the current model under the given name through the model, then closes the screen.
	 */
	final void saveAndFinish(String name) {
		prefModel.saveUserSelectSetting(name, this);
		finish();
	}

	/**
	 * Rotates the handle image by 180 degrees with filtering. The original drawable and the
	 * rotated bitmap are both kept, so either handle direction is available.
	 */
	private void loadHandleBitmap() {
		handleDrawable = (BitmapDrawable) getResources().getDrawable(2130837932);
		if (handleDrawable != null) {
			Bitmap oldBitmap = handleDrawable.getBitmap();
			Matrix matrix = new Matrix();
			matrix.postRotate(180);
			Bitmap dstBitmap = Bitmap.createBitmap(oldBitmap, 0, 0,
					oldBitmap.getWidth(), oldBitmap.getHeight(), matrix, true);
			rotatedHandleBitmap = dstBitmap;
		}
	}

	/**
	 * Reloads the saved-file list from the model and scans it linearly with string equality,
	 * skipping null entries and stopping at the first match.
	 */
	final boolean containsSavedFile(String file) {
		ArrayList list = prefModel
				.getActivitySaveFile(getApplicationContext());
		boolean rt = false;
		if (list != null) {
			int size = list.size();
			for (int i = 0; i < size; i++) {
				if (list.get(i) != null && ((String)list.get(i)).equals(file)) {
					rt = true;
					break;
				}
			}
		}
		list.clear();
		return rt;
	}
	/**
	 * A set background colour takes precedence over any image. Without one, only the image key for
	 * the current orientation is used. An empty path leaves the background untouched, a failed
	 * decode restores the default drawable, and a loaded image gets the saved transparency.
	 */
	private void applyBackground() {
		if (!prefModel
				.isSet("mBgColor")) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				if (prefModel
						.isSet("mVBgImg")) {
					if (!prefModel.getValue(
							"mVBgImg", "")
							.equals("")) {
						loadBgBitmap(prefModel.getValue(
								"mVBgImg",
								""), 100);
						if (bgBitmap != null) {
							messageListView
									.setBackgroundDrawable(new BitmapDrawable(
											bgBitmap));
							messageListView.getBackground().setAlpha(
									prefModel.getValue(
											"mBgImgTran",
											255));
						} else {
							messageListView
									.setBackgroundDrawable(defaultBgDrawable);
						}
					}
				}
			} else {
				if (prefModel.isSet("mHBgImg")) {
					if (!prefModel
							.getValue(
									"mHBgImg",
									"").equals("")) {
						loadBgBitmap(prefModel.getValue(
								"mHBgImg",
								""), 2);
						if (bgBitmap != null) {
							messageListView
									.setBackgroundDrawable(new BitmapDrawable(
											bgBitmap));
							messageListView.getBackground().setAlpha(
									prefModel.getValue(
											"mBgImgTran",
											255));
						} else {
							messageListView
									.setBackgroundDrawable(defaultBgDrawable);
						}
					}
				}
			}
		} else {
			messageListView.setBackgroundColor(prefModel.getValue(
					"mBgColor", 0));
		}
	}
	
	/**
	 * The listener receives this activity; it is how model changes reach applyPreference.
	 * onDestroy removes it again.
	 */
	private void registerModelListener() {
		prefModel
				.addOnDataModelChangeListenr(new ComposeMessageDataModelListener(this));
	}

	/**
	 * onCreate calls this before applyBackground, so the decode bounds are set before the first
	 * bitmap is loaded.
	 */
	private void loadDimens() {
		vBgImgHeight = getResources().getDimensionPixelSize(
				2131427343);
		vBgImgWidth = getResources().getDimensionPixelSize(
				2131427344);
		hBgImgHeight = getResources().getDimensionPixelSize(
				2131427345);
		hBgImgWidth = getResources().getDimensionPixelSize(
				2131427346);
	}

	/**
	 * Request 102 sends the chosen image URI on to startCrop in onActivityResult.
	 */
	private void pickImage() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, 102);
	}

	/**
	 * Returns null when storage is not mounted or createNewFile throws. The returned file is the
	 * cropper's output target.
	 */
	private File createCropFile() {
		File file = null;
		if (isStorageMounted()) {
			ensureStorageDir();
			String fileName = storageDir + buildFileName();
			file = new File(fileName);
			try {
				file.createNewFile();
			} catch (IOException e) {
				file = null;
			}
		}
		return file;

	}

	private boolean isStorageMounted() {
		String state = Environment.getExternalStorageState();
		return state.equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * The path is computed once and cached, and it ends with a slash so that buildFileName's
	 * result can be appended directly.
	 */
	private void ensureStorageDir() {
		if (storageDir == null) {
			storageDir = Environment.getExternalStorageDirectory() + "/";
			storageDir += getString(2131361798) + "/";
			storageDir += "ComposeMessage" + "/";
			File dir = new File(storageDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}
		}
	}

	/**
	 * Produces 14 digits for year, month, day, hour, minute and second, followed by .jpg. getYear
	 * counts from 1900, hence the offset. With one-second resolution, two crops in the same second
	 * get the same name.
	 */
	private String buildFileName() {

		Date date = new Date();
		return String.format("%04d%02d%02d%02d%02d%02d.jpg",
				date.getYear() + 1900, date.getMonth(), date.getDate(), date
						.getHours(), date.getMinutes(), date.getSeconds());
	}

	/**
	 * Sets the drawer height to 60 percent of the display height, truncated; an 800px display
	 * gives 480px. This runs during onCreate, before the first layout pass.
	 */
	private void resizeDrawer() {
		SlidingDrawer drawer = (SlidingDrawer) findViewById(2131230814);
		int h = getWindowManager().getDefaultDisplay().getHeight();
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) drawer.getLayoutParams();
		if (lp != null) {
			lp.height = (int) (h * 0.6f);
		}
		
	}


	/**
	 * Hides the real recipients editor and shows the placeholder, badge, header and footer so the
	 * preview looks like a conversation. The badge image depends on the skin: skins 3 to 6 use one
	 * resource, 7 and above come from the theme skin, and the rest use another resource. themeSkin
	 * must be assigned before this runs.
	 */
	private void initViews(){		
        recipientsEditor = (RecipientsEditor)findViewById(2131230785);
        recipientsEditor.setVisibility(View.GONE);
        recipientsPlaceholder = findViewById(2131230787);
        recipientsPlaceholder.setVisibility(View.VISIBLE);
        contactBadge = (QuickContactBadge)findViewById(2131230788);
        int currentSkin = themeSkin.getCurrentSkin();
        if (currentSkin == 3
                || currentSkin == 4
                || currentSkin == 5
                || currentSkin == 6){
            contactBadge.setImageDrawable(getResources().getDrawable(2130837632));
        } else if (currentSkin >= 7){
            contactBadge.setImageDrawable(themeSkin.getDrawable("QuickContactBadge", "QuickContactBadge.default", 5));
        } else {
            contactBadge.setImageDrawable(getResources().getDrawable(2130837631));
        }
        
        contactBadge.setVisibility(View.VISIBLE);
        headerText = (TextView)findViewById(2131230790);
        headerText.setVisibility(View.VISIBLE);
        footerText = (TextView)findViewById(2131230791);
        footerText.setVisibility(View.VISIBLE);
	}
	/**
	 * Inflates fresh sample views and builds their MessageItems from the two sender names. A
	 * MmsException leaves an item null, and bind then receives that null. The dark layout uses
	 * only MessageListAdapter.layoutIndicator on the received item; the standard layout positions
	 * both bubbles with layoutBubbleItem and drops the list divider.
	 */
	final void rebuildBubbles() {
		receiveItemView = null;
		sendItemView = null;
		LayoutInflater inflater = (LayoutInflater) appContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// For example, skin 2 with mTheme 0 loads the dark layout, while skin 2 with mTheme 1, or
		// any other skin, loads the standard one.
		boolean loadDarkLayout = themeSkin.getCurrentSkin() == 2 && prefModel.getValue("mTheme", 0) != 1;
		if (loadDarkLayout) {
			receiveItemView = (MessageListItem) inflater.inflate(
					2130903120, null, false);
			sendItemView = (MessageListItem) inflater.inflate(
					2130903120, null, false);
			messageListView.setDivider(getResources().getDrawable(
					2130837626));
		} else {
			receiveItemView = (MessageListItem) inflater.inflate(
					2130903119, null, false);
			sendItemView = (MessageListItem) inflater.inflate(
					2130903119, null, false);
			messageListView.setDivider(null);
		}
		MessageItem receivedItem = null;
		try {
			receivedItem = new MessageItem(appContext, appContext
					.getString(2131362186), sendSenderName, "ME",
					receiveSenderName, false);
		} catch (MmsException e) {

		}
		MessageItem sentItem = null;
		try {
			sentItem = new MessageItem(appContext, appContext
					.getString(2131362187), sendSenderName, "ME",
					receiveSenderName, true);
		} catch (MmsException e) {
		}
		receiveItemView.bind(null, receivedItem);
		sendItemView.bind(null, sentItem);
		if (loadDarkLayout) {
			MessageListAdapter.layoutIndicator(receiveItemView, receivedItem);
		} else {
			layoutBubbleItem(sendItemView, sentItem);
			layoutBubbleItem(receiveItemView, receivedItem);
		}
	}

	private void createAdapter() {
		messageAdapter = new ComposeMessageAdapter(this);
	}


	private void ensureInputListener() {
		if (inputClickListener == null) {
			inputClickListener = new ComposeMessageNameDialogListener(this);
		}
	}

	/**
	 * Returns null if the dialog has not been built yet or its text field cannot be found.
	 */
	final String readInputText() {

		String rt = null;
		if (inputDialog != null) {
			EditText editText = (EditText) inputDialog
					.findViewById(2131230956);
			if (editText != null) {
				rt = editText.getText().toString();
			}
		}
		return rt;
	}

	/**
	 * Reloads the saved list on every call. If it is empty, a placeholder entry is added so the
	 * dialog still has a row. The dialog is created once, and later calls only swap in the new
	 * adapter.
	 */
	final void showListDialog() {
		ensureListListener();
		savedFiles = prefModel.getActivitySaveFile(getApplicationContext());
		hasHistory = true;
		if (savedFiles.size() == 0) {
			String defaultItem = getResources().getString(
					2131362156);
			savedFiles.add(defaultItem);
			hasHistory = false;
		}

		ArrayAdapter adapter = new ArrayAdapter(this,
				2130903161, savedFiles);

		if (listDialog == null) {
			listDialog = new CustomListViewDialog(this,
					2130903160, adapter);
			listDialog.setOnItemClickListener(itemClickListener);
			listDialog.setTitle(2131362155);
		} else {
			listDialog.setListAdapter(adapter);
		}
		listDialog.show();
	}

	private void ensureListListener() {
		if (itemClickListener == null) {
			itemClickListener = new ComposeMessageItemClickListener(this);
		}
	}
	/**
	 * Cancelled or failed results are logged and dropped. A pick result (102) is passed on to
	 * cropping, and crop results (100 or 101) store the file path under the matching orientation
	 * key and notify bgImgChangedListener.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK) {
			Loger.w(TAG,"Add image fault, result code is " + resultCode);
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}
		if (requestCode == 102) {

			if (data == null) {
				Toast.makeText(this, 2131362122,
						Toast.LENGTH_SHORT).show();
				super.onActivityResult(requestCode, resultCode, data);
				return;
			}
			Uri uri = data.getData();
			if (uri == null) {
				Toast.makeText(this, 2131362122,
						Toast.LENGTH_SHORT).show();
				super.onActivityResult(requestCode, resultCode, data);
				return;
			}
			// bgImgTarget was set when the picker was launched, so the crop request code matches
			// the orientation that was asked for.
			startCrop(bgImgTarget, uri);
			return;
		} else if (requestCode == 100
				|| requestCode == 101) {

			if (cropOutputFile == null) {
				Toast.makeText(this, 2131362122,
						Toast.LENGTH_SHORT).show();
			} else {
				String path = cropOutputFile.getPath();
				// The colour key is removed because applyBackground gives a background colour
				// precedence over images.
				prefModel.removeValue("mBgColor");
				if (requestCode == 100) {
					prefModel.setValue(
							"mVBgImg",
							path);
					if (bgImgChangedListener!=null){
						bgImgChangedListener.OnVBgImgChanged(path);
					}
					// The bitmap is loaded only when the current orientation matches; otherwise
					// the path stays in the model and applyBackground picks it up in the other
					// orientation.
					if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
						loadBgBitmap(path,100);
						if (bgBitmap != null) {
							messageListView.setBackgroundDrawable(new BitmapDrawable(
									bgBitmap));
							
						} else {
							messageListView.setBackgroundDrawable(defaultBgDrawable);
						}
					}
				} else {
					prefModel.setValue(
							"mHBgImg",
							path);
					if (bgImgChangedListener!=null){
						bgImgChangedListener.OnHBgImgChanged(path);
					}
					if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
						loadBgBitmap(path,101);
						if (bgBitmap != null) {
							messageListView.setBackgroundDrawable(new BitmapDrawable(
									bgBitmap));
						} else {
							messageListView.setBackgroundDrawable(defaultBgDrawable);
						}
					}

				}
			}
		}
	}
	
	/**
	 * Order matters here. The adapter and views come first, then the skin is loaded, and only then
	 * is the default background captured. The model is filled from a saved file or from defaults
	 * only when it is empty. notifyAllListener then pushes every key into the views, and
	 * setDirty(false) makes sure this initial replay does not count as a user change.
	 * applyBackground runs last, so any image overrides whatever the replay left on the list.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext =  getApplicationContext();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(2130903062);
		prefModel = ComposeMessagePreferenceModel.getInstance();
		themeSkin = ThemeSkin.getInstance(getApplicationContext());
		receiveSenderName = getResources().getString(2131362188);
		sendSenderName = getResources().getString(2131362189);
		messageListView = (MessageListView) findViewById(2131230794);

		createAdapter();
		messageListView.setAdapter(messageAdapter);
		messageListView.setItemsCanFocus(false);
		messageListView.setVisibility(View.VISIBLE);
		
		initDrawer();
		
		EditText fakeET = (EditText) findViewById(2131230808);
		fakeET.setClickable(false);
		fakeET.setFocusableInTouchMode(false);
		fakeET.setFocusable(false);
        
		initViews();
		resizeDrawer();

		registerModelListener();

		selfSetFrame = (ComposeMessagePreferenceSelfSetFrame) findViewById(2131230816);
		selfSetFrame.init(this, this);
		currentSkinType = 0;
		loadDimens();
		
		// Because currentSkinType was just set to 0, this loads the skin for every non-zero skin
		// type. An out-of-memory error is only logged, and the unskinned layout stays in place.
		if (currentSkinType != themeSkin.getCurrentSkin()) {
			try {
				themeSkin.loadSkin(findViewById(2131230813),
						"ComposeMessageActivity.LinearLayout",
						5);
			} catch (OutOfMemoryError e) {
				Loger.wf(TAG + "load skin out of memeory");
			}
			currentSkinType = themeSkin.getCurrentSkin();
		}
		
		// Read after the skin load, so any background the skin set on the list becomes the one
		// restored later.
		defaultBgDrawable = messageListView.getBackground();
		if (!prefModel.hasData()) {
			if (prefModel.getIsUseSettingFile(this)) {
				prefModel.loadUserSelectSetting(this);
			} else {
				
				ComposeMessagePreferenceModelUtil.setModelDefaultValue(this, ThemeSkin.getInstance(this).getCurrentSkin());
			}
		}
				
		prefModel.notifyAllListener();
		prefModel.setDirty(false);
		applyBackground();
        NightModeBrightness.getInstance(getApplicationContext()).addBrightnessChangedActivity(this);
        NightModeBrightness.getInstance(getApplicationContext()).setNightModeBrightness(this);
	}

	/**
	 * Recycles the background bitmap, drops view references and removes every listener from the
	 * singleton model, so the model no longer calls into this destroyed activity.
	 */
	@Override
	protected void onDestroy() {

		super.onDestroy();
		NightModeBrightness.getInstance(getApplicationContext()).removeBrightnessChangedListner(this);
		
		if (bgBitmap != null && !bgBitmap.isRecycled()) {
			bgBitmap.recycle();
			bgBitmap = null;
		}
		messageListView = null;
		defaultBgDrawable = null;
		System.gc();
		prefModel.revmoveAllOnDataModelChangeListener();
	}

	/**
	 * The key is boxed into obj and queued on handler, so it is processed on a later message-loop
	 * pass rather than inside the frame's callback.
	 */
	@Override
	public void onFrameChane( int key) {
		Message m = new Message();
		m.obj = key;
		m.what = MSG_FRAME_CHANGED;
		handler.sendMessage(m);
	}
	
	
	/**
	 * Only the first back event is handled here; repeats go to super. The frame gets the first
	 * chance, and only when it returns true does the activity close the drawer, offer the reset
	 * dialog when the model is dirty, or clear the model and finish. The back key is consumed
	 * either way.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean rt = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (selfSetFrame.onPressBack()) {
				if (drawer.isOpened()) {
					drawer.close();
				} else if (prefModel.isDirty()) {
					showResetDialog(2131362159);
				} else {
					prefModel.cleanAllData();
					finish();
				}
			}
			rt = true;
		} else {
			rt = super.onKeyDown(keyCode, event);
		}
		return rt;
	}

	/**
	 * Opens the drawer on every start, including when returning from the picker or the cropper.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		drawer.open();
	}
	/**
	 * Holds only one listener, so each call replaces the previous one. It is told the new path
	 * after each successful crop.
	 */
	public void setOnBgImgChangedListener(OnBgImgChangedListener listener){
		bgImgChangedListener = listener;
	}


}
