/*
 * Groups Robolectric shadows for the map fragment, the camera update factory and the geocoder,
 * with helpers that build fake map objects. getMapAsync answers at once with a GoogleMap whose
 * delegate is a dynamic proxy. Updates from the shadowed factory wrap a CameraPosition, which the
 * proxy unwraps on moveCamera or animateCamera and returns from getCameraPosition. Camera state
 * belongs to each map, so every getMapAsync call yields a new map at 0,0 with zoom 14.
 */
package id.co.tortevo;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the Google Maps view, which needs Google Play services that Robolectric lacks: a
 * map that keeps its camera where the app moves it and settles there (its camera-idle listener
 * is called once the listener is set), as the user would leave the pin; and the device's geocoder,
 * which names the street the test sets for wherever the pin is.
 */
public final class ShadowGoogleMaps {

    private ShadowGoogleMaps() {
    }

    /** The map fragment hands the app its map at once. */
    @Implements(SupportMapFragment.class)
    public static class ShadowSupportMapFragment {
        @Implementation
        protected void getMapAsync(OnMapReadyCallback callback) {
            callback.onMapReady(newMap());
        }
    }

    /** A camera move carries its target. */
    @Implements(CameraUpdateFactory.class)
    public static class ShadowCameraUpdateFactory {
        @Implementation
        protected static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
            return update(new CameraPosition(target, zoom, 0, 0));
        }

        @Implementation
        protected static CameraUpdate newLatLng(LatLng target) {
            // An update made without a zoom uses 14, the same zoom a new map starts with.
            return update(new CameraPosition(target, 14, 0, 0));
        }
    }

    /** The geocoder finds the street set here at any point. */
    @Implements(android.location.Geocoder.class)
    public static class ShadowStreetGeocoder {
        /**
         * This is public and static so a test can set it. While it is null, every lookup returns
         * an empty list. Otherwise the same object is returned on each call, with its coordinates
         * overwritten by the latest query.
         */
        public static android.location.Address street;

        @Implementation
        protected java.util.List<android.location.Address> getFromLocation(double latitude, double longitude, int max) {
            java.util.List<android.location.Address> found = new java.util.ArrayList<>();
            if (street != null) {
                street.setLatitude(latitude);
                street.setLongitude(longitude);
                found.add(street);
            }
            return found;
        }
    }

    /**
     * CameraUpdate's constructor is not public, so reflection builds an update around the wrapped
     * position, which the proxy unwraps later. Any reflective failure becomes an
     * IllegalStateException.
     */
    private static CameraUpdate update(CameraPosition position) {
        try {
            Constructor<CameraUpdate> make = CameraUpdate.class.getDeclaredConstructor(IObjectWrapper.class);
            make.setAccessible(true);
            return make.newInstance(ObjectWrapper.wrap(position));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static GoogleMap newMap() {
        // A one-element array lets the lambda replace the position while the captured reference
        // stays effectively final.
        CameraPosition[] camera = {new CameraPosition(new LatLng(0, 0), 14, 0, 0)};
        IGoogleMapDelegate delegate = (IGoogleMapDelegate) Proxy.newProxyInstance(IGoogleMapDelegate.class.getClassLoader(),
                new Class<?>[]{IGoogleMapDelegate.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getCameraPosition":
                            return camera[0];
                        case "moveCamera":
                        case "animateCamera":
                            // The update must come from the shadowed factory, since only those
                            // wrap a CameraPosition.
                            camera[0] = (CameraPosition) ObjectWrapper.unwrap((IObjectWrapper) args[0]);
                            return null;
                        case "setOnCameraIdleListener":
                            if (args[0] != null) {
                                Object listener = args[0];
                                // The call is posted to the main looper rather than made at once,
                                // so the listener runs only when the test next lets the main
                                // looper run, after the app has finished setting up.
                                new Handler(Looper.getMainLooper()).post(() -> {
                                    try {
                                        // The method is found on the listener's own class, and
                                        // setAccessible allows it to be invoked even when that
                                        // class is not public.
                                        java.lang.reflect.Method idle = listener.getClass().getMethod("onCameraIdle");
                                        idle.setAccessible(true);
                                        idle.invoke(listener);
                                    } catch (ReflectiveOperationException e) {
                                        throw new IllegalStateException(e);
                                    }
                                });
                            }
                            return null;
                        case "asBinder":
                            return null;
                        default:
                            // Every other call gets false, 0 or 0f for boolean, int and float
                            // returns and null for anything else, so calls the tests do not care
                            // about have no effect.
                            Class<?> type = method.getReturnType();
                            return type == boolean.class ? Boolean.FALSE : type == int.class ? 0 : type == float.class ? 0f : null;
                    }
                });
        return new GoogleMap(delegate);
    }
}
