/*
 * Shows the bonded Bluetooth devices in a list. Tapping one saves it as the printer setting and
 * closes the screen with RESULT_OK; back closes with RESULT_CANCELED. loadData fills devices and
 * the display names in the same loop, so a list position indexes the matching device. The pick is
 * kept in a static field that callers read after the screen returns. Subclasses can override
 * onDevicePicked to handle the pick another way.
 */
package id.co.tortevo.printing;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.orm.SugarRecord;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.model.Printer;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the paired Bluetooth devices; the picked one becomes the selected device and is stored as
 * the printer setting (Printer row with slug "settings"), then the screen returns RESULT_OK.
 * Each visit starts with no selection, so a caller reads a null selected device after backing out
 * as no printer chosen.
 */
public class BTDeviceList extends ActivityUserTorteVoND {

    /**
     * Static, so one value is shared by this class and its subclasses across instances.
     */
    private static BluetoothDevice selectedDevice;

    private List<BluetoothDevice> devices = new ArrayList<>();

    public static BluetoothDevice getSelectedDevice() {
        return selectedDevice;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_device_list;
    }

    @Override
    protected void loadData() {
        setTitle("Pilih Printer");
        selectedDevice = null;
        List<String> names = new ArrayList<>();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // getDefaultAdapter returns null where there is no Bluetooth, and the list is then shown
        // empty.
        if (adapter != null) {
            for (BluetoothDevice device : adapter.getBondedDevices()) {
                devices.add(device);
                // A device name can be null, and concatenation then shows the text "null".
                names.add(device.getName() + "\n" + device.getAddress());
            }
        }
        ListView list = findViewById(R.id.device_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes devices directly because both lists were filled in order.
                onDevicePicked(devices.get(position));
            }
        });
    }

    protected void onDevicePicked(BluetoothDevice device) {
        selectedDevice = device;
        // Updates the first existing settings row, so a new pick replaces the stored printer. With
        // no row, a new Printer is made.
        List<Printer> settings = SugarRecord.find(Printer.class, "slug = ?", "settings");
        Printer printer = settings.isEmpty() ? new Printer() : settings.get(0);
        printer.slug = "settings";
        printer.deviceName = device.getName();
        printer.deviceAddress = device.getAddress();
        // getUuids can return null before service discovery, and an empty string is stored then.
        // Only the first UUID is kept.
        printer.deviceUuid = device.getUuids() != null && device.getUuids().length > 0 ? device.getUuids()[0].getUuid().toString() : "";
        printer.save();
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        // With the result cancelled, selectedDevice stays null from loadData, which callers read
        // as no pick.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }
}
