/*
 * Declares an empty class with no fields, methods or behavior.
 */
package nl.solrilia.Solrilia.Models;

public class JSONConverter {
}
