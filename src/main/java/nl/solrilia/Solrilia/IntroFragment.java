/*
 * Builds one page of the intro pager. newInstance stores a drawable name in the fragment's
 * arguments, and onCreateView reads it back and looks the drawable up by name at run time. Because
 * the name lives in the arguments, a fragment that the system recreates still knows its picture.
 */
package nl.solrilia.Solrilia;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * One page of the intro pager. It shows the drawable whose name is passed to newInstance, for
 * example "intro1".
 */
public class IntroFragment extends Fragment {

    public static IntroFragment newInstance(String image) {
        // The "image" key must match the key read in onCreateView.
        Bundle args = new Bundle();
        args.putString("image", image);

        IntroFragment introFragment = new IntroFragment();
        introFragment.setArguments(args);
        return introFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_intro, container, false);

        // Look up the drawable by its name
        String image = getArguments().getString("image");
        ImageView introImageView = (ImageView) rootView.findViewById(R.id.introImageView);
        // The id is resolved by name against this package; getIdentifier returns 0 when no
        // drawable has that name.
        introImageView.setImageResource(getResources().getIdentifier(image, "drawable", getActivity().getPackageName()));

        return rootView;
    }
}
