/*
 * Click handler that calls openJajanerScreen on the TokokuMenuAdapter it was built with; it holds
 * no other state.
 */
package id.co.tortevo.adapter;

import android.view.View;

class TokokuMenuAdapterJajanerListener implements View.OnClickListener {

    TokokuMenuAdapter adapter;

    TokokuMenuAdapterJajanerListener( TokokuMenuAdapter adapter ){
        this.adapter = adapter;
    }
    @Override
    public void onClick(View view) {
        adapter.openJajanerScreen();
    }
}
