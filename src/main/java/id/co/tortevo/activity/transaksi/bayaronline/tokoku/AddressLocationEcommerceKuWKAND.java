/*
 * Lets the user pick a delivery point on a map and writes its coordinates into the MerchantAddress
 * kept in AppPreferences. setupViews loads the stored address; if it has neither an id nor both
 * coordinates set, the code waits for the device location before asking for the map. Each time the
 * camera settles, reverseGeocodeCenter turns the map centre into an address line, and a point
 * becomes selectable only when the geocoder reports country code ID. The confirm button saves the
 * selection and returns RESULT_OK, and a place returned for request code 0 sets the selection
 * directly.
 */
package id.co.tortevo.activity.transaksi.bayaronline.tokoku;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.mart.order.MerchantAddress;
import id.co.tortevo.utils.AppPreferences;
import id.co.tortevo.utils.FormValidator;
import id.co.tortevo.utils.LocationUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AddressLocationEcommerceKuWKAND extends ActivityUserTorteVoND
        implements OnMapReadyCallback {

    private GoogleMap googleMap;
    private SupportMapFragment mapFragment;
    private AutoCompleteTextView searchField;
    /**
     * Non-null only while the current point has been accepted; confirm refuses to finish while it
     * is null.
     */
    private LatLng selectedLatLng;
    private MerchantAddress address;

    /**
     * Clears the text and the selection first, so confirm fails until a lookup for the new centre
     * succeeds; the lookup runs off the main thread and asks for at most one result.
     */
    private void reverseGeocodeCenter() {
        final LatLng tmpCenter = googleMap.getCameraPosition().target;
        searchField.setText("");
        selectedLatLng = null;
        new AsyncTask<Boolean, Boolean, Address>() {
            @Override
            protected Address doInBackground(Boolean... arg0) {
                Geocoder geo = new Geocoder(AddressLocationEcommerceKuWKAND.this, Locale.getDefault());
                List<Address> addresses = new ArrayList<>();
                try {
                    List<Address> found = geo.getFromLocation(tmpCenter.latitude, tmpCenter.longitude, 1);
                    if (found != null) {
                        addresses.addAll(found);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // An empty list, from no match or from a caught IOException, gives null, so the
                // post step selects nothing and the field stays empty.
                if (addresses.size() > 0) {
                    return addresses.get(0);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Address address) {
                super.onPostExecute(address);
                // Only locations inside Indonesia are accepted
                if (address != null) {
                    if (address.getCountryCode() != null) {
                        if (address.getCountryCode().equals("ID")) {
                            selectedLatLng = googleMap.getCameraPosition().target;
                            // The selection is taken from the camera target when the result
                            // arrives; removing the prefix turns "Unnamed Road, Kota A" into "Kota
                            // A".
                            searchField.setText(address.getAddressLine(0).replace("Unnamed Road, ", ""));
                        }
                    }
                }
            }
        }.execute();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.al_address_location_ecommerceku_wk;
    }

    @Override
    protected void setupViews() {
        address = AppPreferences.getObject(MerchantAddress.class, new MerchantAddress());
        // A saved id, or both coordinates non-zero, opens the map at the stored point; for example
        // latitude -6.2 with longitude 0 and no id falls through to the device location.
        if (address.getId() != null || (address.getLatitude() != 0 && address.getLongitude() != 0)) {
            mapFragment.getMapAsync(this);
        } else {
            new LocationUtils(this) {
                @Override
                public void onHaveLocation(Location location) {
                    // The device location replaces the coordinates only in this in-memory object;
                    // they reach preferences only through the confirm button.
                    address.setLatitude(location.getLatitude());
                    address.setLongitude(location.getLongitude());
                    mapFragment.getMapAsync(AddressLocationEcommerceKuWKAND.this);
                }
            };
        }
    }

    @Override
    protected void loadData() {
        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        searchField = findViewById(R.id.search_field);
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.main_map);
        findViewById(R.id.confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole stored address is written back with only its coordinates changed; the
                // address form reloads it from preferences when it gets RESULT_OK.
                if (selectedLatLng != null) {
                    address.setLatitude(selectedLatLng.latitude);
                    address.setLongitude(selectedLatLng.longitude);
                    AppPreferences.putObject(MerchantAddress.class, address);
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    supportFinishAfterTransition();
                } else {
                    FormValidator.showError("Silahkan tentukan lokasi pengiriman.");
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 carries a Places Autocomplete result, whose coordinates become the
        // selection without the country check applied to map moves.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                Place place = Autocomplete.getPlaceFromIntent(data);
                if (place != null) {
                    searchField.setText(place.getAddress());
                    selectedLatLng = place.getLatLng();
                    // Moving the camera can fire the idle listener, which clears this selection
                    // and geocodes the new centre again.
                    googleMap.moveCamera(CameraUpdateFactory.newLatLng(selectedLatLng));
                }
            }
        }
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        this.googleMap = googleMap;
        LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());
        // Centres at zoom 14 on the stored or device coordinates; from then on every idle camera
        // triggers a reverse geocode of the centre.
        this.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));
        this.googleMap.setOnCameraIdleListener(() -> reverseGeocodeCenter());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // setupViews runs on resume only while the map is not ready yet, so it loads the stored
        // address and asks for the map.
        if (googleMap == null) {
            setupViews();
        }
    }
}
