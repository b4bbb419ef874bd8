/*
 * Fills the profile header from a User and shows or hides the mask view; the other rows only react
 * to taps. bindEvent hands the back button, avatar, menu rows and QQ row, together with
 * mPresenter, to EventHelper.click. fetchUser is the entry point for the header and splits into
 * fetchNickname, fetchGender and fetchHead. Each of those three can also be called alone when only
 * one field changes.
 */
package org.bridalor.cityscape.views;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.RequestManager;

import org.bridalor.cityscape.R;
import org.bridalor.cityscape.bean.User;
import org.bridalor.cityscape.helper.EventHelper;
import org.bridalor.cityscape.view.ViewImpl;
import org.bridalor.cityscape.widgets.CircleImageView;

/**
 * Profile screen: user header (avatar, nickname, gender), the menu rows and a mask shown under
 * the share panel.
 */
public class ProfileView extends ViewImpl {

    @BindView(R.id.profile_fab_back)
    ImageView mProfileFabBack;
    @BindView(R.id.iv_profile_head)
    CircleImageView mIvProfileHead;
    @BindView(R.id.tv_profile_nickname)
    TextView tvProfileNickname;
    @BindView(R.id.tv_profile_gender)
    TextView tvProfileGender;
    @BindView(R.id.tv_profile_message)
    TextView tvProfileMessage;
    @BindView(R.id.tv_profile_favorite)
    TextView tvProfileFavorite;
    @BindView(R.id.tv_profile_share)
    TextView tvProfileShare;
    @BindView(R.id.tv_profile_setting)
    TextView tvProfileSetting;
    @BindView(R.id.rl_profile_qq)
    RelativeLayout rlProfileQq;
    @BindView(R.id.view_mb)
    View mViewMb;

    @Override
    public int getLayoutId() {
        return R.layout.activity_profile;
    }

    @Override
    public void created() {
    }

    @Override
    public void bindEvent() {
        // The superclass part runs first, then the seven tappable views are passed with mPresenter
        // to EventHelper.click.
        super.bindEvent();
        EventHelper.click(mPresenter, mProfileFabBack, mIvProfileHead, tvProfileMessage,
                tvProfileFavorite, tvProfileShare, tvProfileSetting, rlProfileQq);
    }

    /**
     * A null user shows the logged-out header: "未登录", no gender and the default avatar.
     */
    public void fetchUser(RequestManager glide, User user) {
        // The logged-out case clears the gender text itself, because otherwise an earlier user's
        // value would stay on screen.
        if (user == null) {
            tvProfileNickname.setText("未登录");
            tvProfileGender.setText("");
            fetchHead(glide, null);
        } else {
            // An empty nickname leaves the text that was shown before, so such a user keeps the
            // previous header text, for example "未登录".
            fetchNickname(user.getNickname());
            fetchGender(user.getGender());
            fetchHead(glide, user.getHeadimage());
        }
    }

    /**
     * An empty avatar or the literal "1" means none was set.
     */
    public void fetchHead(RequestManager glide, String avatar) {
        if (TextUtils.isEmpty(avatar) || "1".equals(avatar)) {
            mIvProfileHead.setImageResource(R.drawable.icon_default_avatar);
        } else {
            // The default avatar shows while the image loads and also when the load fails;
            // dontAnimate makes Glide set the bitmap directly, without a fade.
            glide.load(avatar).asBitmap().placeholder(R.drawable.icon_default_avatar).error(R.drawable.icon_default_avatar).dontAnimate().into(mIvProfileHead);
        }
    }

    /**
     * 1 is male, 0 female; any other value shows "保密".
     */
    public void fetchGender(int userGender) {
        String gender = "保密";
        if (userGender == 1) {
            gender = "男";
        } else if (userGender == 0) {
            gender = "女";
        }
        tvProfileGender.setText(gender);
    }

    public void fetchNickname(String nickname) {
        if (!TextUtils.isEmpty(nickname))
            tvProfileNickname.setText(nickname);
    }

    public void showMB() {
        // The check first means repeated calls do not set the same visibility again; hideMB uses
        // GONE, so the hidden mask also takes no layout space.
        if (mViewMb.getVisibility() != View.VISIBLE) {
            mViewMb.setVisibility(View.VISIBLE);
        }
    }

    public void hideMB() {
        if (mViewMb.getVisibility() != View.GONE) {
            mViewMb.setVisibility(View.GONE);
        }
    }
}
