/*
 * Robolectric tests of the region screen reached on a first start. The first test checks the
 * listed titles, the highlight of tapped rows, the info dialog, that back keeps the screen open,
 * and that save stores the choice and loads news only for those regions. The second stops the
 * server and checks that the screen reports no internet, then loads the regions once the dialog is
 * closed with the server back. Both tests reach the screen through regionsAfterIntro().
 */
package nl.solrilia.Solrilia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import nl.solrilia.stubs.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RegionTest {

    /**
     * Must follow launch(): the first activity started is the intro, whose skip button leads to
     * the region screen.
     */
    private static RegionActivity regionsAfterIntro() {
        Phone.next().findViewById(R.id.introSkipButton).performClick();
        Phone.settle();
        return Phone.next();
    }

    /** The served regions are listed by title; taps highlight, info shows places, save stores the tap order and the news loads. */
    @Test
    public void chooseRegionsStoresThemAndLoadsNews() {
        MainActivity main = Phone.launch();
        RegionActivity regions = regionsAfterIntro();
        ListView list = (ListView) regions.findViewById(R.id.regionListView);
        View save = regions.findViewById(R.id.regionSaveButton);
        assertEquals("Centrum\nNoord\nOost\nWest\nZuidwest\n", Phone.texts(list));
        // Save stays hidden until a region is chosen.
        assertEquals(View.GONE, save.getVisibility());
        // The rows are tapped 2, then 1, and the stored value keeps this tap order.
        Phone.tapRow(list, 2);
        Phone.tapRow(list, 1);
        for (int row = 0; row < 5; row++) {
            boolean on = row == 1 || row == 2;
            assertEquals(on ? Color.rgb(188, 12, 29) : Color.WHITE, ((ColorDrawable) list.getChildAt(row).getBackground()).getColor());
            assertEquals(on ? Color.WHITE : Color.BLACK, ((TextView) list.getChildAt(row).findViewById(R.id.regionTitleList)).getCurrentTextColor());
        }
        assertEquals(View.VISIBLE, save.getVisibility());
        // The accessory button on a row opens a dialog titled with the region and listing its
        // places.
        list.getChildAt(2).findViewById(R.id.regionAccessoryList).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Oost", shadowOf(dialog).getTitle().toString());
        assertEquals("Oostveen,Markelo,Hazenbroek,Lindeloo", shadowOf(dialog).getMessage().toString());
        dialog.dismiss();
        // Back on this screen does not finish it, as the next assert checks.
        Phone.back();
        assertFalse(regions.isFinishing());
        save.performClick();
        Phone.settle();
        // Region ids in tap order: row 2 is id 3 and row 1 is id 2.
        assertEquals("3,2", Phone.prefs().getString("regions", null));
        Phone.waitUntil(() -> main.listWithAllArticles.size() > 0);
        // Commas around the article's region list make the pattern match whole ids. With regions
        // "12,32" there is no ",2," or ",3,", so that article would fail.
        assertTrue(main.listWithAllArticles.stream().allMatch(a -> ("," + a.regions + ",").matches(".*,[23],.*")));
    }

    /** Without a server the region screen tells there is no internet; closing that asks again. */
    @Test
    public void noServerShowsNoInternetDialog() {
        Phone.launch();
        // The server stops after launch and before the region screen loads, so the regions
        // download fails.
        ApiServer.stop();
        RegionActivity regions = regionsAfterIntro();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(regions.getString(R.string.title_no_internet), shadowOf(dialog).getTitle().toString());
        // The server is back before the negative button is pressed, and that button asks for the
        // regions again.
        ApiServer.start();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Phone.settle();
        // All five regions load and the progress bar is hidden.
        assertEquals(5, ((ListView) regions.findViewById(R.id.regionListView)).getCount());
        assertEquals(View.GONE, regions.findViewById(R.id.progressBarRegion).getVisibility());
    }
}
