/*
 * Options are made only through Builder, which fills one instance in place. build() returns that
 * same object each time, so setters called on the builder afterwards still change options already
 * handed out. Unset values stay false, 0 and null.
 */
package com.valvavia.android.views.gallery;

/**
 * What ImagePickerActivity is asked for: whether the camera is offered, how many images, and the
 * callback that receives their file paths.
 */
public class SelectOptions {
    private boolean hasCam;
    private int selectCount;
    private Callback callback;

    public interface Callback {
        void doSelected(String[] images);
    }

    /**
     * Private, so the builder is the only way to make one.
     */
    private SelectOptions() {
    }

    public boolean isHasCam() {
        return hasCam;
    }

    public int getSelectCount() {
        return selectCount;
    }

    public Callback getCallback() {
        return callback;
    }

    public static class Builder {
        private final SelectOptions options = new SelectOptions();

        public Builder setHasCam(boolean hasCam) {
            options.hasCam = hasCam;
            return this;
        }

        public Builder setSelectCount(int selectCount) {
            options.selectCount = selectCount;
            return this;
        }

        public Builder setCallback(Callback callback) {
            options.callback = callback;
            return this;
        }

        public SelectOptions build() {
            return options;
        }
    }
}
