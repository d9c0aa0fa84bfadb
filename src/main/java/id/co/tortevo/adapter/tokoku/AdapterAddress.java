/*
 * Shows a merchant's saved addresses in a RecyclerView and lets each row be edited, deleted,
 * tapped or made the main address. Deleting and setting the main address each call the e-commerce
 * API, with the shared loading dialog shown until a callback dismisses it; errors are shown
 * through FormValidator. Subclasses supply onAddressDelete, which runs after a successful delete,
 * and onClickAddress for a row tap. The list is held by reference: setData swaps it without
 * notifying, and the main-address flow changes its items in place.
 */
package id.co.tortevo.adapter.tokoku;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.mart.order.MerchantAddress;
import id.co.tortevo.mart.order.MerchantRegistration;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.activity.transaksi.bayaronline.tokoku.AddressManageEcommerceKuWKAND;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.AppPreferences;
import id.co.tortevo.utils.FormValidator;
import id.co.tortevo.utils.GlobalFunction;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

public abstract class AdapterAddress extends RecyclerView.Adapter<AdapterAddress.ViewHolder> {

    protected ActivityCore mActivity;
    /**
     * Stored as given, not copied; isMain changes the flags on these items directly.
     */
    protected List<MerchantAddress> data;

    public AdapterAddress(ActivityCore activity, List<MerchantAddress> data) {
        this.mActivity = activity;
        this.data = data;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null root drops the layout's own root layout params.
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.adpter_address, null);
        return new ViewHolder(row);
    }

    /**
     * Sends the delete for the address at the given position with the session token. On status 200
     * it leaves the local list unchanged and leaves any refresh to onAddressDelete. Every callback
     * path dismisses the loading dialog before doing anything else.
     */
    private void addressDelete(int position) {
        GlobalFunction.showLoading(mActivity, R.string.loading);
        MyApplication app = (MyApplication) mActivity.getApplication();

        app.getEcommerceApi().addressDelete(mActivity.getSessionInfo().getAuthToken(), data.get(position).getId(), new ApiCallback<ApiResponse>() {

            @Override
            public void errorCodeResponse(ApiResponse apiResponse) {
                GlobalFunction.loadingDialog.dismiss();
                FormValidator.showError(apiResponse.joinMessages(""));
            }

            @Override
            public void onError406(String message, String body) {
                GlobalFunction.loadingDialog.dismiss();
                FormValidator.showError(message);
            }

            @Override
            public void onFailure(RetrofitError retrofitError) {
                GlobalFunction.loadingDialog.dismiss();
                FormValidator.showError(retrofitError.getMessage());
            }

            @Override
            public void afterSuccess(ApiResponse apiResponse, Response response) {
                GlobalFunction.loadingDialog.dismiss();
                // A response reaching afterSuccess is still checked for status 200; any other code
                // is shown as an error.
                if(apiResponse.getStatusCode() == 200){
                    onAddressDelete();
                } else {
                    FormValidator.showError(apiResponse.joinMessages(""));
                }
            }
        });
    }

    // Marks the address as main on the server, then clears the flag on the other addresses
    private void isMain(int position) {
        GlobalFunction.showLoading(mActivity, R.string.loading);
        MyApplication app = (MyApplication) mActivity.getApplication();

        MerchantRegistration merchantRegistration = new MerchantRegistration();
        merchantRegistration.setAuthToken(mActivity.getSessionInfo().getAuthToken());
        // The flag is set on the local item before the request so the serialized body carries
        // isMain 1; the item keeps that value whatever the response.
        data.get(position).setIsMain(1);
        merchantRegistration.setMerchantAddress(data.get(position));

        // The request body is the registration's toString output, wrapped as a TypedString.
        app.getEcommerceApi().addressUpdate(data.get(position).getId(), new TypedString(merchantRegistration.toString()), new ApiCallback<ApiResponse>() {

            @Override
            public void errorCodeResponse(ApiResponse apiResponse) {
                GlobalFunction.loadingDialog.dismiss();
                FormValidator.showError(apiResponse.joinMessages(""));
            }

            @Override
            public void onError406(String message, String body) {
                GlobalFunction.loadingDialog.dismiss();
                FormValidator.showError(message);
            }

            @Override
            public void onFailure(RetrofitError retrofitError) {
                GlobalFunction.loadingDialog.dismiss();
                FormValidator.showError(retrofitError.getMessage());
            }

            @Override
            public void afterSuccess(ApiResponse apiResponse, Response response) {
                GlobalFunction.loadingDialog.dismiss();
                if(apiResponse.getStatusCode() == 200){
                    // Each item is compared by id against the item at the captured position, read
                    // from data when the response arrives. Every other item gets isMain 0, then
                    // notifyDataSetChanged rebinds all rows so the main label and buttons follow
                    // the new flags.
                    for(MerchantAddress mAddress : AdapterAddress.this.data){
                        if(!mAddress.getId().equals(AdapterAddress.this.data.get(position).getId())){
                            mAddress.setIsMain(0);
                        }
                    }
                    notifyDataSetChanged();
                } else {
                    FormValidator.showError(apiResponse.joinMessages(""));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Replaces only the list reference; the caller must notify the adapter for the rows to
     * refresh.
     */
    public void setData(List<MerchantAddress> data) {
        this.data = data;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final MerchantAddress itemData = data.get(position);
        // For a null item the recycled row keeps its old text and listeners.
        if (itemData != null) {

            holder.tvName.setText(itemData.getName());

            // A main address hides the delete and set-main controls, so only non-main rows can be
            // removed or promoted.
            if(itemData.getIsMain() == 1){
                holder.tvMainAddress.setVisibility(View.VISIBLE);
                holder.btnDelete.setVisibility(View.GONE);
                holder.btnSetMain.setVisibility(View.GONE);
            } else {
                holder.tvMainAddress.setVisibility(View.GONE);
                holder.btnDelete.setVisibility(View.VISIBLE);
                holder.btnSetMain.setVisibility(View.VISIBLE);
            }

            holder.tvReceiverName.setText(itemData.getReceiverName());
            // Example: address "Main St 1", area "X", suburb "Y", city "Z" and province "W" show
            // as "Main St 1, X, Y, Z, W"; a null part prints as "null".
            holder.tvAddress.setText(itemData.getAddress() + ", " + itemData.getAreaName() + ", " + itemData.getSuburbName() + ", " + itemData.getCityName() + ", " + itemData.getProvinceName());
            holder.tvPhone.setText(itemData.getPhoneNumber());

            holder.btnEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stores the item in AppPreferences under its class, then opens
                    // AddressManageEcommerceKuWKAND with clear-top.
                    AppPreferences.putObject(MerchantAddress.class, itemData);
                    mActivity.openActivityClearTop(mActivity, AddressManageEcommerceKuWKAND.class);
                }
            });

            holder.btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the position captured at bind time; the API callbacks index data with
                    // it.
                    addressDelete(position);
                }
            });

            holder.btnSetMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isMain(position);
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickAddress(itemData);
                }
            });
        }
    }

    public abstract void onAddressDelete();
    public abstract void onClickAddress(MerchantAddress merchantAddress);

    /**
     * Looks up the row views once, when the holder is created; btnSetMain is a LinearLayout used
     * as the click target.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvName;
        TextView tvMainAddress;
        TextView tvReceiverName;
        TextView tvAddress;
        TextView tvPhone;
        Button btnEdit;
        Button btnDelete;
        LinearLayout btnSetMain;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.tv_name);
            tvMainAddress = itemView.findViewById(R.id.tv_main_address);
            tvReceiverName = itemView.findViewById(R.id.tv_nama_penerima);
            tvAddress = itemView.findViewById(R.id.tv_address);
            tvPhone = itemView.findViewById(R.id.tv_phone);
            btnEdit = itemView.findViewById(R.id.btn_edit);
            btnDelete = itemView.findViewById(R.id.btn_delete);
            btnSetMain = itemView.findViewById(R.id.btn_set_main);

        }
    }
}
