/*
 * Serializable user profile that includes the userId, iolid and authToken session values.
 */
package com.dorraria.ykcs.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserBean implements Serializable{

    /**
     * sex holds SEX_GIRL (0) or SEX_BOY (1). Because 0 is the int default, a missing sex reads as
     * SEX_GIRL.
     */
    public static final int SEX_GIRL = 0;
    public static final int SEX_BOY = 1;

    public String userId;
    public int bonusPoints;
    public String iolid;
    /**
     * The JSON key loginName maps to userName.
     */
    @SerializedName("loginName")
    public String userName;
    public String nickName;
    public String headPhoto;
    public int sex;
    public String birthday;
    public String phone;
    public String email;
    public String authToken;
    public String gold;
    public String skilledLang;
    public String passwrod;
    public int fansCount;   //粉丝
    public int followCount; //关注
    public int     isFollow; //是否关注
    public int     userGrade;//用户等级
}
