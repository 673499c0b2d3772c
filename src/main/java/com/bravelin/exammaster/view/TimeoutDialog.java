/*
 * A dialog styled with R.style.dialog and sized to 80% of the screen width. Its two buttons report
 * through OnTimeoutDialogClickListener, set with setDialogListener. Neither button dismisses the
 * dialog here; the listener decides.
 */
package com.bravelin.exammaster.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.bravelin.exammaster.R;

/**
 * Shown when face capture timed out: collect again, or go back.
 */
public class TimeoutDialog extends Dialog implements View.OnClickListener {
    private OnTimeoutDialogClickListener mListener;

    public TimeoutDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_face_timeout);
        // e.g. a 1080 px wide screen gives an 864 px wide dialog, with height wrapping the
        // content.
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
        getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.btn_dialog_recollect).setOnClickListener(this);
        findViewById(R.id.btn_dialog_return).setOnClickListener(this);
    }

    public void setDialogListener(OnTimeoutDialogClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Until a listener is set, taps are ignored and the dialog stays open.
        if (mListener == null) {
            return;
        }
        if (v.getId() == R.id.btn_dialog_recollect) {
            mListener.onRecollect();
        } else if (v.getId() == R.id.btn_dialog_return) {
            mListener.onReturn();
        }
    }

    public interface OnTimeoutDialogClickListener {
        void onRecollect();

        void onReturn();
    }
}
