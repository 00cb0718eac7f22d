/*
 * Shows the news categories as a reorderable list in which each row can be switched on or off, and
 * reports the results to the index screen by broadcasts. onCreate loads the categories in the
 * saved page order and works out which ones are activated from the saved id list. It then binds
 * their titles to a StableArrayAdapter on a DynamicListView. A touch near a row's left edge goes
 * to toggleCategory, which edits listWithActivatedCategories and broadcasts the order and the
 * active titles. Other row clicks, and the two fixed rows, broadcast "goToIndex" with a page title
 * and close the screen, and onDestroy broadcasts the final order once more.
 */
package nl.solrilia.Solrilia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import nl.solrilia.Solrilia.Models.DBHandler;
import nl.solrilia.Solrilia.Models.DynamicListView;
import nl.solrilia.Solrilia.Models.NewsCategory;

public class PagesActivity extends Activity {

    DBHandler databaseHandler;
    StableArrayAdapter adapter;
    /**
     * All categories in display order, as returned for the saved page_order value.
     */
    ArrayList<NewsCategory> listWithCategories;
    /**
     * The switched-on subset of listWithCategories; getView and toggleCategory match against it by
     * title.
     */
    ArrayList<NewsCategory> listWithActivatedCategories;
    /**
     * Counts toggles made on this screen; onDestroy resends the activated titles only when it is
     * above zero.
     */
    int activationChanges;
    /**
     * Read by the item click listener, which ignores clicks while it is true; a row's touch
     * listener sets it true on a press inside the checkbox area and false on any other touch
     * event.
     */
    boolean justChanged;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pages);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);


        // Get tracker.
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
        // Reports one screen view each time onCreate runs.
        Tracker tracker = analytics.newTracker("UA-XXXXXXX-X");
        tracker.setScreenName("(Android) Categorie instellen");
        tracker.send(new HitBuilders.AppViewBuilder().build());



        activationChanges = 0;

        // Create database handler
        databaseHandler = new DBHandler(this);

        // Backbutton code
        Typeface fontFamilyRegular = Typeface.createFromAsset(getAssets(), "Fonts/OpenSans-Regular.ttf");
        TextView backbutton  = (TextView)findViewById(R.id.backButtonPages);
        backbutton.setTypeface(fontFamilyRegular);
        backbutton.setText(getString(R.string.button_back));
        // Dims the back button to a quarter opacity while pressed and restores it on release or
        // cancel; returning false leaves the click to the OnClickListener below.
        backbutton.setOnTouchListener(new View.OnTouchListener(){
            public boolean onTouch(View v, MotionEvent motionEvent) {
                if(motionEvent.getAction()==MotionEvent.ACTION_DOWN){
                    v.setAlpha(0.25f);
                }else if(motionEvent.getAction()==MotionEvent.ACTION_UP || motionEvent.getAction()==MotionEvent.ACTION_CANCEL){
                    v.setAlpha(1f);
                }
                return false;
            }
        });
        backbutton.setOnClickListener(new  View.OnClickListener(){
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Title code
        Typeface fontFamilyCategory = Typeface.createFromAsset(getAssets(), "Fonts/OpenSans-Semibold.ttf");
        TextView titleTextView = (TextView)findViewById(R.id.titlePages);
        titleTextView.setTypeface(fontFamilyCategory);
        titleTextView.setText(getString(R.string.title_pages));

        // Help code
        Typeface fontFamilyLabel = Typeface.createFromAsset(getAssets(), "Fonts/OpenSans-Regular.ttf");
        TextView helpLabel = (TextView)findViewById(R.id.helpLabelPages);
        helpLabel.setTypeface(fontFamilyLabel);
        helpLabel.setText(getString(R.string.label_select_page));

        // Setting code
        TextView settingsViewText = (TextView)findViewById(R.id.settingsButtonPages);
        settingsViewText.setTypeface(fontFamilyRegular);
        settingsViewText.setText(getString(R.string.button_settings));
        settingsViewText.setOnClickListener(new  View.OnClickListener(){
            public void onClick(View v) {
                Intent intentSettings = new Intent();
                intentSettings.setClass(getApplicationContext(), SettingsActivity.class);
                startActivity(intentSettings);
            }
        });

        // Other page code
        TextView readLaterListItem = (TextView)findViewById(R.id.readLaterListIem);
        readLaterListItem.setText(getString(R.string.title_read_later));
        readLaterListItem.setOnClickListener(new  View.OnClickListener(){
            public void onClick(View v) {
                // The read-later row sends page title "0" and the front-page row below sends "1",
                // while category rows send their title text.
                Intent intent = new Intent("goToIndex");
                intent.putExtra("pageTitle", "0");
                sendBroadcast(intent);
                finish();
            }
        });
        TextView frontPageListItem = (TextView)findViewById(R.id.frontPageListIem);
        frontPageListItem.setText(getString(R.string.title_front_page));
        frontPageListItem.setOnClickListener(new  View.OnClickListener(){
            public void onClick(View v) {
                Intent intent = new Intent("goToIndex");
                intent.putExtra("pageTitle", "1");
                sendBroadcast(intent);
                finish();
            }
        });



        // Fill preference values
        SharedPreferences settings = getSharedPreferences("Solrilia", MODE_PRIVATE);

        // Retrieve saved categories from database in the correct order
        listWithCategories = databaseHandler.getAllCategories(settings.getString("page_order", null));

        // Retrieve previously activated categories
        listWithActivatedCategories = new ArrayList<NewsCategory>();
        // The saved value is a comma-separated list of category ids, and with no saved value no
        // category starts activated. For example, with "3,7" saved, only the categories with ids 3
        // and 7 are added, in the order of listWithCategories.
        if(settings.getString("activated_categories", null) != null) {
            String activatedCatString = settings.getString("activated_categories", null);
            for(NewsCategory cat : listWithCategories) {
                // Each category is checked against the saved ids by its id, not by its title.
                if(Arrays.asList(activatedCatString.split(",")).contains(String.valueOf(cat.categoryID))) {
                    listWithActivatedCategories.add(cat);
                }
            }
        }


        // Fill an array with the categorie names
        ArrayList<String> listWithTitles = new ArrayList<String>();
        for (NewsCategory category : listWithCategories) {
            listWithTitles.add(category.title);
        }


        // The adapter and the DynamicListView are given the same listWithTitles object.
        adapter = new StableArrayAdapter(this, R.layout.text_view, listWithTitles);
        DynamicListView listView = (DynamicListView) findViewById(R.id.pagesListView);
        listView.setItemList(listWithTitles);
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // A row has alpha 1 only when getView marked it activated, so an inactive category
                // does not navigate, and neither does a touch that has just toggled a checkbox.
                if(view.getAlpha() == 1 && !justChanged) { // only if enabled category
                    TextView clickedTextView = (TextView)view;
                    String title = clickedTextView.getText().toString();
                    Intent intent = new Intent("goToIndex");
                    intent.putExtra("pageTitle", title);
                    sendBroadcast(intent);
                    finish();
                }
            }
        });

    }

    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Reads the titles back from the adapter in their current order and broadcasts them
     * comma-joined as "pageOrder". The activated titles are sent as well only if activationChanges
     * shows at least one toggle.
     */
    public void onDestroy(){
        super.onDestroy();

        // Fill an array with all the open or closed categorie names
        ArrayList<String> allTitles = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            allTitles.add(adapter.getItem(i));
        }

        Intent intent = new Intent("pageOrderChanged");
        intent.putExtra("pageOrder", TextUtils.join(",", allTitles));
        sendBroadcast(intent);

        if(activationChanges > 0) {
            // Fill an array with all enabled categorie names
            ArrayList<String> allActivatedTitles = new ArrayList<String>();
            for(NewsCategory category : listWithActivatedCategories) {
                allActivatedTitles.add(category.title);
            }

            Intent intentActivated = new Intent("activatedCategoriesChanged");
            intentActivated.putExtra("activatedCategories", TextUtils.join(",", allActivatedTitles));
            sendBroadcast(intentActivated);
        }

    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Maps each title to its starting position, so getItemId returns the same id for a title
     * wherever it is later moved; hasStableIds tells the list to rely on this.
     */
    public class StableArrayAdapter extends ArrayAdapter<String> {

        final int INVALID_ID = -1;

        /**
         * Keyed by title, so for duplicate titles only the last index is kept.
         */
        HashMap<String, Integer> mIdMap = new HashMap<String, Integer>();

        public StableArrayAdapter(Context context, int textViewResourceId, List<String> objects) {
            super(context, textViewResourceId, objects);
            for (int i = 0; i < objects.size(); ++i) {
                mIdMap.put(objects.get(i), i);
            }
        }



        @Override
        public long getItemId(int position) {
            // Positions outside 0 to size-1 give INVALID_ID; with three titles, for example,
            // position 3 returns -1.
            if (position < 0 || position >= mIdMap.size()) {
                return INVALID_ID;
            }
            String item = getItem(position);
            // The id is looked up by title rather than position, so a title that started at index
            // 2 keeps id 2 after it is moved to the top.
            return mIdMap.get(item);
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final View viewToReturn = super.getView(position, convertView, parent);
            final TextView currentCategory = (TextView)viewToReturn;


            // Set standard state
            currentCategory.setAlpha(0.25f);
            currentCategory.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checkbox, 0, R.drawable.cell_move, 0);

            // A new listener is installed on each bind, replacing whatever a recycled view
            // carried.
            currentCategory.setOnTouchListener(new View.OnTouchListener(){
                public boolean onTouch(View v, MotionEvent motionEvent) {
                    // Only toggle category when clicking the checkbox image

                    int xPos = (int)motionEvent.getX();
                    // A press within the first 120 pixels, the checkbox area, toggles the row's
                    // category. Returning false still lets the list receive the touch.
                    if(xPos < 120 && motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        TextView clickedCategory = (TextView)v;
                        toggleCategory(clickedCategory.getText().toString());
                        justChanged = true;
                    } else {
                        justChanged = false;
                    }

                    return false;
                }
            });


            // Set activated state when activated category
            for(NewsCategory category : listWithActivatedCategories) {
                if(category.title.equals(currentCategory.getText().toString())) {
                    currentCategory.setAlpha(1f);
                    currentCategory.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checkbox_checked, 0,  R.drawable.cell_move, 0);
                    break;
                }
            }








            return viewToReturn;
        }

    }

    /**
     * Switches one category, found by title, on or off, then broadcasts both the current page
     * order and the activated titles and redraws the list. Removing the last active category is
     * refused, but the broadcasts, the counter and the redraw still happen.
     */
    public void toggleCategory(String categoryTitle) {
        boolean categoryFound = false;

        // Toggle between enabled and disabled
        for(NewsCategory category : listWithActivatedCategories) {
            if(category.title.equals(categoryTitle)) { // Already enabled -> disable it
                categoryFound = true;
                if(listWithActivatedCategories.size() > 1) { // Do never disable all categories
                    // The removal is followed directly by break, so the for-each loop never
                    // continues over the modified list.
                    listWithActivatedCategories.remove(category);
                }
                break;
            }
        }

        // Newly enables
        if(!categoryFound) {
            for(NewsCategory category : listWithCategories) {
                if(category.title.equals(categoryTitle)) {
                    // Added at the end, so categories switched on here follow the order of
                    // toggling, not the page order.
                    listWithActivatedCategories.add(category);
                    break;
                }

            }
        }

        ArrayList<String> allTitles = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            allTitles.add(adapter.getItem(i));
        }

        Intent intent = new Intent("pageOrderChanged");
        intent.putExtra("pageOrder", TextUtils.join(",", allTitles));
        sendBroadcast(intent);

        ArrayList<String> allActivatedTitles = new ArrayList<String>();
        for(NewsCategory category : listWithActivatedCategories) {
            allActivatedTitles.add(category.title);
        }

        // Send change to index activity
        Intent intentActivated = new Intent("activatedCategoriesChanged");
        intentActivated.putExtra("activatedCategories", TextUtils.join(",", allActivatedTitles));
        sendBroadcast(intentActivated);


        // This count tells onDestroy whether to send the activated list again.
        activationChanges++;
        // Makes getView run again, so each row re-reads listWithActivatedCategories and updates
        // its alpha and checkbox.
        adapter.notifyDataSetChanged();
    }




}
