/*
 * Three-component double vector whose fields a, b and c hold the x, y and z values. Static methods
 * write sums, differences and cross products into an output vector, and also give the dot product
 * and the dominant axis. Instance methods set, copy, zero, scale, measure and normalize in place.
 */
package com.google.vrtoolkit.cardboard.b.a;

public class g {
    public double a;
    public double b;
    public double c;

    public static double a(g a, g b) {
        return (a.a * b.a) + (a.b * b.b) + (a.c * b.c);
    }

    public static void a(g a, g b, g output) {
        output.a(a.a + b.a, a.b + b.b, a.c + b.c);
    }

    /**
     * Returns the index of the largest absolute component, and ties go to the later index. For (1,
     * -3, 3): x > y fails and y > z fails, so the result is 2.
     */
    public static int b(g vector) {
        double x = Math.abs(vector.a);
        double y = Math.abs(vector.b);
        double z = Math.abs(vector.c);
        if (x > y) {
            return x > z ? 0 : 2;
        } else {
            return y > z ? 1 : 2;
        }
    }

    /**
     * Writes into `to` a unit vector perpendicular to `from`. It uses the axis before the dominant
     * one (0 wraps to 2) and crosses `from` with it. For example, (0,0,5) picks axis 1, and the
     * cross product is (-5,0,0), which normalizes to (-1,0,0). A zero vector gives (0,0,0).
     */
    public static void b(g from, g to) {
        int k = b(from) - 1;
        if (k < 0) {
            k = 2;
        }
        to.a();
        to.a(k, 1.0d);
        // Passing `to` as both input and output works because all three components are evaluated
        // as arguments before they are written.
        c(from, to, to);
        to.b();
    }

    public void a() {
        this.c = 0.0d;
        this.b = 0.0d;
        this.a = 0.0d;
    }

    public static void b(g a, g b, g output) {
        output.a(a.a - b.a, a.b - b.b, a.c - b.c);
    }

    public static void c(g a, g b, g output) {
        output.a((a.b * b.c) - (a.c * b.b), (a.c * b.a) - (a.a * b.c), (a.a * b.b) - (a.b * b.a));
    }

    public void a(double scalar) {
        this.a *= scalar;
        this.b *= scalar;
        this.c *= scalar;
    }

    public void a(double x, double y, double z) {
        this.a = x;
        this.b = y;
        this.c = z;
    }

    /**
     * Any index other than 0 or 1 writes c.
     */
    public void a(int i, double value) {
        if (i == 0) {
            this.a = value;
        } else if (i == 1) {
            this.b = value;
        } else {
            this.c = value;
        }
    }

    public void a(g other) {
        this.a = other.a;
        this.b = other.b;
        this.c = other.c;
    }

    public void b() {
        double magnitude = c();
        // A zero-length vector is left unchanged rather than divided by zero.
        if (magnitude != 0.0d) {
            a(1.0d / magnitude);
        }
    }

    public double c() {
        return Math.sqrt((this.a * this.a) + (this.b * this.b) + (this.c * this.c));
    }

    @Override
    public String toString() {
        return String.format("%+05f %+05f %+05f", new Object[]{Double.valueOf(this.a), Double.valueOf(this.b), Double.valueOf(this.c)});
    }
}
