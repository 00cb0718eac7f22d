/*
 * Shows one article from the hosting ArticlesActivity's listWithArticles, chosen by the "index"
 * argument that newInstance stores. onCreateView builds the whole screen in one pass. It wires the
 * back, read-later, share and tip actions and loads the article's advertisement HTML into a
 * WebView. When the article has images, it adds a 16:9 image slider with one indicator dot per
 * image. It applies the stored text size offset and turns the article's tags into toggle chips.
 * Read-later and tag state are kept by the activity, so this fragment asks it after each toggle
 * and redraws. The slider's touch listener and updatePictureIndicator share currentPictureIndex,
 * so a tap opens the full screen viewer at the picture being shown.
 */
package nl.solrilia.Solrilia;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;

import nl.solrilia.Solrilia.Models.NewsArticle;
import nl.solrilia.Solrilia.Models.NewsImage;

public class ArticleFragment extends Fragment {

	// 1. View pager for the images.
	ViewPager pictureSlider;
	/**
	 * Assigned only when the article has images; updatePictureIndicator reads it, so it may run
	 * only after that branch has filled it.
	 */
	LinearLayout pictureIndicator;

	// 2. Activity.
	ArticlesActivity articlesActivity;

	// 3. Article.
	NewsArticle article;

	// 4. Picture.
	int currentPictureIndex;
	/**
	 * Set on touch down and cleared on any move. A touch up opens the full screen viewer only when
	 * the finger did not move, so a swipe between pictures does not open it.
	 */
	boolean goToFullScreen;

	public ArticleFragment() {
	}

	/**
	 * The page number is stored in the arguments instead of a field, so onCreateView can read it
	 * again whenever the fragment is rebuilt. It must be a valid position in the activity's
	 * listWithArticles.
	 */
	public static ArticleFragment newInstance(int page) {

		// 1. Create arguments.
		Bundle args = new Bundle();
		// The key must match the getInt call in onCreateView.
		args.putInt("index", page);

		// 2. Create the new fragment.
		ArticleFragment articleFragment = new ArticleFragment();
		articleFragment.setArguments(args);

		// 3. Return the fragment.
		return articleFragment;

	}

	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// 0. Get arguments for this fragment.
		final int index = getArguments().getInt("index");

		// 1. Variables
		int fontSizeAdditionalSize = 0;

		// 2. Activity.
		articlesActivity = (ArticlesActivity) getActivity();

		// 3. Article.
		article = articlesActivity.listWithArticles.get(index);

		// 4. Google Analytics.
		articlesActivity.tracker.setScreenName("(Android) Artikel: " + article.title);
		// A screen view is sent each time onCreateView runs, so an article whose view is rebuilt
		// is counted again.
		articlesActivity.tracker.send(new HitBuilders.AppViewBuilder().build());

		// 5. View.
		View rootView = inflater.inflate(R.layout.fragment_article, container,
				false);
		
		// 6. Set the font for the back button.
		Typeface typefaceButtonFont = Typeface.createFromAsset(
				articlesActivity.getAssets(), "Fonts/OpenSans-Regular.ttf");
		TextView backButton = (TextView) rootView
				.findViewById(R.id.backButtonArticle);
		backButton.setTypeface(typefaceButtonFont);
		backButton.setText(articlesActivity.backButtonString);

		// Dims the button while it is pressed and restores it on release or cancel. Returning
		// false leaves the event unconsumed, so the click listener below still fires.
		backButton.setOnTouchListener(new OnTouchListener() {

			@Override
			@SuppressLint("NewApi")
			public boolean onTouch(View v, MotionEvent event) {
				// 1. Detect if there is a touch.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					v.setAlpha(0.25f);

				} else if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {

					v.setAlpha(1);
				}

				// 2. Return.
				return false;
			}
		});
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 1. Go back.
				articlesActivity.onBackPressed();
			}
		});

		// 7. Read later button.
		TextView readLaterButton = (TextView) rootView
				.findViewById(R.id.readLaterButtonArticle);
		// saveArticleToReadLater toggles the stored ID. The button then asks the stored state
		// again, so its image follows what was actually saved, not the tap.
		readLaterButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 1. Save article.
				articlesActivity.saveArticleToReadLater(article);

				// 2. Change button image.
				if (articlesActivity.checkArticleReadLater(article.articleID)) {
					v.setBackgroundResource(R.drawable.read_later_red_active);
				} else {
					v.setBackgroundResource(R.drawable.read_later_red);
				}

			}
		});
		// Initial image from the stored state, so an article saved earlier opens with the active
		// icon.
		if (articlesActivity.checkArticleReadLater(article.articleID)) {
			readLaterButton.setBackgroundResource(R.drawable.read_later_red_active);
		} else {
			readLaterButton.setBackgroundResource(R.drawable.read_later_red);
		}

		// 8. Share button.
		TextView shareButton = (TextView) rootView.findViewById(R.id.shareButtonArticle);
		shareButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// 1. Possible items to select for sharing.
				final CharSequence[] items = { getString(R.string.button_share_email),
						getString(R.string.button_share_sms),
						getString(R.string.button_share_facebook),
						getString(R.string.button_share_twitter) };

				// 2. Create a dialog.
				AlertDialog.Builder dialog = new AlertDialog.Builder(articlesActivity);
				dialog.setTitle(getString(R.string.title_share));
				dialog.setItems(items, new DialogInterface.OnClickListener() {
					// index is the position in items: 0 e-mail, 1 SMS, 2 Facebook, and anything
					// else falls through to Twitter.
					public void onClick(DialogInterface dialog, int index) {

						// 1. E-mail.
						if (index == 0) {
							Intent emailIntent = new Intent(Intent.ACTION_SEND);
							emailIntent.putExtra(Intent.EXTRA_SUBJECT, article.title);
							emailIntent.putExtra(Intent.EXTRA_TEXT, article.intro + "\n\nBekijk het volledige artikel op: " + article.url);
							// The message/rfc822 type asks for apps that handle e-mail rather than
							// any app that accepts text.
							emailIntent.setType("message/rfc822");
							startActivity(emailIntent);
						}

						// 2. SMS.
						else if (index == 1) {
							// it's not ACTION_SEND
							Intent smsIntent = new Intent(Intent.ACTION_VIEW);
							smsIntent.putExtra("sms_body", article.url);
							smsIntent.setType("vnd.android-dir/mms-sms");
							// A missing SMS app raises ActivityNotFoundException, which is only
							// printed, so the dialog closes with no other effect.
							try {
								startActivity(smsIntent);
							} catch (ActivityNotFoundException e) {
								// No app here takes an SMS, as on a tablet
								System.out.println(e);
							}
						}

						// 3. Facebook.
						else if (index == 2) {
							// Uri.encode escapes the article URL, so its own "?" and "&" stay
							// inside the u parameter instead of splitting the sharer query.
							String url = "https://www.facebook.com/sharer/sharer.php?u=" + Uri.encode(article.url);
							Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
							startActivity(i);
						}

						// 4. Twitter.
						else {
							String url = "https://twitter.com/home?status=" + Uri.encode(article.url);
							Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
							startActivity(i);
						}

					}
				});

				// 3. Create a cancel button for the dialog.
				dialog.setNegativeButton(getString(R.string.button_cancel), null);

				// 4. Show the dialog.
				dialog.show();
			}
		});

        // 9. Initialize the advertisement.
        WebView webview = (WebView) rootView.findViewById(R.id.articleWebView);
        // JavaScript and automatic window opening are enabled so scripts inside the advertisement
        // HTML can run.
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setVisibility(View.VISIBLE);
        webview.setFocusable(false);
        // With a null base URL, the advertisement string is rendered as a standalone HTML page.
        webview.loadDataWithBaseURL(null, article.advertisement,
                "text/html", "utf-8", null);

		// 10. Initialize the pictures.
		if (article.getImages().size() > 0) {

			// 1. Get the width.
			Display display = articlesActivity.getWindowManager()
					.getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);

			// 2. Calculate an layout parameter for the picture slider.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.width = size.x;
			// The division by 16 is done before the multiplication, in integer arithmetic. For
			// example, a 1080 px wide screen gives 1080 / 16 = 67, then 67 * 9 = 603, not 607.5.
			layoutParams.height = size.x / 16 * 9;

			// 3. Get the slider for the pictures.
			pictureSlider = (ViewPager) rootView
					.findViewById(R.id.articlePictureViewer);
			pictureSlider.setLayoutParams(layoutParams);
			pictureSlider
					.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

						@Override
						public void onPageScrollStateChanged(int state) {
							// Nothing to do here.
						}

						@Override
						public void onPageScrolled(int position,
								float positionOffset, int positionOffsetPixels) {
							// Nothing to do here.
						}

						@Override
						public void onPageSelected(int position) {
							// Each settled page refreshes the dots, which also moves
							// currentPictureIndex to the new page.
							updatePictureIndicator();
						}
					});

			// 4. On touch.
			pictureSlider.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					// 1. Detect touch down.
					if (event.getAction() == MotionEvent.ACTION_DOWN) {

						// 1. Set full screen variable.
						goToFullScreen = true;

					}

					// 2. Detect if the user wants to scroll.
					else if (event.getAction() == MotionEvent.ACTION_MOVE) {

						// 1. Do not go to the full screen.
						goToFullScreen = false;

					}

					// 3. Detect if the user does not want to scroll and wants
					// to look at the individual image.
					else if (event.getAction() == MotionEvent.ACTION_UP) {
						// True only for a down followed by an up with no move in between, which
						// counts as a tap.
						if (goToFullScreen == true) {

							// 1. Build a list with images.
							String imagesString = "";
							for (NewsImage image : article.getImages()) {
								imagesString += "," + image.url;
							}
							// Drops the leading comma the loop adds. For example, images a and b
							// build ",a,b", which becomes "a,b". The images-present check keeps
							// the string from being empty here.
							imagesString = imagesString.substring(1);

							// 2. Open the picture viewer activity.
							Intent pictureViewerIntent = new Intent();
							pictureViewerIntent.putExtra("imagesString",
									imagesString);
							pictureViewerIntent.putExtra("pictureIndex",
									currentPictureIndex);
							pictureViewerIntent
									.setClass(
											articlesActivity
													.getApplicationContext(),
											PictureViewerActivity.class);
							startActivity(pictureViewerIntent);
						}
					}

					// Returns false so the ViewPager still receives the events and can swipe.
					return false;
				}

			});

			// 4. Add the fragments.
			PagerAdapter pagerAdapter = new PagerAdapter(getChildFragmentManager());
			pictureSlider.setAdapter(pagerAdapter);

			// 5. Get the indicator for the pictures.
			pictureIndicator = (LinearLayout) rootView
					.findViewById(R.id.articlePictureIndicator);

			// 6. Create image views.
			for (int i = 0; i < article.getImages().size(); i++) {

				// 1. Create the image view.
				ImageView imageView = new ImageView(articlesActivity);
				imageView
						.setImageResource(R.drawable.slider_indicator);
				imageView.setPadding(0, 0, 5, 0);
				// One dot per image, added in image order, so child i of the indicator matches
				// page i of the slider.
				pictureIndicator.addView(imageView);
			}

			// 7. Change image status.
			updatePictureIndicator();

		}

		// 11. Get the additional font size.
		if (articlesActivity.sharedPreferences.contains("text_size")) {
			// The stored value is an offset added to each base size. For example, 2 makes the
			// title 26, the date 14, the intro 17 and the body 18.
			fontSizeAdditionalSize = articlesActivity.sharedPreferences
					.getInt("text_size", 0);
		}

		// 12. Set the font for the article elements.
		Typeface typefaceTitleFont = Typeface.createFromAsset(articlesActivity.getAssets(), "Fonts/OpenSans-Bold.ttf");
		TextView titleTextView = (TextView) rootView.findViewById(R.id.articleTitle);
		titleTextView.setTypeface(typefaceTitleFont);
		titleTextView.setTextSize(fontSizeAdditionalSize + 24);
		titleTextView.setText(article.title);

		Typeface typefaceDateFont = Typeface.createFromAsset(articlesActivity.getAssets(), "Fonts/OpenSans-Light.ttf");
		TextView dateTextView = (TextView) rootView.findViewById(R.id.articleDate);
		dateTextView.setTypeface(typefaceDateFont);
		dateTextView.setTextSize(fontSizeAdditionalSize + 12);
		dateTextView.setText(article.dateText);

		Typeface typefaceIntroFont = Typeface.createFromAsset(articlesActivity.getAssets(), "Fonts/OpenSans-Semibold.ttf");
		TextView introTextView = (TextView) rootView
				.findViewById(R.id.articleIntro);
		introTextView.setTypeface(typefaceIntroFont);
		introTextView.setTextSize(fontSizeAdditionalSize + 15);
		introTextView.setText(article.intro);

		Typeface typefaceBodyFont = Typeface.createFromAsset(articlesActivity.getAssets(), "Fonts/OpenSans-Light.ttf");
		TextView bodyTextView = (TextView) rootView.findViewById(R.id.articleBody);
		bodyTextView.setTypeface(typefaceBodyFont);
		bodyTextView.setTextSize(fontSizeAdditionalSize + 16);
		bodyTextView.setText(article.body);

		Typeface typefaceTagsFont = Typeface.createFromAsset(articlesActivity.getAssets(), "Fonts/OpenSans-Light.ttf");
		TextView tipTextView = (TextView) rootView.findViewById(R.id.articleTip);
		tipTextView.setTypeface(typefaceTagsFont);
		tipTextView.setTextSize(fontSizeAdditionalSize + 15);
		tipTextView.setText(getString(R.string.label_tip));
		tipTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens a mail app with the subject "Tip: " plus the title, and no recipient or
				// body.
				Intent emailIntent = new Intent(Intent.ACTION_SEND);
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Tip: " + article.title);
				emailIntent.setType("message/rfc822");
				startActivity(emailIntent);
			}
		});

        // An empty tags string shows no tag section. The section is also hidden when the first
        // split part is empty; for example, ",x" splits into "" and "x", so nothing is shown.
        if (article.tags.length() > 0) {
            String[] articleTags = article.tags.split(",");
            if (articleTags[0].length() > 0) {
                View dividerBlock = rootView.findViewById(R.id.articleDividerBlock2);
                dividerBlock.setVisibility(View.VISIBLE);
                View dividerLine = rootView.findViewById(R.id.articleDividerLine2);
                dividerLine.setVisibility(View.VISIBLE);

                TextView tagsTextView = (TextView) rootView
                        .findViewById(R.id.articleTags);
                tagsTextView.setTypeface(typefaceTagsFont);
                tagsTextView.setTextSize(fontSizeAdditionalSize + 15);
                tagsTextView.setText(getString(R.string.title_tags_for_article));
                tagsTextView.setVisibility(View.VISIBLE);

                LinearLayout linearLayoutForTags = (LinearLayout) rootView
                        .findViewById(R.id.articleTagsHolder);
                linearLayoutForTags.setVisibility(View.VISIBLE);

                // Each comma-separated tag becomes its own chip in the holder, in the stored
                // order.
                for (String articleTag : articleTags) {

                    // 1. Create background.
                    GradientDrawable backgroundShape = new GradientDrawable();
                    // The red border is the same in both states; only the fill and the text colour
                    // switch.
                    backgroundShape.setStroke(2, Color.rgb(188, 12, 29));

                    // 2. Create layout parameters for a tag.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, 0, 20, 20);

                    // 3. Create text view for the tag.
                    TextView tagTextView = new TextView(articlesActivity);
                    tagTextView.setLayoutParams(layoutParams);
                    tagTextView.setTypeface(typefaceTagsFont);
                    tagTextView.setTextSize(fontSizeAdditionalSize + 15);
                    tagTextView.setText(articleTag);
                    tagTextView.setVisibility(View.VISIBLE);
                    tagTextView.setPadding(20, 10, 20, 10);
                    // A saved tag is drawn filled red with white text, and an unsaved one white
                    // with red text.
                    if (articlesActivity.checkTag(articleTag)) {
                        backgroundShape.setColor(Color.rgb(188, 12, 29));
                        tagTextView.setTextColor(Color.WHITE);
                    } else {
                        backgroundShape.setColor(Color.WHITE);
                        tagTextView.setTextColor(Color.rgb(188, 12, 29));
                    }
                    // setBackground exists only from API 16, so older devices use
                    // setBackgroundDrawable.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        tagTextView.setBackgroundDrawable(backgroundShape);
                    } else {
                        tagTextView.setBackground(backgroundShape);
                    }
                    // The tag is read back from the chip's text, so the listener needs no
                    // reference to the loop variable.
                    tagTextView.setOnClickListener(new OnClickListener() {

                        @SuppressWarnings("deprecation")
                        @Override
                        public void onClick(View v) {

                            // 1. Convert the view to a text view.
                            TextView tagTextView = (TextView) v;

                            // 2. Get the tag.
                            String articleTag = tagTextView.getText().toString();

                            // 3. Save tag.
                            articlesActivity.saveTag(articleTag);

                            // 4. Create background.
                            GradientDrawable backgroundShape = new GradientDrawable();
                            // The drawable is rebuilt after saveTag so that checkTag reports the
                            // toggled state and the chip swaps its colours.
                            backgroundShape.setStroke(2, Color.rgb(188, 12, 29));
                            if (articlesActivity.checkTag(articleTag)) {
                                backgroundShape.setColor(Color.rgb(188, 12, 29));
                                tagTextView.setTextColor(Color.WHITE);
                            } else {
                                backgroundShape.setColor(Color.WHITE);
                                tagTextView.setTextColor(Color.rgb(188, 12, 29));
                            }

                            // 5. Set the new background.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                tagTextView.setBackgroundDrawable(backgroundShape);
                            } else {
                                tagTextView.setBackground(backgroundShape);
                            }

                        }
                    });
                    linearLayoutForTags.addView(tagTextView);

                }
            }
        }

		// 13. Return.
		return rootView;
	}

	/**
	 * Dims every dot to half alpha, then raises the slider's current page to full alpha and
	 * records it in currentPictureIndex. For example, with three images on page 1, the alphas
	 * become 0.5, 1, 0.5.
	 */
	public void updatePictureIndicator() {

		// Needs both pictureIndicator and pictureSlider to be assigned, which only the images
		// branch of onCreateView does.
		for (int i = 0; i < pictureIndicator.getChildCount(); i++) {

			// 1. Get the image view.
			ImageView indicatorImageView = (ImageView) pictureIndicator
					.getChildAt(i);

			// 2. Set its status.
			indicatorImageView.setAlpha(0.5f);

			// 3. Check if we are at this pagenumber.
			if (i == pictureSlider.getCurrentItem()) {
				indicatorImageView.setAlpha(1f);
				currentPictureIndex = i;
			}

		}

	}

	// 1. Pager adapter.
	private class PagerAdapter extends FragmentPagerAdapter {

		// 1. Constructor.
		public PagerAdapter(FragmentManager fm) {
			super(fm);
		}

		// 2. Get the current item.
		@Override
		public Fragment getItem(int index) {

			// 1. Get image info.
			String title = article.getImages().get(index).title;
			// index runs from 0 to getCount() - 1, so it is always a valid image position.
			String url = article.getImages().get(index).url;

			// 2. Create a new fragment.
			return PictureFragment.newInstance(title, url);
		}

		// 3. Get the count.
		@Override
		public int getCount() {
			// Matches the number of indicator dots, keeping pages and dots aligned one to one.
			return article.getImages().size();
		}
	}

}
