package com.dorraria.ykcs.http.apibean;

/**
 * Every field defaults to an empty string rather than null, so unset fields are sent as empty
 * values. Each id field is paired with its display name, for example mother_tongue with
 * mother_tongue_name.
 */
public class EditUserIn {
	public String userName = "";// 姓名
	public String userBirthday = ""; // 出生日期
	public String userSex = ""; // 性别
	public String phone = "";// 手机号
	public String email = "";// 微信号
	public String idCode = ""; // 身份证号
	public String type = "";//文档类型
	public String language = ""; // 源语种id
	public String industry = "";// 行业选择
	public String nickName = ""; // 用户昵称
	public String profession = "";//职业
	public String isWrite = "";//有无笔译经验
	public String isTalk = "";//有无口译经验
	public String isOverseas = "";//有无海外学习经验
	public String address = "";//家庭住址
	public String qq = "";//qq
	public String docType = "";//filetypeid
	public String mother_tongue = "";//	母语id
	public String mother_tongue_name = "";//	母语名称
	public String first_language = "";//	第一外语id
	public String first_language_name = "";//	第一外语名称
	public String second_language = "";//	第二外语id
	public String second_language_name = "";//	第二外语名称
	public String education = "";//	教育程度id
	public String education_name = "";//	教育程度名称
}
