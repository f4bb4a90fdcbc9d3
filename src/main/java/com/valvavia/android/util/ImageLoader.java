package com.valvavia.android.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads pictures into image views through Glide: round portraits (avatars, round dials) and
 * plain rectangular images, from a URL, a file path or a drawable resource, with the placeholder
 * and error images last set on it.
 */
public class ImageLoader {
    private int placeholder;
    private int error;

    /** Image shown while loading (0 for none). */
    public ImageLoader setPlaceholder(int placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    /** Image shown when loading fails (0 for none). */
    public ImageLoader setError(int error) {
        this.error = error;
        return this;
    }

    /** The picture at the URL or file path, cropped to a circle. */
    public void loadPortrait(Context context, ImageView imageView, String url) {
        into(Glide.with(context).load(url), RequestOptions.circleCropTransform(), imageView);
    }

    /** The drawable resource, cropped to a circle. */
    public void loadPortrait(Context context, ImageView imageView, int resId) {
        into(Glide.with(context).load(resId), RequestOptions.circleCropTransform(), imageView);
    }

    /** The picture at the URL or file path, as it is. */
    public void loadRectImage(Context context, ImageView imageView, String url) {
        into(Glide.with(context).load(url), new RequestOptions(), imageView);
    }

    /** The drawable resource, as it is. */
    public void loadRectImage(Context context, ImageView imageView, int resId) {
        into(Glide.with(context).load(resId), new RequestOptions(), imageView);
    }

    private void into(RequestBuilder<Drawable> request, RequestOptions options, ImageView imageView) {
        request.apply(options.placeholder(placeholder).error(error)).into(imageView);
    }
}
