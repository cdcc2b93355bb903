/*
 * GL-thread task that switches j between two-eye and one-eye rendering, and does nothing when the
 * value is unchanged. It updates an s wrapper's flag to match, sets p, and replays
 * onSurfaceChanged with the expected screen size so the frame renderer learns the new eye size.
 */
package com.google.vrtoolkit.cardboard;

import javax.microedition.khronos.opengles.GL10;

class o implements Runnable {
    final j b;
    final boolean a;

    o(j renderer, boolean z) {
        this.b = renderer;
        this.a = z;
    }

    @Override
    public void run() {
        if (this.b.n == this.a) {
            return;
        }
        this.b.n = this.a;
        if (this.b.j instanceof s) {
            ((s) this.b.j).a(this.a);
        }
        this.b.p = true;
        // onSurfaceChanged does not use its GL argument, so null is passed.
        this.b.onSurfaceChanged((GL10) null, this.b.l.a().a(), this.b.l.a().b());
    }
}
