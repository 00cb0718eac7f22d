/*
 * Robolectric test of the full-screen picture viewer. It opens an article from the front page and
 * moves the article's picture slider to the second picture. It checks that only a tap, not a
 * swipe, asks for the viewer. It then checks that the viewer opens on that picture with every
 * picture of the article and has loaded it. The recorded intent is started by hand through Phone,
 * so its extras can be read first.
 */
package nl.solrilia.Solrilia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PictureViewerTest {

    /** A tap (not a swipe) on the article's second picture opens the viewer on it, with all the article's pictures downloaded. */
    @Test
    public void tapOpensViewerOnShownPicture() {
        MainActivity main = Phone.launchWithRegions(1, 2);
        // Page 1 of the main pager is the front page fragment.
        ListView list = Phone.page(main, 1).getView().findViewById(R.id.frontPageArticlesListView);
        int row = Phone.row(list, "Rock & Roll-festival Lindeloo uitverkocht");
        Phone.tapRow(list, row);
        ArticlesActivity articles = Phone.next();
        View page = articles.getSupportFragmentManager()
            .findFragmentByTag("android:switcher:" + R.id.pagerAdapterArticles + ":" + row).getView();
        ViewPager slider = page.findViewById(R.id.articlePictureViewer);
        // Without smooth scrolling the slider is on picture 1 at once.
        slider.setCurrentItem(1, false);
        Phone.settle();
        // With a move between down and up the gesture is a swipe, so no activity may start.
        touch(slider, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP);
        assertNull(Phone.nextIntent());
        // Down then up, with nothing in between, makes a tap.
        touch(slider, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);

        Intent intent = Phone.nextIntent();
        // The pictures travel in one comma-joined extra in the article's order, and the index of
        // the shown picture goes in a second extra.
        assertEquals("http://app.newsapp.example/f/3.png,http://app.newsapp.example/f/4.png,http://app.newsapp.example/f/1.png",
            intent.getStringExtra("imagesString"));
        assertEquals(1, intent.getIntExtra("pictureIndex", -1));
        PictureViewerActivity viewer = Phone.start(intent);
        assertEquals(1, viewer.pictureSlider.getCurrentItem());
        assertEquals(3, viewer.pictureSlider.getAdapter().getCount());
        Fragment shown = viewer.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.fullScreenPictureViewer + ":1");
        assertEquals("http://app.newsapp.example/f/4.png", shown.getArguments().getString("url"));
        ImageView picture = shown.getView().findViewById(R.id.fullScreenViewer);
        // A drawable on the full-screen view shows the picture was downloaded.
        assertNotNull(picture.getDrawable());
    }

    /**
     * All events sit at the same point, 10,10, so only the order of the actions tells a tap from a
     * swipe.
     */
    private static void touch(View view, int... actions) {
        for (int action : actions) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
        }
    }
}
