/*
 * Collects feedback text and sends it to the server after checking for a connection and non-empty
 * text. submitFeedback starts the request and at once hands a local Feedback entry to the view,
 * without waiting for the reply. Version name, content and phone number are encoded with
 * Base64Util before sending, and the result or error is only logged.
 */
package org.bridalor.cityscape.ui.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import java.util.Date;

import org.bridalor.cityscape.R;
import org.bridalor.cityscape.bean.Feedback;
import org.bridalor.cityscape.bean.NetResult;
import org.bridalor.cityscape.network.RestNet;
import org.bridalor.cityscape.presenter.SwipeBackActivityPresenterImpl;
import org.bridalor.cityscape.utils.Base64Util;
import org.bridalor.cityscape.utils.DeviceUtils;
import org.bridalor.cityscape.utils.DialogUtils;
import org.bridalor.cityscape.utils.FastClickUtil;
import org.bridalor.cityscape.utils.LogUtil;
import org.bridalor.cityscape.utils.NetworkUtils;
import org.bridalor.cityscape.utils.ToastUtil;
import org.bridalor.cityscape.views.FeedbackView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FeedBackActivity extends SwipeBackActivityPresenterImpl<FeedbackView>
        implements View.OnClickListener {

    @Override
    public void created(Bundle savedInstance) {
        super.created(savedInstance);
    }

    @Override
    public void onClick(View v) {
        if (FastClickUtil.isFastClick()) return;
        switch (v.getId()) {
            case R.id.tv_feedback_send://提交反馈
                submitFeedback();
                break;
            case R.id.iv_title_arrow: //返回键
                finish();
                break;
            default:
                break;
        }
    }

    private void submitFeedback() {
        // With no connection a failure hint is shown and nothing is sent or added to the view.
        if (!NetworkUtils.isConnectedByState(FeedBackActivity.this)) {
            DialogUtils.showHintDialog(FeedBackActivity.this, false, "反馈失败，请检查网络！");
            return;
        }
        String content = mView.getEditTxt();
        // Null or empty text shows a short toast and sends nothing.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showShort(this, "反馈内容不能为空");
            return;
        }
        // The timestamp is the current time in milliseconds; this entry reaches the view whether
        // or not the request later succeeds.
        Feedback feedback = new Feedback(null, content,
                new Date().getTime(), 1);
        sendFeedback(content);
        mView.submitFeedback(feedback);
    }

    private void sendFeedback(final String content) {
        // The request is bound to the activity lifecycle, and neither outcome is shown to the
        // user, only written to the log.
        RestNet.feedBack("YOUR_APP_ID",
                "YOUR_APP_KEY",
                Base64Util.encrypt(DeviceUtils.getVersionName()),
                "android", "-",
                Base64Util.encrypt(content),
                DeviceUtils.getUUID(this),
                Base64Util.encrypt(DeviceUtils.getPhoneNumber(this)))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<NetResult>bindToLifecycle())
                .subscribe(new Subscriber<NetResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d(e.getMessage());
                    }

                    @Override
                    public void onNext(NetResult netResult) {
                        logFeedbackResult(netResult);
                    }

                    public void logFeedbackResult(NetResult result) {
                        LogUtil.d("" + result);
                    }
                });
    }
}
