package com.valvavia.android.views.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the photo picker (outside code): a plain screen that asks the system for an image
 * (ACTION_GET_CONTENT, image/*), copies it to a file of the app's cache and hands that file's path
 * to the SelectOptions callback. Nothing chosen: the callback is not called.
 */
public class ImagePickerActivity extends Activity {
    private static final int REQUEST_PICK = 1;
    /** The options of the picker on screen (a callback cannot travel in an intent). */
    private static SelectOptions options;

    public static void show(Context context, SelectOptions selectOptions) {
        options = selectOptions;
        Intent intent = new Intent(context, ImagePickerActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
            String path = copy(data.getData());
            if (path != null && options != null && options.getCallback() != null) {
                options.getCallback().doSelected(new String[]{path});
            }
        }
        finish();
    }

    /** The image behind uri as a file of the cache; its path, or null when it cannot be read. */
    private String copy(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File file = new File(getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file.getPath();
        } catch (Exception e) {
            return null;
        }
    }
}
