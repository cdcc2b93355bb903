/*
 * Splits its height into 26 equal cells, A to Z, and draws each letter centred in its cell. Any
 * touch except a lift or cancel maps its y to a cell and sends that letter. A lift or cancel calls
 * seteventUP.
 */
package com.dorraria.ykcs.custom.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The A-Z bar at the side of the glossary: touching or sliding over a letter hands it to the listener
 * (seteventDownAndMove), lifting the finger ends it (seteventUP).
 */
public class QuickIndexBar extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnclikViewRight listener;

    public QuickIndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnclikViewRight(OnclikViewRight listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (float) getHeight() / LETTERS.length;
        paint.setTextSize(cell * 0.7f);
        for (int i = 0; i < LETTERS.length; i++) {
            // Text sized at 0.7 of a cell, with its baseline at 0.8 of the cell, sits near the
            // middle of the cell.
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * (i + 0.8f), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            listener.seteventUP();
        } else {
            // For a 520 px bar, y 45 gives 45 / 520 × 26 = 2.25, which is cell 2, letter C. The
            // clamp keeps a finger dragged past either end on A or Z.
            int index = (int) (event.getY() / getHeight() * LETTERS.length);
            listener.seteventDownAndMove(LETTERS[Math.max(0, Math.min(LETTERS.length - 1, index))]);
        }
        return true;
    }
}
