package com.evsarex.uploadFile;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.evsarex.lib.log.MXLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Uploads several files in the background as one multipart POST (the params as text parts, each
 * file under fileKey) and hands the parsed reply to onPostExecute; when the upload failed or the
 * reply could not be read, it hands on a bean whose result is false.
 */
public class UploadMultiFilesTasks extends AsyncTask<String, Void, UploadMultiFilesBean> {

	private static final String TAG = "UploadMultiFilesTasks";

	private final Map<String, Object> mHeadParams;
	private final Map<String, Object> mParams;
	private final String mFileKey;
	private final List<String> mFilePaths;
	private final String mUrl;

	public UploadMultiFilesTasks(Map<String, Object> headParams, Map<String, Object> params,
			String fileKey, List<String> filePaths, String url) {
		mHeadParams = headParams;
		mParams = params;
		mFileKey = fileKey;
		mFilePaths = filePaths;
		mUrl = url;
	}

	@Override
	protected UploadMultiFilesBean doInBackground(String... args) {
		List<File> files = new ArrayList<File>();
		for (String path : mFilePaths) {
			files.add(new File(path));
		}
		// One POST for all files, each sent under the same fileKey and in the order of mFilePaths.
		String reply = UploadMultiFilesUtils.uploadMultiFiles(mHeadParams, mParams, mFileKey, files, mUrl);
		if (reply != null) {
			try {
				UploadMultiFilesBean bean = JSON.parseObject(reply, UploadMultiFilesBean.class);
				if (bean != null) {
					return bean;
				}
			} catch (JSONException e) {
				MXLog.e(TAG, "unreadable reply: " + reply);
			}
		}
		// Its result is false, which marks the upload as failed.
		return new UploadMultiFilesBean();
	}

	/**
	 * Left empty: the result reaches a caller only through a subclass that overrides this.
	 */
	@Override
	protected void onPostExecute(UploadMultiFilesBean result) {
	}
}
