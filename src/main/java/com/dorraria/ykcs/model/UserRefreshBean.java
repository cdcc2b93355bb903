package com.dorraria.ykcs.model;

import java.io.Serializable;

/**
 * Small refresh of user counts and new-item flags.
 */
public class UserRefreshBean implements Serializable {
    public int bonusPoints;   //可提现积分
    public int userGrade;   //用户等级
    public int followCount; //关注
    public int fansCount;   //粉丝
    public int hasNewFans;  //有否新粉丝？0-没有 1-有
    public int hasNewMsg;   //有否新消息？0-没有 1-有
}
