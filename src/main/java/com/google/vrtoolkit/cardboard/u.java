/*
 * Radial lens distortion as a polynomial in the squared radius. a(r) returns the scale 1 + k1*r^2
 * + k2*r^4 + ... built from the coefficient array, b(r) returns the distorted radius r*a(r), and c
 * inverts b numerically. Coefficient arrays are cloned on the way in and out.
 */
package com.google.vrtoolkit.cardboard;

import java.util.Arrays;

public class u {
    /**
     * Default coefficients, used by the no-argument constructor.
     */
    private static final float[] a = {0.441f, 0.156f};
    private float[] b;

    public u() {
        this.b = a.clone();
    }

    public u(u other) {
        b(other.b);
    }

    public static u a(float[] coefficients) {
        u distortion = new u();
        distortion.b(coefficients);
        return distortion;
    }

    public float a(float radius) {
        float radiusSquared = radius * radius;
        float power = 1.0f;
        float result = 1.0f;
        // Each step multiplies power by r^2, so coefficient i scales r^(2i+2). With the defaults
        // and r = 0.5 this gives 1 + 0.441*0.25 + 0.156*0.0625 = 1.12, so b(0.5) = 0.56.
        for (float coefficient : this.b) {
            power *= radiusSquared;
            result += coefficient * power;
        }
        return result;
    }

    public float[] a() {
        return this.b.clone();
    }

    public float b(float radius) {
        return radius * a(radius);
    }

    public void b(float[] coefficients) {
        // null becomes an empty array, so a() returns 1 and b() is the identity.
        this.b = coefficients != null ? coefficients.clone() : new float[0];
    }

    // Inverts b(float) with the secant method.
    public float c(float radius) {
        // The two starting guesses are r/0.9 and r*0.9, and iteration stops once a step is no
        // larger than 1e-4. With the defaults c(0.56) returns about 0.5, and c(0) returns 0 at
        // once.
        float previous = radius / 0.9f;
        float current = radius * 0.9f;
        float previousError = radius - b(previous);
        while (true) {
            float step = current - previous;
            if (!(Math.abs(step) > 1.0E-4d)) {
                return current;
            }
            float error = radius - b(current);
            float next = current - step / (error - previousError) * error;
            previousError = error;
            previous = current;
            current = next;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof u)) {
            return false;
        }
        u other = (u) obj;
        // Equal when the coefficient arrays match element by element.
        return Arrays.equals(this.b, other.b);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{\n");
        sb.append("  coefficients: [");
        for (int i = 0; i < this.b.length; i++) {
            sb.append(Float.toString(this.b[i]));
            if (i < this.b.length - 1) {
                sb.append(", ");
            }
        }
        sb.append("],");
        sb.append("\n");
        sb.append("}");
        return sb.toString();
    }
}
