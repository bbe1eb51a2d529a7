/*
 * Performs token-carrying network requests described by a RequestEvent, through
 * ApiClient.requestWithToken, and reports the outcome only by posting to the default EventBus. The
 * event supplies the HTTP method, the parameter map and a DataEnum giving the URL and the class
 * for the response. A successful response is turned into that class with JsonUtils and posted,
 * followed by an UpdateUserInfoEvent when its check field is "1"; if that throws, the response is
 * posted again as an ErrorEvent. A Volley error is turned into an ErrorEvent with a message chosen
 * from the error's class name. getInstance keeps one shared instance built from the first context
 * it receives.
 */
package com.brarenor.helper;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.RequestEvent;
import com.brarenor.event.UpdateUserInfoEvent;
import com.brarenor.network.ApiClient;
import com.brarenor.network.AppSettings;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class RequestHelper {
    private static String tag = RequestHelper.class.getSimpleName();
    private static RequestHelper instance;
    private String errorMessage = "";
    private AppSettings queue;
    private Context context;

    private RequestHelper(Context context) {
        this.context = context;
        queue = AppSettings.getInstance();
    }

    public static RequestHelper getInstance(Context context) {
        if (instance == null) {
            instance = new RequestHelper(context);
        }
        return instance;
    }

    /**
     * Picks the first message whose token appears in the error's class name, e.g.
     * com.android.volley.NoConnectionError gives the connection message; unknown names fall
     * through to the retry message.
     */
    private void handleError(VolleyError error) {
        if (error != null && error.getClass() != null && !"".equals(error.getClass().getName())) {
            error.printStackTrace();
            String message = error.getClass().getName();
            if (message.contains("NoConnectionError")) {
                errorMessage = "网络原因，访问服务器失败！";
            } else if (message.contains("TimeoutError")) {
                errorMessage = "请求服务器超时！";
            } else if (message.contains("VolleyError")) {
                errorMessage = "数据异常，访问服务器失败！";
            } else if (message.contains("NetworkError")) {
                errorMessage = "网络异常，请求服务器失败！";
            } else if (message.contains("ParseError")) {
                errorMessage = "数据转换异常！";
            } else {
                errorMessage = "请求失败，请重新再试！";
            }
            ErrorEvent event = new ErrorEvent();
            event.setInfo(errorMessage);
            // Failures reach callers only as this ErrorEvent carrying the chosen text.
            EventBus.getDefault().post(event);
        }
    }

    private <T> void handleResponse(JSONObject response, Class<T> cls) {
        try {
            EventBus.getDefault().post(JsonUtils.fromJsonObject(response, cls));
            // The refresh event is posted after the parsed response, and only for check equal to
            // "1".
            if (response != null && response.has("check") && "1".equals(response.getString("check"))) {
                EventBus.getDefault().post(new UpdateUserInfoEvent());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Runs if posting the parsed object or reading check throws; the same JSON is then
            // delivered as an ErrorEvent.
            EventBus.getDefault().post(JsonUtils.fromJsonObject(response, ErrorEvent.class));
        }
    }

    /**
     * A null event sends nothing and posts nothing.
     */
    public void request(final RequestEvent event) {
        if (event != null) {
            // Method, URL, response class and parameters all come from the event, so one
            // RequestEvent fully describes the call.
            ApiClient.requestWithToken(context, event.getMethod(), event.getDataEnum().getUrl(), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    handleResponse(response, event.getDataEnum().getCls());
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    handleError(error);
                }
            }, event.getMap());
        }
    }
}
