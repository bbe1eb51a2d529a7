/*
 * JsonRequest variant that HttpClientStack recognises by its type and sends as a multipart form
 * built from getFiles and getTextParams, with getHeaders supplying the request headers. The
 * response is handled as in JsonApiRequest: the body is decoded with the charset from the headers
 * and parsed into a JSONObject, and any failure becomes a ParseError.
 */
package com.brarenor.network;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MultipartJsonRequest extends JsonRequest<JSONObject> {

    private Map<String, String> headers;

    private Map<String, File> files;

    private Map<String, String> textParams;

    /**
     * Read by HttpClientStack.setMultipartBody; each entry becomes a file part named by its key.
     */
    public Map<String, File> getFiles() {
        return files;
    }

    /**
     * Each entry becomes a text part named by its key, added after all the file parts.
     */
    public Map<String, String> getTextParams() {
        return textParams;
    }

    /**
     * Returns the field directly; HttpClientStack iterates the result, so it must be non-null when
     * the request is sent.
     */
    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    protected MultipartJsonRequest() {
        super(null, null, null, null);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            return Response.success(new JSONObject(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }
}
