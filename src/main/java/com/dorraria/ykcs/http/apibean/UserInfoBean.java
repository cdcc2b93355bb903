package com.dorraria.ykcs.http.apibean;

import java.util.List;

public class UserInfoBean {
	public String userCode; // KKC编码
	public String userName; // 用户真实姓名
	public String nickName; // 昵称
	public String phone; // 手机
	public String userBirthday; // 生日
	public String userSex; // 性别
	public String email; // 邮箱
	public String qq; // QQ
	public String address;
	public String type; // (在线用户：1; 非在线：0;)
	public List<TaskQualiBean> qualification; // 业务能力
	public String language; // 语言
	public String industry; // 行业
	public String languageName;
	public String industryName;
	/**
	 * 0 means it accepts applications, 1 means it does not, the reverse of a usual boolean flag.
	 */
	public String interpreter; // 是否接受译员申请（0:接受  1:不接受）
	public String photo; // 头像
	public String isOverseas; // 是否海归
	public String profession; // 职称（0：无   1：职称一   2：职称二   3：职称三）
	/**
	 * 0 means remind and 1 means do not remind; the same applies to isWrite.
	 */
	public String isTalk; // 首次进入口译大厅是否提醒（0：提醒   1：不提醒）
	public String isWrite; // 首次进入笔译大厅是否提醒（0：提醒   1：不提醒）
	public String second_language_name;
	public String mother_tongue_name;
	public String first_language; // 第一语言申请时间
	public String first_language_name; // 第一语言
	public String second_language; // 第二语言
	public String shortlink;
	/**
	 * The last character is a status flag: 0 not certified, 1 applying, 2 certified, 3 failed. The
	 * rest is the code.
	 */
	public String idCode; // 译员编码 KKC编码+标识(0:未认证,1:申请中,2:已认证,3:审核失败)
	public String docType;// 稿件类型关键词：doctype
	public String kkcCode;
	public String id; // 用户ID
	public String mother_tongue; // 母语专有模型id
	public String education; // 学历EDUCATION：等级
	public String education_name; // 学历EDUCATION：等级内容
	/**
	 * Uses 0 and 1 only, unlike the four-state authState in MainAuthOut.
	 */
	public String auth; // 是否认证(0 未认证 1认证）

	/**
	 * An inner non-static class; reflection-based parsers must create it through an outer
	 * instance.
	 */
	public class TaskQualiBean {
		public String title;
		public String value;
	}
}
