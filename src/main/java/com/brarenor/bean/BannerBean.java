/*
 * Holds four String fields for one banner entry, including an id kept as text. The getters and
 * setters neither check nor convert values, so any unset field reads back as null.
 */
package com.brarenor.bean;

public class BannerBean {

    private String back_url;
    private String big_img;
    private String id;
    private String img;

    public String getBack_url() {
        return back_url;
    }

    public String getBig_img() {
        return big_img;
    }

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public void setBack_url(String back_url) {
        this.back_url = back_url;
    }

    public void setBig_img(String big_img) {
        this.big_img = big_img;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

}
