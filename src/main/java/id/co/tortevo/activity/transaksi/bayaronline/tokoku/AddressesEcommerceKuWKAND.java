/*
 * Shows the signed-in user's saved shop addresses and returns the one they tap to the screen that
 * opened it. The address list is fetched with the session token. It is then parsed into
 * MerchantAddress objects and handed to an AdapterAddress, or the empty frame is shown if there
 * are none. Picking an address stores it in AppPreferences and finishes with RESULT_OK. Deleting
 * an address reloads the list. The add and manage buttons both open the manage screen after
 * removing any stored address.
 */
package id.co.tortevo.activity.transaksi.bayaronline.tokoku;

import android.content.Intent;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.mart.order.MerchantAddress;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.adapter.tokoku.AdapterAddress;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.AppPreferences;
import id.co.tortevo.utils.FormValidator;
import id.co.tortevo.utils.GlobalFunction;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class AddressesEcommerceKuWKAND extends ActivityUserTorteVoND {
    /**
     * Bound in loadData; the load callback relies on these being set before the response arrives,
     * since it toggles the list and empty frame.
     */
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView addressList;
    private NestedScrollView emptyView;

    /**
     * Starts the first fetch; the views it touches on response are the ones bound in loadData.
     */
    @Override
    protected void setupViews() {
        loadAddresses();
    }

    @Override
    protected void loadData() {
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        refreshLayout=findViewById(R.id.refresh_layout);
        addressList=findViewById(R.id.address_list);
        emptyView=findViewById(R.id.empty_frame);
        refreshLayout.setOnRefreshListener(() -> onRefresh());

        findViewById(R.id.add_address_btn).setOnClickListener(view -> onAddAddressClick(view));
        findViewById(R.id.manage_btn).setOnClickListener(view -> onManageAddressClick(view));

    }

    /**
     * Shows the loading dialog, then asks the e-commerce API for the user's addresses. Every
     * callback branch dismisses the dialog first. Errors, 406 replies and transport failures each
     * surface as an error message, and the list is left as it was.
     */
    private void loadAddresses(){
        GlobalFunction.showLoading(this,R.string.loading_msg);
        MyApplication application=(MyApplication)getApplication();
        application.getEcommerceApi().addresses(getSessionInfo().getAuthToken(), new ApiCallback<ApiResponse>() {
            @Override
            public void errorCodeResponse(ApiResponse apiResponse) {
                GlobalFunction.loadingDialog.dismiss();
                FormValidator.showError(apiResponse.joinMessages(""));
            }

            @Override
            public void onError406(String message, String title) {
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
                // A success callback can still carry a non-200 status, which is shown as an error
                // instead of being parsed.
                if(apiResponse.getStatusCode()==200){
                    Gson gson=GlobalFunction.createGson();
                    List<MerchantAddress> list=gson.fromJson(apiResponse.getData(),new TypeToken<List<MerchantAddress>>(){}.getType());
                    // An empty array shows the empty frame and hides the list, but leaves the old
                    // adapter attached to the hidden RecyclerView.
                    if(!list.isEmpty()){
                        emptyView.setVisibility(View.GONE);
                        addressList.setVisibility(View.VISIBLE);
                        showAddressList(list);
                    }else{
                        emptyView.setVisibility(View.VISIBLE);
                        addressList.setVisibility(View.GONE);
                    }

                }else{
                    FormValidator.showError(apiResponse.joinMessages(""));
                }
            }
        });
    }

    /**
     * A new adapter is built for each load, so a reload after a delete replaces the previous one
     * rather than updating it.
     */
    private void showAddressList(List<MerchantAddress> list){
        AdapterAddress adapterAddress=new AdapterAddress(this,list) {
            @Override
            public void onAddressDelete() {
                // Refetches from the server after a delete so the list matches the stored state.
                loadAddresses();
            }

            @Override
            public void onClickAddress(MerchantAddress data) {
                // store the chosen address for the calling screen
                AppPreferences.putObject(MerchantAddress.class,data);
                // The result intent carries no extras; the caller reads the chosen address from
                // AppPreferences instead.
                Intent intent=new Intent();
                setResult(RESULT_OK,intent);
                supportFinishAfterTransition();
            }
        };
        addressList.setAdapter(adapterAddress);
    }

    /**
     * The swipe spinner is stopped at once because loadAddresses shows its own loading dialog.
     */
    private void onRefresh() {
        refreshLayout.setRefreshing(false);
        loadAddresses();
    }


    private void onAddAddressClick(View view) {
        openAddressManager();
    }


    private void openAddressManager(){
        // Removes the preference entry keyed by MerchantAddress's class name before opening the
        // manage screen.
        AppPreferences.remove2(MerchantAddress.class.getName());
        openActivityClearTop(this,AddressManageEcommerceKuWKAND.class);
    }

    private void onManageAddressClick(View view) {
        openAddressManager();
    }



    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ecommerce_addresses_wk_and;
    }
}
