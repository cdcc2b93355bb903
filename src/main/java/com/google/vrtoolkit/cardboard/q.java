/*
 * GL-thread task that passes a boolean to m.b(boolean) on j's v instance without forcing a layout
 * pass.
 */
package com.google.vrtoolkit.cardboard;

class q implements Runnable {
    final j b;
    final boolean a;

    q(j renderer, boolean z) {
        this.b = renderer;
        this.a = z;
    }

    @Override
    public void run() {
        this.b.m.b(this.a);
    }
}
