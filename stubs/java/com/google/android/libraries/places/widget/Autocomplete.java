// Stand-in for Places com.google.android.libraries.places.widget.Autocomplete (the served 6.x has no
// widget.Autocomplete and needs minSdk 24 with Compose).
package com.google.android.libraries.places.widget;

import android.content.Intent;

import com.google.android.libraries.places.api.model.Place;

/**
 * Reads the place an autocomplete screen returned; such a screen puts it in the result under
 * EXTRA_PLACE.
 */
public final class Autocomplete {
    public static final String EXTRA_PLACE = "places/selected_place";

    private Autocomplete() {
    }

    public static Place getPlaceFromIntent(Intent intent) {
        return intent.getParcelableExtra(EXTRA_PLACE);
    }
}
