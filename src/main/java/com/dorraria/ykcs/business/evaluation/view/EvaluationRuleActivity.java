/*
 * Web page screen built on CommonWebActivity. Once page script can reach beginTest, it opens the
 * level select screen with this activity's bundle.
 */
package com.dorraria.ykcs.business.evaluation.view;

import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.dorraria.ykcs.common.ui.CommonWebActivity;

public class EvaluationRuleActivity extends CommonWebActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @JavascriptInterface
    public void beginTest(){
        goActivity(EvaluationLevelSelectActivity.class,getBundle(),true);

    }
}
