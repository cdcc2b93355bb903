/*
 * GL-thread task that sets j's o flag and forces a layout pass, because o changes which eye
 * buffers are drawn.
 */
package com.google.vrtoolkit.cardboard;

class m implements Runnable {
    final j b;
    final boolean a;

    m(j renderer, boolean z) {
        this.b = renderer;
        this.a = z;
    }

    @Override
    public void run() {
        this.b.o = this.a;
        this.b.p = true;
    }
}
