/*
 * Provides a drawable that paints a background and then animated snow over it. draw paints the
 * background, renders one snow step and calls invalidateSelf to request another draw, so each draw
 * advances the snow once. The snow bitmap comes from the current skin when its index is 7 or more
 * and the skin supplies a floating-object drawable. Otherwise it comes from the app's own snow
 * resource.
 */
package com.jb.mms.ui.christmas;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

import com.jb.mms.R;
import com.jb.mms.ui.Skin;
import com.jb.mms.ui.ThemeSkin;

public class Scene extends AnimationDrawable 
{

	private Drawable background;
	private Snow snow;
	private Context context;
	
	public Scene(Context context, Drawable background)
	{
		
		this.background = background;
		this.context = context;
	
		initSnow();
	}
	
	private void initSnow() 
	{
		Skin skin = ThemeSkin.getInstance(context);
		// Skin indices below 7 read resources from the app's own context, and 7 and above from the
		// skin's context.
		Context tmpContext = skin.getCurrentSkin() < 7 ? context : skin.getSkinContext();	
		Resources r = tmpContext.getResources();
		
		
		int snow_id = R.drawable.snow;
		
		// skins from 7 on may supply their own floating object; fall back to the built-in one
		if(skin.getCurrentSkin() >= 7)
		{			
			snow_id = skin.getResId("FloatingObject","Floating.object","android:drawable",0);
			// A zero id means the skin lacks the drawable. Both the resources and the id fall back
			// to the app's, since R.drawable.snow is only valid against the app's own resources.
			if(snow_id == 0)
			{
				r = context.getResources();
				snow_id = R.drawable.snow;
			}	
		}
		
		Bitmap bp = BitmapFactory.decodeResource(r, snow_id);
		
		snow = new Snow(context, bp);
	}

	private void drawBackground(Canvas canvas) 
	{
		background.draw(canvas);
	}

	@Override
	public void draw(Canvas canvas) 
	{
		drawBackground(canvas);
		snow.draw(canvas);
		invalidateSelf();
	}

	@Override
	public int getOpacity() {
		return 0;
	}

	@Override
	public void setAlpha(int arg0) {

	}

	@Override
	public void setColorFilter(ColorFilter arg0) {

	}
	
	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		// Keeps the background filling exactly this drawable's bounds.
		background.setBounds(bounds);
	}

}
