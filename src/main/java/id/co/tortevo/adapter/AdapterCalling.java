/*
 * Lists phone numbers and places a direct call when a row's value view is tapped. The call goes
 * out only through a system telephony package found among the activities that handle an
 * ACTION_CALL intent for the number. It also needs CALL_PHONE to be granted already; otherwise
 * nothing happens and no message is shown.
 */
package id.co.tortevo.adapter;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.viewholder.NameValueViewHolder;

import java.util.List;

public class AdapterCalling extends RecyclerView.Adapter<NameValueViewHolder>{
    private List<String> numbers;
    private ActivityCore activity;

    public AdapterCalling(ActivityCore activity, List<String> numbers) {
        this.numbers=numbers;
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(final NameValueViewHolder holder, final int position) {
        final String noCaller = numbers.get(position);
        // A null number is not bound, so a reused holder keeps the text and click target of its
        // earlier row.
        if (noCaller != null) {


            holder.getNameView().setText(noCaller);


            holder.getValueView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   call(noCaller, position);
                }
            });

        }
    }

    public void call(String noCaller, final int position){


        GlobalFunction.log(noCaller);
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        // A number 123 becomes the URI tel:123.
        callIntent.setData(Uri.parse("tel:" + noCaller));

        PackageManager pm = activity.getPackageManager();
        List<ResolveInfo> matches = pm.queryIntentActivities(callIntent, 0);
        // With no match the loop ends without a call; otherwise each matching telephony package
        // sets the class and starts the intent in turn, as the loop goes on after a start.
        for (ResolveInfo info : matches){

            // only hand the call to the built-in telephony apps
            String pack = info.activityInfo.packageName;
            if( pack.toLowerCase().equals("com.android.phone") || pack.toLowerCase().equals("com.android.server.telecom") || pack.toLowerCase().equals("com.android.providers.telephony")){
                callIntent.setClassName(pack, info.activityInfo.name);

                // A missing permission ends the method at once, without asking for it.
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return ;
                }
                activity.startActivity(callIntent);

            }

        }
    }

    @Override
    public NameValueViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_name_value, null);
        return new NameValueViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return numbers.size();
    }


}
