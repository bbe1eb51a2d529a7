/*
 * Sends a network request through ApiClient.requestWithParams for an endpoint described by a
 * RequestData.DataEnum, and delivers the outcome only through the default EventBus, never as a
 * return value. A successful response is converted with JsonUtils into the enum's target class and
 * posted; if its check field equals "1", an UpdateUserInfoEvent follows. If posting or reading the
 * response throws, the same JSON is posted again as an ErrorEvent. A Volley failure becomes an
 * ErrorEvent whose text is picked by matching the error's class name. The single instance keeps
 * the first context passed to getInstance.
 */
package com.brarenor.helper;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brarenor.configure.RequestData;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.UpdateUserInfoEvent;
import com.brarenor.network.ApiClient;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class RequestDataHelper {
    private static String tag = RequestDataHelper.class.getSimpleName();
    private static RequestDataHelper instance;
    /**
     * Holds the message from the most recent failure; each failure overwrites it before posting.
     */
    private String errorMessage = "";
    private Context context;

    private RequestDataHelper(Context context) {
        this.context = context;
    }

    public static RequestDataHelper getInstance(Context context) {
        if (instance == null) {
            instance = new RequestDataHelper(context);
        }
        return instance;
    }

    /**
     * Matches on the fully qualified class name, e.g. com.android.volley.TimeoutError contains
     * TimeoutError and gets the timeout message; any unmatched class name gets the generic retry
     * message.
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
            EventBus.getDefault().post(event);
        }
    }

    private <T> void handleResponse(JSONObject response, Class<T> cls) {
        try {
            // Subscribers are found by the posted object's class, so the DataEnum's class decides
            // who receives the response.
            EventBus.getDefault().post(JsonUtils.fromJsonObject(response, cls));
            // The parsed object is posted first, then, only when check is the string "1", the
            // user-info refresh event.
            if (response != null && response.has("check") && "1".equals(response.getString("check"))) {
                EventBus.getDefault().post(new UpdateUserInfoEvent());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The failing response is reused as an ErrorEvent, so subscribers receive whatever
            // fields in it map onto ErrorEvent.
            EventBus.getDefault().post(JsonUtils.fromJsonObject(response, ErrorEvent.class));
        }
    }

    /**
     * Returns at once; the URL and target class both come from dataEnum, and the result arrives
     * later as an EventBus post.
     */
    public void request(final RequestData.DataEnum dataEnum, int method, Map<String, String> params) {
        ApiClient.requestWithParams(context, method, dataEnum.getUrl(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                handleResponse(response, dataEnum.getCls());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                handleError(error);
            }
        }, params);
    }
}
