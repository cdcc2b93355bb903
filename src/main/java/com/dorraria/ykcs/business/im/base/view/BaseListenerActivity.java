package com.dorraria.ykcs.business.im.base.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.brarilin.framework.core.RootSelectPictureActivity;

/**
 * The base of the chat screens: it listens for what changes how sound is played and whether a chat may go
 * on — the proximity sensor (onSensorChanged), a wired headset (erjiStateStatusChange: 1 plugged, 0 not)
 * and a phone call taken on the device (hangupImBecauseTelephone) — and holds the proximity wake lock that
 * turns the screen off at the ear.
 */
public abstract class BaseListenerActivity extends RootSelectPictureActivity implements SensorEventListener {

    public PowerManager.WakeLock mLocalWakeLock;
    private SensorManager mSensorManager;
    private TelephonyManager mTelephonyManager;

    private BroadcastReceiver mHeadsetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction()) && intent.hasExtra("state")) {
                erjiStateStatusChange(intent.getIntExtra("state", 0));
            }
        }
    };

    private PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                hangupImBecauseTelephone();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        mLocalWakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "ykcs:im_proximity");
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        Sensor proximity = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        if (proximity != null) {
            mSensorManager.registerListener(this, proximity, SensorManager.SENSOR_DELAY_NORMAL);
        }
        registerReceiver(mHeadsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
        mTelephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (mTelephonyManager != null) {
            mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    /**
     * Takes the audio focus, so other apps' playback stops while the chat is open.
     */
    public void closeOtherVoice() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    /**
     * A wired headset was plugged in (1) or out (0).
     */
    public void erjiStateStatusChange(int erjiState) {
    }

    /**
     * A phone call was taken on the device while the chat is open.
     */
    public void hangupImBecauseTelephone() {
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSensorManager.unregisterListener(this);
        unregisterReceiver(mHeadsetReceiver);
        if (mTelephonyManager != null) {
            mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        if (mLocalWakeLock.isHeld()) {
            mLocalWakeLock.setReferenceCounted(false);
            mLocalWakeLock.release();
        }
    }
}
