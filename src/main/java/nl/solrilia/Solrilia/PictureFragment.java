/*
 * Shows one picture page of an article slider. newInstance stores the title and URL in the
 * arguments. onCreateView sets the title and starts a DownloadImageTask that fetches and decodes
 * the bitmap off the main thread, then shows it in the layout's ImageView. onDestroy cancels the
 * task, so a picture that arrives late is not set. The nested task is package-visible and shared
 * with PictureViewerFragment.
 */
package nl.solrilia.Solrilia;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * One page of the picture slider in an article. It shows the picture title and downloads the
 * picture in the background.
 */
public class PictureFragment extends Fragment {

	/**
	 * Kept so that onDestroy can cancel the download that onCreateView started.
	 */
	DownloadImageTask downloadImageTask;

	/**
	 * The "title" and "url" keys must match the keys read in onCreateView.
	 */
	public static PictureFragment newInstance(String title, String url) {

		// 1. Create arguments.
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("url", url);

		// 2. Create the new fragment.
		PictureFragment pictureFragment = new PictureFragment();
		pictureFragment.setArguments(args);
		return pictureFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// 1. View.
		View rootView = inflater.inflate(R.layout.fragment_picture, container, false);

		// 2. Title.
		TextView titleTextView = (TextView) rootView.findViewById(R.id.pictureArticleTitle);
		titleTextView.setText(getArguments().getString("title"));

		// 3. Picture.
		downloadImageTask = new DownloadImageTask();
		downloadImageTask.imageView = (ImageView) rootView.findViewById(R.id.pictureArticleSlider);
		// A new task is started each time the view is created. AsyncTask.execute runs its tasks
		// one after another on a shared background executor.
		downloadImageTask.execute(getArguments().getString("url"));

		return rootView;
	}

	@Override
	public void onDestroy() {
		// A cancelled AsyncTask gets onCancelled instead of onPostExecute, so no bitmap is set on
		// a destroyed view.
		if (downloadImageTask != null) {
			// Passing true also interrupts the thread if the download is still running.
			downloadImageTask.cancel(true);
		}
		super.onDestroy();
	}

	/**
	 * Downloads the picture at the given URL and shows it in imageView. Also used by
	 * PictureViewerFragment.
	 */
	static class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
		/**
		 * Must be set before execute; onPostExecute writes into it on the main thread.
		 */
		public ImageView imageView;

		@Override
		protected Bitmap doInBackground(String... urls) {
			Bitmap bitmap = null;
			// Try-with-resources closes the stream whether decoding succeeds or throws.
			try (InputStream in = new URL(urls[0]).openStream()) {
				// decodeStream returns null when the data is not a picture it can decode, which
				// leaves the view unchanged.
				bitmap = BitmapFactory.decodeStream(in);
			} catch (MalformedURLException e) {
				System.out.println(e);
			} catch (IOException e) {
				System.out.println(e);
			} catch (OutOfMemoryError e) {
				System.out.println(e);
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// The view becomes visible only once a bitmap has arrived.
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
				imageView.setVisibility(View.VISIBLE);
			}
		}
	}
}
