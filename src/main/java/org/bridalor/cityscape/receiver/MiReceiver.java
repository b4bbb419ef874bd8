/*
 * Receives Xiaomi push callbacks. The arrival, pass-through and command callbacks log their
 * message and record the latest regId, topic, alias, account and accept-time window in instance
 * fields. A notification click converts the message content into a Message and opens MainActivity
 * with DetailActivity on top. It then passes the push message id to MiUtil.reportMessageClicked.
 */
package org.bridalor.cityscape.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import org.bridalor.cityscape.bean.Message;
import org.bridalor.cityscape.bean.User;
import org.bridalor.cityscape.ui.activities.DetailActivity;
import org.bridalor.cityscape.ui.activities.MainActivity;
import org.bridalor.cityscape.utils.LogUtil;
import org.bridalor.cityscape.utils.MiUtil;
import org.bridalor.cityscape.utils.SPUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class MiReceiver extends PushMessageReceiver {
    public static final String TAG = MiReceiver.class.getSimpleName();

    /**
     * Each field holds the last value reported by a successful callback and is overwritten by the
     * next one.
     */
    private String regId;
    private String topic;
    private String alias;
    private String account;
    private String acceptStartTime;
    private String acceptEndTime;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        LogUtil.d(TAG,"onReceivePassThroughMessage is called. " + message.toString());
        // Topic wins over alias: when a message carries both, only topic is recorded.
        if (!TextUtils.isEmpty(message.getTopic())) {
            topic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            alias = message.getAlias();
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        LogUtil.d(TAG,"onNotificationMessageClicked is called. " + message.toString());
        // The Message is built before the activities open; if the content fails to parse, they
        // still open with a partly filled Message.
        openMessageActivities(context, toMessage(message));
        // The click is reported after the activities start, using the push service's message id,
        // not the msgid inside the content.
        MiUtil.reportMessageClicked(context, message.getMessageId());
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        LogUtil.d(TAG,"onNotificationMessageArrived is called. " + message.toString());
        if (!TextUtils.isEmpty(message.getTopic())) {
            topic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            alias = message.getAlias();
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        LogUtil.d(TAG,"onCommandResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Missing or short argument lists give null instead of throwing; for accept-time, the
        // first two arguments are the start and end times.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            // Result code 0 marks success; on any other code the matching field keeps its previous
            // value.
            if (message.getResultCode() == 0L) {
                regId = cmdArg1;
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                alias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                alias = cmdArg1;
            }
        } else if ("set-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                account = cmdArg1;
            }
        } else if ("unset-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                account = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                topic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                topic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0L) {
                acceptStartTime = cmdArg1;
                acceptEndTime = cmdArg2;
            }
        } else {
            message.getReason();
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        LogUtil.d(TAG,"onReceiveRegisterResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        // Repeats the register branch of onCommandResult, so regId is set by whichever callback
        // delivers the registration result.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                regId = cmdArg1;
            }
        } else {
            message.getReason();
        }
    }

    /**
     * 将MiPushMessage转化为Message对象
     */
    private Message toMessage(MiPushMessage message){
        String content = message.getContent();
        Message parsedMessage = new Message();
        JSONObject contentJson;
        try {
            // Keys are read in order, and the first missing one throws, so later fields stay
            // unset. Title and description come from the MiPushMessage itself but are set last, so
            // a missing video key leaves them unset too. The Message is returned even then, never
            // null.
            contentJson = new JSONObject(content);
            parsedMessage.setMsgid(contentJson.getString("msgid"));
            parsedMessage.setChannelid(contentJson.getString("channelid"));
            parsedMessage.setSummary(contentJson.getString("url"));
            parsedMessage.setImages(contentJson.getString("images"));
            parsedMessage.setVideo(contentJson.getString("video"));
            parsedMessage.setDescription(message.getDescription());
            parsedMessage.setTitle(message.getTitle());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parsedMessage;
    }


    public String getUid(Context context) {
        User user = SPUtils.getCurrentUser(context);
            // Falls back to the string 0 when the stored user has an empty uid.
            return !TextUtils.isEmpty(user.getUid())?user.getUid():"0";
    }

    /**
     * 启动打开消息相关的交互界面
     */
    private void openMessageActivities(Context context, Message message) {
        LogUtil.d("NotificationReceiver", "the app process is alive");

        Intent mainIntent = new Intent(context, MainActivity.class);
        // The context here belongs to a receiver, not an activity, so the first intent of the
        // stack needs FLAG_ACTIVITY_NEW_TASK.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        //加载详情页
        Intent detailIntent = new Intent(context, DetailActivity.class);
        detailIntent.putExtra("message", message);
        detailIntent.putExtra("push", true);

        Intent[] intents = new Intent[]{mainIntent, detailIntent};
        // Starting both at once builds the back stack: DetailActivity shows on top, and back
        // returns to MainActivity.
        context.startActivities(intents);
    }

}
