/*
 * An activity that requests a title-less progress window and then finishes itself during creation,
 * so it never shows any content.
 */
package com.dalvaria.cok.cn360.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

public class WXEntryActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_PROGRESS);
		
		super.onCreate(savedInstanceState);
		
		finish();
	}
}
