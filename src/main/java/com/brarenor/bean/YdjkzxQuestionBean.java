package com.brarenor.bean;

/**
 * 问卷题目
 */
public class YdjkzxQuestionBean {

    private String id;
    private String msg;
    private String answer;

    public String getId() {
        return id;
    }

    public String getMsg() {
        return msg;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
