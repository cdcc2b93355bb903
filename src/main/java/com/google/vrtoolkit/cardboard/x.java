/*
 * Builds a 40 by 40 mesh for one eye viewport and uploads it to two GL buffers. For each grid
 * point it takes a screen position inside the viewport and undoes the lens distortion with
 * inverseDistortion.c. The undistorted point gives the vertex position in texture units, and
 * reapplying primaryDistortion and secondaryDistortion gives two sets of screen coordinates, along
 * with a vignette weight. The indices join the grid rows into one strip, b and c hold the buffer
 * ids, and a holds the index count.
 */
package com.google.vrtoolkit.cardboard;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

class x {
    /**
     * Owner whose h flag decides whether vignette weights are computed.
     */
    final v d;
    /**
     * b and c are the vertex and index buffer ids, -1 until glGenBuffers fills them; a is the
     * index count.
     */
    public int b;
    public int c;
    public int a;

    public x(v owner, u primaryDistortion, u secondaryDistortion, u inverseDistortion, float textureWidth, float textureHeight, float textureOffsetX, float textureOffsetY, float screenWidth, float screenHeight, float lensCenterX, float lensCenterY, float viewportX, float viewportY, float viewportWidth, float viewportHeight, boolean flipped) {
        this.d = owner;
        this.b = -1;
        this.c = -1;
        // 40x40 grid, 9 floats per vertex
        float[] vertexData = new float[14400];
        // A short is enough, because the last offset written is 14391, below 32767.
        short vertexOffset = 0;
        for (int row = 0; row < 40; row++) {
            for (int col = 0; col < 40; col++) {
                // texU and texV run across the viewport as fractions of the screen: column 0 maps
                // to viewportX/screenWidth and column 39 to (viewportX +
                // viewportWidth)/screenWidth.
                float texU = col / 39.0f * (viewportWidth / screenWidth) + viewportX / screenWidth;
                float texV = row / 39.0f * (viewportHeight / screenHeight) + viewportY / screenHeight;
                // Offsets from the lens center, in screen units.
                float dx = texU * screenWidth - lensCenterX;
                float dy = texV * screenHeight - lensCenterY;
                float radius = (float) Math.sqrt(dx * dx + dy * dy);
                // Ratio of the undistorted radius to the distorted one; at the lens center the
                // radius is 0 and the ratio is taken as 1 instead of computing 0/0.
                float radiusScale = radius > 0.0f ? inverseDistortion.c(radius) / radius : 1.0f;
                float undistortedX = dx * radiusScale;
                float undistortedY = dy * radiusScale;
                // The undistorted point is shifted by the texture offset and divided by the
                // texture size, then mapped by *2 - 1 when it is stored.
                float meshX = (undistortedX + textureOffsetX) / textureWidth;
                float meshY = (undistortedY + textureOffsetY) / textureHeight;
                float undistortedRadius = radius * radiusScale;
                // Each distortion scales the undistorted offset by its own a(r) factor and
                // converts it back to screen fractions; a zero radius uses the factor 1.
                float secondaryScale = undistortedRadius > 0.0f ? secondaryDistortion.a(undistortedRadius) : 1.0f;
                float secondaryU = (undistortedX * secondaryScale + lensCenterX) / screenWidth;
                float secondaryV = (secondaryScale * undistortedY + lensCenterY) / screenHeight;
                float primaryScale = undistortedRadius > 0.0f ? primaryDistortion.a(undistortedRadius) : 1.0f;
                float primaryU = (undistortedX * primaryScale + lensCenterX) / screenWidth;
                float primaryV = (undistortedY * primaryScale + lensCenterY) / screenHeight;
                // The vignette band width is 0.05 divided by the radius ratio.
                float vignetteSize = 0.05f / radiusScale;
                float screenX = dx + lensCenterX;
                // edgeDx and edgeDy compare screenX and screenY with v.b applied to the viewport
                // bounds inset by vignetteSize; their length divided by vignetteSize feeds the
                // weight.
                float edgeDx = screenX - v.b(screenX, viewportX + vignetteSize, viewportX + viewportWidth - vignetteSize);
                float screenY = dy + lensCenterY;
                float edgeDy = screenY - v.b(screenY, viewportY + vignetteSize, viewportY + viewportHeight - vignetteSize);
                float edgeDistance = (float) Math.sqrt(edgeDx * edgeDx + edgeDy * edgeDy);
                // With owner.h false, every vertex gets the weight 1.
                float vignette = owner.h ? 1.0f - v.b(edgeDistance / vignetteSize, 0.0f, 1.0f) : 1.0f;
                // Flipping mirrors all three coordinate pairs on both axes, while the vertex
                // position is left unchanged.
                if (flipped) {
                    texU = 1.0f - texU;
                    primaryU = 1.0f - primaryU;
                    secondaryU = 1.0f - secondaryU;
                    texV = 1.0f - texV;
                    primaryV = 1.0f - primaryV;
                    secondaryV = 1.0f - secondaryV;
                }
                // Nine floats per vertex: position x and y, vignette weight, primary u and v,
                // secondary u and v, then the plain viewport u and v.
                vertexData[vertexOffset + 0] = meshX * 2.0f - 1.0f;
                vertexData[vertexOffset + 1] = meshY * 2.0f - 1.0f;
                vertexData[vertexOffset + 2] = vignette;
                vertexData[vertexOffset + 3] = primaryU;
                vertexData[vertexOffset + 4] = primaryV;
                vertexData[vertexOffset + 5] = secondaryU;
                vertexData[vertexOffset + 6] = secondaryV;
                vertexData[vertexOffset + 7] = texU;
                vertexData[vertexOffset + 8] = texV;
                vertexOffset += 9;
            }
        }
        // 39 row strips of 40 index pairs give 39 * 80 = 3120 indices, and the 38 repeated joins
        // bring the total to 3158.
        this.a = 3158;
        short[] indexData = new short[this.a];
        short index = 0;
        short vertex = 0;
        for (int row = 0; row < 39; row++) {
            if (row > 0) {
                // Repeat the last index to join consecutive strips.
                indexData[index] = indexData[index - 1];
                index++;
            }
            for (int col = 0; col < 40; col++) {
                if (col > 0) {
                    // Rows are walked in alternating directions.
                    if (row % 2 == 0) {
                        vertex++;
                    } else {
                        vertex--;
                    }
                }
                indexData[index++] = vertex;
                indexData[index++] = (short) (vertex + 40);
            }
            // Row 0 ends at vertex 39, so adding 40 gives 79 and row 1 starts at its right end and
            // walks down to 40; adding 40 again gives 80 for row 2.
            vertex += 40;
        }
        // GL reads from direct buffers in native byte order; position(0) rewinds each buffer so
        // the upload starts at its first element.
        FloatBuffer vertexBuffer = ByteBuffer.allocateDirect(vertexData.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        ((Buffer) vertexBuffer.put(vertexData)).position(0);
        ShortBuffer indexBuffer = ByteBuffer.allocateDirect(indexData.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
        ((Buffer) indexBuffer.put(indexData)).position(0);
        int[] bufferIds = new int[2];
        // 34962 and 34963 are the array and element array buffer targets, and 35044 is the static
        // draw usage hint.
        GLES20.glGenBuffers(2, bufferIds, 0);
        this.b = bufferIds[0];
        this.c = bufferIds[1];
        GLES20.glBindBuffer(34962, this.b);
        GLES20.glBufferData(34962, vertexData.length * 4, vertexBuffer, 35044);
        GLES20.glBindBuffer(34963, this.c);
        GLES20.glBufferData(34963, indexData.length * 2, indexBuffer, 35044);
        // Both targets are unbound afterwards, so later GL calls do not write into these buffers.
        GLES20.glBindBuffer(34962, 0);
        GLES20.glBindBuffer(34963, 0);
    }
}
