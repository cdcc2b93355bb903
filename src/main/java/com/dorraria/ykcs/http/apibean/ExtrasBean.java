package com.dorraria.ykcs.http.apibean;

/**
 * Push payload; projectType picks the target screen, and the other single-letter fields apply only
 * to that type.
 */
public class ExtrasBean {
	public String projectType;//自定义参数	n：新闻；v：视频；a：活动；j：职位；i：业内互动；o：订单中心；w：发布订单；p：个人中心；m：通知；q：恋爱问答；t：翻译动态
	public String n;//自定义参数	新闻id
	public String v;//自定义参数	视频id
	public String title;//自定义参数	文章标题
	public String s;//自定义参数	文章图片地址
	public String tid;//自定义参数	问题id
	public String cid;//自定义参数	评论id
	public String t;//自定义参数	问题标题
	public String c;//自定义参数	问题详细内容
	
	/**
	 * For tip and alert, message holds the text to show.
	 */
	public String messageType;//自定义参数	type ：tip（弹出toast）；alert（弹出提示）；token（弹出为网络请求token参数）;w:立即拼单的推送标签，暂时没有内容，后台也没有这个信息的状态
	public String message;//自定义参数	当type为tip或alert时，为提示文字
}
