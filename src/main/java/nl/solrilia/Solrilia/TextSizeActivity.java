/*
 * Lists four reading text sizes and lets the user pick one. A tap on a row stores a size offset
 * (-2, 0, 2 or 4) under "text_size" in the "Solrilia" preferences, then tells the adapter to
 * redraw. The adapter reads the shared fontSize field on every redraw to paint the matching row
 * red with a white title and a visible arrow, and it draws each title in its own size. The back
 * button fades while it is pressed and calls onBackPressed when clicked.
 */
package nl.solrilia.Solrilia;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class TextSizeActivity extends Activity {

	ArrayList<String> listWithTitles;

	TextSizeAdapter adapter;

	Typeface backButtonFont;
	
	SharedPreferences sharedPreferences;

	int redColor;
	/**
	 * Offset of the chosen size: -2, 0, 2 or 4. The item click listener writes it and
	 * TextSizeAdapter.getView reads it, so both must use the same four values.
	 */
	int fontSize;

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Set XML layout.
		setContentView(R.layout.activity_textsize);

		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Connect to the shared preferences.
		sharedPreferences = getSharedPreferences("Solrilia", MODE_PRIVATE);

		// Set fonts.
		backButtonFont = Typeface.createFromAsset(getAssets(), "Fonts/OpenSans-Regular.ttf");
		Typeface fontTitle = Typeface.createFromAsset(getAssets(), "Fonts/OpenSans-Semibold.ttf");

		// Back button text view.
		TextView backButton = (TextView) findViewById(R.id.backButtonTextSize);
		backButton.setTypeface(backButtonFont);
		backButton.setText(getString(R.string.button_back));
		backButton.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View view, MotionEvent event)
			{         
				if (event.getAction() == MotionEvent.ACTION_DOWN)
					view.setAlpha(0.25f);

				else if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL))
					view.setAlpha(1.0f);

				// Returning false leaves the touch unconsumed, so the click listener below still
				// gets the tap and calls onBackPressed.
				return false;
			}
		});
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				onBackPressed();
			}
		});

		// Set custom font to the title.
		TextView titleTextSize = (TextView) findViewById(R.id.titleTextSize);
		titleTextSize.setTypeface(fontTitle);
		titleTextSize.setText(getString(R.string.title_textsize));

		// Default text size.
		fontSize = 0;

		// If the key was never saved, fontSize stays 0, which highlights the second row, "Normale
		// leestekst".
		if (sharedPreferences.contains("text_size"))
			fontSize = sharedPreferences.getInt("text_size", 0);

		// Set the Solrilia red color.
		redColor = Color.rgb(188, 12, 29);

		// Add all type of text sizes to the ListView.
		listWithTitles = new ArrayList<String>();

		listWithTitles.add("Kleine leestekst");
		listWithTitles.add("Normale leestekst");
		listWithTitles.add("Grote leestekst");
		listWithTitles.add("Extra grote leestekst");

		// Refresh and set the adapter to the ListView.
		adapter = new TextSizeAdapter(getApplicationContext(), R.layout.activity_textsize_list, listWithTitles);
		ListView textSizeListView = (ListView) findViewById(R.id.textSizeListView);
		textSizeListView.setAdapter(adapter);

		// ListView item click listener.
		textSizeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int i, long id) { 

				// Each row index i maps to the offset (i - 1) * 2. For example, row 0 gives -2 and
				// row 3 gives 4. An index outside 0 to 3 leaves fontSize unchanged.
				if (i == 0)
					fontSize = -2;

				else if (i == 1)
					fontSize = 0;

				else if (i == 2)
					fontSize = 2;

				else if (i == 3)
					fontSize = 4;

				// Save the font size with shared preferences.
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putInt("text_size", fontSize);
				// commit writes the preference at once, before the list is refreshed.
				editor.commit();

				// Refresh the ListView.
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);		
	}

	// ArrayAdapter class for the listView to show the text sizes.
	public class TextSizeAdapter extends ArrayAdapter<String> {

		Context context;
		int layoutResourceId;
		ArrayList<String> data;

		public TextSizeAdapter(Context context, int layoutResourceId, ArrayList<String> data) {
			super(context, layoutResourceId, data);

			this.layoutResourceId = layoutResourceId;
			this.context = context;
			this.data = data;
		}

		public View getView(int i, View view, ViewGroup parent) {

			// Inflate the layout.
			LayoutInflater inflater = getLayoutInflater();
			// A fresh row is inflated on every call and the recycled view is ignored. No red
			// background or arrow from an earlier selection can carry over, so only the row that
			// matches fontSize is highlighted.
			view = inflater.inflate(layoutResourceId, parent, false);

			// Set the current text size title.
			String textSize = data.get(i);

			// Get the exact controls of the inflated layout item.
			TextSizeHolder holder = new TextSizeHolder();
			// The row's root layout is looked up by id so its background can take the red
			// highlight.
			holder.wrapper = (RelativeLayout) view.findViewById(R.id.activity_textsize_list);
			holder.title = (TextView) view.findViewById(R.id.textSizeTitleList);
			holder.title.setTypeface(backButtonFont);
			holder.title.setText(textSize);
			holder.arrow = (ImageView) view.findViewById(R.id.textSizeArrowList);

			// Set the style to the text size list.
			if (i == 0) {
				
				// Each row's size is 15 plus that row's offset. For example, row 0 gives 15 + (-2)
				// = 13 and row 3 gives 15 + 4 = 19. This previews the size the user will get.
				holder.title.setTextSize(13);
				
				// The highlight is only applied when the stored offset equals this row's offset.
				// The other rows keep the colors and arrow visibility from the inflated layout.
				if (fontSize == -2) {
					
					holder.wrapper.setBackgroundColor(redColor);
					holder.title.setTextColor(Color.WHITE);
					holder.arrow.setVisibility(View.VISIBLE);
				}	
			}
			else if (i == 1)
			{
				holder.title.setTextSize(15);
				
				if (fontSize == 0) {

					holder.wrapper.setBackgroundColor(redColor);
					holder.title.setTextColor(Color.WHITE);
					holder.arrow.setVisibility(View.VISIBLE);
				}	
			}
			else if (i == 2)
			{
				holder.title.setTextSize(17);
				
				if (fontSize == 2) {

					holder.wrapper.setBackgroundColor(redColor);
					holder.title.setTextColor(Color.WHITE);
					holder.arrow.setVisibility(View.VISIBLE);
				}	
			}
			else if (i == 3)
			{
				holder.title.setTextSize(19);
				
				if (fontSize == 4) {

					holder.wrapper.setBackgroundColor(redColor);
					holder.title.setTextColor(Color.WHITE);
					holder.arrow.setVisibility(View.VISIBLE);
				}	
			}

			// Store the holder with the view.
			view.setTag(holder);

			return view;
		}

		// The holder class which contains all settable info.
		public class TextSizeHolder {

			RelativeLayout wrapper;

			TextView title;

			ImageView arrow;
		}
	}
}
