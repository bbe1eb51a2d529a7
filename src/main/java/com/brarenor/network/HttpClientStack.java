/*
 * Volley HttpStack that runs each request through the Apache HttpClient. performRequest converts
 * the Volley request with buildRequest, sets the extra headers and then the request's own headers,
 * lets onPrepareRequest adjust the result, applies a fixed 5000 ms connect timeout and the
 * request's socket timeout, and executes it. A new DefaultHttpClient is made on every call, but
 * all of them share one lazily created thread-safe connection manager. POST and PUT bodies come
 * from the request's body bytes, or for a MultipartJsonRequest from a multipart form of its files
 * and text parameters.
 */
package com.brarenor.network;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpStack;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPatch;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpClientStack implements HttpStack {

    private boolean debug = false;

    /**
     * Created on the first performRequest and then shared by every client this stack builds; only
     * the synchronized getConnectionManager assigns it.
     */
    private ClientConnectionManager connectionManager;

    public HttpClientStack(boolean debug) {
        this.debug = debug;
    }

    /**
     * Maps the Volley method code to the matching Apache request and attaches any body; an unknown
     * method code throws IllegalStateException.
     */
    static HttpUriRequest buildRequest(Request<?> request, Map<String, String> additionalHeaders) throws AuthFailureError {
        HttpRequestBase baseRequest = null;
        switch (request.getMethod()) {
            // Legacy mode: a POST carrying getPostBody bytes and getPostBodyContentType when those
            // bytes exist, otherwise a plain GET.
            case Request.Method.DEPRECATED_GET_OR_POST:
                ByteArrayEntity dispatchEntity = null;
                byte[] postBody = request.getPostBody();
                if (postBody != null) {
                    HttpPost postRequest = new HttpPost(request.getUrl());
                    baseRequest = postRequest;
                    postRequest.addHeader("Content-Type", request.getPostBodyContentType());
                    dispatchEntity = new ByteArrayEntity(postBody);
                    postRequest.setEntity(dispatchEntity);
                    break;
                } else {
                    baseRequest = new HttpGet(request.getUrl());
                    break;
                }
            case Request.Method.GET:
                baseRequest = new HttpGet(request.getUrl());
                break;
            // DELETE, like GET, is sent without a body.
            case Request.Method.DELETE:
                baseRequest = new HttpDelete(request.getUrl());
                break;
            case Request.Method.POST:
                baseRequest = new HttpPost(request.getUrl());
                baseRequest.addHeader("Content-Type", request.getBodyContentType());
                // Multipart first, then the plain body: setRequestBody replaces the entity only
                // when getBody is non-null, so a JsonRequest built with a null body keeps the
                // multipart entity, while an ordinary request gets its encoded form or raw body.
                setMultipartBody(((HttpPost) baseRequest), request);
                setRequestBody(((HttpPost) baseRequest), request);
                break;
            case Request.Method.PUT:
                baseRequest = new HttpPut(request.getUrl());
                baseRequest.addHeader("Content-Type", request.getBodyContentType());
                setMultipartBody(((HttpPut) baseRequest), request);
                setRequestBody(((HttpPut) baseRequest), request);
                break;
            // PATCH takes only the plain body; the multipart step is not applied here.
            case Request.Method.PATCH:
                baseRequest = new HttpPatch(request.getUrl());
                baseRequest.addHeader("Content-Type", request.getBodyContentType());
                setRequestBody(((HttpPatch) baseRequest), request);
                break;
            default:
                throw new IllegalStateException("Unknown request method.");
        }
        return baseRequest;
    }

    private static void setRequestBody(HttpEntityEnclosingRequestBase httpRequest, Request<?> request) throws AuthFailureError {
        byte[] postBody = request.getBody();
        if (postBody != null) {
            ByteArrayEntity dispatchEntity = new ByteArrayEntity(postBody);
            httpRequest.setEntity(dispatchEntity);
        }
    }

    /**
     * setHeader replaces an existing header of the same name, so performRequest's second call
     * overrides the first on any clash.
     */
    private static void addHeaders(HttpUriRequest httpRequest, Map<String, String> headers) {
        for (String key : headers.keySet()) {
            httpRequest.setHeader(key, headers.get(key));
        }
    }

    /**
     * Acts only for a MultipartJsonRequest: each file becomes a FileBody part and each text
     * parameter a StringBody part, in BROWSER_COMPATIBLE mode. A text parameter whose StringBody
     * throws is printed and left out, and the remaining parts are still added. Every key and value
     * is also printed to standard output.
     */
    private static void setMultipartBody(HttpEntityEnclosingRequestBase httpRequest, Request<?> request) {
        if (request instanceof MultipartJsonRequest) {
            MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            Iterator<Map.Entry<String, File>> iter = ((MultipartJsonRequest) request).getFiles().entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, File> entry = iter.next();
                System.out.println("Key = " + entry.getKey() + ", Value = " +
                        entry.getValue());
                multipartEntity.addPart(entry.getKey(), new FileBody(entry.getValue()));
            }
            for (Map.Entry<String, String> entry : ((MultipartJsonRequest) request).getTextParams().entrySet()) {
                System.out.println("Key = " + entry.getKey() + ", Value = " +
                        entry.getValue());
                try {
                    multipartEntity.addPart(entry.getKey(), new StringBody(entry.getValue()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            httpRequest.setEntity(multipartEntity);
        }
    }

    /**
     * Hook for subclasses, called after headers are set and before timeouts are applied; it does
     * nothing here.
     */
    protected void onPrepareRequest(HttpUriRequest request) {

    }

    /**
     * Synchronized so that concurrent network threads create only one manager; the parameters and
     * scheme registry from the first call are the ones it keeps.
     */
    private synchronized ClientConnectionManager getConnectionManager(HttpParams httpParams, SchemeRegistry schemeRegistry) {
        if (connectionManager == null) {
            connectionManager = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
        }
        return connectionManager;
    }

    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        HttpUriRequest httpRequest = buildRequest(request, additionalHeaders);
        addHeaders(httpRequest, additionalHeaders);
        addHeaders(httpRequest, request.getHeaders());
        onPrepareRequest(httpRequest);
        HttpParams httpParams = httpRequest.getParams();
        int timeoutMs = request.getTimeoutMs();
        // The connect timeout is fixed at 5000 ms, while the read timeout follows the request's
        // current timeout, which the retry policy raises on each retry.
        HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
        HttpConnectionParams.setSoTimeout(httpParams, timeoutMs);
        // Registers only the http scheme, on port 80.
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(
                new Scheme("http", new PlainSocketFactory(), 80));
        ClientConnectionManager cm = getConnectionManager(httpParams, schemeRegistry);
        // A fresh client per call takes this request's parameters but draws pooled connections
        // from the shared manager.
        HttpClient client = new DefaultHttpClient(cm, httpParams);
        return client.execute(httpRequest);
    }

}
