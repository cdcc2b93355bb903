package com.dorraria.ykcs.business.im.bean;

/**
 * The caller of a telephone/chat order, read with Gson from RobOrderBean.getExtraParams().
 */
public class UserInfoBean {
    private String callerName;
    private String callerIcon;
    private String categoryName;
    /**
     * How the order was linked (LinkType); set by TeImPresenter from the order's service type.
     */
    private String linkType;

    public String getCallerName() {
        return callerName;
    }

    public String getCallerIcon() {
        return callerIcon;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }
}
