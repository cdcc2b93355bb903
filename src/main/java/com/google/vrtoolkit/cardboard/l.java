/*
 * GL-thread task that installs new screen parameters in j's device info and forces a layout pass.
 */
package com.google.vrtoolkit.cardboard;

class l implements Runnable {
    final j b;
    final b_2 a;

    l(j renderer, b_2 screenParams) {
        this.b = renderer;
        this.a = screenParams;
    }

    @Override
    public void run() {
        this.b.l.a(this.a);
        this.b.p = true;
    }
}
