/*
 * Turns an array of image URLs into a pager with one fragment per URL; the fragment gets its URL
 * through its arguments and builds a fitted ImageView for it in onCreateView.
 */
package org.bridalor.cityscape.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import org.bridalor.cityscape.R;

/**
 * One page per image URL, each a fragment showing the whole image fitted to the screen.
 */
public class ImagePagerAdapter extends FragmentStatePagerAdapter {

    private final String[] imageUrls;

    public ImagePagerAdapter(FragmentManager fm, String[] imageUrls) {
        super(fm);
        this.imageUrls = imageUrls;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentStatePagerAdapter calls this only for pages it needs; pages far from the current
        // one are destroyed and rebuilt from their saved arguments.
        return ImageFragment.newInstance(imageUrls[position]);
    }

    @Override
    public int getCount() {
        // A null array gives an empty pager rather than an exception.
        return imageUrls == null ? 0 : imageUrls.length;
    }

    public static class ImageFragment extends Fragment {

        public static ImageFragment newInstance(String url) {
            ImageFragment fragment = new ImageFragment();
            Bundle args = new Bundle();
            // The URL travels in the arguments bundle, which the system restores when it recreates
            // the fragment.
            args.putString("url", url);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Glide.with(this) ties the load to the fragment's lifecycle, so it stops when the
            // fragment goes away.
            Glide.with(this)
                    .load(getArguments().getString("url"))
                    .placeholder(R.drawable.msg_loading)
                    .error(R.drawable.msg_error)
                    .fitCenter()
                    .into(imageView);
            return imageView;
        }
    }
}
