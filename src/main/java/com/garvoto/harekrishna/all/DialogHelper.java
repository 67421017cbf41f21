/*
 * Builds and shows a one-button alert dialog with the given title and message, optionally carrying
 * the launcher icon.
 */
package com.garvoto.harekrishna.all;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogHelper {

	public void showAlert(Context context, String title, String message, Boolean showIcon) {

	    AlertDialog alertDialog = new AlertDialog.Builder(context).create();

	    alertDialog.setTitle(title);
	    alertDialog.setMessage(message);
	    // Any non-null value, false included, adds the icon; only null leaves it off.
	    if (showIcon != null) {
	       alertDialog.setIcon(R.drawable.ic_launcher);
	    }
	    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
	       public void onClick(DialogInterface dialog, int which) {

	       }
	    });

	    alertDialog.show();

	}

}
