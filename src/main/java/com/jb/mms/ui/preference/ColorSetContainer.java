/*
 * Edits one ARGB color in a titled panel, with one bar each for red, green, blue and alpha. After
 * inflation it finds the bars and labels and attaches one shared seek listener, built with this
 * container, to all four bars. setCurColor and setTitle then fill the controls.
 * setColorSetChangeListener stores the receiver together with an id, in package-private fields
 * that same-package classes can read.
 */
package com.jb.mms.ui.preference;

import com.jb.mms.R;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class ColorSetContainer extends LinearLayout {
	private TextView titleView = null;
	
	IColorSetChangeListener colorChangeListener = null;
	/**
	 * Stays -1 until setColorSetChangeListener supplies an id.
	 */
	int listenerId = -1;
	
	private SeekBar.OnSeekBarChangeListener seekListener = null;
	
	SeekBar redSeekBar = null;
	TextView redText = null;
	
	SeekBar greenSeekBar = null;
	TextView greenText = null;
	
	SeekBar blueSeekBar = null;
	TextView blueText = null;

	SeekBar alphaSeekBar = null;

	public ColorSetContainer(Context context) {
		super(context);
	}

	public ColorSetContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * One listener instance serves all four bars, so it must tell them apart by the SeekBar it is
	 * handed. All four bars must already be found before this runs.
	 */
	private void bindSeekBars(){
		seekListener = new ColorSetSeekBarListener(this);
		redSeekBar.setOnSeekBarChangeListener(seekListener);
		greenSeekBar.setOnSeekBarChangeListener(seekListener);
		blueSeekBar.setOnSeekBarChangeListener(seekListener);
		alphaSeekBar.setOnSeekBarChangeListener(seekListener);
	}
  
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
    	super.dispatchTouchEvent(e);
        return true;
    }
    
    @Override
    protected void onFinishInflate() {
    	super.onFinishInflate();
    	titleView = (TextView)findViewById(R.id.title);
    	
    	redSeekBar = (SeekBar)findViewById(R.id.color_red_seekbar);	
    	redText = (TextView)findViewById(R.id.color_red_text);
    	
    	greenSeekBar = (SeekBar)findViewById(R.id.color_green_seekbar);	
    	greenText = (TextView)findViewById(R.id.color_green_text);
    	
    	blueSeekBar = (SeekBar)findViewById(R.id.color_blue_seekbar);	
    	blueText = (TextView)findViewById(R.id.color_blue_text);
    	
    	alphaSeekBar = (SeekBar)findViewById(R.id.color_alpha_seekbar);	
 
    	bindSeekBars();
    }
    
    public void setColorSetChangeListener(IColorSetChangeListener listener, int whichListener){
    	this.colorChangeListener = listener;
    	listenerId = whichListener;
    }
    
    /**
     * Copies each byte of the color to its bar, and the red, green and blue values to their labels
     * too. For example, 0x80FF0000 sets red 255, green 0, blue 0 and alpha 128. Before inflation
     * the bars are null, so this throws NullPointerException.
     */
    public void setCurColor(int color){
    	int r = Color.red(color);
    	int g = Color.green(color);
    	int b = Color.blue(color);
    	
    	redSeekBar.setProgress(r);
    	redText.setText(String.valueOf(r));
    	
    	greenSeekBar.setProgress(g);
    	greenText.setText(String.valueOf(g));
    	
    	blueSeekBar.setProgress(b);
    	blueText.setText(String.valueOf(b));
    	
    	alphaSeekBar.setProgress(Color.alpha(color));
    }
    
    public void setTitle(int title){
    	titleView.setText(title);
    }
    
    /**
     * A null title is ignored and the current text stays.
     */
    public void setTitle(String title){
    	if(title != null)
    		titleView.setText(title);
    }

    public interface IColorSetChangeListener {
    	public void onColorChange(int which, int color);
    }
 };
