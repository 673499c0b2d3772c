/*
 * Builds dialogs around a given layout with the app's `R.style.dialog` theme and sizes their
 * windows in one of three ways. They can be centred at 85 % of the screen width with a height that
 * fits the content, fill the whole screen, or span the full width along the bottom edge. Every
 * factory first goes through `create`, which sets the content view, and only then sizes or places
 * the window.
 */
package com.bravelin.exammaster.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.bravelin.exammaster.R;

/**
 * A dialog showing one of the app's dialog layouts: centred, full screen or along the bottom.
 */
public class TipsDialog extends Dialog {

    public TipsDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Centred, 85 % of the screen width.
     */
    public static TipsDialog createTipsDialog(Context context, int layoutResId) {
        TipsDialog dialog = create(context, layoutResId);
        // The width comes from the display's pixel width, and the cast truncates: a 1080-pixel
        // display gives 1080 × 0.85 = 918 pixels.
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85f);
        dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    public static TipsDialog createScreenTipsDialog(Context context, int layoutResId) {
        TipsDialog dialog = create(context, layoutResId);
        // Both dimensions match the parent, so the window covers the whole screen whatever size
        // the layout asks for.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    /**
     * Full width, along the bottom edge.
     */
    public static TipsDialog createBottomDialog(Context context, int layoutResId) {
        TipsDialog dialog = create(context, layoutResId);
        Window window = dialog.getWindow();
        // Gravity only moves the window to the bottom edge; the `setLayout` call below stretches
        // it to the full width.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    private static TipsDialog create(Context context, int layoutResId) {
        // The theme is fixed, so every factory's dialog shares the same style, and only the layout
        // and window size differ.
        TipsDialog dialog = new TipsDialog(context, R.style.dialog);
        dialog.setContentView(layoutResId);
        return dialog;
    }
}
