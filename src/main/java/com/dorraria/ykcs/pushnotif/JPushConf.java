/*
 * Keeps one shared JPush setup that registers this device's tags and alias. initAliasAndTags and
 * initTags resume push, pick a tag from Conf.ConfEnvType, store the context, tags and user id in
 * fields and then send a message; the handler reads those fields to make the JPush call, and
 * tagAliasCallback logs the outcome and repeats the call on a timeout. setAlias only swaps the
 * stored user id, so an init call must run first to supply the context and tags. Because state is
 * shared, the latest call's values are the ones sent.
 */
package com.dorraria.ykcs.pushnotif;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSON;
import com.jsoft.jfk.utils.JLogUtils;
import com.dorraria.ykcs.Conf;

import java.util.HashSet;
import java.util.Set;

/**
 * 设置JPush
 */
public class JPushConf
{
	private static final int WHAT_TYPE_ALIAS_TAGS = 1001;
	private static final int WHAT_TYPE_TAGS = 1002;
	private static final int WHAT_TYPE_ALIAS = 1003;

	/**
	 * Built with the looper of the thread that first calls getInstance, so that thread needs one;
	 * messages carry only a what code.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				case WHAT_TYPE_ALIAS_TAGS:
					JLogUtils.d(Conf.TAG, "JPush : Set tags alias in handler WHAT_TYPE_ALIAS_TAGS");
					JPushInterface.setAliasAndTags(context, userId, sets, tagAliasCallback);
					break;
				case WHAT_TYPE_TAGS:
					JLogUtils.d(Conf.TAG, "JPush : Set tags alias in handler WHAT_TYPE_TAGS");
					JPushInterface.setTags(context, sets, tagAliasCallback);
					break;
				case WHAT_TYPE_ALIAS:
					JLogUtils.d(Conf.TAG, "JPush : Set tags alias in handler WHAT_TYPE_ALIAS");
					// Makes the same call as WHAT_TYPE_ALIAS_TAGS, so the stored tags are sent
					// again along with the new alias.
					JPushInterface.setAliasAndTags(context, userId, sets, tagAliasCallback);
					break;
			}
		}
	};
	private TagAliasCallback tagAliasCallback = new TagAliasCallback()
	{

		@Override
		public void gotResult(int code, String alias, Set<String> tags)
		{
			switch (code)
			{
				case 0:
					JLogUtils.d(Conf.TAG, "JPush: Set tag and alias success. alias->" + alias + "   tags->" + JSON.toJSONString(tags));
					break;
				// 6002, which the log calls a timeout, is retried at once with the stored fields
				// and this same callback, so each further timeout repeats the call.
				case 6002:
					JLogUtils.d(Conf.TAG, "Failed to set alias and tags due to timeout. Try again after 60s.");
					JPushInterface.setAliasAndTags(context, userId, sets, tagAliasCallback);
					break;
				default:
					JLogUtils.d(Conf.TAG, "JPush Failed with errorCode = " + code);
			}
		}
	};
	private Context context;
	private Set<String> sets;
	private String userId;

	private static JPushConf instance = null;

	public static JPushConf getInstance()
	{
		if (instance == null)
		{
			instance = new JPushConf();
		}

		return instance;
	}

	private JPushConf()
	{

	}

	public void initAliasAndTags(Context context, String userId)
	{
		JPushInterface.resumePush(context);
		JPushInterface.init(context);

		Set<String> sets = new HashSet<>();
		// Pre_Product has no break and falls into Product, adding "Android" twice; the HashSet
		// keeps it once.
		switch (Conf.ConfEnvType)
		{
			case Debug:
				sets.add("TestAndroid");
				break;
			case Test:
				sets.add("TestAndroid");
				break;
			case Pre_Product:
				sets.add("Android");
			case Product:
				sets.add("Android");
				break;
		}
		// Stored before the message is sent because the handler reads these fields, not the
		// message.
		this.context = context;
		this.userId = userId;
		this.sets = sets;

		mHandler.sendMessage(mHandler.obtainMessage(WHAT_TYPE_ALIAS_TAGS));
	}

	public void initTags(Context context)
	{
		JPushInterface.resumePush(context);
		Set<String> sets = new HashSet<>();
		switch (Conf.ConfEnvType)
		{
			case Debug:

				JPushInterface.setDebugMode(true);
				sets.add("TestAndroid");
				break;
			case Test:

				JPushInterface.setDebugMode(true);
				sets.add("TestAndroid");
				break;
			case Pre_Product:

				JPushInterface.setDebugMode(false);
				sets.add("Android");
			case Product:

				JPushInterface.setDebugMode(false);
				sets.add("Android");
				break;
		}

		// Init runs after setDebugMode here, while initAliasAndTags inits without setting debug
		// mode.
		JPushInterface.init(context);

		this.context = context;
		this.sets = sets;

		mHandler.sendMessage(mHandler.obtainMessage(WHAT_TYPE_TAGS));
	}

	public void setAlias(String userId)
	{
		this.userId = userId;
		mHandler.sendMessage(mHandler.obtainMessage(WHAT_TYPE_ALIAS));
	}

}
