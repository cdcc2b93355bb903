/*
 * GL-thread task that passes a float value to j's v instance through m.a(float).
 */
package com.google.vrtoolkit.cardboard;

class n implements Runnable {
    final j b;
    final float a;

    n(j renderer, float scale) {
        this.b = renderer;
        this.a = scale;
    }

    @Override
    public void run() {
        this.b.m.a(this.a);
    }
}
