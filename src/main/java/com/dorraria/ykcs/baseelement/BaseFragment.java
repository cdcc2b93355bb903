package com.dorraria.ykcs.baseelement;

import android.support.v4.app.Fragment;

import com.dorraria.ykcs.MApplication;

/**
 * 页面 Fragment 的基类
 */
public class BaseFragment extends Fragment {
    /** The fragment's tab label where a TitleViewPagerAdapter shows it. */
    public String Title;

    /** Whether a user is signed in. */
    public boolean getUserStatus() {
        return MApplication.mApplication.mUserBean != null;
    }
}
