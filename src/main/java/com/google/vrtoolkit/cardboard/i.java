/*
 * Holds the settings of a head-mounted rendering view and connects them to a GLSurfaceView through
 * the renderer j, which it creates and returns from a(f), or from a(g) after wrapping an eye
 * renderer in s. Several boolean setters store the value in a volatile field here and forward it
 * to j, which queues the change onto the GL thread, while getters answer from the stored field.
 * Touch events go first to e_3 and may then fire the runnable set through a(Runnable). p() blocks
 * the caller until the GL thread has run j's shutdown task.
 */
package com.google.vrtoolkit.cardboard;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.MotionEvent;

import java.util.concurrent.CountDownLatch;

public class i implements h {
    /**
     * Log tag, also used by j when it warns about a surface size mismatch.
     */
    static final String a = i.class.getSimpleName();
    /**
     * Obtained through b.e.a(context); j asks it to fill the head view matrix at the start of
     * every frame.
     */
    com.google.vrtoolkit.cardboard.b.e c;
    /**
     * Run by q() and on a touch down; while null, a touch down is not consumed.
     */
    private Runnable i;
    final GLSurfaceView g;
    private aj d;
    private j b;
    ap e_3;
    /**
     * When false, a touch down no longer runs i; set by j(boolean) and read by r().
     */
    private boolean h = true;
    /**
     * Non-null only while p() waits; the k task counts it down on the GL thread.
     */
    CountDownLatch f = null;
    /**
     * Read by GL-thread tasks and by j's constructor, hence volatile. j selects two-eye rendering,
     * l sets j's o flag, and k, m and n are handed on to j's v instance.
     */
    volatile boolean j = true;
    volatile boolean k = true;
    volatile boolean l = true;
    volatile boolean m = false;
    volatile boolean n = true;

    public i(Context context, GLSurfaceView surfaceView) {
        this.g = surfaceView;
        this.c = com.google.vrtoolkit.cardboard.b.e.a(context);
        this.d = new aj(context);
        // d must exist before j is built, because j's constructor calls d() on this object. j also
        // copies the flag fields, which still hold their initial values at this point.
        this.b = new j(this);
        this.e_3 = new ap(context);
    }

    /**
     * Static entry that j uses to reach the private b(Runnable) and queue its tasks.
     */
    static void access$5200(i impl, Runnable runnable) {
        impl.b(runnable);
    }

    // Runs the task on the GL thread.
    private void b(Runnable runnable) {
        this.g.queueEvent(runnable);
    }

    @Override
    public GLSurfaceView.Renderer a(f frameRenderer) {
        // A null renderer is not registered and null is returned, so any earlier frame renderer
        // stays in place.
        if (frameRenderer == null) {
            return null;
        }
        this.b.a(frameRenderer);
        return this.b;
    }

    @Override
    public GLSurfaceView.Renderer a(g eyeRenderer) {
        // s reads this object's j flag when it is built, so the wrapper starts in the current
        // stereo state; a null eye renderer falls through to the null case above.
        return a(eyeRenderer != null ? new s(this, eyeRenderer) : (f) null);
    }

    @Override
    public void a(float value) {
        this.c.a(value);
    }

    @Override
    public void a(b_2 screenParams) {
        // j receives j() only when d reports that it accepted the parameters, so it gets them as d
        // now holds them.
        if (this.d.a(screenParams)) {
            this.b.a(j());
        }
    }

    @Override
    public void a(Runnable runnable) {
        this.i = runnable;
    }

    @Override
    public void a(boolean z) {
        this.j = z;
        this.b.b(z);
    }

    @Override
    public boolean a() {
        return this.j;
    }

    @Override
    public boolean a(MotionEvent event) {
        // e_3 sees every event first; if it consumes the event, the trigger runnable does not run.
        if (this.e_3.a(event)) {
            return true;
        }
        // Only ACTION_DOWN (masked action 0) can fire the trigger, and only while a runnable is
        // set and triggers are enabled; moves and ups return false.
        if (event.getActionMasked() != 0 || this.i == null || !this.h) {
            return false;
        }
        q();
        return true;
    }

    @Override
    public void b(float scale) {
        // Queued to the GL thread as an n task, which passes the value to j's v instance.
        this.b.a(scale);
    }

    @Override
    public void b(boolean z) {
        this.e_3.b(z);
    }

    @Override
    public boolean b() {
        return this.e_3.c();
    }

    @Override
    public void c(boolean z) {
        this.e_3.c(z);
    }

    @Override
    public boolean c() {
        return this.e_3.d();
    }

    @Override
    public ai d() {
        return this.d.a();
    }

    @Override
    public void d(boolean z) {
        this.k = z;
        this.b.c(z);
    }

    @Override
    public void e(boolean z) {
        this.m = z;
        this.b.d(z);
    }

    @Override
    public boolean e() {
        return this.k;
    }

    @Override
    public void f(boolean z) {
        // Unlike d(boolean) and e(boolean), this change also makes j recompute its layout on the
        // next frame.
        this.n = z;
        this.b.e(z);
    }

    @Override
    public boolean f() {
        return this.m;
    }

    @Override
    public void g(boolean z) {
        this.c.a(z);
    }

    @Override
    public boolean g() {
        return this.n;
    }

    @Override
    public float h() {
        return this.c.c();
    }

    @Override
    public void h(boolean z) {
        this.c.b(z);
    }

    @Override
    public void i(boolean z) {
        this.l = z;
        this.b.a(z);
    }

    @Override
    public boolean i() {
        return this.c.d();
    }

    @Override
    public b_2 j() {
        // Read from d on every call, so l() and the push in n() see any update that a(b_2)
        // accepted.
        return this.d.a().b();
    }

    @Override
    public void j(boolean z) {
        this.h = z;
    }

    @Override
    public ao k() {
        return this.d.a().a();
    }

    @Override
    public float l() {
        return j().b();
    }

    @Override
    public boolean m() {
        return this.l;
    }

    @Override
    public void n() {
        // d.b() runs before j() is read, so the parameters pushed to j reflect whatever d.b()
        // changed; c.a() runs last.
        this.d.b();
        this.b.a(j());
        this.c.a();
    }

    @Override
    public void o() {
        this.d.c();
        this.c.b();
    }

    @Override
    public void p() {
        // A call made while a shutdown is already waiting returns at once instead of queuing a
        // second task.
        if (this.f == null) {
            this.f = new CountDownLatch(1);
            // Queues k on the GL thread; k counts the latch down whether or not there was anything
            // to stop, so await() returns once the queue reaches it.
            this.b.a();
            try {
                this.f.await();
            } catch (InterruptedException e) {
                // An interrupt ends the wait early, and the shutdown task may still be pending.
                Log.e(a, "Interrupted during shutdown: " + e.toString());
            }
            // Cleared so that a later p() can run another shutdown.
            this.f = null;
        }
    }

    @Override
    public void q() {
        if (this.i != null) {
            this.i.run();
        }
    }

    @Override
    public boolean r() {
        return this.h;
    }

    @Override
    public boolean s() {
        return false;
    }

}
