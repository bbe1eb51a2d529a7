/*
 * Feeds a list of CompanyBean entries into an AdapterView, one company_new_item row per entry.
 * getView reuses a recycled view when one is offered and passes the row to CompanyViewHolder.bind,
 * which loads the logo with Picasso, sets the name and wires two click targets. Clicks are not
 * handled here. They post messages to the Handler given at construction, carrying the row position
 * and which target was tapped. The type chosen at construction sets the action button's label and
 * visibility for every row.
 */
package com.brarenor.adapter;

import android.app.Activity;
import android.content.Context;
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

public class CompanyAdapter2 extends BaseAdapter {
    private LayoutInflater inflater;
    private Activity activity;
    private List<CompanyBean> companies;
    private int itemWidth;
    /**
     * Action-button mode read by CompanyViewHolder: 1 and 2 show the button with different labels,
     * 3 hides it.
     */
    private int type;
    /**
     * Receives every row click as a message whose what is 2 and whose arg1 is the row position.
     */
    private Handler handler;

    public CompanyAdapter2(Activity activity, List<CompanyBean> companies, Handler handler, int type) {
        this.activity = activity;
        this.companies = companies;
        this.inflater = LayoutInflater.from(this.activity);
        this.handler = handler;
        this.type = type;
        // One of three equal widths in pixels: screen width minus two dip2px results, each
        // doubled, divided by 3. For example, a 1080-pixel screen with dip2px results of 24 and 15
        // gives (1080 - 48 - 30) / 3 = 334.
        itemWidth = (CommonUtils.getScreenWidth(activity) - ScreenUtils.dip2px((Context) this.activity, (float) this.activity.getResources()
                .getDimensionPixelOffset(R.dimen.drawablePadding_8)) * 2 - ScreenUtils.dip2px((Context) this.activity, (float) this.activity.getResources()
                .getDimensionPixelOffset(R.dimen.drawablePadding_5)) * 2) / 3;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return companies == null ? 0 : companies.size();
    }

    @Override
    public Object getItem(int position) {
        return companies.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the numeric cid as the id and falls back to the position when cid is null or empty.
        // A non-empty cid that is not a valid long makes Long.parseLong throw
        // NumberFormatException.
        return TextUtils.isEmpty(companies.get(position).getCid()) ? position : Long.parseLong(companies.get(position).getCid());
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CompanyViewHolder viewHolder;
        // Child views are inflated and looked up only for a new row. A recycled view already
        // carries its holder in its tag, and the cast in the else branch relies on every view from
        // this adapter being tagged here.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.company_new_item, null);
            viewHolder = new CompanyViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CompanyViewHolder) convertView.getTag();
        }
        viewHolder.bind(position);
        return convertView;
    }

    protected class CompanyViewHolder {
        private ImageView logoView;
        private TextView nameView;
        private LinearLayout rootLayout;
        private TextView addView;

        private CompanyBean company;

        public CompanyViewHolder(View view) {
            logoView = (ImageView) view.findViewById(R.id.company_item_img);
            nameView = (TextView) view.findViewById(R.id.company_item_name);
            rootLayout = (LinearLayout) view.findViewById(R.id.company_item_root);
            addView = (TextView) view.findViewById(R.id.company_item_add);
            // The button setup depends only on the adapter-wide type, so doing it once per
            // inflated view is enough and survives recycling. Any type other than 1, 2 or 3 leaves
            // the layout's own label and visibility.
            if (type == 1) {
                addView.setText(activity.getResources().getString(R.string.apply_company));
                addView.setVisibility(View.VISIBLE);
            } else if (type == 2) {
                // Type 2 uses a fixed text here instead of a string resource.
                addView.setText("加入培训班");
                addView.setVisibility(View.VISIBLE);
            } else if (type == 3) {
                addView.setVisibility(View.GONE);
            }
        }

        public void bind(final int position) {
            company = companies.get(position);
            // Logos starting with http load as given. Anything else is treated as a server path:
            // its first character is dropped and the rest is appended to Config.serverHost, so
            // "/img/a.png" becomes serverHost + "img/a.png". A null or empty logo loads serverHost
            // alone.
            if (company.getLogo() != null && company.getLogo().startsWith("http")) {
                Picasso.with(activity)
                        .load(company.getLogo())
                        .placeholder(R.mipmap.default_header_company)
                        .error(R.mipmap.default_header_company)
                        .into(logoView);
            } else {
                Picasso.with(activity)
                        .load(Config.serverHost + (TextUtils.isEmpty(company.getLogo()) ? "" : company.getLogo().substring(1)))
                        .placeholder(R.mipmap.default_header_company)
                        .error(R.mipmap.default_header_company)
                        .into(logoView);
            }
            nameView.setText(company.getCname());

            // Listeners are replaced on every bind, so a recycled view reports the position it now
            // shows rather than the one it was created for. The add button sends arg2 = 1.
            addView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.obtainMessage(2, position, 1).sendToTarget();
                }
            });

            // A tap on the row layout sends arg2 = 2, which lets the handler tell the two actions
            // apart.
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.obtainMessage(2, position, 2).sendToTarget();
                }
            });
        }
    }
}
