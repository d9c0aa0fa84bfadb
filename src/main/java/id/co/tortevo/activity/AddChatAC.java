/*
 * Shows the add_chat_ac layout with no views wired and no data loaded.
 */
package id.co.tortevo.activity;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;

public class AddChatAC extends ActivityCore {
    @Override
    protected void setupViews() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.add_chat_ac;
    }

    @Override
    protected void loadData() {

    }
}
