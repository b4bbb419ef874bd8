/*
 * Drives the detail screen. A ProgressWebView sits inside a MultiStateView that switches between
 * content (0), error (1) and loading (3). An optional 16:9 video player sits above it, and a
 * floating back button and bottom bar hold the favorite, like, comment and share controls. The web
 * view reports loading and scrolling through the OnActionListener callbacks: loadingStart shows
 * the loading state, and loadingFinished either shows the error state or reveals the player,
 * resumes saved playback and restores the content. initState has to run before the page finishes
 * loading, otherwise loadingFinished sees hasVideo false and hides the player.
 */
package org.bridalor.cityscape.views;

import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewPropertyAnimator;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import org.bridalor.cityscape.R;
import org.bridalor.cityscape.bean.Message;
import org.bridalor.cityscape.bean.MsgOption;
import org.bridalor.cityscape.bean.User;
import org.bridalor.cityscape.bean.VProgress;
import org.bridalor.cityscape.helper.EventHelper;
import org.bridalor.cityscape.share.OnPopupWindowListener;
import org.bridalor.cityscape.share.SharePanel;
import org.bridalor.cityscape.utils.DeviceUtils;
import org.bridalor.cityscape.utils.LogUtil;
import org.bridalor.cityscape.utils.SPUtils;
import org.bridalor.cityscape.view.ViewImpl;
import org.bridalor.cityscape.widgets.MultiStateView;
import org.bridalor.cityscape.widgets.ProgressWebView;

public class DetailView extends ViewImpl implements ProgressWebView.OnActionListener {

    @BindView(R.id.iv_bottom_star)
    ImageView mIvBottomStar;
    @BindView(R.id.iv_bottom_like)
    ImageView mIvBottomLike;
    @BindView(R.id.tv_bottom_like)
    TextView mTvBottomLike;
    @BindView(R.id.iv_bottom_comment)
    ImageView mIvBottomComment;
    @BindView(R.id.tv_bottom_comment)
    TextView mTvBottomComment;
    @BindView(R.id.iv_bottom_share)
    ImageView mIvBottomShare;
    @BindView(R.id.rl_bottom_comment)
    RelativeLayout mRlBottomComment;
    @BindView(R.id.rl_bottom_like)
    RelativeLayout mRlBottomLike;
    @BindView(R.id.detail_web_view)
    ProgressWebView mDetailWebView;
    @BindView(R.id.web_parent)
    MultiStateView mWebParent;
    @BindView(R.id.view_mb)
    View mViewMb;
    @BindView(R.id.detail_fab_back)
    Button mDetailFabBack;
    @BindView(R.id.detail_bottom_layout)
    LinearLayout mDetailBottomLayout;
    @BindView(R.id.detail_root)
    FrameLayout mDetailRoot;
    @BindView(R.id.detail_videoplayer)
    JCVideoPlayerStandard mDetailVideoplayer;

    /**
     * Built on the first showSharePanel call and reused afterwards, so only the listener passed on
     * that first call is ever attached; onDestroy drops it.
     */
    private SharePanel sharePanel;

    /**
     * True while the back button and bottom bar are shown or fading in; starts true because both
     * are visible in the layout, and lets showFloatView and hideFloatView skip a fade that is
     * already in effect.
     */
    private boolean floatViewVisible = true;
    /**
     * Set by initState only when the message has a video URL and the player setup threw nothing;
     * loadingFinished reads it to show or hide the player.
     */
    private boolean hasVideo;
    /**
     * Saved playback state from initState; loadingFinished resumes from its time only when it
     * reports playing.
     */
    private VProgress videoProgress;
    /**
     * Offset from the previous scrollChanged call, used to get the per-callback scroll delta.
     */
    private int lastScrollY;

    /**
     * Frame animation taken from the loading dot's background on the first showLoading and reused
     * after that; restore stops it and onDestroy drops it.
     */
    private AnimationDrawable loadingAnimation;
    private ImageView loadingDotView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_detail;
    }

    @Override
    public void created() {
        // Registers this view for the web view's load and scroll callbacks, which drive the state
        // switching and the floating bars below.
        mDetailWebView.setOnActionListener(this);
        // view state 3: loading
        loadingDotView = (ImageView) mWebParent.getView(3).findViewById(R.id.iv_dot_loading);
    }

    @Override
    public void bindEvent() {
        // After the base bindings, the back button, star, like and comment areas, share icon and
        // the error state's message view all forward their clicks to the presenter.
        super.bindEvent();
        // view state 1: error
        EventHelper.click(mPresenter, mDetailFabBack, mIvBottomStar, mRlBottomLike, mRlBottomComment, mIvBottomShare, mWebParent.getView(1).findViewById(R.id.error_layout_msg));
    }

    /**
     * Only prepares the player and records the saved progress; the player is made visible later,
     * by loadingFinished, and only after a successful load.
     */
    public void initState(Message message, VProgress vProgress) {
        hasVideo = !TextUtils.isEmpty(message.getVideo());
        if (hasVideo) {
            try {
                ViewGroup.LayoutParams params = mDetailVideoplayer.getLayoutParams();
                int width = DeviceUtils.getDeviceWidth(getContext());
                params.width = width;
                // Height keeps a 16:9 ratio to the full device width, e.g. a 1080 px wide screen
                // gives 1080 * 9 / 16 = 607 px, since integer division drops the .5.
                params.height = width * 9 / 16;
                mDetailVideoplayer.setLayoutParams(params);

                String videoUrl = message.getVideo();
                mDetailVideoplayer.setUp(videoUrl, 0, message.getTitle());

                this.videoProgress = vProgress;
                String thumbUrl = "1";
                if (!TextUtils.isEmpty(message.getImages())) {
                    // images holds a comma-separated list and only its first entry becomes the
                    // thumbnail, e.g. "a.jpg,b.jpg" gives "a.jpg".
                    thumbUrl = message.getImages().split(",")[0];
                }

                // The thumbnail is decoded at the player's own size and cropped to fill it. It is
                // kept out of the memory cache and cached on disk only in its transformed form,
                // and is not animated, so the placeholder is swapped out directly.
                Glide.with(getContext()).load(thumbUrl).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.RESULT).placeholder(R.drawable.msg_loading).error(R.drawable.msg_error).override(width, width * 9 / 16).centerCrop().dontAnimate().into(mDetailVideoplayer.thumbImageView);
            } catch (Exception e) {
                // Any exception during player setup hides the player instead of failing the
                // screen, for good: the page load does not show it again.
                mDetailVideoplayer.setVisibility(View.GONE);
                hasVideo = false;
            }
        }
    }

    public void fetchUrl(String url) {
        mDetailWebView.loadUrl(url);
    }

    public void showSharePanel(OnPopupWindowListener onPopupWindowListener) {
        // The listener only takes effect here, on the first call; later calls reuse the existing
        // panel and ignore their argument.
        if (sharePanel == null) {
            sharePanel = new SharePanel(getContext());
            sharePanel.setOnPopupWindowListener(onPopupWindowListener);
        }
        sharePanel.showPopupWindow();
    }

    public void updateCommentCount(long commentCount) {
        LogUtil.d("updateCommentCount" + commentCount);
        // A count of zero or less blanks the label instead of showing 0, and getCommentNum reads a
        // blank label back as 0.
        String comments = commentCount <= 0 ? "" : String.valueOf(commentCount);
        mTvBottomComment.setText(comments);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The field is nulled by onDestroy, so it can be null here.
        if (mDetailWebView != null) {
            User user = SPUtils.getCurrentUser(getContext());
            if (user != null) {
                // Each resume re-runs the page's scripts: the stored user's uid goes to getUid
                // only when a user is stored, while comment() runs either way.
                mDetailWebView.loadUrl("javascript:getUid('" + user.getUid() + "')");
            }
            mDetailWebView.loadUrl("javascript:comment()");
        }
    }

    @Override
    public void onDestroy() {
        if (mDetailVideoplayer != null) {
            mDetailVideoplayer.release();
        }
        // The web view is detached from its parent before destroy(), and the field is then nulled;
        // isError and onResume rely on that null.
        if (mDetailWebView != null) {
            ((ViewGroup) mDetailWebView.getParent()).removeView(mDetailWebView);
            mDetailWebView.removeAllViews();
            mDetailWebView.destroy();
            mDetailWebView = null;
        }

        if (mIvBottomStar != null) {
            mIvBottomStar.clearAnimation();
        }

        if (mIvBottomLike != null) {
            mIvBottomLike.clearAnimation();
        }

        if (loadingDotView != null) {
            // Clearing the background lets go of the loading drawable, and loadingAnimation is
            // nulled below so no field keeps it either.
            loadingDotView.setBackground(null);
            loadingDotView.clearAnimation();
        }

        loadingAnimation = null;
        sharePanel = null;
        super.onDestroy();
    }

    @Override
    public void loadingStart() {
        LogUtil.d("loadingStart");
        showLoading();
    }

    @Override
    public void loading(int progress) {
    }

    @Override
    public void loadingFinished() {
        LogUtil.d("loadingFinished" + isError());
        // A finished load can still be a failed one, and isError also reports a destroyed web view
        // as an error.
        if (isError()) {
            showError();
        } else {
            if (hasVideo) {
                // Reached only after a successful load, so a failed page never shows the player.
                mDetailVideoplayer.setVisibility(View.VISIBLE);

                // resume playback where it was left off
                try {
                    // seekToInAdvance sets where playback will begin, and the simulated click on
                    // the start button starts it from there; nothing resumes when no progress was
                    // saved or it was paused.
                    if (videoProgress != null && videoProgress.isPlaying()) {
                        mDetailVideoplayer.seekToInAdvance = videoProgress.getCurrentTime();
                        mDetailVideoplayer.startButton.performClick();
                    }
                } catch (Exception e) {
                }
            } else {
                mDetailVideoplayer.setVisibility(View.GONE);
            }
            // Runs for pages with and without video, stopping the loading animation and switching
            // to the content state.
            restore();
        }
    }

    @Override
    public void loadingError() {
        LogUtil.d("loadingError");
        showError();
    }

    @Override
    public void actionClick(String url) {
    }

    @Override
    public void scrollChanged(int scrollY) {
        // A positive delta means scrollY grew, i.e. the reader moved down the page.
        int deltaY = scrollY - lastScrollY;
        // 滚动到顶部显示 0 - 20 px
        // 滚动到底部显示 contentHeight * currentScrale - 20px - scrolly
        if (scrollY < 20 || mDetailWebView.getContentHeight() * mDetailWebView.getScale() - 20 < scrollY) {
            // E.g. content height 2000 at scale 1.5 gives a bottom threshold of 3000 - 20 = 2980,
            // so scrollY 2990 keeps the bars shown, as does any scrollY below 20.
            showFloatView();
        } else {
            // Between those ends, moves of 10 px or less leave the bars as they are, e.g. 500 to
            // 505 changes nothing while 500 to 515 hides them.
            if (Math.abs(deltaY) > 10) {
                boolean dirUp = deltaY > 0;
                if (dirUp) {
                    hideFloatView();
                } else {
                    showFloatView();
                }
            }
        }
        // Updated on every callback, even ignored small ones, so the 10 px threshold applies per
        // callback and slow scrolling never accumulates into a toggle.
        lastScrollY = scrollY;
    }

    public void showLoading() {
        // view state 3: loading
        mWebParent.setViewState(3);

        // loadingDotView comes from created(), and its background has to be an AnimationDrawable
        // for this cast; it is fetched once and then reused.
        if (loadingAnimation == null) {
            loadingAnimation = (AnimationDrawable) loadingDotView.getBackground();
        }
        loadingAnimation.start();
    }

    public void showError() {
        // view state 1: error
        mWebParent.setViewState(1);
    }

    public void restore() {
        LogUtil.d("restore");
        // If showLoading never ran there is no animation to stop, and only the content state is
        // set.
        if (loadingAnimation != null) {
            loadingAnimation.stop();
            loadingDotView.clearAnimation();
        }
        // view state 0: content
        mWebParent.setViewState(0);
    }

    public void showFloatView() {
        // Repeated calls while already visible do nothing, so a fade is not restarted on every
        // scroll callback; each view is made VISIBLE as its 300 ms fade-in starts so the alpha
        // change can be seen.
        if (!floatViewVisible) {
            ViewPropertyAnimator.animate(mDetailFabBack).alpha(1).setInterpolator(new LinearInterpolator()).setDuration(300).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mDetailFabBack.setVisibility(View.VISIBLE);
                }
            });
            ViewPropertyAnimator.animate(mDetailBottomLayout).alpha(1).setInterpolator(new LinearInterpolator()).setDuration(300).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mDetailBottomLayout.setVisibility(View.VISIBLE);
                }
            });
            // The flag flips at once, not when the fade ends, so a hide issued straight after
            // starts from mid-fade.
            floatViewVisible = true;
        }
    }

    public void hideFloatView() {
        // Each view is set GONE only when its fade-out ends, so it stays laid out while it fades;
        // the flag again flips immediately.
        if (floatViewVisible) {
            ViewPropertyAnimator.animate(mDetailFabBack).alpha(0).setInterpolator(new LinearInterpolator()).setDuration(300).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mDetailFabBack.setVisibility(View.GONE);
                }
            });
            ViewPropertyAnimator.animate(mDetailBottomLayout).alpha(0).setInterpolator(new LinearInterpolator()).setDuration(300).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mDetailBottomLayout.setVisibility(View.GONE);
                }
            });
            floatViewVisible = false;
        }
    }

    /**
     * Reads the like count back from the label text, so an empty label, which setLikedNum writes
     * for zero or less, counts as 0.
     */
    public long getLikedNum() {
        String likedNum = mTvBottomLike.getText().toString();
        long zan = 0;
        if (!TextUtils.isEmpty(likedNum)) {
            zan = Long.valueOf(likedNum);
        }
        return zan;
    }

    /**
     * Same as getLikedNum, for the comment label that updateCommentCount blanks for counts of zero
     * or less.
     */
    public long getCommentNum() {
        String comment = mTvBottomComment.getText().toString();
        long commentNum = 0;
        if (!TextUtils.isEmpty(comment)) {
            commentNum = Long.valueOf(comment);
        }
        return commentNum;
    }

    /**
     * E.g. 0 or -1 gives an empty label and 12 gives "12".
     */
    public void setLikedNum(long likeNum) {
        String likedNum = likeNum <= 0 ? "" : String.valueOf(likeNum);
        mTvBottomLike.setText(likedNum);
    }

    /**
     * Visibility is only set when it would change.
     */
    public void showMB() {
        if (mViewMb.getVisibility() != View.VISIBLE) {
            mViewMb.setVisibility(View.VISIBLE);
        }
    }

    public void hideMB() {
        if (mViewMb.getVisibility() != View.GONE) {
            mViewMb.setVisibility(View.GONE);
        }
    }

    /**
     * A nulled web view, as after onDestroy or unbind, counts as an error.
     */
    public boolean isError() {
        return mDetailWebView == null || mDetailWebView.isError();
    }

    public void reload() {
        mDetailWebView.reload();
    }

    public void updateFState(boolean favorite) {
        LogUtil.d("updateFState " + favorite);
        // Stops an animation running through the view's own animator before the icon is swapped.
        mIvBottomStar.animate().cancel();
        if (favorite) {
            mIvBottomStar.setImageResource(R.drawable.icon_star_pressed);
        } else {
            mIvBottomStar.setImageResource(R.drawable.icon_star);
        }
    }

    public void updateLState(boolean like) {
        mIvBottomLike.animate().cancel();
        LogUtil.d("updateLState " + like);
        if (like) {
            mIvBottomLike.setImageResource(R.drawable.icon_like_yellow);
        } else {
            mIvBottomLike.setImageResource(R.drawable.icon_like);
        }
    }

    /**
     * Pulses the star: it grows to 1.5x over 300 ms, switching to the pressed icon as it starts,
     * then the end listener shrinks it back to 1x over another 300 ms, about 600 ms in all.
     */
    public void scaleStarView() {
        mIvBottomStar.animate().cancel();
        ViewPropertyAnimator.animate(mIvBottomStar).scaleX(1.5f).scaleY(1.5f).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mIvBottomStar.setImageResource(R.drawable.icon_star_pressed);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ViewPropertyAnimator.animate(mIvBottomStar).scaleX(1).scaleY(1).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(300).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mIvBottomStar.animate().cancel();
                    }
                });
            }
        });
    }

    /**
     * The same two-step pulse as scaleStarView, applied to the like icon with its yellow image.
     */
    public void scaleLikeView() {
        LogUtil.d("scaleLikeView");
        mIvBottomLike.animate().cancel();
        ViewPropertyAnimator.animate(mIvBottomLike).scaleX(1.5f).scaleY(1.5f).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mIvBottomLike.setImageResource(R.drawable.icon_like_yellow);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ViewPropertyAnimator.animate(mIvBottomLike).scaleX(1).scaleY(1).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(300).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mIvBottomLike.animate().cancel();
                    }
                });
            }
        });
    }

    /**
     * Applies a whole option state at once: a flag equal to 1 marks favorite or liked, any other
     * value clears it, and both counts go through the blanking rule for zero or less.
     */
    public void fetchOption(MsgOption msgOption) {
        updateFState(msgOption.getIsfavorite() == 1);
        updateLState(msgOption.getIszan() == 1);
        setLikedNum(msgOption.getZan());
        updateCommentCount(msgOption.getComment());
    }
}
