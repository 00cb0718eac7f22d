/*
 * Shows one full-screen page of the picture viewer. newInstance stores the picture URL in the
 * arguments. onCreateView hands it to PictureFragment's DownloadImageTask, aimed at the
 * fullScreenViewer image. The view is shown once the bitmap arrives, and onDestroy cancels the
 * download, just as PictureFragment does.
 */
package nl.solrilia.Solrilia;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * One full-screen page of the picture viewer. It downloads its picture in the background.
 */
public class PictureViewerFragment extends Fragment {

    /**
     * Kept so that onDestroy can cancel the download started in onCreateView.
     */
    PictureFragment.DownloadImageTask downloadImageTask;

    public static PictureViewerFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString("url", url);

        PictureViewerFragment pictureViewerFragment = new PictureViewerFragment();
        pictureViewerFragment.setArguments(args);
        return pictureViewerFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_picture_viewer, container, false);

        // Reuses the download task of the article picture slider
        downloadImageTask = new PictureFragment.DownloadImageTask();
        downloadImageTask.imageView = (ImageView) rootView.findViewById(R.id.fullScreenViewer);
        // The picture stays unshown if the download or the decoding fails, because onPostExecute
        // skips a null bitmap.
        downloadImageTask.execute(getArguments().getString("url"));

        return rootView;
    }

    @Override
    public void onDestroy() {
        if (downloadImageTask != null) {
            // Cancelling makes AsyncTask call onCancelled instead of onPostExecute, so no bitmap
            // reaches a destroyed view.
            downloadImageTask.cancel(true);
        }
        super.onDestroy();
    }
}
