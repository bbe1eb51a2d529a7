/*
 * Volley request that sends the given form parameters and parses the whole response body as one
 * JSONObject. Volley reads the stored map through getParams and encodes it into the body for
 * methods that carry one. parseNetworkResponse decodes the bytes with the charset from the
 * response headers, and deliverResponse passes the parsed object to the success listener. Invalid
 * JSON or an unsupported charset becomes a ParseError, which goes to the error listener.
 */
package com.brarenor.network;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the raw Request type, so deliverResponse receives Object and casts it back to
 * JSONObject.
 */
public class JsonApiRequest extends Request {

    private Response.Listener<JSONObject> listener;

    private Map<String, String> params = null;

    private Map<String, String> headers = null;

    public JsonApiRequest(int method, String url, Response.ErrorListener errorListener,
                          Response.Listener<JSONObject> listener, Map<String, String> params) {
        super(method, url, errorListener);
        this.listener = listener;
        this.params = params;
    }

    protected void notifyListener(JSONObject jsonObject) {
        listener.onResponse(jsonObject);
    }

    @Override
    protected void deliverResponse(Object jsonObject) {
        notifyListener((JSONObject) jsonObject);
    }

    /**
     * Starts from Volley's default headers; the extra entries and the Charset header are added
     * only when headers is non-null.
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> finalHeaders = super.getHeaders();
        // Volley's default header map is empty and does not accept puts, so a new HashMap takes
        // its place.
        if (finalHeaders.isEmpty()) {
            finalHeaders = new HashMap<>();
        }
        if (headers != null) {
            Set<String> keySet = this.headers.keySet();
            if (keySet != null) {
                for (Object key : keySet) {
                    String value = this.headers.get(key);
                    finalHeaders.put((String) key, value);
                }
            }
            finalHeaders.put("Charset", "UTF-8");
        }
        return finalHeaders;
    }

    @Override
    protected Map<String, String> getParams() {
        return this.params;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, for example charset=UTF-8 decodes as
            // UTF-8; without one, Volley falls back to ISO-8859-1.
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            // Cache headers are still parsed, but ApiClient turns caching off for each request.
            return Response.success(new JSONObject(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }
}
