/*
 * Builds a screen of news category tags fetched from the server and turns a tap on a tag, or a
 * typed search, into a launch of NewsTypesList. onCreate wires the cancel and search controls,
 * then runs initNewsTypes, whose background post fetches the category groups and whose
 * onPostExecute hands them to InitTagList on the UI thread. InitTagList adds one header row per
 * group to mTagLayout. Groups with more than five entries also get a collapsible five-column grid,
 * and mAlCbList with mCurrenCb_Index lets a click on one grid's toggle uncheck the toggle clicked
 * open before it. Every tag tap ends in TagToSeach.
 */
package com.dorraria.ykcs.ui.news;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.custom.widget.MyGridView;
import com.dorraria.ykcs.custom.widget.NewsTypesTagLayout;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.http.apibean.NewsTypesBean;
import com.dorraria.ykcs.http.apibean.NewsTypesListOut;
import com.dorraria.ykcs.ui.BaseActivity;
import com.dorraria.ykcs.utils.DialogUtils;
import com.dorraria.ykcs.utils.ErrorToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NewsTypes extends BaseActivity {
    private LinearLayout mTagLayout;
    private EditText searchResult;
    private ImageButton SearchImage;

    /**
     * Header tag colors, picked by group index modulo 3, so groups 0, 3 and 6 share the first
     * color.
     */
    private String[] mColors = new String[] { "#F799BA", "#6BC2E3", "#EEB65C" };
    /**
     * Holds only the toggles of groups with more than five entries, in build order; the click
     * handler looks up the previously opened toggle here.
     */
    private ArrayList<CheckBox> mAlCbList = new ArrayList<CheckBox>();
    /**
     * Index into mAlCbList of the last toggle clicked open; it starts at 0, the first expandable
     * group, so the first click on any other toggle unchecks that group's toggle.
     */
    private int mCurrenCb_Index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_types);
        mTagLayout = (LinearLayout) findViewById(R.id.llyt_news_types_taglist);
        findViewById(R.id.rrly_news_types_cannel).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        searchResult = (EditText) findViewById(R.id.news_types_searchResult);
        searchResult.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reacts to the keyboard's search action or a hardware search key; isTag false
                // tells NewsTypesList to search by the typed text rather than by a category id.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {
                    Intent intent = new Intent(NewsTypes.this, NewsTypesList.class);
                    intent.putExtra("typeString", searchResult.getText().toString());
                    intent.putExtra("isTag", false);

                    startActivity(intent);
                }
                // Returning false leaves the event unconsumed, so the editor's default handling
                // still runs after the launch.
                return false;
            }
        });

        SearchImage = (ImageButton) findViewById(R.id.news_types_search_img);
        SearchImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same launch as the keyboard search; an empty field is passed through as an empty
                // keyword.
                Intent intent = new Intent(NewsTypes.this, NewsTypesList.class);
                intent.putExtra("typeString", searchResult.getText().toString());
                intent.putExtra("isTag", false);

                startActivity(intent);
            }
        });
        // The dialog is shown while categories load; the tag list stays empty until this task's
        // onPostExecute succeeds.
        new initNewsTypes(true).execute("");
    }

    /**
     * Each inner list is one group of tags. Groups with more than five entries are changed in
     * place: their first four items are moved out, and only the rest stay in the list that the
     * grid adapter and the grid click handler share.
     */
    private void InitTagList(ArrayList<ArrayList<NewsTypesBean>> list) {
        for (int i = 0; i < list.size(); i++) {
            final int index = i;
            final ArrayList<NewsTypesBean> nTypesList = list.get(i);
            NewsTypesTagLayout nNewsTypesTagLayout = new NewsTypesTagLayout(NewsTypes.this);
            nNewsTypesTagLayout.mIvTag.setBackgroundColor(Color.parseColor(mColors[i % 3]));

            // Example: a group of 9 shows 4 tags in the header and 5 in the grid, while a group of
            // exactly 5 takes the else branch and fits all five in the header, using mTv5.
            if (nTypesList.size() > 5) {
                final ArrayList<NewsTypesBean> First_TypesList = new ArrayList<NewsTypesBean>();
                // Taking index 0 four times and removing it each time moves items 0 to 3 in order,
                // so afterwards nTypesList holds only the grid items.
                for (int j = 0; j < 4; j++) {
                    First_TypesList.add(nTypesList.get(0));
                    nTypesList.remove(0);
                }
                nNewsTypesTagLayout.mCbKG.setVisibility(View.VISIBLE);
                nNewsTypesTagLayout.mTv5.setVisibility(View.GONE);

                nNewsTypesTagLayout.mTv1.setText(First_TypesList.get(0).desc);
                nNewsTypesTagLayout.mTv1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        TagToSeach(First_TypesList.get(0).cateId, First_TypesList.get(0).desc);
                    }
                });
                nNewsTypesTagLayout.mTv2.setText(First_TypesList.get(1).desc);
                nNewsTypesTagLayout.mTv2.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        TagToSeach(First_TypesList.get(1).cateId, First_TypesList.get(1).desc);
                    }
                });
                nNewsTypesTagLayout.mTv3.setText(First_TypesList.get(2).desc);
                nNewsTypesTagLayout.mTv3.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        TagToSeach(First_TypesList.get(2).cateId, First_TypesList.get(2).desc);
                    }
                });
                nNewsTypesTagLayout.mTv4.setText(First_TypesList.get(3).desc);
                nNewsTypesTagLayout.mTv4.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        TagToSeach(First_TypesList.get(3).cateId, First_TypesList.get(3).desc);
                    }
                });
                mTagLayout.addView(nNewsTypesTagLayout);
                final MyGridView nGridView = new MyGridView(this);
                LinearLayout.LayoutParams nLayoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                // LayoutParams margins are raw pixel values, so the grid is indented 38 pixels on
                // the left with 8 above and below.
                nLayoutParams.setMargins(38, 8, 0, 8);// 设置margin
                nGridView.setLayoutParams(nLayoutParams);
                nGridView.setNumColumns(5);
                nGridView.setCacheColorHint(0);
                nGridView.setSelector(android.R.color.transparent);
                // The adapter holds the same list object as the item click handler below, so grid
                // position N maps to nTypesList.get(N).
                final NewsTypesListAdapter nNewsTypesListAdapter = new NewsTypesListAdapter(
                        nTypesList);
                nGridView.setAdapter(nNewsTypesListAdapter);

                // Only expandable groups are added, so the checkbox keeps its own index in
                // mAlCbList rather than the group index.
                final int cbIndex = mAlCbList.size();
                mAlCbList.add(nNewsTypesTagLayout.mCbKG);
                nNewsTypesTagLayout.mCbKG.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Clicking a toggle other than the recorded one unchecks the recorded
                        // toggle, whose change listener then hides its grid; clicking the recorded
                        // toggle again just lets it flip its own state.
                        if (cbIndex != mCurrenCb_Index) {
                            mAlCbList.get(mCurrenCb_Index).setChecked(false);
                            mCurrenCb_Index = cbIndex;
                        }

                    }
                });
                // The checked state alone drives grid visibility, both for user clicks and for the
                // setChecked calls made in code.
                nNewsTypesTagLayout.mCbKG
                        .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                            @Override
                            public void onCheckedChanged(CompoundButton buttonView,
                                    boolean isChecked) {
                                if (isChecked) {
                                    nGridView.setVisibility(View.VISIBLE);
                                } else {
                                    nGridView.setVisibility(View.GONE);
                                }
                            }
                        });
                // Only group 0 starts with its grid shown; for later groups setChecked(false)
                // keeps the toggle in step with the hidden grid.
                if (i == 0) {
                    nGridView.setVisibility(View.VISIBLE);
                } else {
                    nNewsTypesTagLayout.mCbKG.setChecked(false);
                    nGridView.setVisibility(View.GONE);
                }
                nGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // nTypesList is the trimmed list here, so positions index the grid items
                        // and not the original group.
                        TagToSeach(nTypesList.get(position).cateId, nTypesList.get(position).desc);
                    }
                });
                mTagLayout.addView(nGridView);

            } else {
                // Groups of five or fewer have no grid, so the toggle is hidden and the fifth text
                // slot is shown instead; slots beyond the group's size get no text or listener
                // from here.
                nNewsTypesTagLayout.mCbKG.setVisibility(View.GONE);
                nNewsTypesTagLayout.mTv5.setVisibility(View.VISIBLE);
                if (nTypesList.size() >= 1) {
                    nNewsTypesTagLayout.mTv1.setText(nTypesList.get(0).desc);
                    nNewsTypesTagLayout.mTv1.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            TagToSeach(nTypesList.get(0).cateId, nTypesList.get(0).desc);
                        }
                    });
                }

                if (nTypesList.size() >= 2) {
                    nNewsTypesTagLayout.mTv2.setText(nTypesList.get(1).desc);
                    nNewsTypesTagLayout.mTv2.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            TagToSeach(nTypesList.get(1).cateId, nTypesList.get(1).desc);
                        }
                    });
                }

                if (nTypesList.size() >= 3) {
                    nNewsTypesTagLayout.mTv3.setText(nTypesList.get(2).desc);
                    nNewsTypesTagLayout.mTv3.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            TagToSeach(nTypesList.get(2).cateId, nTypesList.get(2).desc);
                        }
                    });
                }

                if (nTypesList.size() >= 4) {
                    nNewsTypesTagLayout.mTv4.setText(nTypesList.get(3).desc);
                    nNewsTypesTagLayout.mTv4.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            TagToSeach(nTypesList.get(3).cateId, nTypesList.get(3).desc);
                        }
                    });
                }

                // Within this branch the size is at most 5, so this is the only case that fills
                // the fifth slot.
                if (nTypesList.size() == 5) {
                    nNewsTypesTagLayout.mTv5.setText(nTypesList.get(4).desc);
                    nNewsTypesTagLayout.mTv5.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            TagToSeach(nTypesList.get(4).cateId, nTypesList.get(4).desc);
                        }
                    });
                }
                mTagLayout.addView(nNewsTypesTagLayout);
            }

        }
    }

    /**
     * Starts a category search: isTag true makes NewsTypesList query by cateId and use desc as its
     * title.
     */
    private void TagToSeach(String cateId, String desc) {
        Intent intent = new Intent(NewsTypes.this, NewsTypesList.class);
        intent.putExtra("cateId", cateId);
        intent.putExtra("desc", desc);
        intent.putExtra("isTag", true);
        startActivity(intent);
    }
    
	/**
	 * Feeds one tag grid from a group's remaining items; item ids are simply positions.
	 */
	public class NewsTypesListAdapter extends BaseAdapter {
		ArrayList<NewsTypesBean> mList;

		public NewsTypesListAdapter(ArrayList<NewsTypesBean> list) {
			this.mList = list;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh holder is made on each call but is replaced by the one stored in the view's
			// tag when a recycled view comes in, so findViewById runs only on inflation.
			ViewHolder mViewHolder = new ViewHolder();
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.news_types_item, null);
				mViewHolder.title = (TextView) convertView
						.findViewById(R.id.news_types_item_text); // 标题
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}

			mViewHolder.title.setText(mList.get(position).desc);
			return convertView;
		}

		public int getCount() {
			return mList.size();
		}

		public NewsTypesBean getItem(int posi) {
			return mList.get(posi);
		}

		public long getItemId(int position) {
			return position;
		}

	}
    
	/**
	 * Keeps the title view of a grid cell so recycled cells skip the lookup.
	 */
	static class ViewHolder {
		TextView title;
	}
	
    /**
     * Loads the category groups; showDialog decides whether DialogUtils shows and dismisses a
     * dialog around the request.
     */
    class initNewsTypes extends AsyncTask<String, String, Boolean>{
        private NewsTypesListOut newsTypesListOut;
        private boolean showDialog = true;
        public initNewsTypes(boolean showDialog) {
            this.showDialog = showDialog;
        }
       
        @Override
        protected void onPreExecute() {
            if(showDialog){
                DialogUtils.create(NewsTypes.this);
            }
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // The request body is an empty map, which fastjson serializes to an empty JSON object,
            // so no parameters are sent.
            Map<String, String> param = new HashMap<String,String>();
            newsTypesListOut = HttpCore.post(Conf.GetUrLPath(Conf.Url.HTTPURL_NEWCATEGORY), JSON.toJSONString(param), NewsTypesListOut.class,NewsTypes.this);
            // Only a null response counts as failure here; a response carrying an error code is
            // sorted out in onPostExecute.
            return newsTypesListOut == null?false:true;
        }
        @Override
        protected void onPostExecute(Boolean result) {
            if(showDialog){
                DialogUtils.dismiss();
                }
            if(result){
            	// Success needs a non-null response with data and a result equal to "1" ignoring
            	// case; any other response hands its errcode to ErrorToast.
            	if(newsTypesListOut != null && newsTypesListOut.data != null  && "1".equalsIgnoreCase(newsTypesListOut.result)){
            		InitTagList(newsTypesListOut.data.list);
            	}else{
            		ErrorToast.showMsg(NewsTypes.this, newsTypesListOut.errcode);
            	}
            }else{
                // With no response at all the generic network error toast is shown and no tags are
                // built.
                showToastShort(R.string.net_error);
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

}
