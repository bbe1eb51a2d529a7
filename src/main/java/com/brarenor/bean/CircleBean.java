/*
 * Holds one record with scalar fields and two lists, one of CircleCommentBean entries and one of
 * CircleZan entries. It implements Serializable, so Java serialization writes it together with
 * both lists. The getters return the lists themselves and the setters keep the given lists, so
 * callers share them and can change them.
 */
package com.brarenor.bean;

import com.brarenor.event.CircleCommentListEvent;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape. Adding, removing or
 * retyping a field changes it, and instances serialized earlier then fail to read back.
 */
public class CircleBean implements Serializable {

    private int addtime;
    private String adress;
    private String cname;
    /**
     * Serialization writes every element, so CircleCommentBean must itself be Serializable or
     * writing fails with NotSerializableException. A null list is allowed.
     */
    private List<CircleCommentBean> comment_list;
    private int dengji;
    private int gold;
    private String id;
    private String imgs;
    private int jifen;
    private String msg;
    private String photo;
    private int plnum;
    private String uid;
    /**
     * zan and zan_list are set separately, and nothing here keeps the count equal to the list
     * size.
     */
    private int zan;
    /**
     * The same rule applies to CircleCommentListEvent.CircleZan elements, which ties this bean to
     * that event class's nested type.
     */
    private List<CircleCommentListEvent.CircleZan> zan_list;
    
    public int getAddtime() {
        return addtime;
    }

    public String getAdress() {
        return adress;
    }

    public String getCname() {
        return cname;
    }

    public List<CircleCommentBean> getComment_list() {
        return comment_list;
    }

    public int getDengji() {
        return dengji;
    }

    public int getGold() {
        return gold;
    }

    public String getId() {
        return id;
    }

    public String getImgs() {
        return imgs;
    }

    public int getJifen() {
        return jifen;
    }

    public String getMsg() {
        return msg;
    }

    public String getPhoto() {
        return photo;
    }

    public int getPlnum() {
        return plnum;
    }

    public String getUid() {
        return uid;
    }

    public int getZan() {
        return zan;
    }

    public List<CircleCommentListEvent.CircleZan> getZan_list() {
        return zan_list;
    }

    public void setAddtime(int addtime) {
        this.addtime = addtime;
    }

    public void setAdress(String adress) {
        this.adress = adress;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public void setComment_list(List<CircleCommentBean> comment_list) {
        this.comment_list = comment_list;
    }

    public void setDengji(int dengji) {
        this.dengji = dengji;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public void setJifen(int jifen) {
        this.jifen = jifen;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPlnum(int plnum) {
        this.plnum = plnum;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setZan(int zan) {
        this.zan = zan;
    }

    public void setZan_list(List<CircleCommentListEvent.CircleZan> zan_list) {
        this.zan_list = zan_list;
    }

}
