/*
 * Click handler that calls openProductCreateScreen on the TokokuMenuAdapter it was built with; it
 * holds no other state.
 */
package id.co.tortevo.adapter;

import android.view.View;

class TokokuMenuAdapterProductListener implements View.OnClickListener {

    TokokuMenuAdapter adapter;

    TokokuMenuAdapterProductListener( TokokuMenuAdapter adapter ){
        this.adapter = adapter;
    }
    @Override
    public void onClick(View view) {
        adapter.openProductCreateScreen();
    }
}
