package com.dorraria.ykcs.business.im.bean;

/**
 * A completion-time choice of an Ali order (built by AliIMActivity): seconds and the label shown.
 */
public class AliCompleteTimeBean {
    private int time; // seconds
    private String content;
    /**
     * Marks the choice picked in CompleteTimeSelectDialog.
     */
    private boolean check;

    public AliCompleteTimeBean(int time, String content) {
        this.time = time;
        this.content = content;
    }

    public int getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isCheck() {
        return check;
    }
}
