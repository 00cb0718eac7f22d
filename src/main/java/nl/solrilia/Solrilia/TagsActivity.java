package nl.solrilia.Solrilia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

public class TagsActivity extends Activity {

	final Context context = this;

	ListView listView;
	TagAdapter adapter;
	Typeface titleFont;

	ArrayList<String> listWithSavedTags;
	ArrayList<String> listWithSearchResults;
	String[] listWithTags;

	EditText tagsEditText;

	TextView saveButton;

	SharedPreferences sharedPreferences;

	int redColor;
	boolean searching;

	/**
	 * Builds the tag picker. With an empty search field the list shows the saved tags and a long
	 * press removes one; while text is typed it shows matching tags and a tap adds one.
	 */
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Set XML layout.
		setContentView(R.layout.activity_tags);

		// Clears full-screen mode so the status bar shows on this screen.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Start Google Analytics.
		Tracker tracker = GoogleAnalytics.getInstance(this).newTracker("UA-00000000-0");
		tracker.setScreenName("(Android) Tags instellen");
		tracker.send(new HitBuilders.AppViewBuilder().build());

		// Get the list with all tags.
		listWithTags = getIntent().getStringExtra("tagsString").split(",");

		// Create lists.
		listWithSavedTags = new ArrayList<String>();
		listWithSearchResults = new ArrayList<String>();

		// Set font.
		titleFont = Typeface.createFromAsset(getAssets(), "Fonts/OpenSans-Regular.ttf");

		// Set the Solrilia red color.
		redColor = Color.rgb(188, 12, 29);

		// Connect to the shared preferences.
		sharedPreferences = getSharedPreferences("Solrilia", MODE_PRIVATE);

		// Both checks are needed because the save button writes null when no tags are selected.
		if (sharedPreferences.contains("tags") && sharedPreferences.getString("tags", null) != null) {

			String[] savedTags = sharedPreferences.getString("tags", null).split(",");
			
			for (String tag : savedTags)
                listWithSavedTags.add(tag);
		}

		// A copy, so rebuilding the result list never changes the saved list. With no search the
		// visible rows match the saved tags index for index.
		listWithSearchResults = new ArrayList<String>(listWithSavedTags);

		// Set custom font to the title.
		Typeface fontTitle = Typeface.createFromAsset(getAssets(), "Fonts/OpenSans-Semibold.ttf");
		TextView tagsTitle = (TextView) findViewById(R.id.titleTags);
		tagsTitle.setTypeface(fontTitle);
		tagsTitle.setText(getString(R.string.title_manage_tags));
		
		// Set custom font to the help label on top.
		Typeface fontHelpLabel = Typeface.createFromAsset(getAssets(), "Fonts/OpenSans-Regular.ttf");
		TextView helpLabelTags = (TextView) findViewById(R.id.helpLabelTags);
		helpLabelTags.setTypeface(fontHelpLabel);
		helpLabelTags.setText(getString(R.string.label_add_tags));
		
		// Set the XML edittext and add a textchangelistener.
		tagsEditText = (EditText) findViewById(R.id.tagsEditText);
		tagsEditText.setHint(getString(R.string.label_search));
		tagsEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// When there is a character specified for search.
				if (s.length() > 0) {

					// Set searching to true.
					searching = true;

					// Create new list with search results.
					listWithSearchResults = new ArrayList<String>();

					// Fill the search result list.
					for (String tag : listWithTags) {

						// Case-sensitive substring match: "voet" finds "voetbal" but not
						// "Voetbal".
						if (tag.contains(s))
							listWithSearchResults.add(tag);
					}
				}
				// No search query.
				else {

					// Set searching to false.
					searching = false;
					
					// Take the list with saved tags as the search results.
					listWithSearchResults = new ArrayList<String>(listWithSavedTags);
				}
				
				// Refresh and set the adapter to the ListView.
				adapter = new TagAdapter(getApplicationContext(), R.layout.activity_tags_list, listWithSearchResults);
				listView.setAdapter(adapter);		
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {} 

			@Override
			public void afterTextChanged(Editable s) {}
		});
		
		// Refresh and set the adapter to the ListView.
		adapter = new TagAdapter(getApplicationContext(), R.layout.activity_tags_list, listWithSearchResults);
		// The text watcher uses listView, so it has to be assigned before the user can type.
		listView = (ListView) findViewById(R.id.tagsListView);
		listView.setAdapter(adapter);

		// ListView item click listener.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int i, long id) {

				// Can only add, not remove, tags.
				if (searching) {

					// The position refers to the list behind the current adapter, which is the
					// search result list.
					String tagToAdd = listWithSearchResults.get(i);

					// Duplicates are skipped, so each tag is saved at most once.
					if (!listWithSavedTags.contains(tagToAdd))
						listWithSavedTags.add(tagToAdd);
	
					// Refresh and set the adapter to the ListView.
					listWithSearchResults = new ArrayList<String>(listWithSavedTags);
					adapter = new TagAdapter(getApplicationContext(), R.layout.activity_tags_list, listWithSearchResults);
					listView.setAdapter(adapter);
					// Clearing the field fires the text watcher, which also resets searching and
					// shows the saved tags.
					tagsEditText.setText(null);

					// Set searching to false.
					searching = false;
				}
			}
		});

		// ListView item long click listener.
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int i, long id) { 

				// Can only remove, not add, tags.
				if (!searching) {

					// Create new Alert Dialog builder.
					AlertDialog.Builder alert = new AlertDialog.Builder(context);

					// Set the dialog texts.
					alert.setTitle(getString(R.string.title_remove));
					alert.setMessage(getString(R.string.label_remove_tags));
					alert.setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {

							// Remove the saved tag from the list.
							listWithSavedTags.remove(i);

							// Refresh and set the adapter to the ListView.
							listWithSearchResults = new ArrayList<String>(listWithSavedTags);
							adapter = new TagAdapter(getApplicationContext(), R.layout.activity_tags_list, listWithSearchResults);
							listView.setAdapter(adapter);
						}
					});				
					alert.setNegativeButton(getString(R.string.button_cancel), null);
					alert.show();
				}

				return false;
			}
		});

		// Set custom font to the save button.
		Typeface fontSaveButton = Typeface.createFromAsset(getAssets(), "Fonts/OpenSans-Semibold.ttf");
		saveButton = (TextView) findViewById(R.id.tagsSaveButton);
		saveButton.setTypeface(fontSaveButton);
		saveButton.setText(getString(R.string.button_save));
		saveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Save the tags to SharedPreferences as one String separated by (,).
				SharedPreferences.Editor editor = sharedPreferences.edit();

				// An empty list is stored as null, not as "", because "".split(",") gives one
				// empty string and would load one blank tag.
				if (listWithSavedTags.size() > 0)
					editor.putString("tags", TextUtils.join(",", listWithSavedTags));

				// When there no tags are selected.
				else
					editor.putString("tags", null);

				// commit() writes synchronously, so the tags are stored before the activity
				// finishes.
				editor.commit();

				// Finish the Activity.
				finish();
			}
		});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);		
	}
	
	/**
	 * Back is ignored, so this screen is left through the save button, which always writes the
	 * tags.
	 */
	public void onBackPressed() {}

	// ArrayAdapter class for the listView to show the tags.
	public class TagAdapter extends ArrayAdapter<String> {

		Context context;
		int layoutResourceId;
		ArrayList<String> data;

		public TagAdapter(Context context, int layoutResourceId, ArrayList<String> data) {
			super(context, layoutResourceId, data);

			this.layoutResourceId = layoutResourceId;
			this.context = context;
			this.data = data;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			// Set the current tag.
			String tag = data.get(position);

			// Inflate the layout.
			LayoutInflater inflater = getLayoutInflater();
			// convertView is not reused; each row is inflated fresh.
			convertView = inflater.inflate(layoutResourceId, parent, false);

			// Get the exact controls of the inflated layout item.
			TagHolder holder = new TagHolder();
			holder.title = (TextView) convertView.findViewById(R.id.tagsTitleList);
			holder.title.setTypeface(titleFont);
			holder.title.setText(tag);

			// Store the holder with the view.
			convertView.setTag(holder);

			return convertView;
		}

		// The holder class which contains all settable info.
		public class TagHolder {

			TextView title;
		}
	}
}
