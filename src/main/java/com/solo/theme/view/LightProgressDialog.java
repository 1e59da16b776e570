/*
 * Builds, without showing it, an AlertDialog whose content is a spinner followed by the text of
 * the given string resource.
 */
package com.solo.theme.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A dialog with a spinner and a message.
 */
public class LightProgressDialog {

	public static AlertDialog create(Context context, int messageId) {
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		// Paddings are raw pixels and do not scale with density.
		layout.setPadding(32, 32, 32, 32);
		layout.addView(new ProgressBar(context));
		TextView message = new TextView(context);
		message.setText(messageId);
		message.setPadding(32, 0, 0, 0);
		layout.addView(message);
		// The caller shows and dismisses the dialog; cancelability stays at the builder's default.
		return new AlertDialog.Builder(context).setView(layout).create();
	}
}
