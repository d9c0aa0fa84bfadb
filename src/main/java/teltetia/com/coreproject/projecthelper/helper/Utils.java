/*
 * Holds a logging hook whose body does nothing, and the callback interface that the dialog button
 * listeners forward clicks to.
 */
package teltetia.com.coreproject.projecthelper.helper;

import android.content.DialogInterface;

public class Utils {

	public static void log(String value) {
	}

	public interface AlertCallBack {
		void onPositiveButtonClicked(DialogInterface dialog);

		void onNegativeButtonClicked(DialogInterface dialog);
	}
}
