/*
 * One quiz question with its options in child. The received fields msg, img, type and fen are
 * read-only, and note is too; type defaults to 0 when absent. answered and input are written
 * locally through their setters.
 */
package com.brarenor.bean;

import java.util.List;

/**
 * 答题题目：answered、input 为本地作答状态
 */
public class YdjkzxQxBean {

    private String msg;
    private String img;
    private int type;
    private String fen;
    private String note;
    /**
     * child stays null unless it is filled, so callers should check it before iterating.
     */
    private List<YdjkzxQxChildBean> child;
    private boolean answered;
    private String input;

    public String getMsg() {
        return msg;
    }

    public String getImg() {
        return img;
    }

    public int getType() {
        return type;
    }

    public String getFen() {
        return fen;
    }

    public String getNote() {
        return note;
    }

    public List<YdjkzxQxChildBean> getChild() {
        return child;
    }

    public boolean isAnswered() {
        return answered;
    }

    public void setAnswered(boolean answered) {
        this.answered = answered;
    }

    public void setInput(String input) {
        this.input = input;
    }
}
