/*
 * Dialog that lets the user pick one member and one role and hands both ids to a submit listener.
 * The constructor turns the given TeamMemberBean list into KeyValueBean pairs, with uid as key and
 * cname as value, so the list can feed a CheckDialog. Tapping the member or role text opens a
 * CheckDialog, created on first use, which reports the choice through the shared handler.
 * pickTarget, set when a picker is opened, tells the handler which text and id to fill. Submit
 * checks both ids before calling the listener.
 */
package com.brarenor.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brarenor.R;
import com.brarenor.bean.KeyValueBean;
import com.brarenor.bean.TeamMemberBean;
import com.brarenor.configure.NormalData;

import java.util.ArrayList;
import java.util.List;

/**
 * 训练营添加人员对话框
 * 
 */
@SuppressLint("InflateParams")
public class AddMemberDialog extends Dialog implements View.OnClickListener {

	private Context context;

	/**
	 * Codes stored in pickTarget to record which picker was opened last; while it is -1 no picker
	 * has been opened, so a message arriving then changes nothing.
	 */
	private final int memberPickCode = 1;
	private final int rolePickCode = 2;
	private int pickTarget = -1;

	private TextView memberButton;
	private TextView roleButton;
	private TextView submitButton;
	private TextView cancelButton;
	private List<KeyValueBean> members;
	private CheckDialog memberDialog;
	private CheckDialog roleDialog;

	private String selectedMemberId;
	private String selectedRoleId;

	/**
	 * Entries keep the order of the given list; a null list throws here on size().
	 */
	public AddMemberDialog(Context context, List<TeamMemberBean> mmbers) {
		super(context, R.style.myDialogTheme);
		this.context = context;
		members = new ArrayList<KeyValueBean>();
		for (int i = 0; i < mmbers.size(); i++) {
			KeyValueBean kv = new KeyValueBean();
			kv.setKey(mmbers.get(i).getUid());
			kv.setValue(mmbers.get(i).getCname());
			members.add(kv);
		}
	}

	/**
	 * Only messages with what == 1 are handled; obj must be the chosen KeyValueBean, whose value
	 * is shown on the button and whose key is kept as the selected id.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == 1) {
				if (memberPickCode == pickTarget) {
					memberButton.setText(((KeyValueBean) msg.obj).getValue());
					selectedMemberId = ((KeyValueBean) msg.obj).getKey();
				} else if (rolePickCode == pickTarget) {
					roleButton.setText(((KeyValueBean) msg.obj).getValue());
					selectedRoleId = ((KeyValueBean) msg.obj).getKey();
				}
			}
			return true;
		}
	});

	private OnSubmitListener submitListener;

	/**
	 * 设置提交监听器
	 * 
	 * @param listener
	 */
	public void setOnSubmitListener(OnSubmitListener listener) {
		this.submitListener = listener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_ryq_add_member:
			if (memberDialog == null) {
				// The picker is created once and reused, so later opens show the member list built
				// in the constructor.
				memberDialog = new CheckDialog(getContext(), "");
				memberDialog.setData(members, -1, handler);
			}
			memberDialog.show();
			// Setting this after show() still comes before any pick, because the handler is only
			// reached when the user chooses an item.
			pickTarget = memberPickCode;
			break;
		case R.id.dialog_ryq_add_ry:
			if (roleDialog == null) {
				roleDialog = new CheckDialog(getContext(), "");
				roleDialog.setData(NormalData.getStarTitles(), -1, handler);
			}
			roleDialog.show();
			pickTarget = rolePickCode;
			break;
		case R.id.dialog_ryq_add_cancel:
			dismiss();
			break;
		case R.id.dialog_ryq_add_submit:
			// With no listener set, submit skips both checks and just closes the dialog.
			if (submitListener != null) {
				if (TextUtils.isEmpty(selectedMemberId)) {
					Toast.makeText(context, "请选择人员", Toast.LENGTH_SHORT).show();
					// break leaves the switch before dismiss(), so the dialog stays open until
					// both picks are made.
					break;
				} else if (TextUtils.isEmpty(selectedRoleId)) {
					Toast.makeText(context, "请选择荣誉", Toast.LENGTH_SHORT).show();
					break;
				} else {
					submitListener.onSubmit(selectedMemberId, selectedRoleId);
				}
			}
			dismiss();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The views exist only after this call, so the handler and onClick depend on onCreate
		// having run, which Dialog does on the first show().
		setContentView(R.layout.dialog_train_class_ryq_add);
		memberButton = (TextView) this.findViewById(R.id.dialog_ryq_add_member);
		roleButton = (TextView) this.findViewById(R.id.dialog_ryq_add_ry);
		cancelButton = (TextView) this.findViewById(R.id.dialog_ryq_add_cancel);
		submitButton = (TextView) this.findViewById(R.id.dialog_ryq_add_submit);

		cancelButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		memberButton.setOnClickListener(this);
		roleButton.setOnClickListener(this);
	}

	/**
	 * 提交监听器
	 * 
	 */
	public interface OnSubmitListener {
		public void onSubmit(String selectedMemberId, String selectedRoleId);
	}
}
