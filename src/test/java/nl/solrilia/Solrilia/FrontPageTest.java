/*
 * Checks the front-page list with Robolectric. One test rewrites publish dates in a served copy of
 * articles.json, then checks the order of the rows and their date labels. The other builds rows
 * through the adapter to check the first-row picture, the ads in region rows, the grey colour of
 * read rows and the read-later toggle on long press. The helpers turn adapter rows into ids, intro
 * texts and ad HTML.
 */
package nl.solrilia.Solrilia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import nl.solrilia.Solrilia.Models.NewsArticle;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FrontPageTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Chosen regions' articles in activated categories, newest first, with today / yesterday / date labels. */
    @Test
    public void listsChosenNewsNewestFirstWithDateLabels() throws Exception {
        File file = new File(Phone.serveCopy(tmp), "articles.json");
        JSONArray served = new JSONArray(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        // Using the larger value keeps "today" inside today and not in the future. For example, at
        // 00:00:30 one minute ago would fall on the previous day, so midnight is used instead.
        long today = Math.max(System.currentTimeMillis() - 60000, day.getTimeInMillis());
        // Midnight minus one hour, which is 23:00 on the previous day.
        long yesterday = day.getTimeInMillis() - 3600000;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Entry 26 becomes the newest and entry 22 the second, matching 27 and 23 at the head of
        // the expected ids.
        served.getJSONObject(26).put("publish_at", format.format(today));
        served.getJSONObject(22).put("publish_at", format.format(yesterday));
        Files.write(file.toPath(), served.toString().getBytes("UTF-8"));
        MainActivity main = Phone.launchWithRegions(1, 2);
        ListView list = Phone.page(main, 1).getView().findViewById(R.id.frontPageArticlesListView);
        assertEquals(Arrays.asList(27, 23, 28, 22, 18, 17, 14, 12, 11, 8, 7, 3, 2), ids(list));
        NewsArticle first = (NewsArticle) list.getAdapter().getItem(0);
        // An article from today shows its time in HH:mm, then " - " and its intro.
        assertEquals(new SimpleDateFormat("HH:mm").format(today) + " - " + first.intro, intro(list, 0));
        assertTrue(intro(list, 1).startsWith(main.getString(R.string.label_yesterday) + " - "));
        // Older articles show their date as dd-MM-yyyy instead of a day label.
        assertTrue(intro(list, 2).startsWith("26-11-2026 - "));

        // Without category 2, articles 22, 17 and 3 drop out of the list after the refresh.
        Phone.prefs().edit().putString("activated_categories", "1,3,4,5,6,7,8").commit();
        Phone.page(main, 1).getView().findViewById(R.id.refreshButtonFrontPage).performClick();
        Phone.settle();
        assertEquals(Arrays.asList(27, 23, 28, 18, 14, 12, 11, 8, 7, 2), ids(list));
    }

    /** First row's picture, region ads on rows 2, 7, 12, read rows grey, and the long-press read-later toggle. */
    @Test
    public void rowsShowPictureAdsReadStateAndReadLater() {
        MainActivity main = Phone.launchWithRegions(1, 2);
        ListView list = Phone.page(main, 1).getView().findViewById(R.id.frontPageArticlesListView);
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.firstArticleWrapperCategoryList).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.firstArticleWrapperCategoryList).getVisibility());
        // Row 2 holds an ad for one of the chosen regions.
        assertTrue(ad(list, 2).matches("<p>Adverteer in (Noord|Oost)</p>"));
        assertEquals(View.GONE, row(list, 3).findViewById(R.id.listWebView).getVisibility());
        // Rows 7 and 12 hold a different ad text from row 2.
        for (int position : new int[] {7, 12}) {
            assertTrue(ad(list, position).matches("<a href=\"http://www.newsdesk.example/adverteren\">Uw advertentie in (Noord|Oost)\\? Bel ons!</a>"));
        }

        Phone.tapRow(list, 1);
        Phone.next();
        Phone.back();
        // Row 1 was opened, so its title turns grey; row 2 was never opened and its intro stays
        // black.
        assertEquals(Color.rgb(150, 150, 150), ((TextView) row(list, 1).findViewById(R.id.articleTitleCategoryList)).getCurrentTextColor());
        assertEquals(Color.BLACK, ((TextView) row(list, 2).findViewById(R.id.articleIntroCategoryList)).getCurrentTextColor());

        for (String expected : new String[] {"28", ""}) {
            // The listener is called directly for row 0, article 28. The first pass adds 28 to
            // read_later; the second removes it and leaves an empty string, not a missing key.
            list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0), 0, 0);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            shadowOf(dialog).clickOnItem(0);
            assertEquals(expected, Phone.prefs().getString("read_later", null));
        }
    }

    private static View row(ListView list, int position) {
        // Passing no convertView makes the adapter build a fresh row, so each check sees the
        // current state.
        return list.getAdapter().getView(position, null, list);
    }

    private static String intro(ListView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.articleIntroCategoryList)).getText().toString();
    }

    private static String ad(ListView list, int position) {
        WebView web = row(list, position).findViewById(R.id.listWebView);
        assertEquals(View.VISIBLE, web.getVisibility());
        // The ad HTML is read from the last loadDataWithBaseURL call that Robolectric recorded on
        // this WebView.
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    private static List<Integer> ids(ListView list) {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ids.add(((NewsArticle) list.getAdapter().getItem(i)).articleID);
        }
        return ids;
    }
}
