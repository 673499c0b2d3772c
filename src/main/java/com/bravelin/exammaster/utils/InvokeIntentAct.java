/*
 * Starts AssistantActivity from the given activity and passes the list type under the int extra
 * key "type", which the receiving screen reads.
 */
package com.bravelin.exammaster.utils;

import android.app.Activity;
import android.content.Intent;

import com.bravelin.exammaster.activity.AssistantActivity;

/**
 * Opens the assistant lists: type 0 first purchases, 1 follow-up purchases, 2 the score card.
 */
public class InvokeIntentAct {

    public void startToAssistantAct(Activity activity, int type) {
        Intent intent = new Intent(activity, AssistantActivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }
}
