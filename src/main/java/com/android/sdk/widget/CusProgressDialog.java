/*
 * A progress dialog whose content comes from the p_cus_progress layout, looked up through ResLibs,
 * and shown over a transparent window background.
 */
package com.android.sdk.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import com.android.sdk.util.ResLibs;

public class CusProgressDialog extends ProgressDialog {

	private ResLibs resLibs;

	public CusProgressDialog(Context context) {
		super(context);
		resLibs = ResLibs.getInstance(context);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(resLibs.getResLayoutId("p_cus_progress"));
		// The transparent background leaves only the custom layout visible.
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	}

}
