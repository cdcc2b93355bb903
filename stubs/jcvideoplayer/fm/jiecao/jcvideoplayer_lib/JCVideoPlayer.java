// Stand-in for JCVideoPlayer (the patched fork of fm.jiecao:jiecaovideoplayer that the dubbing
// screens use; the served 5.7 lacks the fork's members): a FrameLayout that plays one URL or file
// through Android's MediaPlayer on a TextureView, under a thumb image, with a start/pause button
// and a seek bar. One player plays at a time. The fork's listener hears: prepare (the start
// button or startVideo ask it to call prepareMediaPlayerNew; without a listener the player does
// so itself), onPrepared(duration ms), positionChanged(ms) while playing, seekTo, pause, goOn and
// onComplete. A video stopped half-way by releaseAllVideos (or by another player starting)
// resumes there next time; JCUtils keeps the place per URL.
// No full-screen mode: backPress() has nothing to leave.
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Plays through one MediaPlayer per view, made in prepareMediaPlayerNew and dropped in release,
 * with a static field marking the view that plays. The library's player draws more controls than
 * the thumb, play button, seek bar and percentage shown here: it also has current and total time
 * labels and a full-screen button.
 */
public class JCVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    public static final int SCREEN_LAYOUT_LIST = 1;
    private static final String TAG = "JCVideoPlayer";
    private static final int POSITION_INTERVAL_MS = 300;
    private static JCVideoPlayer sCurrent;

    public interface onPositionChangedListener {
        void prepare();

        void onPrepared(int duration);

        void positionChanged(int position);

        void seekTo(int position);

        void pause();

        void goOn();

        void onComplete();
    }

    public ImageView thumbImageView;
    private final ImageView mStartButton;
    private final SeekBar mProgressBar;
    private final TextView mDownloadText;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mPositionTicker = new Runnable() {
        @Override
        public void run() {
            if (isPlaying()) {
                int position = mMediaPlayer.getCurrentPosition();
                mProgressBar.setProgress(position);
                if (mListener != null) {
                    mListener.positionChanged(position);
                }
            }
            mHandler.postDelayed(this, POSITION_INTERVAL_MS);
        }
    };
    private onPositionChangedListener mListener;
    private Surface mSurface;
    private MediaPlayer mMediaPlayer;
    private boolean mPrepared;
    private String mUrl;

    public JCVideoPlayer(Context context) {
        this(context, null);
    }

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        TextureView texture = new TextureView(context);
        texture.setSurfaceTextureListener(this);
        addView(texture, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mDownloadText = new TextView(context);
        mDownloadText.setTextColor(Color.WHITE);
        mDownloadText.setVisibility(GONE);
        addView(mDownloadText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        mStartButton = new ImageView(context);
        mStartButton.setImageResource(android.R.drawable.ic_media_play);
        mStartButton.setOnClickListener(v -> {
            if (mMediaPlayer == null) {
                startVideo();
            } else if (isPlaying()) {
                pause();
            } else {
                goOn();
            }
        });
        addView(mStartButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mProgressBar = new SeekBar(context);
        mProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seekTo(seekBar.getProgress());
            }
        });
        addView(mProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /**
     * Here screen and objects are never read and the layout never changes. In the library, screen
     * picks the list, normal or full-screen layout, and the standard player takes its title from
     * objects.
     */
    public void setUp(String url, int screen, Object... objects) {
        if (sCurrent == this) {
            release(false);
        }
        mUrl = url;
        mProgressBar.setProgress(0);
        mDownloadText.setVisibility(GONE);
    }

    public void setOnPositionChangedListener(onPositionChangedListener listener) {
        mListener = listener;
    }

    public void setProgressSeekEnable(boolean enable) {
        mProgressBar.setEnabled(enable);
    }

    public void showDownloadProgress(final int percent) {
        mHandler.post(() -> {
            mDownloadText.setVisibility(VISIBLE);
            mDownloadText.setText(percent + "%");
        });
    }

    public void startVideo() {
        if (mListener != null) {
            mListener.prepare();
        } else {
            prepareMediaPlayerNew();
        }
    }

    public void prepareMediaPlayerNew() {
        if (sCurrent != null) {
            sCurrent.release(sCurrent != this);
        }
        sCurrent = this;
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
        try {
            mMediaPlayer.setDataSource(mUrl);
            mMediaPlayer.setSurface(mSurface);
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "cannot play " + mUrl, e);
            release(false);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mPrepared = true;
        int saved = JCUtils.getSavedProgress(getContext(), mUrl);
        if (saved > 0) {
            mp.seekTo(saved);
        }
        mp.start();
        thumbImageView.setVisibility(GONE);
        mDownloadText.setVisibility(GONE);
        mStartButton.setImageResource(android.R.drawable.ic_media_pause);
        mProgressBar.setMax(mp.getDuration());
        if (mListener != null) {
            mListener.onPrepared(mp.getDuration());
        }
        mHandler.post(mPositionTicker);
    }

    public boolean isPlaying() {
        return mPrepared && mMediaPlayer.isPlaying();
    }

    public int getCurrentPositionWhenPlaying() {
        return mPrepared ? mMediaPlayer.getCurrentPosition() : 0;
    }

    public void pause() {
        if (isPlaying()) {
            mMediaPlayer.pause();
            mStartButton.setImageResource(android.R.drawable.ic_media_play);
            if (mListener != null) {
                mListener.pause();
            }
        }
    }

    public void goOn() {
        if (mPrepared && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
            mStartButton.setImageResource(android.R.drawable.ic_media_pause);
            if (mListener != null) {
                mListener.goOn();
            }
        }
    }

    public void seekTo(int position) {
        if (mPrepared) {
            mMediaPlayer.seekTo(position);
            mProgressBar.setProgress(position);
            if (mListener != null) {
                mListener.seekTo(position);
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        JCUtils.clearSavedProgress(getContext(), mUrl);
        mProgressBar.setProgress(mProgressBar.getMax());
        release(false);
        if (mListener != null) {
            mListener.onComplete();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e(TAG, "error " + what + "/" + extra + " playing " + mUrl);
        release(false);
        return true;
    }

    /** Stops this player; keepPlace saves where it was for the next start. */
    private void release(boolean keepPlace) {
        mHandler.removeCallbacks(mPositionTicker);
        if (mMediaPlayer != null) {
            if (keepPlace && mPrepared) {
                JCUtils.saveProgress(getContext(), mUrl, mMediaPlayer.getCurrentPosition());
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mPrepared = false;
        thumbImageView.setVisibility(VISIBLE);
        mStartButton.setImageResource(android.R.drawable.ic_media_play);
        if (sCurrent == this) {
            sCurrent = null;
        }
    }

    public static void releaseAllVideos() {
        if (sCurrent != null) {
            sCurrent.release(true);
        }
    }

    public static boolean backPress() {
        return false;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        mSurface = new Surface(surfaceTexture);
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(mSurface);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(null);
        }
        mSurface.release();
        mSurface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
