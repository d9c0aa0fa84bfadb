/*
 * Edits cart quantities in a list of input rows, one per CartItem. Each row shows the item's name,
 * a text field holding the quantity, decrement and increment controls and a remove icon. Quantity
 * text is kept per item in quantities. boundItems records which item each holder is showing now,
 * so the single TextWatcher attached in onCreateViewHolder saves edits under the right item after
 * the holder is recycled.
 */
package id.co.tortevo.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.model.request.order.CartItem;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.viewholder.InputHolder;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class AdapterOrderSP extends RecyclerView.Adapter<InputHolder> {

    protected List<CartItem> items;

    /**
     * Identity keys give two equal but separate CartItem objects their own quantities; the text is
     * stored as typed, so it can be empty or non-numeric.
     */
    private final Map<CartItem, String> quantities = new IdentityHashMap<>();
    /**
     * This is updated on every bind, so a recycled holder maps to its newest item and no longer to
     * the previous one.
     */
    private final Map<InputHolder, CartItem> boundItems = new IdentityHashMap<>();

    public AdapterOrderSP(ActivityCore activity, List<CartItem> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(InputHolder holder, final int position) {
        final CartItem item = items.get(position);

        //tampil & tdk divider pertama
        if (position == 0) {
            holder.getDivider().setVisibility(View.GONE);
        } else {
            holder.getDivider().setVisibility(View.VISIBLE);
        }

        if (item != null) {

            holder.getTitleText().setText(item.getName());

            // Shows this item's own quantity (1 when it has none yet); the field's watcher keeps
            // each change under the item the holder is bound to.
            boundItems.put(holder, item);
            String quantity = quantities.get(item);
            // boundItems is updated before this setText because the text change fires the watcher;
            // the default "1" is therefore saved as the item's quantity.
            holder.getInputField().setText(quantity != null ? quantity : "1");

            holder.getLinkText().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The decrement stops at zero: 0 becomes -1 and is shown as 0. Text that
                        // does not parse as an int resets the field to 1.
                        int jumlah = Integer.parseInt(holder.getInputField().getText().toString());
                        jumlah--;
                        if (jumlah>=0)
                            holder.getInputField().setText(""+jumlah);
                        else
                            holder.getInputField().setText("0");
                    } catch (Exception e) {
                        holder.getInputField().setText("1");
                    }
                }
            });

            holder.getHintText().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        int jumlah = Integer.parseInt(holder.getInputField().getText().toString());
                        jumlah++;
                        // After the increment, this check only catches overflow: Integer.MAX_VALUE
                        // wraps to a negative value and is shown as 0.
                        if (jumlah>=0)
                            holder.getInputField().setText(""+jumlah);
                        else
                            holder.getInputField().setText("0");
                    } catch (Exception e) {
                        holder.getInputField().setText("1");
                    }
                }
            });


            holder.getPrefixIcon().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This removes the item at the position captured at bind time;
                    // notifyDataSetChanged rebinds every row, so later rows get listeners with
                    // their new positions.
                    items.remove(position);
                    notifyDataSetChanged();
                }
            });

        }
    }

    @Override
    public InputHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_input_order_sp, null);
        final InputHolder holder = new InputHolder(row);
        holder.getInputField().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text changes on a holder that has not been bound yet are ignored.
                if (boundItems.get(holder) != null) {
                    quantities.put(boundItems.get(holder), s.toString());
                }
            }
        });
        return holder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
