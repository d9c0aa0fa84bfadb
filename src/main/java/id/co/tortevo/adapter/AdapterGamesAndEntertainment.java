/*
 * Shows a short list of entertainment entries as image rows, each titled with its item string. Row
 * 0 gets one icon and opens BuySportHeroTicketWKA; every other row gets a second icon and opens
 * ActivityVoucherGameCatAC. Both targets are launched the same way: the task flags are set, the
 * current activity's class name is passed as an extra, a custom transition is applied, and the
 * current activity is finished.
 */
package id.co.tortevo.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.activity.ActivityVoucherGameCatAC;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.activity.transaksi.BuySportHeroTicketWKA;
import id.co.tortevo.viewholder.ImageHolder;
import id.co.tortevo.widget.DialogMessageImage;

import java.util.List;

public class AdapterGamesAndEntertainment
  extends RecyclerView.Adapter<ImageHolder>
{
  private ActivityCore activity;
  private List<String> items;
  
  public AdapterGamesAndEntertainment(ActivityCore activity, List<String> items)
  {
    this.items = items;
    this.activity = activity;
  }
  
  private void openSportHeroTicket()
  {
    Intent intent = new Intent(this.activity, BuySportHeroTicketWKA.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    // The caller's class name goes under ActivityCore.classNameExtra.
    intent.putExtra(ActivityCore.classNameExtra, this.activity.getClass().getName());
    this.activity.startActivity(intent);
    // overridePendingTransition has to follow startActivity directly to apply to this launch, and
    // finish comes after it.
    this.activity.overridePendingTransition(2130771998, 2130771999);
    this.activity.finish();
  }
  
  private void openVoucherGameCat()
  {
    Intent intent = new Intent(this.activity, ActivityVoucherGameCatAC.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    intent.putExtra(ActivityCore.classNameExtra, this.activity.getClass().getName());
    this.activity.startActivity(intent);
    this.activity.overridePendingTransition(2130771998, 2130771999);
    this.activity.finish();
  }
  
  /**
   * The icon and the target screen depend only on position, not on the item text, so reordering
   * items changes the titles but not which screen each row opens.
   */
  public void onBindViewHolder(final ImageHolder holder, final int position)
  {
    final String item = this.items.get(position);
    holder.getTitleText().setText(item);
    if (position == 0) {
      holder.getIcon().setImageResource(2131231199);
    } else {
      holder.getIcon().setImageResource(2131231240);
    }
    holder.getIcon().setScaleType(ImageView.ScaleType.FIT_CENTER);
    
    View.OnClickListener clickListener = new View.OnClickListener()
    {
      public void onClick(View v)
      {
        if (position == 0)
        {
          AdapterGamesAndEntertainment.this.openSportHeroTicket();
        }
        else
        {
          AdapterGamesAndEntertainment.this.openVoucherGameCat();
        }
      }
    };
    // The click is attached to the view returned by getDivider, not to the whole row.
    holder.getDivider().setOnClickListener(clickListener);
  }
  
  public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    // With a null parent, the row root gets no layout params from its XML attributes.
    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_games_and_entertainment, null);
    
    return new ImageHolder(v);
  }
  
  public int getItemCount()
  {
    return this.items.size();
  }

  /**
   * Click handler that dismisses the DialogMessageImage it was built with.
   */
  static class DismissDialogClick
    implements View.OnClickListener
  {
    final AdapterGamesAndEntertainment adapter;
    final DialogMessageImage dialogMessage;

    DismissDialogClick(AdapterGamesAndEntertainment adapter, DialogMessageImage dialogMessage)
    {
      this.adapter = adapter;
      this.dialogMessage = dialogMessage;
    }

    public void onClick(View v)
    {
      this.dialogMessage.dismiss();
    }
  }
}
