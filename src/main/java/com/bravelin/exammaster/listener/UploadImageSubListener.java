/*
 * Gives every UploadImageListener callback an empty body except onUploadFailure. Subclasses must
 * therefore implement that one, and override only the other callbacks they need.
 */
package com.bravelin.exammaster.listener;

import com.luck.picture.lib.entity.LocalMedia;

public abstract class UploadImageSubListener implements UploadImageListener {
    @Override
    public void onUploadOk(String imageUrl) {

    }

    @Override
    public void onItemClick(LocalMedia media, int position) {

    }

    @Override
    public void onItemClick(String url, int position) {

    }

    @Override
    public void onItemDelClick(LocalMedia media, int position) {

    }

    @Override
    public void onItemDelClick(String url, int position) {

    }
}
