/*
 * Stand-in for the Umeng analytics service's MobclickAgent, which no registry serves: it only
 * logs the id of each event.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    public static void onEvent(Context context, String eventId) {
        Log.i("MobclickAgent", eventId);
    }
}
