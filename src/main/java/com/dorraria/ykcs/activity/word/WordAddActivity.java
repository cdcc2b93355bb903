/*
 * Form for submitting a new word with a description and a source and target language. The saved
 * language names come from SPManage and are shown on two buttons, then mapped to ids through
 * application.languageList and stored in wordBean. The picker dialogs update the button text, the
 * saved preference and the id together. On confirm, both text fields must be non-empty, and then
 * getUserType decides whether AddWordTask posts the bean right away or a login or bind screen
 * opens first. A RESULT_OK from that screen triggers the post. A successful post opens
 * WordListActivity and finishes this screen.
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
import com.dorraria.ykcs.activity.LoginActivity;
import com.dorraria.ykcs.activity.RegisterBindActivity;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.http.apibean.BaseOut;
import com.dorraria.ykcs.http.apibean.TypeBean;
import com.dorraria.ykcs.http.apibean.WordInfoBean;
import com.dorraria.ykcs.sharedpreferences.SPManage;

public class WordAddActivity extends BaseActivity implements View.OnClickListener {
    private EditText  mEtWord;
    private EditText  mEtDes;
    private TextView  mTVTitle;
    private Button    mlanauageSrc;
    private Button    mlanauageTar;
    private ImageButton mBtnAdd;
    private ImageButton mBtnBack;
    /**
     * Language names, built the first time either picker opens and then shared by both pickers.
     * Index i matches position i of application.languageList at the moment the array was built.
     */
    private String languageList[];
    /**
     * Request body that AddWordTask serializes with fastjson. srclan and targetlan hold language
     * ids, and word and des are read from the fields on each confirm.
     */
    private WordInfoBean wordBean = new WordInfoBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wordadd);

        mBtnBack = (ImageButton) findViewById(R.id.titlebar_left_btn);
        mBtnBack.setOnClickListener(this);

        mTVTitle = (TextView) findViewById(R.id.titlebar_title_tv);
        mTVTitle.setText(R.string.wa_title);

        mBtnAdd = (ImageButton) findViewById(R.id.titlebar_right_btn);
        mBtnAdd.setVisibility(View.VISIBLE);
        mBtnAdd.setBackgroundResource(R.drawable.conform);
        mBtnAdd.setOnClickListener(this);

        mEtWord = (EditText) findViewById(R.id.wordadd_word);
        mEtDes = (EditText) findViewById(R.id.wordadd_word_des);

        mlanauageSrc = (Button) findViewById(R.id.wordadd_lanauage_src);
        mlanauageTar = (Button) findViewById(R.id.wordadd_lanauage_tar);
        mlanauageSrc.setOnClickListener(this);
        mlanauageTar.setOnClickListener(this);
        
        // The saved names are shown on the buttons and also used below to look up the matching
        // language ids.
        String lanauageSrcText =SPManage.getLanauageSrc(this);
        mlanauageSrc.setText(lanauageSrcText);
        
        String mlanauageTarText=SPManage.getLanauageTar(this);
        mlanauageTar.setText(mlanauageTarText);

        //默认语言
        int i = 0;
        // Matches each entry by display name. An entry equal to the source name sets srclan,
        // otherwise one equal to the target name sets targetlan, so when both names are the same
        // only srclan is set. i counts the matches, and the break is only reached on an entry that
        // matches neither name. If the list is null or a name is not found, that id keeps whatever
        // value WordInfoBean starts with.
        if (application.languageList != null) {
        for (TypeBean lan : application.languageList) 
        {
            if (lan.getDicTtemName().equals(lanauageSrcText)) 
            {
                wordBean.srclan = lan.getId();
                i++;
                continue;
            }
            else if (lan.getDicTtemName().equals(mlanauageTarText))
            {
                wordBean.targetlan = lan.getId();
                i++;
                continue;
            }
            if (i == 2)
            {
                break;
            }
        }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        backLogic();
    }

    /**
     * Always opens WordListActivity before finishing, so leaving this screen lands on the list.
     */
    public void backLogic() {
        Intent intent = new Intent(this, WordListActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_left_btn:
                backLogic();
                break;
            case R.id.titlebar_right_btn:
                // The fields are copied into the bean on every confirm, so edits made after a
                // failed attempt are included. The word is checked before the description, so only
                // the first missing field's message is shown.
                wordBean.word =mEtWord.getText().toString();
                wordBean.des=mEtDes.getText().toString();
                
                if (TextUtils.isEmpty(wordBean.word))
                {
                    showToastShort(R.string.add_word);
                    break;
                }
                if (TextUtils.isEmpty(wordBean.des))
                {
                    showToastShort(R.string.add_worddes);
                    break;
                }
                
                // CUSTOMER opens login for result TO_LOGIN, and UNBIND_3P opens
                // RegisterBindActivity for result TO_REGSTERBIND. TRANSLATOR and BIND_3P post
                // immediately. Any other user type does nothing.
                BaseActivity.UserType useType = getUserType();

                if (useType == BaseActivity.UserType.CUSTOMER) 
                {
                    startActivityForResult(new Intent(this, LoginActivity.class), TO_LOGIN);
                } 
                else if (useType == BaseActivity.UserType.TRANSLATOR) 
                {
                    (new AddWordTask()).execute("");
                }
                else if (useType == BaseActivity.UserType.UNBIND_3P) {
                    startActivityForResult(new Intent(this, RegisterBindActivity.class), TO_REGSTERBIND);
                } else if (useType == BaseActivity.UserType.BIND_3P) 
                {
                    (new AddWordTask()).execute("");
                }
                break;

            case R.id.wordadd_lanauage_src:
                // The picker opens only once application.languageList is loaded. Before that, the
                // click is ignored.
                if (application.languageList != null) {
                    if (languageList == null) 
                    {
                        languageList = new String[application.languageList.size()];
                        for (int i = 0; i < languageList.length; i++) 
                        {
                            languageList[i] = application.languageList.get(i).getDicTtemName();
                        }
                    }
                    // Preselects the entry whose name equals the button text, ignoring case. For
                    // example, if the text matches no entry, item 0 is checked.
                    int checkedSrcItem = 0; 
                    for (int i = 0; i < languageList.length; i++) 
                    {
                        if (mlanauageSrc.getText().toString().equalsIgnoreCase(languageList[i])) 
                        {
                            checkedSrcItem = i;
                            break;
                        }
                    }

                AlertDialog.Builder lanbuilder = new AlertDialog.Builder(this);
                lanbuilder.setTitle(R.string.ck_yz);
                lanbuilder.setSingleChoiceItems(languageList, checkedSrcItem, new DialogInterface.OnClickListener() {

                    // Updates the button, the saved preference and srclan together. The id is
                    // found by an exact name match against the same list the array was built from.
                    public void onClick(DialogInterface dialog, int which) {
                        mlanauageSrc.setText(languageList[which]);
                        SPManage.setLanauageSrc(
                                WordAddActivity.this,
                                languageList[which]);
                        
                        for (TypeBean lan : application.languageList) 
                        {
                            if (lan.getDicTtemName().equals(languageList[which])) 
                            {
                                wordBean.srclan = lan.getId();
                                break;
                            }
                        }

                        dialog.dismiss();

                    }
                });
                AlertDialog d = lanbuilder.create();
                d.show();
                }
                break;
               
            // Same flow as the source picker, but it writes the target button, the target
            // preference and targetlan.
            case R.id.wordadd_lanauage_tar:
                if (application.languageList != null) {
                    if (languageList == null) 
                    {
                        languageList = new String[application.languageList.size()];
                        for (int i = 0; i < languageList.length; i++) 
                        {
                            languageList[i] = application.languageList.get(i).getDicTtemName();
                        }
                    }
                    int checkedTarItem = 0; 
                    for (int i = 0; i < languageList.length; i++) 
                    {
                        if (mlanauageTar.getText().toString().equalsIgnoreCase(languageList[i])) 
                        {
                            checkedTarItem = i;
                            break;
                        }
                    }

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.ck_yz);
                builder.setSingleChoiceItems(languageList, checkedTarItem, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        mlanauageTar.setText(languageList[which]);
                        SPManage.setLanauageTar(
                                WordAddActivity.this,
                                languageList[which]);
                        
                        for (TypeBean lan : application.languageList) 
                        {
                            if (lan.getDicTtemName().equals(languageList[which])) 
                            {
                                wordBean.targetlan = lan.getId();
                                break;
                            }
                        }

                        dialog.dismiss();
                    }
                });
                AlertDialog dtar = builder.create();
                dtar.show();
                }
                break;
            default:
                break;
        }
        
    }
    
    /**
     * doInBackground stores the response in out on a worker thread, and onPostExecute reads it
     * afterwards on the UI thread. The Boolean result is always true, so the outcome is judged
     * from out alone: null gives a network error message, "1" means success, "0" gives the failure
     * message, and any other value shows nothing.
     */
    class AddWordTask extends AsyncTask<String, String, Boolean> {
        BaseOut out;
        @Override
        protected Boolean doInBackground(String... params) {

            out = HttpCore.post(Conf.GetUrLPath(Conf.Url.HTTPURL_ADD_URL), JSON.toJSONString(wordBean),
                    BaseOut.class, WordAddActivity.this);

            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (out == null) {
                showToastShort(R.string.network_error);
            } else if ("1".equalsIgnoreCase(out.result)) {
                showToastShort(R.string.add_data);
                startActivity(new Intent(WordAddActivity.this, WordListActivity.class));
                WordAddActivity.this.finish();
            } else if ("0".equalsIgnoreCase(out.result)) {
                showToastShort(R.string.add_data_error);
            }
        }

    }
    /**
     * Any request code that returns RESULT_OK starts the post, using the bean as it was filled
     * when the user confirmed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){
            (new AddWordTask()).execute("");
        }
    }
}
