/*
 * Declares an empty public class that has no fields or methods.
 */
package com.jb.mms.ui;

public class UI {
}
