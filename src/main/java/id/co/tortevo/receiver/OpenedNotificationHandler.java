/*
 * Routes a tapped OneSignal notification to a screen of the app. notificationOpened reads the
 * additionalData object of the notification payload and picks a branch by its integer type_id.
 * Most branches build an Intent with NEW_TASK, CLEAR_TASK and CLEAR_TOP, so the chosen screen
 * starts as the only activity of a fresh task. Message and advertisement pushes (types 4 and 6)
 * are first written to the local ActiveAndroid tables, replacing any row with the same id_api, and
 * are then opened by that id. Every open method shares the context field, so setContext must be
 * called before a notification is handled.
 */
package id.co.tortevo.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import id.co.tortevo.MgMActivityWKA;
import id.co.tortevo.mart.order.Order;
import id.co.tortevo.api.voice.AdvertisePushNotification;
import id.co.tortevo.api.voice.Message2;
import id.co.tortevo.activity.ARMerchantListAC;
import id.co.tortevo.activity.ActivityVoucherGameCatAC;
import id.co.tortevo.activity.AdvertisePushNotifWKA;
import id.co.tortevo.activity.ConfirmCollectionAC;
import id.co.tortevo.activity.HPPascaBayarAC;
import id.co.tortevo.activity.KYCExplanationWKA;
import id.co.tortevo.activity.MutasiTransaksiWKA;
import id.co.tortevo.activity.NewDashboardActivity;
import id.co.tortevo.activity.PaymentWcashAC;
import id.co.tortevo.activity.PushInfoDetailNotifWKA;
import id.co.tortevo.activity.StarterPackMenuWKA;
import id.co.tortevo.activity.WebviewInternalAC;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.activity.menu.DownlineWKA;
import id.co.tortevo.activity.menu.MessageDetailWKA;
import id.co.tortevo.activity.transaksi.OVOTransactionAC;
import id.co.tortevo.activity.transaksi.TopUpBalanceChooseWKA;
import id.co.tortevo.activity.transaksi.bayaronline.tokoku.TransactionDetailEcommerceKuWKAND;
import id.co.tortevo.activity.transaksi.booking.MaskapaiWKA;
import id.co.tortevo.activity.transaksi.booking.train.TiketKeretaWKA;
import id.co.tortevo.activity.transaksi.mart.TortevoMartMapsAC;
import id.co.tortevo.activity.transaksi.ppob.TransaksiBpjsKesWKA;
import id.co.tortevo.activity.transaksi.ppob.TransaksiChooserTypeWKA;
import id.co.tortevo.activity.transaksi.ppob.TransaksiLeasingWKA;
import id.co.tortevo.activity.transaksi.ppob.TransaksiPdamWKA;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.utils.AppPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * OneSignal calls notificationOpened on this object for each tap. The only state it keeps is the
 * context field.
 */
public class OpenedNotificationHandler implements OneSignal.NotificationOpenedHandler {
    /**
     * Serves both as the package context of each Intent and as the object that calls
     * startActivity. It stays null until setContext runs, and every branch that opens a screen
     * depends on it.
     */
    Context context;
    // Called when a notification is opened by tapping on it.

    private void clearCachedApi(AdvertisePushNotification incoming){
        // Looks up any stored row with the same id_api and calls delete() on it if one exists, then
        // calls save() on the incoming object. If any step throws, it retries with delete() and save() on the
        // incoming object. A second failure is only logged and never rethrown.
        try{
            // Looks rows up by the id_api column. executeSingle yields at most one row, so one
            // call removes at most one stored match.
            From from = new Select().from(AdvertisePushNotification.class);
            from.where("id_api = ?",incoming.getIdApi());
            AdvertisePushNotification apiToDelete=from.executeSingle();
            if(apiToDelete!=null){
                apiToDelete.delete();
            }
            // Saving after the delete leaves the incoming object in place of the row that was
            // found.
            incoming.save();
        }catch (Exception e){
            GlobalFunction.log("Api module : " + e.getMessage());
            try{
                incoming.delete();
                incoming.save();
            }catch (Exception e1){
                GlobalFunction.log("Api module 2: "+e.getMessage());
            }
        }
    }

    /**
     * Uses the same replace-by-id_api sequence as clearCachedApi, applied to Message2 rows, with
     * the same retry of delete then save when any step throws. notificationOpened calls it before
     * openMessageDetail, so the row is stored before that screen starts.
     */
    private void clearCachedApiItem(Message2 incoming){
        try{
            From from = new Select().from(Message2.class);
            from.where("id_api = ?",incoming.getIdApi());
            Message2 apiToDelete=from.executeSingle();
            if(apiToDelete!=null){
                apiToDelete.delete();
            }
            incoming.save();
        }catch (Exception e){
            GlobalFunction.log("Api module : " + e.getMessage());
            try{
                incoming.delete();
                incoming.save();
            }catch (Exception e1){
                GlobalFunction.log("Api module 2: "+e.getMessage());
            }
        }
    }


    public Context getContext() {
        return context;
    }

    /**
     * Passes the advertisement's id_api as a long under the layout extra. The clear flags discard
     * the task the app already had, so the advertisement screen does not sit on top of screens
     * opened before the tap.
     */
    public void openAdvertisement(long id) {
        Intent intent = new Intent(getContext(), AdvertisePushNotifWKA.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra( "layout", id);
        context.startActivity(intent);
    }

    /**
     * Works like openAdvertisement, but the layout extra carries the id_api of a Message2 and the
     * target is the message detail screen.
     */
    public void openMessageDetail(long id) {
        Intent intent = new Intent(getContext(), MessageDetailWKA.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("layout", id);
        context.startActivity(intent);
    }

    /**
     * Tags the request with OPEN=DOWNLINE for DownlineWKA. It is reached for type 3.
     */
    public void openDownline() {
        Intent intent = new Intent(getContext(), DownlineWKA.class);
        intent.putExtra("OPEN","DOWNLINE");
        GlobalFunction.createGson();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Serves as the fallback target: type 2 uses it, and so does any payload that has no type_id.
     */
    public void openDashboard(){
        Intent dashboardIntent = new Intent(getContext(), NewDashboardActivity.class);
        GlobalFunction.createGson();
        dashboardIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(dashboardIntent);
    }

    /**
     * Must run before OneSignal delivers a tap, because every open method reads this field.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        JSONObject dataObj;
        // Logs the whole open result, including the payload, before any parsing.
        GlobalFunction.log("oppened json: " + result.toJSONObject().toString());

        try {
            // Walks notification, then payload, then additionalData in the result's JSON. If any
            // level is absent, getJSONObject throws JSONException. The outer catch only prints it,
            // so no screen opens.
            dataObj = result.toJSONObject().getJSONObject("notification").getJSONObject("payload").getJSONObject("additionalData");
            // A push without type_id still brings the user to the dashboard instead of doing
            // nothing.
            if (!dataObj.has("type_id")) {
                openDashboard();
                return;
            }

            // getInt accepts a number or a numeric string, and any other value throws into the
            // outer catch. Types not matched below, such as 1, 7 or 8, open nothing.
            int typeId = dataObj.getInt("type_id");
            if (typeId == 2) {
                openDashboard();
            } else if (typeId == 3) {
                // downline
                openDownline();
            }  else if (typeId == 4) {
                // message
                String data = dataObj.getString("data");
                GlobalFunction.log("Data  : " + data);
                // The data value is itself a JSON string, which Gson maps onto Message2. It is
                // cached first, and MessageDetailWKA is then started with its id_api.
                Message2 message2 = GlobalFunction.createGson().fromJson(data, Message2.class);
                clearCachedApiItem(message2);
                openMessageDetail(message2.getIdApi());
            } else if (typeId == 5) {
                // Type 5 is handled by returning at once, with no screen started.
                return;
            } else if (typeId == 6) {
                // advertise
                String data = dataObj.getString("data");
                GlobalFunction.log("Data  : " + data);
                // Uses the same pattern as type 4: the nested JSON string becomes an
                // AdvertisePushNotification, the row is replaced by id_api, and the screen opens
                // with that id.
                AdvertisePushNotification advertisePushNotification = GlobalFunction.createGson().fromJson(data, AdvertisePushNotification.class);
                clearCachedApi(advertisePushNotification);
                openAdvertisement(advertisePushNotification.getIdApi());
            } else if (typeId == 9) {
                // confirm login dari luar
                GlobalFunction.log("Tah Goblog Data  : " + dataObj.getString("data"));
                String data = dataObj.getString("data");
                GlobalFunction.log("Data  : " + data);
                // commit writes synchronously, so the login confirmation string is stored under
                // PREFS_LOGIN_RECEIVE_CONFIRM before PushInfoDetailNotifWKA starts.
                SharedPreferences.Editor editor = AppPreferences.getPrefs().edit();
                editor.putString("PREFS_LOGIN_RECEIVE_CONFIRM", data);
                editor.commit();

                Intent intent = new Intent(getContext(), PushInfoDetailNotifWKA.class);
                intent.putExtra("INFO_LOGIN_OTHER_DEVICE", "INFO_LOGIN_OTHER_DEVICE");
                // The same data string goes into the intent twice, once under data and once under
                // layout. INFO_LOGIN_OTHER_DEVICE is set as a marker extra.
                intent.putExtra("data", data);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("layout", data);
                context.startActivity(intent);
            } else if (typeId == 10) {
                try {
                    // For types 10 and 11, data is a nested JSON string with a url key. Their own
                    // catch takes parse errors and failed starts, so a bad payload opens nothing
                    // and does not reach the outer catch. Type 10 shows the URL inside the app's
                    // WebviewInternalAC.
                    JSONObject dataUrl = new JSONObject(dataObj.getString("data"));
                    Intent intent = new Intent(getContext(), WebviewInternalAC.class);
                    intent.putExtra("url", dataUrl.getString("url"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (typeId == 11) {
                try {
                    JSONObject dataUrl = new JSONObject(dataObj.getString("data"));
                    Uri uri = Uri.parse(dataUrl.getString("url"));
                    // Started from the application context, so it needs a new task. If no app can
                    // handle the URI, the ActivityNotFoundException is caught below.
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // Only NEW_TASK is added here, without the clear flags, so the app's existing
                    // task is kept when another app handles the link.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (typeId == 12) {
                // category picks the screen. A missing category throws JSONException into the
                // outer catch, and an unmatched value opens nothing. For example, category
                // tv_berlangganan and category leasing both open TransaksiLeasingWKA, but only the
                // first sets is_tv_cable to true.
                String category = dataObj.getString("category");
                if(category.equals("voucher_game")){
                    Intent intent = new Intent(getContext(), ActivityVoucherGameCatAC.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                }else if(category.equals("tv_berlangganan")){
                    Intent intent = new Intent(getContext(), TransaksiLeasingWKA.class);
                    intent.putExtra("is_tv_cable",true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                }else if(category.equals("listrik")){
                    Intent intent = new Intent(getContext(), TransaksiChooserTypeWKA.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                }else if(category.equals("pdam")){
                    Intent intent = new Intent(getContext(), TransaksiPdamWKA.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                }else if(category.equals("bpjs")){
                    Intent intent = new Intent(getContext(), TransaksiBpjsKesWKA.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                }else if(category.equals("leasing")){
                    Intent intent = new Intent(getContext(), TransaksiLeasingWKA.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                }else if(category.equals("plane_ticket")){
                    Intent intent = new Intent(getContext(), MaskapaiWKA.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                }else if(category.equals("train_ticket")){
                    Intent intent = new Intent(getContext(), TiketKeretaWKA.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                }else if(category.equals("starter_pack")){
                    Intent intent = new Intent(getContext(), StarterPackMenuWKA.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                }else if(category.equals("mart")){
                    Intent intent = new Intent(getContext(), TortevoMartMapsAC.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                }else if(category.equals("mgm")){
                    Intent intent = new Intent(getContext(), MgMActivityWKA.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                }else if(category.equals("id_card_verification")){
                    Intent intent = new Intent(getContext(), KYCExplanationWKA.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                }else if(category.equals("topup_channel")){
                    Intent intent = new Intent(getContext(), TopUpBalanceChooseWKA.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                }else if(category.equals("pulsa")){
                    // pulsa has no screen of its own in this mapping and lands on the dashboard.
                    Intent intent = new Intent(getContext(), NewDashboardActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                }else if(category.equals("mutasi_transaksi")){
                    Intent intent = new Intent(getContext(), MutasiTransaksiWKA.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                }else if(category.equals("hutang_toko")){
                    Intent intent = new Intent(getContext(), ARMerchantListAC.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                }else if(category.equals("grab_ovo")){
                    Intent intent = new Intent(getContext(), OVOTransactionAC.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                }else if(category.equals("hp_pascabayar")){
                    Intent intent = new Intent(getContext(), HPPascaBayarAC.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                }
            } else if (typeId == 13) {
                //Konfirmasi penarikan wcash
                String data = dataObj.getString("data");
                // The raw data string is passed through unparsed. ReceivedNotificationHandler
                // opens this same screen for type 13 while the app is in focus.
                Intent intent = new Intent(getContext(), ConfirmCollectionAC.class);
                intent.putExtra("data", data);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
            } else if (typeId == 14) {
                //Confirm pemindah bukuan wcash
                String data = dataObj.getString("data");
                // Works the same way as type 13: the unparsed data string goes to PaymentWcashAC,
                // which ReceivedNotificationHandler also opens for type 14 in focus.
                Intent intent = new Intent(getContext(), PaymentWcashAC.class);
                intent.putExtra("data", data);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
            }

            else if(typeId == 15){
                //E-Commerce Push Dashboard

                String data = dataObj.getString("data_order");
                // This type reads data_order instead of data, and Gson maps it onto Order.
                Order order = GlobalFunction.createGson().fromJson(data,Order.class);

                // Stored in AppPreferences, keyed by the Order class, before the detail screen is
                // started. The order itself is not sent as an intent extra.
                AppPreferences.putObject(Order.class,order);

                Intent intent = new Intent(getContext(), TransactionDetailEcommerceKuWKAND.class);
                // classNameExtra carries the fully qualified name of NewDashboardActivity as a
                // string.
                intent.putExtra(ActivityCore.classNameExtra,NewDashboardActivity.class.getName());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
            }


        } catch (JSONException e) {
            // Only JSONException is caught here. The type 10 and 11 branches have their own catch
            // for any exception.
            e.printStackTrace();
        }

    }
}
