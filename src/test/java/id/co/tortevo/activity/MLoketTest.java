/*
 * Exercises two counter flows against the stub server. The registration form needs four region
 * picks, typed fields, a location fix and a store name before it submits. The parcel dashboard
 * runs from manifest creation through the fee check, service choice, sender and receiver pages and
 * receipt printing, to closing the manifest. A paired printer's stream collects every printed
 * byte; text strips the ESC/POS alignment and mode commands from it, and qrCode decodes the raster
 * QR image, so receipts are checked as plain text. Each stage is checked on screen and in what the
 * stub server stored for the agent.
 */
package id.co.tortevo.activity;

import static id.co.tortevo.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import id.co.tortevo.AppTestSupport;
import id.co.tortevo.R;
import id.co.tortevo.ShadowRfcommBluetoothDevice;
import id.co.tortevo.printing.BTDeviceList;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import id.co.tortevo.service.LocationService;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.widget.DialogMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Registering as an M-Loket counter, sending a parcel there; started by their own intents (nothing in the app leads to them). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp", shadows = ShadowRfcommBluetoothDevice.class)
public class MLoketTest {

    /**
     * Only stops the stub server; each test signs in on its own through signedIn.
     */
    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    private static void signedIn() throws Exception {
        AppTestSupport.signIn("081234567801");
    }

    /** Picks that name in the region field's drop-down once the server's list is in it. */
    private static void choose(AutoCompleteTextView field, String name) throws InterruptedException {
        // The drop-down is filled from the server, so nothing is picked until the adapter holds at
        // least one entry.
        waitFor(() -> field.getAdapter() != null && field.getAdapter().getCount() > 0);
        for (int i = 0; i < field.getAdapter().getCount(); i++) {
            if (!name.equals(field.getAdapter().getItem(i))) continue;
            field.setText(name);
            // Setting the text alone does not fire an item click, so the form's listener is called
            // directly with the matched position, which is also passed as the id. A field with no
            // listener only gets the text.
            if (field.getOnItemClickListener() != null) field.getOnItemClickListener().onItemClick(null, null, i, i);
            return;
        }
        // Reached only when no adapter entry equals the name exactly, so the test fails instead of
        // leaving the field unchosen.
        throw new AssertionError(name + " is not offered");
    }

    private static void type(MLoketFormRegistrationAC form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    @Test
    public void aCounterRegistrationWaitsForVerification() throws Exception {
        signedIn();
        MLoketFormRegistrationAC form = Robolectric.buildActivity(MLoketFormRegistrationAC.class).setup().get();
        // The four region fields are picked in order from province down to village, each only
        // after its own list has loaded.
        choose(form.findViewById(R.id.autocomplete_mloket_form_province), "Jawa Barat");
        choose(form.findViewById(R.id.autocomplete_mloket_form_city), "Kota Bandung");
        choose(form.findViewById(R.id.autocomplete_mloket_form_district), "Sukasari");
        choose(form.findViewById(R.id.autocomplete_mloket_form_village), "Gegerkalong");
        type(form, R.id.edittext_mloket_form_ownername, "Budi Santoso");
        type(form, R.id.edittext_mloket_form_phone, "081234567801");
        type(form, R.id.edittext_mloket_form_email, "budi@example.com");
        type(form, R.id.edittext_mloket_form_storeaddress, "Jl. Gegerkalong Hilir 5");
        type(form, R.id.edittext_mloket_form_postcode, "40153");
        type(form, R.id.edittext_mloket_form_identityNumber, "3273011204850001");
        type(form, R.id.edittext_mloket_form_taxNumber, "01.234.567.8-423.000");

        // The first tap asks for the location; the fix comes from the service it starts.
        form.findViewById(R.id.button_mloket_form_submit).performClick();
        // With no location fix yet, the first submit is refused and only starts LocationService.
        assertEquals("Lokasi blm diketahui, silahkan coba lagi", ShadowToast.getTextOfLatestToast());
        assertEquals(LocationService.class.getName(), shadowOf(form).getNextStartedService().getComponent().getClassName());
        // Robolectric only records the start request, so the service is created here. The GPS fix
        // at -6.8712, 107.5906 is then simulated, and idling the main looper delivers it.
        Robolectric.buildService(LocationService.class).create();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-6.8712);
        fix.setLongitude(107.5906);
        shadowOf((LocationManager) form.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.button_mloket_form_submit).performClick();

        // With the location known, the empty store name is now what stops the submit, and the stub
        // account holds no registration.
        form.findViewById(R.id.button_mloket_form_submit).performClick();
        assertEquals("Nama Toko tidak boleh kosong", ShadowToast.getTextOfLatestToast());
        assertNull(StubServer.account("081234567801").get("mloket_registration"));

        type(form, R.id.edittext_mloket_form_storename, "Toko Budi");
        form.findViewById(R.id.button_mloket_form_submit).performClick();
        // Allows up to 20 seconds for the request to the stub server and the move to the pending
        // verification screen.
        Intent next = AppTestSupport.waitForNextActivity(form, 20000);
        assertEquals(PendingVerificationMLoket.class.getName(), next.getComponent().getClassName());
        // The stored registration keeps the village as kelurahan, the city as district, the
        // simulated latitude as a string and the tax number with its punctuation.
        JsonObject kept = StubServer.account("081234567801").getAsJsonObject("mloket_registration");
        assertEquals("Toko Budi", kept.get("merchant_name").getAsString());
        assertEquals("Gegerkalong", kept.get("kelurahan").getAsString());
        assertEquals("Kota Bandung", kept.get("district").getAsString());
        assertEquals("-6.8712", kept.get("latitude").getAsString());
        assertEquals("01.234.567.8-423.000", kept.get("npwp").getAsString());
        assertEquals("pending_verification", kept.get("status").getAsString());
    }

    /** Searches a postal code on the fee screen's from or to side and taps the first row found. */
    private static void pickPostal(MLoketCheckOngkirAC fee, int open, int search, int button, int list, String text) throws InterruptedException {
        // open shows the search for that side; the search button queries the server, and the first
        // result row is tapped once it is laid out.
        fee.findViewById(open).performClick();
        ((EditText) fee.findViewById(search)).setText(text);
        fee.findViewById(button).performClick();
        RecyclerView rows = fee.findViewById(list);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        AppTestSupport.layOut(rows);
        rows.getChildAt(0).performClick();
    }

    /** What the printer printed, without the alignment and print mode commands (ESC a n, ESC ! n) before each line. */
    private static String text(ByteArrayOutputStream printed) {
        // The bytes are read as UTF-8, and each ESC followed by a or ! is removed together with
        // the single argument byte after it; (?s) lets that argument match even when it is a line
        // feed.
        return new String(printed.toByteArray(), StandardCharsets.UTF_8).replaceAll("(?s)\u001B[a!].", "");
    }

    /** The text of the QR code in the second raster image (GS v 0) the printer got; the first is the receipt number's bar code. */
    private static String qrCode(byte[] printed) throws Exception {
        // size is zero on the first pass, so the scan starts at byte 0; on the second pass it
        // first skips the whole first image, then looks for the next GS v 0 header.
        int at = 0, size = 0, row = 0, height = 0;
        for (int image = 0; image < 2; image++) {
            at += size;
            while (printed[at] != 0x1D || printed[at + 1] != 0x76 || printed[at + 2] != 0x30) at++;
            // After GS v 0 and the mode byte come the width in bytes and the height in dots, each
            // two bytes with the low byte first. For example, 0x19 0x00 gives a width of 25 bytes,
            // which is 200 dots.
            row = printed[at + 4] & 0xFF | (printed[at + 5] & 0xFF) << 8;
            height = printed[at + 6] & 0xFF | (printed[at + 7] & 0xFF) << 8;
            // Eight header bytes plus one data byte per 8 dots of each row: an image 25 bytes wide
            // and 200 dots high takes 5,008 bytes.
            size = 8 + row * height;
        }
        int[] pixels = new int[row * 8 * height];
        // Each bit becomes one pixel, most significant bit first: a set bit is black and a clear
        // bit white. Pixel 9 reads bit 0x40 of the second data byte.
        for (int i = 0; i < pixels.length; i++) pixels[i] = (printed[at + 8 + i / 8] & (0x80 >> i % 8)) != 0 ? 0xFF000000 : 0xFFFFFFFF;
        // The decoder gets the image at its dot size, row*8 wide and height tall; a failed decode
        // throws and fails the test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(row * 8, height, pixels)))).getText();
    }

    /** Fills the sender or receiver page of the parcel form and saves it. */
    private static void customer(Fragment page, String name, String phone, String address, String city, String district, String zip) {
        // The six input layouts and the six values are paired by index, so both arrays must keep
        // the same order.
        int[] ids = {R.id.til_name, R.id.til_phone, R.id.til_address, R.id.til_city, R.id.til_subdistrict, R.id.til_zipcode};
        String[] values = {name, phone, address, city, district, zip};
        for (int i = 0; i < ids.length; i++) ((com.google.android.material.textfield.TextInputLayout) page.getView().findViewById(ids[i])).getEditText().setText(values[i]);
        page.getView().findViewById(R.id.btn_save).performClick();
    }

    @Test
    public void aParcelIsChargedByWeightAndZoneAndItsReceiptPrinted() throws Exception {
        signedIn();
        // The returned stream receives everything printed later and is never cleared, so each
        // later read also holds all earlier output.
        ByteArrayOutputStream printed = AppTestSupport.pairedPrinter();
        MLoketDashboardAC dashboard = Robolectric.buildActivity(MLoketDashboardAC.class).setup().get();
        // The manifest status loads from the server; this text means the agent has no open
        // manifest.
        waitFor(() -> "{{ Tidak ada Manifest Aktif }}".equals(((TextView) dashboard.findViewById(R.id.tv_manifest_status)).getText().toString()));
        dashboard.findViewById(R.id.btn_check_ongkir).performClick();
        // Without an open manifest, the fee check is refused.
        assertEquals("Tidak ada Manifest Aktif, Silahkan Buat Manifest terlebih Dahulu", ShadowToast.getTextOfLatestToast());
        dashboard.findViewById(R.id.btn_create_manifest).performClick();
        // After a manifest is created, the status shows its number; the manifest print later
        // repeats that number.
        waitFor(() -> "MNF40153A010001".equals(((TextView) dashboard.findViewById(R.id.tv_manifest_status)).getText().toString()));

        dashboard.findViewById(R.id.btn_check_ongkir).performClick();
        Intent next = AppTestSupport.waitForNextActivity(dashboard, 2000);
        // Robolectric does not launch the next screen, so each step builds it from the intent the
        // previous screen sent.
        MLoketCheckOngkirAC fee = Robolectric.buildActivity(MLoketCheckOngkirAC.class, next).setup().get();
        fee.findViewById(R.id.btnToPostal).performClick();
        ((EditText) fee.findViewById(R.id.etToSearch)).setText("Atlantis");
        fee.findViewById(R.id.btnSearchTo).performClick();
        RecyclerView toRows = fee.findViewById(R.id.rvToPostal);
        waitFor(() -> toRows.getAdapter() != null);
        assertEquals(0, toRows.getAdapter().getItemCount());
        pickPostal(fee, R.id.btnFromPostal, R.id.etFromSearch, R.id.btnSearchFrom, R.id.rvFromPostal, "Gegerkalong");
        pickPostal(fee, R.id.btnToPostal, R.id.etToSearch, R.id.btnSearchTo, R.id.rvToPostal, "Senayan");
        assertEquals("Senayan, Kebayoran Baru", ((TextView) fee.findViewById(R.id.tvToPostal)).getText().toString());
        ((Spinner) fee.findViewById(R.id.spinnerItemType)).setSelection(1);
        // Idling runs the spinner's selection callback before the sizes are typed.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) fee.findViewById(R.id.etWeight)).setText("1500");
        ((EditText) fee.findViewById(R.id.etLength)).setText("30");
        ((EditText) fee.findViewById(R.id.etWidth)).setText("20");
        ((EditText) fee.findViewById(R.id.etHeight)).setText("20");
        ((EditText) fee.findViewById(R.id.etGoodsValue)).setText("200000");
        ((EditText) fee.findViewById(R.id.etItemName)).setText("Buku");
        fee.findViewById(R.id.btnCheckOngkir).performClick();

        // 30 x 20 x 20 cm weighs 2 kg by volume, over its 1.5 kg: 2 started kilograms from Bandung to Jakarta.
        next = AppTestSupport.waitForNextActivity(fee, 20000);
        ActivitySendTypeAC types = Robolectric.buildActivity(ActivitySendTypeAC.class, next).setup().get();
        // The services load behind the static loading dialog, so their rows are read only once it
        // is hidden.
        waitFor(() -> !GlobalFunction.loadingDialog.isShowing());
        RecyclerView services = types.findViewById(R.id.send_type_list);
        String offered = AppTestSupport.shownTexts(AppTestSupport.layOut(services));
        // Two services are offered; the first row shown, at Rp. 32,870, is the one tapped below.
        assertTrue(offered, offered.startsWith("Rp. 32,870\nPAKETPOS BIASA\n"));
        assertEquals(2, services.getAdapter().getItemCount());
        services.getChildAt(0).performClick();

        next = shadowOf(types).getNextStartedActivity();
        MLoketInputDataAC input = Robolectric.buildActivity(MLoketInputDataAC.class, next).setup().get();
        // Idling lets the three pages attach: index 0 is the sender, 1 the receiver, and 2 the
        // summary with the proceed card.
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> pages = input.getSupportFragmentManager().getFragments();
        customer(pages.get(0), "Budi Santoso", "081234567801", "Jl. Gegerkalong Hilir 5", "Kota Bandung", "Sukasari", "40153");
        pages.get(2).getView().findViewById(R.id.proceed_card).performClick();
        // Proceeding with only the sender saved is refused.
        assertEquals("Silahkan Lengkapi Data Penerima terlebih dahulu", ShadowToast.getTextOfLatestToast());
        customer(pages.get(1), "Sari Dewi", "081377776666", "Jl. Asia Afrika 8", "Kota Jakarta Selatan", "Kebayoran Baru", "12190");
        pages.get(2).getView().findViewById(R.id.proceed_card).performClick();
        next = AppTestSupport.waitForNextActivity(input, 20000);
        assertEquals(MLoketDashboardAC.class.getName(), next.getComponent().getClassName());

        MLoketDashboardAC back = Robolectric.buildActivity(MLoketDashboardAC.class, next).setup().get();
        RecyclerView parcels = back.findViewById(R.id.recycler_transactions);
        // The rebuilt dashboard loads the manifest's parcels from the server and lists the new one
        // with its receipt number, price and sender.
        waitFor(() -> parcels.getAdapter().getItemCount() == 1);
        String rows = AppTestSupport.shownTexts(AppTestSupport.layOut(parcels));
        assertTrue(rows, rows.contains("Barang : BUKU\nResi : P700010010001\nRp. 32,870\nPengirim : Budi Santoso\n"));
        // The printer is picked in the device list once; the counter keeps it in the Printer table.
        BTDeviceList devices = Robolectric.buildActivity(BTDeviceList.class).setup().get();
        ((ListView) devices.findViewById(R.id.device_list)).performItemClick(null, 0, 0);
        // The print button writes through the device picked in the list to the stream from
        // pairedPrinter.
        parcels.getChildAt(0).findViewById(R.id.btnPrint).performClick();
        String receipt = text(printed);
        assertTrue(receipt, receipt.contains("P700010010001\n"));
        assertTrue(receipt, receipt.contains("KEPADA :\nSari Dewi\nJl. Asia Afrika 8\nKota Jakarta Selatan 12190\n"));
        assertTrue(receipt, receipt.contains("DARI :                     BERAT 1500\nBudi Santoso\n"));
        // The receipt carries the day it is printed, so the expected date is formatted the same
        // way from the clock.
        String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        assertTrue(receipt, receipt.contains("Tanggal Kirim :\n" + today + "\n"));
        // The receipt number is read back from the QR code as well as from the text.
        assertEquals("P700010010001", qrCode(printed.toByteArray()));
        assertTrue(receipt, receipt.contains("BUKTI TERIMA KIRIMAN\nAgen Kirim : AG1001 - Budi Santoso\nTanggal Posting : " + today + "\n"));
        assertTrue(receipt, receipt.contains("2. Isi Kiriman Buku\n"));

        // The server's copy of the parcel is in the first manifest's transaction list; it records
        // a fee of 32,000 and the destination office.
        JsonArray manifests = StubServer.account("081234567801").getAsJsonArray("mloket_manifests");
        JsonObject parcel = manifests.get(0).getAsJsonObject().getAsJsonArray("transactions").get(0).getAsJsonObject();
        assertEquals("Sari Dewi", parcel.getAsJsonObject("receiver").get("name").getAsString());
        assertEquals(32000, parcel.getAsJsonObject("detail").get("fee").getAsLong());
        assertEquals("12000 JAKARTA SELATAN", parcel.getAsJsonObject("detail").get("destoffice").getAsString());

        // Closing the manifest hands it to the pick-up and prints its list.
        back.findViewById(R.id.btn_close_manifest).performClick();
        // Idling shows the confirmation; every DialogMessage found must offer Yes, and Yes is
        // tapped.
        shadowOf(Looper.getMainLooper()).idle();
        for (android.app.Fragment f : back.getFragmentManager().getFragments()) {
            if (!(f instanceof DialogMessage)) continue;
            assertEquals("Yes", ((TextView) f.getView().findViewById(R.id.button_topup)).getText().toString());
            f.getView().findViewById(R.id.button_topup).performClick();
        }
        waitFor(() -> "{{ Tidak ada Manifest Aktif }}".equals(((TextView) back.findViewById(R.id.tv_manifest_status)).getText().toString()));
        // The reloaded dashboard offers a new manifest.
        assertEquals(View.VISIBLE, back.findViewById(R.id.btn_create_manifest).getVisibility());
        // The stream still holds the receipt, so these checks only ask that the manifest lines
        // appear somewhere in it.
        String manifest = text(printed);
        assertTrue(manifest, manifest.contains("NOMOR MANIFEST : \n"));
        assertTrue(manifest, manifest.contains("MNF40153A010001\n"));
        assertTrue(manifest, manifest.contains("1. No Resi : P700010010001\n"));
        assertTrue(manifest, manifest.contains("TOTAL ITEM          : 1\n"));
        // The server marks the manifest closed, and the manifest list shows it as CLOSED with its
        // one transaction.
        assertEquals("closed", StubServer.account("081234567801").getAsJsonArray("mloket_manifests").get(0).getAsJsonObject().get("status").getAsString());
        back.findViewById(R.id.btn_manifest_list).performClick();
        ManifestListAC list = Robolectric.buildActivity(ManifestListAC.class, shadowOf(back).getNextStartedActivity()).setup().get();
        RecyclerView manifestRows = list.findViewById(R.id.manifest_list);
        waitFor(() -> manifestRows.getAdapter().getItemCount() == 1);
        String listed = AppTestSupport.shownTexts(AppTestSupport.layOut(manifestRows));
        assertTrue(listed, listed.contains("MNF40153A010001") && listed.contains("CLOSED") && listed.contains("Ada 1 Transaksi di Manifest Ini."));
    }
}
