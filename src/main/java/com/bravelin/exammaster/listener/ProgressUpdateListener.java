/*
 * Receives a download's total size, its progress values and a completion signal.
 */
package com.bravelin.exammaster.listener;

public interface ProgressUpdateListener {

    // 获取文件总大小。
    void getTotalValue(long totalLength);

    // 当前的进度。
    void callCurProgress(int curProgress);

    // 下载完成回调。
    void callBackInstall();
}
