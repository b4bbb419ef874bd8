/*
 * Lets the logged-in user change avatar, nickname and gender, starting from the user stored by
 * SPUtils. Clicks open a photo dialog, the nickname screen or a gender dialog. Picked and cropped
 * images and the new nickname come back through onActivityResult, and gender through
 * selectedGender. Each change goes to the server through RestNet on a new thread, and the reply is
 * checked on the main thread. On success a save method writes the updated user back to storage and
 * posts an RxBus event for ProfileActivity, while the subscriber refreshes this screen and shows a
 * toast.
 */
package org.bridalor.cityscape.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.gson.JsonObject;
import com.hwangjr.rxbus.RxBus;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.bridalor.cityscape.R;
import org.bridalor.cityscape.bean.User;
import org.bridalor.cityscape.network.RestNet;
import org.bridalor.cityscape.presenter.SwipeBackActivityPresenterImpl;
import org.bridalor.cityscape.utils.CropImageUtils;
import org.bridalor.cityscape.utils.DeviceUtils;
import org.bridalor.cityscape.utils.DialogUtils;
import org.bridalor.cityscape.utils.FastClickUtil;
import org.bridalor.cityscape.utils.KeyboardUtil;
import org.bridalor.cityscape.utils.LogUtil;
import org.bridalor.cityscape.utils.SPUtils;
import org.bridalor.cityscape.utils.ToastUtil;
import org.bridalor.cityscape.views.ProfileEditView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 个人资料编辑页面
 */
public class ProfileEditActivity extends SwipeBackActivityPresenterImpl<ProfileEditView> implements View.OnClickListener, DialogUtils.OnGenderSelected {

    /**
     * Request code for NicknameActivity; it must differ from 0 and 2, which onActivityResult
     * treats as the image pick and crop steps.
     */
    public static final int REQUEST_CODE_UPDATE_NICKNAME = 100;
    /**
     * Created in created and shared by the first render and the later avatar refreshes.
     */
    private RequestManager requestManager;

    @Override
    protected void onDestroy() {
        KeyboardUtil.fixInputMethodManagerLeak(this);
        super.onDestroy();
    }

    @Override
    public void created(Bundle savedInstance) {
        super.created(savedInstance);
        // Read from storage, not from the intent, so the screen shows whatever saveUser last
        // wrote.
        User user = SPUtils.getCurrentUser(this);
        requestManager = Glide.with(this);
        mView.fetchUser(requestManager,user);
    }

    @Override
    public void onClick(View v) {
        if (!FastClickUtil.isFastClick()){
            switch (v.getId()) {
                case R.id.iv_title_arrow:
                    onBackPressed();
                    break;
                case R.id.fl_profile_edit_head: {
                    // onActivityResult treats code 0 as a picked image and code 2 as a finished
                    // crop.
                    DialogUtils.showSelectPhotoDialog(this);
                    break;
                }
                case R.id.rl_profile_edit_nickname:
                    startActivityForResult(new Intent(this, NicknameActivity.class),REQUEST_CODE_UPDATE_NICKNAME);
                    break;
                case R.id.rl_profile_edit_gender:{
                    // The stored gender preselects the dialog; the choice comes back through
                    // selectedGender.
                    DialogUtils.showSetGenderDialog(this,this,SPUtils.getCurrentUser(this).getGender());
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogUtil.d("requestCode=" + requestCode + "        resultCode" + resultCode);

        // Every request stops here when the user backs out, so data is never read for a cancelled
        // result.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            //选取图片后裁剪
            case 0: {
                // The returned intent of a picked image is handed to cropPicture, and a finished
                // crop is expected back under code 2.
                CropImageUtils.cropPicture(data, this);
                break;
            }
            //裁剪
            case 2: {
                // A result code of 1 (Activity.RESULT_FIRST_USER) ends the crop case with no
                // preview and no upload.
                if (resultCode == 1) {
                    return;
                }
                // cropImageUri is a static field of CropImageUtils. The local crop is shown at
                // once, and onAvatarSaved later replaces it with the server's image.
                if (CropImageUtils.cropImageUri != null) {
                    //上传头像
                    mView.fetchHead(requestManager,CropImageUtils.cropImageUri);
                    String imageAbsolutePath = CropImageUtils.getImageAbsolutePath(this, CropImageUtils.cropImageUri);
                    LogUtil.d("===========" + imageAbsolutePath);
                    // If the uri cannot be resolved to a path, the upload is skipped and only the
                    // local preview remains.
                    if (!TextUtils.isEmpty(imageAbsolutePath)) {
                        File file = new File(imageAbsolutePath);
                        uploadAvatar(file);
                    }
                }
                break;
            }
            //修改昵称
            case REQUEST_CODE_UPDATE_NICKNAME:{
                // Empty or unchanged nicknames are filtered out in updateNickname, not here.
                String nickname  = data.getStringExtra("nickname");
                LogUtil.d("TTTTT     "+nickname);
               updateNickname(nickname);
                break;
            }
        }
    }

    @Override
    public void selectedGender(int gender) {
        // updateGender drops a choice equal to the stored gender, so reselecting the current value
        // sends nothing.
        updateGender(gender);
    }

    /**
     * 上传并修改头像
     * @param file
     */
    private void uploadAvatar(File file) {
        // A missing file returns silently, with no toast.
        if (file == null || !file.exists()) {
            return;
        }
        User user = SPUtils.getCurrentUser(this);

        Map<String, RequestBody> params = new HashMap<>();
        String uuid = DeviceUtils.getUUID(this);
        String uid = user.getUid();
        String signkey = user.getSignkey();
        // uuid comes from the device; uid and signkey come from the stored user. All three go as
        // text/plain parts.
        RequestBody uuidRequestBody = RequestBody.create(MediaType.parse("text/plain"), uuid);
        RequestBody uidRequestBody = RequestBody.create(MediaType.parse("text/plain"), uid);
        RequestBody signKeyRequestBody = RequestBody.create(MediaType.parse("text/plain"), signkey);

        // The image part is always labelled image/jpeg, whatever the file's extension.
        RequestBody avatar = RequestBody.create(MediaType.parse("image/jpeg"), file);
        params.put("uuid", uuidRequestBody);
        params.put("uid", uidRequestBody);
        // The key closes the quoted part name and appends a filename. Written into a part header
        // as name="…", a file photo.jpg gives name="cityfun"; filename="photo.jpg".
        params.put("cityfun\"; filename=\"" + file.getName(), avatar);
        params.put("signkey", signKeyRequestBody);
        // subscribeOn runs the request on a new thread; observeOn moves the map step and the
        // subscriber onto the main thread.
        RestNet.updateAvatar(params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<JsonObject, String>() {
                    @Override
                    public String call(JsonObject jsonObject) {
                        return parseAvatar(jsonObject);
                    }

                    public String parseAvatar(JsonObject jsonObject) {
                        LogUtil.d("updateAvatar " + jsonObject);
                        // parseResult returns null when "result" is false. Null or an empty string
                        // throws here, carrying the response text, so the error reaches onError
                        // and storage is never touched.
                        String headImage = parseResult(jsonObject);
                        if (TextUtils.isEmpty(headImage)) {
                            throw new NullPointerException(jsonObject.toString());
                        }
                        // Storage and the bus post are updated inside map, before onNext refreshes
                        // this screen.
                        saveAvatar(headImage);
                        return headImage;
                    }

                })
                .compose(this.<String>bindToLifecycle())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d("updateAvatar onError" + e.toString());
                        // Every failure on this chain shows the same failure toast, whether it
                        // came from the network or from parsing.
                        ToastUtil.showShort(ProfileEditActivity.this,"修改失败");
                    }

                    @Override
                    public void onNext(String headimage) {
                        onAvatarSaved(headimage);
                    }

                    public void onAvatarSaved(String headImage) {
                        LogUtil.d("updateAvatar onNext" + headImage);
                        // The server's image now replaces the local crop preview shown earlier.
                        mView.fetchHead(requestManager,headImage);
                        ToastUtil.showShort(ProfileEditActivity.this,"修改成功");
                    }
                });
    }

    /**
     * 修改昵称
     * @param nickname
     */
    private void updateNickname(final String nickname) {

        // Compared against the stored nickname; an empty or equal value returns without a request.
        User user = SPUtils.getCurrentUser(this);
        //比较昵称是否变化
        if (TextUtils.isEmpty(nickname)||nickname.equals(user.getNickname()))
            return;
        // Only the nickname slot is filled; the other profile fields go as empty strings, just as
        // updateGender fills only its own slot.
        RestNet.updateProfile(DeviceUtils.getUUID(this),user.getUid(),nickname,"","",user.getSignkey())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        checkNicknameResult(jsonObject);
                    }

                    public void checkNicknameResult(JsonObject jsonObject) {
                        // Both flags must be true. Gson's get returns null for an absent key, so a
                        // reply missing either one throws here and reaches onError.
                        boolean result = jsonObject.get("result").getAsBoolean();
                        boolean data = jsonObject.get("data").getAsBoolean();
                        if (result&&data){
                         // Saving happens in doOnNext, so storage and the update_nickname post
                         // come before this screen's refresh in onNext.
                         saveNickname(nickname);
                        }
                    }

                })
                .compose(this.<JsonObject>bindToLifecycle())
                .subscribe(new Subscriber<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures here are only logged; unlike the avatar upload, no toast is
                        // shown.
                        LogUtil.d("updateProfile onError" + e.toString());
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        showNicknameResult(jsonObject);
                    }

                    public void showNicknameResult(JsonObject jsonObject) {
                        LogUtil.d("updateProfile onNext" + jsonObject.toString());
                        // The same flag check is repeated to decide whether to refresh the view
                        // and show the toast.
                        boolean result = jsonObject.get("result").getAsBoolean();
                        boolean data = jsonObject.get("data").getAsBoolean();
                        if (result&&data){
                            mView.fetchNickname(nickname);
                            ToastUtil.showShort(ProfileEditActivity.this,"修改成功");
                        }
                    }
                });

    }

    /**
     * 修改性别
     * @param gender
     */
    private void updateGender(final int gender) {
        User user = SPUtils.getCurrentUser(this);
        //比较性别是否变化
        if (user.getGender() == gender)
            return;
        // Gender travels as its decimal string in the fifth slot; for example, 2 is sent as "2".
        RestNet.updateProfile(DeviceUtils.getUUID(this),user.getUid(),"","",String.valueOf(gender),user.getSignkey())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        checkGenderResult(jsonObject);
                    }

                    public void checkGenderResult(JsonObject jsonObject) {
                        boolean result = jsonObject.get("result").getAsBoolean();
                        boolean data = jsonObject.get("data").getAsBoolean();
                        if (result&&data){
                          // Same order as for the nickname: save and post in doOnNext, then
                          // refresh and toast in onNext.
                          saveGender(gender);
                        }
                    }
                })
                .compose(this.<JsonObject>bindToLifecycle())
                .subscribe(new Subscriber<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d("updateProfile onError" + e.toString());
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        showGenderResult(jsonObject);
                    }

                    public void showGenderResult(JsonObject jsonObject) {
                        LogUtil.d("updateProfile onNext" + jsonObject.toString());
                        boolean result = jsonObject.get("result").getAsBoolean();
                        boolean data = jsonObject.get("data").getAsBoolean();
                        if (result&&data){
                            mView.fetchGender(gender);
                            ToastUtil.showShort(ProfileEditActivity.this,"修改成功");
                        }
                    }
                });
    }

    private void saveAvatar(String headImage) {
        if (!TextUtils.isEmpty(headImage)){
            // Stores the server's image value as headimage and posts it under "update_avatar" for
            // ProfileActivity.updateAvatarEvent.
            User user = SPUtils.getCurrentUser(this);
            user.setHeadimage(headImage);
            //保存
            SPUtils.saveUser(this,user);
            //发送事件更新
            RxBus.get().post("update_avatar",headImage);
        }
    }

    private void saveGender(int gender) {
            User user = SPUtils.getCurrentUser(this);
            user.setGender(gender);
            //保存
            SPUtils.saveUser(this,user);
            //发送事件更新
            RxBus.get().post("update_gender",gender);
    }

    private void saveNickname(String nickname) {
        if (!TextUtils.isEmpty(nickname)){
            User user = SPUtils.getCurrentUser(this);
            user.setNickname(nickname);
            //保存
            SPUtils.saveUser(this,user);
            //发送事件更新
            RxBus.get().post("update_nickname",nickname);
        }
    }

    private String parseResult(JsonObject jsonObject) {
        // "data" is read as a string only when "result" is true; otherwise null is returned, which
        // parseAvatar turns into an error.
        boolean result = jsonObject.get("result").getAsBoolean();
        String data = null;
        if (result) {
            data = jsonObject.get("data").getAsString();
        }
        return data;
    }

}
