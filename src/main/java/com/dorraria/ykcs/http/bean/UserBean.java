/*
 * Holds a user's profile and account data: login and display names, contact details, languages and
 * proficiency, gold, counters for the personal page, chat identity, device data and an attached
 * AdvertBean. The static constants give the value sets for permission state, sex and im_type. All
 * values are public fields with no checks, so callers must keep codes within these sets.
 */
package com.dorraria.ykcs.http.bean;

public class UserBean {

    /**
     * Permission states: -1 when no permission exists, otherwise 0 closed or 1 open.
     */
    public static final int PERMISSION_STATE_NO_PERMISSION = -1;
    public static final int PERMISSION_STATE_CLOSE = 0;
    public static final int PERMISSION_STATE_OPEN = 1;
    /**
     * Values for sex, matching the comment on that field.
     */
    public static final int SEX_WOMAN = 0;
    public static final int SEX_MAN = 1;
    /**
     * Values for im_type.
     */
    public static final int IM_TYPE_QQ = 1;
    public static final int IM_TYPE_FACEBOOK = 2;
    public static final int IM_TYPE_TWITTER = 3;
    /**
     * 用户名
     */
    public String login_name;
    /**
     * 昵称
     */
    public String nick_name;
    public String head_photo;
    /**
     * 即时翻译人才表申请表
     "birthday" : "",
     "sex" : 1,
     */
    public String birthday;
    // 1:男:0:女
    public int sex;
    /**
     * 手机号
     */
    public String phone;
    /**
     * 邮箱
     */

    public String email;
    /**
     * local有个list存着眼前的语种11种,存储格式为字符串的03这种
     */
    public String first_language;
    /**
     * "second_language" : "",
     */
    public String second_language;
    public int translation_type;
    /**
     * "true_name" : "",
     */
    public String true_name;
    /**
     * "graduated_school" : "",
     */
    public String graduated_school;
    // 1:韩语   2 日语
    public int mother_tongue;

    public String specialty;
    public String overseas_exp;

    /**
     * '用户金币'
     */
    public String gold;
    public String location;
    public String create_time;
    /**
     * 2017-03-24 13:25:30
     */
    public String last_login_time;

    /**
     * 安卓本机动态消息 角标
     * "myArticleTranslationNum": 0,
     "myCollectionNum": 0,
     "myLikeNum": 1,
     */
    public int myTranslationNum;
    /**
     * Counters alongside myTranslationNum; MyInfoBean carries the same four counters.
     */
    public int myArticleTranslationNum;
    public int myCollectionNum;
    public int myLikeNum;
    /**
     * 1标识红包账户为提现VIP用户,非1为其他账户
     */
    public int helpTranslate;

    /**
     * IM 类型
     */
    public int im_type;

    /**
     * 有的时候 udid 会变 新变更的
     * "userId": "106"
     */
    public String userId;

    /**
     * IM 聊天id
     */
    public String im_num;
    /**
     *  Android   |  IOS
     */
    public String system;
    /**
     * Android  客户端 udid 标识
     */
    public String udid;
    /**
     * // 一级语言属性 水平标示符 1-12 1到6,水平由低到高
     */
    public int firstLanguage;
    /**
     * Int language ids and levels, separate from the string first_language and second_language
     * fields; the firstLanguage comment gives the level scale.
     */
    public int secondLanguage;
    public int firstLanProficiency;
    public int secondLanProficiency;
    public String devicemodel;
    /**
     * 判断是否登录环信成功 在安卓 亲测写成功，就是打开环信聊天界面集成不好，
     * udid 未修改  环信不能用！！！！！需要上传！！！
     */
    public boolean emcLogined=false;
    /**
     * An AdvertBean carried with the user record; its type field uses AdvertBean's TYPE_
     * constants.
     */
    public AdvertBean toast;

}
