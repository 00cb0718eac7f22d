/*
 * Robolectric tests of the settings list and two of its screens. Each test opens settings through
 * settings(), which launches the app and goes from the front page to the page list and on to
 * settings. Taps on rows are checked through the intents they record, and only text size and about
 * are started and driven. Text size checks the stored value and the single highlighted row; about
 * checks its title, its loaded page and its back button.
 */
package nl.solrilia.Solrilia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Every call does a fresh launch with region row 1, so each test starts from its own stack.
     */
    private static ListView settings() {
        MainActivity main = Phone.launchWithRegions(1);
        Phone.page(main, 1).getView().findViewById(R.id.listButtonFrontPage).performClick();
        Phone.next().findViewById(R.id.settingsButtonPages).performClick();
        return (ListView) Phone.next().findViewById(R.id.settingsListView);
    }

    /** Each Settings row starts its screen, the tip mail or the newsroom's Twitter link. */
    @Test
    public void rowsStartTheirScreens() {
        ListView list = settings();
        // rows and screens pair by index. Rows 3 and 4 start no screen of the app and are checked
        // separately.
        int[] rows = {0, 1, 2, 5};
        Class<?>[] screens = {RegionActivity.class, TextSizeActivity.class, AboutActivity.class, IntroActivity.class};
        for (int i = 0; i < rows.length; i++) {
            Phone.tapRow(list, rows[i]);
            // The intent is only read, not started, so settings stays in front for the next tap.
            assertEquals(screens[i].getName(), Phone.nextIntent().getComponent().getClassName());
        }
        Phone.tapRow(list, 3);
        Intent mail = Phone.nextIntent();
        // A send intent with the mail type lets a mail app take it, with the tip address as its
        // only recipient.
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[] {"tips@newsdesk.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        Phone.tapRow(list, 4);
        Intent twitter = Phone.nextIntent();
        // The Twitter row is a plain view intent on a web address.
        assertEquals(Intent.ACTION_VIEW, twitter.getAction());
        assertEquals("http://twitter.com/newsdesk_example", twitter.getDataString());
    }

    /** A tapped text size is stored as -2/0/2/4 and is the one row highlighted. */
    @Test
    public void textSizeTapStoresAndHighlights() {
        Phone.tapRow(settings(), 1);
        ListView list = (ListView) Phone.next().findViewById(R.id.textSizeListView);
        // Rows 0 to 3 store -2, 0, 2 and 4 under text_size. The default of 99 makes a missing
        // value fail the assert.
        int[] sizes = {-2, 0, 2, 4};
        for (int tapped = 0; tapped < 4; tapped++) {
            Phone.tapRow(list, tapped);
            assertEquals(sizes[tapped], Phone.prefs().getInt("text_size", 99));
            // After every tap all four rows are checked, so the earlier highlight must have been
            // cleared.
            for (int row = 0; row < 4; row++) {
                View view = list.getChildAt(row);
                boolean on = row == tapped;
                assertEquals(on ? Color.rgb(188, 12, 29) : Color.WHITE, ((ColorDrawable) view.findViewById(R.id.activity_textsize_list).getBackground()).getColor());
                assertEquals(on ? Color.WHITE : Color.BLACK, ((TextView) view.findViewById(R.id.textSizeTitleList)).getCurrentTextColor());
                assertEquals(on ? View.VISIBLE : View.GONE, view.findViewById(R.id.textSizeArrowList).getVisibility());
            }
        }
    }

    /** About shows its title and page, and its back button closes it. */
    @Test
    public void aboutShowsPageAndGoesBack() {
        Phone.tapRow(settings(), 2);
        Activity about = Phone.next();
        assertEquals(about.getString(R.string.title_about), ((TextView) about.findViewById(R.id.titleAbout)).getText().toString());
        // The page is loaded from the app's assets.
        assertEquals("file:///android_asset/about.html", shadowOf((WebView) about.findViewById(R.id.aboutWebView)).getLastLoadedUrl());
        about.findViewById(R.id.backButtonAbout).performClick();
        // The back button finishes the activity. isFinishing is true right away, so no settle() is
        // needed.
        assertTrue(about.isFinishing());
    }
}
