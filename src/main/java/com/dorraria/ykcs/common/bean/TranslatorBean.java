package com.dorraria.ykcs.common.bean;

/**
 * The logged-in translator (login / auto-login data). Kept by RootApplication as JSON (Gson), read back
 * through MeApplication.getCurrentTranslator().
 */
public class TranslatorBean {
    public String translatorId;
    public String token; // login token, handed to MeApplication.setToken
    public String openfireId; // IM (XMPP) account
    public String nickname;
    public String headPortrait;
    public String selfIntroduction;
    public String phone;
    public String email;
    /**
     * Phone number used for the speaking test call; may be null.
     */
    public UsePhoneBean usePhone;
    /**
     * Version the account was created with; below 700 = old account (AppHelper).
     */
    public int createVersion;
    /**
     * Ability level per language pair; null or empty when the translator has no ability yet.
     */
    private TranslatorAbleBean[] abilityLevelList;

    public String getTranslatorId() {
        return translatorId;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public String getPhone() {
        return phone;
    }

    public TranslatorAbleBean[] getAbilityLevelList() {
        return abilityLevelList;
    }

    public void setAbilityLevelList(TranslatorAbleBean[] abilityLevelList) {
        this.abilityLevelList = abilityLevelList;
    }

    /**
     * The Kotlin test screens read the nickname as nickName.
     */
    public String getNickName() {
        return nickname;
    }

    /**
     * Phone number for the speaking test call.
     */
    public static class UsePhoneBean {
        public String internationalCode; // e.g. "+86"
        public String phoneNumber;
    }
}
