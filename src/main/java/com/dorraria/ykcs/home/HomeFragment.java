/*
 * Home tab fragment. newInstance gives it its title, and onCreateView inflates its layout. login
 * signs in to the chat service and, on success, loads the local groups and conversations into
 * memory, logging each callback.
 */
package com.dorraria.ykcs.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.baseelement.BaseFragment;

public class HomeFragment extends BaseFragment {
    public static final String TAG = HomeFragment.class.getName();

    /**
     * The factory sets Title directly; BaseFragment holds the field.
     */
    public static final HomeFragment newInstance() {
        HomeFragment hf = new HomeFragment();
        hf.Title = "推荐";
        return hf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.home_fragment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void login() {
        EMChatManager.getInstance().login("u1","PASSWORD_PLACEHOLDER",new EMCallBack() {
            @Override
            public void onSuccess() {
                // Groups and conversations are loaded only after a successful sign-in, so they
                // belong to that account.
                EMChatManager.getInstance().loadAllLocalGroups();
                EMChatManager.getInstance().loadAllConversations();
                Log.i("Tag", "登陆成功");
            }

            @Override
            public void onError(int i, String s) {
                // Failures are only logged, with the code and message unused.
                Log.i("Tag", "登陆失败");
            }

            @Override
            public void onProgress(int i, String s) {
                Log.i("Tag", "login   onProgress");
            }
        });
    }
}
