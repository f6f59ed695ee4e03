package com.evsarex.qrcode;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evsarex.base.MopalBaseActivity;
import com.evsarex.promo.R;

/** Shows what a scanned QR code holds ("scan_result") when it is not one the app acts on. */
public class MXQRCodeResultActivity extends MopalBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qrcode_result);
	}

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.titleText)).setText(R.string.qrcode_result_title);
		((TextView) findViewById(R.id.qrcode_result_text)).setText(getIntent().getStringExtra("scan_result"));
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
