/*
 * Edits a conversation background as either a portrait and landscape image pair or a plain RGB
 * color with a transparency value. When inflation ends, onFinishInflate finds the child views and
 * attaches a listener object built with this container to each control. It also registers an
 * image-change callback with the hosting activity and sizes the image buttons. setBgCurInfo then
 * pushes stored settings into the controls, while notifyChange routes edits by numeric code to the
 * registered IBgColorSetChangeListener. The two bitmaps are owned here: each reload restores the
 * button's default background, then recycles the previous bitmap.
 */
package com.jb.mms.ui.preference;

import com.jb.mms.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jb.mms.ui.BitmapUtil;

public class BgColorSetContainer extends LinearLayout{
	/**
	 * Null until setBgColorSetChangeListener runs, and notifyChange drops every change while it is
	 * null. This and the other package-private fields let same-package classes, such as the
	 * listeners handed this container, read and update the controls.
	 */
	IBgColorSetChangeListener changeListener = null;
	
	private LinearLayout imgLayout = null;	//图片布局
	private LinearLayout colorLayout = null;	//颜色布局
	
	private RadioGroup.OnCheckedChangeListener typeCheckListener = null;	//类型选择监听器
	private RadioGroup typeGroup = null;	//类型选择组
	
	private SeekBar redSeekBar = null;	//颜色红分量调节进度条
	TextView redText = null;	//颜色红分量标示
	private SeekBar.OnSeekBarChangeListener redSeekListener = null;	//颜色红分量调节进度条监听器
	
	private SeekBar greenSeekBar = null;	//颜色绿分量调节进度条
	TextView greenText = null;	//颜色绿分量标示
	private SeekBar.OnSeekBarChangeListener greenSeekListener = null;	//颜色绿分量调节进度条监听器
	
	private SeekBar blueSeekBar = null;	//颜色蓝分量调节进度条
	TextView blueText = null;	//颜色蓝分量标示
	private SeekBar.OnSeekBarChangeListener blueSeekListener = null;	//颜色蓝分量调节进度条监听器
	
	private SeekBar alphaSeekBar = null;	//透明度调节
	private SeekBar.OnSeekBarChangeListener alphaSeekListener = null;	//透明度监听器
	
	String vImgPath = null;	//竖图路径
	ImageButton vImgButton = null;	//竖图按钮
	private View.OnClickListener vImgClickListener = null;	//竖图点击监听器
	private ImageButton vImgAltButton = null;	//竖图辅助按钮
	private View.OnClickListener vImgAltClickListener = null;	//竖图辅助按钮监听器
	
	String hImgPath = null;	//横图地址
	ImageButton hImgButton = null;	//横图按钮
	private View.OnClickListener hImgClickListener = null;	//横图点击监听器
	private ImageButton hImgAltButton = null;	//横图辅助按钮
	private View.OnClickListener hImgAltClickListener = null;	//横图辅助按钮监听器
	
	/**
	 * The decoded images shown on the buttons. Each load recycles and replaces them, and either
	 * may stay null if decoding returned nothing.
	 */
	Bitmap vImgBitmap;	//竖屏图片Bitmap
	Bitmap hImgBitmap;	//横屏图片Bitmap
	
	private int vImgHeight;		//竖屏图片高度
	private int vImgWidth;		//竖屏图片宽度
	
	private int hImgHeight;		//横屏图片高度
	private int hImgWidth;		//横屏图片宽度
	
	private OnBgImgChangedListener bgImgChangedListener;	//背景图片改变回调
	
	/**
	 * The button backgrounds from the layout, captured at the end of onFinishInflate and put back
	 * before a loaded bitmap is recycled.
	 */
	Drawable vImgDrawable;	//竖图默认背景
	Drawable hImgDrawable;	//横图默认背景
	
	//编码
	private final int typeCode = 0;
	/**
	 * Codes 1 to 4 follow typeCode 0 and pick the branch in notifyChange. They are constant
	 * expressions, so they can serve as case labels.
	 */
	private final int vImgCode = typeCode + 1;
	private final int hImgCode = typeCode + 2;
	private final int colorCode = typeCode + 3;
	private final int alphaCode = typeCode + 4;

	public BgColorSetContainer(Context context) {
		super(context);
	}

	public BgColorSetContainer(Context context, AttributeSet attrs) {
		super(context, attrs);		
	}
	
	/**
	 * Picks one of two dimension sets by host: the bg_set set for ConversationPreferenceActivity
	 * and the compose set for any other context. It writes the sizes into the buttons' existing
	 * LinearLayout params, so both buttons must already be found and must sit in a LinearLayout,
	 * or the cast fails.
	 */
	private void loadDimensions(){
		if(getContext() instanceof ConversationPreferenceActivity){
			vImgHeight = getResources().getDimensionPixelSize(R.dimen.bg_set_v_height);
			vImgWidth = getResources().getDimensionPixelSize(R.dimen.bg_set_v_width);
			
			hImgHeight = getResources().getDimensionPixelSize(R.dimen.bg_set_h_height);
			hImgWidth = getResources().getDimensionPixelSize(R.dimen.bg_set_h_width);
		}else{
			vImgHeight = getResources().getDimensionPixelSize(R.dimen.bg_set_compose_v_height);
			vImgWidth = getResources().getDimensionPixelSize(R.dimen.bg_set_compose_v_width);
			
			hImgHeight = getResources().getDimensionPixelSize(R.dimen.bg_set_compose_h_height);
			hImgWidth = getResources().getDimensionPixelSize(R.dimen.bg_set_compose_h_width);
			
		}
		
		LinearLayout.LayoutParams vImgParams = (LinearLayout.LayoutParams)vImgButton.getLayoutParams();
		vImgParams.height = vImgHeight;
		vImgParams.width = vImgWidth;
		
		LinearLayout.LayoutParams hImgParams = (LinearLayout.LayoutParams)hImgButton.getLayoutParams();
		hImgParams.height = hImgHeight;
		hImgParams.width = hImgWidth;
	}
	
	/**
	 * Dispatches one edit by code: 0 type, 1 portrait path, 2 landscape path, 3 color, 4 alpha;
	 * any other code does nothing. Only the argument that matches the code is read. For code 2 the
	 * path is taken from the vImgPath parameter.
	 */
	final void notifyChange(int which, boolean isBgTypeUseImg, String vImgPath, int color, int alpha){
		if(changeListener == null)
			return;
		switch(which){
		case typeCode:
			changeListener.useTypeChange(isBgTypeUseImg);
			break;
		case vImgCode:
			changeListener.useVImgChange(vImgPath);
			break;
		case hImgCode:
			changeListener.useHImgChane(vImgPath);
			break;
		case colorCode:
			changeListener.useColorChange(color);
			break;
		case alphaCode:
			changeListener.useImgTranChange(alpha);
			break;
		}
	}
	
	/**
	 * Frees the old portrait bitmap before decoding the new one. The button gets its default
	 * drawable back first, because a view still drawing a recycled bitmap fails on its next draw.
	 * Decoding is asked for the bg_set_v size whatever the host is. A null result triggers a
	 * garbage-collection request and leaves vImgBitmap null.
	 */
	void loadVImgBitmap(String path){
		if(vImgBitmap != null && !vImgBitmap.isRecycled()){
			if(vImgButton != null)
				vImgButton.setBackgroundDrawable(vImgDrawable);
			vImgBitmap.recycle();
			vImgBitmap = null;
		}
		vImgBitmap = BitmapUtil.getBitmap(path, 
				getResources().getDimensionPixelSize(R.dimen.bg_set_v_width),
				getResources().getDimensionPixelSize(R.dimen.bg_set_v_height));
		if(vImgBitmap == null)
			System.gc();
	}
	
	/**
	 * Shows exactly one panel: the image panel when isUseImg is true, the color panel otherwise.
	 * Before inflation both are null and nothing happens.
	 */
	void setLayoutType(boolean isUseImg){
		if(imgLayout == null || colorLayout == null)
			return;
		imgLayout.setVisibility(isUseImg? View.VISIBLE : View.GONE);
		colorLayout.setVisibility(isUseImg? View.GONE : View.VISIBLE);
	}
	
	private void initRedListener(){
		if(redSeekListener == null)
			redSeekListener = new BgColorSeekBarListener(this);
	}

	/**
	 * Mirrors loadVImgBitmap for the landscape bitmap, button and default drawable, using the
	 * bg_set_h sizes.
	 */
	final void loadHImgBitmap(String path){
		if(hImgBitmap != null && !hImgBitmap.isRecycled()){
			if(hImgButton != null)
				hImgButton.setBackgroundDrawable(hImgDrawable);
			hImgBitmap.recycle();
			hImgBitmap = null;
		}
		hImgBitmap = BitmapUtil.getBitmap(path, 
				getResources().getDimensionPixelSize(R.dimen.bg_set_h_width),
				getResources().getDimensionPixelSize(R.dimen.bg_set_h_height));
		if(hImgBitmap == null)
			System.gc();
	}
	
	private void initGreenListener(){
		if(greenSeekListener == null)
			greenSeekListener = new BgColorSetFirstSeekBarListener(this);
	}
	
	private void initBlueListener(){
		if(blueSeekListener == null)
			blueSeekListener = new BgColorSetSecondSeekBarListener(this);
	}
	
	/**
	 * Unlike the other init methods, this one always builds a new listener. The host must be
	 * ConversationPreferenceActivity or ComposeMessagePreferenceActivity; any other context makes
	 * the cast throw ClassCastException.
	 */
	private void initBgImgListener(){
		bgImgChangedListener = new BgColorSetImageChangedListener(this);	
		if(getContext() instanceof ConversationPreferenceActivity){
			((ConversationPreferenceActivity)getContext()).setOnBgImgChangedListener(bgImgChangedListener);
		}else
			((ComposeMessagePreferenceActivity)getContext()).setOnBgImgChangedListener(bgImgChangedListener);
	}
	
	/**
	 * Builds an opaque color from the three bars' progress, reading 0 for any bar not yet found.
	 * For example, red 255, green 128 and blue 0 give 0xFFFF8000.
	 */
	final int getColor(){
    	return Color.rgb(
    			redSeekBar != null? redSeekBar.getProgress():0, 
    			greenSeekBar != null? greenSeekBar.getProgress():0, 
    			blueSeekBar !=null? blueSeekBar.getProgress():0);
	}
	
	private void initVImgClickListener(){
		if(vImgClickListener == null)
			vImgClickListener = new BgColorSetVImgClickListener(this);
	}
	
	private void initVImgAltClickListener(){
		if(vImgAltClickListener == null)
			vImgAltClickListener = new BgColorSetVResetClickListener(this);
	}
	
	private void initHImgClickListener(){
		if(hImgClickListener == null)
			hImgClickListener = new BgColorSetHImgClickListener(this);
	}
	
	private void initHImgAltClickListener(){
		if(hImgAltClickListener == null)
			hImgAltClickListener = new BgColorSetHResetClickListener(this);
	}
	
	private void initAlphaListener(){
		if(alphaSeekListener == null)
			alphaSeekListener = new BgColorSetAlphaSeekBarListener(this);
	}
	
	private void initTypeListener(){
		if(typeCheckListener == null)
			typeCheckListener = new BgColorSetCheckedListener(this);
	}
  
    /**
     * Always reports the event as handled after normal dispatch, so the parent keeps sending the
     * gesture's later events here even when no child takes them.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
    	super.dispatchTouchEvent(e);
        return true;
    }
    
    /**
     * Each listener is created before it is attached, and the buttons are found before
     * loadDimensions resizes them. The default backgrounds are captured last, before any bitmap
     * replaces them. No findViewById result is null-checked, so the layout must contain every id
     * used here.
     */
    @Override
    protected void onFinishInflate() {
    	super.onFinishInflate();

    	imgLayout = (LinearLayout)findViewById(R.id.bg_setting_img);
    	colorLayout = (LinearLayout)findViewById(R.id.bg_setting_color);
    	
    	typeGroup = (RadioGroup)findViewById(R.id.bg_type_checkgroup);
    	initTypeListener();
    	typeGroup.setOnCheckedChangeListener(typeCheckListener);
    	
    	redSeekBar = (SeekBar)findViewById(R.id.red_seekbar);	
    	redText = (TextView)findViewById(R.id.red_text);
    	initRedListener();
    	redSeekBar.setOnSeekBarChangeListener(redSeekListener);
    	
    	greenSeekBar = (SeekBar)findViewById(R.id.green_seekbar);	
    	greenText = (TextView)findViewById(R.id.green_text);
    	initGreenListener();
    	greenSeekBar.setOnSeekBarChangeListener(greenSeekListener);
    	
    	blueSeekBar = (SeekBar)findViewById(R.id.blue_seekbar);	
    	blueText = (TextView)findViewById(R.id.blue_text);
    	initBlueListener();
    	blueSeekBar.setOnSeekBarChangeListener(blueSeekListener);
    	
    	alphaSeekBar = (SeekBar)findViewById(R.id.alpha_seekbar);	
    	initAlphaListener();
    	alphaSeekBar.setOnSeekBarChangeListener(alphaSeekListener);
    	
    	vImgButton = (ImageButton)findViewById(R.id.v_bg_img);
    	initVImgClickListener();
    	vImgButton.setOnClickListener(vImgClickListener);
    	vImgAltButton = (ImageButton)findViewById(R.id.alt_v_img);
    	initVImgAltClickListener();
    	vImgAltButton.setOnClickListener(vImgAltClickListener);
    	
    	hImgButton = (ImageButton)findViewById(R.id.h_bg_img);
    	initHImgClickListener();
    	hImgButton.setOnClickListener(hImgClickListener);
    	hImgAltButton = (ImageButton)findViewById(R.id.alt_h_img);
    	initHImgAltClickListener();
    	hImgAltButton.setOnClickListener(hImgAltClickListener);
    	
    	initBgImgListener();
    	
    	loadDimensions();
    	hImgDrawable = hImgButton.getBackground();
    	vImgDrawable = vImgButton.getBackground();
    }
    
    public void setBgColorSetChangeListener(IBgColorSetChangeListener changeListener){
    	this.changeListener = changeListener;
    }
    
    /**
     * Fills the controls from stored settings, and a null path leaves that button unchanged. Image
     * errors are caught and printed so that a bad file does not stop the alpha and color updates
     * below. Checking a radio button or setting progress can still fire the attached group and
     * seek listeners.
     */
    public void setBgCurInfo(boolean isBgTypeUseImg, String vImgPath, String hImgPath, int alpha, int color){
    	setLayoutType(isBgTypeUseImg);
    	if(typeGroup != null)
    		typeGroup.check(isBgTypeUseImg? R.id.bg_tyep_img : R.id.bg_tyep_color);
    	
    	if(vImgButton != null && vImgPath != null){
    		try{
    			loadVImgBitmap(vImgPath);
        		if(vImgBitmap != null)
        			vImgButton.setBackgroundDrawable(new BitmapDrawable(vImgBitmap));
        		
    		}catch(Exception e){
    			e.printStackTrace();
    		}
    		
    	}
    	if(hImgButton != null && hImgPath != null){
    		try{
    			loadHImgBitmap(hImgPath);
        		if(hImgBitmap != null)
        			hImgButton.setBackgroundDrawable(new BitmapDrawable(hImgBitmap));
    		}catch(Exception e){
    			e.printStackTrace();
    		}
    	}

        if(alphaSeekBar != null){
        	alphaSeekBar.setProgress(alpha);
        }
        // Splits the color into bytes: 0xFF3366CC gives red 51, green 102 and blue 204, each shown
        // on its bar and as text. The color's alpha byte is ignored; transparency comes from the
        // alpha argument instead.
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        if(redSeekBar != null)
        	redSeekBar.setProgress(red);
        if(redText != null)
        	redText.setText(String.valueOf(red));
        if(greenSeekBar != null)
        	greenSeekBar.setProgress(green);
        if(greenText != null)
        	greenText.setText(String.valueOf(green));
        if(blueSeekBar != null)
        	blueSeekBar.setProgress(blue);
        if(blueText != null)
        	blueText.setText(String.valueOf(blue));
    }

    /**
     * Receives the edits that notifyChange routes; notifyChange never calls the two click methods.
     */
    public interface IBgColorSetChangeListener {
    	/**
    	 * 选择背景类型（是图片还是纯色）
    	 * @param isBgTypeUseImg true 使用图片
    	 */
    	public void useTypeChange(boolean isBgTypeUseImg);
    	/**
    	 * 竖屏背景图片改变图片
    	 * @param path 图片地址
    	 */
    	public void useVImgChange(String path);
    	/**
    	 * 横屏背景图片
    	 * @param path
    	 */
    	public void useHImgChane(String path);
    	/**
    	 * 透明度改变
    	 * @param tran 透明度
    	 */
    	public void useImgTranChange(int tran);
    	/**
    	 * 颜色值改变
    	 * @param color 颜色值
    	 */
    	public void useColorChange(int color);
    	/**
    	 * 点击竖屏图片
    	 */
    	public void clickVImgButton();
    	/**
    	 * 点击横屏图片
    	 */
    	public void clickHImgButton();
    }
}
