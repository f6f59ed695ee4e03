package com.evsarex.common.ui.imageProcess;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
* Closes this activity when the close or back button is clicked.
*/
class CloseClickListener implements View.OnClickListener {
  /**
   * Closes the activity on click.
   */
  final MXCropperActivity activity;

  CloseClickListener(MXCropperActivity activity) {
    this.activity = activity;
  }

  public void onClick(View view) {
	  NBSEventTrace.onClickEvent(view);
    activity.finish();
  }
}
