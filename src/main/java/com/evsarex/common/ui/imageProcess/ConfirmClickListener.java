/*
 * On confirm, the cropped bitmap goes back through the static field MXCropperActivity.bmp, and the
 * result Intent stays empty. A caller that gets RESULT_OK must read that field. The field is
 * written before setResult and finish, so it is set by the time the result arrives.
 */
package com.evsarex.common.ui.imageProcess;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.edmodo.cropper.CropImageView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
* Stores the cropped image, sets an OK result and closes this activity.
*/
class ConfirmClickListener implements View.OnClickListener {
  final MXCropperActivity activity;
  private final CropImageView cropImageView;


  ConfirmClickListener(MXCropperActivity activity, CropImageView cropper) {
    this.activity = activity;
    cropImageView = cropper;
  }

  public void onClick(View view) {
	  NBSEventTrace.onClickEvent(view);
    final Intent intent = new Intent();
    MXCropperActivity.bmp = cropImageView.getCroppedImage();
    activity.setResult(Activity.RESULT_OK, intent);
    activity.finish();
  }
}
