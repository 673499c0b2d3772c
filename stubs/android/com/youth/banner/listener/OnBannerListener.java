// Replacement for the youth banner 1.4 API's click listener: the tapped page's index.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
