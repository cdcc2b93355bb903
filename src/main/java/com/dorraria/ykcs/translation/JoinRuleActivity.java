/*
 * Shows a static rules page. It only sets the layout, records the class name and sets the action
 * bar title, with no logic of its own.
 */
package com.dorraria.ykcs.translation;

import android.os.Bundle;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.baseelement.BaseActivity;

/**
 * 加入翻译小白的规则
 */
public class JoinRuleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.join_rule_activity);
        ClassName = "JoinRuleActivity";
        restoreActionBar(R.string.join_rule);
    }
}
