/*
 * Reacts to JPush custom-message broadcasts by turning their extras into a BlogDay and handing it
 * to WorkService for an update. onReceive parses the bundle with parseBlogDay, then looks in the
 * database for a BlogDay under the pushed day. A stored one goes straight to startBlogDayUpdate;
 * otherwise the day is fetched from RestNetDataSource for the saved city, and the first result is
 * saved and then passed on. Other actions reach onReceive, but nothing is done with them.
 */
package org.bridalor.cityscape.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import java.util.List;

import org.bridalor.cityscape.bean.BlogDay;
import org.bridalor.cityscape.database.DBHelper;
import org.bridalor.cityscape.network.RestNetDataSource;
import org.bridalor.cityscape.service.WorkService;
import org.bridalor.cityscape.utils.LogUtil;
import org.bridalor.cityscape.utils.SPUtils;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class JGReceiver extends BroadcastReceiver {

    private static final String TAG = "JPush";

    private static final String ACTION_REGISTRATION = "cn.jpush.android.intent.REGISTRATION";                       //接收成功注册的消息
    private static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";              //接收透传消息
    private final String notificationReceivedAction = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";                 //接收通知的消息
    private static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";        //用户点击通知打开应用
    private static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    private static final String ACTION_CONNECTION = "cn.jpush.android.intent.CONNECTION";                           //接收推送，连接系统或者应用发生变化
    private static String ACTION_UNREGISTRATION = "cn.jpush.android.intent.UNREGISTRATION";


    @Override
    public void onReceive(final Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (intent.getAction().equals(ACTION_MESSAGE_RECEIVED)) {
           BlogDay blogDay = parseBlogDay(bundle);
           // The city comes from shared preferences under "current_city", falling back to "7" when
           // none was saved, and is used only for the network fetch.
           final String city =  SPUtils.getString(context, "current_city", "7");
           // The lookup key is the day taken from the push extras' "time" field.
           BlogDay dbBlogDay = DBHelper.getBlogDayManager().selectBlogDayByCityId(blogDay.getDay());
            if (dbBlogDay != null) {
                startBlogDayUpdate(context, dbBlogDay);
            } else {
                // The fetch runs on a new thread and is delivered on the main thread, so the
                // database write and startService in storeBlogDays run there. Errors are only
                // logged, leaving nothing stored or started.
                RestNetDataSource.getBlogDayData(blogDay.getDay(),
                        city).subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber() {
                            @Override
                            public void onNext(Object object) {
                                storeBlogDays((List<BlogDay>) object);
                            }

                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                LogUtil.d("onError: " + e.getMessage());
                            }

                            public void storeBlogDays(List<BlogDay> blogDays) {
                                // Only the first element of the result is kept. It is written
                                // before the service starts, so a later push for the same day
                                // finds it in the lookup above.
                                DBHelper.getBlogDayManager().insertOrReplace(blogDays.get(0));
                                startBlogDayUpdate(context, blogDays.get(0));
                            }
                        });
            }
        }
    }

    private void startBlogDayUpdate(Context context, BlogDay blogDay) {
        // An explicit intent to WorkService; the action string selects the work, and the BlogDay
        // travels as the "blogDay" extra.
        Intent i = new Intent(context, WorkService.class);
        i.setAction("org.bridalor.cityfun.updateblogday");
        i.putExtra("blogDay", blogDay);
        context.startService(i);
    }

    /**
     * Message text goes to description and the title to title, while the extras JSON supplies id
     * from "mid", docid, and day from "time". Bad JSON is printed and the remaining fields are
     * left unset: JSON with "mid" but no "docid" sets id and then stops.
     */
    private BlogDay parseBlogDay(Bundle bundle) {
        BlogDay blogDay = new BlogDay();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_MESSAGE))
                blogDay.setDescription(bundle.getString(key));
            else if (key.equals(JPushInterface.EXTRA_TITLE))
                blogDay.setTitle(bundle.getString(key));
            else if (key.equals(JPushInterface.EXTRA_EXTRA) && !TextUtils.isEmpty(bundle.getString(key))) {
                try {
                    JSONObject json = new JSONObject(bundle.getString(key));
                    blogDay.setId(json.getString("mid"));
                    blogDay.setDocid(json.getString("docid"));
                    blogDay.setDay(json.getString("time"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return blogDay;
    }
}
