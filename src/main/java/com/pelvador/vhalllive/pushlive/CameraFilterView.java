/*
 * A GLSurfaceView that opens a device camera through the inner CameraLoader and renders its
 * preview through GPUImage, which also holds the native live-push handle and the current filter.
 * The constructors build GPUImage, CameraHelper and the loader. The public init must come next,
 * because resume, setDrawMode and the watermark code all read mActivity. After that, resume opens
 * the camera, pause releases it, and startPublish and stopPublish toggle publishing in GPUImage.
 * mPreviewWidth and mPreviewHeight are shared by the camera preview size, the surface size, the
 * layout and the watermark bitmap, and they are swapped whenever the activity is not landscape.
 */
package com.pelvador.vhalllive.pushlive;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.media.ThumbnailUtils;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelvador.gpuimage.GPUImage;
import com.pelvador.gpuimage.GPUImageRenderer;
import com.pelvador.gpuimage.PelvadorFilterAdjuster;
import com.pelvador.gpuimage.camera.CameraHelper;
import com.pelvador.gpuimage.gpuimagefilter.GPUImageAlphaBlendFilter;
import com.pelvador.gpuimage.gpuimagefilter.GPUImageFilter;
import com.pelvador.gpuimage.gpuimagefilter.PelvadorBeautyFilter;
import com.pelvador.jni.PelvadorLiveApiHelper;
import com.pelvador.vhalllive.common.CGRectUtil;
import com.pelvador.vhalllive.common.Constants;
import com.pelvador.vhalllive.common.LiveParam;
import com.pelvador.vhalllive.common.LogManager;

import java.util.List;

public class CameraFilterView extends GLSurfaceView implements Constants,
        CameraInterface {

    private static final String TAG = "CameraFilterView";



    /**
     * Resolution type, kept to 1, 2 or 3 by setPixel_type, with 1 as the default.
     */
    private int pixel_type = 1;
    private GPUImage mGPUImage;

    /**
     * Preview size in landscape order; setPixel_type replaces these defaults with LiveParam
     * values.
     */
    protected int mPreviewWidth = 640;

    protected int mPreviewHeight = 480;

    private GPUImageFilter mFilter;
    private int mCameraId;

    /**
     * Measured parent size, recorded by the task that setDrawMode posts.
     */
    private int mPWidth = 0;


    private int mPHeight = 0;

    /**
     * Taken from getParent in init, and looked up again by setDrawMode if it was still null.
     */
    private ViewGroup mParentViewGroup;

    private CameraHelper mCameraHelper;

    private CameraLoader mCamera;
    private PelvadorFilterAdjuster mFilterAdjuster;
    public int getPixel_type() {
        return pixel_type;
    }

    public int getCurrentCamerId() {
        if (mCamera == null) {
            return 0;
        } else {
            return mCamera.mCurrentCameraId;
        }
    }

    /**
     * Posting to the parent's message queue defers the work until after the pending layout pass,
     * so the measured parent size is read then rather than now; the call returns without effect if
     * the view has no parent yet.
     */
    public void setDrawMode(final int mode) {
    	if( mParentViewGroup == null )
    		mParentViewGroup = ((ViewGroup) getParent());
    	if( mParentViewGroup == null )
    		return;
    	mParentViewGroup.post( new Runnable(){
			@Override
			public void run() {
				final int pWidth = mParentViewGroup.getMeasuredWidth();
		        final int pHeight = mParentViewGroup.getMeasuredHeight();
				mDrawMode = mode ;
		        mPWidth = pWidth;
		        mPHeight = pHeight;
		        float w, h;
		        // In portrait the content rectangle swaps sides, so a 640x480 preview is laid out
		        // as 480x640.
		        if (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
		            w = mPreviewWidth;
		            h = mPreviewHeight;
		        } else {
		            w = mPreviewHeight;
		            h = mPreviewWidth;
		        }
		        CGRectUtil.CGRect contentRect = new CGRectUtil.CGRect(0, 0, w, h);
		        CGRectUtil.CGRect dRect = new CGRectUtil.CGRect(0, 0, pWidth, pHeight);
		        if (mode == DrawMode.kPelvaDorDrawModeAspectFit.getValue()) {
		            contentRect = CGRectUtil.adjustFitScreenFrame(contentRect, dRect);
		        }else if (mode == DrawMode.kPelvaDorDrawModeAspectFill.getValue()) {
		            contentRect = CGRectUtil.adjustFullScreenFrame(contentRect,dRect);
		        }else{
		            // 拉伸铺满父容器
		            contentRect = dRect;
		        }
		        ViewGroup.LayoutParams params;
		        params = getLayoutParams();
		        // Only RelativeLayout, FrameLayout and LinearLayout parameters are replaced. The
		        // same x and y margins go on opposite sides, so the view stays centred. With any
		        // other layout type the view keeps its old size.
		        if (params instanceof RelativeLayout.LayoutParams) {
		            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
		                    (int) contentRect.width, (int) contentRect.height);
		            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		            layoutParams.setMargins((int) contentRect.x,(int) contentRect.y, (int) contentRect.x,(int) contentRect.y);
		            setLayoutParams(layoutParams);
		        } else if (params instanceof FrameLayout.LayoutParams) {
		            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
		                    (int) contentRect.width, (int) contentRect.height);
		            layoutParams.setMargins((int) contentRect.x,(int) contentRect.y, (int) contentRect.x,(int) contentRect.y);
		            layoutParams.gravity = Gravity.CENTER;
		            setLayoutParams(layoutParams);
		        } else if (params instanceof LinearLayout.LayoutParams) {
		            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
		                    (int) contentRect.width, (int) contentRect.height);
		            layoutParams.setMargins((int) contentRect.x,(int) contentRect.y, (int) contentRect.x,(int) contentRect.y);
		            layoutParams.gravity = Gravity.CENTER;
		            setLayoutParams(layoutParams);
		        }
			}});
    }

    private int mDrawMode = 0;

    /**
     * Only changes which camera the next resume opens; the flash is allowed only for camera id 0.
     */
    public void setCurrentCamerId(int cameraId) {

        if (mCamera != null) {
            mCamera.mCurrentCameraId = cameraId;
            if (cameraId == 0) {
                mFlashEnbale = true;
            } else {
                mFlashEnbale = false;
            }
        }
    }

    public Activity getActivity() {

        return mActivity;
    }

    public static int getNumberOfCameras() {

        return Camera.getNumberOfCameras();
    }

    public boolean mIsPreviewing = false;

    private boolean publishing = false;

    /**
     * True only while camera id 0 is selected; changeFlash does nothing when this is false.
     */
    private boolean mFlashEnbale = true;

    protected Activity mActivity = null;

    /**
     * Torch state, cleared whenever the camera is released so it matches the freshly opened
     * instance.
     */
    private boolean mFlashLightOn = false;

    private boolean isFirstFrameSaved = false;

    private int[] supportPreFrameRange = null;

    protected int deviation = 10;

	/**
	 * Clamps the type, takes the preview size from LiveParam and fixes the GL surface buffer to
	 * it, swapped in portrait. For example, 640x480 becomes a 480x640 surface. mActivity must
	 * already be set.
	 */
	private void setPixel_type(int pixel_type) 
	{

		if( pixel_type == 1 || pixel_type == 2 || pixel_type == 3){
            this.pixel_type = pixel_type;
        }else{
            this.pixel_type = 1;
        }

        mPreviewWidth      = LiveParam.getVideoWidth(pixel_type);
        mPreviewHeight     = LiveParam.getVideoHeight( pixel_type);

        if (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            getHolder().setFixedSize(mPreviewWidth, mPreviewHeight);
        } else {
            getHolder().setFixedSize(mPreviewHeight, mPreviewWidth);
        }
	}

    public CameraFilterView(Context context) {

        super(context);
        init();
    }

    public CameraFilterView(Context context, AttributeSet attrs) {
        super( context, attrs );
        init();
    }

    /**
     * Runs from both constructors, so GPUImage, the helper and the loader exist before any public
     * method is called.
     */
    private void init() {
        mGPUImage = new GPUImage(this.getContext());
        mGPUImage.setNativeLive( PelvadorLiveApiHelper.getNativeLivePush() );
        mGPUImage.setGLSurfaceView( this );

        mCameraHelper = new CameraHelper(this.getContext());
        mCamera = new CameraLoader();
    }

    /**
     * Must be called before resume, setDrawMode or changeFilterWithBitmap, since those dereference
     * mActivity.
     */
    public void init( int type, Activity activity) 
    {
    	init( type, activity, null );
    }
    /**
     * 初始化预览参数
     * 
     * @param type
     *            分辨率类型
     * @param activity
     *            应用主Activity
     * @param param
     *            参数
     */
    private void init(int type, Activity activity, ViewGroup.LayoutParams param) 
    {
        mActivity = activity;
        mIsPreviewing = false;
        publishing = false;
        mFlashLightOn = false;
        setPixel_type(type);
        // Null if the view is not attached yet; setDrawMode looks the parent up again.
        mParentViewGroup =(ViewGroup) getParent();
    }

    public void setAutoCloseFilterCallback( GPUImageRenderer.AutoCloseFilterListener cb){
        if( mGPUImage != null ){
            mGPUImage.setAutoCloseFilterCallback( cb );
        }
    }

    @Override
    public void startPublish() {
        this.publishing = true;
        mGPUImage.startPublish();
    }

    @Override
    public void stopPublish() {
        this.publishing = false;
        mGPUImage.stopPublish();
    }

    /**
     * Switching is debounced inside the loader: a second call within two seconds is ignored.
     */
    public void changeCamera() {
        mCamera.switchCamera();

    }

    public boolean changeFlash() {
        return mCamera.changeFlash();
    }

    public void pause() {
        mCamera.onPause();
    }

    public boolean resume() {
        return mCamera.onResume();
    }

    public void setFilter( GPUImageFilter _filter ) {
        setFilter(_filter, null, false);
    }
    /**
     * A filter of the same class as the current one is ignored unless change is true;
     * changeFilterWithBitmap passes true so that a new watermark replaces the old blend filter.
     * The bitmap is applied only to an alpha-blend filter, and each filter that is accepted gets a
     * new adjuster.
     */
    public void setFilter( GPUImageFilter _filter ,Bitmap bitmap,boolean change) {
        if (_filter == null) {
            return;
        }
        if (mFilter == null) {
            this.mFilter = _filter;
            if (this.mFilter instanceof GPUImageAlphaBlendFilter && bitmap != null) {
                GPUImageAlphaBlendFilter filter = (GPUImageAlphaBlendFilter) mFilter;
                filter.setBitmap(bitmap);
            }
        } else {
            if (mFilter.getClass().equals(_filter.getClass()) && change == false)
                return;
            this.mFilter = _filter;
            if (this.mFilter instanceof GPUImageAlphaBlendFilter && bitmap != null) {
                GPUImageAlphaBlendFilter filter = (GPUImageAlphaBlendFilter) mFilter;
                filter.setBitmap(bitmap);
            }
        }
        mGPUImage.setFilter(mFilter);
        mFilterAdjuster = new PelvadorFilterAdjuster(mFilter);
    }


    /**
     * Adjusts only when the current filter is a PelvadorBeautyFilter; for other filters the level
     * is dropped.
     */
    public void setFilterAdjuster(int lvl)
    {
        if (mFilterAdjuster != null && mFilter != null && mFilter instanceof PelvadorBeautyFilter)
        {
            mFilterAdjuster.adjust(lvl);
        }
    }

    /**
     * True once any filter has been accepted by setFilter.
     */
    public boolean canFilterAdjuster()
    {
        return mFilterAdjuster != null;
    }
    /***
     * 设置首帧回调
     *
     * @param callback
     */
    public void setFirstFrameCallback( GPUImageRenderer.FirstFrameCallback callback ){
        mGPUImage.setFirstFrameCallback( callback );
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the system status-bar dimension by name; returns 0 if the platform does not
        // define it.
        int resourceId = context.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 改变滤镜水印
     */
    public void changeFilterWithBitmap(Bitmap topBitmap, Bitmap bottomBitmap, String text){
        setFilter(new GPUImageAlphaBlendFilter(), makeMarkView(topBitmap,bottomBitmap,text),true);
    }
    /**
     * Builds a transparent overlay the size of the oriented frame. Both images are centre-cropped
     * to 100x100, and the text is centred horizontally at baseline y 50. For a portrait 640x480
     * preview the canvas is 480x640, the second image starts at x 380 and the text is centred at x
     * 240.
     */
    private Bitmap makeMarkView(Bitmap topBitmap, Bitmap bottomBitmap, String text) {
        //高度100
        int bpWidth = 100;
        int bpHeight = 100;
        int xPadding = 0;
        int yPadding = 0;

        topBitmap = ThumbnailUtils.extractThumbnail(topBitmap, bpWidth, bpHeight);
        bottomBitmap = ThumbnailUtils.extractThumbnail(bottomBitmap, bpWidth, bpHeight);

        int dm_width;
        int dm_height;
        if (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            dm_width = mPreviewWidth;
            dm_height = mPreviewHeight;
        } else {
            dm_width = mPreviewHeight;
            dm_height = mPreviewWidth;
        }
        Bitmap bitmap = Bitmap.createBitmap(dm_width, dm_height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        //左上角
        canvas.drawBitmap(topBitmap, xPadding, yPadding, paint);
        //右上角
        canvas.drawBitmap(bottomBitmap, dm_width - bpWidth - xPadding, yPadding, paint);
        //中间文字
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(50);
        canvas.drawText(text, dm_width / 2, 50, paint);
        return bitmap;
    }


    /**
     * Owns at most one open Camera; each method that opens a camera releases the current one
     * first, except resume.
     */
    private class CameraLoader {
        private int mCurrentCameraId = 0;
        private Camera mCameraInstance;
        /**
         * Time of the last accepted switch, used for the two-second debounce.
         */
        private long preTS = 0;

        public boolean onResume() {
            return setCameraParameter(mCurrentCameraId);
        }

        public void onPause() {
            releaseCamera();
            mFlashLightOn = false;
        }

        public void switchCamera() {

            long nowTime = System.currentTimeMillis();
            // A negative gap means the clock moved backwards, so the switch is let through. With
            // preTS at 10000, a call at 11500 is ignored and a call at 12500 switches.
            if (nowTime - preTS > 2000 || nowTime - preTS < 0) {

                releaseCamera();
                mFlashLightOn = false;
                // Cycles through the cameras: with two cameras the id goes 0, 1, 0.
                mCurrentCameraId = (mCurrentCameraId + 1)
                        % mCameraHelper.getNumberOfCameras();
                if (mCurrentCameraId == 0) {
                    mFlashEnbale = true;
                } else {
                    mFlashEnbale = false;
                }
                setCameraParameter(mCurrentCameraId);
                preTS = nowTime;
            }
        }

        /**
         * Toggles between torch and off only when a camera is open and the flash is enabled;
         * otherwise the state is unchanged. Returns the resulting torch state.
         */
        public boolean changeFlash() {
            if (mFlashLightOn) {
                if (mCameraInstance != null) {
                    if (mFlashEnbale) {
                        Camera.Parameters mParameters = mCameraInstance.getParameters();
                        mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                        mCameraInstance.setParameters(mParameters);
                        mFlashLightOn = false;
                    }
                }
            } else {
                if (mCameraInstance != null) {
                    if (mFlashEnbale == true) {
                        Camera.Parameters mParameters = mCameraInstance.getParameters();
                        mParameters
                                .setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                        mCameraInstance.setParameters(mParameters);
                        mFlashLightOn = true;
                    }
                }
            }
            return mFlashLightOn;
        }

        /**
         * 打开摄像头并设置预览参数
         * 
         * @param camid
         *            摄像头索引
         * @return 参数是否设置成功
         */
        private boolean setCameraParameter(int camid) {
            Camera.Parameters localParmeaters = null;
            boolean result = false;
            try {
                mCameraInstance = getCameraInstance(camid);
                localParmeaters = mCameraInstance.getParameters();
                localParmeaters.setPreviewSize(mPreviewWidth,mPreviewHeight);
                localParmeaters.setWhiteBalance( Camera.Parameters.WHITE_BALANCE_AUTO ); // 自动白平衡
                result = true;
            } catch( Exception e ){
                result = false;
            }
            
            if( !result ) return result;

            List<String> supportFocusModes = localParmeaters
                    .getSupportedFocusModes();
            LogManager.d("pelvadorSDK", "supportFocusModes --> "
                    + supportFocusModes);

            // Continuous video focus is requested only when the device lists it.
            if (supportFocusModes != null) {
                if (supportFocusModes
                        .contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    localParmeaters
                            .setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                }
            }
            // 将此参数赋予硬件设备
            try {
                // A RuntimeException from setParameters, such as a rejected preview size, returns
                // false before GPUImage is set up.
                mCameraInstance.setParameters(localParmeaters);
            } catch (RuntimeException e) {
                LogManager.e("pelvadorSDK", "Camera parameters is failed");
                return false;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Uses mCurrentCameraId rather than camid; every caller shown passes mCurrentCameraId,
            // so the two agree.
            int orientation = mCameraHelper.getCameraDisplayOrientation(mActivity,
                    mCurrentCameraId);
            CameraHelper.CameraInfo2 cameraInfo = new CameraHelper.CameraInfo2();
            mCameraHelper.getCameraInfo(mCurrentCameraId, cameraInfo);
            // facing 为 1 表示前置摄像头
            boolean flipHorizontal = cameraInfo.facing == 1;
            // Used only to pick the 180-degree override; GPUImage always receives false for the
            // vertical flip.
            boolean flipVertical = mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

            // 横屏且前置摄像头时固定旋转180度
            if (flipVertical && flipHorizontal) {
                orientation = 180;

            }
            Log.d(TAG, "cameraid: " + mCurrentCameraId
                    + " flipHorizontal: " + flipHorizontal + " flipVertical: "
                    + flipVertical + " orientation: " + orientation);
            // Front-camera frames are mirrored horizontally here.
            mGPUImage.setUpCamera(mCameraInstance, orientation,
                    flipHorizontal, false);
            return result;
        }

        private Camera getCameraInstance(final int id) {
            Camera c = null;
            try {
                c = mCameraHelper.openCamera(id);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return c; // returns null if camera is unavailable
        }

        /**
         * Callbacks are cleared before stopping and releasing, and the field is nulled, so
         * repeated calls do nothing and the next resume opens a new camera.
         */
        private void releaseCamera() {
            if (mCameraInstance != null) {
                mCameraInstance
                        .setPreviewCallbackWithBuffer(null);
                mCameraInstance.setPreviewCallback(null);
                mCameraInstance.stopPreview();
                mCameraInstance.release();
                mCameraInstance = null;
            }
        }

    }
}
