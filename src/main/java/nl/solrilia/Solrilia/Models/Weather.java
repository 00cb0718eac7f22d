/*
 * Plain public-field holder for weather readings; the shown code adds no behavior, parsing or
 * units.
 */
package nl.solrilia.Solrilia.Models;

public class Weather {
    public int temperature;
    public String date;
    public String imageName;
    public String windDirection;
    public int windSpeed;
    public int clouds;
    public int rainFall;
    public int pressure;
    public int humidity;
}
