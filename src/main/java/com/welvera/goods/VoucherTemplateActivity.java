/*
 * Offers two voucher kinds and passes the choice on. Either choice starts
 * VoucherTemplateUseActivity for a result, forwarding this screen's own "shopId" and "defaultBean"
 * extras plus the chosen type. An OK result goes back unchanged to this screen's caller and this
 * screen closes.
 */
package com.welvera.goods;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evsarex.base.MopalBaseActivity;
import com.evsarex.promo.R;

/**
 * Chooses the kind of voucher a coupon starts from: a cash voucher or a discount. The chosen kind
 * is filled in on VoucherTemplateUseActivity (with "shopId" and "defaultBean"), whose result this
 * screen hands back as its own.
 */
public class VoucherTemplateActivity extends MopalBaseActivity implements View.OnClickListener {

	/**
	 * The request code that onActivityResult checks to match a reply to the start below.
	 */
	private static final int REQUEST_USE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voucher_template);
		initEvents();
	}

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.titleText)).setText(R.string.voucher_template_title);
	}

	@Override
	protected void initEvents() {
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.voucher_template_voucher).setOnClickListener(this);
		findViewById(R.id.voucher_template_discount).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.voucher_template_voucher:
		case R.id.voucher_template_discount:
			Intent use = new Intent(this, VoucherTemplateUseActivity.class);
			// Passes -1 when the caller gave no shopId.
			use.putExtra("shopId", getIntent().getIntExtra("shopId", -1));
			use.putExtra("defaultBean", getIntent().getSerializableExtra("defaultBean"));
			use.putExtra("voucherTemplateType", v.getId() == R.id.voucher_template_voucher
					? VoucherTemplateUseActivity.TYPEVOUCHER : VoucherTemplateUseActivity.TYPEDISCOUNT);
			startActivityForResult(use, REQUEST_USE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result is forwarded; a cancel keeps this screen open so that another kind can
		// be picked.
		if (requestCode == REQUEST_USE && resultCode == RESULT_OK) {
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
