/*
 * Checks where the games menu tiles lead. setUp signs the agent in. For each tile, tap() builds a
 * fresh menu, lays out its list so view holders exist, confirms the tile's title, clicks the tile
 * and returns the class of the screen started.
 */
package id.co.tortevo.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.AppTestSupport;
import id.co.tortevo.R;
import id.co.tortevo.activity.transaksi.BuySportHeroTicketWKA;
import id.co.tortevo.viewholder.ImageHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The games menu (started by its own intent): its first tile opens the SportsHero ticket shop, the others the game voucher categories. */
@RunWith(RobolectricTestRunner.class)
public class GamesAndEntertainmentWKATest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.signIn("081234567801");
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    /** Taps the tile at that position; returns the screen it starts. */
    private static String tap(int position, String title) throws InterruptedException {
        GamesAndEntertainmentWKA games = Robolectric.buildActivity(GamesAndEntertainmentWKA.class).setup().get();
        RecyclerView tiles = games.findViewById(R.id.list_games);
        // A RecyclerView that has not been measured and laid out has no view holders. Without this
        // call, findViewHolderForAdapterPosition would return null.
        AppTestSupport.layOut(tiles);
        ImageHolder tile = (ImageHolder) tiles.findViewHolderForAdapterPosition(position);
        // Checking the title first makes a reordered list fail here rather than at the class
        // check.
        assertEquals(title, tile.getTitleText().getText().toString());
        tile.getDivider().performClick();
        // Waits up to 2 seconds for the click to start the next screen.
        Intent next = AppTestSupport.waitForNextActivity(games, 2000);
        return next.getComponent().getClassName();
    }

    @Test
    public void eachTileOpensItsShop() throws Exception {
        assertEquals(BuySportHeroTicketWKA.class.getName(), tap(0, "SportsHero"));
        assertEquals(ActivityVoucherGameCatAC.class.getName(), tap(1, "Voucher Game"));
    }
}
