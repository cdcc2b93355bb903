package com.dorraria.ykcs.business.evaluation.bean;

import java.util.Arrays;
import java.util.List;

/**
 * One rating dimension of a speaking test (built by the rate screens, not sent by the server): its key,
 * label, the skills it covers and the rate (0-100, 0 = not rated yet) that the rater sets.
 */
public class EvaluationRateBean {
    private String type; // dimension key, e.g. "1" or "ability1Score"
    private String typeName;
    private List<String> evaluationContent;
    private int rate;

    public EvaluationRateBean(String type, String typeName, String[] evaluationContent, int rate) {
        this.type = type;
        this.typeName = typeName;
        this.evaluationContent = Arrays.asList(evaluationContent);
        this.rate = rate;
    }

    public String getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public List<String> getEvaluationContent() {
        return evaluationContent;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }
}
