/*
 * Shows numbered text steps in a list built on BaseRecyclerAdapter. The overridden hooks supply
 * the item count, the layout resource, holder creation and binding. Each row gets a number
 * counting from 1 and its text from the list. The separator line is hidden on the last row.
 */
package id.co.tortevo.adapter;

import android.view.View;
import android.widget.TextView;

import id.co.tortevo.R;
import id.co.tortevo.utils.BaseRecyclerAdapter;
import id.co.tortevo.utils.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AdapterMBayarConnectIntro extends BaseRecyclerAdapter {

    class ViewHolder extends BaseViewHolder {
        TextView txtNumber;
        TextView txtContent;
        View viewLine;

        public ViewHolder(View view) {
            super(view);
            txtNumber = view.findViewById(R.id.txt_number);
            txtContent = view.findViewById(R.id.txt_content);
            viewLine = view.findViewById(R.id.view_line);
        }
    }

    /**
     * Empty by default, so the count is zero until setDataList is called. setDataList stores the
     * list it is given as it is, not a copy.
     */
    private List<String> dataList = new ArrayList<>();

    @Override
    public int getTotalObject() {
        return dataList.size();
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Position 0 shows "1", so the numbers run from 1 up to the item count.
        viewHolder.txtNumber.setText(String.valueOf(position + 1));
        viewHolder.txtContent.setText(dataList.get(position));
        // With three items, only position 2 hides the line. The other branch turns the line back
        // on for recycled holders.
        if (position == getTotalObject() - 1) {
            viewHolder.viewLine.setVisibility(View.GONE);
        } else {
            viewHolder.viewLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public BaseViewHolder onCreateView(View view) {
        return new ViewHolder(view);
    }

    @Override
    public int initLayoutRes() {
        return R.layout.list_view_mbayar_connect_intro;
    }

    public void setDataList(List<String> dataList) {
        this.dataList = dataList;
    }
}
