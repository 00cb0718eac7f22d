/*
 * Lets the user pick news regions from a list fetched from a server and stores that choice in
 * shared preferences. onCreate builds the list with no regions in it and starts a Handler task,
 * which POSTs the JSON in handleParameters to urlToAPI. Its onPostExecute passes the response to
 * DBHandler.addRegionsToDatabase, marks the regions whose IDs appear in the saved "regions"
 * preference, and swaps in a fresh adapter. Taps toggle regions in listWithSavedRegions, which
 * drives both the row highlighting and the save button's visibility. Saving writes the
 * comma-joined IDs, sends the "refreshApp" broadcast and closes the screen; running tasks are kept
 * in listWithHandlers so onDestroy can cancel them.
 */
package nl.solrilia.Solrilia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.Iterator;

import nl.solrilia.Solrilia.Models.DBHandler;
import nl.solrilia.Solrilia.Models.NewsRegion;

import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

public class RegionActivity extends Activity {
	
	String urlToAPI;
	Typeface titleFont;
	int redColor;
	
	/**
	 * Request body shared by every Handler; it is set in onCreate before the first execute and
	 * reused unchanged for retries from showNoInternetDialog.
	 */
	JSONObject handleParameters;
	
	/**
	 * Tasks started and not yet finished; each removes itself in onPostExecute, and onDestroy
	 * cancels whatever is left.
	 */
	ArrayList<Handler> listWithHandlers;
	ArrayList<NewsRegion> listWithRegions;
	/**
	 * The current selection, matched by regionID; row highlighting, the save button and the saved
	 * preference all derive from it.
	 */
	ArrayList<NewsRegion> listWithSavedRegions;
	RegionAdapter adapter;
	SharedPreferences sharedPreferences;
	DBHandler databaseHandler;
	ListView listView;
	ProgressBar progressBar;
	TextView saveButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_region);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		Tracker tracker;
		GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
        tracker = analytics.newTracker("UA-XXXXXXX-X");
        
        tracker.setScreenName("(Android) Regio selecteren");
        tracker.send(new HitBuilders.AppViewBuilder().build());

		// The lists are created before the adapter and listeners, so clicks and getView see empty
		// lists rather than null until the regions arrive.
		listWithRegions = new ArrayList<NewsRegion>();
		listWithHandlers = new ArrayList<Handler>();
		listWithSavedRegions = new ArrayList<NewsRegion>();
		
		urlToAPI = "http://app.newsdesk.example/new_api.php";
		titleFont = Typeface.createFromAsset(getAssets(), "Fonts/OpenSans-Regular.ttf");
		redColor = Color.rgb(188,12,29);
		
		databaseHandler = new DBHandler(this);
		sharedPreferences = getSharedPreferences("Solrilia", MODE_PRIVATE);
		
		Typeface fontTitle = Typeface.createFromAsset(getAssets(), "Fonts/OpenSans-Semibold.ttf");
		TextView regionsTitle = (TextView)findViewById(R.id.titleRegions);
		regionsTitle.setTypeface(fontTitle);
		regionsTitle.setText(getString(R.string.title_regions));
		
		Typeface fontHelpLabel = Typeface.createFromAsset(getAssets(), "Fonts/OpenSans-Regular.ttf");
		TextView helpLabelRegions = (TextView)findViewById(R.id.helpLabelRegions);
		helpLabelRegions.setTypeface(fontHelpLabel);
		helpLabelRegions.setText(getString(R.string.label_select_regions));
		
		// Starts on the still empty region list; onPostExecute replaces this adapter once data
		// arrives.
		adapter = new RegionAdapter(getApplicationContext(), R.layout.activity_region_list, listWithRegions);
		
		listView = (ListView)findViewById(R.id.regionListView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
		    @Override
		    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
		    	// Position indexes listWithRegions, which matches the rows because onPostExecute
		    	// hands the same list object to the new adapter.
		    	final NewsRegion selectedRegion = listWithRegions.get(position);
		    	
		    	boolean isSaved = false;
		    	
		    	// Toggle the region: remove it when already selected, otherwise add it
		    	for (int i = 0; i < listWithSavedRegions.size(); i++) {
		    		NewsRegion savedRegion = listWithSavedRegions.get(i);
		    		// With saved IDs 3 and 7, tapping region 7 removes it here, while tapping
		    		// region 5 finds no match and is added below.
		    		if (savedRegion.regionID == selectedRegion.regionID) {
		    			listWithSavedRegions.remove(i);
		    			isSaved = true;
		    			break;
		    		}
				}
		    	
		    	if (isSaved == false) {
		    		listWithSavedRegions.add(selectedRegion);
		    	}
		    	
		    	// Redraws the rows so getView repaints the highlight of the toggled region.
		    	adapter.notifyDataSetChanged();
		    	checkSaveButton();
		    }
		});
		
		Typeface fontSaveButton = Typeface.createFromAsset(getAssets(), "Fonts/OpenSans-Semibold.ttf");
		saveButton = (TextView)findViewById(R.id.regionSaveButton);
		saveButton.setTypeface(fontSaveButton);
		saveButton.setText(getString(R.string.button_save));
		saveButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Regions 3 and 7 are stored as "3,7", the format that onPostExecute splits on
				// commas.
				ArrayList<String> listWithRegionIDs = new ArrayList<String>();
				for (NewsRegion newsRegion : listWithSavedRegions) {
					listWithRegionIDs.add(String.valueOf(newsRegion.regionID));
				}
				
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("regions", TextUtils.join(",", listWithRegionIDs));
				// commit writes synchronously, so the value is stored before the broadcast goes
				// out.
				editor.commit();

				// The "regionString" extra carries the preference key name, not the IDs
				// themselves.
				Intent intent = new Intent("refreshApp");
				intent.putExtra("regionString", "regions");
				sendBroadcast(intent);
				
				finish();
			}
		});
		
		progressBar = (ProgressBar)findViewById(R.id.progressBarRegion);
		// Stays visible until a non-null response arrives; failed requests leave it showing.
		progressBar.setVisibility(View.VISIBLE);
		
		// The selection is empty here, so this hides the save button at start.
		checkSaveButton();
		
		Handler requestHandler = new Handler();
		listWithHandlers.add(requestHandler);
		
		try {
			handleParameters = new JSONObject();
			handleParameters.put("action", "get_regions");
		} catch (JSONException e) {
			System.out.println(e);
		}

        System.out.println(urlToAPI + " " + handleParameters);
		// urlToAPI arrives in doInBackground as urls[0].
		requestHandler.execute(urlToAPI);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onBackPressed() {
		// Disable hardware back press
	}
	
	@Override
    public void onDestroy(){
    	super.onDestroy();
    	// An Iterator is used so elements can be removed while looping; removing through the list
    	// inside a for-each would throw ConcurrentModificationException.
    	Iterator<Handler> iterator = listWithHandlers.iterator();
    	while (iterator.hasNext()) {
    		Handler requestHandler = iterator.next();
            if (requestHandler != null) {
            	requestHandler.cancel(true);
            	iterator.remove();
            }
        }
    }
	
	public void checkSaveButton() {
		// Because the button needs at least one selected region, this screen never saves an empty
		// "regions" string.
		if (listWithSavedRegions.size() > 0) {
			saveButton.setVisibility(View.VISIBLE);
		} else {
			saveButton.setVisibility(View.GONE);
		}
	}
	
	public void showNoInternetDialog() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(getString(R.string.title_no_internet));
		alert.setMessage(getString(R.string.label_no_internet));
		alert.setNegativeButton(getString(R.string.button_ok), null);
		// Back does not leave this screen, so closing the dialog asks for the regions again.
		alert.show().setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				Handler requestHandler = new Handler();
				listWithHandlers.add(requestHandler);
				requestHandler.execute(urlToAPI);
			}
		});
	}
	
	/**
	 * Opened from a row's info accessory to show that region's places.
	 */
	public void showRegionDialog(String title, String message) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(title);
		alert.setMessage(message);
		alert.setNegativeButton(getString(R.string.button_ok), null);
		alert.show();
	}
	
	/**
	 * Inflates a new row on every call instead of reusing convertView, so no highlight from a
	 * recycled row carries over; the plain look is set first and overridden for selected regions.
	 */
	public class RegionAdapter extends ArrayAdapter<NewsRegion> {
		Context context;
		int layoutResourceId;
		ArrayList<NewsRegion> data;
		
		public RegionAdapter(Context context, int layoutResourceId, ArrayList<NewsRegion> data) {
			super(context, layoutResourceId, data);
			this.layoutResourceId = layoutResourceId;
			this.context = context;
			this.data = data;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final NewsRegion newsRegion = data.get(position);
			
	        // Uses the activity's inflater, not the adapter's context, which is the application
	        // context.
	        LayoutInflater inflater = getLayoutInflater();
		    View row = inflater.inflate(layoutResourceId, parent, false);
	            
	        RegionHolder newsRegionHolder = new RegionHolder();
	        newsRegionHolder.wrapper = (RelativeLayout)row.findViewById(R.id.activity_region_list);
	        
	        newsRegionHolder.title = (TextView)row.findViewById(R.id.regionTitleList);
	        newsRegionHolder.title.setTypeface(titleFont);
	        newsRegionHolder.title.setText(newsRegion.title);
	        
	        newsRegionHolder.accessory = (TextView)row.findViewById(R.id.regionAccessoryList);
	        newsRegionHolder.accessory.setBackgroundResource(R.drawable.info_accessory);
	        newsRegionHolder.accessory.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The final newsRegion captured per row makes each info button show its own
					// region.
					showRegionDialog(newsRegion.title, newsRegion.places);
				}
			});
	        
	        // Highlight rows of selected regions
	        for (NewsRegion savedRegion : listWithSavedRegions) {
				// A linear scan per row, so drawing costs rows times selected regions.
				if (savedRegion.regionID == newsRegion.regionID) {
					newsRegionHolder.wrapper.setBackgroundColor(redColor);
			        newsRegionHolder.title.setTextColor(Color.WHITE);
			        newsRegionHolder.accessory.setBackgroundResource(R.drawable.arrow_accessory);
					break;
				}
			}
	        
	        row.setTag(newsRegionHolder);
	        
	        return row;
		}
		
		public class RegionHolder {
	        RelativeLayout wrapper;
	        TextView title;
	        TextView accessory;
	    }
	}
	
	/**
	 * An AsyncTask, not android.os.Handler; each instance sends one POST, and its result is null
	 * on any failure.
	 */
	private class Handler extends AsyncTask<String, Integer, String> {
		@Override 
		protected String doInBackground (String... urls) {
			String url = urls[0];
			
		 	String responseString = null;
		 	
		 	try {
		 		HttpClient httpClient = new DefaultHttpClient();
		 	    HttpPost httpPost = new HttpPost(url);
		 		
		 		httpPost.setEntity(new StringEntity(handleParameters.toString(), HTTP.UTF_8));
		 		
		 		ResponseHandler<String> responseHandler = new BasicResponseHandler();
		 		// BasicResponseHandler returns the body as a string and throws for status codes of
		 		// 300 and above, which lands in the catch below.
		 		responseString = httpClient.execute(httpPost, responseHandler);
		 	} catch (Exception ex) {
		 		// doInBackground runs off the UI thread, so the dialog must be posted to it, unless
		 		// the screen has been closed meanwhile. The null result leaves the progress bar
		 		// showing.
		 		runOnUiThread(new Runnable() {
		    		@Override
		            public void run() {
		    			if (!isFinishing()) {
		    				showNoInternetDialog();
		    			}
		    		}
		    	});
		 		System.out.println(ex);
		 	}
		 	
		    return responseString;
		}  
		
		/**
		 * Runs on the UI thread, so views and shared lists can be touched directly.
		 */
		protected void onPostExecute(String response) {
			if (response != null) {
				// The list returned for this response becomes the displayed list and the one that
				// onItemClick indexes.
				listWithRegions = databaseHandler.addRegionsToDatabase(response);
				
				// The selection is rebuilt from preferences, so taps made before the response
				// arrived are discarded.
				listWithSavedRegions = new ArrayList<NewsRegion>();
				
				// Restore the previously saved selection from the comma separated region IDs
				if (sharedPreferences.getString("regions", null) != null) {
					String[] savedRegionIDs = sharedPreferences.getString("regions", null).split(",");
					for (NewsRegion newsRegion : listWithRegions) {					
						for (String savedRegionID : savedRegionIDs) {
							// Saved "3,7" against returned regions 1, 3 and 5 selects only region
							// 3; a saved ID the server no longer returns is dropped.
							if (newsRegion.regionID == Integer.valueOf(savedRegionID)) {								
								listWithSavedRegions.add(newsRegion);
							}
						}
					}
				}

				// A new adapter is needed because the old one still holds the previous list
				// object, which the field no longer refers to.
				adapter = new RegionAdapter(getApplicationContext(), R.layout.activity_region_list, listWithRegions);
				listView.setAdapter(adapter);
				
				progressBar.setVisibility(View.GONE);
				checkSaveButton();
			}
			
			// Removes this task from listWithHandlers, so onDestroy only cancels tasks still
			// running.
			cancel(true);
			listWithHandlers.remove(this);
		}
	}
}
