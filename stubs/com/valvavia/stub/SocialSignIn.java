package com.valvavia.stub;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

/**
 * Stand-in for the WeChat and Facebook sign-in SDKs (sign-in services are not rebuilt): it hands
 * back this phone's id on the service and a fresh access token, as the SDKs do once the user
 * agrees.
 */
public class SocialSignIn {
    public interface Callback {
        void onSignedIn(String id, String accessToken);
    }

    public static void signIn(Context context, String service, Callback callback) {
        String phone = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        callback.onSignedIn(service + "-" + phone, UUID.randomUUID().toString());
    }
}
