/*
 * Adds pinch-zoom, one-finger panning and picture-relative tap reporting to an ImageView by
 * driving its image matrix. The constructor switches the view to MATRIX scaling, fits the drawable
 * into the view's current size and installs itself as the touch listener. Every touch event then
 * goes to both a scale detector and a gesture detector, which edit the one shared matrix and push
 * it back to the view.
 */
package com.dorraria.ykcs.utils.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Makes an ImageView's picture zoom with two fingers and move with one; a tap on the picture is reported with
 * where it fell (0..1 of the picture's width and height).
 */
public class PhotoViewAttacher implements View.OnTouchListener {

    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    private final ImageView mImageView;
    private final Matrix mMatrix = new Matrix();
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    private OnPhotoTapListener mPhotoTapListener;

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        imageView.setOnTouchListener(this);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        if (imageView.getDrawable() != null) {
            int width = imageView.getDrawable().getIntrinsicWidth();
            int height = imageView.getDrawable().getIntrinsicHeight();
            // Centers the drawable's intrinsic bounds inside the view's current width and height,
            // keeping its aspect ratio; with no drawable the matrix stays identity.
            mMatrix.setRectToRect(new RectF(0, 0, width, height),
                    new RectF(0, 0, imageView.getWidth(), imageView.getHeight()), Matrix.ScaleToFit.CENTER);
        }
        imageView.setImageMatrix(mMatrix);
        mScaleDetector = new ScaleGestureDetector(imageView.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        // Scales around the fingers' focus point, so the spot between them stays
                        // put while zooming.
                        mMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                                detector.getFocusX(), detector.getFocusY());
                        mImageView.setImageMatrix(mMatrix);
                        return true;
                    }
                });
        mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The scroll distances are the previous position minus the current one, so they
                // are negated to move the picture with the finger.
                mMatrix.postTranslate(-distanceX, -distanceY);
                mImageView.setImageMatrix(mMatrix);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mPhotoTapListener != null && mImageView.getDrawable() != null) {
                    RectF rect = new RectF(0, 0, mImageView.getDrawable().getIntrinsicWidth(),
                            mImageView.getDrawable().getIntrinsicHeight());
                    // Maps the drawable's bounds through the matrix to get where the picture lies
                    // on screen now; for a picture drawn from x 100 to 500, a tap at 300 reports
                    // 0.5.
                    mMatrix.mapRect(rect);
                    if (rect.contains(e.getX(), e.getY())) {
                        mPhotoTapListener.onPhotoTap(mImageView, (e.getX() - rect.left) / rect.width(),
                                (e.getY() - rect.top) / rect.height());
                    }
                }
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // Consumes every event so the detectors see the whole gesture.
        return true;
    }
}
