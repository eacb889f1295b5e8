/*
 * Implements the image picker library's ImageLoader callback by handing each image path to Glide.
 */
package com.daltelin.briefstore.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lcw.library.imagepicker.utils.ImageLoader;

/** The ImagePicker's thumbnail loader: local files through Glide, center-cropped. */
public class GlideLoader implements ImageLoader {

    @Override
    public void loadImage(ImageView imageView, String imagePath) {
        // Glide.with the view's context ties the request to that context's lifecycle, and into()
        // cancels any earlier load still pending on the same view.
        Glide.with(imageView.getContext())
                .load(imagePath)
                .apply(new RequestOptions().centerCrop())
                .into(imageView);
    }
}
