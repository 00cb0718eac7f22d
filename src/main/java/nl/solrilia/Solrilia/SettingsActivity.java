/*
 * Shows a fixed six-entry settings menu and opens a screen or an external app for the tapped
 * entry. The titles in listWithTitles are matched to actions purely by list position in the click
 * listener, so the order of titles and of branches must stay in step. The back button dims while
 * pressed and then runs the default back behaviour, which closes the screen.
 */
package nl.solrilia.Solrilia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

public class SettingsActivity extends Activity {
	
	ArrayList<String> listWithTitles;
	/**
	 * Also used by SettingsAdapter for the row titles, so it must be loaded before the list is
	 * attached.
	 */
	Typeface backButtonFont;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		Tracker tracker;
		GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
        tracker = analytics.newTracker("UA-XXXXXXX-X");
        
        tracker.setScreenName("(Android) Instellingen");
        tracker.send(new HitBuilders.AppViewBuilder().build());
		
		backButtonFont = Typeface.createFromAsset(getAssets(), "Fonts/OpenSans-Regular.ttf");
		
		Typeface font = Typeface.createFromAsset(getAssets(), "Fonts/OpenSans-Semibold.ttf");
		
		TextView backButton = (TextView)findViewById(R.id.backButtonSettings);
		backButton.setTypeface(backButtonFont);
		backButton.setText(getString(R.string.button_back));
		// Returning false leaves the event unconsumed, so the click listener below still fires.
		backButton.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// Drops to 25% opacity as pressed feedback; restoring on ACTION_CANCEL as well
					// covers a gesture taken over by scrolling or moving off the view.
					v.setAlpha(0.25f);
				} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					v.setAlpha(1.0f);
				}
				
				return false;
			}
		});
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// This class does not override onBackPressed, so the default Activity behaviour
				// finishes the screen.
				onBackPressed();
			}
		});
		
		TextView label = (TextView)findViewById(R.id.titleSettings);
		label.setTypeface(font);
		label.setText(getString(R.string.title_settings));
		
		// The order matters: positions 0 to 5 map to the branches in onItemClick, so inserting a
		// title shifts every later action.
		listWithTitles = new ArrayList<String>();
		listWithTitles.add("Nieuwsregio's");
		listWithTitles.add("Lettergrootte");
		listWithTitles.add("Over deze app");
		listWithTitles.add("Tip de redactie");
		listWithTitles.add("Newsdesk Twitter");
		listWithTitles.add("Functionaliteiten app");
		
		SettingsAdapter settingsAdapter = new SettingsAdapter(getApplicationContext(), R.layout.activity_settings_list, listWithTitles);
		
		ListView settingsListView = (ListView)findViewById(R.id.settingsListView);
		settingsListView.setAdapter(settingsAdapter);
		settingsListView.setOnItemClickListener(new OnItemClickListener() {
		    @Override
		    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
		    	if (position == 0) {
		    		Intent intent = new Intent();
		    		// setClass with the application context only names the target component;
		    		// starting from the activity means no NEW_TASK flag is needed.
		    		intent.setClass(getApplicationContext(), RegionActivity.class);
		    		startActivity(intent);
		    	} else if (position == 1) {
		    		Intent intent = new Intent();
		    		intent.setClass(getApplicationContext(), TextSizeActivity.class);
		    		startActivity(intent);
		    	} else if (position == 2) {
		    		Intent intent = new Intent();
		    		intent.setClass(getApplicationContext(), AboutActivity.class);
		    		startActivity(intent);
				} else if (position == 3) {
		    		// The message/rfc822 type limits the chooser to mail apps, and EXTRA_EMAIL
		    		// must be a String array of recipients.
		    		Intent mailIntent = new Intent(Intent.ACTION_SEND);
		    		mailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{ "tips@newsdesk.example" });
		    		mailIntent.putExtra(Intent.EXTRA_SUBJECT, "Tip");
		    		mailIntent.setType("message/rfc822");
		    		startActivity(mailIntent);
				} else if (position == 4) {
		    		// ACTION_VIEW hands the profile URL to whatever app handles it, such as a
		    		// browser or the Twitter app.
		    		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://twitter.com/newsdesk_example"));
		    		startActivity(intent);
				} else if (position == 5) {
		    		Intent intent = new Intent();
		    		intent.setClass(getApplicationContext(), IntroActivity.class);
		    		startActivity(intent);
				}
		    }
		});
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Inflates a new row on every call without reusing convertView, and sets each title in the
	 * regular font shared with the back button.
	 */
	public class SettingsAdapter extends ArrayAdapter<String> {
		Context context;
		int layoutResourceId;
		ArrayList<String> data;
		
		public SettingsAdapter(Context context, int layoutResourceId, ArrayList<String> data) {
			super(context, layoutResourceId, data);
			this.layoutResourceId = layoutResourceId;
			this.context = context;
			this.data = data;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
	        LayoutInflater inflater = getLayoutInflater();
		    View row = inflater.inflate(layoutResourceId, parent, false);
		    
			String title = data.get(position);
	            
	        SettingsHolder settingsHolder = new SettingsHolder();
	        settingsHolder.title = (TextView)row.findViewById(R.id.settingsTitleList);
	        settingsHolder.title.setTypeface(backButtonFont);
	        settingsHolder.title.setText(title);
	        
	        row.setTag(settingsHolder);
	        
	        return row;
		}
		
		public class SettingsHolder {
	        TextView title;
	    }
	}
}
