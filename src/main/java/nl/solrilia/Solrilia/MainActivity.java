/*
 * Loads news categories and articles from a remote JSON API, stores them through DBHandler and
 * shows them in a ViewPager with a history page, a front page and one page per activated category.
 * onCreate resets saved preferences unless the stored app_version is "2.1", then opens
 * IntroActivity when no regions are saved and otherwise calls getCategories. A categories answer
 * is stored and sorted, then triggers getNews, whose answer is stored and announced through a
 * "categoryDone" broadcast. Page order, activated categories, regions, read-later and history are
 * kept in SharedPreferences as comma-separated ID strings, and sortCategories rebuilds the
 * category lists from them.
 */
package nl.solrilia.Solrilia;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import nl.solrilia.Solrilia.Models.DBHandler;
import nl.solrilia.Solrilia.Models.NewsArticle;
import nl.solrilia.Solrilia.Models.NewsCategory;
import nl.solrilia.Solrilia.Models.NewsRegion;

import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity {

	public SharedPreferences sharedPreferences;
	DBHandler databaseHandler;

    public Typeface categoryTitleFont;
    public Typeface articleTitleFont;
    public Typeface articleIntroFont;
    public Typeface helpFont;

    public int redColor;

	/**
	 * Each Handler is added when it starts and removes itself in onPostExecute, so this holds the
	 * requests still running for removeAllHandlers to cancel.
	 */
	ArrayList<Handler> listWithHandlers;
    ArrayList<DownloadImageTask> listWithDownloadImageTasks;
    ArrayList<NewsCategory> listWithCategories;
    ArrayList<NewsCategory> listWithActivatedCategories;

	/**
	 * sortCategories points these at the same list objects as the instance lists each time it
	 * runs.
	 */
	static List<NewsCategory> staticListWithCategories;
	static List<NewsCategory> staticListWithActivatedCategories;

    ArrayList<NewsArticle> listWithAllArticles;

    String urlToAPI;
    /**
     * Request body for the next Handler; onPostExecute also reads its action from here to decide
     * how to treat the response.
     */
    JSONObject handleParameters;
    /**
     * Time of the latest getNews call; it is saved as last_date only after that call's news has
     * been stored.
     */
    String newsDate;

    String regionString;
    public String visualRegionString;

    boolean resetApp;
    /**
     * The shown code only ever sets this to false, in refreshApp.
     */
    boolean reloadSingleCategory;

    public Tracker tracker;

    ViewPager pager;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Google Analytics Tracker
		GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
        tracker = analytics.newTracker("UA-XXXXXXX-X");

		listWithHandlers = new ArrayList<Handler>();
		listWithCategories = new ArrayList<NewsCategory>();
		listWithActivatedCategories = new ArrayList<NewsCategory>();
        listWithAllArticles = new ArrayList<NewsArticle>();
        listWithDownloadImageTasks = new ArrayList<DownloadImageTask>();

		sharedPreferences = getSharedPreferences("Solrilia", Context.MODE_PRIVATE);
		databaseHandler = new DBHandler(this);

        categoryTitleFont = Typeface.createFromAsset(getAssets(), "Fonts/OpenSans-Semibold.ttf");
        articleTitleFont = Typeface.createFromAsset(getAssets(), "Fonts/OpenSans-Semibold.ttf");
        articleIntroFont = Typeface.createFromAsset(getAssets(), "Fonts/OpenSans-Light.ttf");
        helpFont = Typeface.createFromAsset(getAssets(), "Fonts/OpenSans-Regular.ttf");

        redColor = Color.rgb(188, 12, 29);

        urlToAPI = "http://app.newsapp.example/new_api.php";

        pager = (ViewPager) findViewById(R.id.pagerAdapter);
        pager.setAdapter(new PagerAdapter(getSupportFragmentManager()));
        // Page 0 is history and page 1 the front page, so the app opens on the front page with
        // history one swipe to the left.
        pager.setCurrentItem(1);

        resetApp = true;

        if ( sharedPreferences.contains("app_version")) {

            String appVersion = sharedPreferences.getString("app_version", null);

            // Any other saved version triggers the reset below, and so does a missing one, since
            // resetApp starts true.
            if (appVersion.equals("2.1")) {
                resetApp = false;
            }

        }

        if ( resetApp == true) {

            SharedPreferences.Editor editor = sharedPreferences.edit();

            // The defaults list all eight category IDs in order, and the regions entry is cleared,
            // so the intro screen opens after any reset.
            editor.putString("page_order", "1,2,3,4,5,6,7,8");
            editor.putString("regions", null);
            editor.putString("activated_categories", "1,2,3,4,5,6,7,8");
            editor.putString("read_later", null);
            editor.putString("history", null);
            editor.putString("tags", null);

            editor.putString("app_version", "2.1");

            // commit writes synchronously, so the regions check below already sees the cleared
            // value.
            editor.commit();

        }

        // With no regions saved, nothing is loaded here; categories are fetched only when regions
        // exist.
        if ( sharedPreferences.getString("regions", null) == null ) {

            Intent introIntent = new Intent();
            introIntent.setClass(getApplicationContext(), IntroActivity.class);
            startActivity(introIntent);

        } else {

            getCategories();

        }

	}


	@Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
		
	}


	@Override
	public void onDestroy() {

		super.onDestroy();

		// A cancelled AsyncTask never reaches onPostExecute, so pending requests cannot update
		// lists or the pager after the activity is gone.
		removeAllHandlers();
		
	}

	
	public void removeAllHandlers() {
		
		// If a list changes during iteration, the exception ends the whole block, so the remaining
		// cancels and the clears are skipped.
		try {
		
			for ( Handler handler : listWithHandlers ) {

				if ( handler != null ) {

					handler.cancel(true);

				}

			}

			listWithHandlers.clear();

            for ( DownloadImageTask handler : listWithDownloadImageTasks ) {

                if ( handler != null ) {

                    handler.cancel(true);

                }

            }

            listWithDownloadImageTasks.clear();

		} catch (ConcurrentModificationException e) {
			System.out.println(e);
		}

	}


    /**
     * An empty regionString stands for all regions. Example labels: one region gives "A", two give
     * "A and B", and four give "A, B and also 2 more". Names follow database order, not the saved
     * order. Saved IDs that match no stored region keep the all-regions label.
     */
    public void setRegions() {

        regionString = "";
        visualRegionString = getString(R.string.label_regions) + ": " + getString(R.string.label_all_regions);

        if ( sharedPreferences.getString("regions", null)  != null ) {

            // This raw string is sent as the regions parameter by getNews.
            regionString = sharedPreferences.getString("regions", null);

            ArrayList<NewsRegion> listWithAvailableRegions = databaseHandler.getAllRegions();
            ArrayList<NewsRegion> listWithSelectedRegions = new ArrayList<NewsRegion>();

            String[] listWithSelectedRegionIDs = regionString.split(",");

            for (NewsRegion region : listWithAvailableRegions) {

                for (String regionID : listWithSelectedRegionIDs) {

                    // Each saved ID must parse as an integer; an empty or non-numeric token throws
                    // NumberFormatException here.
                    if (region.regionID == Integer.valueOf(regionID)) {

                        listWithSelectedRegions.add(region);

                    }

                }

            }

            if (listWithSelectedRegions.size() == 1) {

                visualRegionString = getString(R.string.label_regions) + ": " + listWithSelectedRegions.get(0).title;

            } else if (listWithSelectedRegions.size() == 2) {

                visualRegionString =
                        getString(R.string.label_regions) + ": " + listWithSelectedRegions.get(0).title
                            + " " + getString(R.string.label_and)
                            + " " + listWithSelectedRegions.get(1).title;

            } else if (listWithSelectedRegions.size() > 2) {

                // For five matched regions the label is "A, B and also 3 more", where 3 is size
                // minus the two names shown.
                visualRegionString =
                        getString(R.string.label_regions) + ": " + listWithSelectedRegions.get(0).title
                            + ", " + listWithSelectedRegions.get(1).title
                            + " " + getString(R.string.label_and_also)
                            + " " + (listWithSelectedRegions.size()-2) + " " + getString(R.string.label_more);

            }

        }

    }


    /**
     * Pending tasks are cancelled first so their late results cannot overwrite the new load;
     * getCategories in turn triggers getNews.
     */
    public void refreshApp() {

        reloadSingleCategory = false;

        removeAllHandlers();

        getCategories();

    }


	/**
	 * Takes category titles and stores their IDs. Titles matching no category are dropped.
	 * sortCategories then rebuilds both lists from the saved preferences. Until the categories
	 * have loaded no title can match, and the stored order stays.
	 */
	public void savePageOrder(String pageOrder) {

		if (listWithCategories.size() == 0) {
			return;
		}

		ArrayList<NewsCategory> tmpCategories = new ArrayList<NewsCategory>();

		String[] categoryTitles = pageOrder.split(",");

		for (String categoryTitle : categoryTitles) {

			for (NewsCategory category : listWithCategories) {

				// The first category with an equal title wins; a title given twice adds the same
				// category twice.
				if (categoryTitle.equals(category.title)) {

					tmpCategories.add(category);

					break;

				}

			}

		}

		// Categories whose titles were not passed in are gone from this list, and sortCategories
		// cannot add them back, because it only appends from this list; they return on the next
		// getCategories.
		listWithCategories = tmpCategories;

		ArrayList<Integer> listWithCategoryIDs = new ArrayList<Integer>();

		for ( NewsCategory category : listWithCategories ) {
			listWithCategoryIDs.add(category.categoryID);
		}

		String categoryIDs = TextUtils.join(",", listWithCategoryIDs);

		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("page_order", categoryIDs);
		editor.commit();

		// sortCategories re-reads page_order and activated_categories, so the activated list is
		// rebuilt in the new page order.
		sortCategories();

		// The pager recounts its pages, since getCount depends on the activated list.
		pager.getAdapter().notifyDataSetChanged();

	}


	public void saveActivatedCategories(String activatedCategories) {

		if (listWithCategories.size() == 0) {
			return;
		}

		// Built in input order, but sortCategories below rebuilds it in page order, so the order
		// of the titles passed in is not kept.
		listWithActivatedCategories = new ArrayList<NewsCategory>();

		String[] categoryTitles = activatedCategories.split(",");

		for (String categoryTitle : categoryTitles) {
			
			for (NewsCategory category : listWithCategories) {
				
				if ( categoryTitle.equals(category.title) ) {

					listWithActivatedCategories.add(category);
					
					break;
					
				}
				
			}
			
		}

		ArrayList<Integer> listWithCategoryIDs = new ArrayList<Integer>();

		for ( NewsCategory category : listWithActivatedCategories ) {
			listWithCategoryIDs.add(category.categoryID);
		}

		String categoryIDs = TextUtils.join(",", listWithCategoryIDs);

		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("activated_categories", categoryIDs);
		editor.commit();

		sortCategories();

		pager.getAdapter().notifyDataSetChanged();

	}


    public boolean checkArticleReadLater(int articleID) {

        if ( sharedPreferences.getString("read_later", null) != null ) {

            String readLaterString = sharedPreferences.getString("read_later", null);

            // Tokens are compared whole, so ID 12 is not found in "112,5".
            if ( Arrays.asList(readLaterString.split(",")).contains(String.valueOf(articleID)) ) {

                return true;

            }

        }

        return false;

    }


    /**
     * Toggles the article: an unsaved ID is put first, a saved one is taken out. With "5,7" saved,
     * article 9 gives "9,5,7" and article 7 gives "5".
     */
    public void saveArticleToReadLater(NewsArticle newsArticle) {

        ArrayList<String> articleIDS = new ArrayList<String>();

        if ( sharedPreferences.getString("read_later", null) != null ) {

            boolean articleExists = false;

            String readLaterString = sharedPreferences.getString("read_later", null);

            if ( Arrays.asList(readLaterString.split(",")).contains(String.valueOf(newsArticle.articleID)) ) {

                articleExists = true;

            }

            if (articleExists == false) {

                articleIDS.add(String.valueOf(newsArticle.articleID));

            }

            String[] stringArray = readLaterString.split(",");

            for (String articleID : stringArray) {

                articleIDS.add(articleID);

            }

            if (articleExists == true) {

                // remove with a String removes only the first equal entry.
                articleIDS.remove(String.valueOf(newsArticle.articleID));

            }

        } else {

            articleIDS.add(String.valueOf(newsArticle.articleID));

        }

        String readLaterString = TextUtils.join(",", articleIDS);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("read_later", readLaterString);
        editor.commit();

    }




    public boolean checkArticleHistory(int articleID) {

        if ( sharedPreferences.getString("history", null) != null ) {

            String historyString = sharedPreferences.getString("history", null);

            if ( Arrays.asList(historyString.split(",")).contains(String.valueOf(articleID)) ) {

                return true;

            }

        }

        return false;

    }


    /**
     * Expects a saved history string; with none, split is called on null and throws
     * NullPointerException.
     */
    public void removeArticleFromHistory(NewsArticle newsArticle) {

        ArrayList<String> articleIDS = new ArrayList<String>();

        String historyString = sharedPreferences.getString("history", null);

        String[] stringArray = historyString.split(",");

        for (String articleID : stringArray) {

            articleIDS.add(articleID);

        }

        // Only the first matching ID is removed; removing the last one stores an empty string, not
        // null.
        articleIDS.remove(String.valueOf(newsArticle.articleID));

        historyString = TextUtils.join(",", articleIDS);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("history", historyString);
        editor.commit();

    }


    public void removeAllHistory() {

        SharedPreferences.Editor editor = sharedPreferences.edit();
        // A null value is what both check methods treat as an empty list.
        editor.putString("history", null);
        editor.commit();

    }


    public void removeAllReadLater() {

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("read_later", null);
        editor.commit();

    }


    public void downloadImageInBackground(String imageURL, ImageView imageView, int width, int height, int inSampleSize) {

        DownloadImageTask handler = new DownloadImageTask();
        // Tracked so removeAllHandlers can cancel it; the task removes itself when it finishes.
        listWithDownloadImageTasks.add(handler);

        handler.imageView = imageView;
        handler.width = width;
        handler.height = height;
        handler.sampleSize = inSampleSize;

        // The fields above must be set before execute, because doInBackground reads them on the
        // worker thread.
        handler.execute(imageURL);

    }


    public class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {

        public ImageView imageView;
        public int width;
        public int height;
        public int sampleSize;

        @Override
        protected Bitmap doInBackground(String... urls) {

            String urlDisplay = urls[0];
            Bitmap bitmap = null;
            try (InputStream in = new URL(urlDisplay).openStream()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // outWidth and outHeight are output fields that decoding overwrites; only
                // inSampleSize shrinks the image, e.g. 4 gives a quarter of the width and height.
                options.outWidth = width;
                options.outHeight = height;
                options.inSampleSize = sampleSize;
                // Any caught failure leaves bitmap null, which onPostExecute treats as nothing to
                // show.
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


        @Override
        protected void onPostExecute(Bitmap bitmap) {

            // On failure the ImageView keeps its old image and visibility.
            if ( bitmap != null ) {
                imageView.setImageBitmap(bitmap);
                imageView.setVisibility(View.VISIBLE);
            }

            cancel(true);
            listWithDownloadImageTasks.remove(this);

        }

    }



	public void getCategories() {

        // setRegions runs first so regionString is ready when the categories answer triggers
        // getNews.
        setRegions();

        Handler handler = new Handler();
        listWithHandlers.add(handler);

        try {

            // A new object replaces the previous parameters, so the action of this request is what
            // onPostExecute reads back.
            handleParameters = new JSONObject();
            handleParameters.put("action", "get_categories");

        } catch (JSONException e) {
            System.out.println(e);
        }

		System.out.println(urlToAPI + " " + handleParameters);
        handler.execute(urlToAPI);

	}


    /**
     * last_date becomes the time of this call once its news has arrived, so the next call asks for
     * news since the last call that got an answer. The very first call sends "first".
     */
    public void getNews() {

        Handler handler = new Handler();
        listWithHandlers.add(handler);

        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", new Locale("nl_NL"));

        // Sent when no last_date has been saved yet, that is before the first answered news
        // request.
        String lastDate = "first";

        if ( sharedPreferences.contains("last_date") ) {

            lastDate = sharedPreferences.getString("last_date", null);

        }

        newsDate = sdf.format(date);

        try {

            handleParameters = new JSONObject();
            handleParameters.put("action", "get_news_for_regions");
            handleParameters.put("regions", regionString);
            handleParameters.put("date", lastDate);

        } catch (JSONException e) {
            System.out.println(e);
        }

        System.out.println(urlToAPI + " " + handleParameters);
        handler.execute(urlToAPI);

    }


    private class Handler extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... urls) {

            String url = urls[0];
            String result = null;

            try{

                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(url);

                StringEntity stringEntity = new StringEntity(handleParameters.toString(), "UTF-8");
                httpPost.setEntity(stringEntity);

                ResponseHandler<String> resHandler = new BasicResponseHandler();
                // BasicResponseHandler throws for status codes of 300 and above, so an error
                // status also ends in the catch below and shows the dialog.
                result= httpClient.execute(httpPost, resHandler);

            } catch (Exception e){

                // doInBackground runs off the UI thread, so the dialog is posted to it, unless the
                // activity has been closed meanwhile. result stays null, which makes onPostExecute
                // skip all parsing.
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (!isFinishing()) {
                            showNoInternetDialog();
                        }
                    }
                });

                System.out.println(e);

            }

            return result;

        }


        @Override
        protected void onPostExecute(String response) {

            if (response != null) {

                String action = null;

                try {
                    // The action comes from the shared field at completion time, so it must be
                    // read before getNews below replaces handleParameters.
                    action = handleParameters.getString("action");
                } catch (JSONException e) {
                    System.out.println(e);
                }

                if (action.equals("get_categories")) {

                    // The returned list replaces the in-memory categories; sortCategories then
                    // orders it by the saved page order.
                    listWithCategories = databaseHandler.addCategoriesToDatabase(response, sharedPreferences.getString("page_order", null));

                    sortCategories();

                    // News is only requested after categories have arrived, so regions and
                    // categories are in place before articles are stored.
                    getNews();

                    pager.getAdapter().notifyDataSetChanged();

                } else if ( action.equals("get_news_for_regions") ) {

                    databaseHandler.addArticlesToDatabase(response);

                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("last_date", newsDate);
                    editor.commit();

                    // Articles are read back from the database for the saved regions rather than
                    // taken from the response.
                    listWithAllArticles = databaseHandler.getAllArticles(sharedPreferences.getString("regions", null));

                    // send message for regular news we received

                    Intent intent = new Intent("categoryDone");
                    // Title "0" marks the regular news load in the broadcast.
                    intent.putExtra("title", "0");
                    sendBroadcast(intent);

                }

            }

            // Removing itself from the tracking list keeps removeAllHandlers from cancelling
            // finished tasks.
            cancel(true);
            listWithHandlers.remove(this);

        }

    }


	public void showNoInternetDialog() {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle(getString(R.string.title_no_internet));
		builder.setMessage(getString(R.string.label_no_internet));
        // A null listener means the button only dismisses the dialog.
        builder.setNegativeButton(getString(R.string.button_ok), null);

        builder.show();
		
	}


	private class PagerAdapter extends FragmentPagerAdapter {

		public PagerAdapter(FragmentManager fm) {

			super(fm);

		}

		@Override
		public Fragment getItem(int index) {

			// Index 4, for example, gives CategoryFragment 2, the third activated category.
			if ( index == 0 ) {
				return HistoryFragment.newInstance(index);
			} else if ( index == 1 ) {
				return FrontPageFragment.newInstance(index);
			} else {
				return CategoryFragment.newInstance(index-2);
			}

		}


		@Override
		public int getCount() {

			// Totaal aantal tabs en extra tabs voor front page(1) & history(1)

            return listWithActivatedCategories.size()+2;

 		}

	}
	

	public void sortCategories() {

        // sort categories

        String[] listWithIDS = { "1", "2", "3", "4", "5", "6", "7", "8" };

        // page_order is read as a comma-separated list of category IDs in display order.
        if (sharedPreferences.getString("page_order", null) != null) {

            listWithIDS = sharedPreferences.getString("page_order", null).split(",");

        }

        ArrayList<NewsCategory> tmpCategories = new ArrayList<NewsCategory>();

        if ( listWithIDS.length > 0 ) {

            for (String ID : listWithIDS) {

                for (NewsCategory category : listWithCategories) {

                    // An empty token becomes 0 instead of being parsed, so it only matches a
                    // category whose ID is 0.
                    int categoryID = 0;
                    if (ID.length() > 0) {
                        categoryID = Integer.valueOf(ID);
                    }

                    if (categoryID == category.categoryID) {

                        tmpCategories.add(category);

                        break;

                    }

                }

            }

        }

        // Categories missing from page_order are appended in their current order; with page_order
        // "3,1" and categories 1, 2, 3 the result is 3, 1, 2.
        if ( listWithCategories.size() > tmpCategories.size() ) {

            for ( NewsCategory category : listWithCategories ) {

                if (!tmpCategories.contains(category)) {

                    tmpCategories.add(category);

                }

            }

        }

        listWithCategories = tmpCategories;

        // sort activated categories

        listWithActivatedCategories = new ArrayList<NewsCategory>();

        String[] listWithActivatedIDS = { "1", "2", "3", "4", "5", "6", "7", "8" };

        if ( sharedPreferences.getString("activated_categories", null) != null ) {

            listWithActivatedIDS = sharedPreferences.getString("activated_categories", null).split(",");

        }

        // Looping over the ordered categories, not over the saved IDs, makes the activated list
        // follow page order.
        for ( NewsCategory category : listWithCategories ) {

            for ( String ID : listWithActivatedIDS ) {

                // An empty token, as from splitting "", matches no category.
                if (ID.length() > 0 && category.categoryID == Integer.valueOf(ID)) {

                    listWithActivatedCategories.add(category);

                    break;

                }

            }

        }

        staticListWithCategories = listWithCategories;
        staticListWithActivatedCategories = listWithActivatedCategories;

	}
    
}
