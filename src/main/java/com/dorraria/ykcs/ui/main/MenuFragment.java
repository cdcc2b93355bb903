/*
 * Drives the app's side menu: it shows the current user's avatar, display name and treasure count,
 * and routes each menu tap to the right screen. The screens opened depend on the user type from
 * getUserType. Names and counts come from SPManage, and onResume refreshes them from the server
 * through two AsyncTasks, which write the results back to SPManage before showUserMsg redraws.
 * Taps by users who are not logged in or not bound go to login or bind screens through
 * startActivityForResult; onActivityResult then finishes the original action on RESULT_OK. The
 * share handler turns share callbacks into toasts.
 */
package com.dorraria.ykcs.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.activity.LoginActivity;
import com.dorraria.ykcs.activity.RegisterBindActivity;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.http.apibean.MainAuthOut;
import com.dorraria.ykcs.http.apibean.UserTreasureOut;
import com.dorraria.ykcs.sharedpreferences.SPManage;
import com.dorraria.ykcs.ui.BaseActivity;
import com.dorraria.ykcs.ui.BaseFragment;
import com.dorraria.ykcs.ui.feedback.FeedBackWebViewActivity;
import com.dorraria.ykcs.ui.msg.PersonMsgActivity;
import com.dorraria.ykcs.ui.scanner.ScanActivity;
import com.dorraria.ykcs.ui.setting.SettingActivity;
import com.dorraria.ykcs.ui.treasure.TreasureActivity;
import com.dorraria.ykcs.ui.user.UserActivity;
import com.dorraria.ykcs.ui.word.WordWebViewActivity;
import com.dorraria.ykcs.utils.DialogUtils;
import com.dorraria.ykcs.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MenuFragment extends BaseFragment {


    /**
     * Root of the inflated menu; the click listener looks up the words-info TextView through it
     * later, so it must be set before any click arrives.
     */
    private View view;
    private TextView nickName, menuGold;
    private ImageView defaultLogo, mUserLogo;

    /**
     * Request codes passed to startActivityForResult. onActivityResult follows up only on
     * TO_LOGIN_MAIN, TO_LOGIN_SCAN and TO_MSG; results for TO_TREASURE and TO_LOGIN just refresh
     * the menu.
     */
    public static final int TO_LOGIN_CHECK = 20;
    public static final int TO_REGSTERBIND_CHECK = 21;
    public static final int TO_CHECK = 22;
    public static final int TO_LOGIN_MAIN = 23;
    public static final int TO_LOGIN_SCAN = 24;
    public static final int TO_LOGIN = 25;

    public static final int TO_TREASURE = 26;
    public static final int TO_MSG = 27;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout's root attributes are not matched against the
        // container.
        view = inflater.inflate(R.layout.sliding_menu, null);
        nickName = ((TextView) view.findViewById(R.id.menu_nickName));
        defaultLogo = ((ImageView) view.findViewById(R.id.menu_default_logo));
        defaultLogo.setOnClickListener(clickListener);
        mUserLogo = ((ImageView) view.findViewById(R.id.menu_logo));
        mUserLogo.setOnClickListener(clickListener);
        menuGold = ((TextView) view.findViewById(R.id.tv_menu_gold));
        // A non-empty photo name picks the remote avatar view and hides the placeholder; a missing
        // user bean or an empty photo shows the default logo. The same check is repeated in
        // onResume and showUserMsg.
        if (getApplication().userInfoBean != null && !TextUtils.isEmpty(getApplication().userInfoBean.photo)) {//非默认头像显示
            defaultLogo.setVisibility(View.GONE);
            mUserLogo.setVisibility(View.VISIBLE);
            // The avatar URL is the configured logo path with the photo name appended; the
            // drawable passed in is the placeholder used while the image loads.
            Utils.setAfinalBitmap(mActivity, Conf.GetUrLPath(Conf.Url.USER_LOGO_IMAGE)
                    + getApplication().userInfoBean.photo, mUserLogo, R.drawable.morenavactry, ImageView.ScaleType.FIT_XY);

        } else {
            defaultLogo.setVisibility(View.VISIBLE);
            mUserLogo.setVisibility(View.GONE);
        }

        nickName.setOnClickListener(clickListener);
        mUserLogo.setOnClickListener(clickListener);
        view.findViewById(R.id.rrly_menu_mygold).setOnClickListener(clickListener);
        view.findViewById(R.id.rrly_menu_words_info).setOnClickListener(clickListener);
        view.findViewById(R.id.my_menu_friends).setOnClickListener(clickListener);
        view.findViewById(R.id.my_menu_feedback).setOnClickListener(clickListener);
        view.findViewById(R.id.my_menu_settings).setOnClickListener(clickListener);
        view.findViewById(R.id.my_menu_mymsg).setOnClickListener(clickListener);
        // While the first-use flag is set, the words entry also carries a notice icon on the
        // right. Tapping that entry clears the flag and removes the icon. setBounds is required
        // because setCompoundDrawables draws with each drawable's own bounds, and a drawable
        // without bounds would be drawn at zero size.
        if (SPManage.getIsFirst(mActivity)) {
            Drawable drawableLeft = getResources().getDrawable(R.drawable.ico3);
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            Drawable drawableRight = getResources().getDrawable(R.drawable.notice);
            drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
            ((TextView) view.findViewById(R.id.my_menu_words_info)).setCompoundDrawables(
                    drawableLeft, null, drawableRight, null);
        } else {
            Drawable drawableLeft = getResources().getDrawable(R.drawable.ico3);
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            ((TextView) view.findViewById(R.id.my_menu_words_info)).setCompoundDrawables(
                    drawableLeft, null, null, null);
        }


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the avatar on every resume, so a photo changed on another screen shows when the
        // user comes back.
        if (getApplication().userInfoBean != null && !TextUtils.isEmpty(getApplication().userInfoBean.photo)) {//非默认头像显示
            defaultLogo.setVisibility(View.GONE);
            mUserLogo.setVisibility(View.VISIBLE);
            Utils.setAfinalBitmap(mActivity, Conf.GetUrLPath(Conf.Url.USER_LOGO_IMAGE)
                    + getApplication().userInfoBean.photo, mUserLogo, R.drawable.morenavactry, ImageView.ScaleType.FIT_XY);
        } else {
            defaultLogo.setVisibility(View.VISIBLE);
            mUserLogo.setVisibility(View.GONE);
        }

        BaseActivity.UserType userType = getUserType();
        // Only translators and bound third-party users have a treasure balance to fetch. The
        // request runs alongside the auth check below, and either may finish first.
        if (userType == BaseActivity.UserType.TRANSLATOR || userType == BaseActivity.UserType.BIND_3P) {
            new checkUserTreasure().execute("");
        }
        // A stored auth state of "1" skips the network and redraws at once. Otherwise eligible
        // users fetch the state first, and showUserMsg runs only if that fetch succeeds; every
        // other user type redraws straight away with local data.
        if (SPManage.getUserAuth(mActivity).equalsIgnoreCase("1")) {
            showUserMsg();
        } else {
            if (userType == BaseActivity.UserType.TRANSLATOR || userType == BaseActivity.UserType.BIND_3P) {
                new checkMainAuth().execute("");
            } else {
                showUserMsg();
            }
        }
    }

    /**
     * Fetches the user's treasure and lucky-gold totals off the UI thread, stores both in SPManage
     * and updates the gold label.
     */
    class checkUserTreasure extends AsyncTask<String, String, Boolean> {

        UserTreasureOut treasureout;

        @Override
        protected Boolean doInBackground(String... params) {
            Map<String, String> param = new HashMap<String, String>();
            // The body is the JSON of an empty map, so no parameters are sent. A null result means
            // the request returned nothing usable, and onPostExecute treats that as a network
            // error.
            treasureout = HttpCore.post(Conf.GetUrLPath(Conf.Url.HTTPURL_TOTALTREASURE_URL), JSON.toJSONString(param),
                    UserTreasureOut.class, mActivity);
            // The returned flag is always true; onPostExecute decides success only from
            // treasureout.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (null == treasureout) {
                Toast.makeText(mActivity, R.string.network_error, Toast.LENGTH_SHORT).show();
                return;
            }
            // Result "1" means success. The stored value is read back for display, so a balance of
            // 120 shows as "(120)". Any other result gives the same network-error toast as a null
            // reply.
            if ("1".equalsIgnoreCase(treasureout.result)) {
                SPManage.setUserTreasure(mActivity, treasureout.data.usertreasure);
                SPManage.setLuckyGold(mActivity, treasureout.data.luckyGold);
                menuGold.setText("(" + SPManage.getUserTreasure(mActivity) + ")");
            } else {
                Toast.makeText(mActivity, R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fetches the user's auth state by user id. On success it stores the state and redraws the
     * menu; on failure it shows a toast and leaves the menu as it was.
     */
    class checkMainAuth extends AsyncTask<String, String, Boolean> {

        MainAuthOut authout;

        @Override
        protected Boolean doInBackground(String... params) {
            Map<String, String> param = new HashMap<String, String>();
            // Sends a single-field body of the form {"userId": ...}, using the id stored in
            // SPManage.
            param.put("userId", SPManage.getUserid(mActivity));
            authout = HttpCore.post(Conf.GetUrLPath(Conf.Url.HTTPURL_MAINAUTH_URL), JSON.toJSONString(param),
                    MainAuthOut.class, mActivity);
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (null == authout) {
                Toast.makeText(mActivity, R.string.network_error, Toast.LENGTH_SHORT).show();
                return;
            }
            if ("1".equalsIgnoreCase(authout.result)) {
                // Saving the state means the next onResume finds "1" (once the state has passed)
                // and skips this request.
                SPManage.setUserAuth(mActivity, authout.data.authState);
                showUserMsg();

            } else {
                Toast.makeText(mActivity, R.string.network_error, Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Redraws the avatar, name and gold label from local data only. TRANSLATOR shows the account
     * name and stored treasure, and BIND_3P shows the third-party name and stored treasure.
     * UNBIND_3P shows the third-party name with "(0)", and CUSTOMER or any other type shows the
     * default name with "(0)".
     */
    public void showUserMsg() {
        BaseActivity.UserType userType = getUserType();
        if (getApplication().userInfoBean != null && !TextUtils.isEmpty(getApplication().userInfoBean.photo)) {//非默认头像显示
            defaultLogo.setVisibility(View.GONE);
            mUserLogo.setVisibility(View.VISIBLE);
            Utils.setAfinalBitmap(mActivity, Conf.GetUrLPath(Conf.Url.USER_LOGO_IMAGE)
                    + getApplication().userInfoBean.photo, mUserLogo, R.drawable.morenavactry, ImageView.ScaleType.FIT_XY);
        } else {//默认头像显示
            defaultLogo.setVisibility(View.VISIBLE);
            mUserLogo.setVisibility(View.GONE);
        }
        if (userType == BaseActivity.UserType.CUSTOMER) {
            nickName.setText(R.string.login_nick_name_default);
            menuGold.setText("(0" + ")");
        } else if (userType == BaseActivity.UserType.TRANSLATOR) {
            nickName.setText(SPManage.getUserName(mActivity));
            menuGold.setText("(" + SPManage.getUserTreasure(mActivity) + ")");
        } else if (userType == BaseActivity.UserType.BIND_3P) {
            nickName.setText(SPManage.getThirdName(mActivity));
            menuGold.setText("(" + SPManage.getUserTreasure(mActivity) + ")");
        } else if (userType == BaseActivity.UserType.UNBIND_3P) {
            nickName.setText(SPManage.getThirdName(mActivity));
            menuGold.setText("(0" + ")");
        } else {
            nickName.setText(R.string.login_nick_name_default);
            menuGold.setText("(0" + ")");
        }
    }

    /**
     * Maps an auth code to its label: 0 is needed, 1 passed, 2 checking, 3 failed. Any other
     * integer keeps the initial literal, and text that is not an integer makes Integer.valueOf
     * throw NumberFormatException.
     */
    public String backAuth(String auth) {
        int i = Integer.valueOf(auth);
        String backAuthString = "译员认证";
        switch (i) {
            case 0:
                backAuthString = getString(R.string.menu_auth_need);
                break;
            case 1:
                backAuthString = getString(R.string.menu_auth_pass);
                break;
            case 2:
                backAuthString = getString(R.string.menu_auth_checking);
                break;
            case 3:
                backAuthString = getString(R.string.menu_auth_fail);
                break;
        }
        return backAuthString;
    }

    /**
     * The five click routines below share one rule. TRANSLATOR and BIND_3P open the target screen
     * directly, UNBIND_3P opens RegisterBindActivity for a result, and CUSTOMER or any other type
     * opens LoginActivity for a result. Each routine passes its own request code so that
     * onActivityResult knows what to resume.
     */
    public void userTreasureClick() {
        BaseActivity.UserType userType = getUserType();
        if (userType == BaseActivity.UserType.CUSTOMER) {
            startActivityForResult(new Intent(mActivity, LoginActivity.class), TO_TREASURE);
        } else if (userType == BaseActivity.UserType.TRANSLATOR) {
            startActivity(new Intent(mActivity, TreasureActivity.class));
        } else if (userType == BaseActivity.UserType.BIND_3P) {
            startActivity(new Intent(mActivity, TreasureActivity.class));
        } else if (userType == BaseActivity.UserType.UNBIND_3P) {
            startActivityForResult(new Intent(mActivity, RegisterBindActivity.class), TO_TREASURE);
        } else {
            startActivityForResult(new Intent(mActivity, LoginActivity.class), TO_TREASURE);
        }
    }

    /**
     * Uses TO_LOGIN, so a successful login only refreshes the menu and does not then open
     * UserActivity.
     */
    public void userAccountClick() {
        BaseActivity.UserType userType = getUserType();
        if (userType == BaseActivity.UserType.CUSTOMER) {
            startActivityForResult(new Intent(mActivity, LoginActivity.class), TO_LOGIN);
        } else if (userType == BaseActivity.UserType.TRANSLATOR) {
            startActivity(new Intent(mActivity, UserActivity.class));
        } else if (userType == BaseActivity.UserType.BIND_3P) {
            startActivity(new Intent(mActivity, UserActivity.class));
        } else if (userType == BaseActivity.UserType.UNBIND_3P) {
            startActivityForResult(new Intent(mActivity, RegisterBindActivity.class), TO_LOGIN);
        } else {
            startActivityForResult(new Intent(mActivity, LoginActivity.class), TO_LOGIN);
        }
    }

    /**
     * Same routing as userAccountClick but with TO_LOGIN_MAIN. For example, a CUSTOMER taps the
     * avatar, logs in, gets RESULT_OK, and onActivityResult then opens UserActivity.
     */
    public void userClick() {
        BaseActivity.UserType userType = getUserType();
        if (userType == BaseActivity.UserType.CUSTOMER) {
            startActivityForResult(new Intent(mActivity, LoginActivity.class), TO_LOGIN_MAIN);
        } else if (userType == BaseActivity.UserType.TRANSLATOR) {
            startActivity(new Intent(mActivity, UserActivity.class));
        } else if (userType == BaseActivity.UserType.BIND_3P) {
            startActivity(new Intent(mActivity, UserActivity.class));
        } else if (userType == BaseActivity.UserType.UNBIND_3P) {
            startActivityForResult(new Intent(mActivity, RegisterBindActivity.class), TO_LOGIN_MAIN);
        } else {
            startActivityForResult(new Intent(mActivity, LoginActivity.class), TO_LOGIN_MAIN);
        }
    }

    /**
     * After a login or bind with TO_LOGIN_SCAN, onActivityResult goes on to open the scanner.
     */
    public void scanLoginClick() {
        BaseActivity.UserType userType = getUserType();
        if (userType == BaseActivity.UserType.CUSTOMER) {
            startActivityForResult(new Intent(mActivity, LoginActivity.class), TO_LOGIN_SCAN);
        } else if (userType == BaseActivity.UserType.TRANSLATOR) {
            startActivity(new Intent(mActivity, ScanActivity.class));
        } else if (userType == BaseActivity.UserType.BIND_3P) {
            startActivity(new Intent(mActivity, ScanActivity.class));
        } else if (userType == BaseActivity.UserType.UNBIND_3P) {
            startActivityForResult(new Intent(mActivity, RegisterBindActivity.class), TO_LOGIN_SCAN);
        } else {
            startActivityForResult(new Intent(mActivity, LoginActivity.class), TO_LOGIN_SCAN);
        }
    }

    /**
     * After a login or bind with TO_MSG, onActivityResult goes on to open the message screen.
     */
    public void myMsgClick() {
        BaseActivity.UserType userType = getUserType();
        if (userType == BaseActivity.UserType.CUSTOMER) {
            startActivityForResult(new Intent(mActivity, LoginActivity.class), TO_MSG);
        } else if (userType == BaseActivity.UserType.TRANSLATOR) {
            startActivity(new Intent(mActivity, PersonMsgActivity.class));
        } else if (userType == BaseActivity.UserType.BIND_3P) {
            startActivity(new Intent(mActivity, PersonMsgActivity.class));
        } else if (userType == BaseActivity.UserType.UNBIND_3P) {
            startActivityForResult(new Intent(mActivity, RegisterBindActivity.class), TO_MSG);
        } else {
            startActivityForResult(new Intent(mActivity, LoginActivity.class), TO_MSG);
        }
    }

    /**
     * A single listener serves every menu item and dispatches on view id. Ids that match no case
     * are ignored.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        public void onClick(View v) {
            switch (v.getId()) {
                //个人账号
                case R.id.menu_nickName: {
                    // Tapping the name or the placeholder logo goes through the account path
                    // (TO_LOGIN). Tapping the remote avatar goes through userClick
                    // (TO_LOGIN_MAIN), which opens UserActivity once login completes.
                    userAccountClick();
                    break;
                }
                case R.id.menu_default_logo: {
                    userAccountClick();
                    break;
                }
                case R.id.menu_logo: {
                    userClick();
                    break;
                }
                case R.id.rrly_menu_mygold: {
                    userTreasureClick();
                    break;
                }

                case R.id.my_menu_mymsg: {
                    myMsgClick();
                    break;
                }

                case R.id.my_menu_friends: {
                    String shareUrl = Conf.Url.PRODUCT_URL;
                    String shareInfo = mActivity.getString(R.string.shareInfo);
                    // Passes this fragment's handler so that the share outcome comes back as a
                    // message handled below.
                    Utils.showShare(mActivity, true, null, shareInfo, shareUrl, handler, null);
                    break;
                }

                case R.id.my_menu_feedback: {
                    startActivity(new Intent(mActivity, FeedBackWebViewActivity.class));
                    break;
                }

                case R.id.my_menu_settings: {
                    startActivity(new Intent(mActivity, SettingActivity.class));
                    break;
                }
                case R.id.rrly_menu_words_info: {
                    // Clears the first-use flag and drops the right-hand notice icon before
                    // opening the page, so the icon stays gone on later inflations too.
                    SPManage.setIsFirst(mActivity, false);
                    Drawable drawableLeft = getResources().getDrawable(R.drawable.ico3);
                    drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                    ((TextView) view.findViewById(R.id.my_menu_words_info)).setCompoundDrawables(
                            drawableLeft, null, null, null);
                    startActivity(new Intent(mActivity, WordWebViewActivity.class));
                    break;
                }
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored. On success, the codes that need a follow-up
        // open their screen, and every code then redraws the menu because the user type may have
        // changed.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case TO_LOGIN_MAIN: {
                    startActivity(new Intent(mActivity, UserActivity.class));
                    break;
                }
                case TO_LOGIN_SCAN: {
                    startActivity(new Intent(mActivity, ScanActivity.class));
                    break;
                }
                case TO_MSG: {
                    startActivity(new Intent(mActivity, PersonMsgActivity.class));
                    break;
                }
            }
            showUserMsg();
        }
    }

    /**
     * Receives share outcomes from Utils.showShare. It first dismisses any progress dialog, for
     * every message, including unknown ones.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DialogUtils.dismiss();

            switch (msg.what) {

                // share finished
                case Utils.SHARE_COMPLETE: {
                    // A null response counts as success. Otherwise "ret" 0 means success and any
                    // other value means failure. A response that is not valid JSON, or has no
                    // "ret", only prints a stack trace and shows no toast.
                    String respon = msg.getData().getString("response");
                    if (respon != null) {
                        JSONObject json;
                        try {
                            json = new JSONObject(respon);
                            int ret = json.getInt("ret");
                            if (ret == 0) {
                                showToastShort(R.string.share_completed);
                            } else {
                                showToastShort(R.string.share_failed);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        showToastShort(R.string.share_completed);
                    }
                    break;
                }
                // share failed
                case Utils.SHARE_ERROR: {
                    showToastShort(R.string.share_failed);
                    break;
                }
                // share canceled
                case Utils.SHARE_CANCEL: {
                    showToastShort(R.string.share_canceled);
                    break;
                }
                default:
                    break;
            }
        }
    };
}
