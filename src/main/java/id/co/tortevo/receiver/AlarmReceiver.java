/*
 * On each alarm broadcast, looks up the newest stored Top Up transaction with status code 07 and,
 * if one exists, opens DialogActivity. Subclasses can override getWhereClause to choose a
 * different filter.
 */
package id.co.tortevo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.activeandroid.query.From;
import com.activeandroid.query.Select;

import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.api.voice.TransactionHistory;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.widget.DialogActivity;

public class AlarmReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        From select = new Select().from(TransactionHistory.class);
        select.where(getWhereClause());
        // Ordering by id_api descending makes executeSingle return the row with the highest id.
        select.orderBy("id_api DESC");

        TransactionHistory transactionHistory = select.executeSingle();
        if(transactionHistory != null){
            Intent intent1 = new Intent(context, DialogActivity.class);
            // NEW_TASK is required to start an activity from a context that is not an Activity;
            // NO_HISTORY keeps the dialog off the back stack once it is left.
            intent1.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // The caller's class name is added as an extra only when the context is an
            // ActivityCore.
            if(context instanceof ActivityCore) {
                intent1.putExtra(ActivityCore.classNameExtra, ((ActivityCore)context).getClass().getName());
                GlobalFunction.log("class : " + ((ActivityCore)context).getClass().getName());
            }
            context.startActivity(intent1);
        }
    }


    protected String getWhereClause(){
        return "transaction_name ='Top Up' and status_code = '07' ";
    }
}
