/*
 * Holds one category row; getColor reads the color text as a JSON object with red, green and blue
 * keys.
 */
package nl.solrilia.Solrilia.Models;

import android.graphics.Color;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsCategory {
    public int categoryID;
    public String title;
    public String subcategories;
    public String color;

    // Returns the color int value.
    public int getColor() {
        // Stays 0 on a parse failure, which as an ARGB int is fully transparent. Color.rgb sets
        // alpha to 255, so red 255, green 0, blue 0 gives 0xFFFF0000.
        int colorValue = 0;

        try {
            JSONObject colorObject = new JSONObject(this.color);

            int red = colorObject.getInt("red");
            int green = colorObject.getInt("green");
            int blue = colorObject.getInt("blue");

            colorValue = Color.rgb(red, green, blue);
        } catch (JSONException e) {
            System.out.println(e);
        }

        return colorValue;
    }
}
