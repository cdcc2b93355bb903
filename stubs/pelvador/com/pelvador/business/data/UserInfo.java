// Stand-in for the live account type of the pelvador live-video SDK (com.pelvador.business.data),
// which no registry serves. Live video is a service that is not rebuilt, so no account is signed in
// (PelvadorSDK.getUserInfo() answers null).
package com.pelvador.business.data;

public class UserInfo {
    public String user_id;
}
