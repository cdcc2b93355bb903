/*
 * Holds app-wide constants and small lookup helpers: the environment switch that ApiService reads
 * to pick its server address, stored-value key names, the supported language labels, and mappers
 * from a language label or user level to a drawable resource id or level title. The two level
 * mappers clamp their input, so levels at or below zero act as level 1 and levels above 6 act as
 * level 6. Every member is static.
 */
package com.dorraria.ykcs;

import com.dorraria.ykcs.model.LanguageBean;

import java.util.ArrayList;

public class Config {
	/**
	 * Mutable at runtime; ApiService.getBaseUrl reads it on each call, but the page URL constants
	 * in ApiService keep whatever value it had when that class loaded.
	 */
	public static EnvType ConfEnvType = EnvType.Product;

	public enum EnvType {Test,Product}

	public static class SPKeys {

		public static final String KEY_FIRST_OPEN_APP = "firstOpenApp";
		public static final String KEY_USERID = "userId";
		public static final String KEY_USERNAME = "userName";
		public static final String KEY_LOGINPARAM = "loginparam";
		public static final String KEY_APP_VERSION = "appVersion";
		public static final String KEY_LIB_TIPS = "libTips";
		public static final String KEY_MAIN_TIPS = "mainTips";
		public static final String KEY_MY_TIPS = "myTips";
		public static final String KEY_NEW_FANS = "gotNewFans";
		public static final String KEY_NEW_MESSAGE = "gotNewMessage";
		public static final String KEY_SEARCH_HISTORY = "searchHistory";
	}

	//所有支持的语种
	public static final String[] languages = new String[]{"中文","英文","日文","韩文","法文","西班牙文","俄文"};

	/**
	 * Returns a new list on each call, with one bean per entry of languages in array order and
	 * only the language field filled. Callers may change the list without touching the array.
	 */
	public static ArrayList<LanguageBean> getAllLanguage(){
		ArrayList<LanguageBean> mList = new ArrayList<>();
		for (String lan:languages){
			LanguageBean lb =  new LanguageBean();
			lb.language = lan;
			mList.add(lb);
		}

		return mList;
	}

	/**
	 * A label not in languages falls back to the Chinese background, e.g. "德文" gives bg_lan_ch. A
	 * null label throws NullPointerException, because a switch on a String dereferences it.
	 */
	public static int getLanguageResByName(String lan){
		int res = R.mipmap.bg_lan_ch;
		switch (lan) {
			case "中文":
				res = R.mipmap.bg_lan_ch;
				break;
			case "英文":
				res = R.mipmap.bg_lan_en;
				break;
			case "日文":
				res = R.mipmap.bg_lan_jp;
				break;
			case "韩文":
				res = R.mipmap.bg_lan_kor;
				break;
			case "法文":
				res = R.mipmap.bg_lan_fr;
				break;
			case "西班牙文":
				res = R.mipmap.bg_lan_sp;
				break;
			case "俄文":
				res = R.mipmap.bg_lan_ru;
				break;
			default:
				break;
		}
		return res;
	}

	/**
	 * Levels at or below 0 skip the switch and keep header_lv1; levels above 6 reach default, so 9
	 * gives header_lv6.
	 */
	public static int getHeaderResByLv(int lv){
		int res = R.mipmap.header_lv1;
		if(lv>0){
			switch (lv) {
				case 1:
					res = R.mipmap.header_lv1;
					break;
				case 2:
					res = R.mipmap.header_lv2;
					break;
				case 3:
					res = R.mipmap.header_lv3;
					break;
				case 4:
					res = R.mipmap.header_lv4;
					break;
				case 5:
					res = R.mipmap.header_lv5;
					break;
				case 6:
					res = R.mipmap.header_lv6;
					break;
				default:
					res = R.mipmap.header_lv6;
					break;
			}
		}

		return res;
	}

	/**
	 * Clamps the same way as getHeaderResByLv, so -1 gets the level-1 title and 8 the level-6
	 * title, and titles stay in step with the header images.
	 */
	public static String getLvName(int lv){
		String res = "游侠";
		if(lv<=0){
			res = "游侠";
		}else{
			switch (lv) {
				case 1:
					res = "游侠";
					break;
				case 2:
					res = "少侠";
					break;
				case 3:
					res = "大侠";
					break;
				case 4:
					res = "掌门";
					break;
				case 5:
					res = "宗师";
					break;
				case 6:
					res = "宗师+";
					break;
				default:
					res = "宗师+";
					break;
			}
		}

		return res;
	}

	public static final String ROOT_RESOURCE_URL = "res://com.dorraria.ykcs/";

	/**
	 * Both suffixes include the leading dot, so they append straight onto a base file name.
	 */
	public static final String VideoExtension=".mp4";
	public static final String AudioExtension=".amr";
}
