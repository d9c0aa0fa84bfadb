/*
 * Shows the signed-in user's cart grouped by branch, totals the checked items, and turns them into
 * pending orders for the transaction detail screen. The branches list is one object shared with
 * cartAdapter: loadCart clears and refills it from the server, then updateTotal recomputes
 * totalAmount from it, and checkout later reads that amount. Quantities saved in selectedItems are
 * copied back onto matching server items on each reload, so a refresh does not lose local changes.
 * The adapter's callbacks drive deletion and selection changes. Checkout stores the order list as
 * JSON in preferences under "data" before opening the detail screen.
 */
package id.co.tortevo.activity.transaksi.bayaronline.tokoku;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.mart.order.CartBranchOrder;
import id.co.tortevo.mart.order.CartItem;
import id.co.tortevo.mart.order.CartLineItem;
import id.co.tortevo.mart.order.CartSelection;
import id.co.tortevo.mart.order.Order;
import id.co.tortevo.mart.order.OrderListResponse;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.adapter.tokoku.AdapterListCart;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.utils.AppPreferences;
import id.co.tortevo.utils.FormValidator;
import id.co.tortevo.utils.GlobalFunction;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

public class NewCartEcommerceWKAND extends ActivityUserTorteVoND implements AdapterListCart.AdapterCartListener {
    private Button shopButton;
    private Button checkoutButton;
    private RecyclerView cartList;
    private NestedScrollView scrollView;
    private AdapterListCart cartAdapter;
    private SwipeRefreshLayout swipeRefresh;
    private View checkoutContainer;
    private TextView runningText;
    private TextView totalPrice;

    /**
     * The same list object is passed to cartAdapter at construction, so clearing and refilling it
     * here changes what the adapter shows once it is notified.
     */
    private List<CartBranchOrder> branches = new ArrayList<>();
    /**
     * Snapshot of every line item taken when a branch selection changes without select-all;
     * loadCart copies each snapshot's qty onto the server item with the same cartId and
     * lineItemId. It is cleared after a successful delete.
     */
    private List<CartLineItem> selectedItems = new ArrayList<>();

    /**
     * Sum of qty times unit price over checked items, where the unit price is the sale price when
     * that is positive and the list price otherwise. Only updateTotal writes it; checkout copies
     * it into every order.
     */
    private long totalAmount = 0;

    @Override
    protected void setupViews() {
        loadRunningText();
        loadCart();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.baru_tortevo_ecom_ic_cart;
    }

    @Override
    protected void loadData() {
        findViewById(R.id.ic_head_new_ec_back_button).setOnClickListener(this::onBackClicked);

        runningText = findViewById(R.id.ic_new_ec_running_text);
        runningText.setSelected(true);
        swipeRefresh = findViewById(R.id.ic_new_ec_swipe_refresh);
        totalPrice = findViewById(R.id.ic_cart_txt_ammount);
        scrollView = findViewById(R.id.ic_cart_scroll_view);
        cartList = findViewById(R.id.ic_cart_recycler_list);
        shopButton = findViewById(R.id.ic_cart_btn_shop);
        shopButton.setOnClickListener(this::openShop);
        checkoutButton = findViewById(R.id.ic_cart_btn_checkout);
        findViewById(R.id.ic_cart_head).setOnClickListener(this::onCloseClicked);
        swipeRefresh.setOnRefreshListener(this::reloadData);

        // Pull-to-refresh is enabled only while the scroll view is at the top, so a downward drag
        // inside scrolled content scrolls the view instead of starting a reload.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY == 0) {
                    swipeRefresh.setEnabled(true);
                } else {
                    swipeRefresh.setEnabled(false);
                }
            }
        });

        checkoutContainer = findViewById(R.id.ic_cart_checkout_container);
        findViewById(R.id.ic_cart_layout_amount);
        checkoutButton.setOnClickListener(this::checkout);

        // The adapter gets the same list instance that loadCart refills.
        cartAdapter = new AdapterListCart(this, branches);
        cartAdapter.setCartListener(this);
        cartList.setAdapter(cartAdapter);
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void openShop(View view) {
        openActivityNewTask(this, NewEcommerceKuWKAND.class);
    }

    private void onCloseClicked(View view) {
        onBackPressed();
    }

    private void reloadData() {
        // The swipe spinner stops at once because loadCart shows its own loading dialog.
        swipeRefresh.setRefreshing(false);

        loadRunningText();
        loadCart();
    }

    private void checkout(View view) {
        OrderListResponse orderListResponse = new OrderListResponse();
        orderListResponse.setStatus("Waiting for payment");
        orderListResponse.setTotalPayment(totalAmount);
        List<Order> orders = new ArrayList<>();
        // One Order is built per branch but is added to orders once for each checked item in that
        // branch; a branch with nothing checked adds nothing. Every order carries the whole cart
        // total, not a per-branch amount.
        for (CartBranchOrder branchOrders : cartAdapter.getData()) {
            List<CartItem> cartItems = new ArrayList<>();
            Order order = new Order();
            int weight = 0;
            for (CartLineItem cartLineItems : branchOrders.getListCartOrder()) {
                if (cartLineItems.isChecked()) {
                    order.setBranchName(branchOrders.getBranch());
                    // Each checked item overwrites the cart id, so the order keeps the id of the
                    // last checked item in the branch.
                    order.setCartId(cartLineItems.getCartId());
                    // Weight adds up across the branch's checked items, e.g. qty 2 × 500 then qty
                    // 1 × 300 gives 1000, then 1300.
                    weight = weight + (cartLineItems.getQty() * cartLineItems.getWeight());
                    order.setWeight(weight);
                    CartItem cartItem = new CartItem();
                    cartItem.setProduct(cartLineItems);
                    cartItem.setQty(cartLineItems.getQty());
                    cartItem.setBranchName(branchOrders.getBranch());
                    cartItem.setCostOfGood(cartLineItems.getCostOfGood());
                    // For a sale item, price 50000 and salePrice 40000 give a stored price of
                    // 40000 and a discount of 10000; without a sale price, no discount is set.
                    if (cartLineItems.getSalePrice() > 0) {
                        cartItem.setPrice((long) cartLineItems.getSalePrice());
                        cartItem.setDiscount((cartLineItems.getPrice() - cartLineItems.getSalePrice()));
                    } else {
                        cartItem.setPrice((long) cartLineItems.getPrice());
                    }
                    if (cartLineItems.getCashback() > 0) {
                        cartItem.setCashback(cartLineItems.getCashback());
                    }
                    cartItems.add(cartItem);
                    order.setItems(cartItems);

                    order.setImageBrach(branchOrders.getImage());
                    order.setDescription(branchOrders.getDescription());
                    order.setTotalPayment(totalAmount);
                    orders.add(order);
                }
            }
        }
        if (orders.size() > 0) {
            // an order is added once per checked item; drop the duplicates
            Set<Order> set = new HashSet<>(orders);
            // The list follows the set's iteration order, so orders may not be in the branch order
            // shown on screen.
            List<Order> lists = new ArrayList<>(set);
            orderListResponse.setListOrder(lists);
            // The next screen reads the order list from this preference key. Calling finish
            // afterwards removes the cart from the back stack.
            AppPreferences.putString2("data", GlobalFunction.createGson().toJson(orderListResponse));

            openActivity(NewTransactionDetailEcommerceWKAND.class);

            finish();
        } else {
            // With no checked item, nothing is stored and the user stays on the cart.
            FormValidator.showError("Silahkan pilih barang terlebih dahulu");
        }
    }

    /**
     * Shows a blocking loading dialog that every callback dismisses first, then asks for the cart
     * with the session token.
     */
    private void loadCart() {
        GlobalFunction.showLoading(this, R.string.strProgress);
        MyApplication application = ((MyApplication) getApplication());

        application.getEcommerceApi().cartDynamic(getSessionInfo().getToken(), new ApiCallback<ApiResponse>() {
            @Override
            public void errorCodeResponse(ApiResponse apiResponse) {
                GlobalFunction.loadingDialog.dismiss();
                FormValidator.showError(apiResponse.joinMessages(""));
            }

            @Override
            public void onError406(String message, String data) {
                GlobalFunction.loadingDialog.dismiss();
                FormValidator.showError(message);
            }

            @Override
            public void onFailure(RetrofitError error) {
                GlobalFunction.loadingDialog.dismiss();
                FormValidator.showError(error.getMessage());
            }

            @Override
            public void afterSuccess(ApiResponse apiResponse, Response response) {
                GlobalFunction.loadingDialog.dismiss();

                // The list is cleared on any successful reply but is refilled only when the status
                // is 200.
                branches.clear();
                if (apiResponse.getStatusCode() == 200) {
                    JSONArray jsonArray;
                    try {
                        jsonArray = new JSONArray(apiResponse.getData());
                        for (int i = 0; i < jsonArray.length(); i++) {
                            CartBranchOrder cartBranch = GlobalFunction.createGson().fromJson(String.valueOf(jsonArray.getJSONObject(i)), new TypeToken<CartBranchOrder>() {
                            }.getType());
                            // Branches whose item list is empty are left out of the display.
                            if (cartBranch.getListCartOrder().size() > 0) {
                                // keep the quantities the user already changed locally
                                if (selectedItems != null && selectedItems.size() > 0) {
                                    for (CartLineItem allItem : cartBranch.getListCartOrder()) {
                                        for (CartLineItem selectedItem : selectedItems) {
                                            // An item matches only when both its cartId and
                                            // lineItemId equal a saved item's. Every pair of items
                                            // is compared.
                                            if (allItem.getCartId() == selectedItem.getCartId() && allItem.getLineItemId() == selectedItem.getLineItemId()) {
                                                allItem.setQty(selectedItem.getQty());
                                            }
                                        }
                                    }
                                }
                                branches.add(cartBranch);
                            }
                        }

                        // The total is recomputed from the restored quantities before the adapter
                        // redraws, so the amount shown matches the rows.
                        updateTotal();

                    } catch (JSONException e) {
                        // If parsing fails part way, the branches read so far stay in the list and
                        // are still shown, but the total is not recomputed.
                        e.printStackTrace();
                    }

                    cartAdapter.setData(branches);
                    cartAdapter.notifyDataSetChanged();
                }
            }
        });


    }

    /**
     * Failures are ignored. The banner text changes only on status 200 with a "content" field, and
     * setSelected(true) lets the single-line marquee scroll.
     */
    private void loadRunningText() {
        MyApplication application = (MyApplication) getApplication();
        application.getEcommerceApi().runningText(new Callback<ApiResponse>() {
            @Override
            public void success(ApiResponse apiResponse, Response response) {

                if (apiResponse.getStatusCode() == 200) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(apiResponse.getData());
                        runningText.setText(jsonObject.getString("content"));
                        runningText.setVisibility(View.VISIBLE);
                        runningText.setSelected(true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Example: a checked item at price 20000 with no sale, qty 3, adds 60000; a checked item on
     * sale at 15000, qty 2, adds 30000; the total is 90000. Unchecked items add nothing.
     */
    private void updateTotal() {
        totalAmount = 0;
        for (CartBranchOrder order : branches) {
            for (CartLineItem orderItem : order.getListCartOrder()) {
                if (orderItem.isChecked()) {
                    if (orderItem.getSalePrice() > 0) {
                        totalAmount = totalAmount + (orderItem.getSalePrice() * orderItem.getQty());
                    } else {
                        totalAmount = totalAmount + (orderItem.getPrice() * orderItem.getQty());
                    }
                }
            }
        }

        totalPrice.setText("Rp. " + GlobalFunction.formatLong(totalAmount));

        // A zero total hides the checkout area, including when every price is zero.
        if (totalAmount == 0) {
            checkoutContainer.setVisibility(View.GONE);
        } else {
            checkoutContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDeleteAll(final List<Integer> cartIds, int cartId) {
        GlobalFunction.showLoading(this, R.string.strProgress);
        MyApplication application = ((MyApplication) getApplication());

        CartSelection cartSelection = new CartSelection();
        cartSelection.setCartId(cartId);
        cartSelection.setListIds(cartIds);

        application.getEcommerceApi().deleteBranchCart(getSessionInfo().getToken(), new TypedString(cartSelection.toString()), new ApiCallback<ApiResponse>() {
            @Override
            public void errorCodeResponse(ApiResponse apiResponse) {
                GlobalFunction.loadingDialog.dismiss();
                FormValidator.showError(apiResponse.joinMessages(""));
            }

            @Override
            public void onError406(String message, String data) {
                GlobalFunction.loadingDialog.dismiss();
                FormValidator.showError(message);
            }

            @Override
            public void onFailure(RetrofitError error) {
                GlobalFunction.loadingDialog.dismiss();
                FormValidator.showError(error.getMessage());
            }

            @Override
            public void afterSuccess(ApiResponse apiResponse, Response response) {
                GlobalFunction.loadingDialog.dismiss();

                if (apiResponse.getStatusCode() == 200) {
                    selectedItems.clear();
                    loadCart();
                } else {
                    FormValidator.showError(apiResponse.joinMessages(""));
                }
            }
        });
    }

    @Override
    public void onItemBranchChange(List<CartLineItem> cartItems, Boolean selectAll) {
        if (selectAll) {
            loadCart();
        } else {
            selectedItems.clear();

            for (CartBranchOrder branch : cartAdapter.getData()) {
                selectedItems.addAll(branch.getListCartOrder());
            }
        }

        updateTotal();
    }
}
