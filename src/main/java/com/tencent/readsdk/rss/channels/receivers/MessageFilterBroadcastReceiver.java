/*
 * Turns each received broadcast into a Handler message. The message's what code is looked up from
 * the intent's action in the map given to the constructor. Null intents are dropped, and so is
 * everything while no handler is set; every other intent yields one message.
 */
package com.tencent.readsdk.rss.channels.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.Map;

public class MessageFilterBroadcastReceiver extends BroadcastReceiver {

    private Map<String, Integer> actionCodes;
    private Handler handler;

    public MessageFilterBroadcastReceiver(Handler handler, Map<String, Integer> actionCodes) {
        this.handler = handler;
        this.actionCodes = actionCodes;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || handler == null) {
            return;
        }

        String action = intent.getAction();
        Message msg = new Message();
        msg.what = getMessageWhat(action);

        handler.sendMessage(msg);
    }

    /**
     * Returns 0 for an empty action and for an action missing from the map, so a message with what
     * 0 may stand for either case or for an action mapped to 0. For example, with {"a"=3}, action
     * "a" gives 3 and action "b" gives 0.
     */
    private int getMessageWhat(String action) {
        if (TextUtils.isEmpty(action)) {
            return 0;
        }

        Integer whatObj = actionCodes.get(action);
        if (whatObj == null) {
            return 0;
        }

        return whatObj;
    }

}
