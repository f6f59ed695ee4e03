/*
 * Records upload progress and mirrors it onto an attached progress image view.
 */
package com.welvera.chat.bean;

import com.evsarex.view.MxProgressImageView;

public class MxImageUploadEntity  implements MxProgressImageView.MxImageUploadListener {

	private MxProgressImageView imageView;
	private int progress;
	
	@Override
	public void onProgressUpdate(int progress) {
		// Progress is stored even without a view, so getProgress still works; with a view, it is
		// switched to progress mode before the update.
		this.progress = progress;
		if( imageView!= null ){
			imageView.setIsProgressMode(true);
			imageView.updateProgress(progress);
		}
	}
	
	public int getProgress(){
		return progress;
	}
	
	public void setImageView(MxProgressImageView imageView){
		this.imageView = imageView;
	}

}
