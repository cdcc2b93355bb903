package com.google.vrtoolkit.cardboard;

class r implements Runnable {
    final j b;
    final boolean a;

    r(j renderer, boolean z) {
        this.b = renderer;
        this.a = z;
    }

    @Override
    public void run() {
        this.b.m.c(this.a);
        this.b.p = true;
    }
}
