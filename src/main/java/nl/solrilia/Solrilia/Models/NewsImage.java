/*
 * Holds one image's title and url as filled by NewsArticle.getImages.
 */
package nl.solrilia.Solrilia.Models;

public class NewsImage {
    public String title;
    public String url;
}
