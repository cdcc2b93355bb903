package com.dorraria.ykcs.http.apibean;

public class TaskBean {
	public String id; // 任务ID
	public String FileType; // 文件类型
	public String type; // 产品ID
	public String address; // 抢单地址
	public String name; // 任务名称
	public String dept; // 通道ID
	public String doctype; // 稿件类型ID
	public String wordcount; // 字数
	public String price; // 价格(需要后台计算)
	public String popular; // 人气
	public String startDate; // 抢单开始时间
	public String endDate; // 抢单结束时间
	public String srcLanName; // 源语言
	public String targetLanName; // 目标语言
	/**
	 * Several IDs come in one string joined by underscores, e.g. "2_8_10" gives IDs 2, 8 and 10.
	 */
	public String industryName; // 限制行业（行业ID多个以_分割）词条key值：2_8_10
	/**
	 * An empty string means no restriction, so test for empty before comparing with "1" or "2".
	 */
	public String auth; // 译员认证（“”是不限制，“1”是限制认证用户，“2”是初级译员限制）
	public String ok; // 是否可以众包提交
	/**
	 * "1" allows preview; any other value, including null, should be treated as no preview.
	 */
	public String onlinePreview; // 是否可以文档预览（0 不预览 1 预览）
}
