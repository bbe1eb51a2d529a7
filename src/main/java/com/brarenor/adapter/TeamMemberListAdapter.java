/*
 * Binds team member beans to down_game_team_memeber_list_item rows, reusing each recycled row's
 * holder through the view tag. Each row shows the member's number, name and goal value as returned
 * by the bean, and the backgrounds alternate by position.
 */
package com.brarenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarenor.R;
import com.brarenor.bean.DownGameTeamMemberBean;

import java.util.List;

public class TeamMemberListAdapter extends BaseAdapter {

    private Context context;
    private List<DownGameTeamMemberBean> members;
    private LayoutInflater inflater;

    public TeamMemberListAdapter(Context context, List<DownGameTeamMemberBean> members) {
        this.context = context;
        this.members = members;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return members == null ? 0 : members.size();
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
        // A row is inflated and its views looked up only when no recycled view is given.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.down_game_team_memeber_list_item, null);
            TeamMemberViewHolder viewHolder = new TeamMemberViewHolder(convertView);

            convertView.setTag(viewHolder);
        }
        TeamMemberViewHolder viewHolder = (TeamMemberViewHolder) convertView.getTag();

        viewHolder.bind(position);
        return convertView;
    }

    protected class TeamMemberViewHolder {

        private TextView noView;
        private TextView nameView;
        private TextView goalView;
        private LinearLayout rootLayout;

        private DownGameTeamMemberBean member;

        public TeamMemberViewHolder(View convertView) {
            noView = (TextView) convertView.findViewById(R.id.down_game_team_memeber_list_item_no);
            nameView = (TextView) convertView.findViewById(R.id.down_game_team_memeber_list_item_name);
            goalView = (TextView) convertView.findViewById(R.id.down_game_team_memeber_list_item_goal);
            rootLayout = (LinearLayout) convertView.findViewById(R.id.down_game_team_memeber_list_item_root_layout);
        }

        public void bind(int position) {
            member = members.get(position);
            // Even positions are white and odd positions are main_bg, and both are set explicitly,
            // so a recycled row never keeps the previous colour.
            if (position % 2 == 0) {
                rootLayout.setBackgroundResource(R.color.white);
            } else {
                rootLayout.setBackgroundResource(R.color.main_bg);
            }
            // Unlike ShooterListAdapter, the number column comes from the bean rather than from
            // the row's position.
            noView.setText(member.getNum());
            nameView.setText(member.getName());
            goalView.setText(member.getJin());
        }
    }
}
