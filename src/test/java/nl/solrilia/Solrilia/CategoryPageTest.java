/*
 * Checks the category pages of the main pager with Robolectric. assertPage switches the pager to a
 * page, then compares its title text, the colour of its bar and the article ids in the list
 * adapter's order. The second test edits a temporary copy of the served articles.json before
 * launch, so the app loads the changed data from the stub server.
 */
package nl.solrilia.Solrilia;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nl.solrilia.Solrilia.Models.NewsArticle;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoryPageTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Sport lists its subcategories' articles, Algemeen the unclaimed and "algemeen" ones, each under its coloured, titled bar. */
    @Test
    public void categoryPagesListTheirArticlesUnderTheirBar() {
        MainActivity main = Phone.launchWithRegions(0, 1, 2, 3, 4);
        // Page 2 is Algemeen and page 4 is Sport; the ids are expected in the order the adapter
        // lists them.
        assertPage(main, 2, "Algemeen", Color.rgb(120, 120, 120), 24, 23, 16, 11, 8);
        assertPage(main, 4, "Sport", Color.rgb(0, 128, 64), 25, 21, 14, 10, 2);
    }

    /** An article with no categories is Algemeen's alone, on its page and in the articles opened from it. */
    @Test
    public void articleWithoutCategoriesIsAlgemeens() throws Exception {
        File file = new File(Phone.serveCopy(tmp), "articles.json");
        JSONArray served = new JSONArray(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        // Blanking the categories of entry 22 leaves both pages listing exactly what they listed
        // before.
        served.getJSONObject(22).put("categories", "");
        Files.write(file.toPath(), served.toString().getBytes("UTF-8"));
        MainActivity main = Phone.launchWithRegions(0, 1, 2, 3, 4);
        assertPage(main, 4, "Sport", Color.rgb(0, 128, 64), 25, 21, 14, 10, 2);
        assertPage(main, 2, "Algemeen", Color.rgb(120, 120, 120), 24, 23, 16, 11, 8);
        // Row 1 of the Algemeen list is article 23, so the opened article screen must show 23 as
        // its current page.
        Phone.tapRow((ListView) Phone.page(main, 2).getView().findViewById(R.id.categoryArticlesListView), 1);
        ArticlesActivity articles = Phone.next();
        assertEquals(23, articles.listWithArticles.get(articles.pager.getCurrentItem()).articleID);
    }

    /**
     * setCurrentItem and settle make the pager create the page's fragment, so getView is not null
     * when its views are read.
     */
    static void assertPage(MainActivity main, int page, String title, int color, Integer... ids) {
        main.pager.setCurrentItem(page);
        Phone.settle();
        View view = Phone.page(main, page).getView();
        assertEquals(title, ((TextView) view.findViewById(R.id.categoryTitle)).getText().toString());
        assertEquals(color, ((ColorDrawable) view.findViewById(R.id.categoryNavigationBar).getBackground()).getColor());
        ListAdapter adapter = ((ListView) view.findViewById(R.id.categoryArticlesListView)).getAdapter();
        List<Integer> listed = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            listed.add(((NewsArticle) adapter.getItem(i)).articleID);
        }
        assertEquals(Arrays.asList(ids), listed);
    }
}
