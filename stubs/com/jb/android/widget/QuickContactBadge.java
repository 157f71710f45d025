// Stand-in for the QuickContactBadge the app copied into its own package; hands on to the platform's android.widget.QuickContactBadge.
package com.jb.android.widget;

import android.content.Context;
import android.util.AttributeSet;

public class QuickContactBadge extends android.widget.QuickContactBadge {

    // Used by the layout inflater.
    public QuickContactBadge(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
