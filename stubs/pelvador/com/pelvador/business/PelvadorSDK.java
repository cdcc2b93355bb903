// Stand-in for the entry class of the pelvador live-video SDK (com.pelvador.business), which no
// registry serves. Live video is a service that is not rebuilt: init keeps the app key, but no live
// account is ever signed in, so isLogin() answers false and logout() has nothing to end. Nothing is
// on air either: watching a room reports ERROR_NOT_ON_AIR, the chat history is empty, and what needs
// a live session (sending chat or a custom broadcast, raising a hand, signing in, surveys) reports ERROR_NO_SESSION. Like
// the service, it answers later on the main thread, never inside the call.
package com.pelvador.business;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pelvador.business.data.Survey;
import com.pelvador.business.data.UserInfo;

import com.pelvador.business.utils.LogManager;

import java.util.ArrayList;
import java.util.List;

public class PelvadorSDK {
    private static Context sContext;
    private static String sAppKey;

    public static void init(Context context, String appKey, String secretKey) {
        sContext = context.getApplicationContext();
        sAppKey = appKey;
    }

    public static void setLogEnable(boolean enable) {
        LogManager.setEnable(enable);
    }

    /** No live account is signed in without the live service. */
    public static boolean isLogin() {
        return false;
    }

    public static void logout() {
        LogManager.innerLog("PelvadorSDK", "logout: no live account signed in");
    }

    /** The room has nothing on air (no live stream and no recording). */
    public static final int ERROR_NOT_ON_AIR = 10010;
    /** No live session: the live account is not signed in to the room. */
    public static final int ERROR_NO_SESSION = 10401;

    public interface RequestCallback {
        void onSuccess();

        void onError(int errorCode, String errorMsg);
    }

    public interface ChatRecordCallback {
        void onDataLoaded(List<ChatServer.ChatInfo> list);

        void onFailed(int errorCode, String errorMsg);
    }

    public interface SurveyCallback {
        void onSuccess(Survey survey);

        void onError(int errorCode, String errorMsg);
    }

    private static final Handler sMain = new Handler(Looper.getMainLooper());

    /** The signed-in live account; none without the live service. */
    public static UserInfo getUserInfo() {
        return null;
    }

    /** Starts watching a room (live or replay). */
    public static void watch(String roomId, final RequestCallback callback) {
        LogManager.innerLog("PelvadorSDK", "watch " + roomId + ": nothing on air");
        fail(callback, ERROR_NOT_ON_AIR, "nothing on air in room " + roomId);
    }

    public static void stopWatch() {
        LogManager.innerLog("PelvadorSDK", "stopWatch: nothing playing");
    }

    /** Chat history of a room, page by page. */
    public static void acquireChatRecord(String roomId, int page, final ChatRecordCallback callback) {
        sMain.post(new Runnable() {
            @Override
            public void run() {
                callback.onDataLoaded(new ArrayList<ChatServer.ChatInfo>());
            }
        });
    }

    public static void sendChat(String roomId, String text, RequestCallback callback) {
        fail(callback, ERROR_NO_SESSION, "not signed in to the live room");
    }

    /** A custom broadcast to everyone in the room. */
    public static void sendCustom(String roomId, String json, RequestCallback callback) {
        fail(callback, ERROR_NO_SESSION, "not signed in to the live room");
    }

    public static void raiseHand(String roomId, RequestCallback callback) {
        fail(callback, ERROR_NO_SESSION, "not signed in to the live room");
    }

    public static void signIn(String roomId, String signInId, RequestCallback callback) {
        fail(callback, ERROR_NO_SESSION, "not signed in to the live room");
    }

    public static void getSurveyInfo(String surveyId, final SurveyCallback callback) {
        sMain.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(ERROR_NO_SESSION, "not signed in to the live room");
            }
        });
    }

    public static void submitSurvey(Survey survey, String result, RequestCallback callback) {
        fail(callback, ERROR_NO_SESSION, "not signed in to the live room");
    }

    private static void fail(final RequestCallback callback, final int code, final String msg) {
        sMain.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }
        });
    }
}
