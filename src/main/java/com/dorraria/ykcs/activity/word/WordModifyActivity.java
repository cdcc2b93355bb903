/*
 * Lets the user edit an existing hot word. onCreate fills a WordInfoBean and the form from the
 * launching intent's extras, mapping the incoming language ids to display names through
 * application.languageList. The two language buttons open single-choice dialogs that write the
 * picked name to the button and to SPManage, and store the matching id in the same bean. The
 * confirm button copies the text fields into the bean, checks that both are non-empty and hands
 * the bean to SaveTask, which posts it as JSON off the UI thread. Both exit paths and a successful
 * save reopen WordListActivity and finish this screen.
 */
package com.dorraria.ykcs.activity.word;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.activity.BaseActivity;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.http.apibean.BaseOut;
import com.dorraria.ykcs.http.apibean.TypeBean;
import com.dorraria.ykcs.http.apibean.WordInfoBean;
import com.dorraria.ykcs.sharedpreferences.SPManage;

/**热词修改页面**/

public class WordModifyActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton mBtnBack;
    private ImageButton mBtnModfiy;
    private Button mlanauageSrc;
    private Button mlanauageTar;

    private EditText mEtWord;
    private EditText mEtDes;

    private String[] languageList;
    /**
     * The onCreate code, the dialogs and SaveTask all share this one object. It is serialized
     * whole, so every field set here, including the word id from the intent, goes into the edit
     * request.
     */
    private WordInfoBean bean=new WordInfoBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wordmodify);

        mBtnBack=(ImageButton)findViewById(R.id.titlebar_left_btn);
        mBtnBack.setOnClickListener(this);
        TextView mTitle=(TextView)findViewById(R.id.titlebar_title_tv);
        mTitle.setText(R.string.wa_modify);
        mBtnModfiy=(ImageButton)findViewById(R.id.titlebar_right_btn);
        mBtnModfiy.setVisibility(View.VISIBLE);
        mBtnModfiy.setBackgroundResource(R.drawable.conform);
        mBtnModfiy.setOnClickListener(this);
        mlanauageSrc=(Button)findViewById(R.id.lanauage_src_modify);
        mlanauageTar=(Button)findViewById(R.id.lanauage_tar_modify);
        mEtWord=(EditText)findViewById(R.id.wordmodify_word);
        mEtDes=(EditText)findViewById(R.id.wordmodify_des);


        mlanauageSrc.setOnClickListener(this);
        mlanauageTar.setOnClickListener(this);


        Intent word=getIntent();
        bean.wordId=word.getStringExtra("wordid");
        bean.word=word.getStringExtra("word");
        bean.des=word.getStringExtra("des");
        if(application.languageList!=null){
            // Counts how many of the two language ids have matched so far.
            int count=0;
            for (TypeBean lan : application.languageList) {
                // If one language's id equals both srcLan and tarLan, only the source side is
                // filled, because the target test sits in the else branch. If no entry matches,
                // the button keeps its layout text and that bean field stays unset.
                if(lan.getId().equals(word.getStringExtra("srcLan"))){
                    mlanauageSrc.setText(lan.getDicTtemName());
                    bean.srclan=lan.getId();
                    count++;
                }else if(lan.getId().equals(word.getStringExtra("tarLan"))){
                    mlanauageTar.setText(lan.getDicTtemName());
                    bean.targetlan=lan.getId();
                    count++;
                }else{
                    // The loop stops early only on an entry that matches neither id after both
                    // have matched. Otherwise it runs to the end of the list.
                    if(count==2){
                        break;
                    }

                }
            }
        }
        mEtWord.setText(bean.word);
        mEtDes.setText(bean.des);

    }

    @Override
    public void onBackPressed() {
        backLogic();

    }

    /**
     * Opens a new WordListActivity instead of simply returning, then finishes so this screen is
     * not left in the back stack.
     */
    public void backLogic() {
        Intent intent = new Intent(WordModifyActivity.this,WordListActivity.class);
        startActivity(intent);
        finish();
    }
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.titlebar_left_btn:
                backLogic();
                break;
            case R.id.titlebar_right_btn:
                    // The bean is updated before validation, so a rejected attempt still leaves
                    // the typed text in it.
                    bean.word=mEtWord.getText().toString();
                    bean.des=mEtDes.getText().toString();
                // The word is checked before the description, so at most one toast shows per tap.
                if (TextUtils.isEmpty(bean.word)) {
                    showToastShort(R.string.add_word);
                } else if (TextUtils.isEmpty(bean.des)) {
                    showToastShort(R.string.add_worddes);
                } else {
                    // doInBackground does not read this parameter.
                    new SaveTask().execute("");
                }
                break;

            case R.id.lanauage_src_modify:
                if(application.languageList != null){
                    // Built once from the display names and reused by both language dialogs. Later
                    // changes to application.languageList are not picked up.
                    if(languageList == null){
                        languageList = new String[application.languageList.size()];
                        for(int i = 0; i < languageList.length; i++){
                            languageList[i] = application.languageList.get(i).getDicTtemName();
                        }
                    }
                    int checkedSrcItem = 0;//默认选中源语言
                    // Preselects the entry whose name matches the button text, ignoring case. If
                    // none matches, for example when onCreate found no id, index 0 stays checked.
                    for(int i = 0; i < languageList.length; i++){
                        if(mlanauageSrc.getText().toString().equalsIgnoreCase(languageList[i])){
                            checkedSrcItem = i;
                            break;
                        }
                    }
                    AlertDialog.Builder lanbuilder=new AlertDialog.Builder(this);
                    lanbuilder.setTitle(R.string.ck_yz);
                    lanbuilder.setSingleChoiceItems(languageList, checkedSrcItem, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mlanauageSrc.setText(languageList[which]);
                            SPManage.setLanauageSrc(WordModifyActivity.this, languageList[which]);
                            // Maps the chosen name back to an id with an exact, case-sensitive
                            // comparison. If two languages share a name, the first one's id is
                            // used.
                            for (TypeBean lan : application.languageList) {
                                if(lan.getDicTtemName().equals(languageList[which])){
                                    bean.srclan=lan.getId();
                                    break;
                                }
                            }
                            dialog.dismiss();
                        }
                    });
                    lanbuilder.create().show();
                }
                break;
            case R.id.lanauage_tar_modify:
                // Same flow as the source dialog, but it writes the target button, SPManage's
                // target setting and bean.targetlan.
                if(application.languageList!=null) {
                    if (languageList == null) {
                        languageList = new String[application.languageList.size()];
                        for (int i = 0; i < languageList.length; i++) {
                            languageList[i] = application.languageList.get(i).getDicTtemName();
                        }
                    }
                    int checkedTarItem = 0;//默认选中目标语言
                    for (int i = 0; i < languageList.length; i++) {
                        if (mlanauageTar.getText().toString().equalsIgnoreCase(languageList[i])) {
                            checkedTarItem = i;
                            break;
                        }
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.ck_yz);
                    builder.setSingleChoiceItems(languageList, checkedTarItem, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mlanauageTar.setText(languageList[which]);
                            SPManage.setLanauageTar(WordModifyActivity.this, languageList[which]);
                            for (TypeBean lan : application.languageList) {
                                if(lan.getDicTtemName().equals(languageList[which])){
                                    bean.targetlan=lan.getId();
                                    break;
                                }
                            }
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
                break;
        }
    }

    /**
     * Runs the edit request. doInBackground only performs the blocking post and keeps the reply in
     * out, and onPostExecute reads out on the UI thread.
     */
    class SaveTask extends AsyncTask<String, String, String> {

        BaseOut out;

        @Override
        protected String doInBackground(String... params) {
            // The code treats a null reply as a network failure.
            out = HttpCore.post(Conf.GetUrLPath(Conf.Url.HTTPURL_EDIT_URL), JSON.toJSONString(bean), BaseOut.class, WordModifyActivity.this);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            if (out == null) {
                WordModifyActivity.this.showToastShort(R.string.network_error);
            } else {
                // "1" means saved and leads back to the list. "0" only shows a toast and keeps the
                // form open. Any other result value shows nothing.
                if ("1".equalsIgnoreCase(out.result)) {
                    WordModifyActivity.this.showToastShort(R.string.modifycomplete);
                    Intent intent = new Intent(WordModifyActivity.this, WordListActivity.class);
                    startActivity(intent);
                    finish();
                } else if ("0".equalsIgnoreCase(out.result)) {
                    WordModifyActivity.this.showToastShort(R.string.update_complete);
                }
            }
        }
    }
}
