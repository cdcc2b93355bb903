package com.android.http.impl;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSONObject;
import com.dorraria.ykcs.activity.application.MyApplication;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.utils.DialogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The screens' calls to the YKCS backend (Conf.Url paths): the request's "info" is built from single-key
 * parameters, posted through HttpCore with the caller's head, and the answer's text handed to the screen's
 * Handler as message what (or NET_ERROR when no answer came).
 */
public class LoginHttpImpl {

	/** The message a call without an answer is reported with. */
	public static final int NET_ERROR = 100;

	/** One request parameter. */
	public static HashMap<String, Object> createParm(String key, Object value) {
		HashMap<String, Object> parm = new HashMap<String, Object>();
		parm.put(key, value);
		return parm;
	}

	/** The parameters as one JSON object, the request's "info". */
	public static String createInfo_JSONObject(ArrayList<HashMap<String, Object>> parmslist) {
		JSONObject info = new JSONObject();
		for (HashMap<String, Object> parm : parmslist) {
			info.putAll(parm);
		}
		return info.toJSONString();
	}

	/** The caller's head (session key, user id, version, system) as JSON. */
	public static String createHead_JSONObject(Context context) {
		try {
			return URLDecoder.decode(HttpCore.createHeadEncoder(context), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Posts info to url on the application's threads and sends the answer's text to handler as message
	 * what, or NET_ERROR when the call failed; isDialog shows the progress dialog (the handler dismisses it).
	 */
	public static void doNet(final int what, final String url, final String info, final Context context,
			final Handler handler, boolean isDialog) {
		if (isDialog) {
			DialogUtils.create(context);
		}
		MyApplication.getInstance().executors.execute(new Runnable() {
			@Override
			public void run() {
				JSONObject answer = HttpCore.post(url, info, JSONObject.class, context);
				if (answer == null) {
					handler.sendEmptyMessage(NET_ERROR);
				} else {
					handler.sendMessage(handler.obtainMessage(what, answer.toJSONString()));
				}
			}
		});
	}
}
