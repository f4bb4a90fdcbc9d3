/*
 * Starts activities by class, with optional extras, optionally finishing the caller or waiting for
 * a result.
 */
package com.valvavia.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class IntentUtil {
    public static void goToActivity(Context context, Class<?> cls) {
        goToActivity(context, cls, null);
    }

    public static void goToActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, otherwise Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void goToActivityAndFinish(Activity activity, Class<?> cls) {
        goToActivityAndFinish(activity, cls, null);
    }

    public static void goToActivityAndFinish(Activity activity, Class<?> cls, Bundle bundle) {
        // The new activity is started before the caller finishes.
        goToActivity(activity, cls, bundle);
        activity.finish();
    }

    public static void goToActivityForResult(Activity activity, Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(activity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // The caller is always an Activity here, so no new-task flag is added.
        activity.startActivityForResult(intent, requestCode);
    }
}
