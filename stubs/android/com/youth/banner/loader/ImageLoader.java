// Replacement for the youth banner 1.4 API's image loader base: the app's subclass fills each
// page's ImageView from the image source (e.g. with Glide).
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Unlike the banner library's ImageLoader, this stub has no createImageView(Context) that makes
 * each page's ImageView, so every subclass must be given the view.
 */
public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
