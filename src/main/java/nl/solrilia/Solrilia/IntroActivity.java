package nl.solrilia.Solrilia;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows the intro pictures in a pager with one indicator dot per picture. When the activity closes
 * it opens region selection if no regions are saved yet.
 */
public class IntroActivity extends FragmentActivity {

    // Initiating variables
    String listWithImages[];
    LinearLayout introPageIndicator;
    ViewPager pictureSlider;
    TextView skipButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        // Show notification bar
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Adding the reference pictures to a list
        listWithImages = new String[] {"intro1", "intro2", "intro3", "intro4", "intro5", "intro6"};
        
        // Assign variables to the views and widgets
        introPageIndicator = (LinearLayout) findViewById(R.id.introPageIndicator);
        
        // Create a new dot image to indicate which picture is shown
        for (int i = 0; i < listWithImages.length; i++) {

            // Create new layout parameters
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so the dot spacing changes with screen density.
            layoutParams.setMargins(10, 0, 10, 0);

            ImageView introDotImageView = new ImageView(getApplicationContext());
            introDotImageView.setImageResource(R.drawable.page_indicator);
            introDotImageView.setLayoutParams(layoutParams);
            introPageIndicator.addView(introDotImageView);
        }

        // Assign variables to the views and widgets
        pictureSlider = (ViewPager) findViewById(R.id.introPictureViewer);

        pictureSlider.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int position) {
                updatePageIndicator();

                // Once the last page has been reached, the button keeps the continue text even if
                // the user swipes back.
                if (position == listWithImages.length - 1) {
                    skipButton.setText(getString(R.string.button_continue));
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Create an adapter to display the fragments in the picture slider
        PagerAdapter pagerAdapter = new PagerAdapter(getSupportFragmentManager());
        
        // Set the adapter
        pictureSlider.setAdapter(pagerAdapter);

        // Create and initialize the typeface
        Typeface buttonFont = Typeface.createFromAsset(getAssets(), "Fonts/OpenSans-Semibold.ttf");

        // Assign variables to the views and widgets
        skipButton = (TextView) findViewById(R.id.introSkipButton);
        skipButton.setTypeface(buttonFont);
        skipButton.setText(getString(R.string.button_skip));
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close Activity
                onBackPressed();
            }
        });

        // onPageSelected does not fire for the first page, so the first dot is highlighted here.
        updatePageIndicator();
    }

    /**
     * This runs whenever the activity is destroyed, whether by skip, by back or by the system.
     * Region selection opens each time until a "regions" value exists.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Getting the SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences("Solrilia", MODE_PRIVATE);

        // Checking if the user has selected regions before (user is first time using the app)
        if (sharedPreferences.getString("regions", null) == null) {
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), RegionActivity.class);

            // Start the RegionActivity class if it is the first time a user opens the app
            startActivity(intent);
        }
    }


    /**
     * All dots are reset before the current one is highlighted, so exactly one dot is active.
     */
    public void updatePageIndicator() {
        // Highlight the dot of the currently shown picture
        for (int i = 0; i < introPageIndicator.getChildCount(); i++) {
            ImageView dot = (ImageView) introPageIndicator.getChildAt(i);
            dot.setImageResource(R.drawable.page_indicator);

            if (i == pictureSlider.getCurrentItem()) {
                dot.setImageResource(R.drawable.page_indicator_active);
            }
        }
    }

    private class PagerAdapter extends FragmentPagerAdapter {
        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // Get the image from listWithImages
            String image = listWithImages[position];

            return IntroFragment.newInstance(image);
        }

        @Override
        public int getCount() {
            // Getting the amount of images that needs to be displayed
            return listWithImages.length;
        }

    }
}
