package nl.solrilia.Solrilia;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import nl.solrilia.Solrilia.Models.NewsArticle;
import nl.solrilia.Solrilia.Models.NewsImage;

public class HistoryFragment extends Fragment {

    //Initiating variables
    MainActivity mainActivity;
    ListView articlesListView;
    ArticleAdapter adapter;
    ArrayList<NewsArticle> listWithArticles;
    SimpleDateFormat sortDateFormat;
    TextView titleTextView, helpLabel, removeAllButton;
    TextView historyButtonTags, historyButtonReadLater, historyButtonHistory;
    RelativeLayout removeAllWrapper;

    /**
     * 0 means tags, 1 read later and 2 history. Most branches treat any value other than 0 or 1 as
     * history.
     */
    int selectedSegment;

    /**
     * The page argument is not used; every call returns a fresh fragment with no arguments.
     */
    public static HistoryFragment newInstance(int page) {
        HistoryFragment fragment = new HistoryFragment();
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Initiating variables
        mainActivity = (MainActivity)getActivity();
        listWithArticles = new ArrayList<>();

        // Create a new view
        View row = inflater.inflate(R.layout.fragment_history, container, false);

        // The list switch button
        TextView listButton = (TextView) row.findViewById(R.id.listButtonHistory);
        listButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Create new intent with the Intent class
                Intent intent = new Intent();
                intent.setClass(mainActivity.getApplicationContext(), PagesActivity.class);

                // Start the PagesActivity class
                startActivity(intent);
            }
        });

        // Assign variables to the views in the fragment_history.xml
        titleTextView = (TextView) row.findViewById(R.id.historyTitle);
        titleTextView.setTypeface(mainActivity.categoryTitleFont);
        titleTextView.setText(getString(R.string.title_read_later));

        helpLabel = (TextView) row.findViewById(R.id.helpLabelHistory);
        helpLabel.setTypeface(mainActivity.helpFont);
        helpLabel.setText(getString(R.string.label_read_read_later));

        // The segment buttons for tags, read later and history
        historyButtonTags = (TextView) row.findViewById(R.id.historyButtonTags);
        historyButtonTags.setTypeface(mainActivity.categoryTitleFont);
        historyButtonTags.setText(getString(R.string.title_tags));
        historyButtonTags.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                historyButtonTags.setBackgroundColor(mainActivity.redColor);
                historyButtonTags.setTextColor(Color.WHITE);
                historyButtonReadLater.setBackgroundColor(Color.WHITE);
                historyButtonReadLater.setTextColor(mainActivity.redColor);
                historyButtonHistory.setBackgroundColor(Color.WHITE);
                historyButtonHistory.setTextColor(mainActivity.redColor);
                titleTextView.setText(getString(R.string.title_tags));
                helpLabel.setText(getString(R.string.label_read_tags));
                selectedSegment = 0;
                refreshArticles();
            }
        });

        historyButtonReadLater = (TextView) row.findViewById(R.id.historyButtonReadLater);
        historyButtonReadLater.setTypeface(mainActivity.categoryTitleFont);
        historyButtonReadLater.setText(getString(R.string.title_read_later));
        historyButtonReadLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                historyButtonTags.setBackgroundColor(Color.WHITE);
                historyButtonTags.setTextColor(mainActivity.redColor);
                historyButtonReadLater.setBackgroundColor(mainActivity.redColor);
                historyButtonReadLater.setTextColor(Color.WHITE);
                historyButtonHistory.setBackgroundColor(Color.WHITE);
                historyButtonHistory.setTextColor(mainActivity.redColor);
                titleTextView.setText(getString(R.string.title_read_later));
                helpLabel.setText(getString(R.string.label_read_read_later));
                selectedSegment = 1;
                refreshArticles();
            }
        });

        historyButtonHistory = (TextView) row.findViewById(R.id.historyButtonHistory);
        historyButtonHistory.setTypeface(mainActivity.categoryTitleFont);
        historyButtonHistory.setText(getString(R.string.title_history));
        historyButtonHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                historyButtonTags.setBackgroundColor(Color.WHITE);
                historyButtonTags.setTextColor(mainActivity.redColor);
                historyButtonReadLater.setBackgroundColor(Color.WHITE);
                historyButtonReadLater.setTextColor(mainActivity.redColor);
                historyButtonHistory.setBackgroundColor(mainActivity.redColor);
                historyButtonHistory.setTextColor(Color.WHITE);
                titleTextView.setText(getString(R.string.title_history));
                helpLabel.setText(getString(R.string.label_read_history));
                selectedSegment = 2;
                refreshArticles();
            }
        });
        // Read later (segment 1) is the starting segment, matching the title and help text set
        // above. Only that button's colours are set here; the other two keep their layout colours.
        selectedSegment = 1;
        historyButtonReadLater.setBackgroundColor(mainActivity.redColor);
        historyButtonReadLater.setTextColor(Color.WHITE);

        // Assign variables to the views and widgets
        removeAllWrapper = (RelativeLayout) row.findViewById(R.id.removeAllWrapper);

        removeAllButton = (TextView) row.findViewById(R.id.removeAllButton);
        removeAllButton.setTypeface(mainActivity.categoryTitleFont);
        removeAllButton.setText(getString(R.string.button_remove_all));
        removeAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In the tags segment this button reads edit tags (set in refreshArticles) and
                // opens TagsActivity instead of removing anything.
                if (selectedSegment == 0) {

                    // Create a list with tags
                    ArrayList<String> listWithTags = new ArrayList<String>();

                    // Assign the articles to the articles arraylist
                    ArrayList<NewsArticle> listWithAllArticles = mainActivity.databaseHandler.getAllArticles(mainActivity.sharedPreferences.getString("regions", null));

                    // Loop through the articles
                    for (NewsArticle article : listWithAllArticles) {

                        // Get the tags from the article
                        String[] tagsArray = article.tags.split(",");

                        // Loop through the tags
                        for (String tag : tagsArray) {
                            // Check if tag isn't already in the listWithTags
                            if (!listWithTags.contains(tag)) {
                                // If the tag is not in the listWithTags then save it
                                listWithTags.add(tag);
                            }
                        }
                    }

                    // Create new intent with the Intent class
                    Intent intent = new Intent();
                    intent.setClass(mainActivity.getApplicationContext(), TagsActivity.class);
                    // The unique tags of all articles are passed comma-joined; for example,
                    // article tags "a,b" and "b,c" give "a,b,c".
                    intent.putExtra("tagsString", TextUtils.join(",", listWithTags));

                    // Start the TagsActivity class
                    startActivity(intent);

                }
                else {
                    // Initializing the AlertDialog
                    AlertDialog.Builder removeAllDialog = new AlertDialog.Builder(mainActivity);

                    // Set the title, message and buttons
                    removeAllDialog.setTitle(getString(R.string.title_remove));
                    removeAllDialog.setMessage(getString(R.string.label_remove));
                    removeAllDialog.setPositiveButton(getString(R.string.button_ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // Check if Read later is selected
                                    if (selectedSegment == 1) {
                                        // Remove all my news articles from the read later list
                                        mainActivity.removeAllReadLater();
                                    }
                                    else {
                                        // Remove all my news articles from the history list
                                        mainActivity.removeAllHistory();
                                    }
                                    // Reloading updates both the list and the visibility of the
                                    // remove-all bar, which is hidden once the list is empty.
                                    refreshArticles();
                                }
                            }
                    );

                    removeAllDialog.setNegativeButton(getString(R.string.button_cancel), null);
                    removeAllDialog.show();
                }
            }
        });

        // Initializing the adapter
        adapter = new ArticleAdapter(mainActivity.getApplicationContext(), R.layout.fragment_category_list, listWithArticles);

        // Initializing and assigning the listview
        articlesListView = (ListView) row.findViewById(R.id.historyArticlesListView);
        articlesListView.setAdapter(adapter);
        articlesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Create new intent with the Intent class
                Intent intent = new Intent();
                // The row's position in the list shown for the current segment is passed, together
                // with a back label naming that segment.
                intent.putExtra("index", position);

                // Check what back button must be shown
                if (selectedSegment == 0) {
                    intent.putExtra("back_button", getString(R.string.title_tags));
                }
                else if (selectedSegment == 1) {
                    intent.putExtra("back_button", getString(R.string.title_read_later));
                }
                else {
                    intent.putExtra("back_button", getString(R.string.title_history));
                }

                intent.setClass(mainActivity.getApplicationContext(), ArticlesActivity.class);

                // Start the ArticlesActivity class
                startActivity(intent);
            }
        });
        articlesListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                // Fetch the current article from listWithArticles
                NewsArticle article = listWithArticles.get(position);

                // Create a new string for the read later option. Set it to be 'Add to read later'
                String readLater = getString(R.string.button_add_read_later);

                // Check if the article is already in the read later list
                if (mainActivity.checkArticleReadLater(article.articleID)) {
                    readLater = getString(R.string.button_remove_read_later);
                }

                // Check if the read later is selected
                if (selectedSegment == 1) {
                    readLater = getString(R.string.button_remove_read_later);
                }
                else if (selectedSegment == 2) {
                    readLater = getString(R.string.button_remove_history);
                }

                // Create the shareOptions array
                CharSequence[] shareOptions = {readLater, getString(R.string.button_share_email), getString(R.string.button_share_sms), getString(R.string.button_share_facebook), getString(R.string.button_share_twitter)};

                // Initializing the AlertDialog
                AlertDialog.Builder moreOptionsDialog = new AlertDialog.Builder(mainActivity);

                // Set the title
                moreOptionsDialog.setTitle(getString(R.string.title_more_options));

                // Set the options
                moreOptionsDialog.setItems(shareOptions, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int index) {
                        // If selection is the read later
                        if (index == 0) {

                            // Check if the history is selected
                            if (selectedSegment == 2) {
                                mainActivity.removeArticleFromHistory(article);
                            }
                            else {
                                mainActivity.saveArticleToReadLater(article);
                            }
                            refreshArticles();
                        }
                        else if (index == 1) {
                            // The message/rfc822 type narrows the chooser to apps that handle
                            // email.
                            Intent emailIntent = new Intent(Intent.ACTION_SEND);
                            emailIntent.putExtra(Intent.EXTRA_SUBJECT, article.title);
                            emailIntent.putExtra(Intent.EXTRA_TEXT, article.intro + "\n\nBekijk het volledige artikel op: " + article.url);
                            emailIntent.setType("message/rfc822");
                            startActivity(emailIntent);
                        }
                        else if (index == 2) {
                            // This opens the messaging app with the article URL prefilled as the
                            // message body.
                            Intent textIntent = new Intent(Intent.ACTION_VIEW);
                            textIntent.putExtra("sms_body", article.url);
                            textIntent.setType("vnd.android-dir/mms-sms");
                            try {
                                startActivity(textIntent);
                            } catch (ActivityNotFoundException e) {
                                // No app here takes an SMS, as on a tablet
                                System.out.println(e);
                            }
                        }
                        else if (index == 3) {
                            String shareUrl = "https://www.facebook.com/sharer/sharer.php?u=" + article.url;
                            Intent facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(shareUrl));
                            startActivity(facebookIntent);
                        }
                        else {
                            String shareUrl = "https://twitter.com/home?status=" + article.url;
                            Intent twitterIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(shareUrl));
                            startActivity(twitterIntent);
                        }
                    }
                });

                moreOptionsDialog.setNegativeButton(getString(R.string.button_cancel), null);
                moreOptionsDialog.show();

                // Returning true consumes the long press, so the item click listener does not also
                // fire.
                return true;
            }
        });

        return row;
    }

    // The method that will be called when the fragment comes to the front or will be visible
    @Override
    public void onResume() {
        super.onResume();

        // The screen name is sent on every resume, including when returning from an article.
        mainActivity.tracker.setScreenName("(Android) Tags/Geschiedenis/Lees later");
        mainActivity.tracker.send(new HitBuilders.AppViewBuilder().build());

        // Nothing loads until regions have been chosen; before that the list keeps the empty list
        // made in onCreateView.
        if (mainActivity.sharedPreferences.getString("regions", null) != null) {
            refreshArticles();
        }
    }

    /**
     * The list is rebuilt from the preferences and the database on every call. Each segment also
     * sets the text and visibility of the remove-all bar.
     */
    public void refreshArticles() {

        // Init the new articles list
        listWithArticles = new ArrayList<>();

        // Check if the tags is select
        if (selectedSegment == 0) {

            // Check if there are any tags
            if (mainActivity.sharedPreferences.getString("tags", null) != null) {

                listWithArticles = mainActivity.databaseHandler.getTagsArticles(mainActivity.sharedPreferences.getString("regions", null), mainActivity.sharedPreferences.getString("tags", null));
            }

            // In the tags segment the bar always stays visible, even when there are no matches, so
            // tags can still be edited.
            removeAllButton.setText(getString(R.string.button_edit_tags));
            removeAllWrapper.setVisibility(View.VISIBLE);
        }
        else if (selectedSegment == 1) {

            // Check if there are any read later articles
            if (mainActivity.sharedPreferences.getString("read_later", null) != null) {
                listWithArticles = mainActivity.databaseHandler.getReadLaterArticles(mainActivity.sharedPreferences.getString("read_later", null));

                removeAllButton.setText(getString(R.string.button_remove_all));
                removeAllWrapper.setVisibility(View.VISIBLE);
            }

            // An empty result hides the remove-all bar. This also covers a missing preference,
            // because the list then stays as the empty list made above.
            if (listWithArticles.size() == 0) {
                removeAllWrapper.setVisibility(View.GONE);
            }
        }
        else {

            // Check if there are any history articles
            if (mainActivity.sharedPreferences.getString("history", null) != null) {
                listWithArticles = mainActivity.databaseHandler.getHistoryArticles(mainActivity.sharedPreferences.getString("history", null));

                removeAllButton.setText(getString(R.string.button_remove_all));
                removeAllWrapper.setVisibility(View.VISIBLE);
            }

            if (listWithArticles.size() == 0) {
                removeAllWrapper.setVisibility(View.GONE);
            }
        }


        // Reinitializing the adapter
        adapter = new ArticleAdapter(mainActivity.getApplicationContext(), R.layout.fragment_category_list, listWithArticles);
        // A new adapter is needed because listWithArticles now points to a new list. The old
        // adapter still holds the previous list, so notifying it would show stale rows.
        articlesListView.setAdapter(adapter);
    }

    /**
     * getView inflates a new row on every call and ignores convertView. The holder is stored on
     * the row but never read back.
     */
    public class ArticleAdapter extends ArrayAdapter<NewsArticle> {

        // Initializing variables
        Context context;
        int layoutResourceId;
        ArrayList<NewsArticle> data = null;

        public ArticleAdapter(Context context, int layoutResourceId, ArrayList<NewsArticle> data) {
            super(context, layoutResourceId, data);
            this.layoutResourceId = layoutResourceId;
            this.context = context;
            this.data = data;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Create a new view
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View row = inflater.inflate(layoutResourceId, parent, false);

            // Get the article that needs to be shown
            NewsArticle article = data.get(position);

            // Create a new holder
            ArticleHolder holder = new ArticleHolder();

            // Assign variables to the widgets in the fragment_category_list.xml
            holder.articleTitle = (TextView) row.findViewById(R.id.articleTitleCategoryList);
            holder.articleTitle.setTypeface(mainActivity.articleTitleFont);
            holder.articleTitle.setText(article.title);

            holder.articleIntro = (TextView) row.findViewById(R.id.articleIntroCategoryList);
            holder.articleIntro.setTypeface(mainActivity.articleIntroFont);
            holder.articleIntro.setText(article.intro);

            try {

                // Create a date formatter for the newsarticle date returned from the database
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

                // Transform the date that is returned from the database to a date object
                Date newsDate = dateFormat.parse(article.date);

                // Get the current date
                Calendar currentCalendar = Calendar.getInstance();

                // Create a new calendar & set it to the date parsed from the newsdate
                Calendar newsCalendar = Calendar.getInstance();
                newsCalendar.setTime(newsDate);

                // Create a string from the time
                String readTime = String.format("%02d", newsCalendar.get(Calendar.HOUR_OF_DAY)) + ":" + String.format("%02d", newsCalendar.get(Calendar.MINUTE));

                // Get the current date
                String currentDay = String.format("%02d", currentCalendar.get(Calendar.DATE)) + "-" + String.format("%02d", currentCalendar.get(Calendar.MONTH) + 1) + "-" + currentCalendar.get(Calendar.YEAR);

                String newsDay = String.format("%02d", newsCalendar.get(Calendar.DATE)) + "-" + String.format("%02d", newsCalendar.get(Calendar.MONTH) + 1) + "-" + newsCalendar.get(Calendar.YEAR);

                // Get the day before the current date
                currentCalendar.add(Calendar.DATE, -1);
                String yesterday = String.format("%02d", currentCalendar.get(Calendar.DATE)) + "-" + String.format("%02d", currentCalendar.get(Calendar.MONTH) + 1) + "-" + currentCalendar.get(Calendar.YEAR);

                // Check if the days are the same
                if (currentDay.equals(newsDay)) {
                    holder.articleIntro.setText(readTime + " - " + article.intro);
                }
                else if (yesterday.equals(newsDay)) {
                    holder.articleIntro.setText(getString(R.string.label_yesterday) + " - " + article.intro);
                }
                else {
                    holder.articleIntro.setText(newsDay + " - " + article.intro);
                }

            }
            catch (ParseException e) {
                System.out.println(e);
            }

            // Assign variables to the article picture
            holder.articlePicture = (ImageView) row.findViewById(R.id.articlePictureCategoryList);
            // The picture starts hidden. Only articles with at least one image pass the view to
            // downloadImageInBackground, and only the first image is used.
            holder.articlePicture.setVisibility(View.GONE);

            // Fetch the first image from the article
            ArrayList<NewsImage> listWithImages = article.getImages();
            if (listWithImages.size() > 0) {
                NewsImage image = listWithImages.get(0);

                // Load the image into the article picture
                mainActivity.downloadImageInBackground(image.url, holder.articlePicture, 77, 88, 3);
            }

            row.setTag(holder);

            return row;
        }

        // A set pattern to set up the view and to make sure all variables are assigned
        public class ArticleHolder {
            TextView articleTitle;
            TextView articleIntro;
            ImageView articlePicture;
        }
    }
}
