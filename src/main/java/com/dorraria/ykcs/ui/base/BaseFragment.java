/*
 * Fragment base that inflates the subclass layout, binds it with ButterKnife and keeps the
 * Unbinder until onDestroy; its login helpers read the same shared application user field as
 * BaseActivity.
 */
package com.dorraria.ykcs.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorraria.ykcs.MApplication;
import com.dorraria.ykcs.model.UserBean;

public abstract class BaseFragment extends Fragment {
    Unbinder unbinder;
    public String TAG="";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated with a null root, so the layout's own root layout params are not applied
        // against a parent.
        View view = inflater.inflate(getContentViewId(),null);
        unbinder = ButterKnife.bind(this,view);
        return view;
    }

    public abstract int getContentViewId();

    public void gotoActivity(Class cls){
        Intent intent = new Intent();
        intent.setClass(getContext(), cls);
        // getContext() is null once the fragment is detached, so call this only while it is
        // attached.
        getContext().startActivity(intent);
    }

    public boolean hasLogin(){
        return MApplication.mApplication.mVideoUserBean != null;
    }

    public UserBean getUser(){
        return MApplication.mApplication.mVideoUserBean;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unbinder.unbind();
    }
}
