/*
 * A press-and-hold record button. Pressing starts a recording through TouchViewListener, dragging
 * reports whether release would cancel, and lifting reports either a too-short recording or the
 * held duration. The button swaps its text and background between a pressed look and an idle look,
 * and setCanRecorde(false) makes presses report unableRecord instead.
 */
package com.brarilin.framework.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.brarilin.framework.R;

import java.io.IOException;

public class RecordView extends AppCompatButton {
    /**
     * Wall-clock time of the last accepted ACTION_DOWN. The up and cancel branches subtract it to
     * get the hold length.
     */
    private long mDownTime;
    private TouchViewListener mTouchViewListener;
    private MotionEvent mMotionEvent;
    /**
     * Checked only on ACTION_DOWN and ACTION_MOVE, so switching it in the middle of a press does
     * not stop the up or cancel callbacks.
     */
    private boolean mCanRecorde = true;

    public RecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isCanRecorde() {
        return mCanRecorde;
    }

    public void setCanRecorde(boolean canRecorde) {
        mCanRecorde = canRecorde;
    }

    public TouchViewListener getTouchViewListener() {
        return mTouchViewListener;
    }

    public void setTouchViewListener(TouchViewListener touchViewListener) {
        mTouchViewListener = touchViewListener;
    }

    public RecordView(Context context) {
        this(context, null);
    }

    public RecordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mMotionEvent = event;
            // Returning false from ACTION_DOWN means the rest of this gesture is not delivered
            // here, so no move, up or cancel callbacks follow.
            if (!mCanRecorde) {
                if (mTouchViewListener != null) {
                    mTouchViewListener.unableRecord();
                }
                return false;
            }
            mDownTime = System.currentTimeMillis();
            setText(R.string.record_pess_tips);
            setBackgroundResource(R.drawable.record_shape_line_bg_grey);
            if (mTouchViewListener != null) {
                try {
                    mTouchViewListener.startRecord();
                } catch (IOException e) {
                    // An IOException from startRecord restores the idle look and refuses the
                    // gesture, so no up event reports a recording.
                    e.printStackTrace();
                    setText(R.string.press_speak);
                    setBackgroundResource(R.drawable.record_shape_line_bg_white);
                    return false;
                }
            }

        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            setText(R.string.press_speak);
            setBackgroundResource(R.drawable.record_shape_line_bg_white);
            long upTime = System.currentTimeMillis();
            // Holds under 900 ms count as too short and get recordTimeShort without completeVoice.
            // A 600 ms hold reports short, while a 1500 ms hold reports completeVoice(1500).
            if (upTime - mDownTime < 900) {
                if (mTouchViewListener != null) {
                    mTouchViewListener.recordTimeShort();
                }
                return true;
            } else {
                if (mTouchViewListener != null) {
                    mTouchViewListener.completeVoice(upTime - mDownTime);
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            setText(R.string.press_speak);
            setBackgroundResource(R.drawable.record_shape_line_bg_white);
            // A cancelled gesture reports cancellation first, then still passes the elapsed time
            // to completeVoice.
            if (mTouchViewListener != null) {
                mTouchViewListener.cancleRecord(true);
                mTouchViewListener.completeVoice(System.currentTimeMillis() - mDownTime);
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Called on every move, so the listener sees cancleRecord(true) and
            // cancleRecord(false) alternate as the finger crosses the top edge back and forth.
            if (mCanRecorde) {
                // moving above the button's top edge means cancel
                if (event.getY() < 0) {
                    if (mTouchViewListener != null) {
                        mTouchViewListener.cancleRecord(true);
                    }
                } else {
                    if (mTouchViewListener != null) {
                        mTouchViewListener.cancleRecord(false);
                    }
                }
            }
            mMotionEvent = null;
        }
        return true;
    }

    /**
     * Implemented by the code that does the recording. startRecord is the only callback that can
     * refuse a press, which it does by throwing IOException.
     */
    public interface TouchViewListener {
        void startRecord() throws IOException;

        void cancleRecord(boolean isCancle);

        void recordTimeShort();

        void completeVoice(long duration);

        void unableRecord();
    }
}
