/*
 * Draws a circular progress indicator. Radius, stroke, colours, progress, text, image and drawing
 * type are read from XML attributes, and the paints are built once from them. Each onDraw picks
 * one of three shapes by type: a ring with a progress wedge under a background disc, a background
 * disc with a stroked progress arc, or a background disc with a filled pie sector. The centre then
 * shows a scaled image when both an image id and width are set, and otherwise the custom text or
 * the progress as a percentage. With animation on, each draw raises the shown value by one and
 * requests another draw until it reaches the target, while setters change fields and call
 * postInvalidate to repaint.
 */
package com.dorraria.ykcs.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.uitls.CommonUtil;

/**
 * type 3种类型
 * 1： 空心圆 + 圆弧进度
 * 2： 空心圆 + 内圆实心
 * 3： 实心圆
 */

public class NumberProgressBar extends View {

    private String mText; //进度条上的文字
    private int mTextColor; //文字颜色
    private int mBackColor; //背景圆的颜色
    private int mCircleColor; //实心圆的颜色
    private int mRingColor; //空心圆的颜色
    private int mRingProgressColor; //空心圆进度的颜色
    private float mTextSize; //文字大小
    /**
     * Any value other than the three TYPE_ constants draws no shape at all, only the centre image
     * or text.
     */
    private int mType; //绘画类型，1绘制空心圆+进度条,2绘制实心+空心圆，3绘制实心圆

    private int mYCenter; //中点Y坐标
    private int mXCenter; //中点X坐标

    private float mRadius; //绘制圆的半径
    private float mStrokeWidth;//空心圆的线条宽度
    /**
     * Kept equal to mRadius plus half the stroke width, so a stroke centred on this radius covers
     * the band from mRadius outward; with radius 80 and stroke 10 it is 85 and the band spans 80
     * to 90.
     */
    private float mRingRadius; //大圆的半径

    private Paint mBackPaint; //背景画笔
    private Paint mCirclePaint;//实心圆画笔
    private Paint mRingPaint; //空心圆画笔
    private Paint mRingProgressPaint; //空心圆进度画笔
    private Paint mTextPaint; //文字画笔

    private float mTxtHeight; //文字高度
    private float mTxtWidth; //文字宽度
    private int imgResId; //圆形背景的资源id
    private float imgWidth = 15; //圆形背景资源的宽度

    private boolean isAnim = true; //是否有动画
    public static final int TYPE_OUT_RING = 1; //空心圆+线条
    public static final int TYPE_OUT_RING_DEFAULT = 2; //空心圆+内部填充
    public static final int TYPE_CIRCLE = 3; //实心圆

    private int mProgress; //当前进度
    private int mTotalProgress; //总进度
    /**
     * The value actually drawn while animating; it climbs one step per frame toward mProgress, and
     * setProgress with animation resets it to 0.
     */
    private int drawnProgress; //动画下的进度

    public NumberProgressBar(Context context,AttributeSet attrs) {
        super(context,attrs);
        initAttrs(context,attrs);
        initVariable();
    }

    private void initAttrs(Context context,AttributeSet attrs) {
        // Read against the theme with no default style; the array must be recycled once all values
        // are read, as done at the end.
        TypedArray typeArray = context.getTheme().obtainStyledAttributes(attrs,R.styleable.NumberProgressBar, 0, 0);
        //半径
        mRadius = typeArray.getDimension(R.styleable.NumberProgressBar_radius,80);
        mStrokeWidth = typeArray.getDimension(R.styleable.NumberProgressBar_strokeWidth,10);
        //背景圆颜色
        mBackColor = typeArray.getColor(R.styleable.NumberProgressBar_backColor,0xffffff);
        //实心圆
        mCircleColor = typeArray.getColor(R.styleable.NumberProgressBar_circleColor, 0xffffff);
        //空心圆
        mRingColor = typeArray.getColor(R.styleable.NumberProgressBar_ringColor,0xa6a6a6);
        // Like the other colour defaults here, this value has no alpha byte, so an unset colour is
        // drawn fully transparent.
        mRingProgressColor = typeArray.getColor(R.styleable.NumberProgressBar_ringProgressColor,0x4933ac);
        // Derived only after both radius and stroke width are read, since it depends on both.
        mRingRadius = mRadius + mStrokeWidth / 2;

        mTextColor = typeArray.getColor(R.styleable.NumberProgressBar_textColor,0xa6a6a6);
        mTextSize = typeArray.getDimension(R.styleable.NumberProgressBar_textSize,14);
        // The dimension from attributes is already in pixels. Only the 14 default is treated as
        // dip and converted.
        if (!typeArray.hasValue(R.styleable.NumberProgressBar_textSize)) {
            mTextSize = CommonUtil.dip2px(context,mTextSize);
        }
        mProgress = typeArray.getInt(R.styleable.NumberProgressBar_progress,0);
        mTotalProgress = typeArray.getInt(R.styleable.NumberProgressBar_totalProgress,100);
        mText = typeArray.getString(R.styleable.NumberProgressBar_text);
        // The field initialiser of true is always overwritten here, so animation is off unless the
        // attribute enables it.
        isAnim = typeArray.getBoolean(R.styleable.NumberProgressBar_isAnim,false);
        mType = typeArray.getInt(R.styleable.NumberProgressBar_type,TYPE_OUT_RING);

        imgResId = typeArray.getResourceId(R.styleable.NumberProgressBar_imgResId,0);
        // A default of 0 together with a missing image id makes onDraw fall back to text.
        imgWidth = typeArray.getDimension(R.styleable.NumberProgressBar_imgWidth, 0);
        // The width from attributes is already in pixels. An image needs both an id and a width;
        // otherwise text is drawn instead.
        typeArray.recycle();
    }

    private void initVariable() {
        mBackPaint = new Paint();
        mBackPaint.setAntiAlias(true);
        mBackPaint.setColor(mBackColor);
        mBackPaint.setStyle(Paint.Style.FILL);

        mCirclePaint = new Paint();
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setColor(mCircleColor);
        mCirclePaint.setStyle(Paint.Style.FILL);

        mRingPaint = new Paint();
        mRingPaint.setAntiAlias(true);
        mRingPaint.setColor(mRingColor);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(mStrokeWidth);

        mRingProgressPaint = new Paint();
        mRingProgressPaint.setAntiAlias(true);
        mRingProgressPaint.setColor(mRingProgressColor);
        mRingProgressPaint.setStyle(Paint.Style.STROKE);
        mRingProgressPaint.setStrokeWidth(mStrokeWidth);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(mTextSize);

        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // The full line height from ascent to descent, rounded up. onDraw uses a quarter of it to
        // drop the baseline so the glyphs sit near the vertical centre.
        mTxtHeight = (int) Math.ceil(fm.descent - fm.ascent);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Recomputed on every draw, so the shapes follow any change in view size.
        mXCenter = getWidth() / 2;
        mYCenter = getHeight() / 2;
        // While animating, the shapes and percentage text show the climbing value, not the target.
        int progress = isAnim ? drawnProgress : mProgress;
        switch (mType){
            case TYPE_CIRCLE:
                //画实心圆形
                canvas.drawCircle(mXCenter, mYCenter, mRadius, mBackPaint);
                RectF oval = new RectF();
                // Insetting the ring radius by half the stroke gives an oval of radius mRadius;
                // with radius 80 and stroke 10, 85 minus 5 is 80, so the sector exactly fills the
                // background disc.
                oval.left = (mXCenter - mRingRadius) + mStrokeWidth / 2; // 左上角x
                oval.top = (mYCenter - mRingRadius) + mStrokeWidth / 2 ; // 左上角y
                // Right and bottom mirror left and top about the view centre.
                oval.right = (mXCenter + mRingRadius) - mStrokeWidth / 2; // 右下角x
                oval.bottom = (mYCenter + mRingRadius) - mStrokeWidth / 2 ; // 右下角y
                // Android measures angles clockwise from three o'clock, so 270 degrees is twelve
                // o'clock and the sector grows clockwise from the top.
                int DEFAULT_INITIAL_ANGLE = 270;
                // Sweep is progress over total as a fraction of a full turn, in float so it is not
                // truncated; 25 of 100 gives 90 degrees.
                canvas.drawArc(oval, DEFAULT_INITIAL_ANGLE, progress * 360f / mTotalProgress, true, mCirclePaint);
                break;

            case TYPE_OUT_RING://绘制空心圆+进度条
                if (mStrokeWidth > 0){
                    RectF oval1 = new RectF();
                    // A square of side twice the ring radius centred on the view; right works out
                    // to centre plus ring radius.
                    oval1.left = mXCenter - mRingRadius;
                    oval1.top = mYCenter - mRingRadius;
                    oval1.right = mXCenter - mRingRadius + mRingRadius * 2;
                    oval1.bottom = mYCenter - mRingRadius + mRingRadius * 2;

                    // The full-turn ring goes first so the progress wedge is painted over it.
                    canvas.drawArc(oval1, -90, 360, true, mRingPaint);
                    canvas.drawArc(oval1, -90, progress * 360f / mTotalProgress, true, mRingProgressPaint);
                    // Drawn last so that, when the back colour is opaque, it covers the inner part
                    // of the ring and wedge and leaves only the band outside mRadius visible.
                    canvas.drawCircle(mXCenter, mYCenter, mRadius, mBackPaint);
                }
                break;

            case TYPE_OUT_RING_DEFAULT: // 绘制空心圆+内部填充
                canvas.drawCircle(mXCenter, mYCenter, mRadius, mBackPaint);
                if(mStrokeWidth > 0){
                    RectF oval2 = new RectF();
                    oval2.left = mXCenter - mRingRadius;
                    oval2.top = mYCenter - mRingRadius;
                    oval2.right = mXCenter - mRingRadius + mRingRadius * 2;
                    oval2.bottom = mYCenter - mRingRadius + mRingRadius * 2;
                    // With useCenter false only the arc band is stroked, with no lines to the
                    // centre, and it is drawn after the disc so it stays on top.
                    canvas.drawArc(oval2, -90, progress * 360f / mTotalProgress, false, mRingPaint);
                }
                break;
            default:
                break;
        }


        //绘制中间的图片或文字
        if (imgResId > 0 && imgWidth > 0){
            // Reached only when both the image id and the image width are positive; otherwise the
            // text branch runs.
            Paint mBitmapPaint = new Paint();
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(),imgResId);
            Matrix matrix = new Matrix();
            // Scales the decoded bitmap to the target width; a 60 pixel wide image with a width of
            // 30 gives a scale of 0.5.
            float scale = imgWidth / bitmap.getWidth();
            matrix.postScale(scale,scale);
            Bitmap newBitmap = Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),matrix,true);
            // Keeps the aspect ratio; for that 60 by 40 image the height becomes 30 times 40 over
            // 60, which is 20, and the image is centred with these sizes.
            float imgHeight = imgWidth * bitmap.getHeight() / bitmap.getWidth();
            float left = mXCenter - imgWidth /2;
            float top = mYCenter - imgHeight / 2;
            canvas.drawBitmap(newBitmap, left, top, mBitmapPaint);
            bitmap.recycle();
        }else {
            // Custom text wins when it is non-empty; otherwise a progress of 42 shows as "42%".
            String txt = mText!=null && !mText.equals("") ? mText : (progress + "%");
            mTxtWidth = mTextPaint.measureText(txt, 0, txt.length());
            // Centres the text horizontally and puts the baseline a quarter line height below
            // centre; with a line height of 20 the baseline sits 5 pixels down.
            canvas.drawText(txt,mXCenter - mTxtWidth / 2,mYCenter + mTxtHeight/4,mTextPaint);
        }

        // Each frame adds one and schedules another draw, so animating from 0 to 75 takes 75
        // redraws and stops once the target is reached.
        if (isAnim && drawnProgress < mProgress) {
            drawnProgress++;
            invalidate();
        }
    }

    public int getProgress() {
        return mProgress;
    }

    /**
     *
     * @param progress 进度值
     * @param isAnim 是否启动动画
     */
    public void setProgress(int progress, boolean isAnim) {
        // Passing false turns off the animation and draws the value directly.
        if (isAnim){
            // Animation always restarts from 0, not from the value currently on screen.
            this.isAnim = true;
            this.drawnProgress = 0;
        } else {
            this.isAnim = false;
        }
        this.mProgress = progress;
        postInvalidate();
    }

    public void setText(String text) {
        this.mText = text;
        postInvalidate();
    }


    /**
     * This setter does not trigger a redraw.
     */
    public void setImgResId(int imgResId) {
        this.imgResId = imgResId;
    }

    /**
     * Recomputes the ring radius together with the radius so the ring stays aligned to the disc
     * edge.
     */
    public void setRadius(float radius){this.mRadius = radius; this.mRingRadius = mRadius + mStrokeWidth / 2; postInvalidate();}

    public void setTextSize(float textSize) {
        this.mTextSize = textSize;
        mTextPaint.setTextSize(mTextSize);
        postInvalidate();
    }

    public void setRingProgressColor(int ringProgressColor) {
        this.mRingProgressColor = ringProgressColor;
        mRingProgressPaint.setColor(mRingProgressColor);
        postInvalidate();
    }

    /**
     * Expects one of the TYPE_ constants; see the mType field for other values.
     */
    public void setType(int type) {
        this.mType = type;
        postInvalidate();
    }

    public void setBackColor(int backColor) {
        this.mBackColor = backColor;
        mBackPaint.setColor(mBackColor);
        postInvalidate();
    }





    /**
     * Updates the paint as well as the field, since onDraw draws with the paint and never reads
     * the field again.
     */
    public void setmTextColor(int mTextColor) {
        this.mTextColor = mTextColor;
        mTextPaint.setColor(mTextColor);
        postInvalidate();
    }


}
