/*
 * Lists teams with a logo, a decoded name and declaration, a creation date, a game count, a win
 * rate and a join button. Join taps are not handled here. They post a message with what 2 and the
 * row position as arg1 to the Handler given at construction, and the Handler's owner then finds
 * the team by that position. Logos load through a shared Picasso transformation that shrinks wide
 * images to a fixed header width. bind catches every exception, so a bad entry leaves its row
 * partly filled rather than failing the whole list.
 */
package com.brarenor.adapter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.bean.TeamBean;
import com.brarenor.configure.Config;
import com.brarenor.utils.DateUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

/**
 * 战队
 * 
 *
 */
public class TeamListAdapter extends BaseAdapter {

	private BaseActivity activity;

	private LayoutInflater inflater;

	/**
	 * Receives join taps from every row, so it must be non-null before any join button is pressed.
	 */
	private Handler handler;

	private List<TeamBean> teams;

	public TeamListAdapter(BaseActivity activity, List<TeamBean> teams, Handler handler) {
		this.activity = activity;
		this.teams = teams;
		inflater = LayoutInflater.from(this.activity);
		
		this.handler = handler; 
	}

	@Override
	public int getCount() {
		return this.teams == null ? 0 : this.teams.size();
	}

	@Override
	public Object getItem(int position) {
		return this.teams.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		TeamItemHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.team_list_item, null);
			holder = new TeamItemHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (TeamItemHolder) convertView.getTag();
		}

		holder.bind(position);

		return convertView;
	}

	protected class TeamItemHolder {
		
		private TeamBean team;
		
		private ImageView logoView;
		
		private TextView nameView;
		
		private TextView createTimeView;
		
		private TextView declarationView;
		
		private TextView gameNumView;
		
		private TextView winRateView;
		
		private TextView joinView;

		public TeamItemHolder(View convertView) {
			logoView = (ImageView) convertView.findViewById(R.id.team_list_item_logo);
			nameView = (TextView) convertView.findViewById(R.id.team_list_item_name);
			createTimeView = (TextView) convertView.findViewById(R.id.team_list_item_create_time);
			declarationView = (TextView) convertView.findViewById(R.id.team_list_item_declaration);
			gameNumView = (TextView) convertView.findViewById(R.id.team_list_item_game_num);
			winRateView = (TextView) convertView.findViewById(R.id.team_list_item_game_win);
			joinView = (TextView) convertView.findViewById(R.id.team_list_item_join);
		}

		public void bind(final int position) {
			
			try {
				team = teams.get(position);
				// The logo path drops its first character before it is appended to serverHost. An
				// empty logo loads serverHost alone, and default_header_team shows while loading
				// or if the load fails.
				Picasso.with(activity)
					    .load(Config.serverHost + (TextUtils.isEmpty(team.getLogo()) ? "" : team.getLogo().substring(1)))
					    .placeholder(R.mipmap.default_header_team).error(R.mipmap.default_header_team)
					    .transform(headerTransform).into(logoView);

				// Title and declaration arrive URL-encoded as UTF-8. A null value shows as empty
				// and a value with malformed escapes is shown as it arrived.
				try {
					nameView.setText(decode(team.getTitle()));

					//创建日期
					createTimeView.setText("创建日期：" + DateUtils.formatTimestampString("yyyy-MM-dd", team.getAddtime()));
					
					//战队宣言
					declarationView.setText(activity.getResources().getString(R.string.team_declaration) + decode(team.getMsg()));
				} catch (UnsupportedEncodingException e) {
					// Every Java platform must support UTF-8, so decode does not throw this in
					// practice.
					e.printStackTrace();
				}
				
				//参战数
				gameNumView.setText(String.format(activity.getResources().getString(R.string.order_game), team.getNum()));

				//胜率
				winRateView.setText(String.format(activity.getResources().getString(R.string.city_order_game_win), team.getBili()) + "%");

				//加入战队
				joinView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Position goes in arg1 and arg2 is 0. position is final so the listener
						// can capture it, and a recycled row gets a new listener on its next bind.
						handler.sendMessage(handler.obtainMessage(2, position, 0));
					}
				});
			} catch (Exception e) {
				// Catches anything thrown above, such as a null team, so views not yet reached
				// keep whatever an earlier bind left in them.
				e.printStackTrace();
			}
		}

		/**
		 * URLDecoder also turns '+' into a space, so a literal plus that arrives unescaped is
		 * shown as a space.
		 */
		private String decode(String s) throws UnsupportedEncodingException {
			if (s == null) {
				return "";
			}
			try {
				return URLDecoder.decode(s, "utf-8");
			} catch (IllegalArgumentException e) {
				return s;
			}
		}
	}

	//用于设置头像宽度
	Transformation headerTransform = new Transformation() {

		@Override
		public Bitmap transform(Bitmap source) {

			// The target width is read from resources on each call. Images narrower than it come
			// back unchanged, so only wide logos are scaled.
			int targetHeaderWidthSW = activity.getResources().getDimensionPixelOffset(R.dimen.header_width);

			if (source.getWidth() == 0 || source.getWidth() < targetHeaderWidthSW) {
				return source;
			}

			// If the image is bigger than our target size, then scale it down.
			double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
			// The height keeps the aspect ratio: a 400x300 source with a 100 px target becomes
			// 100x75. A very wide source can round the height down to 0, and then the source is
			// returned unscaled.
			int targetHeight = (int) (targetHeaderWidthSW * aspectRatio);

			if (targetHeight == 0 || targetHeaderWidthSW == 0) {
				return source;
			}

			Bitmap result = Bitmap.createScaledBitmap(source, targetHeaderWidthSW, targetHeight, false);
			// When a transformation returns a new bitmap, Picasso expects the transformation
			// itself to recycle the source.
			if (result != source) {
				// Same bitmap is returned if sizes are the same
				source.recycle();
			}

			return result;
		}

		@Override
		public String key() {
			// Picasso tells cached transformed results apart by this key. A time-based key differs
			// on each call, so a transformed logo is not matched to an earlier cached one.
			return "transformation" + System.currentTimeMillis();
		}

	};
}
