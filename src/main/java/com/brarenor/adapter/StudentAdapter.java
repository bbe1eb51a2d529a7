/*
 * Lists booking orders with the students who made them: photo, order date, order number, paid
 * price, name, sex, level, phone and hours booked, with a button that phones the student. getView
 * reuses rows through a StudentViewHolder kept in the view's tag. bindStudent rewrites every view
 * from the list entry at the position, then attaches fresh click listeners. The listeners read the
 * holder's student field when tapped, so they follow the record currently bound to the row.
 */
package com.brarenor.adapter;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.activity.personal.SglrActivity;
import com.brarenor.bean.StudentBean;
import com.brarenor.configure.Config;
import com.brarenor.configure.NormalData;
import com.brarenor.utils.CommonUtils;
import com.brarenor.utils.DateUtils;
import com.brarenor.view.CircleImageView;
import com.brarenor.view.MaterialRippleLayout;
import com.squareup.picasso.Picasso;

import java.util.List;

public class StudentAdapter extends BaseAdapter {
    private BaseActivity activity;
    private List<StudentBean> studentList;
    private LayoutInflater inflater;

    public StudentAdapter(BaseActivity activity, List<StudentBean> studentList) {
        this.activity = activity;
        this.studentList = studentList;
        inflater = LayoutInflater.from(this.activity);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return studentList == null ? 0 : studentList.size();
    }

    @Override
    public Object getItem(int position) {
        return studentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        StudentViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.my_student_item, null);
            holder = new StudentViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (StudentViewHolder) convertView.getTag();
        }
        // Binds on both new and recycled rows, so every field is rewritten.
        holder.bindStudent(position);
        return convertView;
    }

    protected class StudentViewHolder {
        /**
         * Replaced on every bind; the click listeners read it at tap time rather than capturing
         * their own copy.
         */
        private StudentBean student;

        private CircleImageView headerView;
        private TextView timeView;
        private TextView orderNoView;//订单号
        private TextView priceView;
        private TextView nameView;
        private TextView sexView;
        private TextView levelView;
        private TextView phoneView;
        private TextView numView;
        private TextView contactView;
        private TextView sglrView;
        private MaterialRippleLayout layoutView;

        public StudentViewHolder(View view) {
            headerView = (CircleImageView) view.findViewById(R.id.my_student_item_header);
            timeView = (TextView) view.findViewById(R.id.my_student_item_time);
            orderNoView = (TextView) view.findViewById(R.id.my_student_item_orderno);
            priceView = (TextView) view.findViewById(R.id.my_student_item_price);
            nameView = (TextView) view.findViewById(R.id.my_student_item_name);
            sexView = (TextView) view.findViewById(R.id.my_student_item_sex);
            levelView = (TextView) view.findViewById(R.id.my_student_item_level);
            phoneView = (TextView) view.findViewById(R.id.my_student_item_phone);
            numView = (TextView) view.findViewById(R.id.my_student_item_num);
            contactView = (TextView) view.findViewById(R.id.my_student_item_contact);
            sglrView = (TextView) view.findViewById(R.id.my_student_item_sglr);
            layoutView = (MaterialRippleLayout) view.findViewById(R.id.my_student_item_layout);

            // The SGLR button is hidden once when the holder is built, and bindStudent never
            // changes its visibility, so it stays hidden in every row.
            sglrView.setVisibility(View.GONE);
        }

        public void bindStudent(final int position) {
            student = studentList.get(position);
            // A photo starting with "http:" or "https:" is loaded as a full address. Anything else is treated
            // as a path whose first character is dropped before joining with serverHost; for
            // example, "/img/a.jpg" becomes serverHost + "img/a.jpg". A null or empty photo leaves
            // serverHost alone as the URL.
            if (student.getPhoto() != null && (student.getPhoto().startsWith("http:") || student.getPhoto().startsWith("https:"))) {
                // Loading into the same header view again replaces any earlier request, so a
                // recycled row does not end up with the previous student's photo.
                Picasso.with(activity).load(student.getPhoto()).placeholder(R.mipmap.default_img).error(R.mipmap.default_img).into(headerView);
            } else {
                Picasso.with(activity).load(Config.serverHost + (TextUtils.isEmpty(student.getPhoto()) ? "" : student.getPhoto().substring(1))).placeholder(R.mipmap.default_img).error(R.mipmap.default_img).into(headerView);
            }

            // Order date only, as year-month-day with dashes.
            timeView.setText(DateUtils.formatTimestamp("yyyy-MM-dd", student.getAddtime()));
            orderNoView.setText("订单号：" + student.getOrder_id());
            // Concatenating with "" makes the price a String whatever its type, so setText takes
            // it as text rather than as a resource id if the value were an int.
            priceView.setText("" + student.getPay_price());
            nameView.setText(student.getCname());
            // Sex matching the SEX_BOY or SEX_GIRL key shows that status's value; any other value,
            // null included, shows a privacy label.
            if (NormalData.Status.SEX_BOY.getKey().equals(student.getSex())) {
                sexView.setText(NormalData.Status.SEX_BOY.getValue());
            } else if (NormalData.Status.SEX_GIRL.getKey().equals(student.getSex())) {
                sexView.setText(NormalData.Status.SEX_GIRL.getValue());
            } else {
                sexView.setText("性别保密");
            }
            // The level string resource is a format pattern that receives dengji.
            levelView.setText(String.format(activity.getResources().getString(R.string.level), student.getDengji()));
            phoneView.setText(student.getPhone());
            // Booked hours read as "共预定了N小时".
            numView.setText("共预定了" + student.getNum() + "小时");

            layoutView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });
            contactView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A call is placed only when the phone number passes isValidPhone and
                    // CALL_PHONE is already granted; otherwise the tap does nothing, with no
                    // prompt or message.
                    if (CommonUtils.isValidPhone(student.getPhone())) {
                        if (android.support.v4.app.ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            // ACTION_CALL with a tel: URI dials straight away rather than opening
                            // the dialer for confirmation.
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + student.getPhone()));
                            activity.startActivity(intent);
                        }
                    }
                }
            });

            sglrView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Starts SglrActivity with no extras, so it receives nothing about the student
                    // in this row.
                    Intent intent = new Intent(activity, SglrActivity.class);
                    activity.startActivity(intent);
                }
            });
        }
    }
}
