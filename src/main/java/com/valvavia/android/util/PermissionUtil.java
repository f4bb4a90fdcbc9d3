package com.valvavia.android.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.valvavia.android.app.AppApplication;

/**
 * Runtime permission checks against the application, and requests made for a fragment.
 */
public class PermissionUtil {
    /** True when every one of the permissions is granted to the app. */
    public static boolean checkSelfPermission(String... permissions) {
        Context context = AppApplication.getContext();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** True when the camera permission is granted. */
    public static boolean hasCameraPermissions(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for the permissions on behalf of the fragment; the answer comes to the fragment's
     * onRequestPermissionsResult (BaseFragment passes it on to requestPermissionsSuccess/Fail).
     */
    public static void requestPermissions(Fragment fragment, int requestCode, String... permissions) {
        fragment.requestPermissions(permissions, requestCode);
    }
}
