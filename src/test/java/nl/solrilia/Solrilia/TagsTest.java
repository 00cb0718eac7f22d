/*
 * Robolectric tests of TagsActivity, reached through the tags segment of the history page.
 * editTags opens it, add searches and taps the first match, and rows reads the list back as
 * strings. The tests follow tags from the search to the stored comma-joined tags preference and on
 * to the segment's article list. They also check that a reopened editor restores saved tags,
 * ignores back, removes tags through a confirm dialog, and stores nothing when none are left.
 */
package nl.solrilia.Solrilia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TagsTest {

    private static TagsActivity editTags(HistoryFragment history) {
        history.historyButtonTags.performClick();
        // The label check confirms the tags segment is showing before its button opens the editor.
        assertEquals("Tags bewerken", history.removeAllButton.getText().toString());
        history.removeAllButton.performClick();
        return Phone.next();
    }

    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Rows are cast to String, so the list's adapter must hold plain tag strings.
            rows.add((String) list.getItemAtPosition(i));
        }
        return rows;
    }

    private static void add(TagsActivity tags, String search) {
        tags.tagsEditText.setText(search);
        Phone.tapRow(tags.listView, 0);
    }

    /** Search is a case-sensitive substring match, a tap adds, save stores the tags and the segment lists their articles. */
    @Test
    public void searchAddsTagsAndSaveStoresThem() {
        MainActivity main = Phone.launchWithRegions(0, 1, 2, 3, 4);
        HistoryFragment history = Phone.page(main, 0);
        TagsActivity tags = editTags(history);
        // The lowercase search finds nothing while oord matches Noord, so matching is
        // case-sensitive and by substring.
        tags.tagsEditText.setText("noord");
        assertEquals(0, tags.listView.getCount());
        tags.tagsEditText.setText("oord");
        assertEquals(Arrays.asList("Noord"), rows(tags.listView));
        Phone.tapRow(tags.listView, 0);
        add(tags, "muz");
        // Adding a tag clears the search, after which the list shows the chosen tags in the order
        // they were added.
        assertEquals("", tags.tagsEditText.getText().toString());
        assertEquals(Arrays.asList("Noord", "muziek"), rows(tags.listView));
        tags.saveButton.performClick();
        Phone.settle();
        assertTrue(tags.isFinishing());
        // Tags are stored comma-joined without spaces, in the order they were added.
        assertEquals("Noord,muziek", Phone.prefs().getString("tags", null));
        // Back on the history page, the segment lists 4 articles for these two tags.
        assertEquals(4, history.articlesListView.getCount());
    }

    /** Saved tags come back, back is ignored, a long press and OK removes one, and none left stores no tags. */
    @Test
    public void removingAllTagsStoresNone() {
        MainActivity main = Phone.launchWithRegions(0, 1, 2, 3, 4);
        HistoryFragment history = Phone.page(main, 0);
        TagsActivity tags = editTags(history);
        add(tags, "Noord");
        add(tags, "haven");
        tags.saveButton.performClick();
        Phone.settle();
        tags = editTags(history);
        assertEquals(Arrays.asList("Noord", "haven"), rows(tags.listView));
        // Back is ignored while editing, so only save finishes the activity.
        Phone.back();
        assertFalse(tags.isFinishing());
        for (int i = 0; i < 2; i++) {
            ListView list = tags.listView;
            // Each removal shifts the rows up, so long-pressing row 0 twice removes both tags; the
            // dialog's positive button confirms each removal.
            list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, list.getItemIdAtPosition(0));
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Phone.settle();
        }
        assertEquals(0, tags.listView.getCount());
        tags.saveButton.performClick();
        Phone.settle();
        assertTrue(tags.isFinishing());
        // With nothing left, saving removes the key instead of storing an empty string.
        assertNull(Phone.prefs().getString("tags", null));
        assertEquals(0, history.articlesListView.getCount());
    }
}
