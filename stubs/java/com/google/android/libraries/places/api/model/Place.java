// Stand-in for Places com.google.android.libraries.places.api.model.Place (the served 6.x lacks the
// widget.Autocomplete API the app uses and needs minSdk 24 with Compose).
package com.google.android.libraries.places.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

/**
 * A picked place: its address and position. Built with builder().
 */
public final class Place implements Parcelable {
    private final String mAddress;
    private final LatLng mLatLng;

    private Place(String address, LatLng latLng) {
        mAddress = address;
        mLatLng = latLng;
    }

    /**
     * This stub's Place carries only an address and a position, and only these two are written to
     * the parcel; the Places Place also has a name, an id and other fields.
     */
    public String getAddress() {
        return mAddress;
    }

    public LatLng getLatLng() {
        return mLatLng;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private String mAddress;
        private LatLng mLatLng;

        public Builder setAddress(String address) {
            mAddress = address;
            return this;
        }

        public Builder setLatLng(LatLng latLng) {
            mLatLng = latLng;
            return this;
        }

        public Place build() {
            return new Place(mAddress, mLatLng);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mAddress);
        dest.writeParcelable(mLatLng, flags);
    }

    public static final Creator<Place> CREATOR = new Creator<Place>() {
        @Override
        public Place createFromParcel(Parcel source) {
            return new Place(source.readString(), source.readParcelable(LatLng.class.getClassLoader()));
        }

        @Override
        public Place[] newArray(int size) {
            return new Place[size];
        }
    };
}
