/*
 * Runs a bitmap particle system on an area of the given width and height. init stores a 33-value
 * property array, unpacks it into fields through setProperties, derives the emission rate and
 * picks a blend mode. It must run before update or renderParticles, because initParticle reads the
 * position, gravity and colour fields that it fills. Each update(dt) may emit particles, then
 * advances every particle and swaps any dead or off-screen one for a freshly initialised one.
 * renderParticles draws each particle as a scaled bitmap at its current alpha.
 */
package com.jb.mms.ui.christmas;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ParticleEmitter
{
	private Vec2 gravity;
	private int[] startColor;
	private int[] startColorVariance;
	private int[] endColor;
	private int[] endColorVariance;
	private PorterDuffXfermode xfermode;
	private Particle particle;
	private float originX;
	private float originY;
	/**
	 * setProperties reads this layout: 0 particle count, 1 and 2 start size and its variance, 3
	 * and 15 life and its variance, 6 and 7 position variance, 8 and 9 speed, 10 and 11 angle in
	 * degrees, 12 and 13 gravity, 14 blend mode index, 16 to 31 start colour, start variance, end
	 * colour and end variance as four values each, and 32 maximum size.
	 */
	private float[] properties;
	private int maxParticles;
	/**
	 * Together with lifespanVariance, initParticle uses this as each particle's starting size.
	 */
	private float lifespan;
	private float lifespanVariance;
	private float maxSize;
	private Vec2 position;
	private Vec2 positionVariance;
	private float lifetime;
	private float lifetimeVariance;
	private float speed;
	private float speedVariance;
	private float angle;
	private float angleVariance;
	private List particles;
	private float height;
	/**
	 * True from construction and after stopParticleEmitter. update emits new particles only while
	 * it is true.
	 */
	boolean stopped;
	/**
	 * Serves only as the receiver of addTo, which ignores its coordinates, so its value never
	 * matters.
	 */
	public Vec2 vector;
	private Random random;
	float elapsed;
	/**
	 * -1 means no limit. Otherwise update calls stopParticleEmitter once elapsed passes it.
	 */
	int duration;
	float emissionRate;
	/**
	 * Held as an int, so each addition of dt and each subtraction of the rate drops the fraction.
	 */
	int emitAccumulator;
	int particleIndex;
	private Bitmap bitmap;
	private String[] blendModeNames;
	private RectF destRect;
	private float width;

	public ParticleEmitter(float width, float height)
	{
		this.particles = new ArrayList();
		this.stopped = true;
		this.vector = new Vec2(0.0f, 0.0f);
		this.random = new Random();
		this.elapsed = 0.0f;
		this.duration = -1;
		this.emissionRate = 0.0f;
		this.emitAccumulator = 0;
		this.particleIndex = 0;
		// Only its length is read, as the valid index range in toBlendMode.
		this.blendModeNames = new String[] {"screen","lighter","darker","xor"};
		this.destRect = new RectF();
		this.width = width;
		this.height = height;
	}


	public ParticleEmitter(final float width, final float height, final Bitmap bitmap)
	{
		super();
		this.particles = new ArrayList();
		this.stopped = true;
		this.vector = new Vec2(0.0f, 0.0f);
		this.random = new Random();
		this.elapsed = 0.0f;
		this.duration = -1;
		this.emissionRate = 0.0f;
		this.emitAccumulator = 0;
		this.particleIndex = 0;
		this.blendModeNames = new String[] { "screen", "lighter", "darker", "xor" };
		this.destRect = new RectF();
		this.bitmap = bitmap;
		this.width = width;
		this.height = height;
	}

	/**
	 * Maps 1 to SCREEN, 2 to LIGHTEN, 3 to XOR, and 0 or any out-of-range index to DARKEN.
	 */
	private PorterDuff.Mode toBlendMode(int mode)
	{
		if(mode < 0 || mode >= this.blendModeNames.length)
		{
			mode = 0;
		}

		return (mode == 1)?(PorterDuff.Mode.SCREEN):(mode == 2)?(PorterDuff.Mode.LIGHTEN):(mode == 3)?(PorterDuff.Mode.XOR):(PorterDuff.Mode.DARKEN);
	}

	/**
	 * Also keeps the new particle in the particle field. The caller is the one that adds it to the
	 * list.
	 */
	public Particle addParticle() {
		this.particle = new Particle();
		this.initParticle(this.particle);
		return this.particle;
	}

	public void init(float[] properties, float originX, float originY) {

		this.particles.clear();
		this.properties = properties;
		this.originX = originX;
		this.originY = originY;
		this.setProperties();
		// Gives particles per unit of dt, so the whole count is emitted over one base lifetime.
		// For example, 50 particles with lifetime 300 gives about 0.167.
		this.emissionRate = this.maxParticles / this.lifetime;
		this.emitAccumulator = 0;
		this.xfermode = new PorterDuffXfermode(this.toBlendMode((int)properties[14]));
	}

	public void initParticle(Particle particle) {

		// x spreads up to plus or minus the x variance. y is always placed above the origin by 0.2
		// to 1.2 times the y variance, for example 12.8 to 76.8 for a variance of 64.
		particle.position = new Vec2(this.position.x + this.positionVariance.x * this.randm1To1(), this.position.y - this.positionVariance.y * (0.2f + this.random.nextFloat()));
		// degrees to radians
		float ang = (float)((this.angle + this.angleVariance * this.randm1To1()) * 0.017453292519943295);
		Vec2 v = new Vec2((float)Math.cos(ang), (float)Math.sin(ang));
		v.scale(this.speed + this.speedVariance * this.random.nextFloat());
		// addTo writes gravity into v and returns it, so gravity is folded into the velocity once
		// at spawn and never applied per frame. The velocity stays fixed for the particle's life.
		particle.velocity = this.vector.addTo(v, this.gravity);
		// The start size ranges from lifespan up to lifespan plus its variance, then is clamped to
		// at least zero.
		particle.startSize = this.lifespan + this.lifespanVariance * this.random.nextFloat();
		particle.startSize = (particle.startSize < 0.0f) ? 0.0f : particle.startSize;
		particle.life = this.lifetime + this.lifetimeVariance * this.randm1To1();

		// Only index 3 of each colour array is used. alphaStep spreads the change from start alpha
		// to end alpha over the life, for example 255 to 50 over a life of 300 gives about -0.68
		// per unit of dt.
		float a = this.startColor[3] + this.startColorVariance[3] * this.randm1To1();
		float aStep = (this.endColor[3] + this.endColorVariance[3] * this.randm1To1() - a) / particle.life;

		// The factor 2 makes the size reach maxSize at half the life, after which update clamps
		// it. With maxSize 0, sizeStep stays unset and size stays at the start size.
		if(this.maxSize != 0.0f) {
			particle.sizeStep = (this.maxSize - particle.startSize) * 2.0f / particle.life;
		}

		particle.alpha = a;
		particle.alphaStep = aStep;
	}

	/**
	 * Uses Math.random rather than the random field. The result lies in [-1, 1).
	 */
	public float randm1To1() {
		return (float)(Math.random() * 2.0 - 1.0);
	}

	/**
	 * Stretches the whole bitmap into a size-by-size square whose top-left corner is the particle
	 * position. The alpha is truncated to an int.
	 */
	public void renderParticle(final Canvas canvas, final Paint paint, final Particle particle, final String method) {
		final int size = (int) particle.size;
		final float x = particle.position.x;
		final float y = particle.position.y;
		this.destRect.set(x, y, (float)(size + x), (float)(size + y));
		paint.setAlpha((int)particle.renderAlpha);
		canvas.drawBitmap(this.bitmap, null, this.destRect, paint);
	}


	/**
	 * Draws in list order, so later particles paint over earlier ones.
	 */
	public void renderParticles(final Canvas canvas, final Paint paint, final String method) {

		for (int i = 0; i < this.particles.size(); ++i) {
			this.renderParticle(canvas, paint, (Particle) this.particles.get(i), method);
		}

	}

	public void setPosition(final float x, final float y) {
		this.position = new Vec2(x, y);
	}

	public void setProperties() {
		this.maxParticles = (int) this.properties[0];
		this.lifespan = this.properties[1];
		this.lifespanVariance = this.properties[2];
		this.position = new Vec2(this.originX, this.originY);
		this.positionVariance = new Vec2(this.properties[6], this.properties[7]);
		this.lifetime = this.properties[3];
		this.lifetimeVariance = this.properties[15];
		this.speed = this.properties[8];
		this.speedVariance = this.properties[9];
		this.angle = this.properties[10];
		this.angleVariance = this.properties[11];
		this.gravity = new Vec2(this.properties[12], this.properties[13]);
		this.startColor = new int[] { (int) this.properties[16], (int) this.properties[17], (int) this.properties[18], (int) this.properties[19] };
		this.startColorVariance = new int[] { (int) this.properties[20], (int) this.properties[21], (int) this.properties[22], (int) this.properties[23] };
		this.endColor = new int[] { (int) this.properties[24], (int) this.properties[25], (int) this.properties[26], (int) this.properties[27] };
		this.endColorVariance = new int[] { (int) this.properties[28], (int) this.properties[29], (int) this.properties[30], (int) this.properties[31] };
		this.maxSize = this.properties[32];
	}

	/**
	 * Resets timing and emission counters but leaves existing particles in the list.
	 */
	public void stopParticleEmitter() {
		this.stopped = true;
		this.elapsed = 0.0f;
		this.duration = -1;
		this.emissionRate = 0.0f;
		this.emitAccumulator = 0;
		this.particleIndex = 0;
	}

	public void update(float dt) {

		// Worked case: with emissionRate 50/300 the rate is 6. With dt 1 the accumulator climbs 1,
		// 2 up to 7, which is above 6, so one particle is added and the accumulator drops back to
		// 1. That gives one particle every six calls until the count reaches maxParticles.
		if(this.stopped && this.emissionRate > 0.0f) {
			float rate = 1.0f / this.emissionRate;
			this.emitAccumulator =(int)(this.emitAccumulator + dt);
			while(this.particles.size() < this.maxParticles && this.emitAccumulator > rate) {
				this.particles.add(this.addParticle());
				this.emitAccumulator = (int) ((float) this.emitAccumulator - rate);
			}
			this.elapsed += dt;
			if(this.duration != -1 && this.duration < this.elapsed) {
				this.stopParticleEmitter();
			}
		}
		this.particleIndex = 0;

		// particles that die or fall below the bottom edge are replaced by new ones
		while(this.particleIndex < this.particles.size()) {
			Particle currentParticle = (Particle) this.particles.get(this.particleIndex);
			if(currentParticle.life > 0) {
				// startSize serves as the margin, so a particle is replaced only once its y is
				// more than startSize past the bottom edge.
				if(currentParticle.position.y - currentParticle.startSize > this.height) {
					// Removal shifts the next particle into particleIndex, so continue skips the
					// increment. The replacement is appended at the end and gets stepped later in
					// this same pass.
					this.particles.remove(this.particleIndex);
					this.particles.add(this.addParticle());
					continue;
				}
				// Position moves by the full velocity once per call whatever dt is, while life,
				// alpha and size scale with dt.
				currentParticle.position.add(currentParticle.velocity);
				currentParticle.life -= dt;
				currentParticle.alpha += currentParticle.alphaStep * dt;
				currentParticle.renderAlpha = currentParticle.alpha;
				if(this.maxSize != 0.0f) {
					currentParticle.startSize += currentParticle.sizeStep * dt;
					// Size is capped at maxSize, while startSize itself keeps growing past it.
					currentParticle.size = currentParticle.startSize < this.maxSize ? currentParticle.startSize : this.maxSize;
				}else {
					currentParticle.size = currentParticle.startSize;
				}
			}else {
				this.particles.remove(this.particleIndex);
				this.particles.add(this.addParticle());
				continue;
			}

			++this.particleIndex;
		}
	}
}
