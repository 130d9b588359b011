/*
 * Opens a full-screen details image in a dialog when clicked. The dialog is kept in the activity's
 * dialog field, which DetailsKeyListener and DetailsCloseListener read back through this listener
 * in order to cancel it. Because the dialog is not cancelable, closing it relies on those two
 * handlers: tapping the image or pressing back.
 */
package com.privaria.project.gamecenter;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.privaria.project.browser.utils.ApplicationUtils;

class LotteryDetailsListener implements View.OnClickListener{
	final LotteryLogoActivity activity;
	LotteryDetailsListener(LotteryLogoActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		ImageView imageView = new ImageView(activity);
		imageView.setBackgroundResource(ApplicationUtils.getResId("drawable", "browser_lottery_details", activity.context.getPackageName()));
		this.activity.dialog = new Dialog(this.activity,ApplicationUtils.getResId("style", "browser_lottery_detailsdialog", activity.context.getPackageName()));
		this.activity.dialog.setCancelable(false);
		this.activity.dialog.addContentView(
				imageView,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		this.activity.dialog.show();
		this.activity.dialog.setOnKeyListener(new DetailsKeyListener(this));
		imageView.setOnClickListener(new DetailsCloseListener(this));
	}
}
