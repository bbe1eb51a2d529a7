/*
 * One questionnaire item as received. id, msg and xuanxiang are read-only, while answer has a
 * setter, so a reply can be written back into the object that holds its question.
 */
package com.brarenor.bean;

/**
 * 问卷题目
 */
public class YdjkzxQuestionBean {

    private String id;
    private String msg;
    // 选择题的选项，逗号分隔；问答题为空
    private String xuanxiang;
    private String answer;

    public String getId() {
        return id;
    }

    public String getMsg() {
        return msg;
    }

    public String getXuanxiang() {
        return xuanxiang;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
