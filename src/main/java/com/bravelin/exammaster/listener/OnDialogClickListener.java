/*
 * Callback pair a dialog uses to report a confirm press or a cancel.
 */
package com.bravelin.exammaster.listener;

public interface OnDialogClickListener {

    void onDialogClick();

    void onDialogCancel();

}
