package com.valvavia.android.util;

import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.valvavia.android.app.AppApplication;

/**
 * Frame-by-frame animations from an array resource of drawables: getInstance(frames, fps) names the
 * frames, createProgressDialogAnim gives an animation that shows them in turn on an ImageView, over
 * and over, until the view leaves its window.
 */
public class AnimationsContainer {
    private static AnimationsContainer instance;
    private int arrayRes;
    private int fps;

    private AnimationsContainer() {
    }

    /** The container set to the frames of the array resource, played at fps frames a second. */
    public static AnimationsContainer getInstance(int arrayRes, int fps) {
        if (instance == null) {
            instance = new AnimationsContainer();
        }
        instance.arrayRes = arrayRes;
        instance.fps = fps;
        return instance;
    }

    public FramesSequenceAnimation createProgressDialogAnim(ImageView imageView) {
        return new FramesSequenceAnimation(imageView, frames(arrayRes), fps);
    }

    private static int[] frames(int arrayRes) {
        TypedArray array = AppApplication.getContext().getResources().obtainTypedArray(arrayRes);
        int[] frames = new int[array.length()];
        for (int i = 0; i < frames.length; i++) {
            frames[i] = array.getResourceId(i, 0);
        }
        array.recycle();
        return frames;
    }

    /** Shows the frames on the view in turn, starting again after the last. */
    public static class FramesSequenceAnimation {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final ImageView imageView;
        private final int[] frames;
        private final int delayMillis;
        private int index = -1;
        private boolean running;

        FramesSequenceAnimation(ImageView imageView, int[] frames, int fps) {
            this.imageView = imageView;
            this.frames = frames;
            this.delayMillis = 1000 / Math.max(1, fps);
            if (frames.length > 0) {
                imageView.setImageResource(frames[0]);
            }
        }

        private final Runnable next = new Runnable() {
            @Override
            public void run() {
                // The view left its window (the dialog closed): the animation ends there.
                if (!running || frames.length == 0 || (index >= 0 && !imageView.isAttachedToWindow())) {
                    running = false;
                    return;
                }
                index = (index + 1) % frames.length;
                imageView.setImageResource(frames[index]);
                handler.postDelayed(this, delayMillis);
            }
        };

        public synchronized void start() {
            if (running) {
                return;
            }
            running = true;
            handler.post(next);
        }
    }
}
