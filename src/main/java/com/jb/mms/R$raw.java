/*
 * Holds one int identifier, default_head, set to 2131099648.
 */
package com.jb.mms;

public final class R$raw {
    public static final int default_head = 2131099648;
}
