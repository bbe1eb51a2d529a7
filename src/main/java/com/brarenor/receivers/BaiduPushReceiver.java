/*
 * Receives Baidu push SDK callbacks and turns them into app actions. onBind stores the channel id
 * on success. onMessage posts a notification whose tap opens MyMessageActivity.
 * onNotificationClicked reads the custom-content JSON to pick which activity to start. The
 * remaining callbacks only log or have empty bodies. Every launch uses the receiver's Context,
 * which is why each intent that gets started carries FLAG_ACTIVITY_NEW_TASK.
 */
package com.brarenor.receivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.brarenor.R;
import com.brarenor.StartQcydActivity;
import com.brarenor.activity.book.AcceptPersonalActivity;
import com.brarenor.activity.book.AcceptTeamActivity;
import com.brarenor.activity.home.EquipmentDescNewActivity;
import com.brarenor.activity.home.GameDescActivity;
import com.brarenor.activity.home.QcssGameActivity;
import com.brarenor.activity.home.VenueBookActivity;
import com.brarenor.activity.personal.AttentionMeActivity;
import com.brarenor.activity.personal.MyBookAcceptActivity;
import com.brarenor.activity.personal.MyBookActivity;
import com.brarenor.activity.personal.MyMessageActivity;
import com.brarenor.activity.personal.QcssPayActivity;
import com.brarenor.activity.personal.YdjkzxActivity;
import com.brarenor.activity.personal.YdjkzxBaogaoTijianActivity;
import com.brarenor.bean.EquipmentBean;
import com.brarenor.bean.HotGameBean;
import com.brarenor.configure.NormalData;
import com.brarenor.utils.AppPreferences;
import com.brarenor.utils.LogUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 百度推送消息接收器
 */
public class BaiduPushReceiver extends PushMessageReceiver {

    /**
     * An errorCode of 0 counts as success, and only then is channelId written under "channelId",
     * overwriting any earlier value. A failed bind logs the same fields and leaves the stored
     * value as it was.
     */
    @Override
    public void onBind(Context context, int errorCode, String appid, String userId, String channelId,
                       String requestId) {
        if (errorCode == 0) {
            // 绑定成功
            LogUtil.print("绑定成功=" + "onBind" + " errorCode=" + errorCode + " appid="
                    + appid + " userId=" + userId + " channelId=" + channelId + " requestId=" + requestId);
            AppPreferences.getInstance(context).putString2("channelId", channelId);
        } else {
            // 绑定失败
            LogUtil.print("绑定失败=" + "onBind" + " errorCode=" + errorCode + " appid="
                    + appid + " userId=" + userId + " channelId=" + channelId + " requestId=" + requestId);
        }

    }

    /**
     * Every pass-through message raises a notification whatever its content: the message text
     * becomes the body and the app name becomes the title.
     */
    @Override
    public void onMessage(Context context, String message,
                          String customContentString) {

        LogUtil.print("onMessage=透传消息 onMessage=\"" + message
                + "\" customContentString=" + customContentString);

        // 通知栏消息提醒
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Uses request code 0 and flags 0, so repeated messages get back the matching
        // PendingIntent to MyMessageActivity instead of creating distinct ones.
        PendingIntent pi = PendingIntent.getActivity(context, 0,
                new Intent(context, MyMessageActivity.class), 0);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setWhen(System.currentTimeMillis());
        builder.setContentTitle(context.getResources().getString(R.string.app_name));

        builder.setContentText(message);
        builder.setSmallIcon(R.mipmap.logo);
        builder.setContentIntent(pi);
        builder.setDefaults(Notification.DEFAULT_SOUND);
        Notification notification = builder.build();
        // The tag is always the app name and the id is always 0, so each new message replaces the
        // previous notification instead of stacking beside it.
        nm.notify(context.getResources().getString(R.string.app_name), 0, notification);
        // 自定义内容获取方式
        if (!TextUtils.isEmpty(customContentString)) {
            try {
                JSONObject customJson = new JSONObject(customContentString);
                if (!customJson.isNull("mykey")) {
                    customJson.getString("mykey");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSetTags(Context context, int errorCode,
                          List<String> sucessTags, List<String> failTags, String requestId) {
    }

    @Override
    public void onListTags(Context context, int errorCode,
                           List<String> tags, String requestId) {
    }

    @Override
    public void onDelTags(Context context, int errorCode,
                          List<String> sucessTags, List<String> failTags, String requestId) {
    }

    /**
     * Only logs the arrival. Any navigation happens in onNotificationClicked.
     */
    @Override
    public void onNotificationArrived(Context context, String title,
                                      String description, String customContentString) {

        LogUtil.print("通知到达=" + "onNotificationArrived" + " title=" + title + " description="
                + description + " customContentString=" + customContentString);


    }

    /**
     * Empty content, or JSON with no "key", opens StartQcydActivity. A key equal to one of five
     * NormalData.Status values picks a fixed screen. Any other key is parsed as nested JSON whose
     * "url" picks the target. A JSONException at either level is printed and leaves intent null,
     * so nothing starts.
     */
    @Override
    public void onNotificationClicked(Context context, String title,
                                      String description, String customContentString) {
        LogUtil.print("通知点击=" + "onNotificationClicked" + " title=" + title + " description="
                + description + " customContentString=" + customContentString);

        Intent intent = null;
        if (!TextUtils.isEmpty(customContentString)) {
            try {
                JSONObject customJson = new JSONObject(customContentString);
                // isNull is true both for a missing field and for a JSON null, so either case
                // falls through to the start screen below.
                if (!customJson.isNull("key")) {
                    String bdkey = customJson.getString("key");
                    // The key is checked in order against five constants and the first match wins.
                    // Only when none match is it treated as nested JSON.
                    if(NormalData.Status.BAIDU_INDEX.getValue().equals(bdkey)){
                        // The index, user and game keys all open StartQcydActivity with CLEAR_TOP.
                        // The bdkey extra is the only thing that tells them apart on arrival.
                        intent = new Intent(context, StartQcydActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("bdkey", bdkey);
                    }else if(NormalData.Status.BAIDU_PK.getValue().equals(bdkey)){
                        intent = new Intent(context,MyBookActivity.class);
                        intent.putExtra("bdkey", bdkey);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }else if (NormalData.Status.BAIDU_USER.getValue().equals(bdkey)){
                        intent = new Intent(context,StartQcydActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("bdkey", bdkey);
                    }else if(NormalData.Status.BAIDU_GUANZHU.getValue().equals(bdkey)){
                        // Unlike the other constant branches, this one adds no bdkey extra.
                        intent = new Intent(context,AttentionMeActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }else if (NormalData.Status.BAIDU_GAME.getValue().equals(bdkey)){
                        intent = new Intent(context,StartQcydActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("bdkey", bdkey);
                    }else {
                        // In this branch the key string must itself be a JSON object, such as
                        // {"url":"2","pk_num":1,"type":"x"}. A plain string that matched no
                        // constant throws here and nothing opens. Missing fields read as "" or 0.
                        JSONObject object = new JSONObject(bdkey);
                        String url=object.optString("url");
                        int pkNum = object.optInt("pk_num");
                        String type = object.optString("type");
                        // For url "1", pk_num 1 opens AcceptPersonalActivity and 2 opens
                        // AcceptTeamActivity. Any other value leaves intent null.
                        if("1".equals(url)){//接受页面
                            if(1==pkNum) {
                                intent = new Intent(context,AcceptPersonalActivity.class);
                            }
                            if(2==pkNum){
                                intent = new Intent(context,AcceptTeamActivity.class);
                            }
                        }else if("2".equals(url)){
                            intent = new Intent(context,MyBookAcceptActivity.class);
                            // pk_num is sent as a String, so a missing pk_num arrives as "0".
                            intent.putExtra("pkNum",""+pkNum);
                            intent.putExtra("type",type);
                        }else if("qcss_pay".equals(url)){
                            intent = new Intent(context, QcssPayActivity.class);
                        }else if("quancheng".equals(url)){
                            intent = new Intent(context, QcssGameActivity.class);
                        }else if("huodong".equals(url)){//活动
                            String id = object.optString("id");
                            intent = new Intent(context, GameDescActivity.class);
                            // The bean carries only the id and an empty title. The same id is also
                            // added as the plain "id" extra below.
                            HotGameBean bean = new HotGameBean();
                            bean.setId(id);
                            bean.setTitle("");
                            intent.putExtra("bean",bean);
                        }else if("changdi".equals(url)){//场地
                            intent = new Intent(context, VenueBookActivity.class);
                        }else if("zhuangbei".equals(url)){//装备
                            intent = new Intent(context, EquipmentDescNewActivity.class);
                            EquipmentBean bean = new EquipmentBean();
                            bean.setId(object.optString("id"));
                            intent.putExtra("bean",bean);

                        }else if("wenjuan".equals(url)){//问卷
                            intent = new Intent(context, YdjkzxActivity.class);
                        }else if("baogao".equals(url)){//报告
                            intent = new Intent(context, YdjkzxBaogaoTijianActivity.class);
                            intent.putExtra("w_id",object.optString("w_id"));
                        }else {
                            // Unrecognised url values, including an empty or missing one, end with
                            // no intent.
                            intent = null;
                        }
                        // 未知的跳转类型不打开页面
                        if (intent != null) {
                            // Every url-chosen target gets an "id" extra, which is an empty string
                            // when absent, plus FLAG_ACTIVITY_NEW_TASK, which starting an activity
                            // from a receiver Context requires.
                            intent.putExtra("id",object.optString("id"));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                    }
                }else{
                    intent = new Intent(context,StartQcydActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            intent = new Intent(context,StartQcydActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        // Null here means parsing failed or the content named no known target, so the click opens
        // nothing.
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    /**
     * Unbinding leaves the stored channelId in place.
     */
    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {

    }
}
