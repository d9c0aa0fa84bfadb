/*
 * Lets the user pick a stock product either by typing in an autocomplete field or by scanning a
 * barcode with a ZBar camera view, and returns the choice through getSelectedProduct. Creating the
 * view starts two chained background loads from the parent activity: first the products, then
 * their labels, which feed the autocomplete. The scanner card is hidden on every resume. The
 * toggle button either shows it and starts the camera, or hides it and stops the camera. Scan
 * matches restart the camera after a delay through restartCamera, and pause, cancel and destroy
 * all stop the camera.
 */
package id.co.tortevo.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.model.StockProduct;
import id.co.tortevo.utils.GlobalFunction;

import java.util.ArrayList;
import java.util.List;

import me.dm7.barcodescanner.zbar.BarcodeFormat;
import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

public class DialogAddProduk extends DialogFragment implements ZBarScannerView.ResultHandler {

    /**
     * Set in onAttach and used only as the context for the scanner view.
     */
    private Activity activity;
    /**
     * Must be set through setParentActivity before the dialog shows, because the loaders, the
     * loading dialogs and the barcode lookup all call it.
     */
    private ActivityCore parentActivity;

    private AutoCompleteTextView productSearch;
    private TextView productNameView;

    /**
     * Null until a product is picked from the list or matched by a scan.
     */
    private StockProduct selectedProduct = null;
    /**
     * products and productNames are read by index together, so position i in one must describe the
     * same product as position i in the other.
     */
    private List<StockProduct> products = new ArrayList<>();
    private List<String> productNames = new ArrayList<>();

    private Button actionButton;
    private Button toggleScannerButton;
    private View.OnClickListener scanClickListener;

    private FrameLayout scannerContainer;
    private ZBarScannerView scannerView;
    private boolean scanPending;
    /**
     * flashOn and autoFocus are fixed in onCreateView (flash off, focus on) and reapplied on every
     * camera restart.
     */
    private boolean flashOn;
    private boolean autoFocus;

    private CardView scannerCard;

    /**
     * Loads the product list off the main thread. Back on the main thread it stores the list and
     * starts the label load, so labels are fetched only after products arrive.
     */
    public class GetDataBarang extends AsyncTask<String, Void, List<StockProduct>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GlobalFunction.showLoading(parentActivity, R.string.message_loading_checktopupbalance);
        }

        @Override
        protected List<StockProduct> doInBackground(String... strings) {

            List<StockProduct> list = new ArrayList<>();
            try {
                // Any failure is printed and the empty list is returned, so the dialog still opens
                // with nothing to choose.
                list = parentActivity.getStockProducts();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return list;
        }

        @Override
        protected void onPostExecute(List<StockProduct> returned) {
            super.onPostExecute(returned);
            // Closes the shared loading dialog from onPreExecute before the next loader opens its
            // own.
            GlobalFunction.loadingDialog.dismiss();
            products = returned;

            new getDataNamaBarang().execute("");
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        /**
         * Second stage of the chain: loads the labels and wires them into the autocomplete field.
         */
        public class getDataNamaBarang extends AsyncTask<String, Void, List<String>>  {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                GlobalFunction.showLoading(parentActivity, R.string.message_loading_checktopupbalance);
            }

            @Override
            protected List<String> doInBackground(String... strings) {

                List<String> list = new ArrayList<>();
                try {
                    list = parentActivity.getStockProductLabels();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return list;
            }

            @Override
            protected void onPostExecute(List<String> returned) {
                super.onPostExecute(returned);
                GlobalFunction.loadingDialog.dismiss();
                productNames = returned;

                ArrayAdapter<String> adapter = new ArrayAdapter<>(parentActivity,
                        android.R.layout.simple_dropdown_item_1line, productNames);

                productSearch.setAdapter(adapter);
                productSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        // The picked text is looked up in productNames and that index is reused in
                        // products. For example, choosing the third label selects products.get(2).
                        selectedProduct = products.get(productNames.indexOf(productSearch.getText().toString()));
                        productNameView.setText(productNames.get(productNames.indexOf(productSearch.getText().toString())));
                    }
                });

            }

            @Override
            protected void onProgressUpdate(Void... values) {
                super.onProgressUpdate(values);
            }
        }

    }

    /**
     * Stops any running camera first, ignoring errors, then starts it again. It reapplies this
     * dialog as result handler and the stored flash and focus settings, and resumes the preview so
     * scanning continues.
     */
    private void restartCamera() {
        try {
            this.scannerView.stopCamera();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.scannerView.setResultHandler(this);
        this.scannerView.startCamera();
        this.scannerView.setFlash(flashOn);
        // The autoFocus flag is applied separately from the flash setting above.
        this.scannerView.setAutoFocus(autoFocus);
        this.scannerView.resumeCameraPreview(this);
    }

    @Override
    public void handleResult(Result rawResult) {
        // Unknown barcodes are ignored, and the preview resumes right away.
        if(parentActivity.findStockProductByBarcode(rawResult.getContents()) == null) {
            scannerView.resumeCameraPreview(this);
        } else {
            // The same barcode lookup runs a second time to fetch the matched product.
            selectedProduct = parentActivity.findStockProductByBarcode(rawResult.getContents());
            productNameView.setText(selectedProduct.getName());
            // After a match the preview stays paused. One second later the camera is fully
            // restarted so the next code can be read; onPause removes this pending restart.
            scannerHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scanPending = false;
                    restartCamera();
                }
            }, 1000);
        }
    }

    /**
     * Makes the button label, the container and the scanner view follow the card's current
     * visibility, so call it after every change to scannerCard.
     */
    public void updateScannerVisibility() {
        if(scannerCard.getVisibility() == View.GONE) {
            toggleScannerButton.setText("AKTIFKAN SCANNER CAMERA");
            scannerContainer.setVisibility(View.GONE);
            scannerView.setVisibility(View.GONE);

        } else if(scannerCard.getVisibility() == View.VISIBLE){
            toggleScannerButton.setText("SEMBUNYIKAN SCANNER CAMERA");
            scannerContainer.setVisibility(View.VISIBLE);
            scannerView.setVisibility(View.VISIBLE);
        }
    }
    public StockProduct getSelectedProduct() {
        return selectedProduct;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

        scannerView.stopCamera();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.layout_dialog_add_produk, null);

        autoFocus = true;
        flashOn = false;

        // Scanner Fields
        scannerContainer = view.findViewById(R.id.content_frame);
        // The scanner view is built in code and added to content_frame; configureFormats runs
        // right after it exists, so the format list is applied.
        scannerView = new ZBarScannerView(activity);
        configureFormats();
        scannerContainer.addView(scannerView);

        // Product fields
        productNameView = view.findViewById(R.id.product_name);
        productSearch = view.findViewById(R.id.product_search);
        actionButton = view.findViewById(R.id.next_button);
        // The listener is read here, so setScanClickListener has to be called before the view is
        // created.
        actionButton.setOnClickListener(this.scanClickListener);

        // Scanner toggle
        toggleScannerButton = view.findViewById(R.id.bt_toggle);
        // scannerCard is looked up below this listener, but it is read only on a click, after
        // onCreateView has returned.
        toggleScannerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (scannerCard.getVisibility() == View.GONE) {
                    scannerCard.setVisibility(View.VISIBLE);
                    // handleMessage is called directly, so restartCamera runs at once on this
                    // thread instead of being queued.
                    scannerHandler.handleMessage(new Message());
                } else if (scannerCard.getVisibility() == View.VISIBLE) {
                    scannerCard.setVisibility(View.GONE);
                    scannerView.stopCamera();
                }
                updateScannerVisibility();
            }
        });
        scannerCard = view.findViewById(R.id.card_view);

        // Starts the product-then-label load each time the view is created.
        new GetDataBarang().execute("");
        return view;
    }


    /**
     * Uses the looper of the thread that builds the dialog. Messages handled here restart the
     * camera, while Runnables posted to it, as in handleResult, run on their own.
     */
    public Handler scannerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            restartCamera();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        scannerView.stopCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops the pending one-second restart so the camera is not reopened while the dialog is
        // paused.
        scannerHandler.removeCallbacksAndMessages(null);
        scannerView.stopCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume starts with the scanner hidden; the camera opens again only when the user
        // toggles it.
        scannerCard.setVisibility(View.GONE);
        updateScannerVisibility();
    }

    @Override
    public void onStart() {
        super.onStart();

        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Outside touches and back both cancel the dialog, which stops the camera in onCancel.
            getDialog().setCanceledOnTouchOutside(true);
            getDialog().setCancelable(true);
        }
    }

    public void setParentActivity(ActivityCore activity) {
        this.parentActivity = activity;
    }

    public void setScanClickListener(View.OnClickListener listener) {
        this.scanClickListener = listener;
    }

    /**
     * Registers ten barcode formats with the scanner; does nothing if called before the scanner
     * view exists.
     */
    public void configureFormats()
    {
        List<BarcodeFormat> formats = new ArrayList<>();
        formats.add(BarcodeFormat.QRCODE);
        formats.add(BarcodeFormat.CODE93);
        formats.add(BarcodeFormat.CODE128);
        formats.add(BarcodeFormat.EAN8);
        formats.add(BarcodeFormat.EAN13);
        formats.add(BarcodeFormat.UPCA);
        formats.add(BarcodeFormat.UPCE);
        formats.add(BarcodeFormat.CODE39);
        formats.add(BarcodeFormat.CODABAR);
        formats.add(BarcodeFormat.DATABAR);
        if (scannerView != null)
            scannerView.setFormats(formats);
    }
}
