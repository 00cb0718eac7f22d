package nl.solrilia.Solrilia;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.WindowManager;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.Arrays;

import nl.solrilia.Solrilia.Models.DBHandler;
import nl.solrilia.Solrilia.Models.NewsArticle;
import nl.solrilia.Solrilia.Models.NewsCategory;

/**
 * Pages through the articles of one category, or of all categories, after removing those whose
 * category is not activated. History, read-later IDs and tags are stored in the "Solrilia"
 * preferences as comma-joined strings.
 */
public class ArticlesActivity extends FragmentActivity {

    // 1. Tracker.
    public Tracker tracker;

    // 2. Pager and its items.
	ViewPager pager;
	/**
	 * ArticleFragment reads this list by position, so it must be complete before the adapter is
	 * set.
	 */
	ArrayList<NewsArticle> listWithArticles;

	// 3. Back button.
	public String backButtonString;

	// 4. Save items activity.
	DBHandler databaseHandler;

	SharedPreferences sharedPreferences;
    String savedHistoryString;
    String savedReadLaterString;
    /**
     * checkTag and saveTag use this in-memory copy, while read-later checks always re-read the
     * preferences.
     */
    String savedTagsString;

	ArrayList<NewsArticle> listWithHistory;
	ArrayList<NewsArticle> listWithReadLater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 0. Set content view.
		setContentView(R.layout.activity_articles);

        // 1. Leave full screen mode.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// 2. Google Analytics.
		tracker = GoogleAnalytics.getInstance(ArticlesActivity.this).newTracker("UA-00000000-0");

        // 2. Get the shared preferences.
		sharedPreferences = getSharedPreferences("Solrilia", Context.MODE_PRIVATE);

        // 3. Get the saved history.
        savedHistoryString = sharedPreferences.getString("history", null);
        savedReadLaterString = sharedPreferences.getString("read_later", null);
        savedTagsString = sharedPreferences.getString("tags", null);

        // Get the history and 'read later' list.
        listWithHistory = new ArrayList<NewsArticle>();
        listWithReadLater = new ArrayList<NewsArticle>();
        databaseHandler = new DBHandler(ArticlesActivity.this);
        // A null string means nothing was saved yet, and the list stays empty.
        if (savedHistoryString != null) {
            listWithHistory = databaseHandler.getHistoryArticles(savedHistoryString);
        }
        if (savedReadLaterString != null) {
            listWithReadLater = databaseHandler.getReadLaterArticles(savedReadLaterString);
        }

        // 4. Get the extra
        int index = getIntent().getExtras().getInt("index");
        backButtonString = getIntent().getExtras().getString("back_button");

		// 3. Get the news articles.
		listWithArticles = new ArrayList<NewsArticle>();
		ArrayList<NewsArticle> tempListWithArticles;
		// The category is found by the back-button title. When none matches, every article is
		// loaded.
		NewsCategory selectedCategory = databaseHandler.getCategoryForTitle(backButtonString, sharedPreferences.getString("page_order", null));
		if (selectedCategory == null) {
			tempListWithArticles = databaseHandler.getAllArticles(sharedPreferences.getString("regions", null));
        } else {
			tempListWithArticles = databaseHandler.getArticlesForCategory(selectedCategory, sharedPreferences.getString("regions", null), sharedPreferences.getString("page_order", null));
		}

		// An article whose categories match no known category is always kept. Otherwise it is kept
		// when any of its matched categories is activated, as on the front page.
		for (NewsArticle newsArticle : tempListWithArticles) {

			// 1. Get the real category.
			boolean add = true;
			NewsCategory realCategory = null;
			for (NewsCategory category : MainActivity.staticListWithCategories) {
		        String[] categoryIDsForArticle = newsArticle.categories.split(",");
		        for (String categoryIDForArticle : categoryIDsForArticle) {
		        	if (category.subcategories.contains(categoryIDForArticle)) {
		        		if (realCategory == null || MainActivity.staticListWithActivatedCategories.contains(category)) {
		        			realCategory = category;
		        		}
		        		break;
		        	}
		        }
			}

			// 2. Check if news article should be in the list.
			if (realCategory != null) {
				add = false;
                for (NewsCategory activeCategory : MainActivity.staticListWithActivatedCategories) {
                    if (activeCategory.categoryID == realCategory.categoryID) {
                        add = true;
                        break;
                    }
                }
			}

			// 3. Add newsitem to a list, if it may be added.
			if (add) {
				listWithArticles.add(newsArticle);
			}

		}
		
		// The read later, history and tags segments page through the very lists they show, which
		// are not filtered by category.
		if (backButtonString.equals(getString(R.string.title_read_later))) {
			listWithArticles = listWithReadLater;
		} else if (backButtonString.equals(getString(R.string.title_history))) {
			listWithArticles = listWithHistory;
		} else if (backButtonString.equals(getString(R.string.title_tags))) {
			listWithArticles = databaseHandler.getTagsArticles(sharedPreferences.getString("regions", null), savedTagsString);
		}

		// 8. Create a view pager.
		pager = (ViewPager) findViewById(R.id.pagerAdapterArticles);
		PagerAdapter pagerAdapter = new PagerAdapter(getSupportFragmentManager());
		pager.setAdapter(pagerAdapter);
		// The index is a position in the filtered list. The call must come after setAdapter for
		// the page to exist.
		pager.setCurrentItem(index);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageScrollStateChanged(int state) {
				// The article is recorded once a swipe has settled.
				if (state == ViewPager.SCROLL_STATE_IDLE) {
					saveArticleToHistory(listWithArticles.get(pager.getCurrentItem()));
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Nothing to do here.
			}
			
			@Override
			public void onPageSelected(int position) {
				// Nothing to do here.				
			}
		});

		// 9. Save the article to history.
		saveArticleToHistory(listWithArticles.get(pager.getCurrentItem()));
	}

    // Check if an article is saved in the read later section.
	public boolean checkArticleReadLater(int articleID) {

        // 0. Check if we have at least one.
        if (sharedPreferences.getString("read_later", null) != null) {

            // 1. Get string.
            String savedReadLaterString = sharedPreferences.getString("read_later", null);

            // 2. Check if the ID is one of the saved IDs.
            if (Arrays.asList(savedReadLaterString.split(",")).contains(String.valueOf(articleID))) {
                
                // 1. Found.
                return true;

            }

        }

        // 0. Done.
        return false;

    }
	
	// Save a article to read later.
	public void saveArticleToReadLater(NewsArticle newsArticle) {

        // 1. Create a list.
        ArrayList<String> articleIDsToSave = new ArrayList<String>();
        if (sharedPreferences.getString("read_later", null) != null) {

            // 1. Variables.
            boolean removeArticle = false;

            // 2. Get the string.
            String savedReadLaterString = sharedPreferences.getString("read_later", null);
            // This toggles the ID. For a stored "7,3", saving 5 gives "5,7,3" and saving 7 gives
            // "3". Removing the last ID stores an empty string rather than deleting the key.
            if (Arrays.asList(savedReadLaterString.split(",")).contains(String.valueOf(newsArticle.articleID))) {
                removeArticle = true;
            }

            // 3. Check if we have to add or remove it.
            if (removeArticle == false) {
                articleIDsToSave.add(String.valueOf(newsArticle.articleID));
            }
            for (String oldArticleIDToSave : savedReadLaterString.split(",")) {
                articleIDsToSave.add(oldArticleIDToSave);
            }
            if (removeArticle == true) {
                articleIDsToSave.remove(String.valueOf(newsArticle.articleID));
            }

        } else {
            articleIDsToSave.add(String.valueOf(newsArticle.articleID));
        }

        // 2. Store the list.
        Editor editor = sharedPreferences.edit();
        editor.putString("read_later", TextUtils.join(",", articleIDsToSave));
        // commit() writes synchronously, so the following checkArticleReadLater call sees the new
        // value.
        editor.commit();
		
	}
	
	// Save a article to the history.
	public void saveArticleToHistory(NewsArticle newsArticle) {
		
		// 1. Variables.
		boolean skipSave = false;
		
		// 2. Check if the article has already been saved.
		for (NewsArticle articleFromHistory : listWithHistory) {
			// An article already in the history is left where it is, not moved to the front.
			if (articleFromHistory.articleID == newsArticle.articleID) {
				skipSave= true;
				break;
			}
		}
		
		// 3. Save article to the history if needed.
		if (skipSave == false) {
			ArrayList<NewsArticle> listNew = new ArrayList<NewsArticle>();
			ArrayList<Integer> listWithIDs = new ArrayList<Integer>();
			
			// 3.1. Create a list to store.
			listNew.add(newsArticle);
			
			// 3.2. Add the old items.
			for (NewsArticle articleFromHistory : listWithHistory) {
			
				listNew.add(articleFromHistory);
				
			}
			
			listWithHistory = listNew;
			
			// 3.3. Create a list with numbers.
			for (NewsArticle article : listWithHistory) {
				listWithIDs.add(article.articleID);
			}
			
			// 3.4. Save the array list.
			Editor editor = sharedPreferences.edit();
			editor.putString("history", TextUtils.join(",", listWithIDs));
			editor.commit();
		}
	}

    // Check if a tag has already been set.
    public boolean checkTag(String tagToCheck) {

        // 1. Variables.
        boolean result = false;

        // 2. Check if we have saved tags.
        if (savedTagsString != null) {

            // 1. Check each tag in the saved tags.
            for (String savedTag : savedTagsString.split(",")) {
                if (savedTag.equals(tagToCheck) ) {
                    result = true;
                    break;
                }
            }

        }

        // 3. Return
        return result;

    }

    // Save a tag.
    public void saveTag(String tagToSave) {

        // 1. Create a list to store.
        ArrayList<String> listWithTagsToSave = new ArrayList<String>();

        // 2. Check if we have tags saved.
        if (savedTagsString == null) {
            listWithTagsToSave.add(tagToSave);
        } else {
            // 1. Variables.
            boolean tagFound = false;

            // 2. Check each tag in the saved tags.
            for (String savedTag : savedTagsString.split(",")) {
                if (savedTag.equals(tagToSave) ) {
                    tagFound = true;
                } else {
                    listWithTagsToSave.add(savedTag);
                }
            }

            // 3. Save it, if needed.
            if (tagFound == false) {
                listWithTagsToSave.add(tagToSave);
            }
        }

        // 3. Save the tags and store it on the device. No tags left is stored as null, as
        // TagsActivity does, because "".split(",") would give one empty tag.
        savedTagsString = listWithTagsToSave.size() > 0 ? TextUtils.join(",", listWithTagsToSave) : null;
        Editor editor = sharedPreferences.edit();
        editor.putString("tags", savedTagsString);
        editor.commit();

    }
	
	// 3. Pager adapter.
	private class PagerAdapter extends FragmentPagerAdapter {
		
		// 1. Constructor.
		public PagerAdapter(FragmentManager fm) {
			super(fm);
		}

		// 2. Get the current item.
		@Override
		public Fragment getItem(int index) {
			return ArticleFragment.newInstance(index);
		}

		// 3. Get the count.
		@Override
		public int getCount() {
			return listWithArticles.size();
		}
	}
		
}
