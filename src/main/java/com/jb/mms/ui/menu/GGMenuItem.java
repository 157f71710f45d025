/*
 * A RelativeLayout menu entry that finds its image and text children once inflation ends, then
 * lets callers fill them through bind or reach them directly.
 */
package com.jb.mms.ui.menu;

import com.jb.mms.R;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Menu item view made of an image and a text, based on RelativeLayout
 *
 */
public class GGMenuItem extends RelativeLayout {
	private ImageView imageView;
	
	private TextView textView;
	
	public GGMenuItem (Context context) {
		super(context);
	}
	
	public GGMenuItem (Context context, AttributeSet attr) {
		super(context, attr);
	}
	
	public void bind(String text, int resourceId) {
		textView.setText(text);
		imageView.setImageResource(resourceId);
	}
	
	public ImageView getImageView() {
		return imageView;
	}
	
	public TextView getTextView() {
		return textView;
	}
	
	/**
	 * The children exist only after inflation ends, so the lookups happen here. Until then both
	 * fields are null, and bind and the getters must not be called.
	 */
	@Override
	protected void onFinishInflate() {
		imageView = (ImageView) findViewById(R.id.menu_image_view);
		textView = (TextView) findViewById(R.id.menu_text_view);
	}
}
