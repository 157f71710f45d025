/*
 * Draws a vertical index strip: a tip bitmap at the top, followed by the 27 labels A to Z and #,
 * spaced evenly over the remaining height. Measuring sets the spacing and drawing uses it for each
 * label's baseline. Touches map a y position back to a label index through the same spacing and
 * report it to a registered listener. The background saved at construction is shown only while the
 * view is pressed.
 */
package com.jb.mms.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jb.mms.R;

/**
 * Controller View for AZ Ruler.
 */
public class RulerView extends View {
	
	private int width;
	private int height;
	
	private Paint textPaint;
	private Drawable defaultBackground;
	private Bitmap indicatorBitmap;
	
	private float ruleSpacing;
	
	private RulerViewListener listener;

	private void initPaint() {
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(0xFF7A7A7A);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
	}
	
	public RulerView(Context context) {
		super(context);
		initPaint();
		loadResources();
	}

	public RulerView(Context context, AttributeSet attr) {
		super(context, attr);
		initPaint();
		loadResources();
	}
	
	/**
	 * Only an exact spec updates the width. In any other mode the last stored width, initially 0,
	 * is reported.
	 */
	private int measureWidth(int measureSpec) {
		int specMode  = MeasureSpec.getMode(measureSpec);
		int specSize  = MeasureSpec.getSize(measureSpec);

		if (specMode == MeasureSpec.EXACTLY) {
			width = specSize;
		}

		return width;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.setMeasuredDimension(
			this.measureWidth(widthMeasureSpec),
			this.measureHeight(heightMeasureSpec)
		);
		
		// Spacing is the height left under the tip and the padding, split over the labels. With
		// height 540, no padding and a 27-pixel tip it is 513 / 27 = 19.
		ruleSpacing = (height - getPaddingTop() - getPaddingBottom() - indicatorBitmap.getHeight() - 0) / (float)getRuleLength();
	}
	
	private int measureHeight(int measureSpec) {
		int specMode  = MeasureSpec.getMode(measureSpec);
		int specSize  = MeasureSpec.getSize(measureSpec);

		if (specMode == MeasureSpec.EXACTLY) {
			height = specSize;
		}

		return height;
	}

	private void loadResources() {
        Resources resources = getContext().getResources();

        // Keeps the background set from layout attributes, so onDraw can remove it when idle and
        // restore it when pressed.
        defaultBackground = getBackground();
        indicatorBitmap   = BitmapFactory.decodeResource(resources, R.drawable.az_tip);
	}
	
	public String getLabel(int index) {
		return "ABCDEFGHIJKLMNOPQRSTUVWXYZ#".substring(index, index + 1);
	}

	public int getRuleLength() {
		return "ABCDEFGHIJKLMNOPQRSTUVWXYZ#".length();
	}
	
	@Override
    protected void onDraw(Canvas canvas) {
        // Text size is the integer share per label. It is slightly below ruleSpacing when the
        // division leaves a remainder.
        int leftX = (width / 2);
        int contentHeight = height - getPaddingTop() - getPaddingBottom() - indicatorBitmap.getHeight() - 0;
                
        int ruleTextSize = contentHeight / getRuleLength();
        textPaint.setTextSize(ruleTextSize);
        
        // Check states
        if (isEnabled()) {
            textPaint.setAlpha(255);
        } else {
            textPaint.setAlpha(153);
        }
        
        // Set the default background if press.
    	if (isPressed()) {
          this.setBackgroundDrawable(defaultBackground);
        } else {
          this.setBackgroundDrawable(null);
        }
    	
    	// Draw tip
    	canvas.drawBitmap(
    			indicatorBitmap,
    			(this.getWidth() - indicatorBitmap.getWidth()) / 2 + 1,
    			getPaddingTop(),
    			null);

        // Starts at the first baseline. The text ascent is added so the top of the first letter
        // sits just under the tip.
        float topY  = getPaddingTop() + indicatorBitmap.getHeight() + 0 + (int) -textPaint.ascent();
        for (int i = 0; i < getRuleLength(); i++) {
        	canvas.drawText("ABCDEFGHIJKLMNOPQRSTUVWXYZ#".substring(i, i + 1), leftX, topY, textPaint);
      	topY += ruleSpacing;
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	
		int index;
		int offset;
		
        if (isEnabled()) {
            invalidate();
            
            switch (event.getAction()) {
              case MotionEvent.ACTION_DOWN:
              case MotionEvent.ACTION_MOVE:
            	  this.setPressed(true);
            	  // This is the distance below the tip. Zero or less means the tip itself was
            	  // touched, which is reported with index -1 and no label.
            	  offset = (int)event.getY() - getPaddingTop() - indicatorBitmap.getHeight() - 0;

            	  // Touch on the tip area above the letters.
            	  if (offset <= 0) {
            		  if (listener != null) {
            			  listener.onRuleChange(-1, null, (int)event.getY());
            		  }
            		  break;
            	  }
            	  // Uses the same spacing as drawing, so with spacing 19 and offset 38 the index
            	  // is 2 and the label is C.
            	  index = (int)(offset / ruleSpacing);
                      	  
            	  if (index < 0 || index >= getRuleLength()) {
            		  break;
            	  }
            	  
            	  if (listener != null) {
            		 listener.onRuleChange(index, getLabel(index), (int)event.getY());
            	  }
            	  break;

              // Any other action, such as lifting the finger, clears the pressed state, so the
              // next draw drops the background.
              default:
            	  this.setPressed(false);
            	  break;
            }
        }
        // Returning true keeps this view receiving the rest of the gesture, even when it is
        // disabled.
        return true;
    }

	public void setListener(RulerViewListener listener) {
		this.listener = listener;
	}

	public interface RulerViewListener {
		public void onRuleChange(int index, String label, int y);
	}
}
