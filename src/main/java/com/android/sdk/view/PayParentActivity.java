/*
 * Base activity for payment screens. It configures an untitled, full-screen, transparent window,
 * registers with PayCallBack, and reads the order from the "orderInformation" extra. The back key
 * is ignored, and any showing progress dialog is cancelled on destroy.
 */
package com.android.sdk.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.android.sdk.mode.OrderInfo;
import com.android.sdk.plugin.PayCallBack;

/**
 * 付款界面的父类
 * 
 */
public class PayParentActivity extends Activity {
	protected OrderInfo order;
	protected ProgressDialog dialog;
	protected String transId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		PayCallBack.addActivity(this);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			order = (OrderInfo) extras
					.getSerializable("orderInformation");
			// The currency is always overwritten with "CNY", whatever the caller set.
			order.setCurrency("CNY");
		} else {
			// Without extras, error code 0 is reported with a null message and order stays null.
			PayCallBack.callBackError(0, null, null);
		}
	}

	@Override
	public void onBackPressed() {
	}

	protected void cancelDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		cancelDialog();
	}

	public void initReport(Activity activity) {
	}

}
