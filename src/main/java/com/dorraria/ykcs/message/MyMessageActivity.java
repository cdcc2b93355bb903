/*
 * Screen with two swipeable tabs, system messages first and messages mentioning the user second.
 * Both are fragments held by a TitleViewPagerAdapter that is linked to a TabLayout.
 */
package com.dorraria.ykcs.message;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.adapter.TitleViewPagerAdapter;
import com.dorraria.ykcs.baseelement.BaseActivity;
import com.dorraria.ykcs.baseelement.BaseFragment;

import java.util.ArrayList;

public class MyMessageActivity extends BaseActivity {
    public static final String TAG = "com.dorraria.ykcs.message.MyMessageActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mymessageactivity);
        ClassName ="MyMessageActivity";
        restoreActionBar(R.string.my_message);
        initView();
    }

    private void initView() {
        ViewPager nViewPager = (ViewPager)findViewById(R.id.vp_mymessageactivity);
        ArrayList<BaseFragment> list = new ArrayList<BaseFragment>();

        SystemMessageFragment nSystemMessageFragment = new SystemMessageFragment();
        // Each fragment's Title is set before it is handed to the adapter, and the order of the
        // list fixes the order of the tabs.
        nSystemMessageFragment.Title=getString(R.string.systemmessage);

        AtMeMessageFragment nAtMeMessageFragment = new AtMeMessageFragment();
        nAtMeMessageFragment.Title="@我的";

        list.add(nSystemMessageFragment);
        list.add(nAtMeMessageFragment);

        TitleViewPagerAdapter nViewpagerAdapter = new TitleViewPagerAdapter(getSupportFragmentManager(), list);
        nViewPager.setAdapter(nViewpagerAdapter);

        TabLayout tabLayout=(TabLayout) findViewById(R.id.tabs);

        // setupWithViewPager builds the tabs from the adapter's page titles and keeps tab
        // selection and page selection in step.
        tabLayout.setupWithViewPager(nViewPager);
        tabLayout.setTabsFromPagerAdapter(nViewpagerAdapter);
    }
}
