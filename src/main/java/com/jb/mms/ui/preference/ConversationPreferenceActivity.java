/*
 * Lets the user edit a cloned copy of the global conversation-list appearance model and preview it
 * on a list of two sample conversations, with the editing controls in a sliding drawer. Background
 * images are picked from the gallery and cropped by CropImageActivity into a temp JPEG on external
 * storage; the resulting path goes into the model and is decoded to the size for the matching
 * orientation. The shared bgBitmap is recycled before each reload and in onDestroy. Back closes
 * the settings frame, then the drawer, then asks to save if the copy differs from MmsConfig's
 * model. Saving installs the edited model in MmsConfig, persists it under a label and finishes.
 */
package com.jb.mms.ui.preference;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.Toast;

import com.jb.mms.MmsConfig;
import com.jb.mms.R;
import com.jb.mms.ui.BitmapUtil;
import com.jb.mms.ui.ConversationListItem;
import com.jb.mms.ui.ConversationListItemData;
import com.jb.mms.ui.ConversationSearchArrayAdapter;
import com.jb.mms.ui.CustomDialog;
import com.jb.mms.ui.CustomListViewDialog;
import com.jb.mms.ui.NightModeBrightness;
import com.jb.mms.ui.Skin;
import com.jb.mms.ui.ThemeSkin;
import com.jb.mms.ui.cropimage.CropImageActivity;
import com.jb.mms.util.Loger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

public class ConversationPreferenceActivity extends Activity{
	
	/**
	 * Working copy of MmsConfig's settings; stays null when there is no global model, and most
	 * methods below then do nothing.
	 */
	ConversationPreferenceModel model = null;
	SlidingDrawer drawer = null;
	ConversationListSelfSetFrame selfSetFrame = null;
	
	ListView listView = null;
	private ConversationSearchArrayAdapter adapter = null;
	private ConversationListSelfSetFrame.ISetdataChangeListener dataChangeListener = null;
	Drawable defaultBackground = null;
	Drawable defaultDivider = null;
	
	Handler handler = null;
	
	private Skin skin;// get current skin for theme
	private int currentSkinId;// current skin
	private OnBgImgChangedListener bgImgChangedListener;// notified when a background image changes
	
	// bitmap used as background
	private Bitmap bgBitmap = null;

	

	/**
	 * Mode values for loadBackgroundBitmap: only modeVertical picks the portrait size; every other
	 * value, including the literal 2 used by callers, picks the landscape size.
	 */
	private final int modeDefault = 0;
	private final int modeVertical = 1;// mode for loading the portrait background
	
	/**
	 * Request codes for startActivityForResult: the two background codes are also passed to
	 * startCrop to choose crop dimensions, so they must stay distinct from requestPickImage.
	 */
	private final int requestVerticalBg = 100;
	private final int requestHorizontalBg = 101;
	private final int requestPickImage = 102;

	/**
	 * Cached by ensureImageDir on first use and reused for every later temp file.
	 */
	private String imageDirPath;
	/**
	 * Set by startCrop; the crop activity writes its output here, and onActivityResult reads its
	 * path when the crop result returns.
	 */
	private File tempImageFile;

	/**
	 * Must hold requestVerticalBg or requestHorizontalBg before pickImageFromGallery, because the
	 * pick result forwards it to startCrop as the crop request code.
	 */
	int cropMode;

	
	/**
	 * Pixel sizes from loadDimensions, used both as crop output sizes and as decode bounds, so a
	 * cropped image matches the size it is later loaded at.
	 */
	private int bgVerticalWidth;
	private int bgVerticalHeight;
	private int bgHorizontalWidth;
	private int bgHorizontalHeight;
	
	/**
	 * Drawer background resource; rotatedBgBitmap is its 180-degree copy and is recycled in
	 * onDestroy.
	 */
	BitmapDrawable bgDrawable = null;
	Bitmap rotatedBgBitmap= null;
	// show dialog when customize name
	private CustomDialog inputDialog = null;
	// show list dialog to list all save name
	CustomListViewDialog listDialog = null;
	
    // has real items for listDialog
	boolean hasRealItems = true;
	
	// cache all saved names
	ArrayList savedNames = null;
	
	/**
	 * loadModel runs before initViews because initFrame hands the model to the frame, and
	 * loadDimensions runs first because initViews can already decode a background bitmap. The data
	 * listener is attached afterwards since selfSetFrame only exists once initFrame has run.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	loadModel();
    	loadDimensions();
    	initViews();
    	
    	setupDataChangeListener();
    	applyListLayoutForSkin();
    	
    	NightModeBrightness nmb = NightModeBrightness.getInstance(getApplicationContext());
    	nmb.addBrightnessChangedActivity(this);
    	nmb.setNightModeBrightness(this);
    }
	

	/**
	 * Opens the drawer each time the activity becomes visible, so the settings are shown at once.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		drawer.open();
	}

	@Override
    protected void onResume() {
    	super.onResume();
    }

    /**
     * Detaches the frame's listener, recycles both bitmaps and empties the adapter so none of them
     * outlive the activity; the brightness manager also drops its reference to it.
     */
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	
    	model = null;
    	drawer = null;
    	// remove listener from manager
    	NightModeBrightness nmb = NightModeBrightness.getInstance(getApplicationContext());
    	nmb.removeBrightnessChangedListner(this);
    	
    	if (selfSetFrame != null) {
    		selfSetFrame.setdataChangeListener(null);
        	selfSetFrame.cleanData();
        	selfSetFrame = null;
		}
    	if (rotatedBgBitmap != null) {
    		rotatedBgBitmap.recycle();
    		rotatedBgBitmap = null;
		}
    	
    	if (adapter != null) {
			adapter.clearAllItem();
			adapter = null;
		}
    	listView = null;
    	defaultBackground = null;
    	dataChangeListener = null;
    	
    	if (bgBitmap != null && !bgBitmap.isRecycled()) {
            bgBitmap.recycle();
            bgBitmap = null;
    	}
    	System.gc();
    }
    
    /**
     * Back is consumed in stages: the frame first, then an open drawer is closed, then unsaved
     * changes raise the save dialog. Only when none of these applies does the default handling
     * finish the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	
        	boolean doneKeyEvent = false;
        	if (selfSetFrame != null) {
        		doneKeyEvent = selfSetFrame.doWithBackKey();
			}
        	
        	if (!doneKeyEvent) {
        		if (drawer != null && drawer.isOpened()) {
            		drawer.close();
            		doneKeyEvent = true;
    			}
			}
        	
        	if (!doneKeyEvent) {
        		// No global model, or one equal to the edited copy, means nothing to save, so the
        		// empty branch lets back fall through.
        		if (MmsConfig.mConversationListSetDataModel == null
                        || MmsConfig.mConversationListSetDataModel.isAllTheSame(model)) {
                }else {
                	showConfirmDialog(R.string.confirm_tip_save_msg);
                	doneKeyEvent = true;
                }
			}
        	
        	
            if (!doneKeyEvent) {
                return super.onKeyDown(keyCode, event);
            }
            return true;
        }
        
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Clones the current conversation list settings model.
     */
    final void loadModel() {
    	// Works on a clone so that edits leave the global model untouched until
    	// saveConversationSettings installs them.
    	if (MmsConfig.mConversationListSetDataModel != null) {
    		model = MmsConfig.mConversationListSetDataModel.cloneDataMode();
		}
    }
    
    /**
     * initialization activity's UI members
     */
    private void initViews() {
    	// Android requires window features to be requested before setContentView adds content.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	setContentView(R.layout.conversation_selfset_preference);
    	
    	// update list view
    	listView = (ListView)findViewById(R.id.ConversationListView);
    	refreshAdapter();
    	
    	drawer = (SlidingDrawer)findViewById(R.id.SlidingDrawer);
    	initFrame();
    	
    	// load skin
    	skin = ThemeSkin.getInstance(getApplicationContext());
    	// current skin id
    	currentSkinId = 0;
    	if (currentSkinId != skin.getCurrentSkin()) {
			try {
				skin.loadSkin(findViewById(R.id.ConversationFrameLayout), "ConversationList.LinearLayout", 4);
			} catch (OutOfMemoryError e) {
				Loger.wf("ConversationPreferenceActivityload skin out of memeory");
			}
        	currentSkinId = skin.getCurrentSkin();
		}
		
    	
        // Captured after any skin load, so the fallback used when a bitmap fails to decode is
        // whatever background the list has now.
        defaultBackground = listView.getBackground();
        defaultDivider = listView.getDivider();

        setupDrawerListeners();
        applyListLayoutForSkin();
        applyBackground();
    }
    
   /**
    * Loads the drawer background and a copy of it rotated by 180 degrees.
    */
	private void loadRotatedBackground() {
		// Rotates the whole bitmap by 180 degrees; createBitmap with filtering returns a new
		// bitmap, which is why onDestroy recycles it separately.
		bgDrawable = (BitmapDrawable)getResources().getDrawable(R.drawable.bg_def_horizontal);
		if (null != bgDrawable) {
			Bitmap bitmap = bgDrawable.getBitmap();

			Matrix matrix = new Matrix();
			matrix.postRotate(180);

			rotatedBgBitmap = Bitmap.createBitmap(bitmap,
					0, 0, bitmap.getWidth(),
					bitmap.getHeight(), matrix, true);
		}
	}
	
	 /**
	  * set the listener for the drawer when opened and closed
	  */
	private void setupDrawerListeners() {
		// Both listeners receive this activity; the rotated background is prepared first.
		if (drawer != null) {
			loadRotatedBackground();

			ConversationDrawerOpenListener p1 = new ConversationDrawerOpenListener(this);
			ConversationDrawerCloseListener p2 = new ConversationDrawerCloseListener(this);
			
			drawer.setOnDrawerCloseListener(p2);
			drawer.setOnDrawerOpenListener(p1);
		}
		
	}


	/**
	 * Shows the confirm dialog with the given message; the neutral button
	 * is disabled when no settings have been saved.
	 * @param showTipMsgId
	 */
	void showConfirmDialog(int showTipMsgId){

		// A single listener serves all three buttons and is created once, on first use.
		if (messageClickListener == null) {
			messageClickListener = new ConversationSaveDialogListener(this);
		}
		AlertDialog ad = new AlertDialog.Builder(this)
			.setTitle(R.string.confirm_tip_title)
			.setMessage(showTipMsgId)
			.setPositiveButton(R.string.confirm_tip_save, messageClickListener)
			.setNegativeButton(R.string.confirm_tip_cancel, messageClickListener)
			.setNeutralButton(R.string.confirm_tip_exit, messageClickListener).show();
		// getButton only returns a button after show(), which is why show() is chained before this
		// check; exit is disabled when nothing has been saved yet.
		if (ConversationPreferenceModelUtil.isSaveConListSelfSetNull(getApplicationContext())) {
			ad.getButton(AlertDialog.BUTTON_NEUTRAL).setEnabled(false);
		}
	}
	
	/**
	 * Lazily created by showConfirmDialog.
	 */
	private DialogInterface.OnClickListener messageClickListener = null;
	
    /**
     * Applies the edited background only when a model exists and the global default-display flag
     * is off: an image or a plain color, then the divider, then MmsConfig row data derived from
     * the model.
     */
    private void applyBackground() {
    	boolean isUseDefaultShow = MmsConfig.mIsConListUseDefaultShow;
    	if (model != null && !isUseDefaultShow) {
			if (adapter != null && listView != null) {
				if (model.isUseBgImg()) {
					applyBackgroundImage();
					}else{
						int value = model.getBgColor();
				listView.setBackgroundColor(value);
			}

			applyDividerColor();
			
			MmsConfig.initSelfItemDataFromMode(model, this);
			
		}
	}
}
	   
    /**
     * Sets the list background image for the current orientation.
     */
    private void applyBackgroundImage() {
    	// If the path for the current orientation is null, the list keeps its current background;
    	// a failed decode falls back to defaultBackground.
    	Configuration cfg = getResources().getConfiguration();
    	if(cfg.orientation == Configuration.ORIENTATION_PORTRAIT){
    		// vertical
    		if (model.getVBgImgPath() != null) {
				loadBackgroundBitmap(model.getVBgImgPath(), modeVertical);

				if (bgBitmap != null) {
					listView.setBackgroundDrawable(new BitmapDrawable(bgBitmap));
					int vAlpha = model.getBgTranValue();
					// The transparency value is applied as the drawable's alpha, 0 to 255.
					listView.getBackground().setAlpha(vAlpha);
				}else {
					listView.setBackgroundDrawable(defaultBackground);
				}
			}
    		
    	}else {
    		//horizontal
    		if (model.getHBgImgPath() != null) {
				loadBackgroundBitmap(model.getHBgImgPath(), 2);
				if (bgBitmap != null) {
					listView.setBackgroundDrawable(new BitmapDrawable(bgBitmap));
					int vAlpha = model.getBgTranValue();
					listView.getBackground().setAlpha(vAlpha);
				}else {
					listView.setBackgroundDrawable(defaultBackground);
				}
			}
    		
    	}
	}

	/**
	 * Reads the four dimension resources as pixel sizes for the current density.
	 */
	private void loadDimensions() {
		bgVerticalHeight = getResources().getDimensionPixelSize(R.dimen.MmsPreferenceBgVerticalHeight);
		bgVerticalWidth = getResources().getDimensionPixelSize(R.dimen.MmsPreferenceBgVerticalwidth);
		bgHorizontalHeight = getResources().getDimensionPixelSize(R.dimen.MmsPreferenceBgHorizontalHeight);
		bgHorizontalWidth = getResources().getDimensionPixelSize(R.dimen.MmsPreferenceBgHorizontalWidth);
	}

	
	/**
	 * load background for ListView with path and mode(the orientation of App.)
	 * @param path
	 * @param mode
	 */
	private void loadBackgroundBitmap(String path, int mode) {
		// The previous bitmap is recycled before decoding the next one, so callers must set a new
		// drawable right after this call and must not keep the old one.
		if (bgBitmap != null && !bgBitmap.isRecycled()) {
            bgBitmap.recycle();
            bgBitmap = null;
    	}
        if (mode == modeVertical) {
        	bgBitmap = BitmapUtil.getBitmap(path, bgVerticalWidth, bgVerticalHeight);
		}else {
			bgBitmap = BitmapUtil.getBitmap(path, bgHorizontalWidth, bgHorizontalHeight);
		}
        // A null result is logged and a collection is requested; callers then fall back to
        // defaultBackground.
        if (bgBitmap == null) {
        	Loger.e("ConversationPreferenceActivity", "setBitmapBg out of Memmory");
            System.gc();
        }
	}
	
	private void applyListLayoutForSkin() {
		// Without a top view the layout is left unchanged; with one, the list's top margin and the
		// bottom layout's padding are set per skin.
		View top = findViewById(2131230860);
		View bottom = findViewById(R.id.BottomLayout);
		if (listView != null && skin != null && top != null) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)listView.getLayoutParams();
			switch (skin.getCurrentSkin()) {
			
			// Skins 1 and 3 push the list below their header height; 0 and any other id use no top
			// margin. Each case pads the bottom layout by that skin's save-button height.
			case 0:
				params.setMargins(0, 0, 0, 0);
				bottom.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.default_skin_saveBtn_height));
				break;

			case 1:
				params.setMargins(0, getResources().getDimensionPixelSize(R.dimen.blue_skin_header_height), 0, 0);
				bottom.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.blue_skin_saveBtn_height));
				break;

			case 3:
				params.setMargins(0, getResources().getDimensionPixelSize(R.dimen.purple_skin_header_height), 0, 0);
				bottom.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.purple_skin_saveBtn_height));
				break;
			
			default:
				params.setMargins(0, 0, 0, 0);
				bottom.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.default_skin_saveBtn_height));
				break;
			}

		}
	}
	
	

    /**
     * Creates the listener once and hands it to the frame, which reports edits back to this
     * activity.
     */
    private void setupDataChangeListener() {
    	if (dataChangeListener == null) {
        	dataChangeListener = new ConversationDataChangeListener(this);
		}
    	if (selfSetFrame != null) {
    		selfSetFrame.setdataChangeListener(dataChangeListener);
		}
		
	}
    
    /**
     * Lazily creates the handler; it stays null until this is called.
     */
    final void initHandler(){
    	if (handler == null) {
			handler = new ConversationPreferenceHandler(this);
		}
    }
    
	
	/**
	 * The chosen image returns to onActivityResult under requestPickImage and is then sent to
	 * cropping.
	 */
	final void pickImageFromGallery() {
		// get image from Gallery
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, requestPickImage);
	}

	   /**
	    * Returns null when external storage is not mounted or the file cannot be created; the
	    * local variable shadows the field, which startCrop assigns.
	    */
	   private File createImageFile() {
			File tempImageFile = null;

			if (isExternalStorageMounted()) {
				// making sure image's directory exists
				ensureImageDir();

				// using time to generate image temporary file's name
				String fileName = imageDirPath + generateFileName();
				tempImageFile = new File(fileName);

				// created the temporary file
				try {
					tempImageFile.createNewFile();
				} catch (IOException e) {
					tempImageFile = null;
				}
			}

			return tempImageFile;
		}
	   

		private boolean isExternalStorageMounted() {
			return Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED);
		}

		
		/**
		 * Builds the path from the external storage root, the app name string and a
		 * ConversationList folder, creating the folders if missing.
		 */
		private void ensureImageDir() {
			if (imageDirPath == null) {
				String rootDir = Environment.getExternalStorageDirectory() + "/";
				String appName = getString(R.string.MmsAppName);
				rootDir = rootDir + appName + "/";
				imageDirPath = rootDir + "ConversationList/";

				// ensure the temp image directory exists

				File dir = new File(imageDirPath);
				if (!dir.exists()) {
					dir.mkdirs();
				}
			}
		}

		/**
		 * Builds a 14-digit name from the Date fields plus .jpg, so two calls in the same second
		 * produce the same name.
		 */
		private String generateFileName() {
			Date date = new Date();

			String result = String.format("%04d%02d%02d%02d%02d%02d.jpg", date
					.getYear() + 1900, date.getMonth(), date.getDate(), date
					.getHours(), date.getMinutes(), date.getSeconds());

			return result;
		}
	   

		
		@Override
		protected void onActivityResult(int requestCode, int resultCode,
				Intent data) {
			// Any non-OK result, such as a cancelled pick or crop, is passed to super and
			// otherwise ignored.
			if (resultCode != RESULT_OK) {
				Loger.w("ConversationPreferenceActivity", "Add image fault, result code is "
						+ resultCode);
				super.onActivityResult(requestCode, resultCode, data);
				return;
			}

			if (requestCode == requestPickImage) {
				if (data == null) {
					Toast.makeText(this, R.string.conversation_pref_image_pick_fault,
							Toast.LENGTH_SHORT).show();
					super.onActivityResult(requestCode, resultCode, data);
					return;
				}

				Uri imageUri = data.getData();

				if (imageUri == null) {
					Toast.makeText(this, R.string.conversation_pref_image_pick_fault,
							Toast.LENGTH_SHORT).show();
					super.onActivityResult(requestCode, resultCode, data);
					return;
				}

				// cropMode chooses the crop size and becomes the request code under which the
				// cropped result returns.
				startCrop(cropMode, imageUri);
			} else if (requestCode == requestVerticalBg || requestCode == requestHorizontalBg) {
				// The crop activity wrote its output to tempImageFile, so its path becomes the
				// model's image path and image mode is switched on.
				if (tempImageFile != null) {
					String imagePath = tempImageFile.getPath();
					model.setIsUseBgImg(true);
					switch (requestCode) {
					case requestHorizontalBg :
						model.setHBgImgPath(imagePath);

						if (bgImgChangedListener != null) {
							bgImgChangedListener.OnHBgImgChanged(imagePath);
						}

						// The list is redrawn only when the device is already in the image's
						// orientation; otherwise the path is just stored for later.
						Configuration cfg = getResources().getConfiguration();
			            if(cfg.orientation == Configuration.ORIENTATION_LANDSCAPE){
							loadBackgroundBitmap(imagePath, 2);
							if (bgBitmap != null) {
								listView.setBackgroundDrawable(new BitmapDrawable(bgBitmap));
							}else {
								listView.setBackgroundDrawable(defaultBackground);
							}
			            }
						break;

					case requestVerticalBg :
						
						model.setVBgImgPath(imagePath);

						if (bgImgChangedListener != null) {
							bgImgChangedListener.OnVBgImgChanged(imagePath);
						}

						Configuration configuration = getResources().getConfiguration();
						if(configuration.orientation == Configuration.ORIENTATION_PORTRAIT){
							loadBackgroundBitmap(imagePath, modeVertical);
							if (bgBitmap != null) {
								listView.setBackgroundDrawable(new BitmapDrawable(bgBitmap));
							}else {
								listView.setBackgroundDrawable(defaultBackground);
							}
			            }

						break;
					default:
						break;
					}
					
				} else {
					Toast.makeText(this, R.string.conversation_pref_image_pick_fault,
							Toast.LENGTH_SHORT).show();
				}
			}
		}
		
		
		/**
		 * Creates a fresh temp file for each crop and aborts with a toast if storage is
		 * unavailable or the file cannot be made.
		 */
		private void startCrop(int requestCode, Uri inputUri) {
			if (!isExternalStorageMounted()) {
				Toast.makeText(this, R.string.conversation_pref_image_pick_fault,
						Toast.LENGTH_SHORT).show();
				return;
			}

			tempImageFile = createImageFile();

			if (tempImageFile == null) {
				Toast.makeText(this, R.string.conversation_pref_image_pick_fault,
						Toast.LENGTH_SHORT).show();
				return;
			}

			Intent intentCrop = new Intent(this, CropImageActivity.class);

			intentCrop.setData(inputUri);

			// Aspect equals output size, so for example a 480 by 800 vertical dimension asks for a
			// 480:800 crop scaled to exactly 480 by 800 pixels; any code other than
			// requestVerticalBg uses the horizontal size.
			if (requestCode == requestVerticalBg) {
				
				intentCrop.putExtra("outputX", bgVerticalWidth);
				intentCrop.putExtra("outputY", bgVerticalHeight);
				intentCrop.putExtra("aspectX", bgVerticalWidth);
				intentCrop.putExtra("aspectY", bgVerticalHeight);
			} else {
				intentCrop.putExtra("aspectX", bgHorizontalWidth);
				intentCrop.putExtra("aspectY", bgHorizontalHeight);
				intentCrop.putExtra("outputX", bgHorizontalWidth);
				intentCrop.putExtra("outputY", bgHorizontalHeight);
			}

			intentCrop.putExtra("scale", true);
			intentCrop.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			intentCrop.putExtra("noFaceDetection", true);
			intentCrop.putExtra("arrowHorizontal", R.drawable.arrow_horizontal);
			intentCrop.putExtra("arrowVertical", R.drawable.arrow_vertical);
			intentCrop.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri
					.fromFile(tempImageFile));
			

			startActivityForResult(intentCrop, requestCode);
		}

	// configuration change
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Reloads the image for the new orientation; unlike applyBackgroundImage, a null path here
		// resets to defaultBackground. In color mode nothing changes, because the color does not
		// depend on orientation.
		super.onConfigurationChanged(newConfig);
		
		if(model.isUseBgImg()){
			if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
				// vertical
				if(model.getVBgImgPath() != null){
					loadBackgroundBitmap(model.getVBgImgPath(), modeVertical);
					if(bgBitmap != null){
						listView.setBackgroundDrawable(new BitmapDrawable(bgBitmap));
						listView.getBackground().setAlpha(model.getBgTranValue());
					}else{
						listView.setBackgroundDrawable(defaultBackground);
					}
				}else{
					listView.setBackgroundDrawable(defaultBackground);
				}
			}else if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
				// horizontal
				if(model.getHBgImgPath() != null){
					loadBackgroundBitmap(model.getHBgImgPath(), 2);
					if(bgBitmap != null){
						listView.setBackgroundDrawable(new BitmapDrawable(bgBitmap));
						listView.getBackground().setAlpha(model.getBgTranValue());
					}else{
						listView.setBackgroundDrawable(defaultBackground);
					}
				}else{
					listView.setBackgroundDrawable(defaultBackground);
				}
			}
		}
		
	}

	/**
	 * Both paths are checked, but each only acts when the current orientation matches it: a
	 * present path is decoded, a null one restores the default. Color mode simply reapplies the
	 * color.
	 */
	final void applyBackgroundForOrientation() {
		if (model != null && listView != null) {
			
			
			if (model.isUseBgImg()) {
				
				String path = model.getVBgImgPath();
            
                if (path != null) {
            	   Configuration cfg = getResources().getConfiguration();
	               if(cfg.orientation == Configuration.ORIENTATION_PORTRAIT){
					   loadBackgroundBitmap(path, modeVertical);
					
		            	if (bgBitmap != null) {
						  listView.setBackgroundDrawable(new BitmapDrawable(bgBitmap));
					   }else {
						  listView.setBackgroundDrawable(defaultBackground);
					   }
	               }
                }else {
                	   
                    	Configuration cfg = getResources().getConfiguration();
                    	if(cfg.orientation == Configuration.ORIENTATION_PORTRAIT){
                    		listView.setBackgroundDrawable(defaultBackground);
                    	}
                   
				}
                
                path = model.getHBgImgPath();
                
                
                if (path != null) {
                	   Configuration cfg = getResources().getConfiguration();
	               if(cfg.orientation == Configuration.ORIENTATION_LANDSCAPE){
					   loadBackgroundBitmap(path, 2);
					
		            	if (bgBitmap != null) {
						  listView.setBackgroundDrawable(new BitmapDrawable(bgBitmap));
					   }else {
						  listView.setBackgroundDrawable(defaultBackground);
					   }
	               }
                }else {
                	   
                    	Configuration cfg = getResources().getConfiguration();
                    	if(cfg.orientation == Configuration.ORIENTATION_LANDSCAPE){
                    		listView.setBackgroundDrawable(defaultBackground);
                    	}
                   
				}
				
				
			}else {
			   listView.setBackgroundColor(model.getBgColor());
			}

			
		}
		
	}

	// get input dialog's name
	final String getInputText() {
		// Returns null if the dialog was never built or has no name field.
		String inputText = null;
		if (inputDialog != null) {
			EditText inputName = (EditText)inputDialog.findViewById(R.id.conversation_nameInput);
			if (inputName != null) {
				inputText = inputName.getText().toString();
			}
		}
	        	
        return inputText;
	}
	
	/**
	 * Changes the alpha of whatever drawable the list now holds, then invalidates so the change is
	 * drawn.
	 */
	final void applyBgTransparency() {
		if (model != null && listView != null) {
			listView.getBackground().setAlpha(model.getBgTranValue());
			listView.invalidate();
		}
		
	}

	final void applyDividerColor() {
		if (model != null && listView != null) {
            // An image divider is kept only while the edited divider color still equals the global
            // model's; once the color differs, the model switches to a color divider.
            if (model.isDividerImg()) {
                if (MmsConfig.mConversationListSetDataModel.getDividerLineColor() != model.getDividerLineColor()) {
                    model.setIsDividerImg(false);
                } else {
                    return;
                }
            }
			ColorDrawable color = new ColorDrawable(model.getDividerLineColor());
			// setDivider takes its height from the drawable, which a ColorDrawable does not
			// supply, so a one-pixel height is set after it.
			listView.setDivider(color);
			listView.setDividerHeight(1);
		}
		
	}

	private void initFrame() {
		DisplayMetrics dm = new DisplayMetrics();
	  	getWindowManager().getDefaultDisplay().getMetrics(dm);
	  	// get current screen width and height
	  	int screenWidth = dm.widthPixels;
	  	int screenHeight = dm.heightPixels;
	  	
	    // The drawer takes three fifths of the screen height, for example 854 * 3 / 5 = 512 pixels
	    // with integer division.
	    int frameHeight = screenHeight*3/5;   
	    if (drawer != null) {
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)drawer.getLayoutParams();
			params.height = frameHeight;
		}
	    // The frame receives the same model object, so its edits change this activity's copy
	    // directly.
	    selfSetFrame = (ConversationListSelfSetFrame)findViewById(R.id.selfframe);
	    
	    if (selfSetFrame != null) {
	    	selfSetFrame.initListView();
	    	selfSetFrame.setModel(model);
		}
	    
	}
	
	/**
	 * The old adapter is emptied before being replaced, so a refresh always rebuilds the preview
	 * from scratch.
	 */
	final void refreshAdapter() {
    	if (listView != null) {
    		if (adapter != null) {
    			adapter.clearAllItem();
    			adapter = null;
    		}
    		
        	adapter = createSampleAdapter();
        	
			listView.setAdapter(adapter);
		}
    }
	
	
	
	private ConversationSearchArrayAdapter createSampleAdapter() {
		// Two fixed preview rows from string resources: the first flagged with a draft, the second
		// with an attachment, so both indicators can be previewed.
		ArrayList<ConversationListItemData> items = new ArrayList<ConversationListItemData>(2);
		// first sample conversation item
		ConversationListItemData item1 = new ConversationListItemData(this, null);
		String display1 = this.getResources().getString(R.string.sample_conversation1_from);
		String display2 =this.getResources().getString(R.string.sample_conversation1_message);
		String display3 =this.getResources().getString(R.string.sample_conversation1_date);
		
		item1.setData(display1, display2, display3);
		item1.setHasDraft(true);
		items.add(item1);
		
		// second sample conversation item
		ConversationListItemData item2 = new ConversationListItemData(this, null);
		display1 = this.getResources().getString(R.string.sample_conversation2_from);
		display2 =this.getResources().getString(R.string.sample_conversation2_message);
		display3 =this.getResources().getString(R.string.sample_conversation2_date);
		
		item2.setData(display1, display2, display3);
		item2.setHasAttachment(true);
		items.add(item2);
		
		int resourceId = R.layout.conversation_searchlist_item;
		
		return new ConversationSearchArrayAdapter(this, resourceId, 0, items, true);
	}
	
	/**
	 * Pushes one model attribute to every visible row, chosen by id: 6 from-font size, 7 from-text
	 * color, 2 head-image visibility, 12 date/content color, 11 date/content font size; other ids
	 * do nothing. Only current children of the list are touched.
	 */
	final void applyItemAttribute(int id) {
		if (model != null && listView != null) {
			int childCount = listView.getChildCount();
			for (int index = 0; index < childCount; index ++) {
				ConversationListItem item = (ConversationListItem)listView.getChildAt(index);
				if (item != null) {
					switch (id) {
					
					case 6:
						item.setFromFontSize(model.getFromFontSize());
						
						break;
					case 7:
						item.setFromTextColor(model.getFromTextColor());
						
						break;
					case 2:
						item.setIsShowHeadImg(model.isShowHeadImg());
						
						break;
					
					case 12:
						item.setDateContentTextColor(model.getDateContentTextColor());
						
						break;
					case 11:
						item.setDateContentFontSize(model.getDateContentFontSize());
						
						break;
					
					default:
						break;
					}
				}
			}
		}
		
	}
	
	/**
	 * id 0 updates the from font and 1 the date/content font; other ids return. A missing font
	 * package shows a toast and leaves the typeface null, so no row is changed.
	 */
	final void applyFontToItems(int id) {
		if (model != null && listView != null) {
			Typeface typeface = null;
			int style = -1;
			if (id == 0) {
				

				try {
					typeface = SelfPreferenceUtil.getFromTypeFace(model, this);
					
				} catch (PackageManager.NameNotFoundException e) {
					Toast.makeText(this,
							R.string.conversation_pref_load_font_fault,
							Toast.LENGTH_SHORT).show();
				}
				
				style = SelfPreferenceUtil.getFontStyleIntValue(model.getFromFontStyle());
				
			}else if (id == 1) {
				

				try {
					typeface = SelfPreferenceUtil.getDateContentTypeFace(model, this);
					
				} catch (PackageManager.NameNotFoundException e) {
					Toast.makeText(this, R.string.conversation_pref_load_font_fault,
							Toast.LENGTH_SHORT).show();
				}
				
				style = SelfPreferenceUtil.getFontStyleIntValue(model.getDateContentFontStyle());
				
			}else {
				return;
			}
			if (typeface != null && style != -1) {
				int conut = listView.getChildCount();
				for (int i = 0; i<conut; i ++) {
					ConversationListItem item = (ConversationListItem)listView.getChildAt(i);
					if (item != null) {
						if (id == 0) {
							item.setFromFont(typeface, style);
							
						}else if (id == 1) {
							item.setDateContentFont(typeface, style);
							
						}
					}
				}
			}
		}
		
	}
	
	private void initInputListener() {
		
		if (inputClickListener == null) {
			inputClickListener = new ConversationNameDialogListener(this);
		}
		
		
	}
	
	private DialogInterface.OnClickListener inputClickListener = null;// callback for the name input dialog's buttons
	
	/**
	 * The dialog is built once and reused; each call refills the name field with the given text.
	 */
	void showInputDialog(String name) {
		
		initInputListener();
		
		if (inputDialog == null) {
			inputDialog = new CustomDialog(this);
			inputDialog.setView(R.layout.conversation_selfset_input_dialog);
			inputDialog.setTitle(R.string.conversation_selfset_dialog_input_title);
			inputDialog.setPositiveButton(getResources().getString(R.string.confirm_tip_ok),
	        		inputClickListener);
			inputDialog.setNegativeButton(getResources().getString(R.string.confirm_tip_cancel), 
					inputClickListener);
		}
		
		setInputText(name);
		
		inputDialog.show();

		
	}

	private void setInputText(String name) {
		if (inputDialog != null) {
			EditText inputName = (EditText)inputDialog.findViewById(R.id.conversation_nameInput);
			if (inputName != null) {
				inputName.setText(name);;
			}
		}
		
	}
    
	/**
	 * Exact, case-sensitive match against the persisted names, skipping null entries; the fetched
	 * list is cleared before returning.
	 */
	boolean hasSavedName(String newName) {
		
		boolean hasName = false;
		
        ArrayList<String> savedNames = ConversationPreferenceModelUtil.getSaveConListSelfSetNames(getApplicationContext());
		if (savedNames != null) {
			int count = savedNames.size();
			for (int i = 0; i<count; i ++) {
				if (savedNames.get(i) != null) {
					if (savedNames.get(i).equals(newName)) {
						hasName = true;
						break;
					}
				}
			}
		}
		
		if (savedNames != null) {
			savedNames.clear();
		}
		
		return hasName;
	}
	
	/**
	 * With no saved names, a placeholder message becomes the only entry and hasRealItems is set
	 * false to mark that. Later calls reuse the dialog and only swap its adapter.
	 */
	final void showListDialog() {
		initItemClickListener();
		
		savedNames = ConversationPreferenceModelUtil.getSaveConListSelfSetNames(getApplicationContext());
		
		hasRealItems = true;
		
		if (savedNames.size() == 0) {
			String message = this.getResources().getString(R.string.listView_dialog_nullmessage);
			savedNames.add(message);
			hasRealItems = false;
		}
		
		ArrayAdapter adapter = new ArrayAdapter(this, R.layout.single_choice_list_item, savedNames);
		
		if (listDialog == null) {
			listDialog = new CustomListViewDialog(this, R.layout.listview_dialog, adapter);
			listDialog.setOnItemClickListener(itemClickListener);
			listDialog.setTitle(R.string.conversation_selfset_dialog_list_title);
		}else {
			listDialog.setListAdapter(adapter);
		}
				
		listDialog.show();
	}
	
	private void initItemClickListener() {
		if (itemClickListener == null) {
			itemClickListener = new ConversationItemClickListener(this);
		}
		
	}
	
	private AdapterView.OnItemClickListener itemClickListener = null;
	
	/**
	 * The edited object itself becomes the global model; the default-display flag is cleared with
	 * the label, the model is persisted under that label, listeners are updated and the activity
	 * finishes.
	 */
	void saveConversationSettings(String label) {
		
				MmsConfig.mConversationListSetDataModel = null;
				
        ConversationPreferenceModel newModel = model;
        MmsConfig.mConversationListSetDataModel = newModel;
        
				MmsConfig.setIsUseDefaultShow(false, label, getApplicationContext());
				ConversationPreferenceModelUtil.saveConversationSelfData(model, getApplicationContext(), label);
				
				ConversationPreferenceModel.updateDataListenerSelfData(model);
				
				finish();
	}
	
	/**
	 * The listener receives the new image paths from onActivityResult after each successful crop.
	 */
	public void setOnBgImgChangedListener(OnBgImgChangedListener listener) {
		bgImgChangedListener = listener;
	}
	
	

}
