/*
 * Shows a receipt-printing screen for a finished transaction and sends the receipt as raw bytes to
 * a paired Bluetooth printer. loadData reads the transaction from the intent, or a bank transfer
 * payload when it is absent, fills the store fields and requests the billing detail. The Print
 * button asks for a final price, opens an RFCOMM connection, posts the markup when there is one,
 * and then printReceipt runs the header, body and footer writers. Every writer shares the static
 * outputStream, the socket, transactionDetail and the two markup fields, so a connection and a
 * price must exist before any print method runs. Pairing goes through BTDeviceList and always ends
 * by finishing this screen.
 */
package id.co.tortevo.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orm.SugarRecord;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.model.Printer;
import id.co.tortevo.api.voice.BillingDetail;
import id.co.tortevo.api.voice.TransactionHistory;
import id.co.tortevo.model.StoreInfo;
import id.co.tortevo.api.transfer.TransactionDetail;
import id.co.tortevo.model.request.markup.MarkupRequest;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.printing.BTDeviceList;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.utils.FormValidator;
import id.co.tortevo.widget.DialogMessageInput;
import id.co.tortevo.printerutils.EscPosCommands;
import id.co.tortevo.image.BitmapEncoder;

import java.io.IOException;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

/**
 * Click handlers, network callbacks and print helpers all keep their state in fields of this
 * activity. Most print helpers take no parameters and read transactionDetail, transferData,
 * markupPrice and markupValue directly.
 */
public class PrinterPageAC extends ActivityUserTorteVoND {

    /**
     * Status strings returned by getConnectionStatus. Callers compare them with equals, so the
     * three values only need to differ from each other.
     */
    public static String CONNECTED = "CONNECTED";
    public static String NOT_PAIRING = "NOT_PAIRING";
    public static String NOT_CONNECTED = "NOT_CONNECTED";
    /**
     * This field is static, so every instance of the activity shares it. printReceipt assigns it
     * from the current socket and every writer below uses it, so no writer may run before
     * printReceipt has set it.
     */
    public static OutputStream outputStream;
    MyApplication app;
    Button printButton, pairButton, pdfButton, saveButton, backButton;
    /**
     * First Printer row with slug settings, as last read by refreshPairingStatus or
     * onActivityResult.
     */
    private Printer pairedPrinter;
    EditText nameInput, hiddenInput, addressInput;
    TextView titleText, statusText;
    BluetoothDevice device;
    /**
     * A non-null socket means a connection was opened. getConnectionStatus treats any non-null
     * socket as connected without testing it, and printReceipt clears it after a write failure so
     * the next print opens a new connection.
     */
    BluetoothSocket socket;
    BluetoothAdapter bluetoothAdapter;
    /**
     * Store name and address for the receipt header, parsed from the print_model preference. It
     * stays null until something has been saved there.
     */
    StoreInfo printModel = null;
    /**
     * loadData replaces this with the parsed trx extra. A null result switches the whole screen to
     * bank transfer mode.
     */
    TransactionHistory transaction = new TransactionHistory();
    /**
     * Holds a freshly constructed BillingDetail until fetchTransactionDetail succeeds. If the
     * request has not returned yet, or has failed, the price dialog and the receipt lines read
     * this object's defaults.
     */
    BillingDetail transactionDetail = new BillingDetail();
    //transfer data
    private TransactionDetail transferData;
    /**
     * Final price typed in the price dialog, kept as the raw digit string. printTotalPayment
     * prints it, and submitMarkupAndPrint parses it as a double.
     */
    private String markupPrice;
    /**
     * Amount the user added above the base price. A value of zero or less means no markup request
     * is sent and no service fee line is printed.
     */
    private long markupValue;
    // Serial Port Profile UUID
    UUID sppUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_printerpage;
    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void loadData() {
        // The cast to MyApplication is needed for the getApi calls in the network methods.
        app = (MyApplication) getApplication();
        Gson gson = GlobalFunction.createGson();
        // Gson returns null when the trx extra is missing, and that null is how the transfer flow
        // is detected later.
        transaction = gson.fromJson(getIntent().getStringExtra("trx"), new TypeToken<TransactionHistory>() {
        }.getType());
        // The Save and Print handlers write this preference. On first use the default of null
        // gives a null printModel.
        printModel = gson.fromJson(getPreferenceString("print_model", null), new TypeToken<StoreInfo>() {
        }.getType());
        GlobalFunction.log("NIH CUY TRANSAKSI "+ transaction);

        titleText = findViewById(R.id.titleText);
        statusText = findViewById(R.id.statusText);
        nameInput = findViewById(R.id.printer_namestore);
        hiddenInput = findViewById(R.id.printer_hiddenstore);
        addressInput = findViewById(R.id.printer_addressstore);
        saveButton = findViewById(R.id.printer_save);
        // Save always overwrites the preference with the current field values, including the
        // hidden field that is never shown on screen.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                printModel = new StoreInfo();
                printModel.setStoreName(nameInput.getText().toString());
                printModel.setHiddenInfo(hiddenInput.getText().toString());
                printModel.setAddress(addressInput.getText().toString());
                // loadData, printReceipt and the Print handler read this string back with Gson, so
                // StoreInfo.toString must produce JSON that Gson can parse into a StoreInfo.
                saveString("print_model", printModel.toString());
                Toast.makeText(PrinterPageAC.this, "Data Berhasil Disimpan", Toast.LENGTH_LONG).show();
            }
        });
        printButton = findViewById(R.id.printButton);
        printButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A non-null transaction means a bill or voucher receipt with a server markup
                // step. A null transaction means a bank transfer receipt, printed without that
                // step.
                if (transaction != null) {
                    // Only refreshPairingStatus sets the PRINT label, and only when a printer
                    // address is stored. Any other label means pairing is still needed, so the
                    // click opens the device list instead.
                    if (printButton.getText().toString().equals("PRINT")) {
                        // Field values are saved here only when nothing is stored yet or
                        // printModel is still null. Once a model exists, Print reloads the stored
                        // one and ignores any edits in the fields, so changes need the Save
                        // button.
                        if (getPreferenceString("print_model", "").equals("")) {
                            printModel = new StoreInfo();
                            printModel.setStoreName(nameInput.getText().toString());
                            printModel.setHiddenInfo(hiddenInput.getText().toString());
                            printModel.setAddress(addressInput.getText().toString());
                            saveString("print_model", printModel.toString());
                        } else {
                            if (printModel == null) {
                                printModel = new StoreInfo();
                                printModel.setStoreName(nameInput.getText().toString());
                                printModel.setHiddenInfo(hiddenInput.getText().toString());
                                printModel.setAddress(addressInput.getText().toString());
                                saveString("print_model", printModel.toString());
                            }else{
                                printModel = GlobalFunction.createGson().fromJson(getPreferenceString("print_model", null), new TypeToken<StoreInfo>() {
                                }.getType());
                            }
                        }
                        // The dialog does the connecting, markup and printing after the user
                        // confirms a price.
                        showPriceDialog();
                    } else {
                        Intent serverIntent = new Intent(PrinterPageAC.this, BTDeviceList.class);
                        serverIntent.putExtra("TYPE", "");
                        startActivityForResult(serverIntent, 8960);
                    }
                } else {
                    // Transfer mode builds printModel from the fields without saving it.
                    // printReceipt reparses the preference anyway, and the transfer header reads
                    // the fields directly.
                    printModel = new StoreInfo();
                    printModel.setStoreName(nameInput.getText().toString());
                    printModel.setHiddenInfo(hiddenInput.getText().toString());
                    printModel.setAddress(addressInput.getText().toString());
                    showTransferPriceDialog();
                }
            }
        });
        // Pair always opens the device list, whatever state the printer is in.
        pairButton = findViewById(R.id.pairButton);
        pairButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent serverIntent = new Intent(PrinterPageAC.this, BTDeviceList.class);
                serverIntent.putExtra("TYPE", "");
                startActivityForResult(serverIntent, 8960);
            }
        });
        pdfButton = findViewById(R.id.printer_pdf);
        pdfButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The PDF needs the transaction's API id, so it is not available in transfer mode.
                if(transaction != null){
                    Toast.makeText(PrinterPageAC.this, "Downloading PDF", Toast.LENGTH_LONG).show();
                    openReceiptPdf(transaction.getIdApi());}else{
                    Toast.makeText(PrinterPageAC.this, "PDF tidak bisa didownload", Toast.LENGTH_LONG).show();
                }
            }
        });
        // The hidden info field is never shown, yet Save and Print still store its text.
        hiddenInput.setVisibility(View.GONE);
        // When no model has been saved, the fields default to the session owner's name and
        // address.
        if (printModel == null) {
            nameInput.setText(getSessionInfo().getOwnerName());
            addressInput.setText(getSessionInfo().getAddress());
        } else {
            nameInput.setText(printModel.getStoreName());
            addressInput.setText(printModel.getAddress());
        }
        backButton = findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Sets the Print and Pair buttons before any click can happen. onResume repeats this after
        // the user returns from other screens.
        refreshPairingStatus();

        if (transaction != null) {
            // The title shows the sale price so the user knows the starting price before marking
            // up.
            titleText.setText("Cetak Bukti " + transaction.getTransactionName() + "\nHarga Aplikasi : Rp. " + GlobalFunction.formatLong(transaction.getSalePrice()) + "\nAnda bisa Markup harga di Proses Print dibawah");
            // Starts the detail request. The price dialog and the receipt body depend on its
            // result.
            fetchTransactionDetail();
        } else {
            // Transfer mode requires the data extra. Its amount feeds the title and
            // showTransferPriceDialog.
            transferData = GlobalFunction.createGson().fromJson(getIntent().getStringExtra("data"), TransactionDetail.class);
            titleText.setText("Cetak Bukti SETOR KE BANK" + "\nHarga Aplikasi : Rp. " + GlobalFunction.formatNumericString(transferData.getAmount()) + "\nAnda bisa Markup harga di Proses Print dibawah");
        }
    }

    /**
     * Returns CONNECTED, NOT_PAIRING or NOT_CONNECTED based on the first Printer row with slug
     * settings. An existing socket counts as connected, and an empty stored address means no
     * printer was chosen. Otherwise it opens an RFCOMM socket to the stored address with the SPP
     * UUID and blocks this thread until connect returns or fails. A failed connect closes and
     * clears the socket. With no settings row at all, the result depends only on whether a socket
     * is already held.
     */
    public String getConnectionStatus() {
        final List<Printer> printers = SugarRecord.find(Printer.class, "slug = ?", new String[]{"settings"});
        Toast.makeText(PrinterPageAC.this, "Connecting", Toast.LENGTH_SHORT).show();

        if (printers.size() > 0) {

            if (socket != null) {
                return CONNECTED;
            } else if (printers.get(0).getDeviceAddress().equals("")) {
                Toast.makeText(PrinterPageAC.this, "Tidak ada Device Bluetooth di Pairing, Silahkan masuk pairing bluetooth terlebih dahulu", Toast.LENGTH_SHORT).show();
                return NOT_PAIRING;
            } else {
                // The runnable is invoked directly, so the socket is already set or cleared by the
                // time the check after this block runs.
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                            device = bluetoothAdapter.getRemoteDevice(printers.get(0).getDeviceAddress());
                            socket = device.createRfcommSocketToServiceRecord(sppUuid);
                            // connect blocks until the printer answers or the attempt fails with
                            // an IOException.
                            socket.connect();
                        } catch (IOException e) {
                            // Closing the socket before clearing it releases the half-open
                            // connection. The call then returns NOT_CONNECTED, and the next call
                            // starts from a clean state.
                            if (socket != null) {
                                try {
                                    socket.close();
                                } catch (IOException closeError) {
                                    closeError.printStackTrace();
                                }
                            }
                            socket = null;

                            Toast.makeText(PrinterPageAC.this, "Print Error, Silahkan lakukan Print cek koneksi printer", Toast.LENGTH_SHORT).show();
                        } finally {

                            Toast.makeText(PrinterPageAC.this, "Sukses Connect Bluetooth Printer", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                // runs on the calling thread
                t.run();
            }
        }

        // The final answer rests only on whether a socket survived the attempt above.
        if (socket != null) {
            return CONNECTED;
        } else {
            return NOT_CONNECTED;
        }
    }

    /**
     * Writes one complete receipt to the connected socket. It sets the default font, reloads
     * transaction and printModel from the intent and preferences, and then prints either the store
     * header, product body and voucher footer, or the transfer layout. The socket must be
     * non-null, so callers check getConnectionStatus first. Any exception while writing clears the
     * socket and shows a message, and bytes already sent stay printed.
     */
    public void printReceipt() {
        try {
            // The stream is fetched once here, before the pause, and again below, so every write
            // uses the current socket's stream.
            outputStream = socket.getOutputStream();
        } catch (IOException e) {
            e.printStackTrace();
            outputStream = null;
        }

        // The one-second pause blocks the calling thread, which is either the dialog click handler
        // or the markup network callback.
        try {
            //give a time to get ready
            Thread.sleep(1000);

        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        try {
            outputStream = socket.getOutputStream();
            //default small font size
            byte[] printformat = new byte[]{27, 33, 3};
            outputStream.write(printformat);
            Gson gson = GlobalFunction.createGson();
            // Reparsing here makes the header use the stored print_model, not any unsaved edits in
            // the fields.
            transaction = gson.fromJson(getIntent().getStringExtra("trx"), new TypeToken<TransactionHistory>() {
            }.getType());
            printModel = gson.fromJson(getPreferenceString("print_model", null), new TypeToken<StoreInfo>() {
            }.getType());

            // Same mode switch as loadData: a null transaction prints the transfer receipt, whose
            // header, amounts and footer are all written inside printTransferHeader.
            if (transaction != null) {
                printStoreHeader();
                printByProductType();
                printVoucherFooter();
            } else {
                printTransferHeader();
            }
            // Flushing pushes any buffered bytes to the printer before the method returns.
            outputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
            //reset the socket so the next attempt reconnects
            socket = null;
            Toast.makeText(PrinterPageAC.this, "Periksa Koneksi ke Bluetooth Printer Anda", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Matches the status text and button visibility to the stored printer. With no settings row,
     * or with an empty address, Print is hidden and the pairing text is shown. With a stored
     * address, the device name and both buttons are shown and Print gets the label PRINT, which
     * the Print handler checks.
     */
    public void refreshPairingStatus() {
        final List<Printer> printers = SugarRecord.find(Printer.class, "slug = ?", new String[]{"settings"});
        if (printers != null && printers.size() > 0) {
            pairedPrinter = printers.get(0);
            // An empty address marks a settings row that has no chosen device.
            if (pairedPrinter.getDeviceAddress().equals("")) {

                //no device set : default
                statusText.setText("< Not Pairing to Bluetooth Printer >");
                printButton.setVisibility(View.GONE);
                pairButton.setText("Pairing Printer");
            } else {

                statusText.setText("CONNECTED TO : " + pairedPrinter.getDeviceName());
                pairButton.setVisibility(View.VISIBLE);

                printButton.setVisibility(View.VISIBLE);
                printButton.setText("PRINT");
            }
        } else {

            statusText.setText("< Not Pairing to Bluetooth Printer >");
            pairButton.setVisibility(View.VISIBLE);
            pairButton.setText("PAIRING Printer");
            printButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            //DEVICE LIST ACTIVITY REQUEST

            case 8960: {

                // The selection is read from BTDeviceList's static state, not from the returned
                // intent.
                if (BTDeviceList.getSelectedDevice() == null) {

                    //USER DID NOT PAIR ANY DEVICE
                    Toast.makeText(PrinterPageAC.this, "Cancel Pairing", Toast.LENGTH_SHORT).show();
                } else {

                    List<Printer> printers = SugarRecord.find(Printer.class, "slug = ?", new String[]{"settings"});
                    // At least one settings row must exist here, because get(0) is called before
                    // any check.
                    pairedPrinter = printers.get(0);
                    if (pairedPrinter != null) {

                        Toast.makeText(PrinterPageAC.this, "Sukses Pairing to Bluetooth Printer, Aplikasi akan restart memastikan koneksi bluetooth berjalan", Toast.LENGTH_LONG).show();

                        // The restart is delayed by 2000 ms so the long toast can be seen first.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                restartApp();
                            }
                        }, 2000);
                    } else {

                        Toast.makeText(PrinterPageAC.this, "Sukses Mengganti Bluetooth Printer", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
        // This runs for every request code and after both outcomes, so returning from the device
        // list always closes this screen.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleanup happens only when a socket is held. The shared static stream is closed together
        // with it, and the socket field is then cleared.
        try {
            // CLEANING:
            if (socket != null) {
                outputStream.close();
                socket.close();
                socket = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here picks up a printer that was stored while another screen was on top.
        refreshPairingStatus();
    }

    /**
     * Loads the billing detail for the transaction's API id. Every callback dismisses the shared
     * loading dialog, but only success replaces transactionDetail. On any error the screen keeps
     * the empty default, and the receipt prints with blank or default detail fields.
     */
    public void fetchTransactionDetail() {
        GlobalFunction.showLoading(this, R.string.text_process);
        app.getApi().getTransactionDetailV4(GlobalFunction.getApiKey(),
                transaction.getIdApi(),getSessionInfo().getAuthToken(), new ApiCallback<ApiResponse>() {
                    @Override
                    public void afterSuccess(ApiResponse result, Response response) {
                        GlobalFunction.loadingDialog.dismiss();
                    }

                    @Override
                    public void errorCodeResponse(ApiResponse result) {
                        GlobalFunction.loadingDialog.dismiss();
                    }

                    @Override
                    public void onError406(String errorMessage, String lastBalance) {
                        GlobalFunction.loadingDialog.dismiss();
                    }

                    @Override
                    public void onFailure(RetrofitError error) {
                        GlobalFunction.loadingDialog.dismiss();
                    }

                    @Override
                    public void success(ApiResponse result, Response response) {
                        super.success(result, response);
                        GlobalFunction.loadingDialog.dismiss();
                        // result.getData is parsed into a BillingDetail using the app's shared
                        // Gson setup.
                        transactionDetail = GlobalFunction.createGson().fromJson(result.getData(), new TypeToken<BillingDetail>() {
                        }.getType());
                    }
                });
    }

    /**
     * Posts the markup before printing, but only when markupValue is positive. The request carries
     * the full entered price, which is markupPrice parsed as a double, not the difference.
     * Printing follows only a response with code 200. A network failure just closes the loading
     * dialog and prints nothing, and any other code shows the server's message.
     */
    private void submitMarkupAndPrint() {
        if (markupValue > 0) {
            GlobalFunction.showLoading(this, R.string.text_process);
            app.getApi().postTransactionMarkup(GlobalFunction.getApiKey(), transaction.getIdApi(), new TypedString(
                            new MarkupRequest(getSessionInfo().getAuthToken(), Double.parseDouble(markupPrice)).toString()),
                    new Callback<ApiResponse>() {
                        @Override
                        public void failure(RetrofitError error) {
                            GlobalFunction.loadingDialog.dismiss();
                        }

                        @Override
                        public void success(ApiResponse result, Response response) {
                            GlobalFunction.loadingDialog.dismiss();
                            if (result.getCode() == 200) {
                                printReceipt();
                            } else {
                                FormValidator.showError(result.getMessage(""));
                            }
                        }
                    });
        } else {
            // With no markup there is no server call, and the receipt prints straight away.
            printReceipt();
        }
    }

    /**
     * Asks for the final price, prefilled with transactionDetail.getTotal. The input must be
     * non-empty and at least that total. markupValue is the entered price minus the total plus the
     * service fee; for example, a total of 50000, a service fee of 2000 and an entry of 55000 give
     * 7000. Only after the price is confirmed does it connect and call submitMarkupAndPrint.
     */
    private void showPriceDialog() {
        final DialogMessageInput dialogInput = new DialogMessageInput();
        dialogInput.onAttach(this);
        dialogInput.setTittle("Transaksi " + transaction.getTransactionName());
        dialogInput.setMessage("Silahkan edit Harga, Jika ingin me-markup harga");
        dialogInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        dialogInput.setValue(String.valueOf(transactionDetail.getTotal()));
        dialogInput.setOnClickLeft(view -> {
            if (dialogInput.getValue().isEmpty()) {
                FormValidator.showError("Harga harus diisi");
            } else {
                // Entries below the detail total are rejected with the formatted minimum. An entry
                // equal to the total passes, and markupValue then equals the service fee.
                if (Integer.parseInt(dialogInput.getValue()) < transactionDetail.getTotal()) {

                    FormValidator.showError("Harga tidak boleh kurang dari " + GlobalFunction.formatLong(transactionDetail.getTotal()));
                } else {
                    dialogInput.dismiss();
                    markupPrice = dialogInput.getValue();
                    markupValue = Long.parseLong(markupPrice) - transactionDetail.getTotal() + transactionDetail.getServiceFee();
                    // The connection is attempted only after the price is accepted. If it fails,
                    // markupPrice and markupValue stay set, but the user must go through the
                    // dialog again to print.
                    if (getConnectionStatus().equals(CONNECTED)) {

                        submitMarkupAndPrint();
                    } else {
                        Toast.makeText(PrinterPageAC.this, "Silahkan cek koneksi bluetooth printer anda", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Cancel only closes the dialog and changes no fields.
        dialogInput.setOnClickRight(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogInput.dismiss();
            }
        });
        dialogInput.show(getFragmentManager(), null);
    }

    /**
     * Same flow as showPriceDialog but for a bank transfer: the base is the transfer amount plus
     * the fixed 6000 that printTransferAmounts also prints as Admin. With an amount of 100000 the
     * minimum is 106000, and an entry of 110000 gives a markupValue of 4000. This flow prints
     * directly, without a markup request.
     */
    private void showTransferPriceDialog() {
        // The transfer amount must be a plain digit string, because Long.parseLong throws on
        // anything else.
        final long total = Long.parseLong(transferData.getAmount()) + Long.parseLong("6000");
        final DialogMessageInput dialogInput = new DialogMessageInput();
        dialogInput.onAttach(this);
        dialogInput.setTittle("Transaksi SETOR KE BANK");
        dialogInput.setMessage("Silahkan edit Harga, Jika ingin me-markup harga");
        dialogInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        dialogInput.setValue(String.valueOf(total));
        dialogInput.setOnClickLeft(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogInput.getValue().isEmpty()) {
                    FormValidator.showError("Biaya Layanan harus diisi");
                } else {
                    if (Long.parseLong(dialogInput.getValue()) < total) {

                        FormValidator.showError("Harga tidak boleh kurang dari " + GlobalFunction.formatLong(total));
                    } else {
                        dialogInput.dismiss();
                        markupPrice = dialogInput.getValue();
                        // Unlike the bill dialog, no service fee is added back here.
                        markupValue = Long.parseLong(markupPrice) - total;
                        if (getConnectionStatus().equals(CONNECTED)) {

                            printReceipt();
                        } else {
                            Toast.makeText(PrinterPageAC.this, "Silahkan cek koneksi bluetooth printer anda", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
        dialogInput.setOnClickRight(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogInput.dismiss();
            }
        });
        dialogInput.show(getFragmentManager(), null);
    }

    //BT PRINTER UTILS METHOD

    private void writeBytes(byte[] msg) {
        // Adds a line feed after each raw block, and printLogo relies on this to move past the
        // image.
        try {
            outputStream.write(msg);
            feedLine();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes one text line. It sends an optional style prefix chosen by fontSize 0 to 3, an
     * optional alignment prefix chosen by align 0 to 2, the text in the platform default charset,
     * and then byte 10 to end the line. Values outside those ranges send no prefix, so the line
     * keeps whatever style or alignment the previous line set. IOExceptions are only logged, so
     * later lines still try to write.
     */
    private void printLine(String messageToPrint, int fontSize, int align) {
        byte[] smallFont = new byte[]{27, 33, 3};
        byte[] boldFont = new byte[]{27, 33, 8};
        byte[] bigFont = new byte[]{27, 33, 32};
        byte[] doubleHeightFont = new byte[]{27, 33, 16};
        try {
            switch (fontSize) {

                case 0:
                    outputStream.write(smallFont);
                    break;
                case 1:
                    outputStream.write(boldFont);
                    break;
                case 2:
                    outputStream.write(bigFont);
                    break;
                case 3:
                    outputStream.write(doubleHeightFont);
                    break;
            }
            switch (align) {

                case 0:
                    //left align
                    outputStream.write(EscPosCommands.ALIGN_LEFT);
                    break;
                case 1:
                    //center align
                    outputStream.write(EscPosCommands.ALIGN_CENTER);
                    break;
                case 2:
                    //right align
                    outputStream.write(EscPosCommands.ALIGN_RIGHT);
                    break;
            }
            // The printer handles text wider than the paper on its own. The field helpers below
            // split long values into 17-character pieces themselves.
            outputStream.write(messageToPrint.getBytes());
            outputStream.write(10);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the FEED_LINE command. Errors are logged and ignored, as in every other writer.
     */
    private void feedLine() {
        try {
            outputStream.write(EscPosCommands.FEED_LINE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Voucher footer: a rule of dots, two fixed lines, the detail's ad text, its url, then three
     * blank feeds.
     */
    public void printVoucherFooter() {
        // new char[32] holds 32 NUL characters, and replacing them gives a rule of 32 dots.
        printLine(new String(new char[32]).replace("\0", "."), 1, 1);
        feedLine();
        printLine("Silahkan simpan Resi ini sebagai", 1, 1);
        printLine("Pembayaran yang sah.", 1, 1);
        feedLine();
        printDescription();
        printSecondaryCode();
        feedLine();
        feedLine();
        feedLine();
    }

    /**
     * Transfer footer with fixed contact lines. Unlike the voucher footer, it uses nothing from
     * transactionDetail, so it works even without a fetched detail.
     */
    public void printTransferFooter() {
        printLine(new String(new char[32]).replace("\0", "."), 1, 1);
        feedLine();
        printLine("Silahkan simpan sebagai", 1, 1);
        printLine("Bukti Transfer yang Sah.", 1, 1);
        feedLine();
        printLine("Jika mempunyai pertanyaan, hubungi :", 0, 1);
        printLine("CS via Whatsapp : 080000000000", 0, 1);
        printLine("CS via Telpon : 0210000000", 0, 1);
        feedLine();
        printLine("Info : cs@helpdesk.example", 0, 1);
        feedLine();
        feedLine();
        feedLine();
    }

    /**
     * Builds a fresh SimpleDateFormat on each call, so calls never share formatter state. The
     * device's default time zone decides the printed hour.
     */
    public String formatDate(long timeMillis) {
        SimpleDateFormat sfd = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        return sfd.format(new Date(timeMillis));
    }

    /**
     * Store header for bill receipts: the logo, the product heading, then the store name in bold
     * and the address in the small font, both centered, followed by a dotted rule. printModel must
     * be non-null here.
     */
    public void printStoreHeader() {
        printLogo(R.drawable.logowhite);
        printProductHeader();
        printLine(printModel.getStoreName(), 1, 1);
        printLine(printModel.getAddress(), 0, 1);
        printLine(new String(new char[32]).replace("\0", "."), 1, 1);
    }

    /**
     * The heading is STRUK PEMBAYARAN plus the product. For transaction names containing pulsa,
     * the detail's product is tested against five keywords in order and only the first match
     * prints; if none match, no heading is printed at all. Other transaction names print their own
     * name in upper case.
     */
    public void printProductHeader() {
        String productName = transaction.getTransactionName().toLowerCase();
        if (productName.contains("pulsa")) {
            productName = transactionDetail.getProduct().toLowerCase();
            if (productName.toLowerCase().contains("gojek topup")) {
                printLine("STRUK PEMBAYARAN" + "\n" + productName.toUpperCase(), 1, 1);
            } else if (productName.toLowerCase().contains("driver")) {
                printLine("STRUK PEMBAYARAN" + "\n" + "gojek driver".toUpperCase(), 1, 1);
            } else if (productName.toLowerCase().contains("grabpay")) {
                printLine("STRUK PEMBAYARAN" + "\n" + productName.toUpperCase(), 1, 1);
            } else if (productName.toLowerCase().contains("data")) {
                printLine("STRUK PEMBAYARAN" + "\n" + productName.toUpperCase(), 1, 1);
            } else if (productName.toLowerCase().contains("dana topup")) {
                printLine("STRUK PEMBAYARAN" + "\n" + "dana topup".toUpperCase(), 1, 1);
            }
        } else {
            printLine("STRUK PEMBAYARAN" + "\n" + productName.toUpperCase(), 1, 1);
        }
    }

    /**
     * The transfer heading reads the member id and the live name and address fields, not
     * printModel.
     */
    private void printLogoHeader() {
        printLogo(R.drawable.logowhite);
        printLine("STRUK PEMBAYARAN", 1, 1);
        printLine("SETOR KE BANK", 1, 1);
        printLine(getSessionInfo().getMemberId() + " - " + nameInput.getText().toString(), 1, 1);
        printLine(addressInput.getText().toString(), 0, 1);
        printLine(new String(new char[32]).replace("\0", "."), 1, 1);
    }

    /**
     * Prints a fixed sender block, then the recipient from transferData's custom data, so
     * customData must be present.
     */
    private void printTransferHeader() {
        printLogoHeader();
        printTransferDate();
        printTransferReference();
        printLine("PENGIRIM", 1, 0);
        printBankName("Permata Bank");
        printAccountNumber("1234567890");
        printAccountOwner("Example Corp");
        printLine("PENERIMA", 1, 0);
        printBankName(transferData.getCustomData().getBankName());
        printAccountNumber(transferData.getCustomData().getAccountDst());
        printAccountOwner(transferData.getCustomData().getAccountDstName());
        feedLine();
        printTransferAmounts();
        printTransferFooter();
    }

    /**
     * Body used for cable TV and subscription names. Like every body below, it ends with a feed
     * and the total line.
     */
    public void printDefaultReceipt() {
        printDate();
        printCustomerId();
        printName();
        printReferenceNumber();
        printProduct();
        printBill();
        printAdmin();
        printServiceFee();
        feedLine();
        printTotalPayment();
    }

    public void printPulsaReceipt() {
        printDate();
        printNumber();
        printProduct();
        printSerialNumber();
        feedLine();
        printTotalPayment();
    }

    /**
     * Same as printPulsaReceipt. printByProductType picks it when the detail's product contains
     * data.
     */
    public void printDataPulsaReceipt() {
        printDate();
        printNumber();
        printProduct();
        printSerialNumber();
        feedLine();
        printTotalPayment();
    }

    /**
     * The voucher body prints its code under a heading, in the big font.
     */
    public void printVoucherReceipt() {
        printDate();
        printProduct();
        feedLine();
        printTotalPayment();
        feedLine();
        printLine("Kode Voucher ", 1, 1);
        printCode();
    }

    public void printGenericReceipt() {
        printDate();
        printProduct();
        printSerialNumber();
        feedLine();
        printTotalPayment();
    }

    /**
     * The PLN postpaid body uses printPaymentReference, which reads getSwRef, instead of
     * printReferenceNumber.
     */
    public void printPlnPostpaidReceipt() {
        printDate();
        printCustomerId();
        printName();
        printPower();
        printBlTh();
        printStandMeter();
        printPaymentReference();
        printBill();
        printAdmin();
        printServiceFee();
        feedLine();
        printTotalPayment();
    }

    public void printTelkomReceipt() {
        printDate();
        printCustomerId();
        printName();
        printMonthYear();
        printBill();
        printAdmin();
        printServiceFee();
        feedLine();
        printTotalPayment();
    }
    /**
     * Differs from printTelkomReceipt only in the shortened period from printMonthYearShort.
     */
    public void printTelkomAypReceipt() {
        printDate();
        printCustomerId();
        printName();
        printMonthYearShort();
        printBill();
        printAdmin();
        printServiceFee();
        feedLine();
        printTotalPayment();
    }

    /**
     * Prints the meter number from getPhoneNumber, and ends with the token in the big font.
     */
    public void printPlnTokenReceipt() {
        printDate();
        printMeterNumber();
        printName();
        printPower();
        printKwh();
        feedLine();
        printTotalPayment();
        feedLine();
        printLine("Token ", 1, 1);
        printCode();
    }


    public void printBpjsReceipt() {
        printDate();
        printCustomerId();
        printName();
        printMonth();
        printReferenceNumber();
        printBill();
        printAdmin();
        printServiceFee();
        feedLine();
        printTotalPayment();
    }

    public void printLeasingReceipt() {
        printDate();
        printCustomerId();
        printName();
        printProduct();
        printPaymentReference();
        printBill();
        printAdmin();
        printServiceFee();
        feedLine();
        printTotalPayment();
    }

    /**
     * The reference on this body comes from getReffid, through printAltReference.
     */
    public void printCellularPostpaidReceipt() {
        printDate();
        printCustomerId();
        printName();
        printAltReference();
        printBill();
        printAdmin();
        printServiceFee();
        feedLine();
        printTotalPayment();
    }

    public void printPdamReceipt() {
        printDate();
        printCustomerId();
        printName();
        printProduct();
        printPaymentReference();
        printBill();
        printAdmin();
        printServiceFee();
        feedLine();
        printTotalPayment();
    }

    public void printTrainReceipt() {
        printDate();
        printLine("Kode Booking  : ", 1, 0);
        printLine("Nama          : ",   1, 0);
        printLine("Nama Kereta   : ",     1, 0);
        printLine("Tgl Berangkat  : ",     1, 0);
        printLine("Tgl Tiba      : ", 1, 0);
        printLine("Stasiun Asal  : ",  1, 0);
        printLine("Stasiun Tujuan: ",  1, 0);
        printLine("Jml Penumpang : ",  1, 0);
        printLine("No. Kereta    : ",  1, 0);
        printLine("Harga Tiket   : ", 1, 0);
        printServiceFee();
        feedLine();
        printTotalPayment();
    }

    public void printGasReceipt() {
        printDate();
        printCustomerId();
        printName();
        printReferenceNumber();
        printBill();
        printAdmin();
        printServiceFee();
        feedLine();
        printTotalPayment();
    }

    /**
     * A null value still prints its label, so the receipt keeps the same lines. The single-value
     * helpers below follow the same pattern.
     */
    private void printCustomerId() {
        String customerId = transactionDetail.getPhoneNumber();
        if (customerId != null) {
            printLine("ID Pelanggan : " + customerId, 1, 0);
        } else {
            printLine("ID Pelanggan : ", 1, 0);
        }
    }

    /**
     * Wraps the ad text into centered lines of 35 characters. Text over 70 characters splits into
     * 35, 35 and the rest, so 80 characters become lines of 35, 35 and 10. The ad text must be
     * non-null, because its length is read first. Returns the text unchanged.
     */
    private String printDescription() {
        String desc = transactionDetail.getIklan();
        if (desc.length() > 70) {
            printLine(desc.substring(0, 35), 0, 1);
            printLine(desc.substring(35, 70), 0, 1);
            printLine(desc.substring(70), 0, 1);
        } else if (desc.length() > 35 && desc.length() < 70) {
            printLine(desc.substring(0, 35), 0, 1);
            printLine(desc.substring(35), 0, 1);
        } else if (desc.length() < 35) {
            printLine(desc, 0, 1);
        } else {
            printLine(desc, 0, 1);
        }

        return desc;
    }

    /**
     * Prints the token centered in the big font. A null token still prints an empty big line,
     * which keeps the spacing.
     */
    public void printCode() {
        String code = transactionDetail.getToken();
        if (code != null) {
            printLine(code, 2, 1);
        } else {
            printLine("", 2, 1);
        }
    }

    public void printSecondaryCode() {
        String url = transactionDetail.getUrl();
        if (url != null) {
            printLine(url, 1, 1);
        } else {
            printLine("", 1, 1);
        }
    }

    /**
     * Values wrap at 17 characters after a 15-character label. Continuation lines start with 15
     * spaces so they line up under the value. A 40-character product prints as 17, 17 and 6
     * characters. Anything beyond 34 characters goes on the third line in one piece, however long
     * it is.
     */
    private void printProduct() {
        String product = transactionDetail.getProduct();
        if (product != null) {
            if (product.length() <= 17) {
                printLine("Produk       : " + product, 1, 0);
            } else if (product.length() <= 34) {
                printLine("Produk       : " + product.substring(0, 17), 1, 0);
                printLine("               " + product.substring(17), 1, 0);
            } else {
                printLine("Produk       : " + product.substring(0, 17), 1, 0);
                printLine("               " + product.substring(17, 34), 1, 0);
                printLine("               " + product.substring(34), 1, 0);
            }
        } else {
            printLine("Produk       : ", 1, 0);
        }
    }

    /**
     * An admin fee of zero or less is left off the receipt entirely.
     */
    private void printAdmin() {
        long admin = transactionDetail.getAdmin();
        if (admin > 0) {
            printLine("Admin        : Rp " + GlobalFunction.formatLong(admin), 1, 0);
        }
    }

    private void printNumber() {
        String number = transactionDetail.getPhoneNumber();
        if (number != null) {
            printLine("Nomor        : " + number, 1, 0);
        } else {
            printLine("Nomor        : ", 1, 0);
        }
    }

    private void printPower() {
        String power = transactionDetail.getDaya();
        if (power != null) {
            printLine("Daya         : " + power, 1, 0);
        } else {
            printLine("Daya         : ", 1, 0);
        }
    }

    private void printKwh() {
        String kwh = transactionDetail.getKwh();
        if (kwh != null) {
            printLine("Kwh          : " + kwh, 1, 0);
        } else {
            printLine("Kwh          : ", 1, 0);
        }
    }

    private void printMonth() {
        String month = transactionDetail.getJumlahBulan();
        if (month != null) {
            printLine("Bulan        : " + month, 1, 0);
        } else {
            printLine("Bulan        : ", 1, 0);
        }
    }


    public void printBlTh() {String blTh = transactionDetail.getBlTh();
        if (blTh != null) {
            printLine("BL/TH        : " + blTh, 1, 0);
        } else {
            printLine("BL/TH        : ", 1, 0);
        }
    }

    private void printMonthYear() {
        String monthYear = transactionDetail.getPeriode();
        if (monthYear != null) {
            printLine("Bulan/TH     : " + monthYear, 1, 0);
        } else {
            printLine("Bulan/TH     : ", 1, 0);
        }
    }

    /**
     * Drops the first eight characters of the period before printing. The period must be at least
     * eight characters long, or substring throws.
     */
    private void printMonthYearShort() {
        String monthYear = transactionDetail.getPeriode().substring(8);
        if (monthYear != null) {
            printLine("Bulan/TH     : " + monthYear, 1, 0);
        } else {
            printLine("Bulan/TH     : ", 1, 0);
        }
    }

    /**
     * The bill amount prints even when it is zero, unlike the admin and service fee lines.
     */
    private void printBill() {
        printLine("Tagihan      : Rp " + GlobalFunction.formatLong(transactionDetail.getTagihan()), 1, 0);
    }

    /**
     * Parses the transfer timestamp as yyyy-MM-dd HH:mm:ss and reprints it through formatDate. A
     * timestamp in any other format falls back to the current time instead of stopping the print.
     */
    private void printTransferDate() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date dt = null;
        long datestamp = System.currentTimeMillis();
        try {
            dt = formatter.parse(transferData.getTransactionTimestamp());
            datestamp = dt.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        printLine("Tanggal      : " + formatDate(datestamp), 1, 0);
    }

    /**
     * Uses the transaction's creation time, in milliseconds.
     */
    private void printDate() {
        if (formatDate(transaction.getCreatedAt()) != null) {
            printLine("Tanggal      : " + formatDate(transaction.getCreatedAt()), 1, 0);
        } else {
            printLine("Tanggal      : ", 1, 0);
        }
    }

    /**
     * The total is exactly what the user typed in the price dialog, formatted. An entry of 55000
     * prints Rp followed by the formatted 55000.
     */
    private void printTotalPayment() {
        printLine("Total Bayar  : Rp " + GlobalFunction.formatNumericString(markupPrice), 1, 0);
    }

    /**
     * Prints the markup as the service fee only when it is positive. A markupValue of 7000 prints
     * Rp with formatLong(7000), while 0 leaves the line out.
     */
    private void printServiceFee() {
        if (markupValue > 0) {
            printLine("Biaya Layanan: Rp " + GlobalFunction.formatLong(markupValue), 1, 0);
        }
    }

    /**
     * Same 17-character wrapping as printProduct, reading getNoRef.
     */
    private void printReferenceNumber() {
        String referenceNumber = transactionDetail.getNoRef();
        if (referenceNumber != null) {
            if (referenceNumber.length() <= 17) {
                printLine("No.Ref       : " + referenceNumber, 1, 0);
            } else if (referenceNumber.length() <= 34) {
                printLine("No.Ref       : " + referenceNumber.substring(0, 17), 1, 0);
                printLine("               " + referenceNumber.substring(17), 1, 0);
            } else {
                printLine("No.Ref       : " + referenceNumber.substring(0, 17), 1, 0);
                printLine("               " + referenceNumber.substring(17, 34), 1, 0);
                printLine("               " + referenceNumber.substring(34), 1, 0);
            }
        } else {
            printLine("No.Ref       : ", 1, 0);
        }
    }

    /**
     * Always prints two lines split at character 17, so the client reference must be at least 17
     * characters long.
     */
    private void printTransferReference() {
        String referenceNumber = transferData.getClientRef();
        printLine("No.Ref       : " + referenceNumber.substring(0, 17), 1, 0);
        printLine("               " + referenceNumber.substring(17), 1, 0);
    }

    /**
     * Serial numbers wrap into up to five lines of 17 characters, and past 68 characters the fifth
     * line holds all the rest. A 60-character serial prints as 17, 17, 17 and 9 characters.
     */
    private void printSerialNumber() {
        String serialNumber = transactionDetail.getSerialNumber();
        if (serialNumber != null) {
            if (serialNumber.length() <= 17) {
                printLine("SN           : " + serialNumber, 1, 0);
            } else if (serialNumber.length() <= 34) {
                printLine("SN           : " + serialNumber.substring(0, 17), 1, 0);
                printLine("               " + serialNumber.substring(17), 1, 0);
            } else if (serialNumber.length() <= 17*3) {
                printLine("SN           : " + serialNumber.substring(0, 17), 1, 0);
                printLine("               " + serialNumber.substring(17, 17*2), 1, 0);
                printLine("               " + serialNumber.substring(17*2), 1, 0);
            } else if (serialNumber.length() <= 17*4) {
                printLine("SN           : " + serialNumber.substring(0, 17), 1, 0);
                printLine("               " + serialNumber.substring(17, 17*2), 1, 0);
                printLine("               " + serialNumber.substring(17*2, 17*3), 1, 0);
                printLine("               " + serialNumber.substring(17*3), 1, 0);
            } else {
                printLine("SN           : " + serialNumber.substring(0, 17), 1, 0);
                printLine("               " + serialNumber.substring(17, 17*2), 1, 0);
                printLine("               " + serialNumber.substring(17*2, 17*3), 1, 0);
                printLine("               " + serialNumber.substring(17*3, 17*4), 1, 0);
                printLine("               " + serialNumber.substring(17*4), 1, 0);
            }
        } else {
            printLine("SN           : ", 1, 0);
        }
    }

    private void printStandMeter() {
        String standMeter = transactionDetail.getStandMeter();
        if (standMeter != null) {
            printLine("Stand Meter  : " + standMeter, 1, 0);
        } else {
            printLine("Stand Meter  : ", 1, 0);
        }
    }

    /**
     * Reads getSwRef and uses the same label and wrapping as printReferenceNumber.
     */
    private void printPaymentReference() {
        String paymentReference = transactionDetail.getSwRef();
        if (paymentReference != null) {
            if (paymentReference.length() <= 17) {
                printLine("No.Ref       : " + paymentReference, 1, 0);
            } else if (paymentReference.length() <= 34) {
                printLine("No.Ref       : " + paymentReference.substring(0, 17), 1, 0);
                printLine("               " + paymentReference.substring(17), 1, 0);
            } else {
                printLine("No.Ref       : " + paymentReference.substring(0, 17), 1, 0);
                printLine("               " + paymentReference.substring(17, 34), 1, 0);
                printLine("               " + paymentReference.substring(34), 1, 0);
            }
        } else {
            printLine("No.Ref       : ", 1, 0);
        }
    }

    /**
     * Reads getReffid, with the same label and wrapping as printReferenceNumber.
     */
    private void printAltReference() {
        String paymentReference = transactionDetail.getReffid();
        if (paymentReference != null) {
            if (paymentReference.length() <= 17) {
                printLine("No.Ref       : " + paymentReference, 1, 0);
            } else if (paymentReference.length() <= 34) {
                printLine("No.Ref       : " + paymentReference.substring(0, 17), 1, 0);
                printLine("               " + paymentReference.substring(17), 1, 0);
            } else {
                printLine("No.Ref       : " + paymentReference.substring(0, 17), 1, 0);
                printLine("               " + paymentReference.substring(17, 34), 1, 0);
                printLine("               " + paymentReference.substring(34), 1, 0);
            }
        } else {
            printLine("No.Ref       : ", 1, 0);
        }
    }

    /**
     * The meter number shares getPhoneNumber with the customer id and phone number lines.
     */
    private void printMeterNumber() {
        String meterNumber = transactionDetail.getPhoneNumber();
        if (meterNumber != null) {
            printLine("No. Meter    : " + meterNumber, 1, 0);
        } else {
            printLine("No. Meter    : ", 1, 0);
        }
    }



    /**
     * Wraps the customer name the same way as printProduct.
     */
    private void printName() {
        String name = transactionDetail.getCustName();
        if (name != null) {
            if (name.length() <= 17) {
                printLine("Nama         : " + name, 1, 0);
            } else if (name.length() <= 34) {
                printLine("Nama         : " + name.substring(0, 17), 1, 0);
                printLine("               " + name.substring(17), 1, 0);
            } else {
                printLine("Nama         : " + name.substring(0, 17), 1, 0);
                printLine("               " + name.substring(17, 34), 1, 0);
                printLine("               " + name.substring(34), 1, 0);
            }
        } else {
            printLine("Nama         : ", 1, 0);
        }
    }

    /**
     * Chooses the receipt body by substring tests on the lowercased transaction name, in order, so
     * the first keyword that matches wins. A name containing pulsa is handled as pulsa even if it
     * also contains a later keyword, and gas is tested last before the generic fallback. Pulsa
     * then splits on data in the detail's product, and telkom splits on AYP in the product code.
     */
    private void printByProductType() {
        String product = transaction.getTransactionName().toLowerCase();
        if (product.contains("pulsa")) {
            String subProduct = transactionDetail.getProduct().toLowerCase();
            if (subProduct.contains("data")) {
                printDataPulsaReceipt();
            } else {
                printPulsaReceipt();
            }
        } else if (product.contains("voucher game")) {
            printVoucherReceipt();
        } else if (product.contains("ppob pln postpaid")) {
            printPlnPostpaidReceipt();
        } else if (product.contains("ppob token pln")) {
            printPlnTokenReceipt();
        } else if (product.contains("ppob bpjs")) {
            printBpjsReceipt();
        } else if (product.contains("ppob tv cable") || product.contains("langganan")) {
            printDefaultReceipt();
        } else if (product.contains("ppob leasing")) {
            printLeasingReceipt();
        } else if (product.contains("ppob pdam")) {
            printPdamReceipt();
        } else if (product.contains("cellular pasca bayar")) {
            printCellularPostpaidReceipt();
        } else if (product.contains("train")) {
            printTrainReceipt();
        } else if (product.contains("ppob telkom")) {
            String subProduct = transaction.getProductCode();
            if (subProduct.contains("AYP")) {
                printTelkomAypReceipt();
            } else {
                printTelkomReceipt();
            }
        } else if (product.contains("gas")) {
            printGasReceipt();
        } else {
            printGenericReceipt();
        }
    }

    /**
     * Prints the transfer amount, the fixed 6000 admin fee that showTransferPriceDialog added to
     * the minimum, the optional service fee, and the typed total.
     */
    private void printTransferAmounts() {
        //nominal
        printLine("Nominal      : Rp " + GlobalFunction.formatNumericString(transferData.getAmount()), 1, 0);
        //admin fee
        printLine("Admin        : Rp " + GlobalFunction.formatInt(6000), 1, 0);
        //service fee
        printServiceFee();
        feedLine();
        printTotalPayment();
    }

    /**
     * Decodes the drawable, encodes it with BitmapEncoder, and sends it centered, followed by a
     * line feed. Any failure, including a resource that decodes to null, skips the logo and lets
     * the rest of the receipt print.
     */
    public void printLogo(int resId) {
        try {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
            if (bitmap != null) {
                byte[] command = BitmapEncoder.encode(bitmap);
                outputStream.write(EscPosCommands.ALIGN_CENTER);
                writeBytes(command);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bank names of up to 17 characters take one line, and names of up to 34 take two, using the
     * shared label layout.
     */
    private void printBankName(String bankName) {
        if (bankName.length() <= 17) {
            printLine("Bank         : " + bankName, 1, 0);
        } else if (bankName.length() <= 34) {
            printLine("Bank         : " + bankName.substring(0, 17), 1, 0);
            printLine("               " + bankName.substring(17), 1, 0);
        }
    }

    /**
     * The account number wraps the same way as printProduct.
     */
    private void printAccountNumber(String accNumber) {
        if (accNumber.length() <= 17) {
            printLine("No. Rek      : " + accNumber, 1, 0);
        } else if (accNumber.length() <= 34) {
            printLine("No. Rek      : " + accNumber.substring(0, 17), 1, 0);
            printLine("               " + accNumber.substring(17), 1, 0);
        } else {
            printLine("No. Rek      : " + accNumber.substring(0, 17), 1, 0);
            printLine("               " + accNumber.substring(17, 34), 1, 0);
            printLine("               " + accNumber.substring(34), 1, 0);
        }
    }

    /**
     * The owner name wraps the same way as printProduct.
     */
    private void printAccountOwner(String owner) {
        if (owner.length() <= 17) {
            printLine("Atas Nama    : " + owner, 1, 0);
        } else if (owner.length() <= 34) {
            printLine("Atas Nama    : " + owner.substring(0, 17), 1, 0);
            printLine("               " + owner.substring(17), 1, 0);
        } else {
            printLine("Atas Nama    : " + owner.substring(0, 17), 1, 0);
            printLine("               " + owner.substring(17, 34), 1, 0);
            printLine("               " + owner.substring(34), 1, 0);
        }
    }

    /**
     * Opens the receipt in an external viewer. The base URL comes from the system property
     * tortevo.receipt.base_url, with a built-in fallback, and the transaction id and session auth
     * token go in the query string.
     */
    public void openReceiptPdf(long id) {
        Uri uri = Uri.parse(System.getProperty("tortevo.receipt.base_url", "http://portal.example:8123") + "/send_receipt?id="+ id +"&auth_token=" + getSessionInfo().getAuthToken());
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(i);

    }
}
