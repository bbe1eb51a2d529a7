/*
 * Carries one record of seven String fields, a long and two ints, and implements Android
 * Parcelable so it can be written into and rebuilt from a Parcel. A Parcel holds no field names,
 * so writeToParcel and the Parcel constructor must handle the fields in the same order and with
 * the same types.
 */
package com.brarenor.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TrainJcsjBean implements Parcelable {

	private String id;
	private String s_id;
	private String uid;
	private String title;
	private String msg;
	private long addtime;
	private int zan;
	private int pl_num;
	private String img;
	private String imgs;


	/**
	 * Leaves every String null and addtime, zan and pl_num at 0, for building an instance through
	 * the setters.
	 */
	public TrainJcsjBean() {
	}

	/**
	 * Reads in the exact order writeToParcel writes: five strings, addtime, zan, pl_num, then img
	 * and imgs; a string written as null comes back as null.
	 */
	protected TrainJcsjBean(Parcel in) {
		id = in.readString();
		s_id = in.readString();
		uid = in.readString();
		title = in.readString();
		msg = in.readString();
		addtime = in.readLong();
		zan = in.readInt();
		pl_num = in.readInt();
		img = in.readString();
		imgs = in.readString();
	}

	/**
	 * Android finds this static field by the name CREATOR to rebuild instances; newArray returns
	 * an array of the requested size filled with null.
	 */
	public static final Creator<TrainJcsjBean> CREATOR = new Creator<TrainJcsjBean>() {
		@Override
		public TrainJcsjBean createFromParcel(Parcel in) {
			return new TrainJcsjBean(in);
		}

		@Override
		public TrainJcsjBean[] newArray(int size) {
			return new TrainJcsjBean[size];
		}
	};

	public long getAddtime() {
		return addtime;
	}

	public String getId() {
		return id;
	}

	public String getImg() {
		return img;
	}

	public String getImgs() {
		return imgs;
	}

	public String getMsg() {
		return msg;
	}

	public int getPl_num() {
		return pl_num;
	}

	public String getS_id() {
		return s_id;
	}

	public String getTitle() {
		return title;
	}

	public String getUid() {
		return uid;
	}

	public int getZan() {
		return zan;
	}

	public void setAddtime(long addtime) {
		this.addtime = addtime;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setImgs(String imgs) {
		this.imgs = imgs;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setPl_num(int pl_num) {
		this.pl_num = pl_num;
	}

	public void setS_id(String s_id) {
		this.s_id = s_id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setZan(int zan) {
		this.zan = zan;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(s_id);
		dest.writeString(uid);
		dest.writeString(title);
		dest.writeString(msg);
		dest.writeLong(addtime);
		dest.writeInt(zan);
		dest.writeInt(pl_num);
		dest.writeString(img);
		dest.writeString(imgs);
	}
}
