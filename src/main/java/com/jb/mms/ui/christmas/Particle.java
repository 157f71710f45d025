/*
 * Holds the mutable state of one particle, which ParticleEmitter advances in place on every
 * update.
 */
package com.jb.mms.ui.christmas;

class Particle
{
    float alpha;
    float alphaStep;
    float life;
    public Vec2 position;
    float renderAlpha;
    public Vec2 velocity;
    float size;
    float startSize;
    float sizeStep;

    Particle() {}
}
