/*
 * Holds shared static values: strings prefixed Http_, location fields, a note type and an activity
 * list. Alongside these it offers MD5 hex hashing, an email pattern check, and registration checks
 * that toast the first problem found.
 */
package com.dorraria.ykcs.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.dorraria.ykcs.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidateUtils {
	public static String Http_username = "username";
	public static String Http_userPwd = "password";
	public static String Http_address = "address";
	public static String Http_id = "id";
	public static String Http_start = "start";
	public static String Http_end = "end";
	public static String Http_requestType = "requestType";
	public static String Http_srcLan = "srcLan";
	public static String Http_targetlan = "targetlan";
	public static String Http_industry = "industry";

	public static String Http_title = "title";
	public static String Http_workDate = "workDate";
	public static String Http_content = "content";
	
	public static String Http_noteid = "noteid";
	public static String Http_notetype = "notetype";
	public static String Http_dialogId = "dialogId";
	public static String Http_daylogId = "daylogId";
	public static String Http_msgtype = "msgtype";
	public static String Http_worknoteId = "worknoteId";
	public static String Http_email = "email";
	public static String Http_mail = "mail";
	public static String Http_type="type";
	public static String Http_jobId ="jobId";
	public static String Http_loginId = "loginId";
	public static String Http_loginType = "loginType";
	
	public static String Http_workplace = "workplace";
	public static String Http_language = "language";
	public static String Http_workType="workType";
	public static String Http_translatorType="translatorType";

	/**
	 * Upper-case hex digits indexed by nibble value 0 to 15.
	 */
	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6',
		'7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
	
	public static String locaddress = "";
	public static double lat = 0;
	public static double lon = 0;
	public static String NOTETYPE = "1";
	public ValidateUtils(Context mContext){

	}

	public static String md5(String s) {
		String s1 = "";
		MessageDigest digest;
		try {
			digest = java.security.MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, which on Android is UTF-8.
			digest.update(s.getBytes());
			byte messageDigest[] = digest.digest();
			// Create Hex String
			s1 = toHexString(messageDigest);
			return s1;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// If MD5 is unavailable, an empty string is returned.
		return s1;
	}
	
	
	public static String toHexString(byte[] b) {
		// Each byte gives two characters, high nibble first, so leading zeros are kept. Example:
		// byte -1 masks to 15 and 15, giving FF, and 0x0A gives 0A.
		StringBuilder sb = new StringBuilder(b.length * 2);
		for (int i = 0; i < b.length; i++) {
			sb.append(HEX_DIGITS[(b[i] & 0xf0) >>> 4]);
			sb.append(HEX_DIGITS[b[i] & 0x0f]);
		}
		return sb.toString();
	}
	public static List<Activity> RecordactivityList = new ArrayList<Activity>();
	/**
	 * 功能：注册检验
	 * @param context
	 * @param username
	 * @param password
	 * @param mConfirm
	 * @return
	 */
	public static boolean isregister(Context context,String username, String password, String mConfirm) {
		boolean valid = false;
		if (username.trim().length() > 0) {
			if (isEmail(username)) {
				if (password.trim().length() > 0) {
					if (password.trim().length() >= 6) {
						if (password.trim().equals(mConfirm.trim())) {
							valid = true;
						} else {
							Toast.makeText(context, R.string.reg_notsame,
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(context, R.string.reg_psd_len,
								Toast.LENGTH_SHORT).show();
					}

				} else {
					Toast.makeText(context, R.string.input_psd,
							Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(context, R.string.input_email,
						Toast.LENGTH_SHORT).show();
			}

		} else {
			Toast.makeText(context, R.string.input_name, Toast.LENGTH_SHORT).show();

		}
		return valid;
	}

	public static boolean isEmail(String email) {
		Pattern p = Pattern
				.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
		Matcher mc = p.matcher(email);
		return mc.matches();
	}
}
