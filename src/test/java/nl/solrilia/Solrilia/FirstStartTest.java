/*
 * Follows the app's first start with Robolectric. Launching with empty preferences must store the
 * default preferences and open IntroActivity. The intro's pager, page dots and skip label are
 * stepped page by page. Closing the intro opens RegionActivity only on a first start. When regions
 * are already saved, the intro is reached through the front page, the pages screen and Settings,
 * and closing it starts nothing.
 */
package nl.solrilia.Solrilia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {

    /**
     * Expected intro drawables, in page order.
     */
    private static final int[] PICTURES = {R.drawable.intro1, R.drawable.intro2, R.drawable.intro3, R.drawable.intro4, R.drawable.intro5, R.drawable.intro6};

    /** A first start stores the 2.1 defaults and opens the intro. */
    @Test
    public void firstStartResetsPreferencesAndOpensIntro() {
        Phone.launch();
        assertEquals("2.1", Phone.prefs().getString("app_version", null));
        assertEquals("1,2,3,4,5,6,7,8", Phone.prefs().getString("page_order", null));
        assertEquals("1,2,3,4,5,6,7,8", Phone.prefs().getString("activated_categories", null));
        // Phone.next returns the activity that the previous step started.
        assertEquals(IntroActivity.class, Phone.next().getClass());
    }

    /** The intro pages through six pictures, one active dot following the page, "continue" on the last; closing opens regions. */
    @Test
    public void introShowsSixPagesThenOpensRegions() {
        Phone.launch();
        IntroActivity intro = Phone.next();
        ViewPager pager = (ViewPager) intro.findViewById(R.id.introPictureViewer);
        ViewGroup dots = (ViewGroup) intro.findViewById(R.id.introPageIndicator);
        TextView skip = (TextView) intro.findViewById(R.id.introSkipButton);
        assertEquals(6, pager.getAdapter().getCount());
        assertEquals(6, dots.getChildCount());
        for (int page = 0; page < 6; page++) {
            pager.setCurrentItem(page);
            Phone.settle();
            // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so
            // this finds the fragment of the current page.
            IntroFragment fragment = (IntroFragment) intro.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.introPictureViewer + ":" + page);
            ImageView picture = (ImageView) fragment.getView().findViewById(R.id.introImageView);
            assertEquals(PICTURES[page], shadowOf(picture.getDrawable()).getCreatedFromResId());
            for (int dot = 0; dot < 6; dot++) {
                // Exactly one dot uses the active drawable: the one whose index equals the page.
                int expected = dot == page ? R.drawable.page_indicator_active : R.drawable.page_indicator;
                assertEquals(expected, shadowOf(((ImageView) dots.getChildAt(dot)).getDrawable()).getCreatedFromResId());
            }
            // The skip button's label switches to continue only on the last page, index 5.
            assertEquals(intro.getString(page == 5 ? R.string.button_continue : R.string.button_skip), skip.getText().toString());
        }
        skip.performClick();
        Phone.settle();
        assertEquals(RegionActivity.class, Phone.next().getClass());
    }

    /** The intro reopened from Settings once regions are saved closes without opening regions. */
    @Test
    public void introWithRegionsSavedOpensNothingOnClose() {
        MainActivity main = Phone.launchWithRegions(1);
        // Goes from the front page's list button to the pages screen, then to Settings.
        Phone.page(main, 1).getView().findViewById(R.id.listButtonFrontPage).performClick();
        Activity pages = Phone.next();
        pages.findViewById(R.id.settingsButtonPages).performClick();
        // Settings row 5 reopens the intro.
        Phone.tapRow((ListView) Phone.next().findViewById(R.id.settingsListView), 5);
        Phone.next().findViewById(R.id.introSkipButton).performClick();
        Phone.settle();
        // With regions saved, closing the intro leaves no further intent started.
        assertNull(Phone.nextIntent());
    }
}
