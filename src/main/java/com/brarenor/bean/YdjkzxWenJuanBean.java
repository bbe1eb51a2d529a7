/*
 * Holds one questionnaire record as a set of string fields and two int fields, with plain getters
 * and setters, and lets Android pass it between components as a Parcelable. The Parcel constructor
 * and writeToParcel are the two halves of one format: writeToParcel writes the eight strings and
 * then the two ints, and the constructor reads them back in the same sequence. CREATOR is the
 * entry point Android uses to rebuild instances, single or in arrays, from a Parcel.
 */
package com.brarenor.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 问卷实体
 */
public class YdjkzxWenJuanBean implements Parcelable {

	private String id;
	private String msg;
	private String addtime;
	private String stime;
	private String etime;
	private String img;
	private String note;
	private String zhuyi;
	private int status;
	private int type;

	/**
	 * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
	 * a field on one side without the other shifts every later value into the wrong field.
	 */
	protected YdjkzxWenJuanBean(Parcel in)
	{
		id = in.readString();
		msg = in.readString();
		addtime = in.readString();
		stime = in.readString();
		etime = in.readString();
		img = in.readString();
		note = in.readString();
		zhuyi = in.readString();
		status = in.readInt();
		type = in.readInt();
	}

	/**
	 * Android looks up this static field by name to unparcel the class, so it must stay public,
	 * static and named CREATOR.
	 */
	public static final Creator<YdjkzxWenJuanBean> CREATOR = new Creator<YdjkzxWenJuanBean>()
	{
		@Override
		public YdjkzxWenJuanBean createFromParcel(Parcel in)
		{
			return new YdjkzxWenJuanBean(in);
		}

		@Override
		public YdjkzxWenJuanBean[] newArray(int size)
		{
			return new YdjkzxWenJuanBean[size];
		}
	};

	public String getId()
	{
		return id;
	}

	public String getMsg()
	{
		return msg;
	}

	public String getAddtime()
	{
		return addtime;
	}

	public String getStime()
	{
		return stime;
	}

	public String getEtime()
	{
		return etime;
	}

	public String getImg()
	{
		return img;
	}

	public String getNote()
	{
		return note;
	}

	public String getZhuyi()
	{
		return zhuyi;
	}

	public int getStatus()
	{
		return status;
	}

	public int getType()
	{
		return type;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public void setMsg(String msg)
	{
		this.msg = msg;
	}

	public void setAddtime(String addtime)
	{
		this.addtime = addtime;
	}

	public void setStime(String stime)
	{
		this.stime = stime;
	}

	public void setEtime(String etime)
	{
		this.etime = etime;
	}

	public void setImg(String img)
	{
		this.img = img;
	}

	public void setNote(String note)
	{
		this.note = note;
	}

	public void setZhuyi(String zhuyi)
	{
		this.zhuyi = zhuyi;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * The flags argument is ignored, and every field is written unconditionally, including null
	 * strings, which Parcel can carry.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(id);
		dest.writeString(msg);
		dest.writeString(addtime);
		dest.writeString(stime);
		dest.writeString(etime);
		dest.writeString(img);
		dest.writeString(note);
		dest.writeString(zhuyi);
		dest.writeInt(status);
		dest.writeInt(type);
	}
}
