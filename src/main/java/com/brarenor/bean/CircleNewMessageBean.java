/*
 * Carries one message record of ten String fields between Android components as a Parcelable.
 * writeToParcel writes the fields in a fixed order, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order, so the two lists must change together.
 */
package com.brarenor.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CircleNewMessageBean implements Parcelable {

	private String id;
	private String quanzi_uid;
	private String quanzi_id;
	private String uid;
	private String msg;
	private String addtime;
	private String imgs;
	private String qz_text;
	private String cname;
	private String photo;

	/**
	 * The only constructor; it assigns fields by position from the Parcel, so adding, removing or
	 * reordering a read without the matching write in writeToParcel shifts every later value into
	 * the wrong field.
	 */
	protected CircleNewMessageBean(Parcel in) {
		id = in.readString();
		quanzi_uid = in.readString();
		quanzi_id = in.readString();
		uid = in.readString();
		msg = in.readString();
		addtime = in.readString();
		imgs = in.readString();
		qz_text = in.readString();
		cname = in.readString();
		photo = in.readString();
	}

	/**
	 * Android looks up this static field by name to rebuild instances from a Parcel and to
	 * allocate typed arrays of them.
	 */
	public static final Creator<CircleNewMessageBean> CREATOR = new Creator<CircleNewMessageBean>() {
		@Override
		public CircleNewMessageBean createFromParcel(Parcel in) {
			return new CircleNewMessageBean(in);
		}

		@Override
		public CircleNewMessageBean[] newArray(int size) {
			return new CircleNewMessageBean[size];
		}
	};

	public String getAddtime() {
		return addtime;
	}

	public String getCname() {
		return cname;
	}

	public String getId() {
		return id;
	}

	public String getImgs() {
		return imgs;
	}

	public String getMsg() {
		return msg;
	}

	public String getPhoto() {
		return photo;
	}

	public String getQuanzi_id() {
		return quanzi_id;
	}

	public String getQuanzi_uid() {
		return quanzi_uid;
	}

	public String getQz_text() {
		return qz_text;
	}

	public String getUid() {
		return uid;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImgs(String imgs) {
		this.imgs = imgs;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public void setQuanzi_id(String quanzi_id) {
		this.quanzi_id = quanzi_id;
	}

	public void setQuanzi_uid(String quanzi_uid) {
		this.quanzi_uid = quanzi_uid;
	}

	public void setQz_text(String qz_text) {
		this.qz_text = qz_text;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * Returns 0 because no field is a file descriptor; all ten are Strings.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Null Strings survive this round trip, since writeString and readString both accept null.
		dest.writeString(id);
		dest.writeString(quanzi_uid);
		dest.writeString(quanzi_id);
		dest.writeString(uid);
		dest.writeString(msg);
		dest.writeString(addtime);
		dest.writeString(imgs);
		dest.writeString(qz_text);
		dest.writeString(cname);
		dest.writeString(photo);
	}
}
