/*
 * Shows a swipeable pager of full-size images from a URL array passed in the intent, opening on
 * the page whose URL matches a separate current-URL extra, and lets the user save the image on
 * screen. initData builds an ImagePagerAdapter and hands it, with the start index, to the view.
 * The page-change callback keeps currentIndex in step with the pager, and the save button reads
 * that index to pick the URL. Saving runs on an IO thread, reports back on the main thread through
 * a hint dialog, and is tied to the activity lifecycle.
 */
package org.bridalor.cityscape.ui.activities;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.bridalor.cityscape.R;
import org.bridalor.cityscape.adapter.ImagePagerAdapter;
import org.bridalor.cityscape.network.RestNet;
import org.bridalor.cityscape.presenter.SwipeBackActivityPresenterImpl;
import org.bridalor.cityscape.utils.DialogUtils;
import org.bridalor.cityscape.utils.FastClickUtil;
import org.bridalor.cityscape.views.LargeImageBrowseView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LargeImageBrowseActivity extends SwipeBackActivityPresenterImpl<LargeImageBrowseView> implements ViewPager.OnPageChangeListener, View.OnClickListener {

    public static final String EXTRA_CURRENT_IMAGE_URL = "current_image_url";
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String EXTRA_IMAGE_INDEX = "image_index";

    private static final String statePositionKey = "STATE_POSITION";

    private ImagePagerAdapter imagePagerAdapter;
    private String[] imageUrls;

    /**
     * Index into imageUrls of the page on screen. It is set from the intent at start, updated on
     * each page selection, and read when saving.
     */
    private int currentIndex;

    @Override
    public void created(Bundle savedInstance) {
        super.created(savedInstance);
        initData();
    }

    private void initData() {
        imageUrls = getIntent().getStringArrayExtra(EXTRA_IMAGE_URLS);
        // Must run after imageUrls is assigned, because the lookup scans that array.
        currentIndex = findCurrentIndex();
        imagePagerAdapter = new ImagePagerAdapter(getSupportFragmentManager(), imageUrls);
        mView.fetchData(imagePagerAdapter, currentIndex, this);
    }

    /**
     * Returns the first position whose URL equals the current-URL extra; for example, URLs {a, b,
     * c} with extra b give 1. A null or empty array, or no match, falls back to 0.
     */
    private int findCurrentIndex() {
        if (imageUrls != null && imageUrls.length > 0) {
            for (int i = 0; i < imageUrls.length; i++) {
                // equals is called on the extra, so the current-URL extra has to be present
                // whenever the URL array is non-empty.
                if (getIntent().getStringExtra(EXTRA_CURRENT_IMAGE_URL).equals(imageUrls[i])) {
                    return i;
                }
            }
        }
        return 0;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Formats the indicator from a string resource using a 1-based position and the adapter's
        // page count; for example, position 2 of 5 pages passes 3 and 5.
        String indexStr = getString(R.string.large_image_browse_viewpager_indicator, position + 1, imagePagerAdapter.getCount());
        currentIndex = position;
        mView.updateIndex(indexStr);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        // Taps that FastClickUtil judges too quick after the previous one are dropped entirely.
        if (!FastClickUtil.isFastClick()) {
            switch (v.getId()) {
                case R.id.img_left_arrow:
                    finish();
                    break;
                case R.id.img_right_save:
                    // Keeps imageUrls[currentIndex] from being read when no URLs were passed in.
                    if (imageUrls != null && imageUrls.length > 0) {
                        saveImage(imageUrls[currentIndex]);
                    }
                    break;
            }
        }
    }

    private void saveImage(String url) {
        // Saving runs on Schedulers.io and the callbacks run on the main thread. bindToLifecycle
        // ties the subscription to this activity, so results stop arriving once its lifecycle
        // ends.
        RestNet.saveImageAndGetPathObservable(this, url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Uri>bindToLifecycle())
                .subscribe(new Subscriber<Uri>() {
                    @Override
                    public void onCompleted() {
                        // Reached after onNext has delivered the saved image's Uri, so the success
                        // hint follows the save itself.
                        DialogUtils.showHintDialog(LargeImageBrowseActivity.this, true, "已保存");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure in downloading or saving ends here with the failure hint
                        // instead of the success one.
                        DialogUtils.showHintDialog(LargeImageBrowseActivity.this, false, "保存失败");
                    }

                    @Override
                    public void onNext(Uri uri) {
                        onImageSaved(uri);
                    }

                    private void onImageSaved(Uri uri) {

                    }
                });
    }
}
