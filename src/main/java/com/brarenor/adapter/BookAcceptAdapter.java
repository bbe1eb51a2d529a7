/*
 * Shows entries in one of two layouts chosen by listType. "1" renders a player: avatar, record,
 * height, age, years played, level and credit. Any other value renders a team: logo, record and
 * creation date, with the four player-only fields hidden. Each row's check box mirrors the bean's
 * checked flag. Tapping it posts a message to the handler given at construction rather than
 * changing the bean here. Rows are recycled through a holder in the view tag, so every bind
 * rewrites text, image and listener.
 */
package com.brarenor.adapter;

import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.bean.BookAcceptBean;
import com.brarenor.configure.Config;
import com.brarenor.utils.DateUtils;
import com.brarenor.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 应战及约球适配器
 */
public class BookAcceptAdapter extends BaseAdapter {

	private BaseActivity activity;
	private List<BookAcceptBean> books;
	private LayoutInflater inflater;
	private Handler handler;
	/**
	 * Compared as "1".equals(listType), so a null value takes the team branch.
	 */
	private String listType;// 列表类型,1-应战

	public BookAcceptAdapter(BaseActivity activity, List<BookAcceptBean> books, Handler handler, String listType) {
		this.activity = activity;
		this.books = books;
		inflater = LayoutInflater.from(this.activity);
		this.handler = handler;
		this.listType = listType;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return null == books ? 0 : books.size();
	}

	@Override
	public Object getItem(int position) {
		return books.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		BookAcceptHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.my_book_accept_item, null);
			holder = new BookAcceptHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (BookAcceptHolder) convertView.getTag();
		}
		holder.bind(position);
		return convertView;
	}

	protected class BookAcceptHolder {

		private CheckBox checkBox;
		private CircleImageView headerView;
		private TextView nameView;// 昵称
		private TextView countAndWinView;// 战绩
		private TextView heightView;// 身高
		private TextView ageView;// 年龄
		private TextView qageView;// 球龄
		private TextView levelView;// 等级
		private TextView creditView;// 信用
		/**
		 * Bean of the latest bind.
		 */
		private BookAcceptBean book;

		public BookAcceptHolder(View view) {
			checkBox = (CheckBox) view.findViewById(R.id.my_book_accept_item_check);
			headerView = (CircleImageView) view.findViewById(R.id.my_book_accept_item_header);
			nameView = (TextView) view.findViewById(R.id.my_book_accept_item_name);
			countAndWinView = (TextView) view.findViewById(R.id.my_book_accept_item_count_and_win);
			heightView = (TextView) view.findViewById(R.id.my_book_accept_item_height);
			ageView = (TextView) view.findViewById(R.id.my_book_accept_item_age);
			qageView = (TextView) view.findViewById(R.id.my_book_accept_item_qage);
			levelView = (TextView) view.findViewById(R.id.my_book_accept_item_level);
			creditView = (TextView) view.findViewById(R.id.my_book_accept_item_xyd);
		}

		public void bind(final int position) {
			book = books.get(position);
			// Set in both directions, because a recycled row would otherwise keep the previous
			// entry's check state.
			if (book.isChecked())
				checkBox.setChecked(true);
			else
				checkBox.setChecked(false);

			if ("1".equals(listType)) {// 应战列表
				// 头像
				if (book.getPhoto() != null && book.getPhoto().startsWith("http")) {
					// Only a non-null photo starting with "http" is loaded as a full URL.
					Picasso.with(activity).load(book.getPhoto()).placeholder(R.mipmap.default_img).error(R.mipmap.default_img).into(headerView);
				} else {
					// A relative path loses its first character and is appended to
					// Config.serverHost. A null or empty path requests the host alone, leaving the
					// default image if that fails.
					Picasso.with(activity).load(Config.serverHost + (TextUtils.isEmpty(book.getPhoto()) ? "" : book.getPhoto().substring(1))).placeholder(R.mipmap.default_img)
							.error(R.mipmap.default_img).into(headerView);
				}
				nameView.setText("应战：" + book.getCname());
				// E.g. pknum 12 and pk_win 75 read "赛12场 胜率75%".
				countAndWinView.setText("赛" + book.getPknum() + "场" + " 胜率" + book.getPk_win() + "%");
				heightView.setText("身高：" + book.getShengao() + "cm");
				ageView.setText("年龄：" + book.getAge());
				qageView.setText("球龄：" + book.getQage() + "年");
				levelView.setText(activity.getResources().getString(R.string.member_level) + book.getDengji());
				creditView.setText("信用度：" + book.getXinyong() + "%");
			} else {// 球队列表
				// 球队头像
				if (book.getLogo() != null && book.getLogo().startsWith("http")) {
					// The team branch treats the logo exactly as the player branch treats the
					// photo.
					Picasso.with(activity).load(book.getLogo()).placeholder(R.mipmap.default_img).error(R.mipmap.default_img).into(headerView);
				} else {
					Picasso.with(activity).load(Config.serverHost + (TextUtils.isEmpty(book.getLogo()) ? "" : book.getLogo().substring(1))).placeholder(R.mipmap.default_img)
							.error(R.mipmap.default_img).into(headerView);
				}
				nameView.setText("应战：" + book.getTitle());
				countAndWinView.setText("赛" + book.getNum() + "场" + " 胜率" + book.getBili() + "%");
				// addtime is passed to DateUtils with a year-month-day pattern.
				heightView.setText("创建时间：" + DateUtils.formatTimestamp("yyyy年MM月dd日", book.getAddtime()));
				// Age, playing years, level and credit do not apply to teams, so their views are
				// removed from the layout.
				ageView.setVisibility(View.GONE);
				qageView.setVisibility(View.GONE);
				levelView.setVisibility(View.GONE);
				creditView.setVisibility(View.GONE);
			}
			// 选择回调
			checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Sends what 2 with arg1 as the row position and arg2 fixed at 1. The bean's
					// checked flag is only read back on the next bind, so the box shows whatever
					// the handler leaves in the bean.
					handler.obtainMessage(2, position, 1).sendToTarget();
				}
			});
		}
	}

}
