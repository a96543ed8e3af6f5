package com.galbeto.fauna.mvvmtool.bindingadapter.imageview;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.galbeto.fauna.mvvmtool.command.ReplyCommand;

/** Binding adapters for images loaded from a URL. */
public final class ViewBindingAdapter {
    private ViewBindingAdapter() {
    }

    /**
     * Loads url into the view; placeholderRes (0 = none) shows while loading, errorDrawable when
     * the URL is empty. The commands are kept for callers that pass them; the bindings pass null.
     */
    public static void setImageUrl(ImageView view, String url, int placeholderRes, Drawable errorDrawable,
                                   ReplyCommand<Bitmap> onSuccessCommand, ReplyCommand<String> onFailureCommand) {
        if (TextUtils.isEmpty(url)) {
            if (errorDrawable != null) {
                view.setImageDrawable(errorDrawable);
            } else if (placeholderRes != 0) {
                view.setImageResource(placeholderRes);
            }
            return;
        }
        RequestBuilder<Drawable> request = Glide.with(view).load(url);
        if (placeholderRes != 0) {
            request = request.placeholder(placeholderRes);
        }
        request.into(view);
    }

    /** Shows a drawable resource; 0 leaves the image as it is. */
    public static void bindImageResource(ImageView view, int resId) {
        if (resId != 0) {
            view.setImageResource(resId);
        }
    }

    public static void loadImage(ImageView view, String url, int placeholderRes, Drawable errorDrawable,
                                 ReplyCommand<Bitmap> onSuccessCommand, ReplyCommand<String> onFailureCommand) {
        setImageUrl(view, url, placeholderRes, errorDrawable, onSuccessCommand, onFailureCommand);
    }
}
