/*
 * GL-thread task that passes a boolean to m.a(boolean) on j's v instance without forcing a layout
 * pass.
 */
package com.google.vrtoolkit.cardboard;

class p implements Runnable {
    final j b;
    final boolean a;

    p(j renderer, boolean z) {
        this.b = renderer;
        this.a = z;
    }

    @Override
    public void run() {
        this.b.m.a(this.a);
    }
}
