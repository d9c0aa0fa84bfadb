/*
 * Runs the M-Loket dashboard screen: it loads the agent's dashboard from the server, lists the
 * active manifest's transactions in a RecyclerView, and lets the user create or close a manifest,
 * cancel a transaction, and print a receipt or the manifest on a paired Bluetooth printer.
 * loadData binds the views and then calls loadDashboard, whose success callback fills the shared
 * fields (ids, manifestNumber, hasActiveManifest, transactions) that later requests and printouts
 * read. Printing requires a stored Printer record with slug "settings". connectPrinter opens the
 * static btSocket, and printReceipt or printManifest then write through the static printerStream
 * using printLine, printNewLine and printBitmap. After create, cancel or close succeed,
 * loadDashboard runs again so the view reflects the new server state.
 */
package id.co.tortevo.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.orm.SugarRecord;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.image.BitmapEncoder;
import id.co.tortevo.model.ManifestRequest;
import id.co.tortevo.model.AgentRequest;
import id.co.tortevo.model.Printer;
import id.co.tortevo.model.TrackingRequest;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.adapter.AdapterPOSTransaction;
import id.co.tortevo.printerutils.EscPosCommands;
import id.co.tortevo.printing.BTDeviceList;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.widget.DialogMessage;

import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

public class MLoketDashboardAC extends ActivityUserTorteVoND implements AdapterPOSTransaction.POSTransactionListener {

    /**
     * Dashboard object from the most recent successful loadDashboard parse; it is assigned there
     * and not read elsewhere in this class.
     */
    JSONObject manifestData;
    /**
     * Filled from the dashboard response and sent back in the cancel, create and close requests;
     * they stay 0 until a dashboard load succeeds. transRef is only updated when a manifest is
     * active.
     */
    long uniqueMainAgenId, transDocId,transRef;
    /**
     * Also filled by loadDashboard. agenId and officeClosure are printed on the manifest and saved
     * for the manifest list screen; manifestNumber is shown in tvStatus and sent when closing.
     */
    String agenId,manifestNumber,officeClosure;

    Button btnCloseManifest,btnCheckOngkir,btnCreateManifest,btnManifestList;
    TextView tvStatus,tvEmptyMessage;
    MyApplication application;
    RecyclerView recyclerTransactions;
    AdapterPOSTransaction transactionAdapter;
    RelativeLayout layoutEmpty;

    /**
     * This same list instance is handed to AdapterPOSTransaction, so loadDashboard clears and
     * refills it in place and then notifies the adapter. printManifest iterates it too.
     */
    List<JSONObject> transactions = new ArrayList<>();
    /**
     * Stays false until a dashboard load finds a non-empty manifestnumber. It gates the
     * check-ongkir button and chooses the layout in updateViewState.
     */
    boolean hasActiveManifest = false;

    /** PRINT SETTINGS */
    public static String PRINTER_CONNECTED = "CONNECTED";
    /**
     * connectPrinter returns these status strings, and callers test the result with equals against
     * PRINTER_CONNECTED.
     */
    public static String PRINTER_NOT_PAIRING = "NOT_PAIRING";
    public static String PRINTER_NOT_CONNECTED = "NOT_CONNECTED";
    /**
     * Set in onActivityResult from the stored "settings" Printer record after a pairing result.
     */
    private Printer printerSetting;
    /**
     * The socket is static, so it outlives this activity instance. Once it is non-null,
     * connectPrinter returns PRINTER_CONNECTED at once and reuses it.
     */
    public static BluetoothSocket btSocket;
    private static BluetoothAdapter btAdapter;
    /**
     * Every print helper writes here. printReceipt and printManifest reassign it from btSocket
     * before printing.
     */
    public static OutputStream printerStream;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_mloket_dashboard;
    }

    @Override
    protected void setupViews() {
    }

    /** MLOKET */
    public static Bitmap removeColor(Bitmap bmp, int colorToRemove){
        // Builds a new ARGB_8888 copy of bmp and leaves the input unchanged. The loop below turns
        // every pixel whose packed ARGB int equals colorToRemove into 0. Color.alpha(0) is 0, so a
        // matched pixel becomes fully transparent.
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        Bitmap myBitmap = Bitmap.createBitmap(width , height, Bitmap.Config.ARGB_8888);
        int[] allpixels = new int [myBitmap.getHeight()*myBitmap.getWidth()];
        bmp.getPixels(allpixels, 0, myBitmap.getWidth(), 0, 0, myBitmap.getWidth(), myBitmap.getHeight() );
        myBitmap.setPixels(allpixels, 0, width, 0, 0, width, height);

        // The match is an exact int comparison, so colorToRemove must be a packed color value. For
        // example, 0xFFFFFFFF matches only opaque white, not near-white pixels.
        for(int i =0; i<myBitmap.getHeight()*myBitmap.getWidth();i++)
            if(allpixels[i] == colorToRemove)
                allpixels[i] =  Color.alpha(0);
        // Writes the edited pixel array back, so the returned bitmap carries the transparent
        // pixels.
        myBitmap.setPixels(allpixels, 0, myBitmap.getWidth(), 0, 0, myBitmap.getWidth(), myBitmap.getHeight());
        return myBitmap;
    }

    /**
     * The result takes the first bitmap's width, height and config. The first bitmap is drawn at
     * the origin, and the second is drawn with its left edge at x equal to the first bitmap's
     * width.
     */
    public static Bitmap combineBitmaps(Bitmap first, Bitmap second) {
        Bitmap combined = null;

        int width, height = 0;

        width = first.getWidth();

        height = first.getHeight() ;

        combined = Bitmap.createBitmap(width, height, first.getConfig());

        Canvas comboImage = new Canvas(combined);

        int spaceBetweenTwoImages = first.getWidth();
        int positionForSecondBitmap = spaceBetweenTwoImages + second.getWidth();


        comboImage.drawBitmap(first, 0f, 0f, null);

        comboImage.drawBitmap(second, spaceBetweenTwoImages, 0f, null);

        return combined;
    }


    /**
     * Converts the bitmap to printer bytes with BitmapEncoder, centres it, then prints it followed
     * by a feed through printBytes. A null bitmap, which encodeBarcode returns on bad input,
     * prints nothing. Any exception is logged and swallowed.
     */
    public void printBitmap(Bitmap b) {
        if(b != null) {
            try {
                byte[] command = BitmapEncoder.encode(b);
                printerStream.write(EscPosCommands.ALIGN_CENTER);
                printBytes(command);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Writes one line of text. align 0, 1 and 2 send the left, centre and right commands; any
     * other value sends no alignment command. The text is encoded with getBytes() in the platform
     * default charset.
     */
    private void printLine(String txt, int style, int align) {
        // the style commands are empty, so only alignment and text reach the printer
        byte[] fontB = {};
        byte[] sizeNormal = {};
        byte[] size2x = {};
        byte[] size3x = {};
        try {
            switch(style) {
                case 0:
                        printerStream.write(fontB);
                    break;
                case 1:
                        printerStream.write(sizeNormal);
                    break;
                case 2:
                        printerStream.write(size2x);
                    break;
                case 3:
                        printerStream.write(size3x);
                    break;
            }

            switch(align) {
                case 0:
                        printerStream.write(EscPosCommands.ALIGN_LEFT);
                    break;
                case 1:
                        printerStream.write(EscPosCommands.ALIGN_CENTER);
                    break;
                case 2:
                        printerStream.write(EscPosCommands.ALIGN_RIGHT);
                    break;
            }
            printerStream.write(txt.getBytes());
            // A single byte 10 (line feed) ends the text, so a txt containing \n, as in the
            // manifest header, prints as several lines.
            printerStream.write(10);
        } catch(IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Sends EscPosCommands.FEED_LINE. printBytes calls it after raw image data, and the receipts
     * call it for blank spacing.
     */
    private void printNewLine() {
        try {
            printerStream.write(EscPosCommands.FEED_LINE);
        } catch(IOException e) {
            e.printStackTrace();
        }
    }
    private void printBytes(byte[] b) {
        try {
            printerStream.write(b);
            printNewLine();
        } catch(IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns null, instead of throwing, when contents is null or when ZXing rejects the contents
     * for the format with IllegalArgumentException. WriterException still reaches the caller. The
     * bitmap is sized from the resulting BitMatrix rather than from the requested width and
     * height.
     */
    public static Bitmap encodeBarcode(String contents, BarcodeFormat format,
                                       int desiredWidth, int desiredHeight) throws WriterException {

        String contentsToEncode = contents;
        if (contentsToEncode == null) {
            return null;
        }

        // A character-set hint is added only when the text needs it. Otherwise hints stays null
        // and ZXing uses its default encoding.
        String encoding = getEncodingHint(contentsToEncode);
        Map<EncodeHintType,Object> hints = null;
        if (encoding != null) {
            hints = new EnumMap<EncodeHintType,Object>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, encoding);
        }

        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix result;
        try {
            result = writer.encode(contentsToEncode, format, desiredWidth, desiredHeight, hints);
        } catch (IllegalArgumentException iae) {

            return null;
        }

        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];

        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                // Row-major fill: the pixel at (x, y) sits at y*width + x. For example, with width
                // 400, x = 5 and y = 2 gives index 805. Set modules become black and others white.
                pixels[offset + x] = result.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }


    /**
     * Returns "UTF-8" as soon as any char is above 0xFF, that is, outside the single-byte Latin-1
     * range, and null otherwise. For example, "AB123" gives null, while a string containing U+0100
     * gives "UTF-8".
     */
    private static String getEncodingHint(CharSequence contents) {
        for (int i = 0, length = contents.length(); i < length; i++) {
            if (contents.charAt(i) > 0xFF) {
                return "UTF-8";
            }
        }
        return null;
    }
    /** MLOKET */

    @Override
    protected void loadData() {
        // Binds views and click handlers first. The dashboard load comes last because its callback
        // calls updateViewState, which touches these views.
        setTitle("Dashboard M-Loket");
        application = (MyApplication) getApplication();

        tvEmptyMessage = findViewById(R.id.tv_empty_message);

        btnCheckOngkir = findViewById(R.id.btn_check_ongkir);
        // Check-ongkir opens only while hasActiveManifest is true; otherwise it shows a toast.
        // Before the first dashboard response arrives, the flag is still false.
        btnCheckOngkir.setOnClickListener(view -> {

            if(hasActiveManifest) {
                openCheckOngkir();
            } else {
                Toast.makeText(this, "Tidak ada Manifest Aktif, Silahkan Buat Manifest terlebih Dahulu", Toast.LENGTH_LONG).show();
            }

        });


        btnCloseManifest = findViewById(R.id.btn_close_manifest);
        // Closing needs confirmation. The left (yes) button dismisses the dialog and calls
        // closeManifest; the right button only dismisses it.
        btnCloseManifest.setOnClickListener(view -> {
            DialogMessage dialogMessage = new DialogMessage();
            dialogMessage.setTittle("KONFIRMASI");
            dialogMessage.setMessage("WARNING !\nTutup Manifest adalah tanda jika semua Transaksi yg di lakukan di Berikan kepada pihak Pick Up'er dari PT. POS Indonesia" +
                    "\n\n" +
                    "Jika anda menutup Manifest, Struk Manifest akan Keluar untuk di tanda tangangi" +
                    "\n\n" +
                    "Lanjutkan Tutup Manifest ?");
            dialogMessage.setOnClickLeft(v -> {
                dialogMessage.dismiss();
                closeManifest();
            });
            dialogMessage.setOnClickRight(v -> dialogMessage.dismiss());
            dialogMessage.setTextRight(getString(R.string.cancel));
            dialogMessage.setTextLeft(getString(R.string.yes));
            dialogMessage.show(getFragmentManager(), null);
        });

        btnManifestList = findViewById(R.id.btn_manifest_list);
        btnManifestList.setOnClickListener(v -> openManifestList());

        tvStatus = findViewById(R.id.tv_manifest_status);

        recyclerTransactions = findViewById(R.id.recycler_transactions);
        // The adapter calls back into this activity through onCancelTrx and onPrintingPage.
        transactionAdapter = new AdapterPOSTransaction(this, transactions);
        transactionAdapter.setListener(this);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerTransactions.setNestedScrollingEnabled(true);
        recyclerTransactions.setLayoutManager(mLayoutManager);
        recyclerTransactions.setItemAnimator(new DefaultItemAnimator());
        recyclerTransactions.setAdapter(transactionAdapter);


        layoutEmpty = findViewById(R.id.layout_empty);

        btnCreateManifest = findViewById(R.id.btn_create_manifest);
        btnCreateManifest.setOnClickListener(view -> {
            createManifest();
        });

        loadDashboard();
    }

    public void openManifestList() {
        Intent i = new Intent(this, ManifestListAC.class);
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Saves the current ids for the next screen before it starts. If no dashboard load has
        // succeeded, these are 0 and null.
        saveString("uniquemainagenid", ""+uniqueMainAgenId);
        saveString("agenID", agenId);
        saveString("officeClosure",officeClosure);
        i.putExtra(ActivityCore.classNameExtra, getClass().getName());
        startActivity(i);
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_from_left);
        // This dashboard is finished, so returning to it means starting it again.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent i) {
        super.onActivityResult(requestCode, resultCode, i);
        // Check which request we're responding to
        if (requestCode == 8960) {
            if (BTDeviceList.getSelectedDevice() == null) {
                Toast.makeText(this, "Cancel Pairing", Toast.LENGTH_SHORT).show();
            } else {
                // Reads the first stored "settings" Printer. If one is found, a toast shows and
                // the process is exited with System.exit(0) after 2000 ms.
                printerSetting = SugarRecord.find(Printer.class, "slug = ?", new String[]{"settings"}).get(0);
                if (printerSetting != null) {
                    Toast.makeText(this, "Sukses Pairing to Bluetooth Printer, Aplikasi akan di Paksa keluar untuk memastikan koneksi bluetooth berjalan, silahkan buka Aplikasi Kembali", Toast.LENGTH_LONG).show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            System.exit(0);
                        }
                    }, 2000);
                } else {
                    Toast.makeText(this, "Sukses Mengganti Bluetooth Printer", Toast.LENGTH_SHORT).show();
                }
            }
        }
        // Runs for every result, including request codes other than 8960, so this activity closes
        // whenever a started activity returns.
        finish();
    }

    @Override
    public void onCancelTrx(String resi) {
        DialogMessage dialogMessage = new DialogMessage();
        dialogMessage.setTittle("KONFIRMASI");
        dialogMessage.setMessage("Apakah anda yakin ingin membatalkan Transaksi dengan Resi " + resi +" ?");
        dialogMessage.setOnClickLeft(v -> {
            dialogMessage.dismiss();
            cancelTransaction(resi);
        });
        dialogMessage.setOnClickRight(v -> dialogMessage.dismiss());
        dialogMessage.setTextRight(getString(R.string.cancel));
        dialogMessage.setTextLeft(getString(R.string.yes));
        dialogMessage.show(getFragmentManager(), null);
    }

    @Override
    public void onPrintingPage(JSONObject transaction) {
        // If no "settings" printer record exists, BTDeviceList is opened for pairing instead. If
        // connectPrinter returns any other status, nothing beyond its own toasts happens.
        if(SugarRecord.find(Printer.class, "slug = ?", new String[]{"settings"}).size() > 0) {
            if(connectPrinter().equals(PRINTER_CONNECTED)) {
                Toast.makeText(this, "MEMULAI PRINT RESI.", Toast.LENGTH_LONG).show();
                GlobalFunction.showLoading(this, R.string.pleaseWait);
                // printReceipt dismisses the loading dialog shown just above in its finally block.
                printReceipt(transaction);
            }
        } else {
            Toast.makeText(this, "Printer blm terhubung, silahkan hubungkan printer", Toast.LENGTH_LONG).show();
            Intent i = new Intent(this, BTDeviceList.class);
            i.putExtra("TYPE", "");
            startActivityForResult(i, 8960);
        }
    }


    public void openCheckOngkir() {
        Intent i = new Intent(this, MLoketCheckOngkirAC.class);
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.putExtra(ActivityCore.classNameExtra, getClass().getName());
        startActivity(i);
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_from_left);
        finish();
    }

    /**
     * Sends the token, the dashboard ids and the resi as the request body's string form. Every
     * callback dismisses the loading dialog. Only a 200 or 201 status shows the success toast and
     * reloads the dashboard.
     */
    public void cancelTransaction(String resi) {
        GlobalFunction.showLoading(this, R.string.pleaseWait);
        TrackingRequest request = new TrackingRequest();
        request.setAuthToken(getCurrentUser().getAuthToken());
        request.setUniqueMainAgenId(uniqueMainAgenId);
        request.setTransDocId(transDocId);
        request.setResi(resi);
        application.getLoginApi().cancelTrxMLokets(GlobalFunction.getApiKey(), new TypedString(request.toString()), new ApiCallback<ApiResponse>() {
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
                if(apiResponse.getStatusCode() == 200 || apiResponse.getStatusCode() == 201) {
                    Toast.makeText(MLoketDashboardAC.this, "Transaksi Berhasil DiBatalkan", Toast.LENGTH_LONG).show();
                    loadDashboard();
                }
            }
        });
    }

    public void loadDashboard() {
        // Clearing first makes the reload replace the old rows rather than append to them.
        transactions.clear();
        GlobalFunction.showLoading(this, R.string.pleaseWait);
        application.getLoginApi().getMLoketDashboard(GlobalFunction.getApiKey(), getCurrentUser().getAuthToken(), new ApiCallback<ApiResponse>() {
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

                try {
                    JSONObject dashboard = new JSONObject(apiResponse.getData());
                    manifestData = dashboard;
                    uniqueMainAgenId = dashboard.getLong("uniquemainagenid");
                    agenId = dashboard.getString("agen_id");
                    officeClosure = dashboard.getString("office_closure");
                    saveString("uniquemainagenid",String.valueOf(uniqueMainAgenId));
                    transDocId = dashboard.getLong("transdocid");
                    saveString("transdocid",String.valueOf(transDocId));
                    // An empty manifestnumber means no active manifest. In that case transref and
                    // transactions are not read, and the list stays empty.
                    if(dashboard.getString("manifestnumber").equals("")) {
                        hasActiveManifest = false;
                    } else {
                        hasActiveManifest = true;
                        transRef = dashboard.getLong("transref");
                        saveString("transref",String.valueOf(transRef));
                        manifestNumber = dashboard.getString("manifestnumber");
                        JSONArray transactionArray = dashboard.getJSONArray("transactions");
                        for( int i = 0; i < transactionArray.length(); i++ ) {
                            transactions.add(transactionArray.getJSONObject(i));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    updateViewState();
                    // The adapter is told also of an empty list, so rows that went are not left
                    // shown.
                    if(transactions.size() > 0) {
                        transactionAdapter.setTrxList(transactions);
                    }
                    transactionAdapter.notifyDataSetChanged();
                }

            }
        });
    }

    /**
     * Picks one of three states. With no manifest, the create button and empty layout show. With
     * an active manifest and no rows, the empty message and close button show. With an active
     * manifest and rows, the list shows with the close button. Closing stays possible even when
     * the manifest has no transactions.
     */
    public void updateViewState() {
        if(!hasActiveManifest) {
            layoutEmpty.setVisibility(View.VISIBLE);
            btnCreateManifest.setVisibility(View.VISIBLE);
            btnCloseManifest.setVisibility(View.GONE);
            tvStatus.setText("{{ Tidak ada Manifest Aktif }}");
        } else {
            btnCreateManifest.setVisibility(View.GONE);
            if(transactions.size() == 0) {
                layoutEmpty.setVisibility(View.VISIBLE);
                btnCloseManifest.setVisibility(View.VISIBLE);
                tvEmptyMessage.setText("Tidak ada Transaksi");
            } else {
                layoutEmpty.setVisibility(View.GONE);
                btnCloseManifest.setVisibility(View.VISIBLE);
            }

            tvStatus.setText(manifestNumber);
        }
    }

    /**
     * Makes a fixed 19-character cell by truncating longer text or right-padding with spaces. For
     * example, "JAKARTA" (7 chars) gets 12 spaces, and a 25-character name keeps its first 19. Two
     * cells joined by " | " give a 41-character row whose bar lines up with the receipt's
     * "Pengirim | Penerima" header.
     */
    public String padToColumn(String field) {
        StringBuilder padded = new StringBuilder();
        int paddedSize = 19;

        if (field.length() >= paddedSize) {
            padded.append(field.substring(0, paddedSize));
        }
        else {
            padded.append(field);
            for (int j = 0, padding = paddedSize - field.length(); j < padding; j++) {
                padded.append(" ");
            }
        }
        return padded.toString();
    }

    public void closeManifest() {
        // Without a "settings" printer record, the close request is not sent at all; the user is
        // sent to pair a printer first.
        if(SugarRecord.find(Printer.class, "slug = ?", new String[]{"settings"}).size() > 0) {
            GlobalFunction.showLoading(this, R.string.pleaseWait);
            ManifestRequest manifestRequest = new ManifestRequest();
            manifestRequest.setAuthToken(getCurrentUser().getAuthToken());
            manifestRequest.setUniqueMainAgenID(uniqueMainAgenId);
            manifestRequest.setManifestNumber(manifestNumber);
            application.getLoginApi().closeManifest(GlobalFunction.getApiKey(), new TypedString(manifestRequest.toString()), new ApiCallback<ApiResponse>() {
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
                    // printManifest runs before loadDashboard, so it still reads the closed
                    // manifest's number and transactions. loadDashboard clears that list as soon
                    // as it is called.
                    if(apiResponse.getStatusCode() == 200 || apiResponse.getStatusCode() == 201) {
                        Toast.makeText(MLoketDashboardAC.this, "MEMULAI PRINT MANIFEST.", Toast.LENGTH_LONG).show();
                        if(connectPrinter().equals(PRINTER_CONNECTED)) {
                            printManifest();
                        }
                        loadDashboard();
                    }
                }
            });
        } else {
            Toast.makeText(this, "Printer blm terhubung, silahkan hubungkan printer", Toast.LENGTH_LONG).show();
            Intent i = new Intent(this, BTDeviceList.class);
            i.putExtra("TYPE", "");
            startActivityForResult(i, 8960);
        }
    }
    /** PRINTER SETTINGS */
    public String connectPrinter() {
        // Returns one of the three status strings. An existing btSocket short-circuits to
        // CONNECTED. An empty stored UUID gives NOT_PAIRING. Otherwise a connection attempt is
        // made, and the result depends on whether btSocket ends up non-null.
        final List<Printer> printerSettings = SugarRecord.find(Printer.class, "slug = ?", new String[]{"settings"});

        Toast.makeText(MLoketDashboardAC.this, "Connecting", Toast.LENGTH_SHORT).show();
        if (printerSettings.size() > 0) {
            if (btSocket != null) {
                return PRINTER_CONNECTED;
            }

            if (printerSettings.get(0).getDeviceUuid().equals("")) {
                Toast.makeText(MLoketDashboardAC.this, "Tidak ada Device Bluetooth di Pairing, Silahkan masuk pairing bluetooth terlebih dahulu", Toast.LENGTH_SHORT).show();
                return PRINTER_NOT_PAIRING;
            } else {
                btAdapter = BluetoothAdapter.getDefaultAdapter();
                // run() executes on the calling thread, so the connection attempt finishes before the check below
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            Set<BluetoothDevice> pairedDevices = btAdapter.getBondedDevices();
                            for (BluetoothDevice device : pairedDevices) {
                                // Only each bonded device's first advertised UUID is compared. The
                                // stored UUID both picks the device and serves as the RFCOMM
                                // service record UUID. The loop stops at the first match after
                                // connect() returns.
                                if (device.getUuids()[0].getUuid().toString().equals(printerSettings.get(0).getDeviceUuid())) {
                                    btSocket = device.createInsecureRfcommSocketToServiceRecord(UUID.fromString(printerSettings.get(0).getDeviceUuid()));
                                    btSocket.connect();
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // On any failure the socket is closed and cleared, so the check below
                            // reports NOT_CONNECTED and the next call tries again.
                            Toast.makeText(MLoketDashboardAC.this, "Print Error, Silahkan lakukan Print cek koneksi printer", Toast.LENGTH_SHORT).show();
                            try {
                                btSocket.close();
                                btSocket = null;
                            } catch (Exception ae) {
                                ae.printStackTrace();
                            }
                        } finally {
                            Toast.makeText(MLoketDashboardAC.this, "Sukses Connect Bluetooth Printer", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).run();
            }
        }

        // Also reached when no "settings" record exists or no bonded device matches; btSocket is
        // then still null and NOT_CONNECTED is returned.
        if(btSocket != null) {
            return PRINTER_CONNECTED;
        }

        return PRINTER_NOT_CONNECTED;
    }
    /**
     * Asks the server to open a manifest for uniqueMainAgenId. On 200 or 201 the dashboard
     * reloads, and the response should then carry a non-empty manifestnumber. Any other status
     * shows the server's message.
     */
    public void createManifest() {
        GlobalFunction.showLoading(this, R.string.pleaseWait);
        AgentRequest agentRequest = new AgentRequest();
        agentRequest.setAuthToken(getCurrentUser().getAuthToken());
        agentRequest.setUniqueMainAgenID(uniqueMainAgenId);
        application.getLoginApi().createManifest(GlobalFunction.getApiKey(), new TypedString(agentRequest.toString()), new ApiCallback<ApiResponse>() {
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
                if(apiResponse.getStatusCode() == 200 || apiResponse.getStatusCode() == 201) {
                    loadDashboard();
                } else {
                    Toast.makeText(MLoketDashboardAC.this, apiResponse.getMessage(""), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Requires btSocket to be connected, which closeManifest checks through connectPrinter first.
     * The printout has a header, one resi and weight per transaction, totals, blank handover
     * fields, the print time and signature lines.
     */
    public void printManifest() {
        try {
            printerStream = btSocket.getOutputStream();
        } catch (IOException e) {
            e.printStackTrace();
            printerStream = null;
        }
        try {

            try {
                // Blocks the calling thread for one second before writing.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            printerStream = btSocket.getOutputStream();
            printerStream.write(new byte[]{});
            printLine("BUKTI SERAH KIRIMAN POS\nCETAK MANIFEST", 0,1);
            printNewLine();
            printLine("TUJUAN     : PURI KIRIM " + officeClosure, 0,0);
            printLine("AGEN       : " + getCurrentUser().getName() + " / " + agenId, 0,0);
            printLine("PETUGAS    : " + agenId, 0,0);
            printLine("NOMOR MANIFEST : ", 0,0);
            printLine(manifestNumber, 0,1);
            printNewLine();
            printLine("--------------------------------", 0,1);
            // Sums each item's weight in grams. For example, items of 1200 and 800 print a total
            // of 2000. A transaction missing "item" or "weight" throws, and the outer catch ends
            // the printout at that point.
            long totalItemWeight = 0;
            for(int i=0; i<transactions.size(); i++) {
                JSONObject jsonObject = transactions.get(i);
                JSONObject jsonItem = jsonObject.getJSONObject("item");
                totalItemWeight += jsonItem.getLong("weight");
                printLine((i+1) + ". No Resi : " + jsonObject.getString("resi"),0,0);
                printLine("   Berat : " + jsonItem.getLong("weight") + " gram",0,0);
            }
            printLine("--------------------------------", 0,1);
            printNewLine();
            printLine("TOTAL ITEM          : " + transactions.size(),0,0);
            printLine("TOTAL BERAT ITEM    : " + String.valueOf(totalItemWeight)+"",0,0);
            printNewLine();
            printLine("DISERAHKAN SEBANYAK : .................",0,0);
            printLine("DENGAN BERAT        : .................",0,0);
            printNewLine();
            printLine("DITERIMA SEBANYAK   : .................",0,0);
            printLine("DENGAN BERAT        : .................",0,0);
            printLine("TERDAPAT : ( COCOK / TIDAK COCOK )",0,0);
            printNewLine();
            // The print time comes from the device clock in dd-MM-yyyy HH:mm:ss.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            printLine("TANGGAL CETAK : " + sdf.format(new Date()),0,0);
            printLine("DISERAHKAN OLEH",0,1);
            printNewLine();
            printNewLine();
            printLine("__________________",0,1);
            printNewLine();
            printLine("DITERIMA OLEH",0,1);
            printNewLine();
            printNewLine();
            printLine("__________________",0,1);
            printNewLine();
            printNewLine();
        } catch(Exception e) {
            e.printStackTrace();
        }
}

    /**
     * Requires btSocket to be connected, which onPrintingPage checks first. It prints a barcode
     * and address slip, a cut line, then the sender's proof with a two-column summary and fee
     * breakdown.
     */
    public void printReceipt(JSONObject transaction) {
        try {
            printerStream = btSocket.getOutputStream();
        } catch (IOException e) {
            e.printStackTrace();
            printerStream = null;
        }
        try {

            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            printerStream = btSocket.getOutputStream();
            printerStream.write(new byte[]{});

            // All five nested objects are read before anything is printed, so a missing one stops
            // the receipt before any output.
            JSONObject item = transaction.getJSONObject("item");
            JSONObject receiver = transaction.getJSONObject("receiver");
            JSONObject shipper = transaction.getJSONObject("shipper");
            JSONObject details = transaction.getJSONObject("detail");
            JSONObject extraData = transaction.getJSONObject("extra_data");

            // A CODE_128 barcode of the resi, requested at 400x80. If encodeBarcode returns null,
            // printBitmap skips it and printing continues with the resi text.
            printBitmap(encodeBarcode(transaction.getString("resi"), BarcodeFormat.CODE_128, 400, 80));
            printLine(transaction.getString("resi"), 1,1);
            printLine("-----------------------------------------", 0,1);
            printLine("RESI PENGIRIMAN", 1,0);
            printLine("-----------------------------------------", 0,1);
            printLine("KEPADA :", 0,0);
            printLine(receiver.getString("name"),0,0);
            printLine(receiver.getString("address"),0,0);
            printLine(receiver.getString("city") + " "+ receiver.getString("zipcode"), 0,0);
            printLine("INDONESIA",0,0);
            printNewLine();
            printLine("Telp : " + receiver.getString("phone"), 0,0);
            printLine("-----------------------------------------", 0,1);
            printLine("DARI :                     BERAT " + item.getInt("weight")+"",0,0);
            printLine(shipper.getString("name"),0,0);
            printLine(shipper.getString("address"),0,0);
            printLine(shipper.getString("city") + " "+ shipper.getString("zipcode"), 0,0);
            printLine("INDONESIA",0,0);
            printNewLine();
            printLine("Telp : " + shipper.getString("phone"), 0,0);
            printLine("-----------------------------------------", 0,1);
            printLine("Tanggal Kirim :",0,0);
            printLine(extraData.getString("trx_date"),0,0);
            printLine("-----------------------------------------", 0,1);
            // Both bitmaps are QR codes of the same resi. The first has its matching pixels made
            // transparent and sets the combined size, and the second is drawn to its right.
            Bitmap qrCodeWithBackground = combineBitmaps(
                    removeColor(encodeBarcode(transaction.getString("resi"), BarcodeFormat.QR_CODE, 350, 200),R.color.white),
                    encodeBarcode(transaction.getString("resi"), BarcodeFormat.QR_CODE, 250, 250));
            printBitmap(qrCodeWithBackground);
            printLine("-----------  GUNTING DISINI  ------------",0,1);
            printNewLine();
            printLine("BUKTI TERIMA KIRIMAN",1,1);
            printLine("Agen Kirim : " + (getCurrentUser().getAgenId() + " - " + getCurrentUser().getName()),0,0);
            printLine("Tanggal Posting : " + (extraData.getString("trx_date")),0,0);
            printLine("-----------------------------------------", 0,1);
            printLine("Jenis Kiriman : ",0,0);
            printLine(item.getString("productname"),0,0);
            printLine("-----------------------------------------", 0,1);
            printNewLine();
            printLine(transaction.getString("resi"), 1,1);
            printLine("Lacak di : http://www.posindonesia.co.id", 0,1);
            printLine("-----------------------------------------", 0,1);
            printLine("Pengirim            | Penerima           ",0,0);
            // Each side goes through padToColumn, so long names and cities are cut to 19
            // characters to keep the bar aligned.
            printLine(padToColumn(shipper.getString("name")) + " | " +padToColumn(receiver.getString("name")),0,0);
            printLine(padToColumn(shipper.getString("city")) + " | " + padToColumn(receiver.getString("city")),0,0);
            printLine("-----------------------------------------", 0,1);
            printLine("Berat      : [AW] " + item.getInt("weight")+"", 0,0);
            printLine("Volumetrik : [P]= " + item.getInt("width")+"" + item.getInt("length")+"" + item.getInt("height")+"", 0,0);
            printLine("" + GlobalFunction.formatCurrency(details.getDouble("fee")),0,0);
            printLine("(-) Diskon : Rp. 0",0,0);
            printLine("" + GlobalFunction.formatCurrency(details.getDouble("feetax")),0,0);
            // Insurance and its tax print as one sum. For example, 500 + 50 prints as 550.
            printLine("" + GlobalFunction.formatCurrency((details.getDouble("insurance") + details.getDouble("insurancetax"))) + "(Termasuk PPN 10%)",0,0);
            // The total is fee + feetax + insurance + insurancetax. For example, 10000 + 1000 +
            // 500 + 50 gives 11550 before formatCurrency.
            printLine("" + GlobalFunction.formatCurrency((details.getDouble("fee") + details.getDouble("feetax") + details.getDouble("insurance") + details.getDouble("insurancetax"))),0,0);
            printLine("-----------------------------------------", 0,1);
            printLine("Pernyataan Pengirim :", 0,0);
            printLine("1. Setuju dengan ketentuan dan syarat pengiriman yang ditetapkan PT. POS Indonesia (Persero)", 0,0);
            printLine("2. Isi Kiriman " + details.getString("desctrans"), 0,0);
            printLine("3. Nilai pertanggungan isi kiriman Rp. " + GlobalFunction.formatCurrency(item.getDouble("valuegoods")), 0,0);
            printNewLine();
            printNewLine();
        } catch(Exception e) {
            e.printStackTrace();
            // The loading dialog opened by onPrintingPage is dismissed here on failure, and again
            // in finally, which covers the success path too.
            GlobalFunction.loadingDialog.dismiss();
        } finally {
            GlobalFunction.loadingDialog.dismiss();
        }
    }
    /**
      END OF PRINTER
     */
}
