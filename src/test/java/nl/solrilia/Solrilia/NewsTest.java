/*
 * Checks news loading with Robolectric against the stub ApiServer, which serves files from a
 * temporary folder. The first test compares the categories and articles stored by DBHandler with
 * the served JSON, then checks that a refresh adds only articles newer than last_date. The second
 * stops and restarts the server to check the no-internet dialog, and that last_date survives a
 * failed news request. The third presets preferences with a region the regions table lacks.
 */
package nl.solrilia.Solrilia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

import nl.solrilia.Solrilia.Models.DBHandler;
import nl.solrilia.Solrilia.Models.NewsArticle;
import nl.solrilia.Solrilia.Models.NewsCategory;
import nl.solrilia.stubs.ApiServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Categories and the chosen regions' news are stored and paged; a refresh fetches only news after last_date. */
    @Test
    public void loadStoresChosenNewsAndRefreshGetsOnlyNewer() throws Exception {
        File data = Phone.serveCopy(tmp);
        File file = new File(data, "articles.json");
        JSONArray served = new JSONArray(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        MainActivity main = Phone.launchWithRegions(1, 2);
        DBHandler db = new DBHandler(RuntimeEnvironment.getApplication());
        ArrayList<String> titles = new ArrayList<>();
        // Categories come back in page_order, which is why the titles are expected in this exact
        // order.
        for (NewsCategory category : db.getAllCategories(Phone.prefs().getString("page_order", null))) {
            titles.add(category.title);
        }
        assertEquals(Arrays.asList("Algemeen", "Nieuws", "Sport", "Cultuur", "Economie", "112", "Weer", "Opinie"), titles);
        TreeSet<Integer> expected = new TreeSet<>();
        for (int i = 0; i < served.length(); i++) {
            // Wrapping the list in commas matches whole ids only. For example, "12,21" becomes
            // ",12,21,", which contains neither ",2," nor ",3,".
            String regions = "," + served.getJSONObject(i).getString("regions") + ",";
            if (regions.contains(",2,") || regions.contains(",3,")) {
                expected.add(served.getJSONObject(i).getInt("id"));
            }
        }
        // Only articles from the expected regions are stored; any other served article must be
        // missing.
        assertEquals(expected, stored(db).keySet());
        assertEquals(10, main.pager.getAdapter().getCount());

        // A copy of entry 1 with id 99, published one hour ahead, so it is newer than last_date
        // and the refresh fetches it.
        JSONObject added = new JSONObject(served.getJSONObject(1).toString()).put("id", 99)
                .put("publish_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis() + 3600000));
        // This edit is older than last_date, so the refresh never fetches it, and article 2 keeps
        // its old title (checked below).
        served.getJSONObject(1).put("title", "Gewijzigd");
        Files.write(file.toPath(), served.put(added).toString().getBytes("UTF-8"));
        Phone.page(main, 1).getView().findViewById(R.id.refreshButtonFrontPage).performClick();
        Phone.settle();
        Map<Integer, String> after = stored(db);
        assertTrue(after.containsKey(99));
        assertEquals("Oostveen wint derby met 3-1", after.get(2));
    }

    /** With the server gone a refresh shows the no-internet dialog and the stored news stays listed; after a failed news request the next refresh still asks for all news since the last load. */
    @Test
    public void refreshWithoutServerShowsNoInternet() throws Exception {
        File data = Phone.serveCopy(tmp);
        MainActivity main = Phone.launchWithRegions(1);
        ListView list = Phone.page(main, 1).getView().findViewById(R.id.frontPageArticlesListView);
        int count = list.getAdapter().getCount();
        // With the server stopped, the refresh request fails and the app must keep the articles it
        // already holds.
        ApiServer.stop();
        Phone.page(main, 1).getView().findViewById(R.id.refreshButtonFrontPage).performClick();
        Phone.settle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.title_no_internet), shadowOf(dialog).getTitle());
        assertEquals(count, list.getAdapter().getCount());
        // Both the adapter and the activity's full article list keep their previous size.
        assertEquals(count, main.listWithAllArticles.size());

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // last_date uses minutes only, without seconds, and is set two hours back.
        Phone.prefs().edit().putString("last_date", format.format(System.currentTimeMillis() - 7200000)).commit();
        ApiServer.start(data);
        File file = new File(data, "articles.json");
        JSONArray served = new JSONArray(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        // Deleting articles.json makes the news request fail even though the server is up.
        Files.delete(file.toPath());
        Phone.page(main, 1).getView().findViewById(R.id.refreshButtonFrontPage).performClick();
        Phone.settle();
        JSONObject added = new JSONObject(served.getJSONObject(2).toString()).put("id", 99)
                .put("publish_at", format.format(System.currentTimeMillis() - 3600000) + ":00");
        Files.write(file.toPath(), served.put(added).toString().getBytes("UTF-8"));
        Phone.page(main, 1).getView().findViewById(R.id.refreshButtonFrontPage).performClick();
        Phone.settle();
        assertTrue(stored(new DBHandler(main)).containsKey(99));
    }

    /** Saved regions that the regions table does not hold still load their news, under the all-regions label and without ads. */
    @Test
    public void unknownSavedRegionsStillLoad() {
        // The app version and page settings are preset so the launch skips the first-start reset
        // and the intro.
        Phone.prefs().edit().putString("app_version", "2.1").putString("regions", "2")
                .putString("page_order", "1,2,3,4,5,6,7,8").putString("activated_categories", "1,2,3,4,5,6,7,8").commit();
        MainActivity main = Phone.launch();
        // Loading runs in the background, so the test waits until articles have arrived.
        Phone.waitUntil(() -> main.listWithAllArticles.size() > 0);
        assertEquals(main.getString(R.string.label_regions) + ": " + main.getString(R.string.label_all_regions), main.visualRegionString);
        ListView list = Phone.page(main, 1).getView().findViewById(R.id.frontPageArticlesListView);
        // Row 2, which shows an ad when regions are known, hides its WebView here.
        assertEquals(View.GONE, list.getAdapter().getView(2, null, list).findViewById(R.id.listWebView).getVisibility());
    }

    private static Map<Integer, String> stored(DBHandler db) {
        Map<Integer, String> titles = new HashMap<>();
        // Maps every stored article id to its title, so both presence and titles can be checked.
        for (NewsArticle article : db.getAllArticles("1,2,3,4,5")) {
            titles.put(article.articleID, article.title);
        }
        return titles;
    }
}
