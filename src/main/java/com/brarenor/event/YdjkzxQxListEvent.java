/*
 * Event pairing a list of YdjkzxQxBean items with a single YdjkzxQxMemberOverBean held in
 * member_over. The two fields are set and read independently and both start null.
 */
package com.brarenor.event;

import com.brarenor.bean.YdjkzxQxBean;
import com.brarenor.bean.YdjkzxQxMemberOverBean;

import java.util.List;

public class YdjkzxQxListEvent extends BaseEvent {
    private List<YdjkzxQxBean> data;
    private YdjkzxQxMemberOverBean member_over;

    public List<YdjkzxQxBean> getData() {
        return data;
    }

    public YdjkzxQxMemberOverBean getMember_over() {
        return member_over;
    }

    public void setData(List<YdjkzxQxBean> data) {
        this.data = data;
    }

    public void setMember_over(YdjkzxQxMemberOverBean member_over) {
        this.member_over = member_over;
    }
}
