/*
 * Read-only quiz result: fen and note as Strings, null until filled.
 */
package com.brarenor.bean;

/**
 * 答题结果
 */
public class YdjkzxQxMemberOverBean {

    private String fen;
    private String note;

    public String getFen() {
        return fen;
    }

    public String getNote() {
        return note;
    }
}
