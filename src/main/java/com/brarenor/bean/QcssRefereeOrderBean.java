/*
 * Holds one referee order for a city-wide event and implements Parcelable so it can go into an
 * Intent or Bundle. writeToParcel writes eight strings and then the int is_over, and the Parcel
 * constructor reads them back in the same order. Only is_over can be changed after creation.
 */
package com.brarenor.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 全城赛事裁判订单
 */
public class QcssRefereeOrderBean implements Parcelable {

    private String id;
    private String time;
    private String adress;
    private String corps_logo;
    private String pk_corps_logo;
    private String corps_name;
    private String pk_corps_name;
    private String huodong_title;
    private int is_over;

    /**
     * No-argument constructor for filling the fields by other means; the Parcel constructor is
     * only for CREATOR.
     */
    public QcssRefereeOrderBean() {
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a field on one side only shifts every later value into the wrong field.
     */
    protected QcssRefereeOrderBean(Parcel in) {
        id = in.readString();
        time = in.readString();
        adress = in.readString();
        corps_logo = in.readString();
        pk_corps_logo = in.readString();
        corps_name = in.readString();
        pk_corps_name = in.readString();
        huodong_title = in.readString();
        is_over = in.readInt();
    }

    /**
     * Android looks for this public static CREATOR field when rebuilding the object from a Parcel.
     */
    public static final Creator<QcssRefereeOrderBean> CREATOR = new Creator<QcssRefereeOrderBean>() {
        @Override
        public QcssRefereeOrderBean createFromParcel(Parcel in) {
            return new QcssRefereeOrderBean(in);
        }

        @Override
        public QcssRefereeOrderBean[] newArray(int size) {
            return new QcssRefereeOrderBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(time);
        dest.writeString(adress);
        dest.writeString(corps_logo);
        dest.writeString(pk_corps_logo);
        dest.writeString(corps_name);
        dest.writeString(pk_corps_name);
        dest.writeString(huodong_title);
        // is_over goes last as an int, which matches the final readInt in the constructor.
        dest.writeInt(is_over);
    }

    public String getId() {
        return id;
    }

    public String getTime() {
        return time;
    }

    public String getAdress() {
        return adress;
    }

    public String getCorps_logo() {
        return corps_logo;
    }

    public String getPk_corps_logo() {
        return pk_corps_logo;
    }

    public String getCorps_name() {
        return corps_name;
    }

    public String getPk_corps_name() {
        return pk_corps_name;
    }

    public String getHuodong_title() {
        return huodong_title;
    }

    public int getIs_over() {
        return is_over;
    }

    /**
     * The only setter, so the done state can be updated without rebuilding the order.
     */
    public void setIs_over(int is_over) {
        this.is_over = is_over;
    }
}
