/*
 * Shows the list of tasks that got new comments. On creation it posts the task list from the
 * "info" intent extra to the new-comment endpoint in a background task, then binds the returned
 * infoList to the list view. Each row shows a picture, text or voice task according to its
 * tasktype, plus a nested list of its comments that can be shown or hidden. Voice rows play
 * through NewCommentTaskVoicePlayClickListener, whose notifyDataSetChanged call re-runs getView so
 * the play icons are reset. A failed request, or a reply without result "1", only shows a
 * network-error toast.
 */
package com.dorraria.ykcs.ui.task;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.custom.widget.MyListView;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.http.apibean.CommentBean;
import com.dorraria.ykcs.http.apibean.NewCommentBean;
import com.dorraria.ykcs.http.apibean.NewCommentInfo;
import com.dorraria.ykcs.http.apibean.NewCommentOut;
import com.dorraria.ykcs.ui.BaseActivity;
import com.dorraria.ykcs.utils.DialogUtils;
import com.dorraria.ykcs.utils.JBaseAdapter;
import com.dorraria.ykcs.utils.Utils;
import com.dorraria.ykcs.utils.ViewHolders;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 得到新评论
 * */
public class NewCommentActivity extends BaseActivity implements
		View.OnClickListener {
	
	private ListView mLvNewComment;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.newcomment_activity);
		Init();
	}
	
	private void Init() {
		((TextView)findViewById(R.id.titlebar_title_tv)).setText(R.string.task_newcomment_title);
		findViewById(R.id.titlebar_left_btn).setOnClickListener(NewCommentActivity.this);
		
		mLvNewComment = (ListView)findViewById(R.id.lv_newcomment);
		// Starts the load; doInBackground never reads the string argument and takes its input from
		// the intent instead.
		new NewCommentListTask().execute("");
	}
	
	@Override
	public void onClick(View v) {		
		switch(v.getId())
		{
		case R.id.titlebar_left_btn:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Runs one request: a progress dialog opens before it and is dismissed after it, and the list
	 * adapter is set only when the reply is usable.
	 */
	class NewCommentListTask extends AsyncTask<String, String, Boolean>
	{
		private NewCommentOut mNewCommentOut;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			DialogUtils.create(NewCommentActivity.this);
		}
		
		@Override
		protected Boolean doInBackground(String... params) {
			// Builds the body {"info": [...]} by parsing the intent's "info" extra as a JSON array
			// of NewCommentInfo and serializing that list again under the "info" key.
			Map<String, ArrayList> param = new HashMap<String, ArrayList>();
		    ArrayList<NewCommentInfo> nList = (ArrayList<NewCommentInfo>)JSON.parseArray(getIntent().getStringExtra("info"), NewCommentInfo.class);
			param.put("info", nList);
			mNewCommentOut = HttpCore.post(Conf.GetUrLPath(Conf.Url.HTTPURL_NEWCOMMENT), JSON.toJSONString(param), NewCommentOut.class, NewCommentActivity.this);
			// Only a null reply counts as failure here; the result code and payload are checked on
			// the UI thread in onPostExecute.
			if(null == mNewCommentOut)
			{
				return false;
			}
			else {
				return true;
			}
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			
			DialogUtils.dismiss();
			
			if(!result)
			{
				showToastShort(R.string.net_error);
			}
			else {
				// Accepts the reply only when result is "1" in any case and both data and infoList
				// are non-null; anything else gets the same toast as a network failure.
				if(null != mNewCommentOut.data && "1".equalsIgnoreCase(mNewCommentOut.result) && null != mNewCommentOut.data.infoList )
				{
					NewCommentListAdapter nNewCommentListAdapter = new NewCommentListAdapter(mNewCommentOut.data.infoList);
					mLvNewComment.setAdapter(nNewCommentListAdapter);
				}
				else {
					showToastShort(R.string.net_error);
				}
			}
		}
	}
		
	/**
	 * 新评论列表
	 * */
	public class NewCommentListAdapter extends JBaseAdapter<NewCommentBean>
	{
		public NewCommentListAdapter(List<NewCommentBean> data) {
			super(data);
		}

		/**
		 * Binds one NewCommentBean to a recycled or newly inflated row, so the visibilities and
		 * question color are set again on each call rather than kept from the bean the row showed
		 * before.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) 
			{
				convertView = getLayoutInflater().inflate(R.layout.newcomment_item, null);
			}

			final NewCommentBean nBean = (NewCommentBean) getItem(position);
			ImageView nIvIcon = ViewHolders.get(convertView, R.id.iv_completegoldtasklistitem_pir);
			TextView nTvQuestion = ViewHolders.get(convertView, R.id.tv_completegoldtasklistitem_question);
			TextView nTvAnswer = ViewHolders.get(convertView, R.id.tv_completegoldtasklistitem_answer);
			TextView nTvLanguagetype = ViewHolders.get(convertView, R.id.tv_completegoldtasklistitem_languagetype);
			TextView nTvCommentCoutn = ViewHolders.get(convertView, R.id.tv_completegoldtasklistitem_commentcount);
			TextView nTvPraiseCount = ViewHolders.get(convertView, R.id.tv_completegoldtasklistitem_praisecount);
			RelativeLayout nRrlyVoice = ViewHolders.get(convertView, R.id.rrly_completegoldtasklistitem_voice);
			ImageView nIvVoice = ViewHolders.get(convertView, R.id.iv_completegoldtasklistitem_voice);
			ProgressBar nProgressBar = ViewHolders.get(convertView, R.id.pb_completegoldtasklistitem_sending);
			TextView nTvCommentCount = ViewHolders.get(convertView, R.id.tv_newcommentitme_count);
			CheckBox nCbHide = ViewHolders.get(convertView, R.id.cb_newcommenttime_hide);
			final MyListView nMlyCommentList = ViewHolders.get(convertView, R.id.mlv_newcommenttime);

			// Resets the question color first, because the picture and text branches below may
			// turn it grey for read items.
			nTvQuestion.setTextColor(Color.parseColor("#333333"));
			String nStrAnswer = getResources().getString(R.string.task_da) + nBean.answer;
			SpannableStringBuilder SSBAnswer = new SpannableStringBuilder(nStrAnswer);
			// Colors only characters 0 and 1 of the joined string, which begins with the task_da
			// prefix, in dark grey.
			SSBAnswer.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			nTvAnswer.setText(SSBAnswer);
			nTvLanguagetype.setText(nBean.languagetype);
			nTvCommentCoutn.setText(nBean.commentcount);
			nTvPraiseCount.setText(nBean.likecount);

			//图片
			if(nBean.tasktype.equalsIgnoreCase("1"))
			{
				// A tasktype of "1" is a picture task: the image and the prefixed question are
				// shown and the voice controls are hidden.
				nIvIcon.setVisibility(View.VISIBLE);
				nTvQuestion.setVisibility(View.VISIBLE);
				nRrlyVoice.setVisibility(View.GONE);

				Utils.setAfinalBitmap(NewCommentActivity.this, nBean.picUrl.trim(), nIvIcon, R.drawable.morenimgmin, ImageView.ScaleType.CENTER_CROP);

				String question = getResources().getString(R.string.task_wenkg) + nBean.question;
				// Read items get the whole question in grey; unread ones keep the default color
				// with only the first character highlighted green.
				if(nBean.isread)
				{
					nTvQuestion.setText(question);
					nTvQuestion.setTextColor(Color.parseColor("#999999"));
				}
				else {
					SpannableStringBuilder SSBQuestion = new SpannableStringBuilder(question);
					SSBQuestion.setSpan(new ForegroundColorSpan(Color.parseColor("#10ae6b")), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					nTvQuestion.setText(SSBQuestion);
				}
			}
			// 文字
			else if(nBean.tasktype.equalsIgnoreCase("2"))
			{
				// A tasktype of "2" is a text task: context is shown as the question with no
				// prefix and no image.
				nIvIcon.setVisibility(View.GONE);
				nTvQuestion.setVisibility(View.VISIBLE);
				nRrlyVoice.setVisibility(View.GONE);

				nTvQuestion.setText(nBean.context);
				if(nBean.isread)
				{
					nTvQuestion.setTextColor(Color.parseColor("#999999"));
				}
			}
			// 语音
			else {
				// Any other tasktype is handled as voice; a new listener is made on each bind so
				// it refers to the bean now in this row.
				nIvIcon.setVisibility(View.GONE);
				nTvQuestion.setVisibility(View.GONE);
				nRrlyVoice.setVisibility(View.VISIBLE);
				nIvVoice.setOnClickListener(new NewCommentTaskVoicePlayClickListener(nIvVoice, this, NewCommentActivity.this, nBean, nProgressBar));
				// Keeps the animation across rebinds: the row animates only when
				// ComTaskVoicePlayClickListener reports playing and its LastVoicePath equals this
				// taskid; otherwise it shows the static icon.
				if (ComTaskVoicePlayClickListener.LastVoicePath != null && ComTaskVoicePlayClickListener.LastVoicePath.equals(nBean.taskid) && ComTaskVoicePlayClickListener.isPlaying)
				{
					nIvVoice.setImageResource(R.anim.voice_from_icon);
					AnimationDrawable voiceAnimation = (AnimationDrawable) nIvVoice.getDrawable();
					voiceAnimation.start();
				}
				else
				{
					nIvVoice.setImageResource(R.drawable.chatfrom_voice_playing);
				}
			}

			// Puts the comment count as a string into task_list_newcommentcount and renders the
			// result as HTML; for 3 comments the format argument is "3".
			nTvCommentCount.setText(Html.fromHtml(String.format(getResources().getString(R.string.task_list_newcommentcount),Integer.toString(nBean.commentlist.size()))));

			//控制是否显示评论
			nCbHide.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
				// Checked shows the nested comment list and unchecked hides it; this listener
				// replaces any listener left on a recycled row.
				@Override
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked)
				{
					if(isChecked)
					{
						nMlyCommentList.setVisibility(View.VISIBLE);
					}
					else
					{
						nMlyCommentList.setVisibility(View.GONE);
					}
				}
			});

			// A new CommentListAdapter is built on each bind over this bean's commentlist, so the
			// nested list matches the current row.
			CommentListAdapter nCommentListAdapter=new CommentListAdapter(nBean.commentlist);
			nMlyCommentList.setAdapter(nCommentListAdapter);

			return convertView;
		}
	}

	/**
	 * 评论适配器
	 * */
	public class CommentListAdapter extends JBaseAdapter<CommentBean>
	{
		public CommentListAdapter(List<CommentBean> data)
		{
			super(data);
		}

		/**
		 * Fills nickname, date and content for one CommentBean in the nested list, reusing
		 * convertView when one is given.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			if (convertView==null)
			{
				convertView=getLayoutInflater().inflate(R.layout.newcommentitem_commentitem,null);
			}

			CommentBean bean=(CommentBean)getItem(position);

			TextView nTvNickename=ViewHolders.get(convertView,R.id.tv_completegoldtaskdetailscomment_nickename);
			TextView nTvDate=ViewHolders.get(convertView,R.id.tv_completegoldtaskdetailscomment_date);
			TextView nTvContentmsg=ViewHolders.get(convertView,R.id.tv_completegoldtaskdetailscomment_contentmsg);

			nTvNickename.setText(bean.nickename);
			nTvDate.setText(bean.date);
			nTvContentmsg.setText(bean.contentmsg);

			return convertView;
		}
	}
}
