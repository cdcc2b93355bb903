/*
 * Two-tab screen that switches between the reading-translation list and the help-translation list
 * in R.id.container by hiding one fragment and showing or adding the other. On a fresh start only
 * MyReadTransFragment is added; MyHelpTransFragment is created but is first added when its tab is
 * tapped. After the activity is recreated both are found again by tag, and the help fragment is
 * made anew if it had never been added. Each tab click also swaps the tab strip's background and
 * the colors of the two labels.
 */
package com.dorraria.ykcs.user;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.baseelement.BaseActivity;
import com.dorraria.ykcs.baseelement.BaseFragment;
import com.dorraria.ykcs.widget.RippleView;

/**
 * 我的翻译 Activity
 */
public class MyTranslationActivity extends BaseActivity implements View.OnClickListener {
    MyReadTransFragment myReadTransFragment;
    MyHelpTransFragment myHelpTransFragment;
    BaseFragment mCurrentFragment;

    private RelativeLayout rl_tab;
    private TextView tv_sentence_trans;
    private RippleView rv_sentence_trans;
    private TextView tv_help_trans;
    private RippleView rv_help_trans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_translation_activity);
        ClassName = "MyTranslationActivity";
        PageName = "我的翻译";
        // A null bundle means a first start; otherwise the fragment manager has already restored
        // the added fragments, and adding them again would put duplicates in the container.
        if (savedInstanceState == null) {
            myReadTransFragment = MyReadTransFragment.newInstance();
            myHelpTransFragment = MyHelpTransFragment.newInstance();

            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, myReadTransFragment, MyReadTransFragment.TAG)
                    .commit();
            mCurrentFragment = myReadTransFragment;
        } else {
            myReadTransFragment = (MyReadTransFragment) getSupportFragmentManager().findFragmentByTag(MyReadTransFragment.TAG);
            // This literal must match the tag used when the help fragment is added in onClick, or
            // the lookup finds nothing.
            myHelpTransFragment = (MyHelpTransFragment) getSupportFragmentManager().findFragmentByTag("com.dorraria.ykcs.user.MyHelpTransFragment");

            FragmentTransaction restoreTransaction = getSupportFragmentManager().beginTransaction().show(myReadTransFragment);
            // Null means the help tab was never opened before recreation, so a new instance is
            // kept ready to be added on its first click.
            if (myHelpTransFragment == null) {
                myHelpTransFragment = MyHelpTransFragment.newInstance();
            } else {
                restoreTransaction.hide(myHelpTransFragment);
            }
            restoreTransaction.commit();
        }
        initView();
    }

    private void initView() {
        findViewById(R.id.img_back).setOnClickListener(this);
        rl_tab = (RelativeLayout) findViewById(R.id.rl_tab);
        rv_sentence_trans = (RippleView) findViewById(R.id.rv_sentence_trans);
        rv_help_trans = (RippleView) findViewById(R.id.rv_help_trans);
        tv_sentence_trans = (TextView) findViewById(R.id.tv_sentence_trans);
        tv_help_trans = (TextView) findViewById(R.id.tv_help_trans);

        rv_sentence_trans = (RippleView) findViewById(R.id.rv_sentence_trans);
        rv_sentence_trans.setOnClickListener(this);
        rv_help_trans = (RippleView) findViewById(R.id.rv_help_trans);
        rv_help_trans.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.rv_sentence_trans:
                FragmentTransaction sentenceTransaction = getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                // isAdded separates the first visit, which needs add with the tag, from later
                // ones, which only need show.
                if (!myReadTransFragment.isAdded()) {
                    sentenceTransaction.hide(myHelpTransFragment)
                            .add(R.id.container, myReadTransFragment, MyReadTransFragment.TAG)
                            .commit();
                } else {
                    sentenceTransaction.hide(myHelpTransFragment).show(myReadTransFragment).commit();
                }

                // The left background and color_f mark the reading tab as selected; the help label
                // gets color_0.
                rl_tab.setBackgroundResource(R.drawable.bg_tab_left);
                tv_sentence_trans.setTextColor(getResources().getColor(R.color.color_f));
                tv_help_trans.setTextColor(getResources().getColor(R.color.color_0));
                break;
            case R.id.rv_help_trans:
                FragmentTransaction helpTransaction = getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                // Same add-or-show choice for the help fragment, using the tag string that
                // onCreate searches for on restore.
                if (!myHelpTransFragment.isAdded()) {
                    helpTransaction.hide(myReadTransFragment)
                            .add(R.id.container, myHelpTransFragment, "com.dorraria.ykcs.user.MyHelpTransFragment")
                            .commit();
                } else {
                    helpTransaction.hide(myReadTransFragment).show(myHelpTransFragment).commit();
                }

                // The right background and color_f now mark the help tab, and the reading label
                // goes back to color_0.
                rl_tab.setBackgroundResource(R.drawable.bg_tab_right);
                tv_sentence_trans.setTextColor(getResources().getColor(R.color.color_0));
                tv_help_trans.setTextColor(getResources().getColor(R.color.color_f));
                break;
            default:
                break;
        }
    }

}
