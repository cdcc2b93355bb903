/*
 * Renders each frame for the view owned by i. On the GL thread it builds the head and per-eye view
 * matrices, lays out eye viewports and fields of view, clears the surface and calls the registered
 * frame renderer f. Settings changed from other threads arrive as small Runnable tasks (k through
 * r), queued by the public methods, that write the package-private fields directly on the GL
 * thread. Those tasks and onSurfaceChanged set p, and the next onDrawFrame then recomputes the
 * layout once and clears p.
 */
package com.google.vrtoolkit.cardboard;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.Log;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class j implements GLSurfaceView.Renderer {
    final i a;
    /**
     * Frame renderer; while it is null every GL callback returns without doing any work.
     */
    f j;
    /**
     * Device info, read as screen size a() and screen parameters b(); l tasks replace the
     * parameters.
     */
    ai l;
    /**
     * Set after a size mismatch has been logged, so the warning appears once until a matching size
     * arrives.
     */
    private boolean q;
    /**
     * True from onSurfaceCreated until the k task clears it; frames and resizes are skipped while
     * it is false.
     */
    boolean k;
    /**
     * Two-eye mode; with it off, the full-surface buffer c is drawn alone.
     */
    boolean n;
    /**
     * Chooses whether drawing is bracketed by m.a() and m.b() with d and e, or done with the
     * copies f and g.
     */
    boolean o;
    v m;
    /**
     * Makes the next frame recompute viewports and fields of view.
     */
    boolean p;
    /**
     * c is built with 0 and used in one-eye mode and for the final a(ay) call; d and e, built with
     * 1 and 2, are the two eyes.
     */
    private final ab c;
    private final ab d;
    private final ab e;
    private final ak b;
    /**
     * Copies of the eye view matrices whose fields of view and viewports are refitted by a(ab, ab)
     * when d.e() is true; they are drawn when o is false.
     */
    private final ab f;
    private final ab g;
    /**
     * Translation matrices for the two eyes, reused every frame instead of being allocated.
     */
    private final float[] h;
    private final float[] i_3;

    public j(i owner) {
        this.a = owner;
        this.l = new ai(owner.d());
        this.b = new ak();
        this.c = new ab(0);
        this.d = new ab(1);
        this.e = new ab(2);
        // Gives d and e starting fields of view before the first frame.
        a(this.d.c(), this.e.c());
        this.f = new ab(1);
        this.g = new ab(2);
        this.m = new v();
        // The flags come from the owner at construction; later changes arrive through the p, q and
        // r tasks.
        this.m.a(owner.k);
        this.m.b(owner.m);
        this.m.c(owner.n);
        this.h = new float[16];
        this.i_3 = new float[16];
        this.n = this.a.j;
        this.o = this.a.l;
        // Forces a layout pass on the first frame.
        this.p = true;
    }

    // Fits both eyes' field of view and viewport to the lens and the screen.
    private void a(ab eyeBuffer, ab eyeBuffer2) {
        ao screenSize = this.l.a();
        b_2 screenParams = this.l.b();
        u distortion = screenParams.f();
        float displayScale = b();
        // The inner distance is half of screenParams.b(); all lengths here are divided by
        // displayScale.
        float innerDistance = (screenParams.b() / 2.0f) / displayScale;
        float widthMeters = screenSize.c() / displayScale;
        float heightMeters = screenSize.d() / displayScale;
        // width and height are pixels per unit, used to turn lengths back into viewport pixels.
        float width = screenSize.a() / widthMeters;
        float height = screenSize.b() / heightMeters;
        float outerDistance = (widthMeters / 2.0f) - innerDistance;
        // offset is the lens center's height above the screen bottom, taken from
        // screenParams.a(screenSize).
        float offset = screenParams.a(screenSize) / displayScale;
        ac fieldOfView = screenParams.g();
        // Each extent is the smaller of the room on screen and the lens limit, which is the
        // tangent of the configured angle passed through distortion.c.
        float leftExtent = Math.min(outerDistance, distortion.c((float) Math.tan(Math.toRadians(fieldOfView.b()))));
        float rightExtent = Math.min(innerDistance, distortion.c((float) Math.tan(Math.toRadians(fieldOfView.c()))));
        float bottomExtent = Math.min(offset, distortion.c((float) Math.tan(Math.toRadians(fieldOfView.d()))));
        float topExtent = Math.min(heightMeters - offset, distortion.c((float) Math.tan(Math.toRadians(fieldOfView.e()))));
        ac fov = eyeBuffer.c();
        // The extents are tangents, so atan turns them back into angles in degrees.
        fov.a((float) Math.toDegrees(Math.atan(leftExtent)));
        fov.b((float) Math.toDegrees(Math.atan(rightExtent)));
        fov.c((float) Math.toDegrees(Math.atan(bottomExtent)));
        fov.d((float) Math.toDegrees(Math.atan(topExtent)));
        ay viewport = eyeBuffer.b();
        // The viewport fields act as x, y, width and height. Adding 0.5 before the int cast rounds
        // to the nearest pixel, and the width is a rounded right edge minus x.
        viewport.a = (int) ((outerDistance - leftExtent) * width + 0.5f);
        viewport.c = (int) ((outerDistance + rightExtent) * width + 0.5f) - viewport.a;
        viewport.b = (int) ((offset - bottomExtent) * height + 0.5f);
        viewport.d = (int) ((offset + topExtent) * height + 0.5f) - viewport.b;
        eyeBuffer.d();
        ac fov2 = eyeBuffer2.c();
        // The second eye mirrors the first: left and right angles swap, while bottom and top are
        // kept.
        fov2.a(fov.c());
        fov2.b(fov.b());
        fov2.c(fov.d());
        fov2.d(fov.e());
        ay viewport2 = eyeBuffer2.b();
        viewport2.c = viewport.c;
        viewport2.d = viewport.d;
        // x is mirrored across the screen. For example, screen width 1920, x 100 and width 800
        // give 1920 - 100 - 800 = 1020.
        viewport2.a = (screenSize.a() - viewport.a) - viewport2.c;
        viewport2.b = viewport.b;
        eyeBuffer2.d();
    }

    private void a(ac fieldOfView) {
        // One-eye field of view: 22.5 degrees up and down, with the horizontal half-angle widened
        // by the surface aspect ratio. A 1920x1080 surface gives atan(tan 22.5 deg * 1.778), about
        // 36.4 degrees.
        float horizontalAngle = (float) Math.toDegrees(Math.atan(Math.tan(Math.toRadians(22.5f)) * this.a.g.getWidth() / this.a.g.getHeight()));
        fieldOfView.a(horizontalAngle);
        fieldOfView.b(horizontalAngle);
        fieldOfView.c(22.5f);
        fieldOfView.d(22.5f);
    }

    /**
     * Takes the distance each lens sees on screen, scales it by displayScale, passes it through
     * distortion.b and converts it to an angle capped by the matching angle in screenParams.g();
     * the second eye gets the mirror.
     */
    private void a(ac fieldOfView, ac fieldOfView2) {
        b_2 screenParams = this.l.b();
        ao screenSize = this.l.a();
        u distortion = screenParams.f();
        float displayScale = b();
        // The outer distance is half of the amount by which the screen width exceeds
        // screenParams.b().
        float outerDistance = (screenSize.c() - screenParams.b()) / 2.0f;
        float innerDistance = screenParams.b() / 2.0f;
        float offset = screenParams.a(screenSize);
        float topDistance = screenSize.d() - offset;
        float leftAngle = (float) Math.toDegrees(Math.atan(distortion.b(outerDistance / displayScale)));
        float rightAngle = (float) Math.toDegrees(Math.atan(distortion.b(innerDistance / displayScale)));
        float bottomAngle = (float) Math.toDegrees(Math.atan(distortion.b(offset / displayScale)));
        float topAngle = (float) Math.toDegrees(Math.atan(distortion.b(topDistance / displayScale)));
        fieldOfView.a(Math.min(leftAngle, screenParams.g().b()));
        fieldOfView.b(Math.min(rightAngle, screenParams.g().c()));
        fieldOfView.c(Math.min(bottomAngle, screenParams.g().d()));
        fieldOfView.d(Math.min(topAngle, screenParams.g().e()));
        fieldOfView2.a(fieldOfView.c());
        fieldOfView2.b(fieldOfView.b());
        fieldOfView2.c(fieldOfView.d());
        fieldOfView2.d(fieldOfView.e());
    }

    /**
     * Per-frame step: fills headView through owner.c and derives the eye matrices; viewports and
     * fields of view are recomputed only when p is set.
     */
    private void a(ak headView, ab eyeBuffer, ab eyeBuffer2, ab eyeBuffer3) {
        b_2 screenParams = this.l.b();
        ao screenSize = this.l.a();
        this.a.c.a(headView.a(), 0);
        // Half of screenParams.b(); the two eyes are shifted by this amount along x, in opposite
        // directions.
        float diameter = screenParams.b() * 0.5f;
        if (this.n) {
            Matrix.setIdentityM(this.h, 0);
            Matrix.setIdentityM(this.i_3, 0);
            Matrix.translateM(this.h, 0, diameter, 0.0f, 0.0f);
            Matrix.translateM(this.i_3, 0, -diameter, 0.0f, 0.0f);
            // The translation is the left operand, so it is applied after the head view transform.
            Matrix.multiplyMM(eyeBuffer.a(), 0, this.h, 0, headView.a(), 0);
            Matrix.multiplyMM(eyeBuffer2.a(), 0, this.i_3, 0, headView.a(), 0);
        } else {
            // One-eye mode uses the head view unchanged, on c.
            System.arraycopy(headView.a(), 0, eyeBuffer3.a(), 0, headView.a().length);
        }
        if (this.p) {
            // In stereo the full viewport is the expected screen size; in mono it is the actual
            // surface size.
            int width = this.n ? screenSize.a() : this.a.g.getWidth();
            int height = this.n ? screenSize.b() : this.a.g.getHeight();
            eyeBuffer3.b().a(0, 0, width, height);
            // e_3 is handed the full viewport on every layout pass.
            this.a.e_3.a(eyeBuffer3.b());
            if (!this.n) {
                a(eyeBuffer3.c());
            } else {
                a(eyeBuffer.c(), eyeBuffer2.c());
                if (this.o) {
                    // v gets the new device info and eye fields of view only while o is set.
                    this.m.a(this.l, eyeBuffer.c(), eyeBuffer2.c(), b());
                }
            }
            eyeBuffer.d();
            eyeBuffer2.d();
            eyeBuffer3.d();
            this.p = false;
        }
        // This check runs on every frame, not only on layout passes: when m.c() is true, v
        // receives the current eye viewports.
        if (this.o && this.m.c()) {
            this.m.a(eyeBuffer.b(), eyeBuffer2.b());
        }
    }

    /**
     * Runs the step above, then keeps copies of the eye matrices in f and g; their layout is
     * refitted only when d.e() is true.
     */
    private void a(ak headView, ab eyeBuffer, ab eyeBuffer2, ab eyeBuffer3, ab eyeBuffer4, ab eyeBuffer5) {
        a(headView, eyeBuffer, eyeBuffer2, eyeBuffer3);
        System.arraycopy(eyeBuffer.a(), 0, this.f.a(), 0, 16);
        System.arraycopy(eyeBuffer2.a(), 0, this.g.a(), 0, 16);
        if (eyeBuffer.e()) {
            a(eyeBuffer4, eyeBuffer5);
        }
    }

    /**
     * Display scale from screenParams.e(); both layout methods divide by it, and v receives it.
     */
    private float b() {
        return this.l.b().e();
    }

    public void a() {
        // Shutdown goes through the queue, so the frame renderer is stopped on the GL thread after
        // any frames already queued.
        i.access$5200(this.a, new k(this));
    }

    public void a(float scale) {
        i.access$5200(this.a, new n(this, scale));
    }

    public void a(b_2 screenParams) {
        // The parameters are wrapped in a new b_2 before queuing; the l task installs them and
        // sets p.
        i.access$5200(this.a, new l(this, new b_2(screenParams)));
    }

    public void a(f frameRenderer) {
        // Set directly on the calling thread, not queued.
        this.j = frameRenderer;
    }

    public void a(boolean z) {
        i.access$5200(this.a, new m(this, z));
    }

    public void b(boolean z) {
        // e_3 is told at once on the calling thread; the renderer's own mode changes later, when
        // the o task runs.
        this.a.e_3.a(z);
        i.access$5200(this.a, new o(this, z));
    }

    public void c(boolean z) {
        i.access$5200(this.a, new p(this, z));
    }

    public void d(boolean z) {
        i.access$5200(this.a, new q(this, z));
    }

    public void e(boolean z) {
        i.access$5200(this.a, new r(this, z));
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (this.j != null) {
            // Skipped between a shutdown and the next onSurfaceCreated.
            if (!this.k) {
                return;
            }
            a(this.b, this.d, this.e, this.c, this.f, this.g);
            // 3089 is GL_SCISSOR_TEST. It is disabled so that glClear covers the whole surface,
            // since s enables it while drawing the eyes.
            GLES20.glDisable(3089);
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            // 16640 clears the color and depth buffers (0x4000 | 0x100).
            GLES20.glClear(16640);
            if (this.n) {
                if (this.o) {
                    // Stereo with o draws into d and e between v's a() and b(); stereo without o
                    // uses the refitted copies f and g; mono draws c alone, with no second eye.
                    this.m.a();
                    this.j.a(this.b, this.d, this.e);
                    this.m.b();
                } else {
                    this.j.a(this.b, this.f, this.g);
                }
            } else {
                this.j.a(this.b, this.c, (ab) null);
            }
            // After the eyes, the frame renderer gets c's full viewport, and then e_3.b() runs.
            this.j.a(this.c.b());
            this.a.e_3.b();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        if (this.j != null) {
            if (!this.k) {
                return;
            }
            ao screenSize = this.l.a();
            // A mismatch matters only in stereo; mono or a matching size resets the log-once flag.
            // For example, expecting 1920x1080 and getting 1794x1080 logs once and stays quiet
            // until a 1920x1080 surface arrives.
            if (!this.n || (width == screenSize.a() && height == screenSize.b())) {
                this.q = false;
            } else {
                if (!this.q) {
                    Log.e(i.a, "Surface size " + width + "x" + height + " does not match the expected screen size " + screenSize.a() + "x" + screenSize.b() + ". Stereo rendering might feel off.");
                }
                this.q = true;
            }
            // Any size change forces a layout pass on the next frame.
            this.p = true;
            this.j.a(width, height);
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        if (this.j == null) {
            return;
        }
        // k is set before the frame renderer sees the config, so drawing resumes after a shutdown
        // once a new surface exists.
        this.k = true;
        this.j.a(config);
        this.a.e_3.a();
    }

}
