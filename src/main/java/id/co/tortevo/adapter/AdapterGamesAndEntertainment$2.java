package id.co.tortevo.adapter;

import android.view.View;

import id.co.tortevo.widget.DialogMessageImage;

/**
 * Click listener that only dismisses the DialogMessageImage it was built with.
 */
class AdapterGamesAndEntertainment$2
  implements View.OnClickListener
{
  final AdapterGamesAndEntertainment this$0;
  final DialogMessageImage val$dialogMessage;

  AdapterGamesAndEntertainment$2(AdapterGamesAndEntertainment adapter, DialogMessageImage dialogMessage)
  {
    this.this$0 = adapter;
    this.val$dialogMessage = dialogMessage;
  }
  
  public void onClick(View v)
  {
    this.val$dialogMessage.dismiss();
  }
}
