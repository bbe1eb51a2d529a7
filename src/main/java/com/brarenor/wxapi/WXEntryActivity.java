/*
 * Screen that receives WeChat callbacks for sharing and login and carries the login through to
 * user details. onCreate hands the launch intent to the WeChat API, which calls onResp; a
 * successful login code is traded on a background executor for a token, the resulting
 * WeixinLoginEvent triggers a second request for user info, and the WeixinInfoEvent is repacked
 * into a WeixinInfoBean posted on the event bus. Cancel, denial, share results, any error code and
 * ErrorEvent all end the screen. The EventBus registration made in onCreate is removed in
 * onDestroy.
 */
package com.brarenor.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.brarenor.R;
import com.brarenor.bean.WeixinInfoBean;
import com.brarenor.configure.Config;
import com.brarenor.configure.RequestData;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.WeixinInfoEvent;
import com.brarenor.event.WeixinLoginEvent;
import com.brarenor.utils.AppPreferences;
import com.brarenor.utils.HttpHelper;
import com.brarenor.utils.LogUtil;
import com.brarenor.utils.ToastUtils;
import com.brarenor.view.LoadingDialog;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	
	private static String TAG = "WXEntryActivity";
	private IWXAPI wxApi;
    private LoadingDialog loadingDialog;
    
    /**
     * 获取token
     * */
    private void requestAccessToken(final String code){
    	// Runs off the main thread; the answer comes back only through the event bus, not as a
    	// return value.
    	RequestData.getExecutor().execute(new Runnable() {
			
			@Override
			public void run() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("appid", Config.wxAppId);
				params.put("secret", Config.wxAppSecret);
				params.put("code", code);
				params.put("grant_type", "authorization_code");
				HttpHelper.doGet(RequestData.DataEnum.WEIXINLOGIN, params);
			}
		});
    }
    
    protected void dismissLoading(){
    	if(loadingDialog != null){
    		loadingDialog.dismiss();
    	}
    	
    }
    
    protected void showLoading(String loadingText) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.setMessage(loadingText);
        // Skips showing once the activity is finishing, since its window may already be going
        // away.
        if (!isFinishing()) loadingDialog.show();
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
	public void error(ErrorEvent event){
		LogUtil.log("请求微信！ErrorEvent--");
		dismissLoading();
		// Any request error closes the screen, so the login flow stops without a retry.
		this.finish();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wxentry);
		wxApi = WXAPIFactory.createWXAPI(this, Config.wxAppId, false);
        // May call onResp right away, which can start the token request before this method
        // returns.
        wxApi.handleIntent(getIntent(), this);
        EventBus.getDefault().register(this);
        // Replaces any dialog that showLoading created earlier, since showLoading also builds one
        // when the field is null.
        loadingDialog = new LoadingDialog(this);
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		dismissLoading();
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
        setIntent(intent);
        wxApi.handleIntent(intent, this);
        // A repeated callback is handled and the screen is closed at once, unlike the first intent
        // from onCreate.
        this.finish();
	}
	

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		 switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            case BaseResp.ErrCode.ERR_USER_CANCEL:
            	this.finish();
            	break;
            case BaseResp.ErrCode.ERR_OK:
                // Shares are recognised by the qcyd_text, qcyd_url or qcyd_img transaction prefix. Any other
                // successful response is assumed to be a SendAuth.Resp carrying a login code.
                if(resp.transaction != null && (resp.transaction.startsWith("qcyd_text") ||
                		resp.transaction.startsWith("qcyd_url") || resp.transaction.startsWith("qcyd_img"))){
                	ToastUtils.show(this, "分享成功！");
                	this.finish();
                }else{
                	String code = ((SendAuth.Resp)resp).code;
                	requestAccessToken(code);
                }
                break;
            // Code -6 alone shows a retry toast before closing; other unlisted codes close
            // silently.
            case -6:
            	ToastUtils.show(this, "失败,请重试");
            	this.finish();
            	break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
            case BaseResp.ErrCode.ERR_COMM:
            default:
            	this.finish();
                break;
        }

	}
	

	

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void result(final WeixinInfoEvent event){
		dismissLoading();
		WeixinInfoBean weixinInfo = new WeixinInfoBean();
		weixinInfo.setCity(event.getCity());
		weixinInfo.setCountry(event.getCountry());
		weixinInfo.setHeadimgurl(event.getHeadimgurl());
		weixinInfo.setNickname(event.getNickname());
		weixinInfo.setOpenid(event.getOpenid());
		weixinInfo.setSex(event.getSex());
		weixinInfo.setProvince(event.getProvince());
		weixinInfo.setUnionid(event.getUnionid());
		// Callers get the user details as a WeixinInfoBean on the default bus rather than the raw
		// event.
		EventBus.getDefault().post(weixinInfo);
		this.finish();
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void result(final WeixinLoginEvent event){
		// The refresh token is saved before the user-info request so it is kept even if that
		// request fails.
		AppPreferences.getInstance(WXEntryActivity.this).putString2("wx_refresh_token", event.getRefresh_token());
		showLoading("获取微信用户信息···");
		RequestData.getExecutor().execute(new Runnable() {
			
			@Override
			public void run() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("openid", event.getOpenid());
				params.put("access_token", event.getAccess_token());
				HttpHelper.doGet(RequestData.DataEnum.WEIXININFO, params);
			}
		});
	}


	
	
}
