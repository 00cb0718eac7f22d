/*
 * Shows a static about screen. On creation it reports one screen view to Google Analytics, styles
 * the back button and the title with two Open Sans fonts from the assets, and loads about.html
 * from the assets into a WebView. All the setup happens once in onCreate. After that, the only
 * behaviour is the back button's press feedback and its click, which goes through onBackPressed.
 */
package nl.solrilia.Solrilia;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Shows the about page, a local HTML file from the assets.
 */
public class AboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		// Clearing FLAG_FULLSCREEN shows the status bar on this screen; it has no effect if the
		// flag was not set.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		Tracker tracker;
		GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
		// A new tracker is built each time the activity is created, so every new creation sends
		// another screen view.
		tracker = analytics.newTracker("UA-XXXXXXX-X");

		tracker.setScreenName("(Android) Over deze app");
		tracker.send(new HitBuilders.AppViewBuilder().build());

		// Both fonts are read from the assets on every onCreate; a wrong path makes
		// createFromAsset throw here.
		Typeface backButtonFont = Typeface.createFromAsset(getAssets(), "Fonts/OpenSans-Regular.ttf");

		Typeface font = Typeface.createFromAsset(getAssets(), "Fonts/OpenSans-Semibold.ttf");

		TextView backButton = (TextView)findViewById(R.id.backButtonAbout);
		backButton.setTypeface(backButtonFont);
		backButton.setText(getString(R.string.button_back));
		// Dims the back button to 25% while pressed and restores it on release or cancel.
		backButton.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setAlpha(0.25f);
				} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					v.setAlpha(1.0f);
				}

				// Returning false leaves the event unconsumed, so the click listener below still
				// fires.
				return false;
			}
		});
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Does what the system back key does, which by default finishes this activity.
				onBackPressed();
			}
		});

		TextView label = (TextView)findViewById(R.id.titleAbout);
		label.setTypeface(font);
		label.setText(getString(R.string.title_about));

		WebView webView = (WebView)findViewById(R.id.aboutWebView);
		webView.loadUrl("file:///android_asset/about.html");
	}
}
