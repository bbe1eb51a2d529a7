/*
 * Lists AccountBean entries in company_member_review_item rows for member review.
 * CompanyMemberReviewViewHolder.bind shows the photo, display name, sex and level, and picks the
 * action label from the account status. Tapping the action opens a ConfirmDialog. The chosen
 * answer is posted to the Handler passed in, with what 2, arg1 the row position and arg2 naming
 * the decision. The resulting change takes place wherever that Handler's messages are processed.
 */
package com.brarenor.adapter;

import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.bean.AccountBean;
import com.brarenor.configure.Config;
import com.brarenor.configure.NormalData;
import com.brarenor.view.CircleImageView;
import com.brarenor.view.ConfirmDialog;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CompanyMemberReviewAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private BaseActivity activity;
    private List<AccountBean> accounts;
    /**
     * Target of every decision message. The adapter itself never modifies the accounts list.
     */
    private Handler handler;

    public CompanyMemberReviewAdapter(BaseActivity activity, List<AccountBean> accounts, Handler handler) {
        this.activity = activity;
        this.accounts = accounts;
        this.inflater = LayoutInflater.from(this.activity);
        this.handler = handler;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return accounts == null ? 0 : accounts.size();
    }

    @Override
    public Object getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so ids follow list order and do not stay with an account
        // if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CompanyMemberReviewViewHolder viewHolder;
        // Inflates and tags a holder only for a fresh view. Recycled views already hold theirs in
        // the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.company_member_review_item, null);
            viewHolder = new CompanyMemberReviewViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CompanyMemberReviewViewHolder) convertView.getTag();
        }
        viewHolder.bind(position);
        return convertView;
    }

    protected class CompanyMemberReviewViewHolder {
        private CircleImageView headerView;
        private TextView nameView;
        private TextView sexView;
        private TextView levelView;
        private TextView reviewView;

        private AccountBean account;

        public CompanyMemberReviewViewHolder(View view) {
            headerView = (CircleImageView) view.findViewById(R.id.company_member_review_item_header);
            nameView = (TextView) view.findViewById(R.id.company_member_review_item_name);
            sexView = (TextView) view.findViewById(R.id.company_member_review_item_sex);
            levelView = (TextView) view.findViewById(R.id.company_member_review_item_level);
            reviewView = (TextView) view.findViewById(R.id.company_member_review_item_review);
        }

        public void bind(final int position) {
            account = accounts.get(position);
            // An empty or null photo path passes null to Picasso instead of building a URL.
            // Otherwise the path's first character is dropped before it is appended to
            // Config.serverHost.
            Picasso.with(activity)
                    .load(TextUtils.isEmpty(account.getPhoto()) ? null : Config.serverHost + account.getPhoto().substring(1))
                    .placeholder(R.mipmap.default_img)
                    .error(R.mipmap.default_img)
                    .into(headerView);
            // Falls back to the username when cname is null or empty.
            nameView.setText(TextUtils.isEmpty(account.getCname()) ? account.getUsername() : account.getCname());
            // Sex is compared against the keys of the two NormalData statuses. Any other value,
            // null included, clears the text so a recycled row does not keep the previous member's
            // label.
            if (NormalData.Status.SEX_BOY.getKey().equals(account.getSex())) {
                sexView.setText(NormalData.Status.SEX_BOY.getValue());
            } else if (NormalData.Status.SEX_GIRL.getKey().equals(account.getSex())) {
                sexView.setText(NormalData.Status.SEX_GIRL.getValue());
            } else {
                sexView.setText("");
            }
            // The level string resource is a format pattern filled with getDengji().
            levelView.setText(String.format(activity.getResources().getString(R.string.level), account.getDengji()));
            // Status "1" selects the review label and, on tap, the two-way review dialog. Every
            // other status, null included, gets the removal label and the yes/no removal dialog.
            if ("1".equals(account.getStatus())) {
                reviewView.setText("审核");
            } else {
                reviewView.setText("踢出企业");
            }
            reviewView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The status is read again at click time from the holder's account field. Each
                    // bind updates that field, so it always matches the row currently shown.
                    if ("1".equals(account.getStatus())) {
                        new ConfirmDialog.AlertDialogBuilder(activity)
                                .setTitle("企业员工审核")
                                .setPositiveButton("通过", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Passing the member sends arg2 = 1, after the dialog is
                                        // dismissed.
                                        handler.obtainMessage(2, position, 1).sendToTarget();
                                    }
                                })
                                .setNegativeButton("不通过", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Failing the member sends arg2 = 2, so the handler can
                                        // tell it from a pass.
                                        handler.obtainMessage(2, position, 2).sendToTarget();
                                    }
                                })
                                .create()
                                .show();
                    } else {
                        new ConfirmDialog.AlertDialogBuilder(activity)
                                .setTitle("是否踢出该员工")
                                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Confirming removal sends arg2 = 3. Declining only closes
                                        // the dialog and posts nothing.
                                        handler.obtainMessage(2, position, 3).sendToTarget();
                                    }
                                })
                                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .create()
                                .show();
                    }
                }
            });
        }
    }
}
