/*
 * Click listener for a notes step sheet that closes the keyboard and the sheet, then hands the
 * entered text to the sheet's next-step callback.
 */
package id.co.tortevo.activity.transaksi.bayaronline.tokoku;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class OrderNotesEcommerceBottomSheet$1 implements View.OnClickListener {
    NextStepSheet nextStepSheet;

    OrderNotesEcommerceBottomSheet$1(NextStepSheet sheet) {
        this.nextStepSheet = sheet;
    }

    /**
     * The keyboard is hidden using the input layout's window token before dismissing; the text is
     * read after dismiss and passed on.
     */
    @Override
    public void onClick(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager)this.nextStepSheet.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(this.nextStepSheet.inputLayout.getWindowToken(), 0);
        this.nextStepSheet.dismiss();
        this.nextStepSheet.onClickNext(this.nextStepSheet.inputLayout.getEditText().getText().toString());
    }
}
