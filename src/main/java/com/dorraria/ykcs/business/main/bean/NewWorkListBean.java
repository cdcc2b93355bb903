/*
 * Carries one job of the work list with its name, picture, city, salary, requirements, location
 * rule and tags. Each item also holds pageIndex, so the paging position travels with the item. All
 * fields are read through getters only.
 */
package com.dorraria.ykcs.business.main.bean;

import java.util.List;

/**
 * One job of the work list (paged by pageIndex).
 */
public class NewWorkListBean {
    private long jobId;
    private String jobName;
    private String jobImg;
    private String jobCity;
    /**
     * Salary and its unit are kept as two separate strings, so they are shown as text rather than
     * computed with.
     */
    private String salary;
    private String salaryUnit;
    private String jobQualifications;
    private String diplomaRequire;
    private int isAbroad; // 0 = in a city, 1 = abroad, 2 = no requirement
    /**
     * Null when the job has no tags list, so callers must check before iterating.
     */
    private List<String> tags;
    /**
     * The page this item belongs to, kept on each item.
     */
    private long pageIndex;

    public long getJobId() {
        return jobId;
    }

    public String getJobName() {
        return jobName;
    }

    public String getJobImg() {
        return jobImg;
    }

    public String getJobCity() {
        return jobCity;
    }

    public String getSalary() {
        return salary;
    }

    public String getSalaryUnit() {
        return salaryUnit;
    }

    public String getJobQualifications() {
        return jobQualifications;
    }

    public String getDiplomaRequire() {
        return diplomaRequire;
    }

    public int getIsAbroad() {
        return isAbroad;
    }

    public List<String> getTags() {
        return tags;
    }

    public long getPageIndex() {
        return pageIndex;
    }
}
