/*
 * Shows starter-pack providers in a three-column grid that does not scroll vertically. loadData
 * creates the adapter around the shared menuItems list, and setupViews then calls fetchProviders.
 * That method shows a loading dialog, requests providers from the application's SP API, and on a
 * 200 response passes the data to parseProviders. parseProviders appends the items to menuItems
 * and notifies the adapter, so loadData must run first.
 */
package id.co.tortevo.activity;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.request.payment.ProviderInfo;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.adapter.AdapterMenuStarterPack;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.utils.GlobalFunction;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class StarterPackMenuWKA extends ActivityUserTorteVoND {
  RecyclerView recyclerView;
  MyApplication myApplication;
  private AdapterMenuStarterPack adapter;
  /**
   * Owned by this activity and shared with the adapter; it is mutated in place, never replaced, so
   * the adapter keeps seeing it.
   */
  private List<ProviderInfo> menuItems = new ArrayList<>();

  @Override
  protected void setupViews() {
    fetchProviders();
  }

  @Override
  protected void loadData() {
    myApplication = (MyApplication)getApplication();
    setTitle("StarterPack");

    recyclerView = findViewById(R.id.rv_menu);
    recyclerView.setHasFixedSize(true);

    adapter = new AdapterMenuStarterPack(this,menuItems);

    GridLayoutManager layoutManager = new GridLayoutManager(this,3) {
      @Override
      public boolean canScrollVertically() {
        return false;
      }
    };
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(adapter);
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.flw_starterpack_menu;
  }

  /**
   * Items are appended, not replacing earlier ones, so a second fetch would list providers twice.
   * If an exception stops the loop, the items added so far stay, and the finally block still
   * refreshes the grid.
   */
  public void parseProviders(String source) {
    List<ProviderInfo> itemList = GlobalFunction.createGson().fromJson(source, new TypeToken<List<ProviderInfo>>() {
    }.getType());
    try {
      for (ProviderInfo item : itemList) {
        menuItems.add(item);
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      adapter.notifyDataSetChanged();
    }
  }
  public void fetchProviders() {
    GlobalFunction.showLoading(this, R.string.msg_please_wait);

    myApplication.getSpApi().getProviders(new ApiCallback<ApiResponse>() {
      @Override
      public void errorCodeResponse(ApiResponse objApiResponse) {
        GlobalFunction.loadingDialog.dismiss();
      }

      @Override
      public void onError406(String pErrorTitle, String pErrorMessage) {
        GlobalFunction.loadingDialog.dismiss();
      }

      @Override
      public void onFailure(RetrofitError retrofitError) {
        // A failure closes the loading dialog without retrying.
        GlobalFunction.loadingDialog.dismiss();
      }


      @Override
      public void afterSuccess(ApiResponse objApiResponse, Response response) {
        GlobalFunction.loadingDialog.dismiss();
      }

      @Override
      public void success(final ApiResponse apiResponse, Response response) {
        GlobalFunction.log(apiResponse.getData());
        // Data is re-serialized through JSONArray, so anything that is not a JSON array is dropped
        // by the JSONException catch and the grid stays as it was.
        if (apiResponse.getCode() == 200) {
          GlobalFunction.log("getProviderSP Save");
          try {
            String data = new JSONArray(apiResponse.getData()).toString();
            GlobalFunction.log("PROVIDERS DATA : " + data);
            parseProviders(data);
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
        // The loading dialog is dismissed on every path of this callback, including non-200 codes
        // and parse errors.
        GlobalFunction.loadingDialog.dismiss();
        super.success(apiResponse, response);
      }
    });
  }
}
