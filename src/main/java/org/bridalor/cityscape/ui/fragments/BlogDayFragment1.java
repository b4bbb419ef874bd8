/*
 * Sets up a day-view screen. It takes the newest stored blog-day date, falling back to
 * DateUtil.getYMD(0L), shows a large fragment for that date and a history fragment starting five
 * days earlier, then asks the server for its time. When the server's date is later than the newest
 * date, or nothing is stored, the time is posted on RxBus tag "system_time". RxBus registration in
 * created is paired with unregistration in onDestroy, and the time is fetched again on reconnect
 * and on a tap of the error view.
 */
package org.bridalor.cityscape.ui.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonObject;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;

import java.util.Calendar;

import org.bridalor.cityscape.R;
import org.bridalor.cityscape.database.DBHelper;
import org.bridalor.cityscape.network.RestNetDataSource;
import org.bridalor.cityscape.presenter.FragmentPresenterImpl;
import org.bridalor.cityscape.utils.DateUtil;
import org.bridalor.cityscape.utils.FastClickUtil;
import org.bridalor.cityscape.utils.LogUtil;
import org.bridalor.cityscape.utils.SPUtils;
import org.bridalor.cityscape.views.BlogDayView1;
import org.bridalor.cityscape.widgets.DragLayout;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BlogDayFragment1 extends FragmentPresenterImpl<BlogDayView1> implements View.OnClickListener {

    private String newestDate;
    private LargeFragment largeFragment;
    private HistoryFragment historyFragment;

    public static BlogDayFragment1 newInstance() {
        return new BlogDayFragment1();
    }

    @Override
    public void onDestroy() {
        RxBus.get().unregister(this);
        super.onDestroy();

    }

    @Override
    public void created(Bundle savedInstance) {
        super.created(savedInstance);
        RxBus.get().register(this);

        setupFragments();
        fetchServerTime();
    }

    /**
     * newestDate is read again on each call, but the child fragments are created only once and
     * then reused. The history start is newestDate parsed by str2long and moved back five days.
     */
    private void setupFragments() {
        newestDate = DBHelper.getBlogDayManager().selectNewestDate();
        if (TextUtils.isEmpty(newestDate))
            newestDate = DateUtil.getYMD(0L);
        String cityId = SPUtils.getString(getContext(), "current_city", "7");
        if (largeFragment == null)
            largeFragment = LargeFragment.newInstance(newestDate, cityId);
        if (historyFragment == null)
            historyFragment = HistoryFragment.newInstance(getDateFiveDaysAgo(DateUtil.str2long(newestDate)), cityId);
        mView.showFragment(getChildFragmentManager(), largeFragment, historyFragment);
        mView.fetchListener(new DragLayout.ShowNextPageNotifier() {
            @Override
            public void onDragNext() {
                // History data is loaded only when the user drags to the next page, not when the
                // page is set up.
                historyFragment.initData();
            }
        });
    }

    private void fetchServerTime() {
        // The loading overlay appears only when nothing is stored locally; otherwise stored
        // content stays visible during the request.
        if (DBHelper.getBlogDayManager().isEmpty()) {
            mView.showLoading();
        }
        RestNetDataSource.getTime()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        mView.restore();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d("getTime  onError" + e.toString());
                        // With stored data the failure stays silent and the content is restored;
                        // the error view appears only when there is nothing to show.
                        if (DBHelper.getBlogDayManager().isEmpty()) {
                            mView.showError();
                        } else {
                            mView.restore();
                        }
                    }

                    @Override
                    public void onNext(Object jsonObject) {
                        handleTimeResult((JsonObject) jsonObject);
                    }

                    public void handleTimeResult(JsonObject t) {
                        LogUtil.d("getTime  onNext" + t.toString());
                        boolean isOk = t.get("result").getAsBoolean();
                        if (isOk) {
                            // The server time is in seconds and is turned into milliseconds: a
                            // data value of 1500000000 becomes 1500000000000.
                            long sysTime = t.get("data").getAsLong() * 1000L;
                            // An empty table forces the post even when the date has not advanced,
                            // so the first load still happens.
                            if (isNeedUpdate(sysTime) || DBHelper.getBlogDayManager().isEmpty()) {
                                RxBus.get().post("system_time", sysTime);
                            }
                        }
                    }
                });
    }

    /**
     * Calendar.add rolls back across month and year boundaries, so a date on the 3rd gives one in
     * the previous month.
     */
    private String getDateFiveDaysAgo(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.add(Calendar.DAY_OF_MONTH, -5);
        return DateUtil.getYMD(calendar.getTimeInMillis());
    }

    @Subscribe(tags = {@Tag("net_changed")})
    public void netEvent(Boolean isConnected) {
        LogUtil.d("    orderEvent   " + isConnected + " ");
        // The payload is true when the network is up, so the fetch is repeated only on
        // reconnect.
        if (isConnected) {
            fetchServerTime();
        }
    }

    @Subscribe(tags = {@Tag("scroll")})
    public void scrollTop(Boolean isScroll) {
        LogUtil.d("    scrollTop   " + isScroll + " ");
        if (isScroll) {
            mView.scrollTop();
        }
    }


    /**
     * newestDate is compared as a string with the server date in DateUtil.getYMD format, so the
     * result follows character order. An equal date gives false, and the same day triggers no
     * update.
     */
    private boolean isNeedUpdate(long sysTime) {
        String date = DateUtil.getYMD(sysTime);
        LogUtil.d("isNeedUpdate" + date + "   " + newestDate);

        return date.compareTo(newestDate) > 0;
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped, and only the error_layout_msg view starts a new time
        // fetch.
        if (!FastClickUtil.isFastClick()) {
            switch (v.getId()) {
                case R.id.error_layout_msg:
                    fetchServerTime();
                    break;
            }
        }
    }
}
