package com.evsarex.common.ui.imageProcess;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
* Closes this activity when the close or back button is clicked.
*/
class ExitClickListener implements View.OnClickListener {
  /**
   * Closes the activity on click, same as CloseClickListener.
   */
  final MXCropperActivity activity;

  ExitClickListener(MXCropperActivity activity) {
    this.activity = activity;
  }

  public void onClick(View view) {
	  NBSEventTrace.onClickEvent(view);
    activity.finish();
  }
}
