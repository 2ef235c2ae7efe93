/*
 * Handles push broadcasts whose extras carry an integer action code, and returns at once while
 * MyApplication.initialized is false. For a payload message it first sends feedback for the task
 * and message ids, then decodes the payload through Message.decode. When the result is JSON whose
 * type is "newmsg", it sends the local broadcast Broadcast_HasNewMessage and stores "true" under
 * MessageCenterHasNew. Any exception, including one from missing extras, is printed and the
 * broadcast is dropped.
 */
package com.pelralia.peanutobstetrics.app.GeTui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.igexin.sdk.PushManager;
import com.pelralia.libcore.Message.Message;
import com.pelralia.peanutobstetrics.app.Util.MyApplication;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;

import org.json.JSONObject;

public class GeTuiPushReceiver extends BroadcastReceiver{
    private final String logTag = GeTuiPushReceiver.class.getSimpleName();

    private String message;

    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            if (!MyApplication.initialized)
                return;
            Bundle bundle = intent.getExtras();
            switch (bundle.getInt("action")) {
                case 10001:
                    // incoming payload message
                    byte[] payload = bundle.getByteArray("payload");
                    String taskid = bundle.getString("taskid");
                    String messageid = bundle.getString("messageid");

                    // Feedback is sent before the payload is checked, so it goes out even when the
                    // payload is absent or fails to decode.
                    PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);

                    if (payload != null) {
                        try {
                            // The bytes are turned into a String with the platform default charset
                            // before they are passed to Message.decode.
                            message = Message.decode(new String(payload), "UTF-8");
                            if (isNewMessage(message)) {
                                // The broadcast stays inside this app's process. The saved
                                // preference keeps the new-message state after this receiver
                                // returns.
                                Intent intentbroadcast = new Intent("Broadcast_HasNewMessage");
                                LocalBroadcastManager.getInstance(context).sendBroadcast(intentbroadcast);
                                SharedPrefsHelper.saveString(context, "MessageCenterHasNew", "true");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                case 10002:
                    // client id assigned
                    bundle.getString("clientid");
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false on any parse error or a missing "type" field, so only a JSON object whose type
     * is exactly "newmsg" counts.
     */
    private boolean isNewMessage(String msg) {
        try {
            return new JSONObject(msg).getString("type").equals("newmsg");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
