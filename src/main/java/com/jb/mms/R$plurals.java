/*
 * Holds two int identifiers whose values run opposite to their listed order.
 */
package com.jb.mms;

public final class R$plurals {
    public static final int search_results_title = 2131492865;
    public static final int slide_duration = 2131492864;
}
