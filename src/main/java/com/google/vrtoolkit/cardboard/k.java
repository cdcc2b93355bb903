/*
 * Shutdown task for the GL thread that stops the frame renderer once and releases the waiting p().
 */
package com.google.vrtoolkit.cardboard;

class k implements Runnable {
    final j a;

    k(j renderer) {
        this.a = renderer;
    }

    @Override
    public void run() {
        if (this.a.j != null && this.a.k) {
            this.a.k = false;
            this.a.j.a();
        }
        // Counted down unconditionally, so p() does not wait forever when nothing was left to
        // stop.
        this.a.a.f.countDown();
    }
}
