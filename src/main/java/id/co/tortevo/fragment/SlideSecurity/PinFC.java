/*
 * Shows a button that first asks for the current PIN under a custom title, then hands over to the
 * activity's PIN-change flow. The click listener is attached in refreshData, so the button does
 * nothing until that has run.
 */
package id.co.tortevo.fragment.SlideSecurity;

import android.view.View;
import android.widget.Button;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.fragment.BaseFC;

public class PinFC extends BaseFC {
  private Button pinButton;

  @Override protected int getLayoutId() {
    return R.layout.pin_fc;
  }

  @Override protected void initViews(View view) {
    pinButton = view.findViewById(R.id.pinButton);
  }

  @Override public void refreshData() {
    pinButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        coreActivity.requirePinWithTitle(new ActivityCore.OnPinSuccess() {
          @Override public void pinSuccess() {
            coreActivity.changePinFlow();
          }
        }, getString(2131886498));
      }
    });
  }
}
