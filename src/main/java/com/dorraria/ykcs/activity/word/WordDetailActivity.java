/*
 * Displays one word entry from the intent extras word, des, srcLan and tarLan. The two language
 * ids are turned into display names through application.languageList. Both the title bar back
 * button and the back key simply finish the activity.
 */
package com.dorraria.ykcs.activity.word;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.activity.BaseActivity;
import com.dorraria.ykcs.http.apibean.TypeBean;

public class WordDetailActivity extends BaseActivity {
    private ImageButton mBtnBack;
    private TextView mTitle;
	private String mWord;
	private String mDes;
	/**
	 * Both names default to empty, so an id that is not found in the list shows as blank text.
	 */
	private String mSrcLan="";
	private String mTarLan="";
	private TextView mTvWord;
	private TextView mTvDes;
	private TextView mTvSrc;
	private TextView mTvTar;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.worddetail);
        mBtnBack = (ImageButton) findViewById(R.id.titlebar_left_btn);
        mTitle = (TextView) findViewById(R.id.titlebar_title_tv);
        mTvWord = (TextView)findViewById(R.id.wd_word);
        mTvDes = (TextView)findViewById(R.id.wd_des);
        mTvSrc = (TextView)findViewById(R.id.lan_src);
        mTvTar = (TextView)findViewById(R.id.lan_tar);
        
        mTitle.setText(R.string.wl_title);
        
        // The launching intent must carry extras with word and des present, because both are
        // dereferenced directly.
        mWord = getIntent().getExtras().getString("word").toString();
        mDes = getIntent().getExtras().getString("des").toString();

        int i = 0;
        // Compares each entry's id with the srcLan extra first and then the tarLan extra. When
        // both ids are the same, only the source name is filled. i counts matches, and the loop
        // stops at the first non-matching entry once both have been found.
        if (application.languageList != null) {
        for (TypeBean object : application.languageList) 
        {
            if (object.getId().equals(getIntent().getExtras().getString("srcLan"))) 
            {
                mSrcLan = object.getDicTtemName();
                i++;
                continue;
            }
            else if (object.getId().equals(getIntent().getExtras().getString("tarLan"))) 
            {
                mTarLan = object.getDicTtemName();
                i++;
                continue;
            }
            if (i == 2)
            {
                break;
            }
        }
        } 
        mTvWord.setText(mWord);
        mTvDes.setText(mDes);
        mTvSrc.setText(mSrcLan);
        mTvTar.setText(mTarLan);
        
        // Finishes without starting another screen, so the user returns to whatever opened this
        // activity.
        mBtnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                
            }
        });
    }
    
    @Override
    public void onBackPressed() {
        finish();
    }

}
