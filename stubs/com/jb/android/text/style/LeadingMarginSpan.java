// Stand-in for the LeadingMarginSpan the app copied into its own package; hands on to the platform's android.text.style.LeadingMarginSpan.
package com.jb.android.text.style;

public interface LeadingMarginSpan extends android.text.style.LeadingMarginSpan {
}
