/*
 * One health-data report entry with seven String fields, passable through an Intent or Bundle as a
 * Parcelable. writeToParcel and the Parcel constructor use the same order, id first and content
 * last, and CREATOR joins them. Only getters exist, so values come either from that constructor or
 * from reflection into the no-arg constructor.
 */
package com.brarenor.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 健康数据报告
 */
public class YdjkzxShujuBean implements Parcelable {

    private String id;
    private String w_id;
    private String img;
    private String title;
    private String date;
    /**
     * is_tizhi is a String, not a boolean, so callers must compare its text.
     */
    private String is_tizhi;
    private String content;

    public YdjkzxShujuBean() {
    }

    /**
     * Reads the fields in write order. Swapping, say, title and date here would put the date
     * string into title with no error raised.
     */
    protected YdjkzxShujuBean(Parcel in) {
        id = in.readString();
        w_id = in.readString();
        img = in.readString();
        title = in.readString();
        date = in.readString();
        is_tizhi = in.readString();
        content = in.readString();
    }

    public static final Creator<YdjkzxShujuBean> CREATOR = new Creator<YdjkzxShujuBean>() {
        @Override
        public YdjkzxShujuBean createFromParcel(Parcel in) {
            return new YdjkzxShujuBean(in);
        }

        @Override
        public YdjkzxShujuBean[] newArray(int size) {
            return new YdjkzxShujuBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(w_id);
        dest.writeString(img);
        dest.writeString(title);
        dest.writeString(date);
        dest.writeString(is_tizhi);
        dest.writeString(content);
    }

    public String getId() {
        return id;
    }

    public String getW_id() {
        return w_id;
    }

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getIs_tizhi() {
        return is_tizhi;
    }

    public String getContent() {
        return content;
    }
}
