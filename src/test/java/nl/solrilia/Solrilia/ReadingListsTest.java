/*
 * Robolectric tests of page 0 of the main pager, whose segment buttons switch one list between
 * read later, history and tags. The first test fills read later with a long press on a front page
 * article and fills history by opening two articles. It then checks that remove all asks first and
 * that a long press removes one history entry. The second test checks that the tags segment hands
 * every stored tag to TagsActivity and lists the articles carrying the saved tags. Titles are read
 * through titles(), which builds each row from the adapter.
 */
package nl.solrilia.Solrilia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ReadingListsTest {

    /**
     * Titles of articles in the served data, matched exactly by Phone.row.
     */
    private static final String ROCK = "Rock & Roll-festival Lindeloo uitverkocht";
    private static final String SCHOOL = "Nieuwe school in Oldenmeer & Hazenbroek";
    private static final String TRAINER = "Trainer Wierum: 'Dit doet pijn'";

    /** Read later and history list what the user kept and read; remove all asks first, a long press removes one. */
    @Test
    public void readLaterAndHistoryListAndRemove() {
        MainActivity main = Phone.launchWithRegions(1, 2);
        ListView front = Phone.page(main, 1).getView().findViewById(R.id.frontPageArticlesListView);
        int rock = Phone.row(front, ROCK);
        // The long press goes straight to the list's listener, with the position also used as the
        // id. Item 0 of its menu puts the article in read later, as the first assert on the list
        // shows.
        front.getOnItemLongClickListener().onItemLongClick(front, front.getAdapter().getView(rock, null, front), rock, rock);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Opening each article and going back puts it in history.
        for (String title : new String[] {TRAINER, SCHOOL}) {
            Phone.tapRow(front, Phone.row(front, title));
            Phone.next();
            Phone.back();
        }

        View page = Phone.page(main, 0).getView();
        ListView list = page.findViewById(R.id.historyArticlesListView);
        // The list starts on the read later segment, which holds only the article kept.
        assertEquals(Arrays.asList(ROCK), titles(list));
        page.findViewById(R.id.removeAllButton).performClick();
        // The negative button cancels, so the list is unchanged.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Phone.settle();
        assertEquals(Arrays.asList(ROCK), titles(list));
        page.findViewById(R.id.removeAllButton).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Phone.settle();
        // Confirming removes the read_later preference altogether and hides the remove-all bar.
        assertNull(Phone.prefs().getString("read_later", null));
        assertEquals(Collections.emptyList(), titles(list));
        assertEquals(View.GONE, page.findViewById(R.id.removeAllWrapper).getVisibility());

        page.findViewById(R.id.historyButtonHistory).performClick();
        // History lists the last article read first.
        assertEquals(Arrays.asList(SCHOOL, TRAINER), titles(list));
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The first menu item on a history row is the one that removes the entry from history.
        assertEquals(main.getString(R.string.button_remove_history), shadowOf(dialog).getItems()[0]);
        shadowOf(dialog).clickOnItem(0);
        assertEquals(Arrays.asList(TRAINER), titles(list));
    }

    /** In tags, "edit tags" hands TagsActivity every stored tag, and saved tags list the articles carrying them. */
    @Test
    public void tagsSegmentEditsAllTagsAndListsTaggedArticles() {
        MainActivity main = Phone.launchWithRegions(1, 2);
        View page = Phone.page(main, 0).getView();
        ListView list = page.findViewById(R.id.historyArticlesListView);
        page.findViewById(R.id.historyButtonTags).performClick();
        // In this segment the remove-all button is relabelled as edit tags, which the assert
        // checks before the click.
        TextView edit = page.findViewById(R.id.removeAllButton);
        assertEquals(main.getString(R.string.button_edit_tags), edit.getText().toString());
        edit.performClick();
        Intent intent = Phone.nextIntent();
        assertEquals(TagsActivity.class.getName(), intent.getComponent().getClassName());
        Set<String> tags = new TreeSet<>(Arrays.asList(intent.getStringExtra("tagsString").split(",")));
        // An empty string from a leading, trailing or doubled comma is not a tag.
        tags.remove("");
        assertEquals(new TreeSet<>(Arrays.asList("haven", "sneeuw", "Noord", "markt", "onderwijs", "ongeval", "provincie",
            "voetbal", "muziek", "festival", "werkgelegenheid", "gemeenteraad", "Oost")), tags);

        // commit() writes at once, and clicking the segment again reloads the list from the new
        // value.
        Phone.prefs().edit().putString("tags", "Noord,markt").commit();
        page.findViewById(R.id.historyButtonTags).performClick();
        assertEquals(Arrays.asList("Eerste sneeuw in Noordhaven", "Kerstmarkt Markelo gaat door", TRAINER), titles(list));
    }

    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are built from the adapter without a recycled view, so every item is read,
            // visible or not.
            View row = list.getAdapter().getView(i, null, list);
            titles.add(((TextView) row.findViewById(R.id.articleTitleCategoryList)).getText().toString());
        }
        return titles;
    }
}
