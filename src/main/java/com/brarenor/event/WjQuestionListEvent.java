/*
 * Event with two independent payloads: a list of YdjkzxQuestionBean items, and a String-to-String
 * map held in member_over. Both start null and are returned as the same references that were set.
 */
package com.brarenor.event;

import com.brarenor.bean.YdjkzxQuestionBean;

import java.util.HashMap;
import java.util.List;

public class WjQuestionListEvent extends BaseEvent {
    private List<YdjkzxQuestionBean> data;
    private HashMap<String,String> member_over;

    public List<YdjkzxQuestionBean> getData() {
        return data;
    }

    public HashMap<String, String> getMember_over() {
        return member_over;
    }

    public void setData(List<YdjkzxQuestionBean> data) {
        this.data = data;
    }

    public void setMember_over(HashMap<String, String> member_over) {
        this.member_over = member_over;
    }
}
