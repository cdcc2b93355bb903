/*
 * Plain mutable holder for one task type, with an id, a title, a description, an integer type code
 * and a separate name string, each read and written through its own getter and setter without
 * checks or conversion.
 */
package com.dorraria.ykcs.business.task.bean;

public class TaskTypeBean {

    private String taskTypeId;
    private String taskTypeTitle;
    private String taskTypeDes;
    /**
     * A primitive int, so a bean whose setter was never called reports 0 here rather than null
     * like the string fields.
     */
    private int taskType;
    private String taskTypeName;// 纯类型

    public String getTaskTypeId() {
        return taskTypeId;
    }

    public void setTaskTypeId(String taskTypeId) {
        this.taskTypeId = taskTypeId;
    }

    public String getTaskTypeTitle() {
        return taskTypeTitle;
    }

    public void setTaskTypeTitle(String taskTypeTitle) {
        this.taskTypeTitle = taskTypeTitle;
    }

    public String getTaskTypeDes() {
        return taskTypeDes;
    }

    public void setTaskTypeDes(String taskTypeDes) {
        this.taskTypeDes = taskTypeDes;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public String getTaskTypeName() {
        return taskTypeName;
    }

    public void setTaskTypeName(String taskTypeName) {
        this.taskTypeName = taskTypeName;
    }
}
