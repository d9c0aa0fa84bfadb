package id.co.tortevo.activity;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.adapter.AdapterGamesAndEntertainment;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists game entries in a RecyclerView. The entries are fixed names added in code.
 */
public class GamesAndEntertainmentWKA extends ActivityUserTorteVoND {

    private List<String> gameNames = new ArrayList<>(); // List of game names
    private AdapterGamesAndEntertainment adapter; // Adapter for the RecyclerView
    RecyclerView gamesList;

    @Override
    protected void setupViews() { }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_games_and_entertainment;
    }

    @Override
    protected void loadData() {

        setTitle("Games & Entertainment");

        // Add item names to the list
        gameNames.add("SportsHero");
        gameNames.add("Voucher Game");

        // Initialize the Game List
        gamesList = findViewById(R.id.list_games);
        gamesList.setHasFixedSize(true);

        adapter = new AdapterGamesAndEntertainment(this, gameNames);

        // Set up the GridLayoutManager with scrolling disabled
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3) { // 3 columns
            @Override
            public boolean canScrollVertically() {
                return false; // Disable vertical scrolling
            }
        };
        gamesList.setLayoutManager(layoutManager);

        // Set up the LinearLayoutManager for horizontal scrolling
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        // Only the last layout manager set is used, so the list is laid out as one horizontally
        // scrolling row.
        gamesList.setLayoutManager(horizontalLayoutManager);

        gamesList.setAdapter(adapter);

    }
}
