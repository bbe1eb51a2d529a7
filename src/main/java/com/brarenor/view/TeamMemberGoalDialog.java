/*
 * Shows a checklist of team members, each with an optional goal-time field, and passes the edited
 * list to a listener on confirm. The constructor works on new bean copies with selection and goal
 * time cleared, so the caller's beans are never changed. MemberAdapter binds each row to one copy:
 * the checkbox and row clicks set the selected flag, and a text watcher writes the time back.
 * Confirm stays open while a selected member has an empty time, unless hideGoalTime is set.
 */
package com.brarenor.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brarenor.R;
import com.brarenor.bean.DownGameTeamMemberBean;
import com.brarenor.utils.ScreenUtils;
import com.brarenor.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class TeamMemberGoalDialog extends Dialog {
	
	private Activity activity;
	private LayoutInflater inflater;
	private List<DownGameTeamMemberBean> members;
	/**
	 * Changed only by row clicks; checkbox toggles do not touch it.
	 */
	private int selectedCount = 0;
	
	private String title;
	private TextView titleView;
	private TextView confirmView;
	private ListView listView;
	private OnGoalConfirmListener listener;
	/**
	 * When true, the time fields stay hidden and confirm skips the time check.
	 */
	private boolean hideGoalTime;
	
	private MemberAdapter adapter;
	
	public TeamMemberGoalDialog(Activity activity, String title, List<DownGameTeamMemberBean> members,boolean hideGoalTime) {
		super(activity, R.style.myDialogTheme);
		this.activity = activity;
		this.title = title;
		// Each member starts unselected and with no goal time, whatever the input beans held.
		this.members = new ArrayList<DownGameTeamMemberBean>();
		this.hideGoalTime = hideGoalTime;
		for(int i = 0; i < members.size(); i++) {
			DownGameTeamMemberBean member = new DownGameTeamMemberBean();
			member.setNum(members.get(i).getNum());
			member.setJin(members.get(i).getJin());
			member.setS_id(members.get(i).getS_id());
			member.setCorps_id(members.get(i).getCorps_id());
			member.setId(members.get(i).getId());
			member.setName(members.get(i).getName());
			member.setSelected(false);
			member.setGoal_time(null);
			this.members.add(member);
		}
		initInflater();
	}
	
	private void initInflater() {
		inflater = LayoutInflater.from(activity);
	}
	
	public void setOnConfirmListener(OnGoalConfirmListener listener) {
		this.listener = listener;
	}
	
	public interface OnGoalConfirmListener {
		public void onConfirm(List<DownGameTeamMemberBean> array);
	}
	
	/**
	 * Caches a row's views and its current watcher, so a recycled row can detach the watcher bound
	 * to an earlier position.
	 */
	private class ItemHolder {
		TextView nameView;
		CheckBox selectBox;
		EditText timeEdit;
		TextWatcher timeWatcher;
	}
	
	@SuppressLint("InflateParams")
	public class MemberAdapter extends BaseAdapter {
		 
		
		@Override
		public int getCount() {
			return members == null ? 0 : members.size();
		}
		@Override
		public Object getItem(int position) {
			return members != null && position < members.size() ? members.get(position) : null;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ItemHolder holder = null;
			if(convertView == null) {
				convertView = inflater.inflate(R.layout.checkboxdialog_goal_item, null);
				holder = new ItemHolder();
				holder.nameView = (TextView) convertView.findViewById(R.id.checkboxdialog_goal_item_name);
				holder.selectBox = (CheckBox) convertView.findViewById(R.id.checkboxdialog_goal_item_select);
				holder.timeEdit = (EditText) convertView.findViewById(R.id.checkboxdialog_goal_item_time);
				convertView.setTag(holder);
			} else {
				holder = (ItemHolder)convertView.getTag();
			}
			holder.nameView.setText(members.get(position).getName());
 			final ItemHolder itemHolder = holder;
 			// The listener is replaced before setChecked below, so if the checked state changes,
 			// the new listener writes to this position's member and not to the one the row showed
 			// before.
 			holder.selectBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked){
						if(hideGoalTime){
							itemHolder.timeEdit.setVisibility(View.INVISIBLE);
						}else{
							itemHolder.timeEdit.setVisibility(View.VISIBLE);
						}
						members.get(position).setSelected(true);
					}else{
						itemHolder.timeEdit.setVisibility(View.INVISIBLE);
						members.get(position).setSelected(false);
					}
				}
			});
			
			if(members.get(position).isSelected()) {
				holder.selectBox.setChecked(true);
				holder.timeEdit.setVisibility(hideGoalTime ? View.INVISIBLE : View.VISIBLE);
			} else {
				holder.selectBox.setChecked(false);
				holder.timeEdit.setVisibility(View.GONE);	
			}
			
			// The old watcher must be removed before setText; otherwise setText would fire it and
			// copy this row's text into the previously bound member.
			if(holder.timeWatcher != null) {
				holder.timeEdit.removeTextChangedListener(holder.timeWatcher);
			}
			holder.timeEdit.setText(members.get(position).getGoal_time());
			holder.timeWatcher = new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					// Stores the text on every edit, so the member list always holds the field's
					// current contents.
					members.get(position).setGoal_time(itemHolder.timeEdit.getText().toString());
				}
			};
			holder.timeEdit.addTextChangedListener(holder.timeWatcher);
			return convertView;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checkboxdialog_goal);
		
		titleView = (TextView) findViewById(R.id.checkboxdialog_goal_title);
		confirmView = (TextView) findViewById(R.id.checkboxdialog_goal_confirm);
		listView = (ListView) findViewById(R.id.checkboxdialog_goal_list);
		
		if(TextUtils.isEmpty(title)) {
			titleView.setVisibility(View.GONE);
		} else {
			titleView.setText(title);
		}
		
		// Dismisses and then calls the listener without a null check, so setOnConfirmListener must
		// have been called first.
		confirmView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				boolean isFinish = true;
				if(!hideGoalTime){
					//如果不隐藏射门时间
					for(int i=0;i<members.size();i++){
						//队员被选中但没有填写时间时
						if(members.get(i).isSelected()&&(TextUtils.isEmpty(members.get(i).getGoal_time()))){
							isFinish = false;
							break;
						}
					}
					if(isFinish==false){
						ToastUtils.showToast(activity, "请输入时间");
						return;
					}
				}
				dismiss();
				listener.onConfirm(members);
			}
		});
		
		adapter = new MemberAdapter();
		listView.setAdapter(adapter);
		// Toggling the bean and calling notifyDataSetChanged rebinds the rows, which brings the
		// checkbox and the time field in line with the new state.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if(members.get(position).isSelected()) {
					members.get(position).setSelected(false);
					if(selectedCount > 0) {
						selectedCount--;
					}
				} else {
					members.get(position).setSelected(true);
					selectedCount++;
				}
				adapter.notifyDataSetChanged();
			}
		});
		
		// Picks a height cap in pixels from the screen height. For example, a height of exactly
		// 1920 is not above 1920 but is above 1280, so the cap is 1200.
		int height = ScreenUtils.getScreenHeight(activity);
		int maxHeight = 400;
		if(height > 1920) {
			maxHeight = 1400;
		} else if(height > 1280) {
			maxHeight = 1200;
		} else if(height > 800) {
			maxHeight = 800;
		} else {
			maxHeight = 400;
		}
		
		//队员少于8个时高度自适应
		if(members.size() < 8) {
			getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		} else {
			// With 8 or more members, the list height is limited to the cap chosen above.
			getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, maxHeight);
		}
		
	}
	
	
}
