/*
 * Message dialog that cannot be cancelled and whose layout is inflated in the constructor, so the
 * setters can be chained right after creation and before show(). Both buttons start hidden.
 * setConfirmButton reveals the confirm button, and nothing here shows the cancel button.
 */
package com.brarenor.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brarenor.R;

/**
 * 系统消息提示对话框
 * 
 *
 */
@SuppressLint("InflateParams")
public class MessageDialog extends Dialog {

	private Context context;
	/**
	 * Holds this, so the setters can return it for chaining and the default click listener can
	 * dismiss it.
	 */
	private MessageDialog dialog;
	private TextView titleView;
	private TextView messageView;
	private TextView confirmButton;
	private TextView cancelButton;
	
	public MessageDialog(Context cxt){
		super(cxt, R.style.myDialogTheme);
		context=cxt;
		initView();
	}
	
	/**
	 * 初始化控件
	 */
	private void initView(){
		dialog=this;
		// Neither the back key nor a tap outside closes it; it closes only through the confirm
		// button or a dismiss() call from code.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		
		View dialogView=LayoutInflater.from(context).inflate(R.layout.showmsg_dialog, null);
		setContentView(dialogView);
		titleView=(TextView) dialogView.findViewById(R.id.showmsg_dialog_title);
		messageView=(TextView) dialogView.findViewById(R.id.showmsg_dialog_msg);
		confirmButton=(TextView) dialogView.findViewById(R.id.showmsg_dialog_confirm);
		cancelButton=(TextView) dialogView.findViewById(R.id.showmsg_dialog_cancel);
		
		confirmButton.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
	}
	
	/**
	 * 设置标题
	 * @param title
	 */
	public MessageDialog setTitleText(String title){
		titleView.setText(title);
		return dialog;
	}
	
	/**
	 * 设置确认按钮文字和监听器
	 * @param text
	 * @param listener
	 */
	public MessageDialog setConfirmButton(String text,View.OnClickListener listener){
		confirmButton.setText(text);
		confirmButton.setVisibility(View.VISIBLE);
		// A null listener gets a default that only dismisses. A listener that is given replaces
		// the default, so it must dismiss the dialog itself if that is wanted.
		if(listener==null){
			confirmButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}else{
			confirmButton.setOnClickListener(listener);
		}
		
		return dialog;
	}
	
	/**
	 * 设置主消息内容
	 * @param text
	 */
	public MessageDialog setMessageText(String text){
		messageView.setText(text);
		return dialog;
	}
}
