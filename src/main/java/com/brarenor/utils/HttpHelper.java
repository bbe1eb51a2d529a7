/*
 * Performs blocking HTTP calls and reports results through EventBus instead of return values.
 * doGet and both upload methods parse a 200 response body as a JSON object, convert it with
 * JsonUtils.fromJsonObject to the class given by the DataEnum, and post that object; their failure
 * paths post an ErrorEvent through postError. doGet requests the DataEnum URL as given, while
 * uploads prefix it with Config.apiBase. downloadFile instead streams a file to disk and reports
 * progress and outcome as Handler messages. Each request creates its own DefaultHttpClient and
 * shuts it down in finally.
 */
package com.brarenor.utils;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.brarenor.configure.Config;
import com.brarenor.configure.RequestData.DataEnum;
import com.brarenor.event.ErrorEvent;
import com.brarenor.helper.JsonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * http 请求工具类 get/post 采用org.apache.http来请求，下载采用HttpURLConnection
 */
public class HttpHelper {
	/**
	 * Subscribers receive failures as an ErrorEvent whose info is the user-facing message.
	 */
	private static void postError(String info)
	{
		ErrorEvent errorEvent = new ErrorEvent();
		errorEvent.setInfo(info);
		EventBus.getDefault().post(errorEvent);
	}
	/**
	 * Values are percent-encoded as UTF-8, so "a b" becomes "a+b"; null stays null, and doGet then
	 * appends it as the text null.
	 */
	private static String encodeParam(String value)
	{
		try {
			return value == null ? null : URLEncoder.encode(value, "utf-8");
		} catch (IOException e) {
			return value;
		}
	}
	/**
	 * 采用HttpGet 提交数据
	 * @param dataEnum 提交的枚举
	 *                 获取到数据后，以事件为传递方式，发送给订阅方
	 * @param params 提交的参数列表
	 */
	public static void doGet(DataEnum dataEnum, Map<String, String> params) {
		if (dataEnum==null || TextUtils.isEmpty(dataEnum.getUrl()))
		{
			return;
		}
		String url = dataEnum.getUrl();
		// The first parameter is joined with ? and the rest with &, and a URL already holding ?
		// uses & from the start; for {id=1, q=a b} on .../list this gives .../list?id=1&q=a+b in
		// the map's iteration order. Keys are appended unencoded.
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (url.contains("?")) {
					url += "&" + entry.getKey() + "=" + encodeParam(entry.getValue());
				}
				else
				{
					url += "?" + entry.getKey() + "=" + encodeParam(entry.getValue());
				}
			}
		}
		HttpGet httpGet = new HttpGet(url);
		HttpClient client = new DefaultHttpClient();
		try
		{
			HttpResponse httpResponse = client.execute(httpGet);
			// Any status other than 200, including other 2xx codes, posts the server-error message
			// without reading the body.
			if (httpResponse != null && (httpResponse.getStatusLine().getStatusCode() == 200)) {
				String content = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
				if (content != null) {
					JSONObject json;
					try
					{
						json = new JSONObject(content);
						System.out.println("返回值:" + json.toString());
						// The response is printed to standard output before conversion; a body
						// that is not a JSON object lands in the catch below and posts an error.
						EventBus.getDefault().post(JsonUtils.fromJsonObject(json, dataEnum.getCls()));
					}
					catch (Exception e)
					{
						e.printStackTrace();
						postError("上传数据异常，上传失败！");
					}
				} else {
					postError("数据返回异常，上传失败！");
				}
			} else {
				postError("服务器异常，上传失败！");
			}
		}catch (Exception e)
		{
			e.printStackTrace();
			postError("上传数据异常，上传失败！");
		}
		finally
		{
			client.getConnectionManager().shutdown();
		}
	}

	/**
	 * 下载文件到指定地址
	 * 
	 * @param url
	 *            文件网络地址
	 * @param target
	 *            文件的本地地址
	 * @param handler
	 *            下载进行时，进度信息都通过handler传出
	 * @throws Exception
	 */
	public static void downloadFile(String url, File target, Handler handler) throws Exception {
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream os = null;
		long dcount = 0L;
		int pn = 0;
		try {
			URL u = new URL(url);
			conn = (HttpURLConnection) u.openConnection();
			conn.setRequestProperty("User-Agent", "PacificHttpClient");
			// Connecting and each read give up after 10 seconds; a timeout propagates as an
			// exception without any what=2 message.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// Content length is -1 when the server sends none; the loop then reads until end of
			// stream and the completeness check is skipped.
			int count = conn.getContentLength();
			if (conn.getResponseCode() == 404) {
				if (handler != null)
					handler.sendEmptyMessage(2);
				throw new Exception("download 404 fail!");
			}
			is = conn.getInputStream();
			// An existing file at target is overwritten, not appended to.
			os = new FileOutputStream(target, false);
			byte[] b = new byte[4096];
			int c;
			do {
				c = is.read(b);
				// 读到流末尾时结束读取
				if (c <= 0)
					break;
				os.write(b, 0, c);
				dcount += c;
				// The first chunk always sends a progress message (what=3, arg1 bytes so far, arg2
				// total); later chunks send only while the percentage minus 1 exceeds the count
				// pn. Reading 1000 bytes in 100-byte chunks: 100 sends with pn 0, then 200 gives
				// 19 > 1 and sends, and so on. With an unknown length the percentage is negative,
				// so only the first message goes out.
				if (pn == 0 || ((int) ((100 * dcount) / count)) - 1 > pn) {
					pn++;
					if (handler != null) {
						Message msg = handler.obtainMessage();
						msg.arg1 = (int) dcount;
						msg.arg2 = count;
						msg.what = 3;
						msg.sendToTarget();
					}
				}
			} while (count < 0 || dcount < count);
			// A known length not reached by end of stream sends what=2 and throws; success sends
			// what=1.
			if (count >= 0 && dcount < count) {
				if (handler != null)
					handler.sendEmptyMessage(2);
				throw new Exception("download incomplete!");
			}
			if (handler != null)
				handler.sendEmptyMessage(1);
		} finally {
			// Runs even when an exception is thrown; a partly written file stays at target.
			if (conn != null)
				conn.disconnect();
			if (is != null)
				is.close();
			if (os != null)
				os.close();
		}
	}

	/**
	 * 采用httpPost方式 上传单个文件
	 * @param dataEnum 上传网络地址枚举，获取到数据后以事件为之返回
	 * @param fileName  文件地址
	 * @param dataStreamName  post提交的数据流名称
	 * @param textParams 其他文本参数
	 * @return 始终为false
	 */
	public static boolean uploadFile(DataEnum dataEnum, String fileName,
			String dataStreamName, Map<String, String> textParams) {
		if (dataEnum.getUrl()==null || "".equals(dataEnum.getUrl()))
		{
			postError("请求地址异常!");
			return false;
		}
		HttpClient client = new DefaultHttpClient();
		try {
			client.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
			// Here the DataEnum URL is a path appended to Config.apiBase.
			HttpPost post = new HttpPost(Config.apiBase+dataEnum.getUrl());
			MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder.create();
			multipartEntityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

			if (fileName != null && !"".equals(fileName)) {
				File file = new File(fileName);
				FileBody fileBody = new FileBody(file);
				multipartEntityBuilder.addPart(dataStreamName, fileBody);
			}
			if(textParams!=null){
				for (Map.Entry<String, String> entry : textParams.entrySet()) {
					// Values are URL-encoded before entering the multipart body, so the server
					// receives e.g. "a+b" for "a b" and has to decode it.
					multipartEntityBuilder.addTextBody(entry.getKey(),
							URLEncoder.encode(entry.getValue(), "utf-8"));
				}
			}
			post.setEntity(multipartEntityBuilder.build());

			HttpResponse response = client.execute(post);

			if (response != null
					&& (response.getStatusLine().getStatusCode() == 200)) {
				String content = EntityUtils.toString(response.getEntity(),
						"utf-8");
				if (content != null) {
					JSONObject json = new JSONObject(content);
					EventBus.getDefault().post(JsonUtils.fromJsonObject(json, dataEnum.getCls()));
				} else {
					postError("数据返回异常，上传失败！");
				}
			} else {
				postError("服务器异常，上传失败！");
			}
		} catch (ClientProtocolException e) {
			// ClientProtocolException is a subclass of IOException, so it is caught first to keep
			// its own message.
			e.printStackTrace();
			postError("上传数据异常，上传失败！");
		} catch (IOException e) {
			e.printStackTrace();
			postError("文件异常，上传失败！");
		} catch (JSONException e) {
			e.printStackTrace();
			postError("数据解析异常，上传失败！");
		} finally {
			client.getConnectionManager().shutdown();
		}
		return false;
	}

	/**
	 * 采用httpPost方式 上传多个文件
	 * @param dataEnum 上传网络地址枚举
	 * @param fileMap 上传的文件列表   提交的参数名 -- 对应文件地址
	 * @param textParams 其他文本参数
	 * @return 始终为false
	 */
	public static boolean uploadFiles(DataEnum dataEnum,
			Map<String, String> fileMap, Map<String, String> textParams) {
		if (dataEnum.getUrl()==null || "".equals(dataEnum.getUrl()))
		{
			postError("请求路径异常");
			return false;
		}
		HttpClient client = new DefaultHttpClient();
		try {
			client.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
			HttpPost post = new HttpPost(Config.apiBase+dataEnum.getUrl());
			MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder.create();
			multipartEntityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

			if(fileMap!=null){
				for (Map.Entry<String, String> entry : fileMap.entrySet()) {
					File file = new File(entry.getValue());
					FileBody fileBody = new FileBody(file);
					multipartEntityBuilder.addPart(entry.getKey(),fileBody);
				}
			}
			if(textParams!=null){
				for (Map.Entry<String, String> entry : textParams.entrySet()) {
					if (entry.getValue() == null) continue;//未填的参数不提交
					multipartEntityBuilder.addTextBody(entry.getKey(),
							URLEncoder.encode(entry.getValue(), "utf-8"));
				}
			}
			post.setEntity(multipartEntityBuilder.build());

			HttpResponse response = client.execute(post);

			if (response != null
					&& (response.getStatusLine().getStatusCode() == 200)) {
				String content = EntityUtils.toString(response.getEntity(),
						"utf-8");
				if (content != null) {
					JSONObject json = new JSONObject(content);
					EventBus.getDefault().post(JsonUtils.fromJsonObject(json, dataEnum.getCls()));
				} else {
					postError("数据返回异常，上传失败！");
				}
			} else {
				postError("服务器异常，上传失败！");
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			postError("上传数据异常，上传失败！");
		} catch (IOException e) {
			e.printStackTrace();
			postError("文件异常，上传失败！");
		} catch (JSONException e) {
			e.printStackTrace();
			postError("数据解析异常，上传失败！");
		} finally {
			client.getConnectionManager().shutdown();
		}
		return false;
	}
}
