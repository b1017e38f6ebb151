/*
 * Click listener whose share method only calls IF.getContext(), discarding it; clicks do nothing.
 */
package org.dalvaria.IF.sharesdk;

import android.view.View;

import org.dalvaria.IF.IF;

public class DemoPage implements View.OnClickListener {
	private boolean shareFromQQLogin = false;
	View pageView = null;
	public void showShare(String Platform,String image){
		IF.getContext();
	}
	@Override
	public void onClick(View v) {}
}
