/*
 * Abstract image view that shows a document page fit-centered and draws remote annotation steps
 * over it. Each MessageServer.MsgInfo step holds a type code, and paint draws it as a freehand
 * path, text, a marker bitmap, an oval, a rectangle or a single or double arrow, using one shared
 * Paint. After each layout, calcRT works out the scale and offset that map the drawable into the
 * view, while paint itself draws at the step's coordinates as given. Subclasses take the steps
 * through setStep and setSteps and decide when to call paint.
 */
package com.dorraria.ykcs.business.live.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dorraria.ykcs.R;
import com.pelvador.business.MessageServer;
import com.pelvador.business.utils.LogManager;

import java.util.ArrayList;
import java.util.List;

public abstract class DocumentView extends AppCompatImageView {
    /**
     * Values of MessageServer.Step.type that paint's switch handles; any other type draws nothing.
     */
    protected final static int TYPE_PATH = 1;
    protected final static int TYPE_TEXT = 4;
    protected final static int TYPE_ANCHOR = 7;
    protected final static int TYPE_ARROW = 30;
    protected final static int TYPE_DARROW = 31;
    protected final static int TYPE_OVAL = 20;
    protected final static int TYPE_RECT = 22;
    private final static String TAG = "DocumentView";
    /**
     * Stroke width for ovals, rectangles and arrows. Paths use step.lineSize and text uses 0.
     */
    private static int defaultStrokeWidth = 2;
    /**
     * Scale and offset from drawable pixels to view pixels, set by calcRT. All four are zero when
     * there is no drawable with a positive size.
     */
    float scaleX = 0;
    float scaleY = 0;
    float transX = 0;
    float transY = 0;
    protected Context mContext;
    /**
     * Shared by every step. Each case sets its own stroke width and the color is reset per step,
     * but a typeface or text size set by a text step stays on the paint.
     */
    private Paint mPaint;

    public DocumentView(Context context) {
        super(context);
        init(context);
    }

    public DocumentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DocumentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    protected void init(Context context) {
        mContext = context;

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // STROKE style means ovals, rectangles and arrowhead triangles are outlined, not filled.
        mPaint.setStyle(Paint.Style.STROKE);

        // FIT_CENTER matches the scale and centering math in calcRT.
        setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs after super.onLayout so getWidth and getHeight hold the final size. The values only
        // refresh on a layout pass.
        calcRT();
    }

    /*画笔绘制 流程*/
    protected void paint(MessageServer.MsgInfo msgInfo, Canvas canvas) {
        // A null message or step draws nothing.
        if (msgInfo != null && msgInfo.step != null) {
            MessageServer.Step step = msgInfo.step;

            // Alpha is fixed at 178 of 255 (about 70% opaque), and the step color's own alpha is
            // ignored.
            mPaint.setARGB(178, Color.red(step.color), Color.green(step.color),
                    Color.blue(step.color));

            switch (step.type) {
                // Block
                case TYPE_PATH:
                    mPaint.setStrokeWidth(step.lineSize);
                    Path ph = new Path();

                    // A null or empty point list leaves an empty path, so nothing shows. Otherwise
                    // the first point starts the path and each later point adds a straight
                    // segment.
                    if (step.points != null && step.points.size() >
                            0) {
                        for (int i = 0; i < step.points.size(); ++i) {
                            if (i == 0) {
                                ph.moveTo((float) step.points.get(i).x, (float) step.points.get(i).y);
                            } else {
                                ph.lineTo((float) step.points.get(i).x, (float) step.points.get(i).y);
                            }
                        }
                    }

                    canvas.drawPath(ph, mPaint);
                    break;
                case TYPE_TEXT:
                    mPaint.setStrokeWidth(0);

                    Typeface tf = null;
                    // fb 1 with fi 0 gives the default bold face. Both 1 gives bold italic
                    // monospace, and fb 0 with fi 1 gives italic monospace. Any other pair, such
                    // as fb 2, falls back to the normal default face.
                    if (step.fb == 1 && step.fi == 0) {// 加粗
                        tf = Typeface.create(Typeface.DEFAULT_BOLD, Typeface.BOLD);
                    } else if (step.fb == 1 && step.fi == 1) {// 加粗、斜体
                        tf = Typeface.create(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);
                    } else if (step.fb == 0 && step.fi == 1) {// 斜体
                        tf = Typeface.create(Typeface.MONOSPACE, Typeface.ITALIC);
                    } else {
                        tf = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
                    }

                    mPaint.setTypeface(tf);
                    mPaint.setTextSize(step.fs);

                    // drawText takes the baseline as y, so adding the font size puts sPoint near
                    // the text's top-left. For example, sPoint.y 100 with fs 20 gives a baseline
                    // at 120.
                    canvas.drawText(step.ft, (float) step.sPoint.x, (float) step.sPoint.y + step.fs, mPaint);
                    break;
                case TYPE_ANCHOR:
                    // 标示
                    Bitmap bitmap =
                            BitmapFactory.decodeResource(mContext.getResources(), R.drawable.point);

                    // Color 0 draws the marker bitmap unchanged; any other color recolors a copy
                    // first.
                    if (step.color == 0) {
                        canvas.drawBitmap(bitmap, (float) step.sPoint.x, (float) step.sPoint.y, mPaint);
                    } else {
                        // 替换颜色并画
                        canvas.drawBitmap(replaceBitmapColor(bitmap, step.color), (float) step.sPoint.x,
                                (float) step.sPoint.y, mPaint);
                    }

                    break;
                case TYPE_OVAL:
                    // 椭圆
                    mPaint.setStrokeWidth(defaultStrokeWidth);

                    float ovalLeft, ovalRight, ovalTop, ovalBottom;
                    // Orders the two corners so left <= right and top <= bottom whichever way the
                    // shape was dragged. For example, sPoint (50,80) and tPoint (10,20) give
                    // RectF(10,20,50,80).
                    if (step.sPoint.x < step.tPoint.x) {
                        ovalLeft = (float) step.sPoint.x;
                        ovalRight = (float) step.tPoint.x;
                    } else {
                        ovalLeft = (float) step.tPoint.x;
                        ovalRight = (float) step.sPoint.x;
                    }
                    if (step.sPoint.y < step.tPoint.y) {
                        ovalTop = (float) step.sPoint.y;
                        ovalBottom = (float) step.tPoint.y;
                    } else {
                        ovalTop = (float) step.tPoint.y;
                        ovalBottom = (float) step.sPoint.y;
                    }
                    canvas.drawOval(new RectF(ovalLeft, ovalTop, ovalRight, ovalBottom), mPaint);
                    break;
                case TYPE_RECT:
                    //框
                    mPaint.setStrokeWidth(defaultStrokeWidth);

                    float rectLeft, rectRight, rectTop, rectBottom;
                    // Same corner ordering as the oval, so a rectangle dragged up or left still
                    // draws.
                    if (step.sPoint.x < step.tPoint.x) {
                        rectLeft = (float) step.sPoint.x;
                        rectRight = (float) step.tPoint.x;
                    } else {
                        rectLeft = (float) step.tPoint.x;
                        rectRight = (float) step.sPoint.x;
                    }
                    if (step.sPoint.y < step.tPoint.y) {
                        rectTop = (float) step.sPoint.y;
                        rectBottom = (float) step.tPoint.y;
                    } else {
                        rectTop = (float) step.tPoint.y;
                        rectBottom = (float) step.sPoint.y;
                    }
                    canvas.drawRect(new RectF(rectLeft, rectTop, rectRight, rectBottom), mPaint);
                    break;
                case TYPE_ARROW:
                    // drawAL takes int coordinates, so the fractional parts of both points are
                    // dropped here.
                    mPaint.setStrokeWidth(defaultStrokeWidth);
                    // 单箭头
                    drawAL((int) step.sPoint.x, (int) step.sPoint.y, (int) step.tPoint.x,
                            (int) step.tPoint.y, mPaint, canvas, false);
                    break;
                case TYPE_DARROW:
                    mPaint.setStrokeWidth(defaultStrokeWidth);
                    // 双箭头
                    drawAL((int) step.sPoint.x, (int) step.sPoint.y, (int) step.tPoint.x,
                            (int) step.tPoint.y, mPaint, canvas, true);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 计算图片缩放倍数(用于文档标记)
     */
    private void calcRT() {
        Drawable d = getDrawable();
        // Without a drawable of positive size the else branch zeroes the mapping, so later math
        // never divides by a zero drawable dimension.
        if (d != null && d.getIntrinsicHeight() > 0 && d.getIntrinsicWidth() > 0) {
            int dw = d.getIntrinsicWidth();
            int dh = d.getIntrinsicHeight();

            int vw = getWidth();
            int vh = getHeight();

            LogManager.innerLog(TAG,
                    "view.width:" + vw + " view.height:" + vh + "drawable.width:" + dw +
                            "drawable.height:" + dh);

            // Compares aspect ratios. If the view is relatively wider, the height fills and
            // margins appear left and right. For example, view 1000x500 with drawable 800x800: 2.0
            // > 1.0, scale 500/800 = 0.625, transX = (1000 - 500) * 0.5 = 250, transY 0. A zero
            // view height makes the left ratio infinite rather than throwing.
            if (vw * 1.0 / vh > dw * 1.0 / dh) {
                // h will change
                scaleX = scaleY = (vh * 1.0f) / dh;
                transX = (vw - scaleX * dw) * 0.5f;
                transY = 0;
            } else {
                // w will change
                scaleX = scaleY = (vw * 1.0f) / dw;
                transX = 0;
                transY = (vh - scaleY * dh) * 0.5f;
            }

        } else {
            scaleX = scaleY = 0;
            transX = transY = 0;
        }

        LogManager.innerLog(TAG, "scaleX:" + scaleX + " scaleY:" + scaleY + "transX:" + transX +
                "transY:" + transY);
    }

    /**
     * 绘制箭头(远程点划时使用)
     *
     * @param sx     开始位置x坐标
     * @param sy     开始位置y坐标
     * @param ex     结束位置 x坐标
     * @param ey     结束位置y坐标
     * @param paint  画笔
     * @param canvas 画布
     * @param doubl  是单箭头 还是双箭头
     */
    protected void drawAL(int sx, int sy, int ex, int ey, Paint paint, Canvas canvas,
            boolean doubl) {
        //如果头尾是同一个点 得画个稍微有点长度的线
        if (sx == ex && sy == ey) {
            // When both ends are the same point, the end is moved right by 16 pixels for a double
            // arrow or 8 for a single one. The line then has a direction, and the recursive call
            // cannot repeat since the points now differ.
            drawAL(sx, sy, (doubl ? ex + 16 : ex + 8), ey, paint, canvas, doubl);
            return;
        }

        canvas.drawLine(sx, sy, ex, ey, paint);

        double H = 8;//箭头高度
        double L = 3.5;//底边的一半
        int x3 = 0;
        int y3 = 0;
        int x4 = 0;
        int y4 = 0;
        // atan(3.5 / 8) is about 0.412 rad (about 23.6 degrees), and the head side length is
        // sqrt(3.5 * 3.5 + 8 * 8), about 8.73.
        double awrad = Math.atan(L / H); //箭头角度
        double arraow_len = Math.sqrt(L * L + H * H); //箭头的长度
        // The line's direction is rotated by plus and minus the head angle and scaled to the side
        // length, then subtracted from the tip to get the two base corners. For a line (0,0) to
        // (100,0), the vectors are (8, 3.5) and (8, -3.5), giving corners near (92, -3.5) and (92,
        // 3.5).
        double[] arrXY_1 = rotateVec(ex - sx, ey - sy, awrad, true, arraow_len);
        double[] arrXY_2 = rotateVec(ex - sx, ey - sy, -awrad, true, arraow_len);
        double x_3 = ex - arrXY_1[0]; //(x3,y3)是第一端点
        double y_3 = ey - arrXY_1[1];
        double x_4 = ex - arrXY_2[0]; //(x4,y4)是第二端点
        double y_4 = ey - arrXY_2[1];

        // intValue truncates toward zero, so -3.5 becomes -3 and 3.5 becomes 3, which can make the
        // head very slightly uneven.
        Double X3 = new Double(x_3);
        x3 = X3.intValue();
        Double Y3 = new Double(y_3);
        y3 = Y3.intValue();
        Double X4 = new Double(x_4);
        x4 = X4.intValue();
        Double Y4 = new Double(y_4);
        y4 = Y4.intValue();

        // 画箭头的一半
        Path triangle = new Path();
        triangle.moveTo(ex, ey);
        triangle.lineTo(x3, y3);
        triangle.lineTo(x4, y4);
        triangle.close();
        canvas.drawPath(triangle, paint);

        // Repeats the head math with the vector reversed (end to start) to draw a second head at
        // the start point. Its corners are kept as floats rather than truncated.
        if (doubl) {
            int offX = sx - ex;
            int offY = sy - ey;

            // 画箭头的另一半
            double[] arrXY_1_new = rotateVec(offX, offY, awrad, true, arraow_len);
            double[] arrXY_2_new = rotateVec(offX, offY, -awrad, true, arraow_len);
            double x_3_new = sx - arrXY_1_new[0]; //(x3,y3)是第一端点
            double y_3_new = sy - arrXY_1_new[1];
            double x_4_new = sx - arrXY_2_new[0]; //(x4,y4)是第二端点
            double y_4_new = sy - arrXY_2_new[1];

            float x3New = (float) x_3_new; //(x3,y3)是第一端点
            float y3New = (float) y_3_new;
            float x4New = (float) x_4_new; //(x4,y4)是第二端点
            float y4New = (float) y_4_new;

            // 画起点处的箭头
            Path p = new Path();
            p.moveTo(sx, sy);
            p.lineTo(x3New, y3New);
            p.lineTo(x4New, y4New);
            p.close();
            canvas.drawPath(p, paint);
        }
    }

    /**
     * Standard 2D rotation by ang radians, then rescaled to newLen. If isChLen is false the result
     * stays {0, 0}. A zero-length input gives NaN, which drawAL avoids through its same-point
     * check.
     */
    protected double[] rotateVec(int px, int py, double ang, boolean isChLen, double newLen) {
        double mathstr[] = new double[2];
        //矢量旋转函数，参数含义分别是x分量、y分量、旋转角、是否改变长度、新长度
        double vx = px * Math.cos(ang) - py * Math.sin(ang);
        double vy = px * Math.sin(ang) + py * Math.cos(ang);
        if (isChLen) {
            double d = Math.sqrt(vx * vx + vy * vy);
            vx = vx / d * newLen;
            vy = vy / d * newLen;
            mathstr[0] = vx;
            mathstr[1] = vy;
        }
        return mathstr;
    }

    protected Bitmap replaceBitmapColor(Bitmap oldBitmap, int color) {
        // Works on a mutable ARGB_8888 copy, so the decoded resource bitmap is left as it was and
        // setPixel is allowed.
        Bitmap mBitmap = oldBitmap.copy(Bitmap.Config.ARGB_8888, true);
        int mBitmapWidth = mBitmap.getWidth();
        int mBitmapHeight = mBitmap.getHeight();
        for (int i = 0; i < mBitmapHeight; i++) {
            for (int j = 0; j < mBitmapWidth; j++) {
                //获取颜色
                int pixel = mBitmap.getPixel(j, i);
                // Only pixels whose packed value is 0 are skipped. Every other pixel keeps its own
                // alpha but takes the step color's red, green and blue, so soft edges stay soft.
                if (pixel != 0) { //完全透明的像素跳过
                    mBitmap.setPixel(j, i, Color.argb(Color.alpha(pixel), Color.red(color),
                            Color.green(color), Color.blue(color)));
                }
            }
        }
        return mBitmap;
    }

    /**
     * Subclasses take one incoming annotation step.
     */
    public abstract void setStep(MessageServer.MsgInfo msgInfo);

    /**
     * Subclasses take a list of steps for the document identified by docId.
     */
    public abstract void setSteps(String docId, List<MessageServer.MsgInfo> msgInfoList);
}
