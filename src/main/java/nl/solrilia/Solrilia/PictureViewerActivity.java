/*
 * Shows a full-screen, swipeable gallery of images passed in as one comma-separated "imagesString"
 * extra, opening at the "pictureIndex" extra (default 0). A fragment pager adapter builds one
 * PictureViewerFragment for each entry of the split string.
 */
package nl.solrilia.Solrilia;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.WindowManager;

public class PictureViewerActivity extends FragmentActivity {

    String[] imagesArray;

    ViewPager pictureSlider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_viewer);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);



        // A string with no commas yields a single page.
        imagesArray = getIntent().getExtras().getString("imagesString").split(",");


        pictureSlider =  (ViewPager) findViewById(R.id.fullScreenPictureViewer);
        pictureSlider.setAdapter(new PagerAdapter(getSupportFragmentManager()));
        pictureSlider.setCurrentItem(getIntent().getExtras().getInt("pictureIndex", 0));


    }


    /**
     * Both the page count and the page content come from imagesArray, which onCreate fills before
     * calling setAdapter.
     */
    private class PagerAdapter extends FragmentPagerAdapter {
        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int pos) {
            return PictureViewerFragment.newInstance(imagesArray[pos]);
        }
        @Override
        public int getCount() {
            return imagesArray.length;
        }
    }
}
