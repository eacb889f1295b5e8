/*
 * Handles broadcasts from the push SDK: the intent's action string picks one branch, after the
 * extras have been logged through printBundle. Registration, custom message, notification, rich
 * push and connection events are only logged. When a notification is opened, its EXTRA JSON is
 * parsed and module_id chooses which activity to start, with cotent_id forwarded to some of those
 * screens; an absent, empty or "{}" EXTRA opens the message center instead. All of this runs
 * inside one try block, so any failure ends in a log line rather than a crash.
 */
package com.daltelin.briefstore.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.daltelin.briefstore.activity.commerce.CommerceActivity;
import com.daltelin.briefstore.activity.course.CourseContentActivity;
import com.daltelin.briefstore.activity.mine.MessageCenterActivity;
import com.daltelin.briefstore.activity.order.deliver.DeliverOrderCheckActivity;
import com.daltelin.briefstore.activity.order.deliver.DeliverOrderInfoActivity;
import com.daltelin.briefstore.activity.order.work.WorkOrderCheckActivity;
import com.daltelin.briefstore.activity.order.work.WorkOrderInfoActivity;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    /**
     * Log tag shared by every log call in this receiver.
     */
    private static final String TAG = "JIGUANG-Example";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every exception lands in the catch below, which logs it. A null extras bundle, bad extra
        // JSON or a missing module_id therefore stops handling with nothing launched.
        try {
            Bundle bundle = intent.getExtras();
            // Runs before any action check, so every broadcast, including unhandled ones, gets its
            // full extras dumped to the log.
            Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

            // The literal sits on the left of equals, so a null action matches no branch and
            // reaches the final else instead of throwing.
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                // The registration id is only logged here, not stored.
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
                // Bundle.getInt yields 0 when the key is absent, so a missing id logs as 0.
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
                String extra = bundle.getString("cn.jpush.android.EXTRA");
                Log.e(TAG, "[MyReceiver] 额外参数 extra=="+extra);
                // Only an exact "{}" counts as empty; "{ }" parses as a JSON object with no
                // module_id, so getString throws and nothing is launched.
                if(TextUtils.isEmpty(extra) ||"{}".equals(extra)){
                    Intent intent1 = new Intent(context, MessageCenterActivity.class);
                    // Hands the whole push bundle to the target screen so it can read the push
                    // extras itself.
                    intent1.putExtras(bundle);
                    // NEW_TASK is required because the context of a receiver is not an Activity;
                    // CLEAR_TOP closes any activities above an existing instance of the target in
                    // its task.
                    intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent1);
                }else {
                    JSONObject jsonObject = new JSONObject(extra);
                    // getString throws when module_id is absent. cotent_id, spelled as here, is
                    // optional and reads as an empty string when missing.
                    String module_id = jsonObject.getString("module_id");
                    String cotent_id = jsonObject.optString("cotent_id");
                    // module_id is compared with fixed identifiers, one per target screen; a value
                    // matching none of them falls through silently, with nothing started and
                    // nothing logged.
                    if("5f25d764-ba52-4373-b35f-edd57b9749d7".equals(module_id)){
                        //课程模块
                        Intent intent1 = new Intent(context, CourseContentActivity.class);
                        // This branch sends only the content id, under the key "coures_id", and
                        // does not copy the push bundle.
                        intent1.putExtra("coures_id",cotent_id);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent1);
                    }else if("ed34df8f-ee67-454e-9a12-8da0f9ea1063".equals(module_id)){
                        //商学院
                        Intent intent1 = new Intent(context, CommerceActivity.class);
                        // Receives the push bundle but not cotent_id.
                        intent1.putExtras(bundle);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent1);
                    } else if ("38c1e2f0-57db-4b38-a07a-65fd46d04a6f".equals(module_id)) {
                        //投放单审核列表
                        Intent intent1 = new Intent(context, DeliverOrderCheckActivity.class);
                        intent1.putExtras(bundle);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent1);
                    }else if("573ef1ea-2ba4-4a97-89e6-d9e032fa7c10".equals(module_id)){
                        //我的施工审核
                        Intent intent1 = new Intent(context, WorkOrderCheckActivity.class);
                        intent1.putExtras(bundle);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent1);
                    } else if ("0468e9de-d863-4001-8e67-157fed3c5e7f".equals(module_id)) {
                        //批量施工扫码
                        Intent intent1 = new Intent(context, DeliverOrderInfoActivity.class);
                        // putExtras runs after this, so an "order_id" key inside the push bundle
                        // would replace the value set here.
                        intent1.putExtra("order_id",cotent_id);
                        intent1.putExtras(bundle);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent1);
                    }else if ("41eb51ee-9547-430a-9251-b398d54b2a39".equals(module_id)) {
                        //我的施工扫码
                        Intent intent1 = new Intent(context, WorkOrderInfoActivity.class);
                        // Same ordering as the branch above: the bundle's own keys are merged
                        // after order_id is set.
                        intent1.putExtra("order_id",cotent_id);
                        intent1.putExtras(bundle);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent1);
                    }

                }

            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Read from the intent directly, with false when the extra is absent.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            // Logs the exception with its stack trace; the broadcast is then simply dropped.
            Log.e(TAG, "[MyReceiver] onReceive failed", e);
        }

    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds one "\nkey:..., value:..." line per extra; the two known typed keys use getInt
        // and getBoolean, and EXTRA is expanded into one line per JSON member. A null bundle
        // throws at keySet, which is caught in onReceive.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // continue skips this key entirely, so an empty EXTRA leaves no line in the dump.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        // For example EXTRA {"module_id":"a","cotent_id":"7"} yields two lines,
                        // "key:cn.jpush.android.EXTRA, value: [module_id - a]" and "... [cotent_id
                        // - 7]", in the order the JSON keys iterate.
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // Unparseable EXTRA text is reported once and left out of the dump; the loop
                    // carries on with the other keys.
                    Log.e(TAG, "Get message extra JSON error!");
                }

            } else {
                // String concatenation prints a null value as "null" rather than failing.
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return sb.toString();
    }
}
