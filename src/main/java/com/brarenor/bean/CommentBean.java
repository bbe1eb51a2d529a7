/*
 * Holds one comment on a guessing item. All six fields are read-only strings, including addtime
 * and zan, so any arithmetic or date formatting must parse them first.
 */
package com.brarenor.bean;

/**
 * 竞猜评论
 */
public class CommentBean {

    private String id;
    private String cname;
    private String photo;
    private String addtime;
    private String content;
    private String zan;

    public String getId() {
        return id;
    }

    public String getCname() {
        return cname;
    }

    public String getPhoto() {
        return photo;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getContent() {
        return content;
    }

    public String getZan() {
        return zan;
    }
}
