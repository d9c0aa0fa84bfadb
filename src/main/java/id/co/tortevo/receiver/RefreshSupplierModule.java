/*
 * An ApiModule that ignores the content of a successful response. On success it only broadcasts a
 * local "REFRESH SUPPLIER" intent through the handler's context, so receivers registered for that
 * action are notified.
 */
package id.co.tortevo.receiver;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import id.co.tortevo.retrofit.ApiModule;
import id.co.tortevo.retrofit.ApiResponse;

import retrofit.RetrofitError;

class RefreshSupplierModule extends ApiModule {
    final OpenedNotificationHandler handler;

    RefreshSupplierModule(OpenedNotificationHandler handler, Context context, Application application) {
        super(context, application);
        this.handler = handler;
    }

    @Override
    public void onError(RetrofitError error) {
        super.onError(error);
    }

    @Override
    public void onSuccess(ApiResponse response) {
        Intent intent = new Intent("REFRESH SUPPLIER");
        intent.putExtra("REFRESH SUPPLIER", "REFRESH SUPPLIER");
        // LocalBroadcastManager delivers only within this app's process, and handler.context must
        // be non-null by the time the response arrives.
        LocalBroadcastManager.getInstance(handler.context).sendBroadcast(intent);
    }
}
