/*
 * Robolectric tests of the page list screen, which is opened from the main pager. Its rows show
 * the categories in page order: a long press and drop reorders them, a tap on the left edge
 * switches a category, and a tap further right jumps the main pager. Each test launches the app
 * through Phone, opens the screen with open() and works its rows with tap() and drag(). It then
 * presses back so the screen finishes, and checks the stored preferences and the main activity's
 * pages. Every gesture ends in Phone.settle(), so finished activities are torn down and background
 * loads are done before any assert.
 */
package nl.solrilia.Solrilia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nl.solrilia.Solrilia.Models.NewsCategory;

import nl.solrilia.stubs.ApiServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Clicks a button on the fragment of the pager's current page and starts the activity that the
     * click asked for. Phone.next() fails if nothing was started, so the button must open a
     * screen, and that screen must be a PagesActivity or the generic return cast fails.
     */
    static PagesActivity open(MainActivity main, int button) {
        Phone.page(main, main.pager.getCurrentItem()).getView().findViewById(button).performClick();
        return Phone.next();
    }

    static ListView list(PagesActivity pages) {
        return (ListView) pages.findViewById(R.id.pagesListView);
    }

    /** Taps a row at x: below 120 is its checkbox. */
    static void tap(ListView list, int position, int x) {
        // getChildAt counts only attached rows, so the adapter position is shifted by the first
        // visible one. A row that is scrolled out of view gives null here.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        // The down event at x goes first, so the row knows where it was touched before the item
        // click arrives. The tests use x 60 to hit the checkbox and x 200 to hit the row itself.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        Phone.settle();
    }

    /** Picks a row up with a long press and drops it on another row. */
    static void drag(ListView list, int from, int to) {
        int first = list.getFirstVisiblePosition();
        // The long press goes straight to the list's listener, which picks up the source row.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(from - first), from, list.getItemIdAtPosition(from));
        View target = list.getChildAt(to - first);
        // The move and the release both go to the vertical middle of the target row, so the drop
        // lands on that row and not on a neighbour's edge. x 200 keeps the pointer out of the
        // checkbox area.
        int y = target.getTop() + target.getHeight() / 2;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 200, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 200, y, 0));
        Phone.settle();
    }

    /** The list shows the page order; a drag, on leaving, is stored and followed by the main pager, pages already made included. */
    @Test
    public void draggedOrderIsStoredAndFollowed() {
        MainActivity main = Phone.launchWithRegions(0, 1, 2, 3, 4);
        ListView list = list(open(main, R.id.listButtonFrontPage));
        assertEquals("Algemeen", list.getItemAtPosition(0));
        assertEquals("Opinie", list.getItemAtPosition(7));
        // Row 2 must lie below the top, so that it is a drop point distinct from row 0.
        assertTrue(list.getChildAt(2).getTop() > 0);
        // Dropping row 0 on row 2 puts Algemeen after the two rows that followed it.
        drag(list, 0, 2);
        assertEquals(Arrays.asList("Nieuws", "Sport", "Algemeen"), Arrays.asList(list.getItemAtPosition(0), list.getItemAtPosition(1), list.getItemAtPosition(2)));
        Phone.back();
        // The preference holds category ids in page order. Id 1 (Algemeen) now sits third, and it
        // is only written on leaving, after back.
        assertEquals("2,3,1,4,5,6,7,8", Phone.prefs().getString("page_order", null));
        List<String> titles = new ArrayList<>();
        for (NewsCategory category : main.listWithActivatedCategories) {
            titles.add(category.title);
        }
        assertEquals(Arrays.asList("Nieuws", "Sport", "Algemeen", "Cultuur", "Economie", "112", "Weer", "Opinie"), titles);
        // Category pages start at pager index 2, after history at 0 and the front page at 1. So
        // Nieuws, first in the new order, is at index 2 and Algemeen at index 4.
        CategoryPageTest.assertPage(main, 2, "Nieuws", Color.rgb(188, 12, 29), 28, 22, 17, 13, 3, 1);
        // Moving to page 4 checks a fragment the pager may only build now, so fragments made after
        // the reorder must follow it too.
        main.pager.setCurrentItem(4);
        Phone.settle();
        assertEquals("Algemeen", ((CategoryFragment) Phone.page(main, 4)).textView.getText().toString());
    }

    /** A two-digit category id switched on leaves the single-digit ids in it switched off. */
    @Test
    public void enabledCategoriesMatchWholeIds() throws Exception {
        File file = new File(Phone.serveCopy(tmp), "categories.json");
        // Changing id 8 to 12 in the served copy gives a category whose id is made of the
        // single-digit ids 1 and 2.
        Files.write(file.toPath(), new String(Files.readAllBytes(file.toPath()), "UTF-8").replace("\"id\": 8,", "\"id\": 12,").getBytes("UTF-8"));
        MainActivity main = Phone.launchWithRegions(0);
        ListView list = list(open(main, R.id.listButtonFrontPage));
        tap(list, 1, 60);
        // setSelection scrolls the last row into the attached children so that tap() can find it.
        // settle() lets the layout run first.
        list.setSelection(7);
        Phone.settle();
        tap(list, 7, 60);
        Phone.back();
        // In the expected value, id 2 is gone after the tap on row 1 and 12 is present after the
        // tap on row 7.
        assertEquals("1,3,4,5,6,7,12", Phone.prefs().getString("activated_categories", null));
        list = list(open(main, R.id.listButtonFrontPage));
        // After reopening, row 1 (id 2) must stay dimmed even though 12 is on. Alpha 0.25 marks a
        // switched-off row and 1 an active one.
        assertEquals(0.25f, list.getChildAt(1).getAlpha(), 0);
        assertEquals(1f, list.getChildAt(0).getAlpha(), 0);
    }

    /** Switching a category before the categories could load keeps the stored pages, which come back once they load. */
    @Test
    public void switchBeforeCategoriesLoadKeepsStoredPages() {
        // The copy's folder is kept so that the server can be started again on the same data after
        // it is stopped.
        File data = Phone.serveCopy(tmp);
        MainActivity main = Phone.launchWithRegions(0);
        Phone.back();
        ApiServer.stop();
        // The app is started again through its launcher intent with the server down, so the
        // categories cannot load. Phone.start is used here, not launch(), because launch() would
        // start the server again.
        main = Phone.start(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("nl.solrilia.Solrilia"));
        PagesActivity pages = open(main, R.id.listButtonFrontPage);
        // A checkbox tap while no categories are known must leave both stored lists as they were,
        // as the two asserts check.
        tap(list(pages), 2, 60);
        Phone.back();
        assertEquals("1,2,3,4,5,6,7,8", Phone.prefs().getString("page_order", null));
        assertEquals("1,2,3,4,5,6,7,8", Phone.prefs().getString("activated_categories", null));
        ApiServer.start(data);
        Phone.page(main, 1).getView().findViewById(R.id.refreshButtonFrontPage).performClick();
        Phone.settle();
        // The refresh loads the categories again: 10 pages are history, the front page and all
        // eight stored categories.
        assertEquals(10, main.pager.getAdapter().getCount());
    }

    /** The checkbox switches a category off and on; a category row, read later and front page jump the pager. */
    @Test
    public void checkboxSwitchesAndRowsJump() {
        MainActivity main = Phone.launchWithRegions(0, 1, 2, 3, 4);
        PagesActivity pages = open(main, R.id.listButtonFrontPage);
        ListView list = list(pages);
        // Switching id 3 off removes its page at once, while this screen is still open, so 10
        // pages become 9.
        tap(list, 2, 60);
        assertEquals("1,2,4,5,6,7,8", Phone.prefs().getString("activated_categories", null));
        assertEquals(0.25f, list.getChildAt(2).getAlpha(), 0);
        assertEquals(9, main.pager.getAdapter().getCount());
        tap(list, 2, 60);
        // Only the presence of 3 is checked, not where it sits in the stored string.
        assertTrue(Arrays.asList(Phone.prefs().getString("activated_categories", null).split(",")).contains("3"));
        assertEquals(1f, list.getChildAt(2).getAlpha(), 0);
        assertEquals(10, main.pager.getAdapter().getCount());
        // Switching categories leaves the pager on the front page.
        assertEquals(1, main.pager.getCurrentItem());
        // A tap at x 200 hits the row, not its checkbox. Row 3 (Cultuur) closes the screen and
        // moves the pager to 2 + 3 = 5.
        tap(list, 3, 200);
        assertTrue(pages.isFinishing());
        assertEquals(5, main.pager.getCurrentItem());
        assertEquals("Cultuur", ((CategoryFragment) Phone.page(main, 5)).textView.getText().toString());
        // The list opened from the category page has a read later row, which jumps the pager to
        // page 0.
        open(main, R.id.listButtonCategory).findViewById(R.id.readLaterListIem).performClick();
        Phone.settle();
        assertEquals(0, main.pager.getCurrentItem());
        // The list opened from page 0 has a front page row, which jumps the pager back to page 1.
        open(main, R.id.listButtonHistory).findViewById(R.id.frontPageListIem).performClick();
        Phone.settle();
        assertEquals(1, main.pager.getCurrentItem());
    }
}
