/*
 * Thin subclass of TeamMemberGoalDialog that passes its constructor arguments straight through and
 * adds setConfirmListener, which forwards to setOnConfirmListener.
 */
package com.brarenor.view;

import android.app.Activity;

import com.brarenor.bean.DownGameTeamMemberBean;

import java.util.List;

/**
 * 人员及时间选择（进球、黄牌、红牌、乌龙球、点球），即 TeamMemberGoalDialog：
 * 勾选队员并为其填写时间（多个时间用逗号分隔），noTime 为 true 时只选人不填时间。
 * 对话框使用队员列表的副本，确认时把整份副本交给监听器，调用方按 isSelected 过滤。
 */
public class MemberTimeDialog extends TeamMemberGoalDialog {

    public MemberTimeDialog(Activity activity, String title, List<DownGameTeamMemberBean> members, boolean noTime) {
        super(activity, title, members, noTime);
    }

    public void setConfirmListener(OnConfirmListener listener) {
        setOnConfirmListener(listener);
    }

    /**
     * It adds no methods. Callers can name the type as MemberTimeDialog.OnConfirmListener, and any
     * instance still satisfies OnGoalConfirmListener.
     */
    public interface OnConfirmListener extends OnGoalConfirmListener {
    }
}
