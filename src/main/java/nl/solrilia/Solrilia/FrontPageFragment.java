/*
 * Shows the front page as a list built from the activity's shared article list, filtered against
 * the activated categories, with date-labelled rows, pictures downloaded in the background and an
 * inline web ad every fifth row. onCreateView wires the buttons, the list clicks and five
 * receivers registered on the activity. onResume and any broadcast carrying a "title" extra call
 * filterAllArticles, which rebuilds the filtered list and a fresh ArticleAdapter.
 * ArticleAdapter.getView binds each row and starts DownloadImageTask instances through
 * downloadImageInBackground, which tracks them in a shared list so onDestroy can cancel whatever
 * is still running. The fragment reads and changes MainActivity state directly (article, category
 * and region lists, preferences, pager, tracker), so it only works inside that activity.
 */
package nl.solrilia.Solrilia;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import nl.solrilia.Solrilia.Models.NewsArticle;
import nl.solrilia.Solrilia.Models.NewsCategory;
import nl.solrilia.Solrilia.Models.NewsImage;
import nl.solrilia.Solrilia.Models.NewsRegion;

public class FrontPageFragment extends Fragment {

    /**
     * Host activity, cast once in onCreateView; every listener, receiver and the adapter reach
     * shared data through it, and a host of another type fails with ClassCastException at that
     * cast.
     */
    MainActivity mainActivity;
    /**
     * All five are the same FragmentReceiver type and differ only in their action filter, because
     * onReceive branches on the extras in the intent, not on its action.
     */
    FragmentReceiver categoryDoneReceiver, pageOrderChangedReceiver, goToIndexReceiver, refreshAppReceiver, activatedCategoriesChangedReceiver;
    ProgressBar progressBar;
    ListView articlesListView;
    TextView helpLabel;
    ArticleAdapter adapter;
    /**
     * Image tasks that have not finished; each task removes itself when done, and onDestroy
     * cancels and removes the rest.
     */
    ArrayList<DownloadImageTask>listWithDownloadImageTasks;
    /**
     * Holds only the articles that passed filterAllArticles, not every article; it backs the
     * adapter, and the long-click handler indexes into it by list position.
     */
    ArrayList<NewsArticle>listWithAllArticles;

    /**
     * Returns a new instance of this fragment.
     */
    public static FrontPageFragment newInstance(int sectionNumber) {
        FrontPageFragment fragment = new FrontPageFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mainActivity = (MainActivity)getActivity();

        //Store the filtered articles in this list
        listWithAllArticles = new ArrayList<NewsArticle>();
        listWithDownloadImageTasks = new ArrayList<DownloadImageTask>();

        //Create listeners here
        //The receivers are registered on the activity, so they also listen when the fragment is not visible.
        if (categoryDoneReceiver == null) {
            // The null checks matter because onCreateView runs again whenever the view is rebuilt
            // while the fragment instance survives; the receivers stay registered until onDestroy,
            // so a second registration is skipped.
            categoryDoneReceiver = new FragmentReceiver();
            mainActivity.registerReceiver(categoryDoneReceiver, new IntentFilter("categoryDone"));
        }
        if(pageOrderChangedReceiver == null) {
            pageOrderChangedReceiver = new FragmentReceiver();
            mainActivity.registerReceiver(pageOrderChangedReceiver, new IntentFilter("pageOrderChanged"));
        }
        if(goToIndexReceiver == null) {
            goToIndexReceiver = new FragmentReceiver();
            mainActivity.registerReceiver(goToIndexReceiver, new IntentFilter("goToIndex"));
        }
        if(refreshAppReceiver == null) {
            refreshAppReceiver = new FragmentReceiver();
            mainActivity.registerReceiver(refreshAppReceiver, new IntentFilter("refreshApp"));
        }
        if(activatedCategoriesChangedReceiver == null) {
            activatedCategoriesChangedReceiver = new FragmentReceiver();
            mainActivity.registerReceiver(activatedCategoriesChangedReceiver, new IntentFilter("activatedCategoriesChanged"));
        }

        //Set layout here
        View rootView = inflater.inflate(R.layout.fragment_frontpage, container, false);

        //Pages list button
        TextView listButton = (TextView)rootView.findViewById(R.id.listButtonFrontPage);
        listButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                //Start pages activity
                Intent intent = new Intent();
                intent.setClass(mainActivity.getApplicationContext(), PagesActivity.class);
                startActivity(intent);
            }
        });

        //Weather button
        TextView weatherButton = (TextView) rootView.findViewById(R.id.weatherButtonFrontPage);
        weatherButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //Start weather activity
                Intent intent = new Intent();
                intent.setClass(mainActivity.getApplicationContext(), WeatherActivity.class);
                startActivity(intent);
            }
        });

        //Refresh Button
        TextView refreshButton = (TextView)rootView.findViewById(R.id.refreshButtonFrontPage);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                //Refresh the app
                progressBar.setVisibility(View.VISIBLE);
                // The spinner stays up until downloadImageInBackground or a "title" broadcast
                // hides it.
                mainActivity.refreshApp();
            }
        });

        //Choose region helpLabel
        helpLabel = (TextView)rootView.findViewById(R.id.helpLabelFrontPage);
        // The label's text is set in onResume from the activity's region string, so it refreshes
        // each time the fragment comes back.
        helpLabel.setTypeface(mainActivity.helpFont);
        helpLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mainActivity.getApplicationContext(), RegionActivity.class);
                startActivity(intent);
            }
        });

        //List with articles
        articlesListView = (ListView)rootView.findViewById(R.id.frontPageArticlesListView);
        articlesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //Set progressBar to visible so the user knows the articles will be loading
                progressBar.setVisibility(View.VISIBLE);

                //Create intent and start ArticleActivity
                Intent intent = new Intent();
                // position is the row's index in the filtered listWithAllArticles, which can
                // differ from the same article's index in mainActivity.listWithAllArticles.
                intent.putExtra("index", position);
                intent.putExtra("back_button", getString(R.string.title_front_page));
                intent.setClass(mainActivity.getApplicationContext(), ArticlesActivity.class);
                startActivity(intent);
            }
        });
        articlesListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // position lines up with listWithAllArticles because the adapter is built on that
                // very list object.
                final NewsArticle article = listWithAllArticles.get(position);
                String readLaterButton = getString(R.string.button_add_read_later);
                // The first item's label depends on whether the article is already on the
                // read-later list; the order of items fixes the index checks below: 0 read later,
                // 1 email, 2 SMS, 3 Facebook, anything else Twitter.
                if (mainActivity.checkArticleReadLater(article.articleID)) {
                    readLaterButton = getString(R.string.button_remove_read_later);
                }
                CharSequence[] items = {readLaterButton, getString(R.string.button_share_email), getString(R.string.button_share_sms), getString(R.string.button_share_facebook), getString(R.string.button_share_twitter)};
                AlertDialog.Builder dialog = new AlertDialog.Builder(mainActivity);
                dialog.setTitle(getString(R.string.title_more_options));
                dialog.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int index) {
                        if (index == 0) {
                            // Called with the long-pressed article whichever of the two labels was
                            // shown.
                            mainActivity.saveArticleToReadLater(article);
                        } else if (index == 1) {
                            //Email article
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.putExtra(Intent.EXTRA_SUBJECT, article.title);
                            intent.putExtra(Intent.EXTRA_TEXT, article.intro + "\n\nBekijk het volledige artikel op: " + article.url);
                            // The message/rfc822 type limits the chooser to apps that handle mail.
                            intent.setType("message/rfc822");
                            startActivity(intent);
                        } else if (index == 2) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.putExtra("sms_body", article.url);
                            intent.setType("vnd.android-dir/mms-sms");
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                // No app here takes an SMS, as on a tablet
                                System.out.println(e);
                            }
                        } else if (index == 3){
                            // The article URL is appended as it is to the share endpoint, in the
                            // same way for the Twitter branch below.
                            String url = "https://www.facebook.com/sharer/sharer.php?u=" + article.url;
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                        } else {
                            String url = "https://twitter.com/home?status=" + article.url;
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                        }
                    }
                });
                dialog.setNegativeButton(getString(R.string.button_cancel), null);
                dialog.show();
                // Returning true consumes the long press, so the normal item click does not fire
                // as well.
                return true;
            }
        });

        // listWithAllArticles was replaced by an empty list at the top of this method, so the size
        // check always passes here and the spinner starts visible.
        progressBar = (ProgressBar)rootView.findViewById(R.id.progressBarFrontPage);
        progressBar.setVisibility(View.GONE);
        if (listWithAllArticles.size() == 0) {
            progressBar.setVisibility(View.VISIBLE);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        // These match the one-time registrations in onCreateView; unregistering a receiver that
        // was never registered throws IllegalArgumentException, so this relies on onCreateView
        // having run.
        mainActivity.unregisterReceiver(categoryDoneReceiver);
        mainActivity.unregisterReceiver(pageOrderChangedReceiver);
        mainActivity.unregisterReceiver(goToIndexReceiver);
        mainActivity.unregisterReceiver(refreshAppReceiver);
        mainActivity.unregisterReceiver(activatedCategoriesChangedReceiver);
        //Cancel all running image downloads; iterate over a copy since tasks are removed from the list
        for (DownloadImageTask handler : new ArrayList<DownloadImageTask>(listWithDownloadImageTasks)) {
            if (handler != null) {
                // A cancelled AsyncTask never reaches onPostExecute, so it cannot remove itself
                // and is removed here instead.
                handler.cancel(true);
                listWithDownloadImageTasks.remove(handler);
            }
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume records one screen view with the activity's analytics tracker.
        mainActivity.tracker.setScreenName("(Android) Voorpagina");
        mainActivity.tracker.send(new HitBuilders.AppViewBuilder().build());

        //Show the selected regions
        helpLabel.setText(mainActivity.visualRegionString);

        // Refiltering on every resume picks up article or category changes made while another
        // activity was in front.
        filterAllArticles();

    }

    /**
     * *
     * This function is responsible for filtering the articles from ListWithAllArticles. It will fill the listView.
     */
    public void filterAllArticles () {
        // The spinner stays visible until a row starts a picture download.
        progressBar.setVisibility(View.VISIBLE);

        // A new list rather than a cleared one, so the old adapter keeps its own data until
        // setAdapter replaces it at the end.
        listWithAllArticles = new ArrayList<NewsArticle>();
        for (NewsArticle article : mainActivity.listWithAllArticles) {
            // found starts true, so an article whose codes match no known category is kept
            // whatever the user activated.
            boolean found = true;

            //Some articles have multiple categoryIDs' assigned. Therefor the user might see the article again, even though he filtered it from the list.
            //Thats why all categories are checked one by one against the article's categories.

            //The following variable will be filled with the corresponding categories
            ArrayList<NewsCategory>foundCats = new ArrayList<NewsCategory>();
            for (NewsCategory category : mainActivity.listWithCategories) {
                // Both strings are comma-separated codes compared as exact strings, so a code with
                // a space next to the comma does not match.
                String[] categoriesArray = article.categories.split(",");
                for (String s : categoriesArray) {
                    if (Arrays.asList(category.subcategories.split(",")).contains(s)) {
                        //Add the category
                        foundCats.add(category);
                        // One matching code is enough; the break keeps a category from being added
                        // twice for the same article.
                        break;
                    }
                }
            }
            // Example: codes "12,40", category 1 with subcategories "12,13" and category 2 with
            // "40" give foundCats {1, 2}; with category 2 activated the article is kept, with
            // neither activated it is dropped.
            if (foundCats.size() > 0) {
                found = false;
                for (NewsCategory category : mainActivity.listWithActivatedCategories) {
                    for (NewsCategory cat : foundCats) {
                        // Categories are compared by categoryID, so separate objects for the same
                        // category still match.
                        if (category.categoryID == cat.categoryID) {
                            found = true;
                            break;
                        }
                    }
                }
            }

            if (found == true) {
                listWithAllArticles.add(article);
            }
        }

        //Show the filtered articles
        adapter = new ArticleAdapter(mainActivity.getApplicationContext(), R.layout.fragment_category_list, listWithAllArticles);
        // A fresh adapter on every pass; getView inflates R.layout.fragment_category_list for each
        // row.
        articlesListView.setAdapter(adapter);
    }

    /***
     * *
     * This function starts the downloader task, which sets the downloaded image on the given imageView.
     */
    public void downloadImageInBackground(String url, ImageView imageView, int width, int height, int sampleSize, boolean firstImage) {
        //Setup AsyncTask for downloading
        DownloadImageTask task = new DownloadImageTask();
        // The task is tracked before execute so onDestroy can cancel it while it runs.
        listWithDownloadImageTasks.add(task);
        //Send imageView along to use it later on.
        task.imageView = imageView;
        task.width = width;
        task.height = height;
        task.sampleSize = sampleSize;
        task.firstImage = firstImage;
        task.execute(url);

        //Hide progressbar
        if (progressBar.getVisibility() == View.VISIBLE) {
            // The spinner hides as soon as any row starts a picture download; if no visible row
            // has a picture, it keeps showing.
            progressBar.setVisibility(View.GONE);
        }
    }

    /** This class requires an Imageview to place the image in when the bitmap is downloaded
     * execute(String ImageURL)
     *
     */
    public class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        /**
         * These fields are set by downloadImageInBackground before execute; imageView is only
         * touched in onPostExecute on the UI thread.
         */
        public ImageView imageView;
        public int width, height, sampleSize;
        public boolean firstImage;

        /**
         * A malformed URL, an I/O error or running out of memory while decoding is printed and
         * yields null, as does data the decoder cannot read, and onPostExecute treats null as no
         * picture.
         */
        protected Bitmap doInBackground(String... urls) {
            String urlString = urls[0];
            Bitmap bitmap = null;
            try (InputStream in = new URL(urlString).openStream()) {

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.outWidth = width;
                options.outHeight = height;
                // An inSampleSize above 1 makes the decoder skip pixels and return a smaller
                // bitmap; the header image passes 1 and the other rows pass 3.
                options.inSampleSize = sampleSize;
                bitmap = BitmapFactory.decodeStream(in, new Rect(0, 0, 0, 0), options);

            } catch (MalformedURLException e) {
                System.out.println(e);
            } catch (IOException e) {
                System.out.println(e);
            } catch (OutOfMemoryError e) {
                System.out.println(e);
            }

            return bitmap;
        }

        protected void onPostExecute(Bitmap result) {
            // getView starts picture views as GONE, so a failed download leaves the picture
            // hidden.
            if (result != null) {
                //SET THE IMAGE
                imageView.setImageBitmap(result);
                imageView.setVisibility(View.VISIBLE);
            }
            // The task removes itself from the shared list, so onDestroy only sees unfinished
            // downloads.
            cancel(true);
            listWithDownloadImageTasks.remove(this);
        }
    }

    /**
     * *
     * This receiver handles the broadcasts sent by the mainActivity.
     */
    public class FragmentReceiver extends BroadcastReceiver
    {
        /**
         * Each branch checks for its own extra, so any of the five receivers acts on whatever
         * extras a broadcast carries, and one intent can trigger several branches.
         */
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent.hasExtra("title")) {
                // A "title" extra triggers a rebuild of the list from the activity's current
                // articles; filterAllArticles shows the spinner again right after it is hidden
                // here.
                progressBar.setVisibility(View.GONE);
                filterAllArticles();
            }
            if (intent.hasExtra("pageOrder")) {
                String pageOrder = intent.getStringExtra("pageOrder");
                // Page order and activated categories are only saved through the activity here;
                // the list is refiltered on the next "title" broadcast or resume.
                mainActivity.savePageOrder(pageOrder);
            }
            if (intent.hasExtra("activatedCategories")){
                String activatedCategories = intent.getStringExtra("activatedCategories");
                mainActivity.saveActivatedCategories(activatedCategories);
            }
            if (intent.hasExtra("pageTitle")) {
                String title = intent.getStringExtra("pageTitle");
                // Pages 0 and 1 are fixed; category pages follow from index 2 in the order of
                // listWithActivatedCategories.
                if (title.equals("0")) {
                    mainActivity.pager.setCurrentItem(0);
                } else if (title.equals("1")){
                    mainActivity.pager.setCurrentItem(1);
                } else {
                    int indexToUse = 0;
                    for (int i = 0; i < mainActivity.listWithActivatedCategories.size(); i++) {
                        NewsCategory c = mainActivity.listWithActivatedCategories.get(i);
                        if (c.title.equals(title)) {
                            //Current category
                            indexToUse = i;
                            break;
                        }
                    }
                    // Example: with activated categories A, B, C and pageTitle "B", indexToUse is
                    // 1 and page 3 opens; a title matching no category falls back to 0, giving
                    // page 2, the first category page.
                    mainActivity.pager.setCurrentItem(indexToUse + 2);
                }
            }
            if (intent.hasExtra("regionString")) {
                // A region change reloads everything through refreshApp, with the spinner shown
                // meanwhile.
                progressBar.setVisibility(View.VISIBLE);
                mainActivity.refreshApp();
            }
        }
    }

/**
 * Inner class of the fragment, so it uses the fragment's mainActivity, articlesListView and
 * downloadImageInBackground; getView calls getActivity(), so it needs the fragment attached.
 */
public class ArticleAdapter extends ArrayAdapter<NewsArticle> {
    Context context;
    int layoutResourceId;
    /**
     * The same list object as the fragment's listWithAllArticles, so adapter positions match the
     * click and long-click handlers.
     */
    ArrayList<NewsArticle> data;

    public ArticleAdapter(Context context, int layoutResourceId,
                          ArrayList<NewsArticle> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ArticleHolder holder;
        View row;
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // A new row is inflated on every call and convertView is ignored, so each bind starts from
        // the layout defaults and starts its own picture download.
        row = inflater.inflate(layoutResourceId, parent, false);
        final NewsArticle article = data.get(position);

        holder = new ArticleHolder();

        //categoryHeader
        holder.categoryHeader = (TextView)row.findViewById(R.id.articleCategoryHeader);
        holder.categoryHeader.setVisibility(View.GONE);

        //ArticleTitle
        holder.articleTitle = (TextView)row.findViewById(R.id.articleTitleCategoryList);
        holder.articleTitle.setTextColor(Color.BLACK);
        holder.articleTitle.setTypeface(mainActivity.articleTitleFont);
        holder.articleTitle.setText(article.title);

        //ArticleIntro
        holder.articleIntro = (TextView)row.findViewById(R.id.articleIntroCategoryList);
        holder.articleIntro.setTextColor(Color.BLACK);
        holder.articleIntro.setTypeface(mainActivity.articleIntroFont);
        holder.articleIntro.setText(article.intro);

        //Check whether article is read or not
        if(mainActivity.checkArticleHistory(article.articleID)) {
            //Article has been read. Change its color
            holder.articleTitle.setTextColor(Color.rgb(150, 150, 150));
            holder.articleIntro.setTextColor(Color.rgb(150, 150, 150));
        }
        try {

            // article.date must parse as yyyy-MM-dd HH:mm:ss; on a ParseException the plain intro
            // set above stays without a prefix.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Date date =  dateFormat.parse(article.date);
            Calendar todayCalendar = Calendar.getInstance();
            Calendar dateCalendar = Calendar.getInstance();
            dateCalendar.setTime(date);
            // Example: an article at 09:05 today shows "09:05 - intro", one from yesterday shows
            // the yesterday label, and older ones show their day as dd-MM-yyyy.
            String time = String.format("%02d",dateCalendar.get(Calendar.HOUR_OF_DAY)) + ":" + String.format("%02d",dateCalendar.get(Calendar.MINUTE));

            String todaysDate = String.format("%02d",todayCalendar.get(Calendar.DAY_OF_MONTH)) + "-" + String.format("%02d",todayCalendar.get(Calendar.MONTH) + 1) + "-" + todayCalendar.get(Calendar.YEAR);
            String articleDate = String.format("%02d",dateCalendar.get(Calendar.DAY_OF_MONTH)) + "-" + String.format("%02d",dateCalendar.get(Calendar.MONTH) + 1) + "-" + dateCalendar.get(Calendar.YEAR);
            //The day before today, for the yesterday label
            todayCalendar.add(Calendar.DATE, -1);
            // Calendar.add rolls the month and year back as needed, so on the first day of a month
            // yesterday is the last day of the month before.
            String yesterdaysDate = String.format("%02d",todayCalendar.get(Calendar.DAY_OF_MONTH)) + "-" + String.format("%02d",todayCalendar.get(Calendar.MONTH) + 1) + "-" + todayCalendar.get(Calendar.YEAR);
            if (todaysDate.equals(articleDate)) {
                //Add time to the intro
                holder.articleIntro.setText(time + " - " + article.intro);
            } else if (yesterdaysDate.equals(articleDate)) {
                holder.articleIntro.setText(getString(R.string.label_yesterday) + " - " + article.intro);
            } else {
                holder.articleIntro.setText(articleDate + " - " + article.intro);
            }

        } catch (ParseException e) {
            System.out.println(e);
        }

        //articlePicture
        holder.articlePicture = (ImageView) row.findViewById(R.id.articlePictureCategoryList);
        holder.articlePicture.setVisibility(View.GONE);
        holder.firstArticleWrapper = (RelativeLayout)row.findViewById(R.id.firstArticleWrapperCategoryList);
        holder.firstArticleWrapper.setVisibility(View.GONE);
        ArrayList<NewsImage>listWithImages = article.getImages();
        if (listWithImages.size() > 0) {
            NewsImage firstImage = listWithImages.get(0);
            // Only row 0 uses the wide header: width is the list's current width, height 132, no
            // sampling, and the normal title is hidden. Other rows download the same URL with
            // "/f/" replaced by "/it/" into the small picture at 77 by 88, sample size 3.
            if (position == 0) {
                /*Get a reference of the imageview and start download in background*/
                holder.firstPicture = (ImageView)row.findViewById(R.id.firstPictureCategoryList);
                downloadImageInBackground(firstImage.url, holder.firstPicture, articlesListView.getWidth(), 132, 1, true);

                holder.firstTitle = (TextView)row.findViewById(R.id.firstTitleCategoryList);
                holder.firstTitle.setTypeface(mainActivity.articleTitleFont);
                holder.firstTitle.setText(article.title);

                holder.firstArticleWrapper.setVisibility(View.VISIBLE);
                holder.articleTitle.setVisibility(View.GONE);
                holder.articlePicture.setVisibility(View.GONE);
            } else {
                //set vertical picture
                downloadImageInBackground(firstImage.url.replace("/f/", "/it/"), holder.articlePicture, 77, 88, 3, false);
            }
        }

        //Every 5th article we will show the WebView inner ad, once regions are saved
        if (position % 5 == 2 && mainActivity.sharedPreferences.getString("regions", null) != null) {
            //Pick a random region from the saved regions
            String savedRegions = mainActivity.sharedPreferences.getString("regions", null);
            // Rows 2, 7, 12 and so on get an ad once regions are saved; "regions" holds
            // comma-separated integer ids, and one is picked at random on each bind, so a row can
            // show another region's ad after scrolling.
            String[] regions = savedRegions.split(",");
            Random r = new Random();
            int random = r.nextInt(regions.length);

            //Get region from id in database handler
            NewsRegion regionToUse = mainActivity.databaseHandler.getRegionForId(Integer.valueOf(regions[random]));
            // JavaScript is enabled so the ad HTML can run its scripts; setFocusable(false) keeps
            // the WebView from taking focus away from the row's item clicks.
            holder.webView = (WebView)row.findViewById(R.id.listWebView);
            holder.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            holder.webView.getSettings().setJavaScriptEnabled(true);
            holder.webView.setVisibility(View.VISIBLE);
            holder.webView.setFocusable(false);
            if (regionToUse == null) {
                //None of the saved regions is stored, so there is no ad to show
                holder.webView.setVisibility(View.GONE);
            } else if (position == 2){
                // Row 2 shows advertisement1 and every later ad row shows advertisement2; with a
                // null base URL the HTML loads under about:blank.
                holder.webView.loadDataWithBaseURL(null, regionToUse.advertisement1, "text/html", "utf-8", null);
            } else {
                holder.webView.loadDataWithBaseURL(null, regionToUse.advertisement2, "text/html", "utf-8", null);
            }

            //Lineseparator
            holder.line = row.findViewById(R.id.lineCategoryList);
            // The separator line is shown only on ad rows.
            holder.line.setVisibility(View.VISIBLE);
        }

        // The holder is attached to the row but never read back, because rows are not reused.
        row.setTag(holder);
        return row;
    }

    /**
     * Groups the views of one row as looked up in getView; fields that getView does not set stay
     * null.
     */
    public class ArticleHolder{
        TextView categoryHeader, articleTitle, articleIntro,articleMore;
        ImageView articlePicture;
        View line, articleMoreDivider;
        WebView webView;
        RelativeLayout firstArticleWrapper;
        TextView firstTitle;
        ImageView firstPicture;
    }
}

}
