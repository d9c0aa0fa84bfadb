/*
 * Runs the screen for buying phone credit: it fills a provider spinner and a product spinner from
 * JSON kept in preferences, reads a phone number and submits a top-up after a PIN check. onResume
 * runs fetchProductsQueue until it succeeds, and that rebuilds the screen through setupProducts.
 * setupProducts downloads products and calls itself again when no stored products parse. Picking a
 * provider refills filteredProducts, the same list the product spinner's adapter shows. initViews
 * creates the apiModule that submitTopUp posts through, so the views and apiModule must exist
 * before setupProducts or submitTopUp run. A successful top-up updates the stored balance, records
 * the transaction id and then opens the next screen through onSaveChecked.
 */
package id.co.tortevo.fragment.transaksi;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.google.gson.reflect.TypeToken;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.model.response.ProductListResponse;
import id.co.tortevo.api.voice.PhonePrefix;
import id.co.tortevo.api.voice.Provider;
import id.co.tortevo.api.voice.PulsaProduct;
import id.co.tortevo.api.voice.TransactionHistory;
import id.co.tortevo.api.voice.Tutorial;
import id.co.tortevo.location.User;
import id.co.tortevo.api.request.detail.TopUpRequest;
import id.co.tortevo.api.request.payload.TopUpTransaction;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.adapter.SpinnerNominalAdapter;
import id.co.tortevo.adapter.SpinnerProviderAdapter;
import id.co.tortevo.fragment.BaseFC;
import id.co.tortevo.retrofit.ApiModule;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.AgentQuery;
import id.co.tortevo.utils.GlobalFunction;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import retrofit.RetrofitError;

/**
 * Holds the views, the product lists that both spinner listeners read and write, and the price and
 * transaction id that later callbacks read.
 */
public class TransaksiPulsaFC extends BaseFC{

    private TextView tvBalance, tvProductName, tvPromoLink;
    private Spinner spinnerProvider, spinnerNominal;

    private SpinnerNominalAdapter nominalAdapter;
    private SpinnerProviderAdapter providerAdapter;

    private EditText etPhone;
    private CheckBox cbSaveTransaction;
    private Button btnBuy;

    /**
     * filteredProducts is handed to the product adapter by reference, so its contents are changed
     * in place rather than the list being replaced while that adapter is in use.
     */
    private List<PulsaProduct> allProducts, filteredProducts;
    /**
     * Positions in this list match positions in the provider spinner, which is how the selection
     * listener finds the chosen provider.
     */
    private List<Provider> providerList = new ArrayList<>();
    private User userAccount;

    private ApiModule apiModule;

    /**
     * Only transactionId gets an initial value here; selectedPrice starts at 0. transactionId
     * stays -1 until a successful response carries a non-zero id, and onSaveChecked passes it on
     * as it stands.
     */
    private long selectedPrice, transactionId = -1;
    /**
     * Stays true until a queued fetch succeeds, so every onResume before that starts a new fetch.
     */
    private boolean shouldLoadProducts = true;

    /**
     * The Tutorial row with id_api 2; whether it has a non-empty image URL decides if the promo
     * link is shown and where it opens.
     */
    private Tutorial pulsaApiRecord;

    /**
     * Rebuilds the screen from stored data. It returns early, leaving the views as they were, when
     * there is no session user or no stored provider JSON. Providers are parsed first and product
     * parsing comes second; if no product list parses, products are downloaded and this method
     * runs again from the success callback.
     */
    private void setupProducts(){
        userAccount = coreActivity.getSessionInfo();

        // if data is null from local storage
        if(userAccount == null){
            return;
        }

        // data user
        tvBalance.setText(GlobalFunction.formatLong(userAccount.getTotalBalance()));
        // data provider
        providerList = new ArrayList<>();
        // The empty default means a missing preference and a blank one both hit the trim check
        // below.
        String jsonProvider = coreActivity.getPreferenceString("PROVIDER", "");

        if(jsonProvider.trim().isEmpty())
            return;

        // The stored value is a bare array, so it is wrapped under a provider key to parse as a
        // ProductListResponse. For example "[{...},{...}]" becomes "{ provider : [{...},{...}] }".
        jsonProvider = "{ provider : " + jsonProvider + " }";

        GlobalFunction.log(jsonProvider);

        ProductListResponse response = GlobalFunction.createGson().fromJson(jsonProvider, ProductListResponse.class);

        // Matches are collected first and removed in a second loop, because removing from a list
        // while a for-each walks it throws ConcurrentModificationException.
        List<Provider> dataToRemove = new ArrayList<>();

        for (Provider provider: response.getProviders()) {
            // contains is case-sensitive, so only names with "Token" in exactly that case are
            // dropped.
            if(provider.getName().contains("Token"))
                dataToRemove.add(provider);
        }

        for (Provider provider: dataToRemove) {
            response.getProviders().remove(provider);
        }

        providerList.addAll(response.getProviders());

        providerAdapter = new SpinnerProviderAdapter(coreActivity,
                android.R.layout.simple_spinner_item, providerList);

        providerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerProvider.setAdapter(providerAdapter);
        // A selection narrows the product spinner to that provider's products and shows the first
        // one's price.
        spinnerProvider.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Cleared and refilled in place because nominalAdapter wraps this exact list
                // object.
                filteredProducts.clear();

                // filtering data based on spinner
                Provider selectedProvider = providerList.get(position);

                for (PulsaProduct product: allProducts) {
                    // Keeps each product whose provider id equals the selected provider's id; the
                    // order of allProducts is kept.
                    if(product.getProviderId() == selectedProvider.getIdApi()){
                        filteredProducts.add(product);
                    }
                }

                // When the provider has no products, the price text and selectedPrice keep the
                // values from the previous selection.
                if(filteredProducts.size() > 0){
                    tvProductName.setText(filteredProducts.get(0).getFormattedPrice());
                    // Only a warning here; the purchase itself is blocked by isInputValid.
                    if(filteredProducts.get(0).getSalePrice() > userAccount.getTotalBalance()){
                        Toast.makeText(coreActivity, R.string.balance_tidak_cukup, Toast.LENGTH_SHORT).show();
                    }

                    selectedPrice = filteredProducts.get(0).getSalePrice();
                    // Moves the product spinner back to the first item so its position points at
                    // the product just shown.
                    spinnerNominal.setSelection(0);
                }

                // Tells the product spinner that the list it wraps has new contents.
                nominalAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Fresh lists on every call, followed by a fresh adapter below, so a rebuild never adds
        // onto old products.
        allProducts = new ArrayList<>();
        filteredProducts = new ArrayList<>();

        // If PRODUCT is missing the default is an empty string, which Gson parses to null, and
        // that sends control to the download branch below.
        String jsonProduct = coreActivity.getPreferenceString("PRODUCT", "");
        GlobalFunction.log(jsonProduct);

        response = GlobalFunction.createGson().fromJson(jsonProduct, ProductListResponse.class);

        // Both checks are needed: the response is null for empty input, and a parsed object can
        // still lack the pulsa list.
        if(response != null && response.getPulsa() != null){
            allProducts.addAll(response.getPulsa());
            filteredProducts.addAll(response.getPulsa());

            // The spinner starts out showing every product, unfiltered, until a provider selection
            // narrows the list.
            nominalAdapter = new SpinnerNominalAdapter(coreActivity,
                    android.R.layout.simple_spinner_item, filteredProducts);

            nominalAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerNominal.setAdapter(nominalAdapter);
            spinnerNominal.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                    // The position indexes filteredProducts, because that is the list the adapter
                    // displays.
                    tvProductName.setText(filteredProducts.get(position).getFormattedPrice());
                    if(filteredProducts.get(position).getSalePrice() > userAccount.getTotalBalance()){
                        Toast.makeText(coreActivity, R.string.balance_tidak_cukup, Toast.LENGTH_SHORT).show();
                    }

                    selectedPrice = filteredProducts.get(position).getSalePrice();
                    spinnerNominal.setSelection(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            // The checks run in this order: account activation, then input and button state. The
            // button is disabled before the PIN prompt so repeat taps do nothing; only the onError
            // and onSuccess callbacks of apiModule turn it back on.
            btnBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!coreActivity.ensureAccountActivated())
                        return;

                    if(isInputValid() && btnBuy.isEnabled()){
                        btnBuy.setEnabled(false);
                        coreActivity.requirePin(new ActivityCore.OnPinSuccess() {
                            @Override
                            public void pinSuccess() {
                                // proses transaksi dilakukan disini
                                submitTopUp();
                            }
                        });
                    }
                }
            });

            //query data
            try {
                // Any query failure is swallowed, which leaves pulsaApiRecord with its earlier
                // value (null before the first successful read).
                From query = new Select().from(Tutorial.class);
                query.where("id_api = ?", 2);
                pulsaApiRecord = query.executeSingle();
            }
            catch (Exception ex){}

            // The link is visible only when the record exists and has a non-empty image URL.
            if(pulsaApiRecord != null && pulsaApiRecord.getImageUrl() != null && !pulsaApiRecord.getImageUrl().isEmpty()){
                tvPromoLink.setVisibility(View.VISIBLE);
            }
            else{
                tvPromoLink.setVisibility(View.GONE);
            }

            tvPromoLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The record is checked again at click time because a later setupProducts can
                    // replace the field.
                    if(pulsaApiRecord == null || pulsaApiRecord.getImageUrl() == null || pulsaApiRecord.getImageUrl().isEmpty())
                        return;

                    coreActivity.openUrl(pulsaApiRecord.getImageUrl());
                }
            });
        }
        else{
            // get data product
            ApiModule apiModule = new ApiModule(coreActivity, coreActivity.getApplication()){
                @Override
                public void onError(RetrofitError error) {
                    coreActivity.dismissLoading();
                    super.onError(error);
                }

                @Override
                public void onSuccess(ApiResponse response) {
                    coreActivity.dismissLoading();
                    super.onSuccess(response);

                    // Runs the rebuild again so that the product data stored by the download is
                    // parsed this time.
                    setupProducts();
                }
            };

            coreActivity.showLoadingWithText(R.string.please_wait_downloading_product_data);
            apiModule.callGetProduct();
        }
    }

    /**
     * Runs the queued API calls with IDs 4 and 8 through ApiModule's queue mechanism, then rebuilds the
     * screen. shouldLoadProducts is cleared only on success, so onResume tries again after a
     * failure.
     */
    private void fetchProductsQueue(){
        MyApplication mainApp = (MyApplication) coreActivity.getApplication();
        ApiModule apiQueue = new ApiModule(coreActivity, mainApp) {
            @Override
            public void onError(RetrofitError error) {
                // On failure shouldLoadProducts stays true, so the next onResume queues the calls
                // again.
                super.onError(error);

                coreActivity.dismissLoading();
            }

            @Override
            public void onSuccess(ApiResponse response) {
                // The screen is rebuilt before the flag is cleared and the loading dialog closed.
                setupProducts();
                shouldLoadProducts = false;

                coreActivity.dismissLoading();
            }
        };

        // The queue is consumed in insertion order, 4 first and then 8, by ApiModule's
        // nextCallApi.
        Queue<Integer> queueApi = new LinkedList<>();
        queueApi.add(4); // the providers setupProducts reads ("PROVIDER"), which nothing else downloads
        queueApi.add(8);
        apiQueue.setQueueApi(queueApi);

        // The loading dialog is shown before the first call starts, so dismissLoading in either
        // callback has a dialog to close.
        coreActivity.showLoadingWithText(R.string.please_wait_downloading_product_data);
        apiQueue.setShowPopUpTimeout(true);
        apiQueue.nextCallApi(null);
    }

    /**
     * Picks the next screen once a top-up response arrives. A checked box opens openSendBukti with
     * the current transactionId, which is -1 if no transaction id has been recorded; otherwise the
     * transactions screen opens.
     */
    private void onSaveChecked(){
        if(cbSaveTransaction.isChecked()){
            coreActivity.openSendBukti(1, transactionId, 0);
        }
        else{
            coreActivity.openTransactionsNoFinish();
        }
    }

    /**
     * A field rather than a local, reset at the start of every prefix check.
     */
    private boolean prefixFound;

    /**
     * Checks a four-character prefix against an embedded list of 40 entries, each pairing a
     * four-digit prefix with a provider name. A known prefix is looked up in the PhonePrefix
     * table: a stored row gives a toast with the provider, and an empty result saves all 40
     * entries and shows no toast that time. For example, "0812" typed once saves the list, and the
     * next time it gives the provider toast. "0800" gives the not-registered toast.
     */
    private void checkProviderPrefix(String providerPrefix) {
        prefixFound = false;

        // Entries carry id_api 1 to 40 and a num_prefix string; the list is parsed from this text
        // on every call.
        String dataPrefix = "[{" +
                "\"id_api\":1," +
                "\"num_prefix\":\"0811\"," +
                "\"provider\":\"TELKOMSEL\"" +
                "},{" +
                "\"id_api\":2," +
                "\"num_prefix\":\"0812\"," +
                "\"provider\":\"TELKOMSEL\"" +
                "},{" +
                "\"id_api\":3," +
                "\"num_prefix\":\"0813\"," +
                "\"provider\":\"TELKOMSEL\"" +
                "},{" +
                "\"id_api\":4," +
                "\"num_prefix\":\"0821\"," +
                "\"provider\":\"TELKOMSEL\"" +
                "},{" +
                "\"id_api\":5," +
                "\"num_prefix\":\"0822\"," +
                "\"provider\":\"TELKOMSEL\"" +
                "},{" +
                "\"id_api\":6," +
                "\"num_prefix\":\"0823\"," +
                "\"provider\":\"TELKOMSEL\"" +
                "},{" +
                "\"id_api\":7," +
                "\"num_prefix\":\"0852\"," +
                "\"provider\":\"TELKOMSEL\"" +
                "},{\"id_api\":8," + "\"num_prefix\":\"0853\"," + "\"provider\":\"TELKOMSEL\"" + "},{" +
                "\"id_api\":9," +
                "\"num_prefix\":\"0851\"," +
                "\"provider\":\"TELKOMSEL\"" +
                "},{" +
                "\"id_api\":10," +
                "\"num_prefix\":\"0855\"," +
                "\"provider\":\"INDOSAT\"" +
                "},{" +
                "\"id_api\":11," +
                "\"num_prefix\":\"0856\"," +
                "\"provider\":\"INDOSAT\"" +
                "},{" +
                "\"id_api\":12," +
                "\"num_prefix\":\"0857\"," +
                "\"provider\":\"INDOSAT\"" +
                "},{" +
                "\"id_api\":13," +
                "\"num_prefix\":\"0858\"," +
                "\"provider\":\"INDOSAT\"" +
                "},{" +
                "\"id_api\":14," +
                "\"num_prefix\":\"0814\"," +
                "\"provider\":\"INDOSAT\"" +
                "},{" +
                "\"id_api\":15," +
                "\"num_prefix\":\"0815\"," +
                "\"provider\":\"INDOSAT\"" +
                "},{" +
                "\"id_api\":16," +
                "\"num_prefix\":\"0816\"," +
                "\"provider\":\"INDOSAT\"" +
                "},{" +
                "\"id_api\":17," +
                "\"num_prefix\":\"0817\"," +
                "\"provider\":\"XL\"" +
                "},{" +
                "\"id_api\":18," +
                "\"num_prefix\":\"0818\"," +
                "\"provider\":\"XL\"" +
                "},{" +
                "\"id_api\":19," +
                "\"num_prefix\":\"0819\"," +
                "\"provider\":\"XL\"" +
                "},{" +
                "\"id_api\":20," +
                "\"num_prefix\":\"0859\"," +
                "\"provider\":\"XL\"" +
                "},{" +
                "\"id_api\":21," +
                "\"num_prefix\":\"0877\"," +
                "\"provider\":\"XL\"" +
                "},{" +
                "\"id_api\":22," +
                "\"num_prefix\":\"0878\"," +
                "\"provider\":\"XL\"" +
                "},{" +
                "\"id_api\":23," +
                "\"num_prefix\":\"0838\"," +
                "\"provider\":\"AXIS\"" +
                "},{" +
                "\"id_api\":24," +
                "\"num_prefix\":\"0831\"," +
                "\"provider\":\"AXIS\"" +
                "},{" +
                "\"id_api\":25," +
                "\"num_prefix\":\"0832\"," +
                "\"provider\":\"AXIS\"" +
                "},{" +
                "\"id_api\":26," +
                "\"num_prefix\":\"0833\"," +
                "\"provider\":\"AXIS\"" +
                "},{" +
                "\"id_api\":27," +
                "\"num_prefix\":\"0896\"," +
                "\"provider\":\"THREE\"" +
                "},{" +
                "\"id_api\":28," +
                "\"num_prefix\":\"0897\"," +
                "\"provider\":\"THREE\"" +
                "},{" +
                "\"id_api\":29," +
                "\"num_prefix\":\"0898\"," +
                "\"provider\":\"THREE\"" +
                "},{" +
                "\"id_api\":30," +
                "\"num_prefix\":\"0899\"," +
                "\"provider\":\"THREE\"" +
                "},{" +
                "\"id_api\":31," +
                "\"num_prefix\":\"0881\"," +
                "\"provider\":\"SMART\"" +
                "},{" +
                "\"id_api\":32," +
                "\"num_prefix\":\"0882\"," +
                "\"provider\":\"SMART\"" +
                "},{" +
                "\"id_api\":33," +
                "\"num_prefix\":\"0883\"," +
                "\"provider\":\"SMART\"" +
                "},{" +
                "\"id_api\":34," +
                "\"num_prefix\":\"0884\"," +
                "\"provider\":\"SMART\"" +
                "},{" +
                "\"id_api\":35," +
                "\"num_prefix\":\"0885\"," +
                "\"provider\":\"SMART\"" +
                "},{" +
                "\"id_api\":36," +
                "\"num_prefix\":\"0886\"," +
                "\"provider\":\"SMART\"" +
                "},{" +
                "\"id_api\":37," +
                "\"num_prefix\":\"0887\"," +
                "\"provider\":\"SMART\"" +
                "},{" +
                "\"id_api\":38," +
                "\"num_prefix\":\"0888\"," +
                "\"provider\":\"FREN\"" +
                "},{" +
                "\"id_api\":39," +
                "\"num_prefix\":\"0889\"," +
                "\"provider\":\"FREN\"" +
                "},{" +
                "\"id_api\":40," +
                "\"num_prefix\":\"0828\"," +
                "\"provider\":\"CERIA\"" +
                "}]";

        GlobalFunction.log("dataPrefix: " + dataPrefix);

        // A TypeToken is needed because the List element type is erased at runtime, and Gson must
        // know it to build PhonePrefix objects.
        Type token = new TypeToken<List<PhonePrefix>>() {
        }.getType();

        List<PhonePrefix> phonePrefixes = GlobalFunction.createGson().fromJson(dataPrefix, token);

        // The scan does not stop at the first match; it only sets prefixFound.
        for (int i = 0; i < phonePrefixes.size(); i++) {
            if (phonePrefixes.get(i).getNumPrefix().equals(providerPrefix)) {
                prefixFound = true;
            }
        }

        if (prefixFound) {
            try {
                // The table is queried by the prefix only after it has matched the embedded list.
                From query = new Select().from(PhonePrefix.class);
                query.where("num_prefix = '" + providerPrefix + "'");
                PhonePrefix data = query.executeSingle();

                if (data != null) {
                    GlobalFunction.showToast(coreActivity, "Provider Anda: " + data.getProvider());
                } else {
                    // prefixes not stored yet, save the whole list
                    try {
                        // Each save has its own try, so one failing entry does not stop the rest
                        // from being saved.
                        for (PhonePrefix phonePrefix : phonePrefixes) {
                            try {
                                phonePrefix.save();
                                } catch (Exception e) {
                                GlobalFunction.log("Api module : " + e.getMessage());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception ex) {
            }
        } else {
            GlobalFunction.showToast(coreActivity, getString(R.string.prefix_tidak_terdaftar));
        }

    }

    /**
     * Starts a provider lookup once per number entry. isLoad turns false after the first lookup
     * and turns true again only when the text drops below six characters or a single change
     * inserts more than two characters, as a paste does. For example, typing "081234" looks up
     * "0812" at the sixth character, and typing more digits looks up nothing.
     */
    private TextWatcher tw = new  TextWatcher() {
        boolean  isLoad = true;

        public void  onTextChanged(CharSequence s,  int  start,  int  before,  int  count) {
            GlobalFunction.log("count : " + count);
            GlobalFunction.log("Start : " + start);
            GlobalFunction.log("before : " + before);
            // Inserting more than two characters at once counts as a new number and allows another
            // lookup.
            if(count > 2){
                isLoad = true;
            }
        }

        @Override
        public void  beforeTextChanged(CharSequence s,  int  start,  int  count,  int  after) {
        }

        @Override
        public void  afterTextChanged(Editable s) {
            String phoneNumber = s.toString();

            // A leading '6' gets a '+' so the "+62" replacement below applies. For example
            // "628123" becomes "+628123" and then "08123", which gives the prefix "0812".
            if(phoneNumber.length() >= 6 && isLoad){
                if(phoneNumber.charAt(0) == '6')
                    phoneNumber = "+" + phoneNumber;

                isLoad = false;
                phoneNumber = phoneNumber.replace("+62", "0");
                onPhoneNumberEntered(phoneNumber);
            }
            else if(phoneNumber.length() < 6){
                isLoad = true;
            }
        }
    };



    /**
     * Takes the first four characters. The caller's six-character minimum leaves at least four
     * after conversion: "+62812" shrinks to "0812".
     */
    private void onPhoneNumberEntered(String phoneNumber){

        String prefix = phoneNumber.substring(0,4);
        GlobalFunction.log("prfix: " + prefix);
        checkProviderPrefix(prefix);

    }

    /**
     * Reads the product from the product spinner's position and the phone from the text field with
     * dashes removed, for example "0812-3456-7890" becomes "081234567890". It then posts the
     * request with the user's token. The response goes to the apiModule callbacks set up in
     * initViews. The loading dialog is shown after postTransaction returns, and the encoding
     * exception path closes it again.
     */
    private void submitTopUp(){
        PulsaProduct selectedProduct = filteredProducts.get(spinnerNominal.getSelectedItemPosition());
        String phone = etPhone.getText().toString().trim();
        if(phone.contains("-")){
            phone = phone.replaceAll("-", "");
        }

        TopUpRequest request = new TopUpRequest(userAccount.getIdApi(), "TopUp " + selectedProduct.toString(),
                    phone, selectedProduct.getIdApi(), 1, selectedProduct.getProviderId());

        TopUpTransaction topUp = new TopUpTransaction();
        topUp.setRequest(request);
        topUp.setToken(userAccount.getToken());

        try {
            GlobalFunction.log(GlobalFunction.createGson().toJson(topUp));
            apiModule.postTransaction(GlobalFunction.createGson().toJson(topUp));
            coreActivity.showLoadingWithText(R.string.please_wait_processing);
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            coreActivity.dismissLoading();
        }
    }

    /**
     * Checks the selected product's price against the balance first, then the phone field, showing
     * a toast for the first failure. For example, a price of 10500 against a balance of 10000
     * returns false before the phone is checked. The phone is only checked for being empty.
     */
    private boolean isInputValid(){
        long price = filteredProducts.get(spinnerNominal.getSelectedItemPosition()).getSalePrice();
        long balance = userAccount.getTotalBalance();

        if(price > balance){
            Toast.makeText(coreActivity, R.string.balance_tidak_cukup, Toast.LENGTH_SHORT).show();
            return false;
        }

        if(etPhone.getText().toString().isEmpty()){
            Toast.makeText(coreActivity, R.string.phone_tidak_dimasukkan, Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * Binds the views and creates the ApiModule that submitTopUp posts through. On a 200 or 201
     * response the data is parsed twice, as a User for the new balance and token and as a
     * TransactionHistory to record. The balance is then saved through AgentQuery and userAccount
     * is reloaded. Any other status closes the loading dialog.
     */
    @Override
    protected void initViews(View v) {
        // init views
        tvBalance = v.findViewById(R.id.tvBalance);
        spinnerProvider = v.findViewById(R.id.spinnerProvider);
        spinnerNominal = v.findViewById(R.id.spinnerNominal);
        tvProductName = v.findViewById(R.id.tvProductName);
        etPhone = v.findViewById(R.id.etPhone);
        tvPromoLink = v.findViewById(R.id.tvPromoLink);
        cbSaveTransaction = v.findViewById(R.id.cbSaveTransaction);
        btnBuy = v.findViewById(R.id.btnBuy);

        apiModule = new ApiModule(coreActivity, ((MyApplication) coreActivity.getApplication())) {
            @Override
            public void onError(RetrofitError error) {
                super.onError(error);
                // The buy button is re-enabled on either outcome, which undoes the disabling done
                // by the buy click handler.
                btnBuy.setEnabled(true);

                coreActivity.dismissLoading();
            }

            @Override
            public void onSuccess(ApiResponse response) {
                super.onSuccess(response);
                btnBuy.setEnabled(true);

                if(response.getStatusCode() == 200 || response.getStatusCode() == 201){
                    User userStatus = GlobalFunction.createGson().fromJson(response.getData(), User.class);

                    TransactionHistory transaction = GlobalFunction.createGson().fromJson(response.getData(), TransactionHistory.class);
                    // An id of 0 means the response carries no transaction record, so
                    // transactionId keeps its earlier value and nothing is saved.
                    if(transaction.getIdApi() != 0){
                        transactionId = transaction.getIdApi();
                        transaction.save();
                    }

                    GlobalFunction.log("Saldo balance:"+userStatus.getTotalBalance());
                    AgentQuery aq = new AgentQuery();
                    aq.updateBalance(userStatus.getTotalBalance(),
                            userStatus.getToken(), userStatus.getBalanceToko());
                    GlobalFunction.log("Saved Saldo balance to user");

                    // Reloading the user means later isInputValid checks compare prices against
                    // the updated balance.
                    userAccount = getUserLogin();
                    GlobalFunction.log(userAccount.getToken() + "==" + userStatus.getToken());

                    Toast.makeText(coreActivity, response.joinMessages(""), Toast.LENGTH_SHORT).show();
                }
                else{
                    coreActivity.dismissLoading();
                }

                // Runs after every success callback, including non-2xx status codes, so the next
                // screen opens whatever the outcome.
                onSaveChecked();
            }
        };
    }

    @Override
    public void refreshData() {
        User userDB = coreActivity.getSessionInfo();
        userAccount = userDB;
        tvBalance.setText(GlobalFunction.formatLong(userDB.getTotalBalance()));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shouldLoadProducts) {
            fetchProductsQueue();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pulsa;
    }
}
