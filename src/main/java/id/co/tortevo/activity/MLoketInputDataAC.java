/*
 * Runs the M-Loket data-entry step of a shipment: sender, recipient and item-summary pages shown
 * one at a time, then a transaction posted to the server. Order, parcel, office and id values come
 * from the launching intent's json extra and from stored preferences; loadData reads them once
 * into fields. The three build methods turn those fields into the product, fee and manifest parts
 * of the request. submitTransaction combines those parts with the values from getUserBalance and
 * getTokoBalance and posts the request.
 */
package id.co.tortevo.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.reflect.TypeToken;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.model.ShipmentRequest;
import id.co.tortevo.model.ShippingDetail;
import id.co.tortevo.model.OfficeTransfer;
import id.co.tortevo.model.ManifestInfo;
import id.co.tortevo.model.ParcelRequest;
import id.co.tortevo.model.ItemShipment;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.fragment.DataPelangganFC;
import id.co.tortevo.fragment.SummaryProductFC;
import id.co.tortevo.fragment.TitledFragmentPagerAdapter;
import id.co.tortevo.fragment.BaseFC;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.widget.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

public class MLoketInputDataAC extends ActivityUserTorteVoND {

    TabLayout tabLayout;
    public CustomViewPager viewPager;
    TitledFragmentPagerAdapter pagerAdapter;
    /**
     * Holds the same fragments given to the adapter, in page order: sender, recipient, summary.
     */
    private final List<BaseFC> pageFragments = new ArrayList<>();

    MyApplication app;

    /**
     * Parsed from preference strings in loadData; each stays 0 if its read is skipped or fails.
     */
    long transRef, mainAgentId, transDocId;

    public JSONObject orderJson, destOfficeJson;
    public ParcelRequest product;
    public OfficeTransfer extraData;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_mloket_input_data;
    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void loadData() {
        try {
            // All reads share one try block, so the first failure, such as a missing extra or a
            // preference that is not a number, skips every later read. Those fields then stay null
            // or 0.
            orderJson = new JSONObject(getIntent().getExtras().getString("json"));
            product = GlobalFunction.createGson().fromJson(getPreferenceString("BARANG", ""), new TypeToken<ParcelRequest>(){}.getType());
            extraData = GlobalFunction.createGson().fromJson(getPreferenceString("EXTRA_DATA", ""), new TypeToken<OfficeTransfer>(){}.getType());
            destOfficeJson = new JSONObject(getPreferenceString("DEST_OFFICE", ""));
            mainAgentId = Long.valueOf(getPreferenceString("uniquemainagenid", ""));
            transDocId = Long.valueOf(getPreferenceString("transdocid", ""));
            transRef = Long.valueOf(getPreferenceString("transref", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }

        app = (MyApplication) getApplication();

        setTitle("INPUT DATA");
        tabLayout = findViewById(R.id.tabs_minput);
        viewPager = findViewById(R.id.pager_minput);

        // Paging is turned off in the custom pager as well as by the touch listener below, so only
        // code can change the page.
        viewPager.setPagingEnabled(false);

        pagerAdapter = new TitledFragmentPagerAdapter(getSupportFragmentManager(), this);
        BaseFC fc = new DataPelangganFC();
        pageFragments.add(fc);
        pagerAdapter.addFragment(fc);
        pagerAdapter.addTitle(R.string.text_header_sender);
        fc = new DataPelangganFC();
        pageFragments.add(fc);
        pagerAdapter.addFragment(fc);
        pagerAdapter.addTitle(R.string.text_header_recipient);
        fc = new SummaryProductFC();
        pageFragments.add(fc);
        pagerAdapter.addFragment(fc);
        pagerAdapter.addTitle(R.string.text_header_itemsummary);

        // A limit of 3 keeps all three pages alive, so the fragments and what was typed into them
        // are not destroyed when the user moves between pages.
        viewPager.setOffscreenPageLimit(3);
        // Swiping is disabled; pages change only programmatically.
        viewPager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Each tab gets the adapter's custom view for its index.
        for (int i = 0; i < tabLayout.getTabCount(); i++)
            tabLayout.getTabAt(i).setCustomView(pagerAdapter.createTabView(i));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Pages 0 and 1 are both DataPelangganFC and are told their position, the only
                // thing that tells them apart here. Any other page is cast to SummaryProductFC and
                // refreshed with the order and parcel each time it is selected.
                if (pagerAdapter.getItem(position) instanceof DataPelangganFC) {
                    ((DataPelangganFC) pagerAdapter.getItem(position)).setPagePosition(position);
                } else {
                    ((SummaryProductFC) pagerAdapter.getItem(position)).showProductSummary(orderJson, product);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * All setters share one try block, so a missing JSON key or a null product stops the filling
     * at that point and leaves the later fields unset. The destination office is read from the
     * "response" object nested in the stored office JSON.
     */
    public ShippingDetail buildFeeInfo() {
        ShippingDetail detail = new ShippingDetail();

        try {
            detail.setAgenID(getSessionInfo().getAgenId());
            detail.setDestOffice(destOfficeJson.getJSONObject("response").getString("destoffice"));
            detail.setTotalFee(orderJson.getDouble("fee"));
            detail.setFeeTax(orderJson.getDouble("feeTax"));
            detail.setInsurance(orderJson.getDouble("insurance"));
            detail.setInsuranceTax(orderJson.getDouble("insuranceTax"));
            detail.setCatatan(product.getNamaBarang());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return detail;
    }

    public ManifestInfo buildTransDocInfo() {
        ManifestInfo manifest = new ManifestInfo();
        // The transRef preference value becomes the manifest id.
        manifest.setUniqueManifestID(transRef);
        return manifest;
    }

    /**
     * Service code and name come from the order JSON, while price, weight and dimensions come from
     * the stored parcel; a failure partway leaves the rest unset.
     */
    public ItemShipment buildServiceInfo() {
        ItemShipment item = new ItemShipment();
        try {
            item.setTypeID(product.getItemTypeID());
            item.setProductID(orderJson.getString("serviceCode"));
            item.setProductName(orderJson.getString("serviceName"));
            item.setHargaBarang(product.getNilaiBarang());
            item.setBerat(product.getBerat());
            item.setPanjang(product.getPanjang());
            item.setLebar(product.getLebar());
            item.setTinggi(product.getTinggi());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return item;
    }

    /**
     * Assembles the request from the three build methods and the loaded ids and posts it. Each
     * callback dismisses the loading dialog.
     */
    public void submitTransaction() {

        GlobalFunction.showLoading(this, R.string.text_loading);

        ShipmentRequest shipmentRequest = new ShipmentRequest();
        shipmentRequest.setAuthToken(getSessionInfo().getAuthToken());
        shipmentRequest.setUniqueMainAgenID(mainAgentId);
        shipmentRequest.setTransDocID(transDocId);
        shipmentRequest.setPengirim(getUserBalance());
        shipmentRequest.setPenerima(getTokoBalance());
        shipmentRequest.setProduct(buildServiceInfo());
        shipmentRequest.setDetail(buildFeeInfo());
        shipmentRequest.setProcessing(buildTransDocInfo());
        shipmentRequest.setExtraData(extraData);
        shipmentRequest.setPin("");

        app.getLoginApi().addTransaction(GlobalFunction.getApiKey(), new TypedString(shipmentRequest.toString()), new ApiCallback<ApiResponse>() {
            @Override
            public void errorCodeResponse(ApiResponse apiResponse) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void onError406(String message, String data) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void onFailure(RetrofitError error) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void afterSuccess(ApiResponse apiResponse, Response response) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void success(ApiResponse apiResponse, Response response) {
                super.success(apiResponse, response);
                GlobalFunction.loadingDialog.dismiss();

                // Only 200 counts as success here. Any other code shows the server's messages
                // joined by newlines, and the user stays on this screen.
                if (apiResponse.getStatusCode() == 200) {
                    Toast.makeText(MLoketInputDataAC.this, "Transaksi Berhasil\n\nSilahkan Cetak Resi di menu Transaksi", Toast.LENGTH_SHORT).show();
                    openMLoketIfNeeded();
                } else {
                    Toast.makeText(MLoketInputDataAC.this, apiResponse.joinMessages("\n"), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
