/*
 * Drives the article screen through Robolectric. Each test launches the app with chosen regions
 * through the Phone helper, taps a front-page row to start ArticlesActivity, and checks the shown
 * article fragment. The checks read SharedPreferences keys to confirm what the screen saved:
 * history, read_later and tags. The open helper goes from the main pager's front page to the
 * article screen, and current finds the fragment of the article now shown.
 */
package nl.solrilia.Solrilia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

    /** A tapped row opens its article sized by the text size, with its pictures and dots following the slider, read later and history. */
    @Test
    public void opensTappedArticleWithPicturesReadLaterAndHistory() {
        // Launching with regions 1 and 2 makes the front page list the articles these tests tap by
        // title.
        MainActivity main = Phone.launchWithRegions(1, 2);
        // Stored before the article opens, so the new article view reads this text size when it is
        // built.
        Phone.prefs().edit().putInt("text_size", 2).commit();
        View page = current(open(main, "Nieuwe school in Oldenmeer & Hazenbroek"));
        int[] ids = {R.id.articleTitle, R.id.articleDate, R.id.articleIntro, R.id.articleBody};
        String[] texts = {"Nieuwe school in Oldenmeer & Hazenbroek", "20 november 2026, 10:30",
            "Beide dorpen krijgen een gezamenlijk schoolgebouw.", "De bouw start in het voorjaar."};
        // Expected pixel sizes for title, date, intro and body at text_size 2, compared to within
        // 0.01.
        int[] sizes = {26, 14, 17, 18};
        for (int i = 0; i < ids.length; i++) {
            TextView view = page.findViewById(ids[i]);
            assertEquals(texts[i], view.getText().toString());
            assertEquals(sizes[i], view.getTextSize(), 0.01f);
        }
        ViewPager slider = page.findViewById(R.id.articlePictureViewer);
        // Three pictures give three slider pages and one dot for each.
        assertEquals(3, slider.getAdapter().getCount());
        ViewGroup dots = page.findViewById(R.id.articlePictureIndicator);
        assertEquals(3, dots.getChildCount());
        assertTrue(Phone.texts(slider).contains("Foto 1 bij artikel 22"));
        assertDots(dots, 0);
        slider.setCurrentItem(2);
        // settle lets the page change run before the dots are checked.
        Phone.settle();
        assertDots(dots, 2);
        // Just opening article 22 writes it to history, before anything is tapped.
        assertEquals("22", Phone.prefs().getString("history", null));

        View readLater = page.findViewById(R.id.readLaterButtonArticle);
        readLater.performClick();
        assertEquals("22", Phone.prefs().getString("read_later", null));
        assertEquals(R.drawable.read_later_red_active, shadowOf(readLater.getBackground()).getCreatedFromResId());
        readLater.performClick();
        // The second click removes 22 again, and the background switches back to the plain
        // drawable.
        assertFalse(Phone.prefs().getString("read_later", "").contains("22"));
        assertEquals(R.drawable.read_later_red, shadowOf(readLater.getBackground()).getCreatedFromResId());
    }

    /** Tags toggle in the saved tags, and an article read again stays once in the history. */
    @Test
    public void tagsToggleAndHistoryKeepsArticleOnce() {
        MainActivity main = Phone.launchWithRegions(1, 2);
        ViewGroup tags = current(open(main, "Oostveen wint derby met 3-1")).findViewById(R.id.articleTagsHolder);
        TextView voetbal = (TextView) tags.getChildAt(0);
        TextView oost = (TextView) tags.getChildAt(1);
        oost.performClick();
        voetbal.performClick();
        // Clicking a tag saves it; after two clicks both tags are in the comma-separated "tags"
        // value.
        assertEquals("Oost,voetbal", Phone.prefs().getString("tags", null));
        assertEquals(Color.WHITE, voetbal.getCurrentTextColor());
        oost.performClick();
        voetbal.performClick();
        // Clicking both tags again removes them, and with none left the key is gone altogether, so
        // reading it gives null and not an empty string.
        assertNull(Phone.prefs().getString("tags", null));
        assertEquals(Color.rgb(188, 12, 29), voetbal.getCurrentTextColor());

        Phone.back();
        open(main, "Nieuwe school in Oldenmeer & Hazenbroek");
        Phone.back();
        open(main, "Oostveen wint derby met 3-1");
        // The opening order is 2, 22, 2, yet the history is "22,2": reading article 2 again moves
        // it to the end instead of adding it twice.
        assertEquals("22,2", Phone.prefs().getString("history", null));
    }

    /** Sharing by SMS where no app takes one leaves the article open. */
    @Test
    public void smsShareWithoutSmsAppKeepsArticle() {
        MainActivity main = Phone.launchWithRegions(1, 2);
        // With checkActivities on, Robolectric throws ActivityNotFoundException when no activity
        // handles a started intent, so this case tests how the app copes with it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ArticlesActivity articles = open(main, "Oostveen wint derby met 3-1");
        current(articles).findViewById(R.id.shareButtonArticle).performClick();
        // Item 1 of the share dialog is the SMS choice named in the method comment.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Phone.settle();
        assertFalse(articles.isFinishing());
    }

    /** The shown picture's dot is drawn fully opaque, the others at half. */
    private static void assertDots(ViewGroup dots, int shown) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            ImageView dot = (ImageView) dots.getChildAt(i);
            assertEquals(i == shown ? 1f : 0.5f, dot.getAlpha(), 0);
            assertEquals(255, dot.getImageAlpha());
        }
    }

    private static ArticlesActivity open(MainActivity main, String title) {
        // Page 1 of the main pager is the front page.
        ListView list = Phone.page(main, 1).getView().findViewById(R.id.frontPageArticlesListView);
        Phone.tapRow(list, Phone.row(list, title));
        return Phone.next();
    }

    private static View current(ArticlesActivity articles) {
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so
        // this finds the fragment of the current page.
        return articles.getSupportFragmentManager()
            .findFragmentByTag("android:switcher:" + R.id.pagerAdapterArticles + ":" + articles.pager.getCurrentItem()).getView();
    }
}
