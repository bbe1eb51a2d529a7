/*
 * Renders betting questions. Each row shows a title, type icon, deadline, description, pooled
 * coins, the two sides, a participation summary, and a status worked out from the over flag and
 * the deadline. Once member_win records a side, the row swaps the two side buttons for an add-more
 * button plus the member's pick. Bet taps open a new BettingDialog, whose callback dialogListener
 * records the chosen side on the bean and posts a message to the handler. Comment taps start
 * CommentActivity with the question id. Rows are recycled through a holder in the view tag, so
 * bind resets every view state it touches.
 */
package com.brarenor.adapter;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.activity.guessing.CommentActivity;
import com.brarenor.activity.guessing.GuessingFragment;
import com.brarenor.bean.BaseBean;
import com.brarenor.bean.GuessingBean;
import com.brarenor.configure.Config;
import com.brarenor.configure.NormalData;
import com.brarenor.utils.DateUtils;
import com.brarenor.view.BettingDialog;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 竞猜适配器
 */
public class GuessingAdapter extends BaseAdapter {

	private BaseActivity activity;// activity对象
	private List<GuessingBean> guessings;// 竞猜数据对象
	private LayoutInflater inflater;// 布局容器
	private int itemHeight;// view的高度
	/**
	 * Receives what 2 from dialogListener: arg1 is the row position, arg2 the parsed stake, obj
	 * the bean.
	 */
	private Handler handler;

	public GuessingAdapter(BaseActivity activity, List<GuessingBean> guessings, Handler handler) {
		this.activity = activity;
		this.guessings = guessings;
		inflater = LayoutInflater.from(this.activity);
		itemHeight = activity.getResources().getDimensionPixelSize(R.dimen.editHeight);
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return null == guessings ? 0 : guessings.size();
	}

	@Override
	public Object getItem(int position) {
		return guessings.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		GuessingHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.guessing_project_item, null);
			holder = new GuessingHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (GuessingHolder) convertView.getTag();
		}
		holder.bind(position);
		return convertView;
	}

	protected class GuessingHolder {

		private TextView titleView;// 标题
		private TextView contentView;// 内容
		private TextView goldView;// 运动币
		private TextView bettingView1;// 押注选项一
		private TextView bettingView2;// 押注选项二
		private TextView commentView;// 讨论
		private TextView addView;// 追加语句
		private TextView addContentView;// 追加内容
		private TextView joinMemberView;// 参与会员
		private TextView statusView;// 状态(竞猜中、已结束、待开奖)
		private TextView timeView;// 时间
		private ImageView iconView;// 图标

		/**
		 * Each tap builds a new dialog and replaces this reference.
		 */
		private BettingDialog dialog;// 下注对话框
		private GuessingBean bean;// 竞猜数据bean

		public GuessingHolder(View view) {
			titleView = (TextView) view.findViewById(R.id.guessing_project_item_title);
			contentView = (TextView) view.findViewById(R.id.guessing_project_item_content);
			goldView = (TextView) view.findViewById(R.id.guessing_project_item_gold);
			bettingView1 = (TextView) view.findViewById(R.id.guessing_project_item_betting1);
			bettingView2 = (TextView) view.findViewById(R.id.guessing_project_item_betting2);
			commentView = (TextView) view.findViewById(R.id.guessing_project_item_comment);
			addView = (TextView) view.findViewById(R.id.guessing_project_item_add);
			addContentView = (TextView) view.findViewById(R.id.guessing_project_item_add_content);
			joinMemberView = (TextView) view.findViewById(R.id.guessing_project_item_join_member);
			statusView = (TextView) view.findViewById(R.id.guessing_project_item_status);
			iconView = (ImageView) view.findViewById(R.id.guessing_project_item_icon);
			timeView = (TextView) view.findViewById(R.id.guessing_project_item_time);
		}

		/**
		 * 显示会员参与下注对话框
		 * 
		 * @param bean
		 *            竞猜数据
		 * @param betting
		 *            下注名称(vs1_name或vs2_name)
		 * @param position
		 *            item索引
		 */
		private void showBetDialog(GuessingBean bean, String betting, int position) {
			dialog = new BettingDialog(activity);
			dialog.setOnBettingListener(dialogListener);
			// The position travels with the dialog so its callback can report which row was bet
			// on.
			dialog.setGuessing(bean, betting, position);
			dialog.show();
		}

		public void bind(final int position) {
			bean = guessings.get(position);
			titleView.setText(bean.getTitle());
			// 根据类型进行图标显示
			Picasso.with(activity).cancelRequest(iconView);
			iconView.setImageResource(R.mipmap.default_img);
			// Icons come from the static GuessingFragment.baseBeans, skipping null entries. An
			// entry whose id equals the question's type_id supplies the logo; the path's first
			// character is dropped before the host is prepended. With no match, the default image
			// stays.
			for (BaseBean baseBean : GuessingFragment.baseBeans) {
				if (null == baseBean)
					continue;
				if (baseBean.getId().equals(bean.getType_id())) {
					Picasso.with(activity).load(Config.serverHost + (TextUtils.isEmpty(baseBean.getLogo()) ? "" : baseBean.getLogo().substring(1))).placeholder(R.mipmap.default_img)
							.error(R.mipmap.default_img).into(iconView);
				}
			}
			// pk_time is a string timestamp handed to DateUtils with a date-and-minute pattern.
			timeView.setText("截止时间：" + DateUtils.formatTimestampString("yyyy年MM月dd日 HH:mm", bean.getPk_time()));
			contentView.setText(bean.getMsg());
			goldView.setText("(累计" + (bean.getVs1_gold() + bean.getVs2_gold()) + "运动币)");
			bettingView1.setText(bean.getVs1_name());
			bettingView2.setText(bean.getVs2_name());
			// The status is open only when is_over equals the GAME_ON key; any other value falls
			// to the finished branch.
			if (NormalData.Status.GAME_ON.getKey().equals(bean.getIs_over())) {// 未结束
				// 如果系统时间>=比赛时间，按钮置灰（不可押注，不可追加）
				if (System.currentTimeMillis() >= Long.parseLong(bean.getPk_time() + "000")) {
					// Appending "000" scales pk_time from seconds to milliseconds, e.g. "1000"
					// becomes 1000000, for comparison with currentTimeMillis. A non-numeric
					// pk_time makes parseLong throw. At or past the deadline, both bet buttons and
					// the add button are disabled and greyed, and the row is marked as awaiting
					// the draw.
					bettingView1.setEnabled(false);
					bettingView2.setEnabled(false);
					addView.setEnabled(false);
					bettingView1.setBackgroundResource(R.drawable.shap_lightgrey_radius3);
					bettingView2.setBackgroundResource(R.drawable.shap_lightgrey_radius3);
					addView.setBackgroundResource(R.drawable.shap_lightgrey_radius3);
					statusView.setText("待开奖");
					statusView.setTextColor(ContextCompat.getColor(activity, R.color.darkred));
				} else {
					// Before the deadline every control is re-enabled explicitly, since a recycled
					// row may arrive disabled from an earlier entry.
					bettingView1.setEnabled(true);
					bettingView2.setEnabled(true);
					addView.setEnabled(true);
					bettingView1.setBackgroundResource(R.drawable.bg_red_darkred_radius3_selector);
					bettingView2.setBackgroundResource(R.drawable.bg_red_darkred_radius3_selector);
					addView.setBackgroundResource(R.drawable.bg_red_darkred_radius3_selector);
					statusView.setText("竞猜中");
					statusView.setTextColor(ContextCompat.getColor(activity, R.color.green));
				}
			} else {// 已结束
				// Finished questions disable and grey all three buttons, whatever the deadline.
				bettingView1.setEnabled(false);
				bettingView2.setEnabled(false);
				addView.setEnabled(false);
				bettingView1.setBackgroundResource(R.drawable.shap_lightgrey_radius3);
				bettingView2.setBackgroundResource(R.drawable.shap_lightgrey_radius3);
				addView.setBackgroundResource(R.drawable.shap_lightgrey_radius3);
				statusView.setText("已结束");
				statusView.setTextColor(ContextCompat.getColor(activity, R.color.descgrey));
			}
			// 计算最终参与人数文本
			String msg = bean.getVs1_num() + bean.getVs2_num() + "人参与,";
			// The sum is computed first because + evaluates left to right on the two numbers
			// before reaching the string, e.g. 3 and 5 give "8人参与,". The side with more people is
			// named, and a tie names vs1.
			if (bean.getVs1_num() >= bean.getVs2_num())
				msg += bean.getVs1_num() + "人选【" + bean.getVs1_name() + "】,";
			else
				msg += bean.getVs2_num() + "人选【" + bean.getVs2_name() + "】,";
			// An empty or null max_name shows nothing before the bracketed coin amount.
			msg += "投入最多者：" + (TextUtils.isEmpty(bean.getMax_name()) ? "" : bean.getMax_name()) + "(" + bean.getMax_num() + "运动币)";
			joinMemberView.setText(msg);

			// 下注视图监听器
			bettingView1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reads the holder's current bean and the position of this bind; each bind
					// installs fresh listeners, so a tap acts on the entry the row now shows.
					showBetDialog(bean, bean.getVs1_name(), position);
				}
			});
			bettingView2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showBetDialog(bean, bean.getVs2_name(), position);
				}
			});
			// 评论
			commentView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, CommentActivity.class);
					// CommentActivity gets the question id under the key "id".
					intent.putExtra("id", bean.getId());
					activity.startIntent(intent);
				}
			});
			// 追加
			addView.setOnClickListener(new View.OnClickListener() {
				// An extra bet repeats the earlier side: member_win 1 means vs1, any other value
				// vs2.
				@Override
				public void onClick(View v) {
					// 直接进行下注
					if (1 == bean.getMember_win())
						showBetDialog(bean, bean.getVs1_name(), position);
					else
						showBetDialog(bean, bean.getVs2_name(), position);
				}
			});
			// 判断是否押注过
			if (1 == bean.getMember_win() || 2 == bean.getMember_win()) {// 押注过
				// A member_win of 1 or 2 means the member has already bet; the add controls
				// replace the two side buttons.
				addView.setVisibility(View.VISIBLE);
				addContentView.setVisibility(View.VISIBLE);
				bettingView1.setVisibility(View.GONE);
				bettingView2.setVisibility(View.GONE);
				// 判断押注在哪边上
				if (1 == bean.getMember_win())
					addContentView.setText("我猜：" + bean.getVs1_name() + "(" + bean.getMember_gold() + "运动币)");
				else
					addContentView.setText("我猜：" + bean.getVs2_name() + "(" + bean.getMember_gold() + "运动币)");
			} else {// 没押注过
				// Any other member_win, such as 0, shows both side buttons and hides the add
				// controls.
				addView.setVisibility(View.GONE);
				addContentView.setVisibility(View.GONE);
				bettingView1.setVisibility(View.VISIBLE);
				bettingView2.setVisibility(View.VISIBLE);
			}
		}
	}

	// 会员下注对话框回调
	private BettingDialog.OnBettingListener dialogListener = new BettingDialog.OnBettingListener() {
		// A single listener serves every holder's dialogs. The side is matched by name: a name
		// equal to vs1_name records 1, and any other name records 2.
		@Override
		public void onBetting(GuessingBean bean, String name, String vs1_gold, int position) {
			// Does nothing if the dialog returns no side name or no bean. Otherwise the received
			// bean is changed in place and sent as obj. vs1_gold must be a numeric string, or
			// Integer.parseInt throws before any message is sent.
			if (TextUtils.isEmpty(name) || null == bean)
				return;
			// 标记用户下注选项(1-vs1_name或2-vs2_name)
			if (name.equals(bean.getVs1_name()))
				bean.setMember_win(1);
			else
				bean.setMember_win(2);
			// 通知activity，下注
			handler.obtainMessage(2, position, Integer.parseInt(vs1_gold), bean).sendToTarget();
		}
	};
}
