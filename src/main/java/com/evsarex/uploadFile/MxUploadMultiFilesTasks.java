package com.evsarex.uploadFile;

import java.util.List;
import java.util.Map;

public class MxUploadMultiFilesTasks extends UploadMultiFilesTasks{

	private MxImageUploadMultiFilesListener callBackListener;
	
	public interface MxImageUploadMultiFilesListener {
        public void onResult(List<UploadMultiFilesBean.DataBean> list);
        public void onFailed();
    }
	
	public  MxUploadMultiFilesTasks (Map<String, Object> headParams, Map<String, Object> bodyParams, String fileParamKey, List<String> filePaths, String url, MxImageUploadMultiFilesListener callBackListener) {
		super(headParams, bodyParams, fileParamKey, filePaths,url);
		this.callBackListener=callBackListener;
	}
	
	@Override
	protected void onPostExecute(UploadMultiFilesBean result) {
		// The base class handling runs before the listener is notified.
		super.onPostExecute(result);
		// onResult fires only for a non-null result whose isResult is true and whose data is
		// non-null; any other result calls onFailed. callBackListener must be non-null.
		if(null!=result &&result.isResult()){
			List<UploadMultiFilesBean.DataBean> listData = result.getData();
			if(null!=listData){
				callBackListener.onResult(listData);
				return;
			}
		}
		callBackListener.onFailed();
	}
	
	
}
