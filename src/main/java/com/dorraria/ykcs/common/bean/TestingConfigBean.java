/*
 * Holds test settings as plain strings, grouped into hot-question, life, business and listening
 * sections, plus test-wide guide, retest time and scoring fields. Each field has a getter and
 * setter that store and return the value unchanged, with no parsing, defaults or validation, so
 * every reader must convert numbers, percentages and times itself.
 */
package com.dorraria.ykcs.common.bean;

/**
 * 口试配置相关的东西
 */
public class TestingConfigBean {

    /**
     * The hot-question section has only type, time and percent, with no pass rate, guides or audit
     * time like the life and business sections.
     */
    private String HotQuestionType;
    private String HotQuestionTime;
    private String HotQuestionPercent;

    /**
     * Pass rates are strings, so comparing one with a score needs a numeric conversion first.
     */
    private String LifePassRate;

    /**
     * The life and business groups use the same suffixes, from QuestionType to AuditTime, and each
     * has its own pass rate declared just above it.
     */
    private String LifeQuestionType;
    private String LifeQuestionTime;
    private String LifeQuestionPercent;
    private String LifeGuide;
    private String LifeEndGuide;
    private String LifeAuditTime;

    private String BussinessPassRate;

    private String BussinessQuestionType;
    private String BussinessQuestionTime;
    private String BussinessQuestionPercent;
    private String BussinessGuide;
    private String BussinessEndGuide;
    private String BussinessAuditTime;

    /**
     * The listening group has no audit time; instead it adds PassStayTime and SecondTestTime,
     * which no other section has, so code that handles all sections alike cannot assume an audit
     * time here.
     */
    private String ListenPassRate;
    private String ListenPassStayTime;
    private String ListenQuestionType;
    private String ListenQuestionTime;
    private String ListenQuestionPercent;
    private String ListenGuide;
    private String ListenEndGuide;
    private String ListenSecondTestTime;

    /**
     * These apply to the whole test rather than to one section.
     */
    private String AllTestGuide;
    private String AllReTestTime;

    /**
     * Scoring fields are stored as given; this class computes nothing from the percent or the
     * rule.
     */
    private String ScorePercent;
    private String ScoreRule;



    /**
     * Each getter returns the stored string unchanged, or null until it is set.
     */
    public String getScoreRule() {
        return ScoreRule;
    }

    /**
     * The field name starts with an upper-case letter and the parameter with a lower-case one;
     * Java names are case-sensitive, so this assigns the field, while a parameter spelled exactly
     * like the field would turn it into a self-assignment.
     */
    public void setScoreRule(String scoreRule) {
        ScoreRule = scoreRule;
    }

    public String getScorePercent() {
        return ScorePercent;
    }

    public void setScorePercent(String scorePercent) {
        ScorePercent = scorePercent;
    }

    public String getListenQuestionType() {
        return ListenQuestionType;
    }

    public void setListenQuestionType(String listenQuestionType) {
        ListenQuestionType = listenQuestionType;
    }

    public String getBussinessQuestionType() {
        return BussinessQuestionType;
    }

    public void setBussinessQuestionType(String bussinessQuestionType) {
        BussinessQuestionType = bussinessQuestionType;
    }

    /**
     * Accessor pairs follow no section order, unlike the field declarations, so search by name
     * when changing one.
     */
    public String getAllReTestTime() {
        return AllReTestTime;
    }

    public void setAllReTestTime(String allReTestTime) {
        AllReTestTime = allReTestTime;
    }

    public String getHotQuestionType() {
        return HotQuestionType;
    }

    public void setHotQuestionType(String hotQuestionType) {
        HotQuestionType = hotQuestionType;
    }

    /**
     * Setter for the life audit time; the business section has a matching BussinessAuditTime, and
     * the listening section has none.
     */
    public String getLifeAuditTime() {
        return LifeAuditTime;
    }

    public void setLifeAuditTime(String lifeAuditTime) {
        LifeAuditTime = lifeAuditTime;
    }

    public String getListenQuestionPercent() {
        return ListenQuestionPercent;
    }

    public void setListenQuestionPercent(String listenQuestionPercent) {
        ListenQuestionPercent = listenQuestionPercent;
    }

    /**
     * Test-wide guide, read and written independently of the per-section LifeGuide, BussinessGuide
     * and ListenGuide.
     */
    public String getAllTestGuide() {
        return AllTestGuide;
    }

    public void setAllTestGuide(String allTestGuide) {
        AllTestGuide = allTestGuide;
    }

    public String getLifeQuestionType() {
        return LifeQuestionType;
    }

    public void setLifeQuestionType(String lifeQuestionType) {
        LifeQuestionType = lifeQuestionType;
    }

    public String getListenSecondTestTime() {
        return ListenSecondTestTime;
    }

    /**
     * Setter for the listening-only second test time, which has no life or business counterpart.
     */
    public void setListenSecondTestTime(String listenSecondTestTime) {
        ListenSecondTestTime = listenSecondTestTime;
    }

    public String getBussinessEndGuide() {
        return BussinessEndGuide;
    }

    public void setBussinessEndGuide(String bussinessEndGuide) {
        BussinessEndGuide = bussinessEndGuide;
    }

    public String getLifeQuestionPercent() {
        return LifeQuestionPercent;
    }

    public void setLifeQuestionPercent(String lifeQuestionPercent) {
        LifeQuestionPercent = lifeQuestionPercent;
    }

    public String getListenQuestionTime() {
        return ListenQuestionTime;
    }

    public void setListenQuestionTime(String listenQuestionTime) {
        ListenQuestionTime = listenQuestionTime;
    }

    public String getBussinessAuditTime() {
        return BussinessAuditTime;
    }

    public void setBussinessAuditTime(String bussinessAuditTime) {
        BussinessAuditTime = bussinessAuditTime;
    }

    public String getListenPassRate() {
        return ListenPassRate;
    }

    public void setListenPassRate(String listenPassRate) {
        ListenPassRate = listenPassRate;
    }

    public String getLifeGuide() {
        return LifeGuide;
    }

    public void setLifeGuide(String lifeGuide) {
        LifeGuide = lifeGuide;
    }

    public String getListenGuide() {
        return ListenGuide;
    }

    public void setListenGuide(String listenGuide) {
        ListenGuide = listenGuide;
    }

    public String getHotQuestionTime() {
        return HotQuestionTime;
    }

    public void setHotQuestionTime(String hotQuestionTime) {
        HotQuestionTime = hotQuestionTime;
    }

    public String getBussinessQuestionTime() {
        return BussinessQuestionTime;
    }

    public void setBussinessQuestionTime(String bussinessQuestionTime) {
        BussinessQuestionTime = bussinessQuestionTime;
    }

    public String getLifeQuestionTime() {
        return LifeQuestionTime;
    }

    public void setLifeQuestionTime(String lifeQuestionTime) {
        LifeQuestionTime = lifeQuestionTime;
    }

    public String getHotQuestionPercent() {
        return HotQuestionPercent;
    }

    public void setHotQuestionPercent(String hotQuestionPercent) {
        HotQuestionPercent = hotQuestionPercent;
    }

    public String getLifePassRate() {
        return LifePassRate;
    }

    public void setLifePassRate(String lifePassRate) {
        LifePassRate = lifePassRate;
    }

    public String getBussinessGuide() {
        return BussinessGuide;
    }

    public void setBussinessGuide(String bussinessGuide) {
        BussinessGuide = bussinessGuide;
    }

    public String getListenEndGuide() {
        return ListenEndGuide;
    }

    public void setListenEndGuide(String listenEndGuide) {
        ListenEndGuide = listenEndGuide;
    }

    public String getLifeEndGuide() {
        return LifeEndGuide;
    }

    public void setLifeEndGuide(String lifeEndGuide) {
        LifeEndGuide = lifeEndGuide;
    }

    public String getListenPassStayTime() {
        return ListenPassStayTime;
    }

    /**
     * Sets the listening-only stay time, which is declared next to the listening pass rate.
     */
    public void setListenPassStayTime(String listenPassStayTime) {
        ListenPassStayTime = listenPassStayTime;
    }

    public String getBussinessPassRate() {
        return BussinessPassRate;
    }

    public void setBussinessPassRate(String bussinessPassRate) {
        BussinessPassRate = bussinessPassRate;
    }

    public String getBussinessQuestionPercent() {
        return BussinessQuestionPercent;
    }

    public void setBussinessQuestionPercent(String bussinessQuestionPercent) {
        BussinessQuestionPercent = bussinessQuestionPercent;
    }
}
