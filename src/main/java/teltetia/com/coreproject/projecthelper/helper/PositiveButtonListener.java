/*
 * Forwards a dialog button click to an AlertCallBack as a positive-button event, passing on the
 * dialog but not which button was pressed.
 */
package teltetia.com.coreproject.projecthelper.helper;

import android.content.DialogInterface;

final class PositiveButtonListener implements DialogInterface.OnClickListener {
	private final Utils.AlertCallBack callBack;

	/**
	 * The callback is stored once and called on every click, so it must be non-null.
	 */
	PositiveButtonListener(Utils.AlertCallBack callBack) {
		this.callBack = callBack;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.callBack.onPositiveButtonClicked(dialog);
	}
}
