/*
 * Parses a tracking response for the detail activity, stores it in the activity's trackingInfo for
 * onTrackClick, and writes the shipment's airway bill number into the tracking number field.
 */
package id.co.tortevo.activity.transaksi.bayaronline.tokoku;

import id.co.tortevo.shipment.model.ShipmentDetail;
import id.co.tortevo.model.mart.order.tracking.TrackingResponse;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.FormValidator;
import id.co.tortevo.utils.GlobalFunction;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class ShipmentDetailCallback implements Callback<ApiResponse> {
    final NewTransactionDetailEcommerceWKAND activity;

    ShipmentDetailCallback(NewTransactionDetailEcommerceWKAND activity) {
        this.activity = activity;
    }

    @Override
    public void failure(RetrofitError error) {
        GlobalFunction.loadingDialog.dismiss();
        FormValidator.showError(error.getMessage());
    }

    @Override
    public void success(ApiResponse apiResponse, Response response) {
        GlobalFunction.loadingDialog.dismiss();
        // Only status 200 replaces trackingInfo; other codes show the joined server messages.
        if (apiResponse.getStatusCode() == 200) {
            activity.trackingInfo = GlobalFunction.createGson().fromJson(apiResponse.getData(),
                    TrackingResponse.class);

            // Each level is null-checked, so a response without an order or shipment detail leaves
            // the number text unchanged.
            if (activity.trackingInfo != null && activity.trackingInfo.getOrder() != null
                    && activity.trackingInfo.getOrder().getShipmentDetail() != null) {
                ShipmentDetail detail = activity.trackingInfo.getOrder().getShipmentDetail();
                detail.getCourier();
                activity.trackingNumberText.setText(detail.getAwbNumber());
            }
        }
        else {
            FormValidator.showError(apiResponse.joinMessages(""));
        }
    }
}
