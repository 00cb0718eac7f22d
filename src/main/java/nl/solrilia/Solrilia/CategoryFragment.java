/*
 * Shows the articles of one activated category, chosen by a position index into the activity's
 * activated-category list, as a scrolling list with a coloured navigation bar, buttons that open
 * other screens and a long-press menu for saving or sharing. onCreateView filters the activity's
 * full article list into listWithArticles, wraps it in an ArticleAdapter and registers two
 * FragmentReceiver instances that rebuild the list when a broadcast carries a "title" or
 * "pageOrder" extra. The adapter's getView formats each row, starts a DownloadImageTask for the
 * row's first image and adds a web view ad to some rows. Image tasks are kept in
 * listWithDownloadImageTasks so onDestroy can cancel the ones still pending, and it unregisters
 * both receivers.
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
import java.util.Iterator;
import java.util.Locale;
import java.util.Random;

import nl.solrilia.Solrilia.Models.NewsArticle;
import nl.solrilia.Solrilia.Models.NewsCategory;
import nl.solrilia.Solrilia.Models.NewsImage;
import nl.solrilia.Solrilia.Models.NewsRegion;

public class CategoryFragment extends Fragment {

	ProgressBar progressBar;
	MainActivity mainActivity;
	NewsCategory category;
	/**
	 * Replaced by a new list on every getArticlesForCategory call, so any adapter built on the old
	 * list must be rebuilt to show the new one.
	 */
	ArrayList<NewsArticle> listWithArticles;	
	ArticleAdapter adapter;
	FragmentReceiver categoryDoneReceiver;
	FragmentReceiver pageOrderChangedReceiver;
	/**
	 * Position of this fragment's category in mainActivity.listWithActivatedCategories, read from
	 * the arguments bundle.
	 */
	int index;
	/**
	 * Pending image downloads, added when a download starts and removed when it finishes or the
	 * fragment is destroyed.
	 */
	ArrayList<DownloadImageTask> listWithDownloadImageTasks;
	ListView articlesListView;
	RelativeLayout navigationBar;
	TextView textView;
	TextView helpLabel;

	/**
	 * The index goes into the arguments bundle so onCreateView can read it back, including when
	 * Android re-creates the fragment.
	 */
	public static CategoryFragment newInstance(int index) {
		Bundle bundle = new Bundle();
		bundle.putInt("index", index);
		CategoryFragment fragment = new CategoryFragment();
		fragment.setArguments(bundle);
		return fragment;
	}	

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Settings
		index = getArguments().getInt("index");
		mainActivity = (MainActivity) getActivity();
		// The category must be set before the next line, because getArticlesForCategory filters by
		// it and fills listWithArticles, which the adapter below wraps.
		category = mainActivity.listWithActivatedCategories.get(index);
		getArticlesForCategory(category);
		listWithDownloadImageTasks = new ArrayList<DownloadImageTask>();	
		// The null checks keep each receiver registered once per fragment instance even when the
		// view is created again; onDestroy unregisters both.
		if (categoryDoneReceiver == null) {
			categoryDoneReceiver = new FragmentReceiver();
			mainActivity.registerReceiver(categoryDoneReceiver, new IntentFilter("categoryDone"));
		}
		if (pageOrderChangedReceiver == null) {
			pageOrderChangedReceiver = new FragmentReceiver();
			mainActivity.registerReceiver(pageOrderChangedReceiver, new IntentFilter("pageOrderChanged"));
		}

		// View
		View view = inflater.inflate(R.layout.fragment_category, container, false);
		navigationBar = (RelativeLayout) view.findViewById(R.id.categoryNavigationBar);
		navigationBar.setBackgroundColor(category.getColor());
		TextView listButton = (TextView) view.findViewById(R.id.listButtonCategory);
		listButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mainActivity.getApplicationContext(), PagesActivity.class);
				startActivity(intent);
			}
		});
		TextView weatherButton = (TextView) view.findViewById(R.id.weatherButtonCategory);
		weatherButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mainActivity.getApplicationContext(), WeatherActivity.class);
				startActivity(intent);
			}
		});
		TextView refreshButton = (TextView) view.findViewById(R.id.refreshButtonCategory);
		refreshButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The bar is hidden again when a broadcast with a "title" extra arrives or when
				// the fragment resumes.
				progressBar.setVisibility(View.VISIBLE);
				mainActivity.refreshApp();
			}
		});		
		textView = (TextView) view.findViewById(R.id.categoryTitle);
		textView.setTypeface(mainActivity.categoryTitleFont);
		textView.setText(category.title);
		helpLabel = (TextView) view.findViewById(R.id.helpLabelCategory);
		helpLabel.setTypeface(mainActivity.helpFont);
		helpLabel.setTextColor(category.getColor());
		helpLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mainActivity.getApplicationContext(), RegionActivity.class);
				startActivity(intent);
			}
		});
		// The adapter holds this exact list, so positions in the list view match indexes in
		// listWithArticles.
		adapter = new ArticleAdapter(mainActivity.getApplicationContext(), R.layout.fragment_category_list, listWithArticles);
		articlesListView = (ListView) view.findViewById(R.id.categoryArticlesListView);
		articlesListView.setAdapter(adapter);
		articlesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Left visible while ArticlesActivity opens; onResume hides it on return.
				progressBar.setVisibility(View.VISIBLE);
				Intent intent = new Intent();	
				// The position is into this category's filtered list, not into
				// mainActivity.listWithAllArticles.
				intent.putExtra("index", position);
				intent.putExtra("back_button", category.title);				
				intent.setClass(mainActivity.getApplicationContext(), ArticlesActivity.class);
				startActivity(intent);			
			}
		});
		articlesListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
	        public boolean onItemLongClick(AdapterView<?> av, View v, int pos, long id) {
	        	
	        	final NewsArticle article = listWithArticles.get(pos); 
	        	
	        	String readLaterButton = getString(R.string.button_add_read_later);
	        	// Only the label depends on the saved state; choosing item 0 calls
	        	// saveArticleToReadLater either way.
	        	boolean readLater = mainActivity.checkArticleReadLater(article.articleID);
	    		if (readLater == true) {	
	    			readLaterButton = getString(R.string.button_remove_read_later);
	    		} 
	        	
	    		// The order of these labels must match the index branches below: 0 read later, 1
	    		// email, 2 SMS, 3 Facebook, anything else Twitter.
	    		final CharSequence[] items = {readLaterButton, getString(R.string.button_share_email), getString(R.string.button_share_sms), getString(R.string.button_share_facebook), getString(R.string.button_share_twitter)};
	    		
	    		AlertDialog.Builder dialog = new AlertDialog.Builder(mainActivity);
	 	        dialog.setTitle(getString(R.string.title_more_options));
	 	        dialog.setItems(items, new DialogInterface.OnClickListener() {
	 	        	// This index parameter hides the fragment's index field inside the listener.
	 	        	public void onClick(DialogInterface dialog, int index) {
	 	        		if (index == 0) {
	 	        			mainActivity.saveArticleToReadLater(article);
	 	        		} else if (index == 1) {
	 	        			Intent i = new Intent(Intent.ACTION_SEND);
	 	        			i.putExtra(Intent.EXTRA_SUBJECT, article.title);
	 	        			i.putExtra(Intent.EXTRA_TEXT, article.intro + "\n\n" + "Bekijk het volledige artikel op: " + article.url);
	 	        			// The message/rfc822 type asks Android for apps that handle mail.
	 	        			i.setType("message/rfc822"); 
	 	        			startActivity(i); 	        			
	 	        		} else if (index == 2) {
	 	        			Intent sendIntent = new Intent(Intent.ACTION_VIEW);
	 	        			sendIntent.putExtra("sms_body", article.url);
	 	        			sendIntent.setType("vnd.android-dir/mms-sms");
	 	        			try {
	 	        				startActivity(sendIntent);
	 	        			} catch (ActivityNotFoundException e) {
	 	        				// No app here takes an SMS, as on a tablet
	 	        				System.out.println(e);
	 	        			}
	 	        		} else if (index == 3) {
	 	        			// The article URL is appended to the share page's query as it is, with
	 	        			// no encoding.
	 	        			String url = "https://www.facebook.com/sharer/sharer.php?u=" + article.url;
	 	        			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	 	        			startActivity(i);	   						
	 	        		} else {
	 	        			String url = "https://twitter.com/home?status=" + article.url;
	 	        			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	 	        			startActivity(i);
	 	        		}                 		 
	 	        	}
	 	        });
	 			dialog.setNegativeButton(getString(R.string.button_cancel), null);
	 			dialog.show();		
	            
	            // Returning true consumes the long press, so no item click fires after it.
	            return true;
	        }
		});
		// Progress Bar
		progressBar = (ProgressBar) view.findViewById(R.id.progressBarCategory);
		// Hidden at start; the buttons and item clicks above make it visible.
		progressBar.setVisibility(View.GONE);
		
	    return view;
	}

	@Override
	public void onDestroy() {
		mainActivity.unregisterReceiver(categoryDoneReceiver);
		mainActivity.unregisterReceiver(pageOrderChangedReceiver);
		// Removing through the iterator avoids a ConcurrentModificationException while walking the
		// list; tasks already finished removed themselves in onPostExecute.
		Iterator<DownloadImageTask> iterator = listWithDownloadImageTasks.iterator();
		while (iterator.hasNext()) {
			DownloadImageTask handler = iterator.next();
			if (handler != null) {
				handler.cancel(true);
				iterator.remove();
			}
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Hides the bar left visible by an item click or refresh before the user left this screen.
		progressBar.setVisibility(View.GONE);
		
		// Each category is tracked as its own screen name in analytics.
		mainActivity.tracker.setScreenName("(Android) Categorie: " + category.title);
		mainActivity.tracker.send(new HitBuilders.AppViewBuilder().build());

		// notifyDataSetChanged redraws the rows, so an article read in another screen now shows in
		// grey because checkArticleHistory is asked again.
		helpLabel.setText(mainActivity.visualRegionString);
		adapter.notifyDataSetChanged();
	}
	
	// Data	
	public void getArticlesForCategory(NewsCategory category) {

		// A fresh list, not a cleared one, so an existing adapter keeps showing the old articles
		// until it is replaced.
		listWithArticles = new ArrayList<NewsArticle>();			

		for (NewsArticle article : mainActivity.listWithAllArticles) {
			// Tags are matched exactly after a comma split with no trimming, so "sport, film"
			// yields " film" with a leading space, which matches no subcategory "film".
			String[] articleCategories = article.categories.split(",");
			// "Algemeen" collects articles that no category claims. It also takes an article, once,
			// when for some category the first of its tags found in that category's subcategories
			// is "algemeen". The break only leaves the tag loop, so every category is still
			// checked. Tags "x,y" that no subcategory holds get the article added once after the
			// loop.
			if (category.title.equals("Algemeen")) {
				boolean otherCategory = false;
				for (NewsCategory newsCategory : mainActivity.listWithCategories) {
					for (String articleCategory : articleCategories) {
						if (Arrays.asList(newsCategory.subcategories.split(",")).contains(articleCategory)) {
							otherCategory = true;
							if (articleCategory.equals("algemeen") && !listWithArticles.contains(article)) {
								listWithArticles.add(article);
							}
							break;
						}
					}
				}
				if (otherCategory == false) {
					listWithArticles.add(article);
				} 
			} else {
				for (String articleCategory : articleCategories) {
					// The break stops at the first matching tag, so an article with two matching
					// tags is added once.
					if (Arrays.asList(category.subcategories.split(",")).contains(articleCategory)) {
						listWithArticles.add(article);
						break;
					}
				}
			}
		}
	}

	// Background Tasks
	public void downloadImageInBackground(String url, ImageView imageView, int width, int height, int sampleSize, boolean firstImage) {
		// The task is tracked before it starts so onDestroy can cancel it; its fields are set
		// before execute because doInBackground reads them on the background thread.
		DownloadImageTask downloadImageTask = new DownloadImageTask();
		listWithDownloadImageTasks.add(downloadImageTask);
		downloadImageTask.imageView = imageView;
		downloadImageTask.width = width;
		downloadImageTask.height = height;
		downloadImageTask.sampleSize = sampleSize;
		downloadImageTask.firstImage = firstImage;
		downloadImageTask.execute(url);
	}

	public class DownloadImageTask extends AsyncTask<String, Void, Bitmap>  {
		public ImageView imageView;
		public int width;
		public int height;
		public int sampleSize;
		public boolean firstImage;

		@Override
		protected Bitmap doInBackground(String... params) {	
			String imageURL = params[0];
			Bitmap bitmap = null;
			try (InputStream inputStream = new URL(imageURL).openStream()) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// BitmapFactory writes outWidth and outHeight itself when decoding, so the size
				// requested here comes from inSampleSize: 1 keeps full size, larger values shrink
				// each side by about that factor.
				options.outWidth = width;
				options.outHeight = height;
				options.inSampleSize = sampleSize;
				// The Rect receives the image's padding, if any, from the decoder.
				bitmap = BitmapFactory.decodeStream(inputStream, new Rect(0, 0, 0, 0), options);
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
			// On a null bitmap the image view is left as getView set it.
			if (bitmap != null) {				
				imageView.setImageBitmap(bitmap);
				imageView.setVisibility(View.VISIBLE);
			}
			// onPostExecute runs on the main thread, the same thread as onDestroy, so removing
			// from the shared list here does not race its iteration.
			this.cancel(true);
			listWithDownloadImageTasks.remove(this);
		}
	}

	// Fragment Receiver
	public class FragmentReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The article list is rebuilt from mainActivity.listWithAllArticles, and a new adapter
			// is set because the rebuilt list is a new object the old adapter never sees.
			if (intent.hasExtra("title")) {
				progressBar.setVisibility(View.GONE);
				getArticlesForCategory(category);
				adapter = new ArticleAdapter(mainActivity.getApplicationContext(), R.layout.fragment_category_list, listWithArticles);
				articlesListView.setAdapter(adapter);
			}
			if (intent.hasExtra("pageOrder")) {
				// Skips the update when there are now fewer activated categories than this
				// fragment's position, which would make get(index) throw.
				if (index < mainActivity.listWithActivatedCategories.size()) {
					// The category is re-read by this fragment's position, so after a reorder the
					// fragment shows whichever activated category now sits at that index.
					category = mainActivity.listWithActivatedCategories.get(index);
					navigationBar.setBackgroundColor(category.getColor());
					helpLabel.setTextColor(category.getColor());
					textView.setText(category.title);
					getArticlesForCategory(category);
					adapter = new ArticleAdapter(mainActivity.getApplicationContext(), R.layout.fragment_category_list, listWithArticles);
					articlesListView.setAdapter(adapter);
				}
			}
		}
	}

	/**
	 * Builds every row from scratch, using the enclosing fragment's fonts, article history, image
	 * download and region ads.
	 */
	public class ArticleAdapter extends ArrayAdapter<NewsArticle> {

		Context context;
		int layoutResourceId;
		ArrayList<NewsArticle> data;

		public ArticleAdapter(Context context, int layoutResourceId, ArrayList<NewsArticle> data) {
			super(context, layoutResourceId, data);
			this.layoutResourceId = layoutResourceId;
			this.context = context;
			this.data = data;
		}

		/**
		 * JavaScript is turned on for the ad web view below, which this lint suppression allows.
		 */
		@SuppressLint("SetJavaScriptEnabled")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Settings
			LayoutInflater inflater = getActivity().getLayoutInflater();
			// convertView is ignored, so each call inflates a new row and starts its image
			// download again, even for a row scrolled back into view.
			View row = inflater.inflate(layoutResourceId, parent, false);
			NewsArticle article = data.get(position);

			// View
			ArticleHolder holder = new ArticleHolder();
			holder.articleTitle = (TextView) row.findViewById(R.id.articleTitleCategoryList);
			holder.articleTitle.setTextColor(Color.BLACK);
			holder.articleTitle.setTypeface(mainActivity.articleTitleFont);
			holder.articleTitle.setText(article.title);
			holder.articleIntro = (TextView) row.findViewById(R.id.articleIntroCategoryList);
			holder.articleIntro.setTextColor(Color.BLACK);
			holder.articleIntro.setTypeface(mainActivity.articleIntroFont);
			holder.articleIntro.setText(article.intro);
			
			// Articles found in the history are drawn in grey, replacing the black set above.
			boolean articleInHistory = mainActivity.checkArticleHistory(article.articleID);
			if (articleInHistory == true) {
				holder.articleTitle.setTextColor(Color.rgb(150, 150, 150));
				holder.articleIntro.setTextColor(Color.rgb(150, 150, 150));
			} 
			
			try {
				// article.date must match "yyyy-MM-dd HH:mm:ss"; otherwise parse throws
				// ParseException and the catch below leaves the plain intro.
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
				Date date = dateFormat.parse(article.date);
				Calendar currentDate = Calendar.getInstance();
				Calendar articleDate = Calendar.getInstance();
				articleDate.setTime(date);
				
				// Hour and minute are zero-padded, so 9 hours and 5 minutes gives "09:05".
				String articleTime = String.format("%02d:%02d", articleDate.get(Calendar.HOUR_OF_DAY), articleDate.get(Calendar.MINUTE));
				// Calendar.MONTH counts from zero, hence the +1; both dates use the same
				// "dd-MM-yyyy" form so they compare as strings.
				String currentDateString = String.format("%02d", currentDate.get(Calendar.DATE)) + "-" + String.format("%02d", currentDate.get(Calendar.MONTH) + 1) + "-" + currentDate.get(Calendar.YEAR);
				String articleDateString = String.format("%02d", articleDate.get(Calendar.DATE)) + "-" + String.format("%02d", articleDate.get(Calendar.MONTH) + 1) + "-" + articleDate.get(Calendar.YEAR);
				// Adding minus one day rolls over months and years, so on the first of a month
				// yesterday is the last day of the month before.
				currentDate.add(Calendar.DATE, -1);
				String yesterdayDateString = String.format("%02d", currentDate.get(Calendar.DATE)) + "-" + String.format("%02d", currentDate.get(Calendar.MONTH) + 1) + "-" + currentDate.get(Calendar.YEAR);
				
				// The same calendar day shows the time, e.g. "09:05". The calendar day before gets
				// the yesterday label, so at 01:00 an article from 23:00 the night before is
				// labelled yesterday. Older articles show "dd-MM-yyyy". If the date fails to parse,
				// the plain intro set above stays.
				if (currentDateString.equals(articleDateString)) {
					holder.articleIntro.setText(articleTime + " - " + article.intro);
				} else if (yesterdayDateString.equals(articleDateString)) {
					holder.articleIntro.setText(getString(R.string.label_yesterday) + " - " + article.intro);
				} else {
					holder.articleIntro.setText(articleDateString  + " - " + article.intro);
				}
			} catch (ParseException e) {
				System.out.println(e);
			}
						
			holder.articlePicture = (ImageView) row.findViewById(R.id.articlePictureCategoryList);
			holder.articlePicture.setVisibility(View.GONE);
			holder.firstArticleWrapper = (RelativeLayout) row.findViewById(R.id.firstArticleWrapperCategoryList);
			holder.firstArticleWrapper.setVisibility(View.GONE);

			ArrayList<NewsImage> listWithImages = article.getImages();
			// Only the first image of an article is shown; articles with no images keep their
			// picture hidden.
			if (listWithImages.size() > 0) {
				NewsImage image = listWithImages.get(0);
				// The top row uses the large header layout: full list width, sample size 1, and
				// the header title replaces the normal title.
				if (position == 0) {
					holder.firstPicture = (ImageView) row.findViewById(R.id.firstPictureCategoryList);
					downloadImageInBackground(image.url, holder.firstPicture, articlesListView.getWidth(), 132, 1, true);
					holder.firstTitle = (TextView) row.findViewById(R.id.firstTitleCategoryList);
					holder.firstTitle.setTypeface(mainActivity.articleTitleFont);
					holder.firstTitle.setText(article.title);
					holder.firstArticleWrapper.setVisibility(View.VISIBLE);
					holder.articleTitle.setVisibility(View.GONE);
					holder.articlePicture.setVisibility(View.GONE);
				} else {			
					// Other rows download a rewritten URL, with "/f/" swapped for "/it/", decoded
					// at sample size 3 for the small thumbnail.
					String imageURL = image.url;
					imageURL = imageURL.replace("/f/", "/it/");
					downloadImageInBackground(imageURL, holder.articlePicture, 77, 88, 3, false);
				}
			}		

			// Rows 2, 8, 14 and so on carry a web view, once regions are saved. Row 2 loads
			// advertisement1 and the later ones load advertisement2.
			if (position % 6 == 2 && mainActivity.sharedPreferences.getString("regions", null) != null) {
				// One saved region is picked at random for each ad row; with "3,7" saved,
				// nextInt(2) picks index 0 or 1, and a non-numeric entry makes Integer.valueOf
				// throw.
				String savedRegions = mainActivity.sharedPreferences.getString("regions", null);
				String[] items = savedRegions.split(",");
				Random rand = new Random();
				int randomNumber = rand.nextInt(items.length);
				NewsRegion newsRegion = mainActivity.databaseHandler.getRegionForId(Integer.valueOf(items[randomNumber]));
				holder.webView = (WebView) row.findViewById(R.id.listWebView);
				holder.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
				holder.webView.getSettings().setJavaScriptEnabled(true);
				holder.webView.setVisibility(View.VISIBLE);
				// A focusable web view would take focus from the row, so it is made non-focusable
				// to keep row clicks working.
				holder.webView.setFocusable(false);
				if (newsRegion == null) {
					// None of the saved regions is stored, so there is no ad to show.
					holder.webView.setVisibility(View.GONE);
				} else if (position == 2) {
					// A null base URL loads the region's ad HTML as plain data with no page
					// address.
					holder.webView.loadDataWithBaseURL(null, newsRegion.advertisement1, "text/html", "utf-8", null);
				} else {
					holder.webView.loadDataWithBaseURL(null, newsRegion.advertisement2, "text/html", "utf-8", null);
				}
				// The separator line is shown only on rows that carry an ad.
				holder.line = row.findViewById(R.id.lineCategoryList);
				holder.line.setVisibility(View.VISIBLE);
			} 
			
			// The holder is attached to the row view, though each getView call builds a new holder
			// anyway.
			row.setTag(holder);

			return row;
		}

		/**
		 * Holds the row's views found with findViewById in getView; the picture, header, web view
		 * and line fields are only set for rows that use them.
		 */
		public class ArticleHolder {
			TextView articleTitle;
			TextView articleIntro;
			ImageView articlePicture;
			RelativeLayout firstArticleWrapper;
			ImageView firstPicture;
			TextView firstTitle;
			WebView webView;
			View line;
		}

	}

}
