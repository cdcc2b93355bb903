/*
 * Adapts a per-eye renderer g to the frame renderer interface f. Each frame it passes on the head
 * view, draws each eye it is given, and finishes with the full viewport. Its stereo flag starts
 * from the owner's j setting and is updated by the o task.
 */
package com.google.vrtoolkit.cardboard;

import android.opengl.GLES20;

import javax.microedition.khronos.egl.EGLConfig;

class s implements f {
    final i a;
    private final g b;
    private boolean c;

    public s(i owner, g eyeRenderer) {
        this.a = owner;
        this.b = eyeRenderer;
        this.c = this.a.j;
    }

    @Override
    public void a() {
        this.b.a();
    }

    @Override
    public void a(int width, int height) {
        if (this.c) {
            // In stereo each eye gets half the width; for example, 1920x1080 is reported as
            // 960x1080.
            this.b.a(width / 2, height);
        } else {
            this.b.a(width, height);
        }
    }

    @Override
    public void a(ak headView, ab eyeBuffer, ab eyeBuffer2) {
        this.b.a(headView);
        // The scissor test is left enabled here; j disables it again before clearing the next
        // frame.
        GLES20.glEnable(3089);
        eyeBuffer.b().a();
        eyeBuffer.b().b();
        this.b.a(eyeBuffer);
        // A null second eye means one-eye mode, so only the first eye is drawn.
        if (eyeBuffer2 == null) {
            return;
        }
        eyeBuffer2.b().a();
        eyeBuffer2.b().b();
        this.b.a(eyeBuffer2);
    }

    @Override
    public void a(ay viewport) {
        viewport.a();
        viewport.b();
        this.b.a(viewport);
    }

    @Override
    public void a(EGLConfig config) {
        this.b.a(config);
    }

    public void a(boolean stereo) {
        this.c = stereo;
    }
}
