/*
 * Base activity for third-party login screens. It makes the window untitled, transparent and full
 * screen, and reads clientId, clientSecret and LoginType from the launching intent's extras into
 * protected fields for subclasses. It also holds a progress dialog that finishSelf and onDestroy
 * close.
 */
package com.android.sdk.view.user.thirdLogin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.android.sdk.plugin.UserCallback;
import com.android.sdk.util.PConstants;
import com.android.sdk.util.PUtils;

public class ThirdLoginParentActivity extends Activity {

	protected String clientId;
	protected String clientSecret;
	protected ProgressDialog dialog;
	protected String actionType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// With no extras, a login failure is reported through UserCallback and the activity
		// finishes, leaving the fields null.
		if (getIntent().getExtras() == null) {
			UserCallback.callBackSdkError(PConstants.P_CODE_LOGIN_FAIL, PConstants.P_MSG_SYSTEM_ERROR);
			this.finish();
			return;
		}
		clientId = getIntent().getExtras().getString("clientId");
		clientSecret = getIntent().getExtras().getString("clientSecret");
		actionType = getIntent().getExtras().getString("LoginType");

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}
	

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		closeDialog();
	}

	/**
	 * The dialog is closed first, and the isFinishing check avoids calling finish a second time.
	 */
	public void finishSelf() {
		closeDialog();
		if (!this.isFinishing())
			this.finish();
	}

	/**
	 * The reference is cleared only when the dialog was showing; a dialog that exists but is
	 * hidden stays referenced.
	 */
	protected void closeDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}

	public void showProgressDialog() {
		dialog = PUtils.genProDialog(ThirdLoginParentActivity.this);
	}
}
