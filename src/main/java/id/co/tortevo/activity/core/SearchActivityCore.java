/*
 * Base for screens with a search box in the toolbar. It reads an optional title from the launching
 * intent and finds and installs the toolbar once the parent setup has run. It then inflates a
 * search menu whose text changes are passed to the subclass through onQueryChanged, so subclasses
 * supply only the query handling and may override the toolbar id.
 */
package id.co.tortevo.activity.core;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import id.co.tortevo.R;

public abstract class SearchActivityCore extends ActivityUserTorteVoND {

    public static String TITLE_EXTRA = "SETTITLE";
    private Toolbar toolbar;
    private String extraTitle = "";

    @Override
    protected void initialize() {
        // The title is applied before super.initialize(). A missing or empty extra leaves
        // extraTitle as "", so the default title stays.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            extraTitle = extras.getString(TITLE_EXTRA, "");
        }

        if (!extraTitle.isEmpty()) {
            setTitle(extraTitle);
        }

        super.initialize();

        // This runs after super.initialize(), so the lookup happens once the base setup is done.
        // getToolbar returns this field, so it is null until this line.
        setToolbar((Toolbar) findViewById(getToolbarId()));
        setSupportActionBar(getToolbar());

    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar3;
    }


    public String getExtraTitle() {
        return extraTitle;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);

        MenuItem menuItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) menuItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false keeps SearchView's default submit handling. Submitted text is
                // not passed to onQueryChanged.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every change reaches onQueryChanged, including clearing the box to "". The
                // boolean it returns is ignored.
                onQueryChanged(newText);

                return false;
            }
        });
        setupToolbar();
        return super.onCreateOptionsMenu(menu);
    }


    public abstract boolean onQueryChanged(String query);

    public void setToolbar(Toolbar toolbar){
        this.toolbar = toolbar;
    }
}
