/*
 * Callbacks for an image upload list. They report upload success with the resulting address,
 * upload failure, and taps or deletions on items identified either by a LocalMedia entry or by a
 * URL string.
 */
package com.bravelin.exammaster.listener;

import com.luck.picture.lib.entity.LocalMedia;

public interface UploadImageListener {
    /**
     * 成功
     *
     * @param imageUrl 图片地址
     */
    void onUploadOk(String imageUrl);

    /**
     * 失败
     */
    void onUploadFailure();

    /**
     * 点击item
     *
     * @param media    图片
     * @param position 索引
     */
    void onItemClick(LocalMedia media, int position);

    /**
     * Same tap event for an item that is identified by a URL string instead of a LocalMedia entry.
     */
    void onItemClick(String url, int position);

    /**
     * 删除item
     *
     * @param media    图片
     * @param position 索引
     */
    void onItemDelClick(LocalMedia media, int position);

    void onItemDelClick(String url, int position);

}
