package com.dorraria.ykcs.business.evaluation.bean;

/**
 * One subject of the evaluation level picker: its type ("1", "2", "3") and its state.
 */
public class EvaluationSubjectBean {
    private String type;
    /**
     * 0 = selectable, 1 = selected, -1 = not available.
     */
    private int status;

    public EvaluationSubjectBean(String type, int status) {
        this.type = type;
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
