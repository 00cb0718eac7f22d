/*
 * Robolectric tests of the weather screen opened from the front page's weather button, with GPS
 * switched and locations fed through Robolectric's shadow LocationManager. The forecast comes from
 * the ApiServer stub, which answers with the place nearest the requested coordinates. One test
 * stops the stub to reach the no-internet dialog. open clicks the button, takes the new activity
 * and settles, so the answer is shown before text and day read its views.
 */
package nl.solrilia.Solrilia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;

import nl.solrilia.stubs.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

    /** A GPS fix near Noordhaven shows its name, today's values and one row a day, today first. */
    @Test
    public void gpsFixShowsNearestPlaceForecast() {
        MainActivity main = Phone.launchWithRegions(1);
        gps(main).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Activity weather = open(main);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        // The stub picks the place with the smallest squared latitude and longitude difference, so
        // this location resolves to the entry named Noordhaven.
        location.setLatitude(53.2);
        location.setLongitude(6.6);
        gps(main).simulateLocation(location);
        Phone.settle();
        assertEquals(weather.getString(R.string.label_area) + " Noordhaven", text(weather, R.id.helpLabelWeather));
        assertEquals("6°", text(weather, R.id.weatherTemperature));
        assertEquals("7 km/u", text(weather, R.id.windSpeedValue));
        assertEquals("WZW", text(weather, R.id.windDirectionValue));
        assertEquals("75 %", text(weather, R.id.cloudsValue));
        assertEquals("2 mm/u", text(weather, R.id.rainFallValue));
        assertEquals("88 %", text(weather, R.id.humidityValue));
        assertEquals("1004 hPa", text(weather, R.id.pressureValue));
        ListView days = weather.findViewById(R.id.weatherListView);
        // There are six rows, one per day in that place's data; today's row shows the label_today
        // string rather than a weekday.
        assertEquals(6, days.getAdapter().getCount());
        assertEquals(weather.getString(R.string.label_today), day(days, 0));
        // The expected weekday is formatted with the JVM's default locale and time zone, so no
        // weekday name is hard-coded.
        assertEquals(new SimpleDateFormat("EEEE").format(1797508800000L), day(days, 1));
    }

    /** Leaving before a GPS fix stops listening for one. */
    @Test
    public void leavingBeforeGpsFixStopsListening() {
        MainActivity main = Phone.launchWithRegions(1);
        gps(main).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        open(main);
        // While waiting for a location, one update listener is registered; back must remove it.
        assertEquals(1, gps(main).getRequestLocationUpdateListeners().size());
        Phone.back();
        assertEquals(0, gps(main).getRequestLocationUpdateListeners().size());
    }

    /** With GPS off the forecast is asked for 0,0; with no server the no-internet dialog shows. */
    @Test
    public void gpsOffAsksForZeroZeroAndNoServerShowsDialog() {
        MainActivity main = Phone.launchWithRegions(1);
        gps(main).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Activity weather = open(main);
        // With GPS off, the stub's nearest place to 0,0 is the entry named Onbekend.
        assertEquals(weather.getString(R.string.label_area) + " Onbekend", text(weather, R.id.helpLabelWeather));
        assertEquals("27°", text(weather, R.id.weatherTemperature));

        Phone.back();
        // Stopping the stub makes the next forecast request fail; this test does not restart it.
        ApiServer.stop();
        open(main);
        assertEquals(main.getString(R.string.title_no_internet), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    private static ShadowLocationManager gps(Activity activity) {
        // The shadow wraps the system LocationManager, letting tests enable providers, inject a
        // location and count listeners.
        return shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
    }

    private static Activity open(MainActivity main) {
        Phone.page(main, 1).getView().findViewById(R.id.weatherButtonFrontPage).performClick();
        Activity weather = Phone.next();
        Phone.settle();
        return weather;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String day(ListView list, int position) {
        // Builds a fresh row view from the adapter instead of reading a child, so rows off screen
        // can be read too.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.weatherTitleList)).getText().toString();
    }
}
