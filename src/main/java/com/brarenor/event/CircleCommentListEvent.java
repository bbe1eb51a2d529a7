/*
 * Paged result extending BaseEvent: besides the count_num and count_page totals it holds two
 * lists, data of CircleCommentBean and zan_list of the inner type CircleZan. Both lists stay null
 * until their setters run, so callers must check them separately.
 */
package com.brarenor.event;

import com.brarenor.bean.CircleCommentBean;

import java.util.List;

public class CircleCommentListEvent extends BaseEvent {//动态评论列表
	private int count_num;//总条数
    private int count_page;//总页数
    private List<CircleCommentBean> data;

    private List<CircleZan> zan_list;


	public int getCount_num() {
		return count_num;
	}

	public int getCount_page() {
		return count_page;
	}

	public List<CircleCommentBean> getData() {
		return data;
	}

	public List<CircleZan> getZan_list() {
		return zan_list;
	}

	public void setCount_num(int count_num) {
		this.count_num = count_num;
	}

	public void setCount_page(int count_page) {
		this.count_page = count_page;
	}

	public void setData(List<CircleCommentBean> data) {
		this.data = data;
	}

	public void setZan_list(List<CircleZan> zan_list) {
		this.zan_list = zan_list;
	}

	/**
	 * Non-static inner class with string fields cname, photo and uid; an instance needs an
	 * enclosing CircleCommentListEvent, as in outer.new CircleZan().
	 */
	public class CircleZan {

		private String cname;
		private String photo;
		/**
		 * Stored as a String, so comparing ids needs equals rather than ==.
		 */
		private String uid;


		public String getCname() {
			return cname;
		}

		public String getPhoto() {
			return photo;
		}

		public String getUid() {
			return uid;
		}

		public void setCname(String cname) {
			this.cname = cname;
		}

		public void setPhoto(String photo) {
			this.photo = photo;
		}

		public void setUid(String uid) {
			this.uid = uid;
		}
	}
}
