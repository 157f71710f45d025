/*
 * Declares an empty class with no members.
 */
package com.jb.mms.ui;

class Placeholder {
}
