/*
 * Implements a mutable 2D float vector. addTo adds v2 into v in place and returns v, ignoring the
 * receiver's own coordinates, while scale and add change the receiver.
 */
package com.jb.mms.ui.christmas;

class Vec2
{
    public float x;
    public float y;

    public Vec2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Vec2 addTo(Vec2 v, Vec2 v2) {
        v.x += v2.x;
        v.y += v2.y;
        return v;
    }

    public void scale(float s) {
        x *= s;
        y *= s;
    }

    public void add(Vec2 v) {
        x += v.x;
        y += v.y;
    }

}
