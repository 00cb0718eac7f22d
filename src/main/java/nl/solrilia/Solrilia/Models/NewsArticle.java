/*
 * Holds one article as DBHandler reads it, with list-valued fields kept as raw table text.
 * getImages turns the images JSON array text into NewsImage objects.
 */
package nl.solrilia.Solrilia.Models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsArticle {
    public int articleID;
    public String title;
    public String regions;
    public String categories;
    public String body;
    public String intro;
    public String date;
    public String dateText;
    public String images;
    public String advertisement;
    public String url;
    public String tags;

    // Parses the images from the JSON string.
    public ArrayList<NewsImage> getImages() {
        ArrayList<NewsImage> listWithImages = new ArrayList<>();

        // A JSONException, from invalid text or an entry without url, stops parsing and returns
        // the images read so far. A missing title becomes an empty string through optString.
        try {
            JSONArray jsonArray = new JSONArray(this.images);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject imageObject = jsonArray.getJSONObject(i);

                NewsImage newsImage = new NewsImage();

                newsImage.title = imageObject.optString("title");
                newsImage.url = imageObject.getString("url");

                listWithImages.add(newsImage);
            }
        } catch (JSONException e) {
            System.out.println(e);
        }

        return listWithImages;
    }
}
