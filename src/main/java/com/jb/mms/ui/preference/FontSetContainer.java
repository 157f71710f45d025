/*
 * A settings panel where the user picks a font package, a font in that package, a style and a
 * size, with the choices read from UserFonts. onFinishInflate connects the three spinners, the
 * seek bar and the two size buttons to listener objects, and each listener is given this
 * container. setCurFontInfo has to run after that to fill the spinners and set the size range,
 * because the load methods do nothing while their views are unset. The current choice is kept in
 * the index fields and fontSize, and the getters look those indexes up in the loaded arrays.
 * Changes go to a single registered IFontSetChangeListener, along with a code saying which setting
 * changed.
 */
package com.jb.mms.ui.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.jb.mms.R;
import com.jb.mms.data.UserFonts;

public class FontSetContainer extends RelativeLayout {
	
	/**
	 * These codes are passed as the first argument of fontSetChange to say which setting changed.
	 */
	public static final int CHANGE_FONTPACKAGE = 0;
	
	public static final int CHANGE_FONTNAME = 1;
	
	public static final int CHANGE_FONTSTYTLE = 2;
	
	public static final int CHANGE_FONTSIZE = 3;
	
	/**
	 * Smallest font size; seek bar progress 0 maps to it.
	 */
	public static final int mMinFontSize = 10;
	
	/**
	 * Largest font size, replaced by setCurFontInfo; the seek bar max is this value minus
	 * mMinFontSize.
	 */
	public int mMaxFontSize = 30;
	
	private IFontSetChangeListener changeListener = null;
	
	/**
	 * Passed back unchanged as the second argument of every fontSetChange call.
	 */
	private int changeListenerArg = -1;
	
	private Spinner packageSpinner = null;
	
	private AdapterView.OnItemSelectedListener packageSelectListener = null;
	
	/**
	 * Rows from GetAvailablePkg: column 0 is the package name that is shown and matched, and
	 * column 1 is its path.
	 */
	String[][] packages = null;
	
	private Spinner fontSpinner = null;
	
	private AdapterView.OnItemSelectedListener fontSelectListener = null;
	
	/**
	 * Rows for the selected package: column 0 is the font name and column 1 is its path.
	 */
	String[][] fonts = null;
	
	private ArrayAdapter fontAdapter = null;
	
	private Spinner styleSpinner = null;
	
	private AdapterView.OnItemSelectedListener styleSelectListener = null;
	
	String[] styles = null;
	
	SeekBar sizeSeekBar = null;
	
	private SeekBar.OnSeekBarChangeListener sizeChangeListener = null;
	
	private ImageButton decreaseButton = null;
	
	private View.OnClickListener decreaseListener = null;
	
	private ImageButton increaseButton = null;
	
	private View.OnClickListener increaseListener = null;
	
	private Button confirmButton = null;
	
	/**
	 * Selected row in packages; it stays -1 until loadPackages picks one, and the package getters
	 * return null while it is -1.
	 */
	int packageIndex = -1;
	
	int fontIndex = -1;
	
	int styleIndex = -1;
	
	/**
	 * Size as last set; setCurFontInfo stores it without clamping, and only the seek bar position
	 * is clamped.
	 */
	int fontSize = 18;

	public FontSetContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FontSetContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FontSetContainer(Context context) {
		super(context);
	}
	
	/**
	 * Each listener is created once, on the first call, and is given this container.
	 */
	private void initPackageListener() {
		if (packageSelectListener == null) {
			packageSelectListener = new FontSetFirstSpinnerListener(this);
		}
	}
	
	/**
	 * Package-private so other classes in this package can report a change; it does nothing until
	 * a listener is registered.
	 */
	void notifyFontSetChange(int which) {
		if (changeListener != null) {
			changeListener.fontSetChange(which, changeListenerArg);
		}
	}
	
	/**
	 * Selects the package whose name equals initData, taking the last one if several match. With
	 * no match it falls back to row 0, and because that is not the requested package it reloads
	 * the fonts and notifies the listener. A null result from UserFonts leaves packages null, the
	 * index at -1 and the spinner unchanged.
	 */
	private void loadPackages(String initData) {
		if (packageSpinner != null) {
			packageSpinner.setPromptId(R.string.selectFontPackage);
			packages = UserFonts.GetInstance().GetAvailablePkg(getContext());
			packageIndex = -1;
			if (packages != null) {
				int nameLength = packages.length;
				String[] names = new String[nameLength];
				for (int i = 0; i < nameLength; i++) {
					names[i] = packages[i][0];
					if (names[i].equals(initData)) {
						packageIndex = i;
					}
				}
				if (packageIndex == -1) {
					packageIndex = 0;
					loadFontsOfCurrentPackage();
					notifyFontSetChange(CHANGE_FONTPACKAGE);
				}
				ArrayAdapter adapter = new ArrayAdapter(getContext(),
						android.R.layout.simple_spinner_item, names);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				packageSpinner.setAdapter(adapter);
				packageSpinner.setSelection(packageIndex, true);
			}
		}
	}
	
	/**
	 * Works like loadPackages but on the fonts of pkgName; an unmatched initData selects row 0
	 * without notifying the listener, and among duplicate names the last match wins.
	 */
	private void loadFonts(String pkgName, String initData) {
		if (fontSpinner != null) {
			fontSpinner.setPromptId(R.string.selectFontFamily);
			fonts = UserFonts.GetInstance().GetFontsOfPkg(getContext(), pkgName);
			fontIndex = 0;
			if (fonts != null) {
				int nameLength = fonts.length;
				String[] names = new String[nameLength];
				for (int i = 0; i < nameLength; i++) {
					names[i] = fonts[i][0];
					if (names[i].equals(initData)) {
						fontIndex = i;
					}
				}
				fontAdapter = new ArrayAdapter(getContext(),
						android.R.layout.simple_spinner_item, names);
				fontAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				fontSpinner.setAdapter(fontAdapter);
				fontSpinner.setSelection(fontIndex, true);
			}
		}
	}
	
	// Converts a seek bar progress value into a font size within [mMinFontSize, mMaxFontSize].
	int clampFontSize(int fontSize) {
		// Example: progress 8 gives 18; progress 25 with mMaxFontSize 30 gives 35, which is capped
		// to 30.
		fontSize += mMinFontSize;
		if (fontSize > mMaxFontSize) {
			fontSize = mMaxFontSize;
		} else if (fontSize < mMinFontSize) {
			fontSize = mMinFontSize;
		}
		return fontSize;
	}
	
	/**
	 * Reloads the fonts of whatever package is selected now and resets the font to row 0. The
	 * spinner gets a new adapter, with the first name as prompt, only when the package has fonts;
	 * otherwise fonts is left null or empty and the spinner keeps its old list. fontSpinner is not
	 * checked for null here, so onFinishInflate must have run first.
	 */
	final void loadFontsOfCurrentPackage() {
		String curPkgName = getCurFontPackage();
		if (curPkgName != null) {
			fonts = null;
			fonts = UserFonts.GetInstance().GetFontsOfPkg(getContext(), curPkgName);
			fontIndex = 0;
			if ((fonts != null) && (fonts.length > 0)) {
				int nameLength = fonts.length;
				String[] names = new String[nameLength];
				for (int i = 0; i < nameLength; i++) {
					names[i] = fonts[i][0];
				}
				fontAdapter = null;
				fontAdapter = new ArrayAdapter(getContext(),
						android.R.layout.simple_spinner_item, names);
				fontAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				fontSpinner.setPrompt(names[0]);
				fontSpinner.setAdapter(fontAdapter);
			}
		}
	}
	
	/**
	 * Unlike the package and font loops, this loop stops at the first matching style; with no
	 * match, row 0 is selected.
	 */
	private void loadStyles(String initData) {
		if (styleSpinner != null) {
			styleSpinner.setPromptId(R.string.selectFontStyle);
			styles = UserFonts.GetInstance().GetFontStyle();
			styleIndex = 0;
			if (styles != null) {
				int nameLength = styles.length;
				for (int i = 0; i < nameLength; i++) {
					if (styles[i].equals(initData)) {
						styleIndex = i;
						break;
					}
				}
				ArrayAdapter adatper = new ArrayAdapter(getContext(),
						android.R.layout.simple_spinner_item, styles);
				adatper.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				styleSpinner.setAdapter(adatper);
				styleSpinner.setSelection(styleIndex, true);
			}
		}
	}
	
	// Converts a font size into a seek bar progress value within [0, mMaxFontSize - mMinFontSize].
	final int toSeekProgress(int realFontSize) {
		// Example: size 18 gives 8 and size 5 gives 0; with a max of 30, size 40 gives 20.
		realFontSize -= mMinFontSize;
		if (realFontSize < 0) {
			realFontSize = 0;
		} else if (realFontSize > (mMaxFontSize - mMinFontSize)) {
			realFontSize = (mMaxFontSize - mMinFontSize);
		}
		return realFontSize;
	}
	
	private void initFontListener() {
		if (fontSelectListener == null) {
			fontSelectListener = new FontSetSecondSpinnerListener(this);
		}
	}
	
	private void initStyleListener() {
		if (styleSelectListener == null) {
			styleSelectListener = new FontSetThirdSpinnerListener(this);
		}
	}
	
	private void initSizeListener() {
		if (sizeChangeListener == null) {
			sizeChangeListener = new FontSetSeekBarListener(this);
		}
	}
	
	private void updateSizeSeekBar() {
		if (sizeSeekBar != null) {
			sizeSeekBar.setProgress(toSeekProgress(fontSize));
			sizeSeekBar.setMax(toSeekProgress(mMaxFontSize));
			// Progress is set again after setMax, because SeekBar clamps progress to its max and
			// the earlier call may have been cut short by the previous max.
			sizeSeekBar.setProgress(toSeekProgress(fontSize));
		}
	}
	
	private void initButtonListeners() {
		if (decreaseListener == null) {
			decreaseListener = new FontSetDecreaseClickListener(this);
		}
		if (increaseListener == null) {
			increaseListener = new FontSetIncreaseClickListener(this);
		}
	}
	
	// Always consumes the touch event after dispatching it to the children.
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		super.dispatchTouchEvent(event);
		return true;
	}
	
	/**
	 * Each getter returns null when its array is not loaded or the index is out of range.
	 */
	public String getCurFontName() {
		String name = null;
		if ((fonts != null) && (fontIndex >= 0) && (fontIndex < fonts.length)) {
			name = fonts[fontIndex][0];
		}
		return name;
	}

	public String getCurFontPackage() {
		String pkgName = null;
		if ((packages != null) && (packageIndex >= 0) && (packageIndex < packages.length)) {
			pkgName = packages[packageIndex][0];
		}
		return pkgName;
	}
	
	public String getCurFontPackagePath() {
		String pkgPath = null;
		if ((packages != null) && (packageIndex >= 0) && (packageIndex < packages.length)) {
			pkgPath = packages[packageIndex][1];
		}
		return pkgPath;
	}
	
	public String getCurFontPath() {
		String path = null;
		if ((fonts != null) && (fontIndex >= 0) && (fontIndex < fonts.length)) {
			path = fonts[fontIndex][1];
		}
		return path;
	}
	
	public int getCurFontSize() {
		return fontSize;
	}
	
	public String getCurFontStyle() {
		String style = null;
		if ((styles != null) && (styleIndex >= 0) && (styleIndex < styles.length)) {
			style = styles[styleIndex];
		}
		return style;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The inflated layout must contain every one of these ids; a missing view is null here,
		// and the listener setup that follows then throws.
		packageSpinner = (Spinner)findViewById(R.id.packagespinner);
		initPackageListener();
		packageSpinner.setOnItemSelectedListener(packageSelectListener);
		fontSpinner = (Spinner)findViewById(R.id.fontspinner);
		initFontListener();
		fontSpinner.setOnItemSelectedListener(fontSelectListener);
		styleSpinner = (Spinner)findViewById(R.id.stylespinner);
		initStyleListener();
		styleSpinner.setOnItemSelectedListener(styleSelectListener);
		sizeSeekBar = (SeekBar)findViewById(R.id.sizeseekBar);
		decreaseButton = (ImageButton)findViewById(R.id.sizedecrease);
		increaseButton = (ImageButton)findViewById(R.id.sizeincrease);
		initButtonListeners();
		initSizeListener();
		decreaseButton.setOnClickListener(decreaseListener);
		increaseButton.setOnClickListener(increaseListener);
		sizeSeekBar.setOnSeekBarChangeListener(sizeChangeListener);
	}
	
	public void setCurFontInfo(String pkgName, String fontName, String fontStyle, 
			int fontSize, int maxFontSize) {
		// Packages load first so the font list can use the package actually selected; pkgName is
		// used only as a fallback when no packages were loaded.
		loadPackages(pkgName);
		loadFonts((getCurFontPackage() != null) ? getCurFontPackage() : pkgName, fontName);
		loadStyles(fontStyle);
		// Both values are stored before updateSizeSeekBar reads them to set the position and the
		// max.
		this.fontSize = fontSize;
		this.mMaxFontSize = maxFontSize;
		updateSizeSeekBar();
	}
	
	public void setFontSetChangeListener(IFontSetChangeListener listener, int which) {
		changeListener = listener;
		changeListenerArg = which;
	}
	
	/**
	 * Nothing happens when the layout has no title view.
	 */
	public void setTitleText(int text) {
		TextView textView = (TextView)findViewById(R.id.title);
		if (textView != null) {
			textView.setText(text);
		}
	}
	
	public void setTitleText(String text) {
		if (text != null) {
			TextView textView = (TextView)findViewById(R.id.title);
			if (textView != null) {
				textView.setText(text);
			}
		}
	}

	/**
	 * Receives the code of the changed setting and the arg registered with the listener.
	 */
	public interface IFontSetChangeListener {
		
		public void fontSetChange(int which, int arg);
		
	}
}
