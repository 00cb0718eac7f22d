/*
 * Holds one regions row, filled by DBHandler with both advertisement fields decoded.
 */
package nl.solrilia.Solrilia.Models;

public class NewsRegion {
    public int regionID;
    public String title;
    public String places;
    public String advertisement1;
    public String advertisement2;
}
