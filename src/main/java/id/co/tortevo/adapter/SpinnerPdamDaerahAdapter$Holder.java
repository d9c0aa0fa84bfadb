/*
 * Package-private holder with a single TextView field, name, and no behavior.
 */
package id.co.tortevo.adapter;

import android.widget.TextView;

class SpinnerPdamDaerahAdapter$Holder {
    TextView name;
}
