/*
 * Bottom-sheet dialog that shares stored content to WeChat friends or timeline, to QQ, or to the
 * in-app circle release screen. setShareContent must be called first: shareType picks the WeChat
 * message kind, and the same fields fill the QQ bundle and the release intent. Each button goes
 * through onClick to a share method, and the dialog then dismisses. QQ results come back through
 * QqShareListener when the host activity forwards its activity result to handleShareResult.
 * Outcomes of the in-app release arrive as EventBus events on the main thread.
 */
package com.brarenor.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.activity.found.CircleReleaseActivity;
import com.brarenor.configure.Config;
import com.brarenor.event.CircleReleaseEvent;
import com.brarenor.event.ErrorEvent;
import com.brarenor.utils.ToastUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 系统分享对话框
 * 
 */
@SuppressLint("InflateParams")
public class ShareDialog extends Dialog implements View.OnClickListener {

	private BaseActivity activity;
	private int shareType;// 分享类型: 1-文本 2-图片 3-网页
	private String shareTitle;
	private String shareContent;
	private String shareUrl;
	private String shareImagePath;

	/**
	 * This value is applied to the button only in onCreate, so setMyCircleVisibility takes effect
	 * only if it is called before the dialog is first shown.
	 */
	private int myCircleVisibility = View.VISIBLE;// 我的圈子的可用性
	private TextView wxFriendButton;
	private TextView wxCircleButton;
	private TextView qqFriendButton;
	private TextView qqCircleButton;
	private TextView sinaButton;
	private TextView myCircleButton;

	private IWXAPI wxApi;
	private Tencent qqApi;
	private QqShareListener qqListener;
	/**
	 * Tags passed to the share methods to choose the target scene; they are compared by value with
	 * equals.
	 */
	private String circleTag = "circle";
	private String friendTag = "freind";
	/**
	 * Fallback link for QQ shares when shareUrl is empty.
	 */
	private String defaultShareUrl = Config.serverHost + "Public/app/yundong.apk";

	/**
	 * Registers with EventBus at construction, so errorResult and result receive events even while
	 * the dialog is not showing. The activity that creates it unregisters it when destroyed.
	 */
	public ShareDialog(BaseActivity activity) {
		super(activity, R.style.dialog_bottom_style);
		this.activity = activity;
		EventBus.getDefault().register(this);
	}

	/**
	 * Encodes bmp as PNG at quality 100 and then recycles it, so callers must not use that bitmap
	 * afterwards.
	 */
	private byte[] bitmapToBytes(Bitmap bmp) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		bmp.recycle();
		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 设置分享内容
	 * 
	 * @param shareTitle
	 * @param shareContent
	 * @param shareUrl
	 * @param shareImagePath
	 * @param shareType  1-文本  2-图片 3-网页
	 */
	public void setShareContent(String shareTitle, String shareContent, String shareUrl, String shareImagePath, int shareType) {
		this.shareTitle = shareTitle;
		this.shareContent = shareContent;
		this.shareUrl = shareUrl;
		this.shareImagePath = shareImagePath;
		this.shareType = shareType;
	}

	/**
	 * The WX API is created and registered on first use. A shareType other than 1 to 3 leaves msg
	 * null, so nothing is sent, but the dialog still dismisses.
	 */
	private void shareToWx(String CIRCLETAG) {
		if (wxApi == null) {
			wxApi = WXAPIFactory.createWXAPI(activity, null);
			wxApi.registerApp(Config.wxAppId);
		}
		WXMediaMessage msg = null;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		if (shareType == 1) { // 文本信息
			WXTextObject textObj = new WXTextObject();
			textObj.text = shareContent;
			// 用 WXTextObject 对象初始化一个 WXMediaMessage 对象
			msg = new WXMediaMessage(textObj);
			msg.mediaObject = textObj;
			msg.description = shareTitle;
			// The transaction id is a fixed prefix plus the current milliseconds, so each request
			// gets a distinct id.
			req.transaction = "qcyd_text" + System.currentTimeMillis();
		} else if (shareType == 2) { // 图片信息
			Bitmap bitmap = null;
			// Only a non-empty path that does not start with http is decoded from disk. Remote
			// URLs and empty paths use the app logo, and so does a file that fails to decode.
			if(!TextUtils.isEmpty(shareImagePath) && !shareImagePath.startsWith("http")){
				bitmap = BitmapFactory.decodeFile(shareImagePath);
			}else{
				bitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.logo);
			}
			if (bitmap == null) {
				bitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.logo);
			}
			WXImageObject imgObj = new WXImageObject(bitmap);
			msg = new WXMediaMessage(imgObj);
			msg.mediaObject = imgObj;
			// A 40 by 40 thumbnail is made, and the full bitmap is recycled only after
			// WXImageObject has been built from it.
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 40, 40, true);
			bitmap.recycle();
			msg.thumbData = bitmapToBytes(thumbBmp);
			req.transaction = "qcyd_img" + System.currentTimeMillis();
		} else if (shareType == 3) { // 网页信息
			WXWebpageObject webObj = new WXWebpageObject();
			webObj.webpageUrl = shareUrl;
			msg = new WXMediaMessage(webObj);
			msg.title = shareTitle;
			msg.description = shareContent;
			Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.logo);
			msg.thumbData = bitmapToBytes(bitmap);
			req.transaction = "qcyd_url" + System.currentTimeMillis();
		}
		if (null != msg) {
			req.message = msg;
			// A tag that matches neither leaves the request's default scene.
			if (circleTag.equals(CIRCLETAG)) {
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
			} else if (friendTag.equals(CIRCLETAG)) {
				req.scene = SendMessageToWX.Req.WXSceneSession;
			}
			if (wxApi != null) {
				wxApi.sendReq(req);
			}
		}
		dismiss();
	}
	
	/**
	 * 打开圈子发布
	 */
	public void openCircleRelease(){
		Intent intent = new Intent(activity, CircleReleaseActivity.class);
		intent.putExtra("content",shareContent);
		intent.putExtra("image", shareImagePath);
		activity.startIntent(intent);
	}

	/**
	 * 设置我的圈子按钮的可见性
	 */
	public void setMyCircleVisibility(int myCircleVisibility) {
		this.myCircleVisibility = myCircleVisibility;
	}

	/**
	 * 处理分享结果
	 */
	public void handleShareResult(int requestCode, int resultCode, Intent data) {
		if (qqListener == null) {
			qqListener = new QqShareListener();
		}
		// The listener is created on first use, as in shareToQq, so results are handled even if
		// shareToQq was never called on this instance.
		Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
	}

	/**
	 * 分享到QQ
	 */
	public void shareToQq(String CIRLCETAG) {
		if (qqApi == null) {
			qqApi = Tencent.createInstance(Config.qqAppId, activity);
		}
		Bundle params = new Bundle();
		// These bundle keys are read by Tencent.shareToQQ; targetUrl falls back to
		// defaultShareUrl, and cflag is set to 1 only for the circle tag.
		params.putInt("req_type", 1);
		params.putString("title", shareTitle);
		params.putString("summary", shareContent);
		if(!TextUtils.isEmpty(shareUrl)){
			params.putString("targetUrl", shareUrl);
		}else{
			params.putString("targetUrl", defaultShareUrl);
		}
		// shareImagePath is passed unchanged, so it may be a local path or an http URL.
		params.putString("imageUrl", shareImagePath);
		if (circleTag.equals(CIRLCETAG)) {
			params.putInt("cflag", 1);
		}
		if (qqListener == null) {
			qqListener = new QqShareListener();
		}
		qqApi.shareToQQ(activity, params, qqListener);
	}
	

	/**
	 * onError only shows a toast, while cancel and complete also dismiss the dialog.
	 */
	public class QqShareListener implements IUiListener {
		@Override
		public void onCancel() {
			ToastUtils.show(activity, "分享取消");
			dismiss();
		}

		@Override
		public void onError(UiError arg0) {
			ToastUtils.show(activity, "分享出错");
		}

		@Override
		public void onComplete(Object response) {
			ToastUtils.show(activity, "分享成功");
			dismiss();
		}
	}

	/**
	 * Any ErrorEvent posted while this dialog is registered lands here, including ones not caused
	 * by sharing.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void errorResult(ErrorEvent event) {
		if (event != null) {
			ToastUtils.show(activity, "分享失败！" + event.getInfo());
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void result(CircleReleaseEvent event) {
		// A status of 1 counts as success. Otherwise the event's info is shown, or a generic
		// failure message if there is none.
		if (event != null && event.getStatus() == 1) {
			ToastUtils.show(activity, "分享成功!");
		} else if (event != null && !TextUtils.isEmpty(event.getInfo())) {
			ToastUtils.show(activity, event.getInfo());
		} else {
			ToastUtils.show(activity, "分享失败！");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_share_wx_freind:
			shareToWx(friendTag);
			break;
		case R.id.dialog_share_wx_circle:
			shareToWx(circleTag);
			break;
		case R.id.dialog_share_qq_freind:
			shareToQq(friendTag);
			break;
		case R.id.dialog_share_qq_circle:
			shareToQq(circleTag);
			break;
		case R.id.dialog_share_my_circle:
			openCircleRelease();
			break;
		}
		// The Sina button also reaches this line; it has no case, so tapping it only closes the
		// dialog.
		this.dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_share);
		wxFriendButton = (TextView) findViewById(R.id.dialog_share_wx_freind);
		wxCircleButton = (TextView) findViewById(R.id.dialog_share_wx_circle);
		qqFriendButton = (TextView) findViewById(R.id.dialog_share_qq_freind);
		qqCircleButton = (TextView) findViewById(R.id.dialog_share_qq_circle);
		sinaButton = (TextView) findViewById(R.id.dialog_share_sina);
		myCircleButton = (TextView) findViewById(R.id.dialog_share_my_circle);
		wxFriendButton.setOnClickListener(this);
		wxCircleButton.setOnClickListener(this);
		qqFriendButton.setOnClickListener(this);
		qqCircleButton.setOnClickListener(this);
		sinaButton.setOnClickListener(this);
		myCircleButton.setOnClickListener(this);
		myCircleButton.setVisibility(myCircleVisibility);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		Window win = this.getWindow();
		// Bottom gravity with full width and wrapped height is what makes this a bottom sheet.
		win.setGravity(Gravity.BOTTOM);
		win.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
	}
}
