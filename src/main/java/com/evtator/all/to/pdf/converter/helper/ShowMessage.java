/*
 * Shows a message as a long-duration toast in the given context.
 */
package com.evtator.all.to.pdf.converter.helper;

import android.content.Context;
import android.widget.Toast;

public class ShowMessage {

	public static void show(Context context, String message) {

		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

}
