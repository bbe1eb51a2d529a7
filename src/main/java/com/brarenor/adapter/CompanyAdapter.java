/*
 * Binds CompanyBean items into company_item cells showing a logo and a name, recycling views
 * through a CompanyViewHolder kept in the view tag. Clicking a cell does not navigate by itself.
 * It posts a message with what = 2 and the CompanyBean as obj to the Handler supplied by the
 * caller, which decides what happens next.
 */
package com.brarenor.adapter;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarenor.R;
import com.brarenor.bean.CompanyBean;
import com.brarenor.configure.Config;
import com.brarenor.utils.CommonUtils;
import com.brarenor.utils.ScreenUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 公司列表Adapter
 */
public class CompanyAdapter extends BaseAdapter {

    private Activity activity;
    private List<CompanyBean> companies;
    private LayoutInflater inflater;
    /**
     * Receives the selection messages posted from cell clicks, so it must be set before any cell
     * is clicked.
     */
    private Handler handler;
    private int itemWidth;

    public CompanyAdapter(Activity activity, List<CompanyBean> companies, Handler handler) {
        this.activity = activity;
        this.companies = companies;
        inflater = LayoutInflater.from(this.activity);
        this.handler = handler;
        itemWidth = (CommonUtils.getScreenWidth(activity) - ScreenUtils.dip2px(this.activity, activity.getResources().getDimensionPixelOffset(R.dimen.drawablePadding_8)) * 2 - ScreenUtils.dip2px(this.activity, activity.getResources().getDimensionPixelOffset(R.dimen.drawablePadding_5)) * 2) / 3;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView asks for no cells.
        return this.companies == null ? 0 : this.companies.size();
    }

    @Override
    public Object getItem(int position) {
        return this.companies.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The cid string is parsed into the row id, so it must hold a decimal number, e.g. "7"
        // gives 7.
        return Long.parseLong(this.companies.get(position).getCid());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CompanyViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.company_item, null);
            holder = new CompanyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CompanyViewHolder) convertView.getTag();
        }
        holder.bindData(position);
        return convertView;
    }

    /* 优化ListView */
    protected class CompanyViewHolder {

        private ImageView logoView;
        private TextView nameView;
        private LinearLayout rootView;
        /**
         * Reassigned on every bind; the click listener reads this field instead of a captured
         * copy, so a recycled cell reports the company it currently shows.
         */
        private CompanyBean company;

        public CompanyViewHolder(View convertView) {
            logoView = (ImageView) convertView.findViewById(R.id.company_item_img);
            nameView = (TextView) convertView.findViewById(R.id.company_item_name);
            rootView = (LinearLayout) convertView.findViewById(R.id.company_item_root);
        }

        public void bindData(final int position) {
            company = companies.get(position);
            // An "http" logo loads as is; otherwise its first character is dropped and the rest
            // goes after Config.serverHost, e.g. "/logo.png" becomes serverHost + "logo.png". The
            // company placeholder covers loading and errors.
            if (null != company.getLogo() && company.getLogo().startsWith("http")) {
                Picasso.with(activity).load(company.getLogo()).placeholder(R.mipmap.default_header_company).error(R.mipmap.default_header_company).into(logoView);
            } else {
                Picasso.with(activity).load(Config.serverHost + (TextUtils.isEmpty(company.getLogo()) ? "" : company.getLogo().substring(1))).placeholder(R.mipmap.default_header_company).error(R.mipmap.default_header_company).into(logoView);
            }
            nameView.setText(company.getCname());
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // what = 2 marks a company selection for the handler, and obj carries the bean
                    // itself.
                    handler.obtainMessage(2, company).sendToTarget();
                }
            });
        }
    }
}
