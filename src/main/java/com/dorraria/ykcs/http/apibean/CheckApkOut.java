/*
 * Update-check reply whose data holds two float version numbers, a download url and update text.
 */
package com.dorraria.ykcs.http.apibean;

public class CheckApkOut {
	public String result;
	public String errcode;//：error（result为error时才返回此参数）
	public UpdateApkBean data;
	public class UpdateApkBean {
		public float curVer; // 当前新版本
		public float adapterVer; // 强制升级的版本
		public String url;
		public String updateStr;
	}
}
