/*
 * Crops an image file to a centred aspect ratio and saves it as a JPEG. Callers fill an Intent
 * through prepare() and the Builder, then start the activity for a result; onCreate does the whole
 * job at once, without a layout, and finishes. The saved path comes back under EXTRA_OUTPUT_PATH,
 * the same key the Builder used for the request.
 */
package com.valvavia.android.util.image;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Stand-in for the crop screen (outside code): a plain screen that cuts the largest centred
 * aspectX:aspectY part out of the input image (outside a circle left black when isCircle), writes
 * it as a JPEG to the output path and returns RESULT_OK with that path in EXTRA_OUTPUT_PATH;
 * RESULT_CANCELED when the input cannot be read or the output written.
 */
public class ClipImageActivity extends Activity {
    public static final String EXTRA_OUTPUT_PATH = "outputPath";
    /**
     * The input key is private, so outside code can set it only through Builder.inputPath.
     */
    private static final String EXTRA_INPUT_PATH = "inputPath";
    private static final String EXTRA_ASPECT_X = "aspectX";
    private static final String EXTRA_ASPECT_Y = "aspectY";
    private static final String EXTRA_CIRCLE = "isCircle";

    public static Builder prepare() {
        return new Builder();
    }

    public static class Builder {
        private final Intent intent = new Intent();

        public Builder aspectX(int aspectX) {
            intent.putExtra(EXTRA_ASPECT_X, aspectX);
            return this;
        }

        public Builder aspectY(int aspectY) {
            intent.putExtra(EXTRA_ASPECT_Y, aspectY);
            return this;
        }

        public Builder inputPath(String inputPath) {
            intent.putExtra(EXTRA_INPUT_PATH, inputPath);
            return this;
        }

        public Builder outputPath(String outputPath) {
            intent.putExtra(EXTRA_OUTPUT_PATH, outputPath);
            return this;
        }

        public Builder isCircle(boolean isCircle) {
            intent.putExtra(EXTRA_CIRCLE, isCircle);
            return this;
        }

        public void startForResult(Activity activity, int requestCode) {
            // The target class is set only here, so the Builder setters may be called in any
            // order; the caller's onActivityResult gets requestCode back.
            intent.setClass(activity, ClipImageActivity.class);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String output = intent.getStringExtra(EXTRA_OUTPUT_PATH);
        Bitmap source = BitmapFactory.decodeFile(intent.getStringExtra(EXTRA_INPUT_PATH));
        if (source == null || output == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // Missing or non-positive aspects become 1, which also keeps the divisions below from
        // dividing by zero.
        int aspectX = Math.max(1, intent.getIntExtra(EXTRA_ASPECT_X, 1));
        int aspectY = Math.max(1, intent.getIntExtra(EXTRA_ASPECT_Y, 1));
        int width = source.getWidth();
        // Fit the full width first and fall back to full height when the ratio is too tall; e.g.
        // 1000x600 at 1:1 gives a height of 1000, over 600, so the crop becomes 600x600 taken from
        // x 200, y 0.
        int height = width * aspectY / aspectX;
        if (height > source.getHeight()) {
            height = source.getHeight();
            width = height * aspectX / aspectY;
        }
        // Math.max keeps each side at least 1 pixel when integer division rounds it to 0, e.g.
        // aspect 1:2000 on a 1000x600 image gives a width of 600/2000 = 0.
        Bitmap crop = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2,
                Math.max(1, width), Math.max(1, height));
        if (intent.getBooleanExtra(EXTRA_CIRCLE, false)) {
            Bitmap round = Bitmap.createBitmap(crop.getWidth(), crop.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(round);
            // The black fill stays outside the clipped oval; JPEG has no alpha, so the corners
            // come out black rather than transparent.
            canvas.drawColor(0xFF000000);
            Path circle = new Path();
            circle.addOval(0, 0, crop.getWidth(), crop.getHeight(), Path.Direction.CW);
            canvas.clipPath(circle);
            canvas.drawBitmap(crop, 0, 0, new Paint(Paint.ANTI_ALIAS_FLAG));
            crop = round;
        }
        File file = new File(output);
        // Parent folders are made first so the output may go to a folder that does not exist yet.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            crop.compress(Bitmap.CompressFormat.JPEG, 95, out);
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_OUTPUT_PATH, output));
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
