/*
 * Sends API calls through Volley: both static methods prefix uri with Config.apiBase, take the
 * shared queue from RequestQueueHolder on first use, and enqueue a JsonApiRequest with a fixed
 * retry policy and caching turned off. requestWithToken adds the stored token, as the first query
 * parameter for GET or as a form parameter for POST, while requestWithParams adds no token. GET
 * parameters are moved into the URL; other methods leave the URL as given. Exceptions thrown while
 * building or enqueuing are printed and swallowed, so results and failures reach the caller only
 * through the two listeners.
 */
package com.brarenor.network;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.brarenor.configure.Config;
import com.brarenor.utils.AppPreferences;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class ApiClient {

    /**
     * Filled on the first call of either method and reused for every later request.
     */
    private static RequestQueue requestQueue = null;

    /**
     * Returns 0 whether the request was queued or an exception was caught, so the return value
     * does not signal failure; network and parse errors arrive later through errorListener.
     */
    public static int requestWithToken(Context context, int requestMethod, String uri, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, Map<String, String> params) {
        try {
            if (requestQueue == null) {
                requestQueue = RequestQueueHolder.getRequestQueue(context);
            }
            String requestUrl = Config.apiBase + uri;
            if (requestMethod == Request.Method.GET) {
                StringBuffer queryBuffer = new StringBuffer();
                // The token always starts the query string, so each parameter after it is joined
                // with &. Example: params {page=2} give ?token=T&page=2.
                queryBuffer.append("?token=" + AppPreferences.getInstance(context).getToken());
                if (params != null) {
                    Set<Map.Entry<String, String>> entrySet = params.entrySet();
                    if (entrySet != null) {
                        Iterator<Map.Entry<String, String>> iterator = entrySet.iterator();
                        while (iterator.hasNext()) {
                            Map.Entry<String, String> entry = iterator.next();
                            // Values are URL-encoded as UTF-8 but keys are appended as they are;
                            // String.valueOf turns a null value into the text null, and parameter
                            // order follows the map's own iteration order.
                            queryBuffer.append("&").append(entry.getKey()).append("=").append(
                                    URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                        }
                    }
                }
                requestUrl += queryBuffer.toString();
            } else if (requestMethod == Request.Method.POST) {
                // A null map is replaced so the token can still travel as a POST parameter; a
                // non-null map is changed in place, so the caller's map gains a token entry.
                if (params == null) {
                    params = new HashMap<>();
                }
                params.put("token", AppPreferences.getInstance(context).getToken());
            }
            // For GET the same map is passed as well, but HttpClientStack builds a bodiless
            // HttpGet, so only the query string carries the parameters.
            JsonApiRequest jsonApiRequest = new JsonApiRequest(requestMethod, requestUrl, errorListener, listener, params);
            // Initial timeout 15000 ms with up to 2 retries; on each retry Volley adds the timeout
            // times the multiplier 1.0, so the attempts wait 15000, 30000 and 60000 ms.
            jsonApiRequest.setRetryPolicy(
                    new DefaultRetryPolicy(5000
                            + 10000, 2, 1.0f));
            // With caching off, every call goes to the network, even a repeated GET URL.
            jsonApiRequest.setShouldCache(false);
            requestQueue.add(jsonApiRequest);
            System.gc();
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Same flow as requestWithToken but sends no token and returns nothing.
     */
    public static void requestWithParams(Context context, int requestMethod, String uri, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, Map<String, String> params) {
        try {
            if (requestQueue == null) {
                requestQueue = RequestQueueHolder.getRequestQueue(context);
            }
            String requestUrl = Config.apiBase + uri;
            if (requestMethod == Request.Method.GET) {
                StringBuffer queryBuffer = new StringBuffer();
                if (params != null) {
                    Set<Map.Entry<String, String>> entrySet = params.entrySet();
                    if (entrySet != null) {
                        Iterator<Map.Entry<String, String>> iterator = entrySet.iterator();
                        while(iterator.hasNext()) {
                            Map.Entry<String, String> entry = iterator.next();
                            // Picks the separator: & once the buffer holds a ?, & when the uri
                            // already had a query, otherwise ? for the first parameter. Example:
                            // uri list?type=1 with {page=2} gives list?type=1&page=2, while uri
                            // list gives list?page=2.
                            if (queryBuffer.indexOf("?") > -1) {
                                queryBuffer.append("&").append(entry.getKey()).append("=").append(
                                        URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                            } else if (requestUrl.contains("?")) {
                                queryBuffer.append("&").append(entry.getKey()).append("=").append(
                                        URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                            } else {
                                queryBuffer.append("?").append(entry.getKey()).append("=").append(
                                        URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                            }
                        }
                    }
                }
                requestUrl += queryBuffer.toString();
            }
            // For POST the caller's map is passed unchanged and may be null, in which case Volley
            // produces no form body.
            JsonApiRequest jsonApiRequest = new JsonApiRequest(requestMethod, requestUrl, errorListener, listener, params);
            jsonApiRequest.setRetryPolicy(
                    new DefaultRetryPolicy(5000
                            + 10000, 2, 1.0f));
            jsonApiRequest.setShouldCache(false);
            requestQueue.add(jsonApiRequest);
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
