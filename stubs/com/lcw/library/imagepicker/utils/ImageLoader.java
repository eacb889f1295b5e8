// Stand-in for ImagePicker (com.lcw.library.imagepicker, not served by Maven Central): only the members this app calls, written from its call sites.
package com.lcw.library.imagepicker.utils;

import android.widget.ImageView;

/** Draws a picked file's thumbnail; the app passes its own (GlideLoader). */
public interface ImageLoader {
    void loadImage(ImageView imageView, String imagePath);
}
