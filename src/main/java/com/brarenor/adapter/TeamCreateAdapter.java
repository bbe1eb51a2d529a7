/*
 * Lists teams the user created, showing each team's logo, sport type label, title and creation
 * time. getView reuses rows through a TeamCreateViewHolder kept in the view's tag. bindTeam fills
 * the row and wires taps on the row and on the description to send message 2 with the position to
 * the Handler passed to the constructor. Logos go through one shared Picasso transformation that
 * shrinks wide images to a fixed width.
 */
package com.brarenor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarenor.R;
import com.brarenor.bean.KeyValueBean;
import com.brarenor.bean.TeamBean;
import com.brarenor.configure.Config;
import com.brarenor.configure.NormalData;
import com.brarenor.utils.DateUtils;
import com.brarenor.view.MaterialRippleLayout;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 我创建的团队列表
 */
public class TeamCreateAdapter extends BaseAdapter {
	private Context context;
	private List<TeamBean> teamList;
	private LayoutInflater inflater;
	
	private int headerWidth;
	/**
	 * Target for the row tap messages.
	 */
	private Handler handler;
	
	public TeamCreateAdapter(Context context, List<TeamBean> teamList, Handler handler) {
		this.context = context;
		this.teamList = teamList;
		inflater = LayoutInflater.from(this.context);
		headerWidth = context.getResources().getDimensionPixelSize(R.dimen.header_width);
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return teamList == null ? 0 : teamList.size();
	}

	@Override
	public Object getItem(int position) {
		return teamList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TeamCreateViewHolder holder = null;
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.my_team_create_item, null);
			holder = new TeamCreateViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (TeamCreateViewHolder) convertView.getTag();
		}
		holder.bindTeam(position);
		return convertView;
	}

	protected class TeamCreateViewHolder {
		private TeamBean team;
		
		private ImageView logoView;//logo
		private TextView typeView;//类型
		private TextView nameView;//名称
		private TextView timeView;//创建时间
		private TextView descView;//描述
		private MaterialRippleLayout layout;
		
		public TeamCreateViewHolder(View view) {
			logoView = (ImageView) view.findViewById(R.id.my_team_create_item_logo);
			typeView = (TextView) view.findViewById(R.id.my_team_create_item_type);
			nameView = (TextView) view.findViewById(R.id.my_team_create_item_name);
			timeView = (TextView) view.findViewById(R.id.my_team_create_item_time);
			descView = (TextView) view.findViewById(R.id.my_team_create_item_desc);
			layout = (MaterialRippleLayout) view.findViewById(R.id.my_team_create_item_layout);
		}
		
		public void bindTeam(final int position) {
			team = teamList.get(position);
			
			// Any logo starting with "http", https included, is loaded as is; otherwise the first
			// character is dropped before joining with serverHost, and a null or empty logo leaves
			// serverHost alone as the URL.
			if (team.getLogo() != null && team.getLogo().startsWith("http")) {
				Picasso.with(context).load(team.getLogo()).placeholder(R.mipmap.default_img).error(R.mipmap.default_img).transform(transformation).into(logoView);
            } else {
            	Picasso.with(context).load(Config.serverHost + (TextUtils.isEmpty(team.getLogo()) ? "" : team.getLogo().substring(1))).placeholder(R.mipmap.default_img).error(R.mipmap.default_img).transform(transformation).into(logoView);
            }
			nameView.setText(team.getTitle());
			// The loop does not break, so the last matching key wins. If nothing matches, typeView
			// is left empty in this bind.
			typeView.setText("");
			for(KeyValueBean kvb: NormalData.getSportTypes(true)) {
				if(kvb.getKey().equals(team.getType())) {
					typeView.setText(kvb.getValue());
				}
			}
			timeView.setText("创建日期：" + DateUtils.formatTimestampString("yyyy-MM-dd HH:mm", team.getAddtime()));
			
			layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// what is 2, arg1 the row position and arg2 0; sendToTarget hands the message
					// to the handler's looper thread, where the position can be used to index
					// teamList.
					handler.obtainMessage(2, position, 0).sendToTarget();
				}
			});
			descView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					handler.obtainMessage(2, position, 0).sendToTarget();
				}
			});
		}
	}
	
	/**
	 * One instance serves every row, so all logos share the same scaling rule.
	 */
	com.squareup.picasso.Transformation transformation = new com.squareup.picasso.Transformation() {

        @Override
        public Bitmap transform(Bitmap source) {
            // The game_image_height dimension is used as the target width.
            int targetWidth = context.getResources().getDimensionPixelOffset(R.dimen.game_image_height);

            // Images narrower than the target, or with zero width, come back unchanged; an image
            // exactly as wide as the target still goes through the scaling branch.
            if (source.getWidth() == 0 || source.getWidth() < targetWidth) {
                //如果图片小于设置的宽度，则返回原图
                return source;
            } else {
                //如果图片大于设置的宽度，则按该宽度等比缩放
                int targetHeight = (int) (targetWidth * ((double) source.getHeight() / source.getWidth()));
                // Height keeps the aspect ratio, e.g. a target of 300 on a 600×400 image gives 300
                // × 400/600 = 200; a very flat image such as 3000×5 rounds to 0, and then the
                // source is returned instead.
                if (targetHeight == 0 || targetWidth == 0) {
                    return source;
                }
                Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
                // Picasso expects the source to be recycled when a different bitmap is returned.
                if (result != source) {
                    // Same bitmap is returned if sizes are the same
                    source.recycle();
                }
                return result;
            }
        }

        @Override
        public String key() {
            // The key carries the current time, so each request gets a different key, and
            // Picasso's memory cache, whose keys include transformation keys, does not match
            // earlier scaled results.
            return "transformation" + System.currentTimeMillis();
        }
    };
}
