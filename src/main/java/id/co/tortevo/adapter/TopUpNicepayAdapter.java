/*
 * Builds one expandable RecyclerView card per bank, using parallel lists indexed by position for
 * the names, icon resources and bank codes. Each card shows a "TOP UP VIA" title and the bank's
 * icon. Its nested list of payment methods is visible only when expandedPositions holds the card's
 * position as a string. On every bind, the card's bank name chooses a fixed set of method titles,
 * and a new TopUpNicepayTutorialSection is built from them. Taps on a card header go to
 * listener.onTapObject, while taps inside the nested list come back through this class and go on
 * to listener.onTapChildObject.
 */
package id.co.tortevo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;

import java.util.ArrayList;
import java.util.List;

public class TopUpNicepayAdapter extends RecyclerView.Adapter<TopUpNicepayAdapter.MyHolder> implements TopUpNicepayTutorialSection.TopUpNicepayTutorialSectionListener {
    ActivityCore activity;
    /**
     * Holds positions as strings, not integers, so a card at position 3 expands only if "3" is
     * present.
     */
    List<String> expandedPositions = new ArrayList<String>();
    List<String> tutorialTitles = new ArrayList<String>();
    List<String> bankNames = new ArrayList<String>();
    List<String> bankCodes = new ArrayList<String>();
    /**
     * Raw list whose elements are cast to Integer and used as drawable resource ids when binding.
     */
    List bankIcons = new ArrayList();
    TopUpNicepayAdapter.TopUpNicepayListener listener;

    /**
     * bankNames sets the item count, so bankIcons and bankCodes must have at least as many entries
     * or binding throws on the missing index.
     */
    public TopUpNicepayAdapter(ActivityCore activity, List<String> expandedPositions, List<String> tutorialTitles, List<String> bankNames, List bankIcons, String initExpand, List<String> bankCodes) {
        this.activity = activity;
        this.expandedPositions = expandedPositions;
        this.bankNames = bankNames;
        this.bankIcons = bankIcons;
        this.tutorialTitles = tutorialTitles;
        this.bankCodes = bankCodes;
    }

    public class MyHolder extends RecyclerView.ViewHolder {

        LinearLayout clickArea;
        TextView titleView;
        ImageView imageView;
        RecyclerView tutorialBank;
        /**
         * Replaced with a fresh section adapter every time the holder is bound.
         */
        TopUpNicepayTutorialSection adapter;

        public MyHolder(View view) {
            super(view);
            clickArea = view.findViewById(R.id.clickArea);
            titleView = view.findViewById(R.id.title);
            imageView = view.findViewById(R.id.imageView);
            tutorialBank = view.findViewById(R.id.tutorialBank);
        }

    }

    /**
     * onTapObject reports a tap on a card header; onTapChildObject carries the position reported
     * by a nested tutorial section.
     */
    public static interface TopUpNicepayListener {
        void onTapObject(int position);
        void onTapChildObject(int position);
    }

    /**
     * Must be set before the user taps a card or nested row, since both click paths call the
     * listener without a null check.
     */
    public void setListener(TopUpNicepayListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {
        // Converted to a string because expandedPositions stores strings.
        final String pos = String.valueOf(position);
        holder.titleView.setText("TOP UP VIA "+bankNames.get(position));
        holder.imageView.setImageResource((Integer) bankIcons.get(position));
        holder.clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time, so it reflects the card's position when
                // it was last bound.
                listener.onTapObject(position);
            }
        });

        // Visibility is set on every bind so a recycled holder does not keep the expanded state of
        // another bank.
        if(expandedPositions.contains(pos)) {
            holder.tutorialBank.setVisibility(View.VISIBLE);
        } else {
            holder.tutorialBank.setVisibility(View.GONE);
        }

        // The two lists stay parallel: displayedTitles has the readable labels and methodTitles
        // has the same methods with underscores, so "MOBILE BANKING" pairs with "MOBILE_BANKING".
        List<String> displayedTitles = new ArrayList<String>();
        List<String> methodTitles = new ArrayList<String>();
        // Matching is exact and case-sensitive against these names, so "KEB Hana" must match in
        // mixed case; any name not listed leaves both lists empty.
        if(bankNames.get(position).equals("DANAMON")) {
            displayedTitles.add("ATM");
            displayedTitles.add("MOBILE BANKING");
            methodTitles.add("ATM");
            methodTitles.add("MOBILE_BANKING");
        } else if(bankNames.get(position).equals("CIMB NIAGA")) {
            displayedTitles.add("ATM");
            displayedTitles.add("MOBILE BANKING");
            displayedTitles.add("INTERNET BANKING");
            methodTitles.add("ATM");
            methodTitles.add("MOBILE_BANKING");
            methodTitles.add("INTERNET_BANKING");
        } else if(bankNames.get(position).equals("MANDIRI")) {
            displayedTitles.add("ATM");
            displayedTitles.add("MOBILE BANKING");
            displayedTitles.add("INTERNET BANKING");
            methodTitles.add("ATM");
            methodTitles.add("MOBILE_BANKING");
            methodTitles.add("INTERNET_BANKING");
        } else if(bankNames.get(position).equals("KEB Hana")) {
            displayedTitles.add("ATM");
            displayedTitles.add("INTERNET BANKING");
            methodTitles.add("ATM");
            methodTitles.add("INTERNET_BANKING");
        } else if(bankNames.get(position).equals("BCA")) {
            displayedTitles.add("ATM");
            displayedTitles.add("MOBILE BANKING");
            displayedTitles.add("INTERNET BANKING");
            methodTitles.add("ATM");
            methodTitles.add("MOBILE_BANKING");
            methodTitles.add("INTERNET_BANKING");
        } else if(bankNames.get(position).equals("BNI")) {
            // BNI is the only branch here with four methods, adding SMS banking between ATM and
            // mobile banking.
            displayedTitles.add("ATM");
            displayedTitles.add("SMS BANKING");
            displayedTitles.add("MOBILE BANKING");
            displayedTitles.add("INTERNET BANKING");
            methodTitles.add("ATM");
            methodTitles.add("SMS_BANKING");
            methodTitles.add("MOBILE_BANKING");
            methodTitles.add("INTERNET_BANKING");
        } else if(bankNames.get(position).equals("PERMATA")) {
            displayedTitles.add("ATM");
            displayedTitles.add("MOBILE BANKING");
            displayedTitles.add("INTERNET BANKING");
            methodTitles.add("ATM");
            methodTitles.add("MOBILE_BANKING");
            methodTitles.add("INTERNET_BANKING");
        } else if(bankNames.get(position).equals("BRI")) {
            displayedTitles.add("ATM");
            displayedTitles.add("MOBILE BANKING");
            displayedTitles.add("INTERNET BANKING");
            methodTitles.add("ATM");
            methodTitles.add("MOBILE_BANKING");
            methodTitles.add("INTERNET_BANKING");
        } else if(bankNames.get(position).equals("BII MAYBANK")) {
            displayedTitles.add("ATM");
            displayedTitles.add("SMS BANKING");
            displayedTitles.add("INTERNET BANKING");
            methodTitles.add("ATM");
            methodTitles.add("SMS_BANKING");
            methodTitles.add("INTERNET_BANKING");
        }

        // Each bind builds a new section adapter from the title lists, the activity and this
        // bank's code taken from bankCodes at the same position.
        holder.adapter = new TopUpNicepayTutorialSection(displayedTitles, tutorialTitles, methodTitles, activity, bankCodes.get(position), false, "");
        // Registering this adapter routes the section's taps to the onTapObject override below
        // rather than straight to the outer listener.
        holder.adapter.setListener(this);

        // A new layout manager is attached on every bind because a RecyclerView's layout manager
        // cannot be shared between views.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        holder.tutorialBank.setLayoutManager(linearLayoutManager);
        holder.tutorialBank.setItemAnimator(new DefaultItemAnimator());
        holder.tutorialBank.setAdapter(holder.adapter);
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_topup_nicepay, parent, false);

        return new MyHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return bankNames.size();
    }

    /**
     * Called by the nested section. It forwards the position it receives to onTapChildObject,
     * keeping child taps apart from header taps, which call listener.onTapObject directly.
     */
    @Override
    public void onTapObject(int position) {
        listener.onTapChildObject(position);
    }
}
