/*
 * A ClassicsFooter whose inherited mTextNothing is replaced, right after construction, with the
 * caller's no-more-data text.
 */
package com.bravelin.exammaster.view;

import android.content.Context;

import com.scwang.smart.refresh.footer.ClassicsFooter;

/**
 * The lists' load-more footer, with the screen's own "no more data" text.
 */
public class FooterRreshLayout extends ClassicsFooter {

    public FooterRreshLayout(Context context, String noMoreText) {
        super(context);
        mTextNothing = noMoreText;
    }
}
