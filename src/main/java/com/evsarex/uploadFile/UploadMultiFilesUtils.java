/*
 * Sends a multipart POST built from text fields and a list of files, and returns the response body
 * only when the server answers 200. Each entry of entityParams becomes a UTF-8 text part, and each
 * existing file is added under the same part name filesPart, so the server receives them as
 * repeated fields. Protocol and IO exceptions are printed and leave the result null. The client's
 * connection manager is shut down in the finally block, so each call builds and releases its own
 * client.
 */
package com.evsarex.uploadFile;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class UploadMultiFilesUtils {

	/**
	 * 除了文件以外其他参数放在一个Map中<br>
	 * 上传Request Payload
	 * 
	 * @param filesPart json对象名，内为文件数组
	 * @param headParams 头信息
	 * @param entityParams 实例相关信息
	 * @param file 要上传的文件集合
	 * @param url 上传地址
	 * @return 成功时为响应内容，否则为null
	 */
	public static String uploadMultiFiles(Map<String, Object> headParams, Map<String, Object> entityParams, String filesPart, List<File> file, String url) {
		HttpClient httpClient = null;
		String result = null;
		try {
			httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);
			// Browser-compatible mode writes the part headers the way a browser form submission
			// does.
			MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			//实例相关信息
			if (entityParams != null) {
				for (String key : entityParams.keySet()) {
					// String.valueOf turns a null value into the text "null" and any other object
					// into its toString text.
					entity.addPart(key, new StringBody(String.valueOf(entityParams.get(key)), Charset.forName("UTF-8")));
				}
			}
			//文件
			if (file != null && file.size() > 0) {
				for (int i = 0; i < file.size(); i++) {
					File child = file.get(i);
					// Missing files are skipped silently; if none exist, the request carries only
					// the text parts.
					if (child.exists()) {
						entity.addPart(filesPart, new FileBody(file.get(i)));
					}
				}
			}
			httpPost.setEntity(entity);
			// The request goes through the instrumentation wrapper's execute on httpClient.
			HttpResponse response = NBSInstrumentation.execute(httpClient, httpPost);;
			// Any status other than 200 leaves result null, so null covers both non-200 answers
			// and exceptions.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(response.getEntity());
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally {
			// The body has already been read into result by this point, so releasing the
			// connections here loses nothing.
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}
}
