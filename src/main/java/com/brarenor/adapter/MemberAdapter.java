/*
 * Lists team members in a ListView, reusing row views and binding each one through a holder kept
 * in the view's tag. Each row loads the member's photo with Picasso, opens MemberInfoActivity when
 * the photo is tapped, and labels the captain. When the role passed in is "1", rows other than the
 * captain's show an action button. Pending members (status "0") get a pass/reject dialog, and
 * others get a delete confirmation. Each decision is posted to the supplied Handler as message 2,
 * with the row position in arg1 and a code in arg2 (1 pass, 2 reject, 3 delete), so the owning
 * screen makes the change.
 */
package com.brarenor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarenor.R;
import com.brarenor.activity.book.MemberInfoActivity;
import com.brarenor.bean.TeamMemberBean;
import com.brarenor.configure.Config;
import com.brarenor.utils.DateUtils;
import com.brarenor.view.CircleImageView;
import com.brarenor.view.ConfirmDialog;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Rows are inflated with a null parent in getView, which is the lint warning this annotation
 * silences.
 */
@SuppressLint("InflateParams")
public class MemberAdapter extends BaseAdapter {

    private Context context;
    private List<TeamMemberBean> members;
    private LayoutInflater inflater;
    /**
     * Shared by all rows. Each tap on an action button builds a new dialog and overwrites the
     * field, so it holds only the most recently opened dialog.
     */
    private ConfirmDialog reviewDialog, deleteDialog = null;
    /**
     * Receives the review and delete decisions; the adapter itself never removes or changes
     * members.
     */
    private Handler handler;
    // 为 "1" 时显示操作按钮
    private String role;

    /**
     * The list is kept by reference, so changes the caller makes to it appear here after the
     * adapter is notified.
     */
    public MemberAdapter(Context context, List<TeamMemberBean> members, Handler handler,
                         String role) {
        this.context = context;
        this.members = members;
        inflater = LayoutInflater.from(this.context);
        this.handler = handler;
        this.role = role;
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Guards against a position past the end of the list; in that case the method returns null
        // instead of a row view.
        if (position >= members.size()) {
            return null;
        }
        MemberHolder holder;
        // A new row is inflated only when there is no recycled view. A recycled view already
        // carries its holder in its tag, which saves repeating the findViewById lookups.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.my_team_member_item, null);
            holder = new MemberHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MemberHolder) convertView.getTag();
        }
        holder.bind(position);
        return convertView;
    }

    private class MemberHolder {
        private CircleImageView header;
        private TextView name, time, phone, status, action;
        private TeamMemberBean member;

        public MemberHolder(View view) {
            header = (CircleImageView) view
                    .findViewById(R.id.my_team_member_item_header);
            name = (TextView) view.findViewById(R.id.my_team_member_item_name);
            time = (TextView) view.findViewById(R.id.my_team_member_item_time);
            phone = (TextView) view.findViewById(R.id.my_team_member_item_phone);
            status = (TextView) view
                    .findViewById(R.id.my_team_member_item_status);
            action = (TextView) view
                    .findViewById(R.id.my_team_member_item_do);
        }

        /**
         * Both branches below set every view property, so a recycled row never keeps values from
         * the member it showed before.
         */
        public void bind(final int position) {
            // Kept in a field so the photo click listener reads whichever member this holder is
            // bound to when the tap happens.
            member = members.get(position);

            // Absolute http or https URLs are loaded as given. Anything else, including an empty
            // photo, is treated as a path on the server.
            if (!TextUtils.isEmpty(member.getPhoto())
                    && member.getPhoto().startsWith("http")) {
                Picasso.with(context).load(member.getPhoto())
                        .placeholder(R.mipmap.default_img)
                        .error(R.mipmap.default_img).into(header);
            } else {
                String url = Config.serverHost.substring(0,
                        Config.serverHost.length() - 1)
                        + member.getPhoto();
                Picasso.with(context)
                        .load(url)
                        .placeholder(R.mipmap.default_img)
                        .error(R.mipmap.default_img).into(header);
            }

            header.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MemberInfoActivity.class);
                    intent.putExtra("uid", member.getUid());
                    intent.putExtra("cname", member.getCname());
                    context.startActivity(intent);
                }
            });

            // Visibility is reset to hidden first, so on a reused row only the role check and
            // captain check below decide it.
            action.setVisibility(View.GONE);
            if ("1".equals(role)) {
                action.setVisibility(View.VISIBLE);
            }
            // A member whose uid equals corps_uid is the captain. The row hides both status and
            // action, so the captain can't be reviewed or deleted here, and "(队长)" is added to the
            // name.
            if (member.getUid().equals(member.getCorps_uid())) {
                action.setVisibility(View.GONE);
                status.setVisibility(View.GONE);
                name.setText(String.format(context.getResources().getString(
                        R.string.nickname), member.getCname()) + "    (队长)");
            } else {
                status.setVisibility(View.VISIBLE);
                name.setText(String.format(context.getResources().getString(
                        R.string.nickname), member.getCname()));
            }

            phone.setText(context.getResources().getString(
                    R.string.phone) + member.getPhone());
            time.setText("时间：" + DateUtils.formatTimestamp("yyyy-MM-dd HH:mm", member.getAddtime()));
            // 操作
            if ("0".equals(member.getStatus())) {
                // 待审核
                status.setText("待审核");
                // The same action TextView is restyled in each branch. Any status other than "0",
                // including null, takes the joined branch below.
                action.setText(context.getResources().getString(R.string.review));
                action.setTextColor(ContextCompat.getColor(context,
                        R.color.green));
                action.setBackgroundResource(R.drawable.bg_white_mainbg_strokegreen_selector);
                action.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A fresh dialog is built on each tap. The position sent to the handler is
                        // the final parameter captured by this bind, so it is the row's index at
                        // bind time.
                        reviewDialog = new ConfirmDialog.AlertDialogBuilder(context).setTitle("队长审核队员").setPositiveButton("通过", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Pass sends what 2, arg1 the row position and arg2 1. The
                                // negative button sends the same message with arg2 2 for reject.
                                handler.obtainMessage(2, position, 1)
                                        .sendToTarget();
                            }
                        }).setNegativeButton("不通过", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                handler.obtainMessage(2, position, 2).sendToTarget();
                            }
                        }).create();
                        reviewDialog.show();
                    }
                });
            } else {
                // 已加入
                status.setText("已加入");
                // Joined members get a red delete button. Confirming sends arg2 3, while "否" only
                // closes the dialog.
                action.setText(context.getResources().getString(R.string.delete));
                action.setTextColor(ContextCompat.getColor(context,
                        R.color.titlebg));
                action.setBackgroundResource(R.drawable.bg_white_mainbg_strokered_selector);
                action.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 每次重建，使确认时发送的是当前行的位置
                        deleteDialog = new ConfirmDialog.AlertDialogBuilder(context).setTitle("确认删除?").setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                handler.obtainMessage(2, position, 3)
                                        .sendToTarget();
                            }
                        }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
                        deleteDialog.show();
                    }
                });
            }
        }
    }
}
