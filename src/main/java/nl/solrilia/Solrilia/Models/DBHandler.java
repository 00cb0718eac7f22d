/*
 * Keeps a local SQLite copy of regions, categories and articles. The add...ToDatabase methods
 * parse a JSON array, look up each ID and then update or insert its row, and the get methods read
 * rows back into NewsRegion, NewsCategory and NewsArticle objects. Text goes in with single quotes
 * doubled by escapeString, and some fields pass through decodeString on the way out. Every method
 * opens the database through the helper and closes it before returning, so no open handle is
 * shared between calls. Category and tag lookups build on getAllArticles, and the Algemeen case
 * also reads getAllCategories for each article.
 */
package nl.solrilia.Solrilia.Models;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DBHandler extends SQLiteOpenHelper {

    /**
     * Database file "solrilia", default cursor factory, schema version 1; the helper calls
     * onCreate the first time the file is created and onUpgrade only when this number rises.
     */
    public DBHandler(Context context) {
        super(context, "solrilia", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // places and both advertisements are stored as plain text; getAllRegions and
        // getRegionForId decode only the advertisements when reading them back.
        db.execSQL("CREATE TABLE IF NOT EXISTS regions (regionID INTEGER PRIMARY KEY, " +
                "title TEXT, places TEXT, advertisement1 TEXT, advertisement2 TEXT)");
        // color is declared INTEGER but receives the JSON text of the color object; SQLite keeps a
        // value that does not read as a number as TEXT, so getString returns the same text for
        // NewsCategory.getColor to parse.
        db.execSQL("CREATE TABLE IF NOT EXISTS categories (categoryID INTEGER PRIMARY KEY, " +
                "title TEXT, subcategories TEXT, color INTEGER)");
        // regions, tags and categories hold comma-separated text that the readers split, and
        // images holds the JSON array text that NewsArticle.getImages parses.
        db.execSQL("CREATE TABLE IF NOT EXISTS articles (articleID INTEGER PRIMARY KEY, " +
                "regions TEXT, date TEXT, dateText TEXT, title TEXT, intro TEXT, tags TEXT, " +
                "categories TEXT, advertisement TEXT, body TEXT, images TEXT, url TEXT)");
    }

    /**
     * Empty, so raising the version number in the constructor leaves existing tables as they are;
     * a schema change would not reach installed databases unless it is handled here.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    //region Util Methods

    public String escapeString(String string) {
        // Doubles every single quote so the value can sit inside the single-quoted SQL literals
        // built below, e.g. it's becomes it''s, which SQLite reads back as it's.
        return string.replace("\'", "\'\'");
    }

    public String decodeString(String string) {
        // &amp; is replaced last so that text encoded twice is decoded only once: &amp;lt; becomes
        // &lt;, not <. Only these five entities are handled and any other text passes through
        // unchanged.
        return string.replace("&lt;", "<")
                .replace("&gt;", ">")
                .replace("&#039;", "'")
                .replace("&quot;", "\"")
                .replace("&amp;", "&");
    }

    //endregion

    //region DBHandler methods for NewsRegion

    public ArrayList<NewsRegion> addRegionsToDatabase(String jsonString) {
        // A null input leaves the database untouched and returns an empty list; a non-null input
        // returns every stored region, not only the ones just parsed.
        if (jsonString != null) {
            try {
                JSONArray jsonArray = new JSONArray(jsonString);

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject regionObject = jsonArray.getJSONObject(i);

                    // getInt and getString throw JSONException on a missing key, which ends the
                    // loop; regions written for earlier elements stay in the table.
                    int regionID = regionObject.getInt("id");
                    String title = regionObject.getString("title");
                    String places = regionObject.getString("places");
                    String advertisement1 = regionObject.getString("advertisement1");
                    String advertisement2 = regionObject.getString("advertisement2");

                    // Update-or-insert by ID. The check and the write each open and close the
                    // database separately, so every element costs two open and close cycles.
                    if (checkRegion(regionID)) {
                        updateRegion(regionID, title, places, advertisement1, advertisement2);
                    } else {
                        insertRegion(regionID, title, places, advertisement1, advertisement2);
                    }
                }
            } catch (JSONException e) {
                // The parse error is only printed, and the method still returns whatever the table
                // holds.
                System.out.println(e);
            }

            return getAllRegions();
        } else {
            return new ArrayList<NewsRegion>();
        }
    }

    public boolean checkRegion(int regionID) {
        boolean regionExist = false;

        SQLiteDatabase db = this.getReadableDatabase();

        // SQLite applies the column's integer affinity to the quoted literal, so '5' matches the
        // row whose regionID is 5.
        Cursor cursor = db.rawQuery("SELECT regionID FROM regions WHERE regionID='" + regionID + "'", null);

        if (cursor.getCount() > 0) {
            regionExist = true;
        }

        cursor.close();
        db.close();

        return regionExist;
    }

    public void insertRegion(int regionID, String title, String places, String advertisement1, String advertisement2) {
        // All four text values are escaped before being placed between single quotes; regionID is
        // an int and is used directly.
        title = escapeString(title);
        places = escapeString(places);
        advertisement1 = escapeString(advertisement1);
        advertisement2 = escapeString(advertisement2);

        SQLiteDatabase db = this.getWritableDatabase();

        // Inserting a regionID that already exists violates the primary key and makes execSQL
        // throw, which is why addRegionsToDatabase calls checkRegion first.
        db.execSQL("INSERT INTO regions (regionID, " +
                "title, places, advertisement1, advertisement2)" +
                "VALUES ('" + regionID + "', " +
                "'" + title + "', " +
                "'" + places + "', " +
                "'" + advertisement1 + "', " +
                "'" + advertisement2 + "')");

        db.close();
    }

    public void updateRegion(int regionID, String title, String places, String advertisement1, String advertisement2) {
        title = escapeString(title);
        places = escapeString(places);
        advertisement1 = escapeString(advertisement1);
        advertisement2 = escapeString(advertisement2);

        SQLiteDatabase db = this.getWritableDatabase();

        // An ID with no row updates nothing and raises no error.
        db.execSQL("UPDATE regions " +
                "SET title='" + title + "', " +
                "places='" + places + "', " +
                "advertisement1='" + advertisement1 + "', " +
                "advertisement2='" + advertisement2 + "' " +
                "WHERE regionID='" + regionID + "'");

        db.close();
    }

    public ArrayList<NewsRegion> getAllRegions() {
        ArrayList<NewsRegion> listWithRegions = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();

        // Sorted by title with SQLite's default binary collation, so titles starting with a
        // capital letter come before those starting with a lowercase one.
        Cursor cursor = db.rawQuery("SELECT regionID, " +
                "title, places, advertisement1, advertisement2 " +
                "FROM regions ORDER BY title ASC", null);

        // An empty table gives an empty list.
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                NewsRegion newsRegion = new NewsRegion();

                newsRegion.regionID = cursor.getInt(0);
                newsRegion.title = cursor.getString(1);
                newsRegion.places = cursor.getString(2);
                // Only the two advertisement fields are decoded; title and places are returned as
                // stored.
                newsRegion.advertisement1 = decodeString(cursor.getString(3));
                newsRegion.advertisement2 = decodeString(cursor.getString(4));

                listWithRegions.add(newsRegion);
            }
        }

        cursor.close();
        db.close();

        return listWithRegions;
    }

    /**
     * Returns null when no row has this ID, so callers must check the result before using it.
     */
    public NewsRegion getRegionForId(int regionID) {
        NewsRegion newsRegion = null;

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT regionID, " +
                "title, places, advertisement1, advertisement2 FROM regions " +
                "WHERE regionID='" + regionID + "'", null);

        if (cursor.getCount() > 0) {
            // regionID is the primary key, so at most one row matches and moveToNext lands on it.
            cursor.moveToNext();

            newsRegion = new NewsRegion();

            newsRegion.regionID = cursor.getInt(0);
            newsRegion.title = cursor.getString(1);
            newsRegion.places = cursor.getString(2);
            newsRegion.advertisement1 = decodeString(cursor.getString(3));
            newsRegion.advertisement2 = decodeString(cursor.getString(4));

            cursor.close();
            db.close();
        } else {
            cursor.close();
            db.close();
        }

        return newsRegion;
    }

    //endregion

    //region DBHandler methods for NewsCategory

    public ArrayList<NewsCategory> addCategoriesToDatabase(String jsonString, String pageOrder) {
        // pageOrder is passed straight to getAllCategories and sets the order of the returned
        // list.
        if (jsonString != null) {
            try {
                JSONArray jsonArray = new JSONArray(jsonString);

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject categoryObject = jsonArray.getJSONObject(i);

                    // A missing key throws JSONException and ends the loop; categories stored
                    // before that element remain.
                    int categoryID = categoryObject.getInt("id");
                    String title = categoryObject.getString("title");
                    String subcategories = categoryObject.getString("subcategories");
                    String color = categoryObject.getString("color");

                    // Same update-or-insert by ID as for regions, each step opening and closing
                    // the database separately.
                    if (checkCategory(categoryID)) {
                        updateCategory(categoryID, title, subcategories, color);
                    } else {
                        insertCategory(categoryID, title, subcategories, color);
                    }
                }
            } catch (JSONException e) {
                System.out.println(e);
            }

            return getAllCategories(pageOrder);
        } else {
            return new ArrayList<NewsCategory>();
        }
    }

    public boolean checkCategory(int categoryID) {
        boolean categoryExist = false;

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT categoryID FROM categories " +
                "WHERE categoryID='" + categoryID + "'", null);

        if (cursor.getCount() > 0) {
            categoryExist = true;
        }

        cursor.close();
        db.close();

        return categoryExist;
    }

    /**
     * Builds the full ordered list and returns the first category whose title equals the argument
     * exactly, case included, or null when none does. pageOrder only decides which of two
     * categories with the same title is found first.
     */
    public NewsCategory getCategoryForTitle(String title, String pageOrder) {
        ArrayList<NewsCategory> categoryList = getAllCategories(pageOrder);

        for (NewsCategory category : categoryList) {
            if (category.title.equals(title)) {
                return category;
            }
        }

        return null;
    }

    public void insertCategory(int categoryID, String title, String subcategories, String color) {
        title = escapeString(title);
        subcategories = escapeString(subcategories);
        color = escapeString(color);

        SQLiteDatabase db = this.getWritableDatabase();

        db.execSQL("INSERT INTO categories (categoryID, " +
                "title, subcategories, color)" +
                "VALUES ('" + categoryID + "', " +
                "'" + title + "', " +
                "'" + subcategories + "', " +
                "'" + color + "')");

        db.close();
    }

    public void updateCategory(int categoryID, String title, String subcategories, String color) {
        title = escapeString(title);
        subcategories = escapeString(subcategories);
        color = escapeString(color);

        SQLiteDatabase db = this.getWritableDatabase();

        db.execSQL("UPDATE categories " +
                "SET title='" + title + "', " +
                "subcategories='" + subcategories + "', " +
                "color='" + color + "' " +
                "WHERE categoryID='" + categoryID + "'");

        db.close();
    }

    /**
     * Reads every category and then orders them by pageOrder, a comma-separated list of category
     * IDs. Example: rows 1, 2 and 3 with pageOrder "3,1" give 3, then 1, and then 2 is appended
     * because the order did not list it. An empty table returns an empty list without reading
     * pageOrder.
     */
    public ArrayList<NewsCategory> getAllCategories(String pageOrder) {
        ArrayList<NewsCategory> listWithCategories = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT categoryID, " +
                "title, subcategories, color FROM categories", null);

        if (cursor.getCount() > 0) {
            ArrayList<NewsCategory> allCategories = new ArrayList<>();

            while (cursor.moveToNext()) {
                NewsCategory newsCategory = new NewsCategory();

                newsCategory.categoryID = cursor.getInt(0);
                newsCategory.title = cursor.getString(1);
                newsCategory.subcategories = cursor.getString(2);
                newsCategory.color = cursor.getString(3);

                allCategories.add(newsCategory);
            }

            // pageOrder must not be null when rows exist. Each entry goes through Integer.valueOf,
            // so a blank or non-numeric entry, such as the middle one in "1,,2", throws
            // NumberFormatException. An ID with no matching category is skipped, and an ID listed
            // twice adds its category twice.
            if (pageOrder.length() > 0) {
                String[] pageIds = pageOrder.split(",");

                for (String pageId : pageIds) {
                    for (NewsCategory category : allCategories) {
                        // The Integer is unboxed for the comparison with the int field, so values
                        // are compared rather than references.
                        if (Integer.valueOf(pageId) == category.categoryID) {
                            listWithCategories.add(category);

                            // Category IDs are primary keys, so the first match is the only one.
                            break;
                        }
                    }
                }
            } else {
                // Both variables now refer to the same list, so their sizes match and the append
                // step below is skipped; running it would add to the list it is iterating.
                listWithCategories = allCategories;
            }

            // Append categories that are missing from the page order.
            if (allCategories.size() != listWithCategories.size()) {
                for (NewsCategory category : allCategories) {
                    // contains relies on equals, which NewsCategory does not override, so this
                    // compares references to the same instances taken from allCategories.
                    if (!listWithCategories.contains(category)) {
                        listWithCategories.add(category);
                    }
                }
            }
        }

        cursor.close();
        db.close();

        return listWithCategories;
    }

    //endregion

    //region DBHandler methods for NewsArticle

    public void addArticlesToDatabase(String jsonString) {
        // Unlike the region and category versions this returns nothing; callers read articles back
        // through the getters below.
        if (jsonString != null) {
            try {
                JSONArray jsonArray = new JSONArray(jsonString);

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject articleObject = jsonArray.getJSONObject(i);

                    int articleID = articleObject.getInt("id");
                    String regions = articleObject.getString("regions");
                    // The JSON keys publish_at and pictures are stored in the date and images
                    // columns.
                    String date = articleObject.getString("publish_at");
                    String dateText = articleObject.getString("date_text");
                    String title = articleObject.getString("title");
                    String intro = articleObject.getString("intro");
                    String tags = articleObject.getString("tags");
                    String categories = articleObject.getString("categories");
                    String advertisement = articleObject.getString("advertisement");
                    String body = articleObject.getString("body");
                    String images = articleObject.getString("pictures");
                    String url = articleObject.getString("url");

                    // Update-or-insert by articleID, with a separate open and close of the
                    // database for the check and for the write.
                    if (checkArticle(articleID)) {
                        updateArticle(articleID, regions, date, dateText, title, intro, tags, categories, advertisement, body, images, url);
                    } else {
                        insertArticle(articleID, regions, date, dateText, title, intro, tags, categories, advertisement, body, images, url);
                    }
                }
            } catch (JSONException e) {
                // A parse error is printed and ends the loop; articles stored before it remain.
                System.out.println(e);
            }
        }
    }

    public boolean checkArticle(int articleID) {
        boolean articleExist = false;

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT articleID FROM articles " +
                "WHERE articleID='" + articleID + "'", null);

        if (cursor.getCount() > 0) {
            articleExist = true;
        }

        cursor.close();
        db.close();

        return articleExist;
    }

    public void insertArticle(int articleID, String regions, String date, String dateText, String title, String intro, String tags, String categories, String advertisement, String body, String images, String url) {
        regions = escapeString(regions);
        date = escapeString(date);
        dateText = escapeString(dateText);
        title = escapeString(title);
        intro = escapeString(intro);
        tags = escapeString(tags);
        categories = escapeString(categories);
        advertisement = escapeString(advertisement);
        body = escapeString(body);
        images = escapeString(images);
        url = escapeString(url);

        SQLiteDatabase db = this.getWritableDatabase();

        // Every value is quoted, articleID included; the INTEGER PRIMARY KEY column turns the
        // quoted number back into an integer.
        db.execSQL("INSERT INTO articles (articleID, regions, date, dateText, title, intro, tags, categories, advertisement, body, images, url)" +
                "VALUES ('" + articleID + "', " +
                "'" + regions + "', " +
                "'" + date + "', " +
                "'" + dateText + "', " +
                "'" + title + "', " +
                "'" + intro + "', " +
                "'" + tags + "', " +
                "'" + categories + "', " +
                "'" + advertisement + "', " +
                "'" + body + "', " +
                "'" + images + "', " +
                "'" + url + "')");

        db.close();
    }

    public void updateArticle(int articleID, String regions, String date, String dateText, String title, String intro, String tags, String categories, String advertisement, String body, String images, String url) {
        regions = escapeString(regions);
        date = escapeString(date);
        dateText = escapeString(dateText);
        title = escapeString(title);
        intro = escapeString(intro);
        tags = escapeString(tags);
        categories = escapeString(categories);
        advertisement = escapeString(advertisement);
        body = escapeString(body);
        images = escapeString(images);
        url = escapeString(url);

        SQLiteDatabase db = this.getWritableDatabase();

        // All eleven text columns are overwritten, so a field missing from a later JSON element
        // cannot keep its old value; such an element throws before reaching this call.
        db.execSQL("UPDATE articles SET " +
                "regions='" + regions + "', " +
                "date='" + date + "', " +
                "dateText='" + dateText + "', " +
                "title='" + title + "', " +
                "intro='" + intro + "', " +
                "tags='" + tags + "', " +
                "categories='" + categories + "', " +
                "advertisement='" + advertisement + "', " +
                "body='" + body + "', " +
                "images='" + images + "', " +
                "url='" + url + "' WHERE articleID='" + articleID + "'");

        db.close();
    }

    /**
     * Reads at most 500 articles, newest first by date text, and keeps those that share at least
     * one region ID with regionString, which must not be null.
     */
    public ArrayList<NewsArticle> getAllArticles(String regionString) {
        ArrayList<NewsArticle> listWithArticles = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();

        // date is TEXT, so DESC orders the publish_at strings character by character. LIMIT is
        // applied before the region filter below, so fewer than 500 articles can come back even
        // when more match.
        Cursor cursor = db.rawQuery("SELECT articleID, " +
                "regions, date, dateText, title, intro, tags, categories, advertisement, " +
                "body, images, url FROM articles ORDER BY date DESC LIMIT 500", null);

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                boolean articleEligible = false;

                // Both lists are compared as exact tokens with no trimming: regions "2,5" and
                // regionString "5,7" match on 5, but "2, 5" gives the token " 5" and does not. An
                // empty regionString splits into one empty token, which matches only articles
                // whose regions text has an empty entry.
                String[] articleRegions = cursor.getString(1).split(",");
                String[] regionIds = regionString.split(",");

                for (String articleRegion : articleRegions) {
                    for (String regionId : regionIds) {
                        if (articleRegion.equals(regionId)) {
                            articleEligible = true;
                            // break leaves only the inner loop; the outer loop keeps running but
                            // cannot clear the flag.
                            break;
                        }
                    }
                }

                if (articleEligible) {
                    NewsArticle newsArticle = new NewsArticle();

                    newsArticle.articleID = cursor.getInt(0);
                    newsArticle.regions = cursor.getString(1);
                    newsArticle.date = cursor.getString(2);
                    newsArticle.dateText = cursor.getString(3);
                    // Only title, intro, advertisement and body are decoded; regions, tags,
                    // categories, images and url are used as stored.
                    newsArticle.title = decodeString(cursor.getString(4));
                    newsArticle.intro = decodeString(cursor.getString(5));
                    newsArticle.tags = cursor.getString(6);
                    newsArticle.categories = cursor.getString(7);
                    newsArticle.advertisement = decodeString(cursor.getString(8));
                    newsArticle.body = decodeString(cursor.getString(9));
                    newsArticle.images = cursor.getString(10);
                    newsArticle.url = cursor.getString(11);

                    listWithArticles.add(newsArticle);
                }
            }
        }

        cursor.close();
        db.close();

        return listWithArticles;
    }

    /**
     * Filters the region-matched articles by category: an article belongs when one of its
     * comma-separated categories appears, as an exact token, in category.subcategories.
     */
    public ArrayList<NewsArticle> getArticlesForCategory(NewsCategory category, String regionString, String pageOrder) {
        ArrayList<NewsArticle> listWithAllArticles = getAllArticles(regionString);
        ArrayList<NewsArticle> listWithCategoryArticles = new ArrayList<>();

        for (NewsArticle article : listWithAllArticles) {
            String[] articleCategories = article.categories.split(",");

            // The category titled exactly Algemeen, case included, collects two kinds of article:
            // those listing algemeen where some category's subcategories contain it, and those
            // whose categories match no category at all.
            if (category.title.equals("Algemeen")) {
                boolean foundCategory = false;
                // getAllCategories runs again for every article and opens the database each time.
                // Its order does not affect which articles are kept.
                ArrayList<NewsCategory> categoryList = getAllCategories(pageOrder);

                for (NewsCategory c : categoryList) {
                    for (String articleCategory : articleCategories) {
                        // Example: Sport has subcategories "sport,voetbal" and Algemeen has
                        // "algemeen". An article with "sport,algemeen" matches Sport on sport and
                        // Algemeen on algemeen, so it is added once. An article with "weer"
                        // matches nothing, foundCategory stays false, and it is added below.
                        if (Arrays.asList(c.subcategories.split(",")).contains(articleCategory)) {
                            foundCategory = true;

                            // The contains check stops an article from being added again when
                            // algemeen appears in the subcategories of more than one category.
                            if (articleCategory.equals("algemeen") && !listWithCategoryArticles.contains(article)) {
                                listWithCategoryArticles.add(article);
                            }

                            // break ends the scan of this article's categories for the current
                            // category only; the outer loop still checks the remaining categories.
                            break;
                        }
                    }
                }

                // Reached with false only when none of the article's categories appears in any
                // category's subcategories.
                if (!foundCategory) {
                    listWithCategoryArticles.add(article);
                }
            } else {
                for (String articleCategory : articleCategories) {
                    // The subcategories text is split again for every article category; the first
                    // match adds the article and stops the scan.
                    if (Arrays.asList(category.subcategories.split(",")).contains(articleCategory)) {
                        listWithCategoryArticles.add(article);
                        break;
                    }
                }
            }
        }

        return listWithCategoryArticles;
    }

    /**
     * The articles of the saved tags, as the tags segment lists them and ArticlesActivity pages
     * through them.
     */
    public ArrayList<NewsArticle> getTagsArticles(String regionString, String tagsString) {
        // Matching uses String.contains on the article's whole tags text, so a saved tag also
        // matches inside a longer tag, and an empty tagsString gives one empty tag that matches
        // every article. The result keeps getAllArticles' newest-first order.
        ArrayList<NewsArticle> listWithArticles = new ArrayList<>();

        // Extract the tags from the string
        String[] tagsArray = tagsString.split(",");

        // Assign all articles from the database to a new list
        ArrayList<NewsArticle> listWithAllArticles = getAllArticles(regionString);

        // Loop through all the articles
        for (NewsArticle article : listWithAllArticles) {

            // Loop through all the tags
            for (String articleTag : tagsArray) {

                // Check if the current tag is present in the article its tags
                if (article.tags.contains(articleTag)) {

                    // Check if the current article ID is not already present in the list
                    boolean containsID = false;
                    // Articles are deduplicated by articleID, which covers the database
                    // returning the same ID more than once.
                    for (NewsArticle foundArticle : listWithArticles) {
                        // The scan runs over every article added so far, so its cost grows with
                        // the size of the result.
                        if (foundArticle.articleID == article.articleID) {
                            containsID = true;
                            break;
                        }
                    }

                    // Check if the list contains the current article.
                    if (!containsID) {
                        listWithArticles.add(article);
                    }

                    // One matching tag is enough to include an article, so the remaining
                    // saved tags are not checked for it.
                    break;
                }
            }
        }

        return listWithArticles;
    }

    /**
     * Returns articles in the order their IDs appear in historyString, using one query per ID over
     * a single database handle that is closed once at the end. IDs with no row are skipped, and an
     * ID listed twice appears twice.
     */
    public ArrayList<NewsArticle> getHistoryArticles(String historyString) {
        ArrayList<NewsArticle> listWithArticles = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();

        String[] historyArticles = historyString.split(",");

        for (String articleID : historyArticles) {
            Cursor cursor = db.rawQuery("SELECT articleID, " +
                    "regions, date, dateText, title, intro, tags, categories, advertisement, " +
                    "body, images, url FROM articles " +
                    "WHERE articleID=?", new String[]{articleID});

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                NewsArticle newsArticle = new NewsArticle();

                newsArticle.articleID = cursor.getInt(0);
                newsArticle.regions = cursor.getString(1);
                newsArticle.date = cursor.getString(2);
                newsArticle.dateText = cursor.getString(3);
                newsArticle.title = decodeString(cursor.getString(4));
                newsArticle.intro = decodeString(cursor.getString(5));
                newsArticle.tags = cursor.getString(6);
                newsArticle.categories = cursor.getString(7);
                newsArticle.advertisement = decodeString(cursor.getString(8));
                newsArticle.body = decodeString(cursor.getString(9));
                newsArticle.images = cursor.getString(10);
                newsArticle.url = cursor.getString(11);

                listWithArticles.add(newsArticle);
            }

            // A new cursor is opened for each ID, so each one is closed before the next query.
            cursor.close();
        }

        db.close();

        return listWithArticles;
    }

    /**
     * Same lookup as getHistoryArticles applied to the read-later list: ID order is kept, IDs with
     * no row are skipped and repeated IDs repeat.
     */
    public ArrayList<NewsArticle> getReadLaterArticles(String readLaterString) {
        ArrayList<NewsArticle> listWithArticles = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();

        String[] readLaterArticles = readLaterString.split(",");

        for (String articleID : readLaterArticles) {
            Cursor cursor = db.rawQuery("SELECT articleID, " +
                    "regions, date, dateText, title, intro, tags, categories, advertisement, " +
                    "body, images, url FROM articles " +
                    "WHERE articleID=?", new String[]{articleID});

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                NewsArticle newsArticle = new NewsArticle();

                newsArticle.articleID = cursor.getInt(0);
                newsArticle.regions = cursor.getString(1);
                newsArticle.date = cursor.getString(2);
                newsArticle.dateText = cursor.getString(3);
                newsArticle.title = decodeString(cursor.getString(4));
                newsArticle.intro = decodeString(cursor.getString(5));
                newsArticle.tags = cursor.getString(6);
                newsArticle.categories = cursor.getString(7);
                newsArticle.advertisement = decodeString(cursor.getString(8));
                newsArticle.body = decodeString(cursor.getString(9));
                newsArticle.images = cursor.getString(10);
                newsArticle.url = cursor.getString(11);

                listWithArticles.add(newsArticle);
            }

            cursor.close();
        }

        db.close();

        return listWithArticles;
    }

    //endregion
}
