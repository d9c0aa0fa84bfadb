/*
 * Lists the agent's manifests from the API and lets the user close one. Once a Bluetooth printer
 * is connected, closing sends the close request and then prints a handover receipt by writing raw
 * command bytes to the printer's stream. loadData reads agent values from preferences and calls
 * loadManifests, and the adapter reports a close through onCloseManifest. Without a connected
 * printer, that call opens DeviceList for a result instead, and onActivityResult takes the socket
 * and sets printerConnected, so the user has to tap close again. All printing goes through the
 * static printStream, which printManifest assigns before printLine or printSeparator write to it.
 */
package id.co.tortevo.activity;

import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.model.ManifestRequest;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.adapter.AdapterListManifest;
import id.co.tortevo.printerutils.DeviceList;
import id.co.tortevo.printerutils.EscPosCommands;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.utils.GlobalFunction;

import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

public class ManifestListAC extends ActivityUserTorteVoND implements AdapterListManifest.ListManifestListener {
    MyApplication app;
    List<JSONObject> manifests = new ArrayList<>();
    AdapterListManifest manifestAdapter;
    RecyclerView manifestList;
    String agentId, officeClosure;
    /**
     * Parsed from a stored preference string in loadData. It is sent as the unique main agent ID
     * with every close request.
     */
    long mainAgentId = 0;
    /**
     * Set only in onActivityResult. It decides whether closing a manifest sends the request or
     * first opens device selection.
     */
    boolean printerConnected = false;
    /**
     * Static stream that printLine and printSeparator write to. printManifest reassigns it from
     * printerSocket every time it prints.
     */
    public static OutputStream printStream;
    public BluetoothSocket printerSocket = null;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_manifest_list;
    }

    @Override
    protected void loadData() {
        setTitle("Manifest List");

        app = (MyApplication) getApplication();
        // Long.valueOf throws on an empty or non-numeric value, so this preference must already
        // hold a number when the screen opens.
        mainAgentId = Long.valueOf(getPreferenceString("uniquemainagenid", ""));
        agentId = getPreferenceString("agenID", "");
        officeClosure = getPreferenceString("officeClosure", "");

        manifestList = findViewById(R.id.manifest_list);
        // The adapter shares the manifests list and calls back into this activity through
        // setListener, which is how onCloseManifest is reached.
        manifestAdapter = new AdapterListManifest(ManifestListAC.this, manifests);
        manifestAdapter.setListener(ManifestListAC.this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        manifestList.setNestedScrollingEnabled(true);
        manifestList.setLayoutManager(layoutManager);
        manifestList.setItemAnimator(new DefaultItemAnimator());
        manifestList.setAdapter(manifestAdapter);

        loadManifests();

    }

    @Override
    protected void setupViews() {
    }

    /**
     * Pauses one second, then writes the receipt line by line to printerSocket's stream. An
     * exception while reading manifest fields stops printing at that point and shows the failure
     * toast, so a partly printed receipt is possible.
     */
    public void printManifest(JSONObject manifest) {
        printStream = null;
        try {
            printStream = printerSocket.getOutputStream();
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        try {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            printStream = printerSocket.getOutputStream();
            byte[] normal = {0x1B, 0x21, 0x03};  // 0- normal size text
            printStream.write(normal);
            String recieptTitle = "BUKTI SERAH KIRIMAN POS\nCETAK MANIFEST";
            printLine(recieptTitle, 0, 1);
            printSeparator();
            String tujuan = "TUJUAN     : PURI KIRIM " + officeClosure;
            printLine(tujuan, 0, 0);
            String agent = "AGEN       : " + getSessionInfo().getName() + " / " + agentId;
            printLine(agent, 0, 0);
            String petugas = "PETUGAS    : " + getSessionInfo().getName();
            printLine(petugas, 0, 0);

            String manifestLine = "NOMOR MANIFEST : ";
            printLine(manifestLine, 0, 0);

            // The manifest number is printed on its own centered line (align 1) under its label.
            printLine(manifest.getString("manifest_number"), 0, 1);
            printSeparator();

            printLine("--------------------------------", 0, 1);
            // Item weights are summed while the items are listed. For example, two items of 500
            // and 250 give TOTAL BERAT ITEM 750 Gr. A transaction without an item or weight throws
            // and ends printing through the catch below.
            long totalWeight = 0;
            for (int i = 0; i < manifest.getJSONArray("transactions").length(); i++) {
                JSONObject transaction = manifest.getJSONArray("transactions").getJSONObject(i);
                JSONObject item = transaction.getJSONObject("item");
                totalWeight = totalWeight + item.getLong("weight");
                printLine((i + 1) + ". No Resi : " + transaction.getString("resi"), 0, 0);
                printLine("   Berat : " + item.getLong("weight") + " gram", 0, 0);
            }
            printLine("--------------------------------", 0, 1);
            printSeparator();

            // Item count is the length of the transactions array, which matches the number of
            // numbered entries printed above.
            printLine("TOTAL ITEM          : " + manifest.getJSONArray("transactions").length(), 0, 0);
            printLine("TOTAL BERAT ITEM    : " + totalWeight + " Gr", 0, 0);
            printSeparator();

            // Dotted blanks and the match choice are printed empty so they can be filled in by
            // hand on the paper.
            printLine("DISERAHKAN SEBANYAK : .................", 0,0);
            printLine("DENGAN BERAT        : .................", 0,0);
            printSeparator();

            printLine("DITERIMA SEBANYAK   : .................", 0,0);
            printLine("DENGAN BERAT        : .................", 0,0);
            printLine("TERDAPAT : ( COCOK / TIDAK COCOK )", 0,0);
            printSeparator();

            // The print time uses the device's default locale and time zone.
            SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            String date = "TANGGAL CETAK : " + format.format(new Date());
            printLine(date, 0, 0);

            printLine("DISERAHKAN OLEH", 0, 1);
            printSeparator();
            printSeparator();
            printLine("__________________", 0, 1);
            printSeparator();

            printLine("DITERIMA OLEH", 0, 1);
            printSeparator();
            printSeparator();
            printLine("__________________", 0, 1);
            printSeparator();
            printSeparator();

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "GAGAL PRINT MANIFEST.\nSilahkan periksa printer Anda.", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Each call sends its own style and alignment commands before the text, so a line does not
     * depend on the settings of the line before it. textSize values 0 to 3 and align values 0 to 2
     * select a command; any other value writes none, leaving the printer's last setting in place.
     * The text is encoded with the platform default charset and ends with a line feed. Write
     * errors are only logged, so printManifest carries on with later lines.
     */
    private void printLine(String text, int textSize, int align) {

        byte[] normal = {0x1B, 0x21, 0x03};  // 0- normal size text
        byte[] bold = {0x1B, 0x21, 0x08};  // 1- only bold text
        byte[] doubleWidth = {0x1B, 0x21, 0x20}; // 2- double width text
        byte[] large = {0x1B, 0x21, 0x10}; // 3- double height text

        try {

            switch (textSize) {
                case 0:
                    // normal size text
                    printStream.write(normal);
                    break;
                case 1:
                    // only bold text
                    printStream.write(bold);
                    break;
                case 2:
                    // double width text
                    printStream.write(doubleWidth);
                    break;
                case 3:
                    // double height text
                    printStream.write(large);
                    break;
            }

            switch (align) {
                case 0:
                    printStream.write(EscPosCommands.ALIGN_LEFT);
                    break;
                case 1:
                    printStream.write(EscPosCommands.ALIGN_CENTER);
                    break;
                case 2:
                    printStream.write(EscPosCommands.ALIGN_RIGHT);
                    break;
            }

            printStream.write(text.getBytes());
            printStream.write(0x0A);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Write errors are only logged, so a failed separator does not stop the receipt.
     */
    private void printSeparator() {
        try {
            printStream.write(EscPosCommands.SEPARATOR);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs for any result, including a cancelled device selection. printerConnected is set from
     * whether DeviceList.getSocket returned a socket before toString is called. A null socket
     * therefore leaves it false, and the resulting exception is caught before the success toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            printerSocket = DeviceList.getSocket();
            printerConnected = printerSocket != null;
            saveString("socket", printerSocket.toString());
            Toast.makeText(this, "PRINTER TERHUBUNG\nSilahkan Print Kembali Manifest Anda.", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Printing happens only after the server accepts the close with status 200 or 201. The list is
     * then reloaded so the manifest's new state shows. If manifest_number cannot be read, the
     * request is still sent without it, but printing would later fail on the same field.
     */
    @Override
    public void onCloseManifest(final JSONObject manifest) {
        if (printerConnected == false) {
            Toast.makeText(this, "Printer blm terhubung, silahkan hubungkan printer", Toast.LENGTH_LONG).show();
            startActivityForResult(new Intent(ManifestListAC.this, DeviceList.class), 0);
        } else {
            GlobalFunction.showLoading(this, R.string.please_wait);
            ManifestRequest manifestRequest = new ManifestRequest();
            manifestRequest.setAuthToken(getSessionInfo().getAuthToken());
            manifestRequest.setUniqueMainAgenID(mainAgentId);
            try {
                manifestRequest.setManifestNumber(manifest.getString("manifest_number"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The request body is the string form of ManifestRequest, sent as a TypedString along
            // with the API key.
            app.getLoginApi().closeManifest(GlobalFunction.getApiKey(),
                    new TypedString(manifestRequest.toString()),
                    new ApiCallback<ApiResponse>() {
                        @Override
                        public void errorCodeResponse(ApiResponse apiResponse) {
                            GlobalFunction.loadingDialog.dismiss();
                        }

                        @Override
                        public void onError406(String title, String message) {
                            GlobalFunction.loadingDialog.dismiss();
                        }

                        @Override
                        public void onFailure(RetrofitError e) {
                            GlobalFunction.loadingDialog.dismiss();
                        }

                        @Override
                        public void afterSuccess(ApiResponse apiResponse, Response response) {
                            GlobalFunction.loadingDialog.dismiss();
                            if (apiResponse.getStatusCode() == 200 || apiResponse.getStatusCode() == 201) {
                                Toast.makeText(ManifestListAC.this, "MEMULAI PRINT MANIFEST.", Toast.LENGTH_LONG).show();
                                printManifest(manifest);
                                loadManifests();
                            }
                        }
                    });
        }
    }

    /**
     * Clears the shared manifests list, then refills it from the JSON array in the response.
     * Parsing stops at the first bad element but keeps the objects already added, and the adapter
     * is refreshed in every case through finally.
     */
    public void loadManifests() {
        manifests.clear();
        GlobalFunction.showLoading(this, R.string.please_wait);
        app.getLoginApi().getAllManifest(GlobalFunction.getApiKey(),
                getSessionInfo().getAuthToken(),
                new ApiCallback<ApiResponse>() {
                    @Override
                    public void errorCodeResponse(ApiResponse apiResponse) {
                        GlobalFunction.loadingDialog.dismiss();
                    }

                    @Override
                    public void onError406(String title, String message) {
                        GlobalFunction.loadingDialog.dismiss();
                    }

                    @Override
                    public void onFailure(RetrofitError e) {
                        GlobalFunction.loadingDialog.dismiss();
                    }

                    @Override
                    public void afterSuccess(ApiResponse apiResponse, Response response) {
                        GlobalFunction.loadingDialog.dismiss();

                        try {
                            JSONArray jsonArray = new JSONArray(apiResponse.getData());
                            for (int i = 0; i < jsonArray.length(); i++) {
                                manifests.add(jsonArray.getJSONObject(i));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            manifestAdapter.setManifests(manifests);
                            manifestAdapter.notifyDataSetChanged();
                        }

                    }
                });
    }
}
