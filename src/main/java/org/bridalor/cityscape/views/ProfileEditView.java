/*
 * Runs the profile editing screen. The presenter calls fetchUser() with a Glide RequestManager and
 * a User. That fills the nickname text, loads the head image into the circular image view, and
 * turns the gender code into a label. Clicks on the head frame, title arrow, gender row and
 * nickname row go to the presenter. The two fetchHead overloads load from a Uri or a string in the
 * same way, with the default avatar shown while loading and on failure.
 */
package org.bridalor.cityscape.views;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import org.bridalor.cityscape.R;
import org.bridalor.cityscape.bean.User;
import org.bridalor.cityscape.helper.EventHelper;
import org.bridalor.cityscape.view.ViewImpl;
import org.bridalor.cityscape.widgets.CircleImageView;

public class ProfileEditView extends ViewImpl {


    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.iv_title_arrow)
    ImageView ivTitleArrow;
    @BindView(R.id.tv_profile_nickname)
    TextView tvProfileNickname;
    @BindView(R.id.rl_profile_edit_nickname)
    RelativeLayout rlProfileNickname;
    @BindView(R.id.tv_profile_gender)
    TextView tvProfileGender;
    @BindView(R.id.rl_profile_edit_gender)
    RelativeLayout rlProfileGender;
    @BindView(R.id.iv_profile_edit_head)
    CircleImageView mIvProfileEditHead;
    @BindView(R.id.fl_profile_edit_head)
    FrameLayout mFlProfileEditHead;

    @Override
    public int getLayoutId() {
        return R.layout.activity_profile_edit;
    }


    @Override
    public void bindEvent() {
        super.bindEvent();
        EventHelper.click(mPresenter,
                mFlProfileEditHead,
                ivTitleArrow, rlProfileGender, rlProfileNickname);
    }

    @Override
    public void onDestroy() {
        // The field may be null, so the tag is cleared only while the image view is bound. This
        // runs before super.onDestroy().
        if (mIvProfileEditHead != null) {
            mIvProfileEditHead.setTag(null);
        }
        super.onDestroy();
    }

    @Override
    public void created() {
    }

    public void fetchUser(RequestManager glide, User user) {
        // These defaults are used when user is null. The nickname is "未登录". The gender -2 is shown
        // by fetchGender as "保密". The head value "1" is passed to Glide, which shows the error
        // avatar if it cannot load it.
        String nickname ="未登录";
        int gender=-2;
        String head="1";
        if (user != null) {
            nickname = user.getNickname();
            gender = user.getGender();
            head=user.getHeadimage();
        }
        fetchNickname(nickname);
        fetchHead(glide, head);
        fetchGender(gender);
    }

    public void fetchHead(RequestManager glide,Uri uri) {
        // asBitmap() decodes to a Bitmap for the SimpleTarget, and dontAnimate() turns off any
        // Glide transition. The loaded bitmap is set directly on the image view when
        // onResourceReady fires.
        glide.load(uri).asBitmap()
                .placeholder(R.drawable.icon_default_avatar)
                .error(R.drawable.icon_default_avatar)
                .dontAnimate()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        showHeadBitmap(resource, glideAnimation);
                    }

                    private void showHeadBitmap(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        mIvProfileEditHead.setImageBitmap(resource);
                    }
                });

    }

    /**
     * The same request as the Uri overload, but from a string; fetchUser() uses this form with the
     * user's head image value.
     */
    public void fetchHead(RequestManager glide,String url) {
        glide.load(url).asBitmap()
                .placeholder(R.drawable.icon_default_avatar)
                .error(R.drawable.icon_default_avatar)
                .dontAnimate()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        showHeadBitmap(resource, glideAnimation);
                    }

                    private void showHeadBitmap(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        mIvProfileEditHead.setImageBitmap(resource);
                    }
                });

    }
    public void fetchGender(int userGender) {
        String gender="保密";
        // Only 1 and 0 map to "男" and "女". Any other code, such as the -2 default, shows "保密".
        if (userGender==1){
            gender="男";
        }else if (userGender==0){
            gender="女";
        }
        tvProfileGender.setText(gender);
    }

    public void fetchNickname(String nickname) {
        // A null or empty nickname leaves whatever text the view already shows.
        if (!TextUtils.isEmpty(nickname))
            tvProfileNickname.setText(nickname);
    }

}
