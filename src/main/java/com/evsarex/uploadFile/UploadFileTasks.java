package com.evsarex.uploadFile;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.evsarex.lib.log.MXLog;

import java.io.File;
import java.util.Collections;
import java.util.Map;

/**
 * Uploads one file in the background as a multipart POST (the params as text parts, the file under
 * fileKey) and hands the parsed reply to onPostExecute; when the upload failed or the reply could
 * not be read, it hands on a bean whose result is false.
 */
public class UploadFileTasks extends AsyncTask<String, Void, UploadBean> {

	private static final String TAG = "UploadFileTasks";

	private final Map<String, Object> mHeadParams;
	private final Map<String, Object> mParams;
	private final String mFileKey;
	private final String mFilePath;
	private final String mUrl;

	public UploadFileTasks(Map<String, Object> headParams, Map<String, Object> params,
			String fileKey, String filePath, String url) {
		mHeadParams = headParams;
		mParams = params;
		mFileKey = fileKey;
		mFilePath = filePath;
		mUrl = url;
	}

	@Override
	protected UploadBean doInBackground(String... args) {
		// The execute arguments are not read; all input comes from the constructor.
		String reply = UploadMultiFilesUtils.uploadMultiFiles(mHeadParams, mParams, mFileKey,
				Collections.singletonList(new File(mFilePath)), mUrl);
		if (reply != null) {
			try {
				UploadBean bean = JSON.parseObject(reply, UploadBean.class);
				// A reply that parses to null gets the same failure bean as an unreadable one.
				if (bean != null) {
					return bean;
				}
			} catch (JSONException e) {
				MXLog.e(TAG, "unreadable reply: " + reply);
			}
		}
		// Its result is false, which marks the upload as failed.
		return new UploadBean();
	}
}
