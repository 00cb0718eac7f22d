/*
 * Shows a weather forecast for the device's position. It takes one GPS fix, or uses 0,0 when GPS
 * is off, and posts the coordinates as JSON to a web API in a background task. It then parses the
 * reply into Weather objects, showing the first one in detail and all of them in a list. onCreate
 * binds the views and starts the location step, and the location listener calls
 * getWeatherForecast. Its Handler task reads the shared handleParameters field, and onPostExecute
 * fills listWithWeather and calls refreshWeather. Unfinished tasks are kept in listWithHandlers so
 * onDestroy can cancel them.
 */
package nl.solrilia.Solrilia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import nl.solrilia.Solrilia.Models.Weather;

import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherActivity extends Activity {
	TextView cloudsValue, cloudsLabel;
	TextView rainFallValue, rainFallLabel;
	TextView humidityValue, humidityLabel;
	TextView windSpeedValue, windSpeedLabel;
	TextView windDirectionValue, windDirectionLabel;
	TextView pressureValue, pressureLabel;
	TextView helpLabel;	
	TextView weatherTemperature;
	LocationManager locationManager;
	LocationListener locationListener;
	ImageView weatherImage;
	ProgressBar progressBar;
	ListView weatherListView;
	String urlToAPI;
	WeatherAdapter adapter;
	/**
	 * Request body for the next Handler task: getWeatherForecast writes it on the UI thread, and
	 * doInBackground reads it only when the task runs.
	 */
	JSONObject handleParameters;
	/**
	 * Coordinates sent with the request: taken from the first GPS fix, or 0 when the GPS provider
	 * is off.
	 */
	double latitude;
	double longitude;
	/**
	 * Tasks started and not yet finished; each one removes itself in onPostExecute, and onDestroy
	 * cancels the rest.
	 */
	ArrayList<Handler> listWithHandlers;
	/**
	 * Parsed forecast, one entry per element of the reply's list array in reply order; parsing
	 * appends to it, and the adapter binds this same list.
	 */
	ArrayList<Weather> listWithWeather;
	Typeface labelFont;
	/**
	 * Set from the reply's city.name before refreshWeather reads it for the help label.
	 */
	String city;
	
	/**
	 * Sets up fonts, the header and the value views, then starts the location step; the forecast
	 * is requested either at once (GPS off) or from the first location fix.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weather);
		
		// Disable fullscreen and enable statusbar
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);	
		
		// GoogleAnalytics
		GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
		Tracker tracker = analytics.newTracker("UA-XXXXXXX-X");
		tracker.setScreenName("(Android) Weerbericht");
		// Sends one screen-view hit each time the activity is created.
		tracker.send(new HitBuilders.AppViewBuilder().build());
		
		// Initialization
		listWithHandlers = new ArrayList<Handler>();
		listWithWeather = new ArrayList<Weather>();
		urlToAPI = "http://app.newsapp.example/api.php";
		// Three weights of one font: light for the large temperature, regular for labels (kept in
		// a field because adapter rows use it too), and semibold for values and the title.
		Typeface temperatureFont = Typeface.createFromAsset(getAssets(), "Fonts/OpenSans-Light.ttf");
		labelFont = Typeface.createFromAsset(getAssets(), "Fonts/OpenSans-Regular.ttf");
		Typeface valueFont = Typeface.createFromAsset(getAssets(), "Fonts/OpenSans-Semibold.ttf");
		
		// Back Button
		final TextView backButton = (TextView) findViewById(R.id.backButtonWeather);
		backButton.setTypeface(labelFont);
		backButton.setText(getString(R.string.button_back));
		backButton.setOnTouchListener(new View.OnTouchListener() {
	        @Override
	        public boolean onTouch(View v, MotionEvent event) {
	            if (event.getAction() == MotionEvent.ACTION_DOWN) {
	            	v.setAlpha(0.25f);
	            }else if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL)) {
	            	v.setAlpha(1.0f);
	            }
	            // Returning false leaves the event unconsumed, so the click listener below still
	            // fires after the alpha feedback.
	            return false;
	        }
		});
		backButton.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View view) {
	        	onBackPressed();
	        }
	    });
	
		// Title
		TextView title = (TextView) findViewById(R.id.titleWeather);
		title.setTypeface(valueFont);
		title.setText(getString(R.string.title_weather));
		
		// ProgressBar
		progressBar = (ProgressBar) findViewById(R.id.progressBarWeather);
		
		// Labels
		helpLabel = (TextView) findViewById(R.id.helpLabelWeather);
		helpLabel.setTypeface(labelFont);
		weatherImage = (ImageView) findViewById(R.id.weatherImage);
		weatherTemperature = (TextView) findViewById(R.id.weatherTemperature);
		weatherTemperature.setTypeface(temperatureFont);
		windSpeedLabel = (TextView) findViewById(R.id.windSpeedLabel);
		windSpeedLabel.setTypeface(labelFont);
		windSpeedLabel.setText(getString(R.string.label_windSpeed));
		windSpeedValue = (TextView) findViewById(R.id.windSpeedValue);
		windSpeedValue.setTypeface(valueFont);
		windDirectionLabel = (TextView) findViewById(R.id.windDirectionLabel);
		windDirectionLabel.setTypeface(labelFont);
		windDirectionLabel.setText(getString(R.string.label_windDirection));
		windDirectionValue = (TextView) findViewById(R.id.windDirectionValue);
		windDirectionValue.setTypeface(valueFont);
		cloudsLabel = (TextView) findViewById(R.id.cloudsLabel);
		cloudsLabel.setTypeface(labelFont);
		cloudsLabel.setText(getString(R.string.label_clouds));
		cloudsValue = (TextView) findViewById(R.id.cloudsValue);
		cloudsValue.setTypeface(valueFont);
		rainFallLabel = (TextView) findViewById(R.id.rainFallLabel);
		rainFallLabel.setTypeface(labelFont);
		rainFallLabel.setText(getString(R.string.label_rainFall));
		rainFallValue = (TextView) findViewById(R.id.rainFallValue);
		rainFallValue.setTypeface(valueFont);
		humidityLabel = (TextView) findViewById(R.id.humidityLabel);
		humidityLabel.setTypeface(labelFont);
		humidityLabel.setText(getString(R.string.label_humidity));
		humidityValue = (TextView) findViewById(R.id.humidityValue);
		humidityValue.setTypeface(valueFont);
		pressureLabel = (TextView) findViewById(R.id.pressureLabel);
		pressureLabel.setTypeface(labelFont);
		pressureLabel.setText(getString(R.string.label_pressure));
		pressureValue = (TextView) findViewById(R.id.pressureValue);
		pressureValue.setTypeface(valueFont);
		weatherListView = (ListView) findViewById(R.id.weatherListView);
		
		// Get location
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// With GPS on, the request waits for a fix from requestLocationUpdates with zero minimum
		// time and distance; with GPS off, 0,0 is sent at once.
		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
			// GPS is enabled on the device
			locationListener = new LocationListener(){
				// Only the first fix is used: the listener unregisters itself before storing the
				// coordinates and requesting the forecast, so later fixes start no further
				// requests.
				@Override
				public void onLocationChanged(Location location) {
					// Remove the updates for the listener
					locationManager.removeUpdates(locationListener);
					// Get the latitude and longitude of the device
					latitude = location.getLatitude();
					longitude = location.getLongitude();
					// Get weather forecast
					getWeatherForecast();
				}

				@Override
				public void onProviderEnabled(String provider) {
				}

				@Override
				public void onProviderDisabled(String provider) {
					
				}

				@Override
				public void onStatusChanged(String provider, int status, Bundle extras) {
					
				}
			};
			// Request location updates from the GPS provider
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
		}else{
			// GPS isn't enabled on the device, use default coordinates
			latitude = 0;
			longitude = 0;
			// Get weather forecast
			getWeatherForecast();
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Stops a pending location request and cancels each unfinished task; a cancelled AsyncTask
	 * gets onCancelled instead of onPostExecute, so it no longer refreshes this screen's views.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops waiting for a GPS fix that has not come
		if (locationListener != null) {
			// locationListener stays null when GPS was off in onCreate, and then there is nothing
			// to unregister.
			locationManager.removeUpdates(locationListener);
		}
		// Iterate over a copy, the list is modified inside the loop
		for (Handler handler : new ArrayList<Handler>(listWithHandlers)){
			if (handler != null){
				handler.cancel(true);
				listWithHandlers.remove(handler);
			}
		}
		
	}
	
	/**
	 * Called from onPostExecute after parsing; it needs city set and listWithWeather non-empty,
	 * because it reads element 0 for the detailed view. Image ids are looked up by name, so
	 * imageName weather_rain gives drawable weather_rain_black, while list rows use the _red
	 * variant.
	 */
	public void refreshWeather(){
		// Set city name
		helpLabel.setText(getString(R.string.label_area) + " " + city);
		// Set first (actual) weather
		Weather weather = listWithWeather.get(0);
		weatherImage.setImageResource(getResources().getIdentifier(weather.imageName + "_black", "drawable", getPackageName()));
		weatherTemperature.setText(weather.temperature + "°");
		windSpeedValue.setText(weather.windSpeed + " km/u");
		windDirectionValue.setText(weather.windDirection);
		cloudsValue.setText(weather.clouds + " %");
		rainFallValue.setText(weather.rainFall + " mm/u");
		humidityValue.setText(weather.humidity + " %");
		pressureValue.setText(weather.pressure + " hPa");
		// Create the adapter
		adapter = new WeatherAdapter(getApplicationContext(), R.layout.activity_weather_list, listWithWeather);
		weatherListView.setAdapter(adapter);
		progressBar.setVisibility(View.GONE);
	}
	
	/**
	 * Builds the request body in handleParameters and starts a new Handler on urlToAPI; the task
	 * is registered before it starts so onDestroy can always find it.
	 */
	public void getWeatherForecast(){
		Handler handler = new Handler();
		listWithHandlers.add(handler);
		try {
			handleParameters = new JSONObject();
			handleParameters.put("action", "get_weather_forecast");
			handleParameters.put("latitude", latitude);
			handleParameters.put("longitude", longitude);
		} catch (JSONException e) {
			// JSONObject.put with a double fails only for NaN or infinite values; the error is
			// printed, and the request still goes out with whatever keys were added.
			System.out.println(e);
		}
		System.out.println(urlToAPI + " " + handleParameters);
		handler.execute(urlToAPI);
	}

	/**
	 *  No internet connection - dialog
     */
	public void showNoInternetDialog(){
		// Init Dialog
		AlertDialog.Builder alertConfirmBox = new AlertDialog.Builder(this);
		// One negative button with no listener, which only dismisses the dialog.
		alertConfirmBox.setTitle(getString(R.string.title_no_internet));
		alertConfirmBox.setMessage(getString(R.string.label_no_internet));
		alertConfirmBox.setNegativeButton(getString(R.string.button_ok), null);
		alertConfirmBox.show();
	}
	
	/**
	 * Asynchronous updating of weather forecast
     */
	private class Handler extends AsyncTask<String, Integer, String>{
		
		/**
		 * Posts handleParameters as a UTF-8 body to url[0] and returns the response body.
		 * BasicResponseHandler throws for status codes of 300 and up, so such statuses, network
		 * errors and any other exception all lead to a null result.
		 */
		@Override
		protected String doInBackground(String... url) {
			String str = null;
			//Do some download jobs
			try {
				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(url[0]);
				StringEntity se; 
				se = new StringEntity(handleParameters.toString(),"UTF-8"); 
				httpPost.setEntity(se);

				ResponseHandler<String> resHandler;
				resHandler = new BasicResponseHandler();
				str = httpClient.execute(httpPost, resHandler);
				
			} catch (Exception e) {
				// doInBackground runs off the UI thread, so the dialog has to be posted to it, unless
				// the screen has been closed meanwhile.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (!isFinishing()) {
							showNoInternetDialog();
						}
					}
				});
			    System.out.println(e);
			}
			
			return str;
		}
		
		/**
		 * Runs on the UI thread with doInBackground's result; null means the request failed and
		 * the dialog was already posted, so only the cleanup at the end runs.
		 */
		@Override
		protected void onPostExecute(String result){
			// Check if data is retrieved
			if (result != null){
				try {
					JSONObject weatherForecast = new JSONObject(result);
					// Get city name and set it
					city = weatherForecast.getJSONObject("city").getString("name");
					// Wind directions map
					Map<String, float[]> windmap = new HashMap<String, float[]>();
					// Sixteen compass sectors of 22.5 degrees each, stored as [from, to]; only N
					// has from greater than to, because it spans 348.75 through 360 to 11.25.
					windmap.put("N", new float[] {348.75f, 11.25f});
					windmap.put("NNO", new float[] {11.25f, 33.75f});
					windmap.put("NO", new float[] {33.75f, 56.25f});
					windmap.put("ONO", new float[] {56.25f, 78.75f});
					windmap.put("O", new float[] {78.75f, 101.25f});
					windmap.put("OZO", new float[] {101.25f, 123.75f});
					windmap.put("ZO", new float[] {123.75f, 146.25f});
					windmap.put("ZZO", new float[] {146.25f, 168.75f});
					windmap.put("Z", new float[] {168.75f, 191.25f});
					windmap.put("ZZW", new float[] {191.25f, 213.75f});
					windmap.put("ZW", new float[] {213.75f, 236.25f});
					windmap.put("WZW", new float[] {236.25f, 258.75f});
					windmap.put("W", new float[] {258.75f, 281.25f});
					windmap.put("WNW", new float[] {281.25f, 303.75f});
					windmap.put("NW", new float[] {303.75f, 326.25f});
					windmap.put("NNW", new float[] {326.25f, 348.75f});
					// Weather image map
					Map<String, String> weathermap = new HashMap<String, String>();
					// Keyed by the first two characters of the reply's icon code; each value is
					// the base drawable name that refreshWeather and the adapter extend with
					// _black or _red.
					weathermap.put("01", "weather_clear");
					weathermap.put("02", "weather_cloudy");
					weathermap.put("03", "weather_clouds");
					weathermap.put("04", "weather_full_clouds");
					weathermap.put("09", "weather_full_rain");
					weathermap.put("10", "weather_rain");
					weathermap.put("11", "weather_lightning");
					weathermap.put("13", "weather_snow");
					weathermap.put("50", "weather_mist");
					// Get a JSONArray of the weatherforecast
					JSONArray weatherForecastArray = weatherForecast.getJSONArray("list");
					// Loop through weatherforecast for every day
					for (int i = 0; i < weatherForecastArray.length(); i++){
						JSONObject singleWeather = weatherForecastArray.getJSONObject(i);
						// Get Date
						Calendar cal = Calendar.getInstance(new Locale("nl_NL"));
						// dt is in seconds and Calendar wants milliseconds, so dt 1000 becomes
						// 1,000,000 ms.
						cal.setTimeInMillis(singleWeather.getLong("dt") * 1000);
						// EEEE gives the full weekday name; the adapter shows the today label
						// instead on row 0.
						String date = DateFormat.format("EEEE", cal).toString();
						// Get Wind Direction
						float windDegrees = Float.parseFloat(singleWeather.getString("deg"));
						String windDirection = "";
						// Worked example: 200 degrees fails N (neither at least 348.75 nor at most
						// 11.25) and matches ZZW, 191.25 to 213.75. Sector ends are shared, so a
						// value exactly on a boundary such as 33.75 matches whichever of NNO or NO
						// the HashMap iterates first.
						for (Map.Entry<String, float[]> entry : windmap.entrySet()) {
							float[] degrees = entry.getValue();
							float fromDegrees = degrees[0];
							float  toDegrees = degrees[1];
							// The northern range wraps around 360 degrees
							boolean inRange = (fromDegrees <= toDegrees)
									? ((windDegrees >= fromDegrees) && (windDegrees <= toDegrees))
									: ((windDegrees >= fromDegrees) || (windDegrees <= toDegrees));
							if (inRange){
								windDirection = entry.getKey();
								break;
							}
						}
						// Get the weather image
						JSONArray weatherCodeArray = singleWeather.getJSONArray("weather");
						JSONObject weatherCodeObject = (JSONObject) weatherCodeArray.get(0);
						String weatherCode = weatherCodeObject.getString("icon");
						// Only the first element of weather is used, and only the first two
						// characters of its icon, so 10d becomes 10, which maps to weather_rain.
						weatherCode = weatherCode.substring(0,2);
						// Create a Weather object and add it to the list
						Weather weather = new Weather();
						weather.date = date;
						weather.imageName = weathermap.get(weatherCode);
						// These fields come via getInt, which truncates a numeric value, so 4.7
						// becomes 4.
						weather.temperature = singleWeather.getJSONObject("temp").getInt("day");
						weather.windSpeed = singleWeather.getInt("speed");
						weather.windDirection = windDirection;
						weather.clouds = singleWeather.getInt("clouds");
						// Rainfall defaults to 0 and is overwritten only when the day has a rain
						// key.
						weather.rainFall = 0;
						weather.humidity = singleWeather.getInt("humidity");
						weather.pressure = singleWeather.getInt("pressure");
						if (singleWeather.has("rain")){
							weather.rainFall = singleWeather.getInt("rain");
						}
						listWithWeather.add(weather);
					}
					// Update the views
					refreshWeather();
				} catch (JSONException e) {
					// A missing key or a wrong type stops parsing here; days already appended stay
					// in listWithWeather, but refreshWeather is not called.
					System.out.println(e);
				}
			}
			// Kill the handler and remove it from the list
			cancel(true);
			// The task removes itself from listWithHandlers, so onDestroy will not try to cancel a
			// task that has already finished.
			listWithHandlers.remove(this);
		}
	}

	/**
	 * Adapter 
	 * Provides a row for every day of the forecast
     */
	public class WeatherAdapter extends ArrayAdapter<Weather> {
		Context context; 
		int layoutResourceId;    
		ArrayList<Weather> data = null;
		
		/**
		 * Keeps its own reference to the same list it hands to ArrayAdapter, and getView reads
		 * rows from it by position.
		 */
		public WeatherAdapter(Context context, int layoutResourceId, ArrayList<Weather> data) {
			super(context, layoutResourceId, data);
			this.layoutResourceId = layoutResourceId;
			this.context = context;
			this.data = data;
		}
		
		/**
		 * Inflates a fresh row on every call rather than reusing convertView. It fills the title,
		 * the temperature and the _red image from data.get(position), then tags the row with its
		 * holder; row 0 shows the today label instead of its weekday name.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView;
			LayoutInflater inflater = getLayoutInflater();
			
			rowView = inflater.inflate(layoutResourceId, parent, false);
			Weather weather = data.get(position);
			
			WeatherHolder holder = new WeatherHolder();
			
			holder.weatherTitle = (TextView) rowView.findViewById(R.id.weatherTitleList);
			holder.weatherTitle.setTypeface(labelFont);
			holder.weatherTitle.setText(weather.date);
			
			holder.weatherTemperature = (TextView) rowView.findViewById(R.id.weatherTemperatureList);
			holder.weatherTemperature.setTypeface(labelFont);
			holder.weatherTemperature.setText(weather.temperature + "°");
			
			holder.weatherImage = (ImageView)rowView.findViewById(R.id.weatherImageList);
			holder.weatherImage.setImageResource(getResources().getIdentifier(weather.imageName + "_red", "drawable", getPackageName()));
			
			if (position == 0){
				// First row - show today
				holder.weatherTitle.setText(getString(R.string.label_today));
			}
			
			rowView.setTag(holder); 
			
			return rowView;
		}
		
		/**
		 * Views of one row, stored as that row's tag.
		 */
		public class WeatherHolder
		{
			TextView weatherTitle;
			TextView weatherTemperature;
			ImageView weatherImage;
		}
	}
	
}
