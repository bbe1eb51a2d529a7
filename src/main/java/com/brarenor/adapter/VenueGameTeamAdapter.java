/*
 * Lists a venue's game teams by title, one venue_company_game_info_item row per VenueGameTeamBean,
 * with rows reused through a holder kept in the view tag. Tapping a row opens SportActivity with
 * the team's id in a bundle, through BaseActivity.openActivity. The Context given to the
 * constructor is cast to BaseActivity at click time, so it has to be one.
 */
package com.brarenor.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.activity.home.SportActivity;
import com.brarenor.bean.VenueGameTeamBean;

import java.util.List;

/**
 * 场馆里赛事团队
 */
public class VenueGameTeamAdapter extends BaseAdapter{

    private Context context;
    private LayoutInflater inflater;

    private List<VenueGameTeamBean> venues;

    public VenueGameTeamAdapter(Context context, List<VenueGameTeamBean> venues) {
        this.context = context;
        this.venues = venues;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list shows as empty.
        return venues == null ? 0 : venues.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        VenueGameTeamHolder holder = null;
        // Holder created once per inflated row and then taken from the tag.
        if (view == null){
            view = inflater.inflate(R.layout.venue_company_game_info_item, null);
            holder = new VenueGameTeamHolder(view);
            view.setTag(holder);
        }else{
            holder = (VenueGameTeamHolder)view.getTag();
        }

        holder.bind(i);

        return view;
    }

    protected class VenueGameTeamHolder {

        private TextView nameView;

        private VenueGameTeamBean bean;
        /**
         * The whole row view, used as the click target.
         */
        private View itemView;

        /**
         * Created on the first click and reused; each click overwrites "id", so it carries the
         * team bound at that moment.
         */
        private Bundle bundle;

        public VenueGameTeamHolder(View view){
            nameView = (TextView)view.findViewById(R.id.venue_game_info_item_name);

            this.itemView = view;
        }

        public void bind(int i){
            this.bean = venues.get(i);

            // Set again on every bind; it reads the holder's bean field when clicked.
            itemView.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    if (bundle == null){
                        bundle = new Bundle();
                    }

                    bundle.putString("id", bean.getId());
                    ((BaseActivity) context).openActivity(bundle, SportActivity.class);
                }

            });

            nameView.setText(bean.getTitle());
        }
    }
}
