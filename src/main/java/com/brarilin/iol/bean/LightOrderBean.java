/*
 * Serializable order record for the single-sentence order call: a flow id, source and target
 * language codes, and a word count. All four are strings with getters and setters.
 */
package com.brarilin.iol.bean;

import java.io.Serializable;

//调用一句话加订单接口——id
public class LightOrderBean implements Serializable {
    private String flowId; //流水id
    private String sourceLanguag;//原始语言 (枚举)
    private String targetLanguag;//目标语言 (枚举)
    /**
     * Stored as text, so it must be parsed before any arithmetic is done on it.
     */
    private String wordNumber;//字数

    public String getFlowId() {
        return flowId;
    }

    public void setFlowId(String flowId) {
        this.flowId = flowId;
    }

    public String getSourceLanguag() {
        return sourceLanguag;
    }

    public void setSourceLanguag(String sourceLanguag) {
        this.sourceLanguag = sourceLanguag;
    }

    public String getTargetLanguag() {
        return targetLanguag;
    }

    public void setTargetLanguag(String targetLanguag) {
        this.targetLanguag = targetLanguag;
    }

    public String getWordNumber() {
        return wordNumber;
    }

    public void setWordNumber(String wordNumber) {
        this.wordNumber = wordNumber;
    }
}
