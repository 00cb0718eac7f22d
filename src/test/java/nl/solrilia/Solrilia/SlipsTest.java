/*
 * Robolectric tests that launch MainActivity with regions 0 to 4 and walk it as a user would,
 * across several screens. They check that the history page's segments open the tapped article,
 * that switching categories and tags off keeps the stored preferences consistent, that read-later
 * titles show decoded, and that a reorder refreshes the last category page. readLater saves a
 * front-page row through its long-press dialog. assertTapOpens taps a row, compares the title the
 * article pager shows and goes back, so each check ends on the screen where it began. pages and
 * tick open and toggle rows of the pages lists through PagesTest.
 */
package nl.solrilia.Solrilia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import nl.solrilia.Solrilia.Models.NewsArticle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SlipsTest {

    /**
     * The front-page list lives in the view of pager page 1; getView is null until that fragment's
     * view exists, so this is only called after launch.
     */
    private static ListView front(MainActivity main) {
        return (ListView) Phone.page(main, 1).getView().findViewById(R.id.frontPageArticlesListView);
    }

    private static void readLater(ListView front, int row) {
        // Calls the long-click listener directly with a newly built row view, passing the row as
        // both position and id, then picks item 0 of the dialog it opened; the count of 2 asserted
        // after two calls shows that item saves for later.
        front.getOnItemLongClickListener().onItemLongClick(front, front.getAdapter().getView(row, null, front), row, row);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Phone.settle();
    }

    private static void assertTapOpens(ListView list, int row) {
        // The title is read before tapping so the check ties the opened page to the tapped row,
        // not merely to some opened article.
        String title = ((NewsArticle) list.getItemAtPosition(row)).title;
        Phone.tapRow(list, row);
        ArticlesActivity articles = Phone.next();
        assertEquals(title, articles.listWithArticles.get(articles.pager.getCurrentItem()).title);
        // Going back returns to the list, so several calls can run in a row on the same screen.
        Phone.back();
    }

    private static ListView pages(MainActivity main, int button) {
        return PagesTest.list(PagesTest.open(main, button));
    }

    private static void tick(ListView list, int position) {
        // Scrolling the row into view and settling first lets PagesTest.tap reach a laid-out row.
        list.setSelection(position);
        Phone.settle();
        PagesTest.tap(list, position, 60);
    }

    /** The read later, history and tags segments open the tapped article, not the newest one. */
    @Test
    public void segmentsOpenTheTappedArticle() {
        MainActivity main = Phone.launchWithRegions(0, 1, 2, 3, 4);
        // Rows 3 and 5 are saved, not row 0, so the top front-page article is not in the segment
        // and opening it on a tap would fail the title check.
        readLater(front(main), 3);
        readLater(front(main), 5);
        HistoryFragment history = Phone.page(main, 0);
        history.historyButtonReadLater.performClick();
        assertEquals(2, history.articlesListView.getCount());
        assertTapOpens(history.articlesListView, 0);
        // The earlier taps opened articles, so the history segment has a row 0 to tap.
        history.historyButtonHistory.performClick();
        assertTapOpens(history.articlesListView, 0);
        history.historyButtonTags.performClick();
        // In the tags segment this button opens TagsActivity, as TagsTest also asserts.
        history.removeAllButton.performClick();
        TagsActivity tags = Phone.next();
        tags.tagsEditText.setText("markt");
        // Taps the first match for the search, adding that tag before saving.
        Phone.tapRow(tags.listView, 0);
        tags.saveButton.performClick();
        Phone.settle();
        assertTapOpens(history.articlesListView, 0);
    }

    /** An article of a switched-off and an activated category stays in the pages, so the tapped one opens. */
    @Test
    public void multiCategoryArticleOpensWithOneCategoryOff() {
        MainActivity main = Phone.launchWithRegions(0, 1, 2, 3, 4);
        ListView pages = pages(main, R.id.listButtonFrontPage);
        // Row 4 of the front-page pages list must be Economie, the category ticked off next.
        assertEquals("Economie", pages.getItemAtPosition(4));
        tick(pages, 4);
        Phone.back();
        ListView front = front(main);
        int row = 0;
        // The search stops only on article 28, so the test passes only if that article, of
        // Economie and another activated category, is still listed.
        while (((NewsArticle) front.getItemAtPosition(row)).articleID != 28) {
            row++;
        }
        assertTapOpens(front, row);
    }

    /** Read-later titles show their apostrophes plainly, not as HTML entities. */
    @Test
    public void readLaterTitlesAreDecoded() {
        MainActivity main = Phone.launchWithRegions(0, 1, 2, 3, 4);
        readLater(front(main), 0);
        HistoryFragment history = Phone.page(main, 0);
        history.historyButtonReadLater.performClick();
        Phone.settle();
        String texts = Phone.texts(history.articlesListView);
        // Passing texts as the message shows every row's text on failure; the API stub serves
        // apostrophes as &#039;, so this checks the app decodes them.
        assertTrue(texts, texts.contains("Koor zingt 'Stille nacht' in de kerk"));
    }

    /** After a reorder the last category page shows its new category. */
    @Test
    public void reorderUpdatesTheLastPage() {
        MainActivity main = Phone.launchWithRegions(0, 1, 2, 3, 4);
        // Moving to page 9 first makes the pager build that page's CategoryFragment before it is
        // read.
        main.pager.setCurrentItem(9);
        Phone.settle();
        // This fragment is kept from before the reorder, so the later checks require the same page
        // to update in place.
        CategoryFragment last = Phone.page(main, 9);
        assertEquals("Opinie", last.textView.getText().toString());
        ListView list = pages(main, R.id.listButtonCategory);
        list.setSelection(7);
        Phone.settle();
        // Row 7 is dragged to place 6 after scrolling it into view; afterwards the last page must
        // name Weer.
        PagesTest.drag(list, 7, 6);
        Phone.back();
        assertEquals("Weer", last.textView.getText().toString());
        // The cast needs the bar's background to be a ColorDrawable; any other drawable fails the
        // test with a ClassCastException.
        assertEquals(Color.rgb(0, 170, 200), ((ColorDrawable) last.navigationBar.getBackground()).getColor());
    }

    /** Switching off an article's last saved tag stores no tags, so the tags segment lists nothing. */
    @Test
    public void lastTagOffStoresNoTags() {
        MainActivity main = Phone.launchWithRegions(0, 1, 2, 3, 4);
        Phone.tapRow(front(main), 0);
        ArticlesActivity articles = Phone.next();
        // The android:switcher:<pager id>:<position> tag is how FragmentPagerAdapter names its
        // page fragments, so this finds page 0 of the articles pager.
        View page = articles.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pagerAdapterArticles + ":0").getView();
        View tag = ((ViewGroup) page.findViewById(R.id.articleTagsHolder)).getChildAt(0);
        // The first click stores the tag alone; the second switches it off again, leaving none.
        tag.performClick();
        assertEquals("muziek", Phone.prefs().getString("tags", null));
        tag.performClick();
        Phone.back();
        HistoryFragment history = Phone.page(main, 0);
        history.historyButtonTags.performClick();
        assertEquals(0, history.articlesListView.getCount());
        // With no tags left the key is removed, not stored as an empty string.
        assertNull(Phone.prefs().getString("tags", null));
    }

    /** The only activated category can't be switched off, and stays stored once. */
    @Test
    public void onlyCategoryStaysOnOnce() {
        MainActivity main = Phone.launchWithRegions(0, 1, 2, 3, 4);
        ListView list = pages(main, R.id.listButtonFrontPage);
        // By the last tick only one category is still on, so that tick must be refused.
        for (int i = 0; i < 8; i++) {
            tick(list, i);
        }
        // Exactly one value stays stored, with no duplicate of it.
        assertEquals("8", Phone.prefs().getString("activated_categories", null));
        // getChildAt counts only visible rows, so the position is offset by the first visible one;
        // row 7 must keep full alpha.
        assertEquals(1f, list.getChildAt(7 - list.getFirstVisiblePosition()).getAlpha(), 0);
        // Three pages remain: the history and front pages and one more.
        assertEquals(3, main.pager.getAdapter().getCount());
    }
}
