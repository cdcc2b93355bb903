/*
 * Collects hot-word search criteria and returns them to the screen that started it for a result.
 * Two buttons open single-choice language dialogs built from application.languageList. Each choice
 * sets the button text, saves the name via SPManage and keeps the matching id in srcId or tarId.
 * The search button packs the typed word and both ids into an intent, sets RESULT_OK and finishes.
 * Leaving by back or the title-bar button finishes without setting a result.
 */
package com.dorraria.ykcs.activity.word;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.activity.BaseActivity;
import com.dorraria.ykcs.http.apibean.TypeBean;
import com.dorraria.ykcs.sharedpreferences.SPManage;

/**热词搜索条件页面**/

public class WordSearchActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton mBtnBack;
    private Button mlanauageSrc;
    private Button mlanauageTar;
    private EditText mEtWord;
    private Button mBtnsearch;
    private String[] languageList;
    /**
     * Stays empty until a language is picked, so a search without a choice sends "" for that
     * language.
     */
    private String srcId = "";
    private String tarId = "";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wordsearch);

        mBtnBack=(ImageButton)findViewById(R.id.titlebar_left_btn);
        TextView mTitle=(TextView)findViewById(R.id.titlebar_title_tv);
        mlanauageSrc=(Button)findViewById(R.id.lanauage_src);
        mlanauageTar=(Button)findViewById(R.id.lanauage_tar);
        mEtWord=(EditText)findViewById(R.id.wa_word);
        mBtnsearch=(Button)findViewById(R.id.search);

        mTitle.setText(R.string.wa_search);

        mBtnBack.setOnClickListener(this);
        mlanauageSrc.setOnClickListener(this);
        mlanauageTar.setOnClickListener(this);
        mBtnsearch.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // No result is set here, so the caller gets the platform default RESULT_CANCELED and no
        // criteria.
        finish();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.titlebar_left_btn:
                finish();
                break;

            case R.id.lanauage_src:
                if(application.languageList!=null){
                    // Filled once from the language names and shared by both dialogs.
                    if(languageList==null){
                        languageList=new String[application.languageList.size()];
                        for(int i=0;i<languageList.length;i++){
                            languageList[i]=application.languageList.get(i).getDicTtemName();
                        }
                    }
                    AlertDialog.Builder lanbuilder=new AlertDialog.Builder(this);
                    lanbuilder.setTitle(R.string.ck_yz);
                    // The dialog always opens with the first language checked, whatever the button
                    // currently shows.
                    lanbuilder.setSingleChoiceItems(languageList, 0, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mlanauageSrc.setText(languageList[which]);
                            SPManage.setLanauageSrc(WordSearchActivity.this, languageList[which]);
                            // The id comes from the first entry whose name equals the chosen one
                            // exactly.
                            for (TypeBean lan : application.languageList) {
                                if(lan.getDicTtemName().equals(languageList[which])){
                                    srcId=lan.getId();
                                    break;
                                }
                            }
                            dialog.dismiss();
                        }
                    });
                    lanbuilder.create().show();
                }
                break;
            case R.id.lanauage_tar:
                // Mirrors the source dialog, but for the target button, SPManage's target setting
                // and tarId.
                if(application.languageList!=null){
                    if(languageList==null){
                        languageList=new String[application.languageList.size()];
                        for(int i=0;i<languageList.length;i++){
                            languageList[i]=application.languageList.get(i).getDicTtemName();
                        }
                    }
                    AlertDialog.Builder builder=new AlertDialog.Builder(this);
                    builder.setTitle(R.string.ck_yz);
                    builder.setSingleChoiceItems(languageList, 0, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mlanauageTar.setText(languageList[which]);
                            SPManage.setLanauageTar(WordSearchActivity.this, languageList[which]);
                            for (TypeBean lan : application.languageList) {
                                if(lan.getDicTtemName().equals(languageList[which])){
                                    tarId=lan.getId();
                                    break;
                                }
                            }
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
                break;
            case R.id.search:
                Intent intent=new Intent();
                // The word is passed as typed, possibly empty. The caller reads the extras word,
                // srclan and targetlan.
                intent.putExtra("word",mEtWord.getText().toString());
                intent.putExtra("srclan",srcId);
                intent.putExtra("targetlan",tarId);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
