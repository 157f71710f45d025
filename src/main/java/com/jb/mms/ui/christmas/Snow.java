/*
 * Sizes a snow effect to the screen and drives a ParticleEmitter with it. The constructor reads
 * the display size, puts the emitter origin at the top centre with a horizontal spread of half the
 * width, and then init packs the tuning fields into the emitter's property array. draw advances
 * the emitter one step and renders it, so the snowfall speed follows how often draw is called.
 */
package com.jb.mms.ui.christmas;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.DisplayMetrics;

public class Snow
{
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	private int particleCount = 50;
	private float lifespan = 15.0f;
	private float lifespanVariance = 13.0f;
	private float maxSize = 0.0f;
	private float particleScaleMin = 10.0f;
	private float particleScaleMax = 10.0f;
	private float lifetime = 300.0f;
	private float lifetimeVariance = 180.0f;
	private float speed = 0.5f;
	private float speedVariance = 1.0f;
	private float angle = 270.0f;
	private float angleVariance = 360.0f;
	private float gravityX = -1.0f;
	private float gravityY = 2.0f;
	private float width;
	private float height;
	private float minDimension;
	private float positionVarianceX;
	private float positionVarianceY;
	
	/**
	 * These are static, so all Snow instances share them and each constructor overwrites them.
	 */
	public static float PosX;
	public static float PosY;
	private ParticleEmitter emitter;
	private float[] emitterProperties;
	public Vec2 positionRandom;

	public Snow(Context context, Bitmap bp)
	{
		DisplayMetrics displayMetrics = new DisplayMetrics();
		displayMetrics = context.getResources().getDisplayMetrics();
		
		this.width = displayMetrics.widthPixels;
		this.height = displayMetrics.heightPixels;
		this.minDimension = this.width < this.height ? this.width : this.height;
		PosX = this.width * 0.5f;
		PosY = 0.0f;
		this.positionVarianceX = this.width * 0.5f;
		// With the emitter's 0.2 to 1.2 factor, flakes spawn 12.8 to 76.8 px above the top edge.
		this.positionVarianceY = 64.0f;
		this.emitter = new ParticleEmitter(this.width, this.height, bp);
		init();
	}

	public void draw(Canvas canvas)
	{
		// dt is fixed at 1, so lifetimes and fades count in draw calls.
		this.emitter.update(1.0f);
		this.emitter.renderParticles(canvas, this.paint, "snow");
	}

	public void init()
	{
		// scale the parameters down on screens smaller than 480 px
		if(minDimension < 480.0f) 
		{
			// For example, a 320 px short side gives a scale of about 0.667. Start size becomes 10
			// to about 18.7, lifetime 200 plus or minus 120, and gravity about (-0.67, 1.33).
			float scale = this.minDimension / 480.0f;
			this.lifespan *= scale;
			this.lifespanVariance *= scale;
			this.maxSize *= scale;
			this.lifetime *= scale;
			this.lifetimeVariance *= scale;
			this.speed *= scale;
			this.speedVariance *= scale;
			this.gravityX *= scale;
			this.gravityY *= scale;
		}
		
		// Index 14 is 2, which the emitter maps to LIGHTEN. Alpha starts at 255 with no variance
		// and fades toward 50.
		this.emitterProperties = new float[] { this.particleCount, this.lifespan, this.lifespanVariance, this.lifetime, this.particleScaleMin, this.particleScaleMax, this.positionVarianceX, this.positionVarianceY, this.speed, this.speedVariance, this.angle, this.angleVariance, this.gravityX, this.gravityY, 2.0f, this.lifetimeVariance, 255.0f, 255.0f, 255.0f, 255.0f, 0.0f, 0.0f, 0.0f, 0.0f, 255.0f, 255.0f, 255.0f, 50.0f, 0.0f, 0.0f, 0.0f, 0.0f, this.maxSize };
		// Resets the emitter's counters before init clears its list and loads these properties.
		this.emitter.stopParticleEmitter();
		this.emitter.init(this.emitterProperties, PosX, PosY);
	}
}
