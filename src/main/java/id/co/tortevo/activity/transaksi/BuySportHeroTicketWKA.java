/*
 * Lists SportsHero tickets fetched from the API and buys one after a balance check and PIN entry.
 * loadData binds the views, builds the adapter over parallel lists and reads the optional user_id
 * and amount extras; setupViews then requests the ticket list and fills those lists. The four
 * lists share one index per ticket, so position i in each refers to the same ticket. A purchase
 * starts either from a row tap through onBuyTicketClick or, when the activity was opened with a
 * user id, from showBuyDialog once the list has loaded. Both paths send the same kind of request
 * and open the dashboard on status 200.
 */
package id.co.tortevo.activity.transaksi;

import android.app.DialogFragment;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.model.SportHeroRequest;
import id.co.tortevo.model.ticket.TicketItem;
import id.co.tortevo.model.ticket.TicketList;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.adapter.AdapterSportsHeroTicket;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.widget.DialogMessage;
import id.co.tortevo.widget.DialogMessage2;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

public class BuySportHeroTicketWKA extends ActivityUserTorteVoND implements AdapterSportsHeroTicket.AdapterSportHeroTicketListener{

    EditText ticketIdInput;
    RecyclerView ticketList;
    AdapterSportsHeroTicket ticketAdapter;
    /**
     * Gives access to the API client; it is set in loadData and used by every request, so loadData
     * must run before setupViews.
     */
    MyApplication application;
    /**
     * Taken from the "user_id" extra; a non-null value triggers the automatic purchase dialog and
     * makes back also open the dashboard.
     */
    String userId;
    /**
     * Ticket count from the "amount" extra, compared as a string against ticketAmounts.
     */
    String amount;
    /**
     * Price and code of the ticket matching amount, set by showBuyDialog; they stay null if no
     * ticket matches.
     */
    Long ticketPrice;
    Long ticketCode;

    /**
     * Parallel per-ticket data (count as a string, name, sale price and ticket id), appended in
     * the order the API returns the tickets.
     */
    List<String> ticketAmounts = new ArrayList<>();
    List<String> ticketNames = new ArrayList<>();
    List<Long> ticketPrices = new ArrayList<>();
    List<Long> ticketCodes = new ArrayList<>();

    @Override
    protected void setupViews() {
        //loading dialog
        GlobalFunction.showLoading(this, R.string.loading);

        // Fetches tickets with the API key and the session token; each callback dismisses the
        // shared loading dialog shown just before the call.
        application.getApi().getSportsHeroTicket(GlobalFunction.getApiKey(),
                getSessionInfo().getAuthToken(),
                new ApiCallback<ApiResponse>() {
                    @Override
                    public void onError406(String msg, String title) {
                        Toast.makeText(BuySportHeroTicketWKA.this, "Transaksi Gagal Silahkan Coba beberapa saat lagi", Toast.LENGTH_LONG).show();
                        GlobalFunction.loadingDialog.dismiss();
                    }

                    @Override
                    public void onFailure(RetrofitError retrofitError) {
                        Toast.makeText(BuySportHeroTicketWKA.this, "Transaksi Gagal Silahkan Coba beberapa saat lagi", Toast.LENGTH_LONG).show();
                        GlobalFunction.loadingDialog.dismiss();
                    }

                    @Override
                    public void errorCodeResponse(ApiResponse responseApi) {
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
                        try{
                            // The data string is parsed as a JSON object first, so a malformed
                            // payload raises JSONException before Gson runs; the object's string
                            // form is then mapped onto TicketList.
                            JSONObject jsonObject = new JSONObject(apiResponse.getData());
                            Gson gson = GlobalFunction.createGson();
                            Type type = new TypeToken<TicketList>(){}.getType();

                            TicketList ticketDatas = gson.fromJson(jsonObject.toString(), type);

                            // Appends without clearing, so each successful load adds another copy
                            // of every ticket to all four lists.
                            for(TicketItem ticketItem : ticketDatas.getTickets()){
                                ticketAmounts.add(String.valueOf(ticketItem.getSize()));
                                ticketNames.add(ticketItem.getTicketName());
                                ticketCodes.add(ticketItem.getIdTicket());
                                ticketPrices.add(ticketItem.getSalePrice());
                            }
                        }catch(JSONException e){
                            e.printStackTrace();
                        }finally {
                            // Runs even when parsing failed; with a user id the purchase dialog
                            // opens, and with empty lists it finds no matching ticket.
                            if(userId != null){
                                showBuyDialog();
                            }
                            // Refreshes the rows now that the lists are filled.
                            ticketAdapter.notifyDataSetChanged();
                        }
                    }
                });



    }

    @Override
    protected void loadData() {
        setTitle("SportHero Ticket");
        application = (MyApplication) getApplication();
        ticketIdInput = findViewById(R.id.etTicketId);
        ticketList = findViewById(R.id.rvTicket);
        // The adapter gets the amounts, names and prices but not the codes; onBuyTicketClick looks
        // the codes up by position.
        ticketAdapter = new AdapterSportsHeroTicket(this, ticketAmounts, ticketNames, ticketPrices);
        ticketAdapter.setListener(this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        ticketList.setLayoutManager(mLayoutManager);
        ticketList.setItemAnimator(new DefaultItemAnimator());
        ticketList.setAdapter(ticketAdapter);

        // intent
        userId = getIntent().getStringExtra("user_id");
        // Both extras are null when the intent does not carry them.
        amount = getIntent().getStringExtra("amount");

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_buy_sporthero_ticket_wka;
    }

    /**
     * Picks the ticket whose count equals amount by a full scan, keeping the last match. For
     * example, amount "5" with ticketAmounts ["1","5"] takes the price and code at index 1. It
     * then puts userId in the id field and asks for confirmation before buying.
     */
    public void showBuyDialog(){

        for(int i=0; i<ticketAmounts.size(); i++){
            if(amount.equals(ticketAmounts.get(i))){
                ticketPrice = ticketPrices.get(i);
                ticketCode = ticketCodes.get(i);
            }
        }

        if(userId != null){
            ticketIdInput.setText(userId);

            // Only counts of 1 and 5 get the dialog; any other count shows a not-available toast.
            // Long.parseLong throws NumberFormatException if amount is not a number.
            if(Long.parseLong(amount) == 1 || Long.parseLong(amount) == 5){
                final DialogMessage2 dialogMessage = new DialogMessage2();
                dialogMessage.setTitle(getString(R.string.verifikasi_transaksi));
                dialogMessage.setMessage("Apakah anda akan membeli ticket sejumlah "+amount+"?"
                        + "\nHarga Ticket : Rp. " + GlobalFunction.formatLong(ticketPrice));
                // The first button's listener performs the purchase; it checks the balance against
                // the matched price before asking for the PIN.
                dialogMessage.setFirstClickListener(new DialogMessage2.OnClick() {
                    @Override
                    public void onClick(DialogFragment dialog) {
                        if (getSessionInfo().getBalance() < ticketPrice) {
                            Toast.makeText(BuySportHeroTicketWKA.this, "Saldo anda tidak mencukupi untuk verifikasi downline", Toast.LENGTH_LONG).show();
                            dialogMessage.dismiss();
                        } else {

                            // requirePin comes from the base class, and the purchase runs only
                            // inside pinSuccess.
                            requirePin(new ActivityCore.OnPinSuccess() {
                                @Override
                                public void pinSuccess() {

                                    GlobalFunction.showLoading(BuySportHeroTicketWKA.this, R.string.loading);

                                    SportHeroRequest sportHeroRequest = new SportHeroRequest();
                                    sportHeroRequest.setUserIdSportHero(userId);
                                    sportHeroRequest.setAuthToken(getSessionInfo().getAuthToken());
                                    sportHeroRequest.setAmount(Long.parseLong(amount));
                                    // The Long code is turned into an int through its string, so a
                                    // code outside the int range throws NumberFormatException.
                                    sportHeroRequest.setProductId(Integer.parseInt(String.valueOf(ticketCode)));

                                    // The request body is the request object's toString output,
                                    // wrapped in a TypedString.
                                    application.getApi().transactionSportsHero(GlobalFunction.getApiKey(),
                                            new TypedString(sportHeroRequest.toString()),
                                            new ApiCallback<ApiResponse>() {
                                                @Override
                                                public void onError406(String msg, String title) {
                                                    GlobalFunction.loadingDialog.dismiss();
                                                }

                                                @Override
                                                public void onFailure(RetrofitError retrofitError) {
                                                    Toast.makeText(BuySportHeroTicketWKA.this, "Transaksi Gagal Silahkan Coba beberapa saat lagi", Toast.LENGTH_LONG).show();
                                                    GlobalFunction.loadingDialog.dismiss();
                                                }

                                                @Override
                                                public void errorCodeResponse(ApiResponse responseApi) {
                                                    GlobalFunction.loadingDialog.dismiss();
                                                }

                                                @Override
                                                public void afterSuccess(ApiResponse apiResponse, Response response) {
                                                    GlobalFunction.loadingDialog.dismiss();

                                                }

                                                @Override
                                                public void success(ApiResponse apiResponse, Response response) {
                                                    super.success(apiResponse, response);
                                                    try {
                                                        JSONObject data = new JSONObject(apiResponse.getData());
                                                        // Status 200 shows a success toast and opens the
                                                        // dashboard; any other status shows the "messages"
                                                        // field of the data object.
                                                        if (apiResponse.getStatusCode() == 200) {
                                                            Toast.makeText(BuySportHeroTicketWKA.this, "Transaksi anda Berhasil", Toast.LENGTH_LONG).show();
                                                            openDashboard();
                                                            GlobalFunction.loadingDialog.dismiss();
                                                        } else {
                                                            Toast.makeText(BuySportHeroTicketWKA.this, data.get("messages").toString(), Toast.LENGTH_LONG).show();
                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                    // Closes the confirmation dialog as soon as the asynchronous
                                    // call is started, without waiting for its result.
                                    dialogMessage.dismiss();
                                }
                            });


                        }
                    }
                });

                dialogMessage.setSecondButtonText("YA");

                // The second button only closes the dialog.
                dialogMessage.setSecondClickListener(new DialogMessage2.OnClick() {
                    @Override
                    public void onClick(DialogFragment dialog) {
                        dialogMessage.dismiss();
                    }
                });
                dialogMessage.setFirstButtonText("TIDAK");

                dialogMessage.setButtonMode(DialogMessage.VIEWTITLE_SHOW);

                // Shown through the framework fragment manager, matching the
                // android.app.DialogFragment the listeners receive.
                dialogMessage.show(getFragmentManager(), null);
            }else{
                Toast.makeText(this,
                        "Mohon Maaf, jumlah ticket tidak tersedia di Tortevo",
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first; when the activity was opened with a user id, the
        // dashboard is also opened.
        super.onBackPressed();
        if(userId != null){
            openDashboard();
        }
    }

    @Override
    public void onBuyTicketClick(final int postion) {

        // The id field may hold a value typed by the user or one filled in by showBuyDialog.
        if(ticketIdInput.getText().toString().equals("")){
            Toast.makeText(this, "Silahkan isi Id SportsHero terlebih dahulu", Toast.LENGTH_SHORT).show();
        }else if (getSessionInfo().getBalance() < ticketPrices.get(postion)) {
            Toast.makeText(this, "You balance isn't enough for this transaction", Toast.LENGTH_LONG).show();
        } else {
            requirePin(new ActivityCore.OnPinSuccess() {
                @Override
                public void pinSuccess() {

                    GlobalFunction.showLoading(BuySportHeroTicketWKA.this, R.string.loading);

                    SportHeroRequest sportHeroRequest = new SportHeroRequest();
                    // Unlike showBuyDialog, this takes the id from the text field and the count
                    // and code from the tapped row.
                    sportHeroRequest.setUserIdSportHero(ticketIdInput.getText().toString());
                    sportHeroRequest.setAuthToken(getSessionInfo().getAuthToken());
                    sportHeroRequest.setAmount(Long.parseLong(ticketAmounts.get(postion)));
                    // Uses the same string-based Long-to-int conversion as showBuyDialog, with the
                    // same range limit.
                    sportHeroRequest.setProductId(Integer.parseInt(ticketCodes.get(postion).toString()));

                    application.getApi().transactionSportsHero(GlobalFunction.getApiKey(),
                            new TypedString(sportHeroRequest.toString()),
                            new ApiCallback<ApiResponse>() {
                                @Override
                                public void onError406(String msg, String title) {
                                    GlobalFunction.loadingDialog.dismiss();
                                }

                                @Override
                                public void onFailure(RetrofitError retrofitError) {
                                    Toast.makeText(BuySportHeroTicketWKA.this, "Transaksi Gagal Silahkan Coba beberapa saat lagi", Toast.LENGTH_LONG).show();
                                    GlobalFunction.loadingDialog.dismiss();
                                }

                                @Override
                                public void errorCodeResponse(ApiResponse responseApi) {
                                    GlobalFunction.loadingDialog.dismiss();
                                }

                                @Override
                                public void afterSuccess(ApiResponse apiResponse, Response response) {
                                    GlobalFunction.loadingDialog.dismiss();

                                }

                                @Override
                                public void success(ApiResponse apiResponse, Response response) {
                                    super.success(apiResponse, response);
                                    try{
                                        JSONObject data = new JSONObject(apiResponse.getData());
                                        // Same result handling as the dialog path: status 200
                                        // opens the dashboard, and any other status shows the
                                        // server's "messages" text.
                                        if(apiResponse.getStatusCode() == 200){
                                            Toast.makeText(BuySportHeroTicketWKA.this, "Transaksi anda Berhasil", Toast.LENGTH_LONG).show();
                                            openDashboard();
                                            GlobalFunction.loadingDialog.dismiss();
                                        }else{
                                            Toast.makeText(BuySportHeroTicketWKA.this, data.get("messages").toString(), Toast.LENGTH_LONG).show();
                                        }
                                    }catch (JSONException e){
                                        e.printStackTrace();
                                    }
                                }
                            });

                }
            });

        }
    }
}
