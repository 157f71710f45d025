package com.jb.mms.ui.security;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;

/**
 * The lock screens' keypad: its keys are PasswordKeys.
 */
public class PasswordEntryKeyboard extends Keyboard {
    /** Vertical shift of the space key's touch area; the numeric keypad has no space key. */
    static int spaceKeyOffset;

    public PasswordEntryKeyboard(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);
    }

    @Override
    protected Key createKeyFromXml(Resources res, Row parent, int x, int y,
            XmlResourceParser parser) {
        return new PasswordKey(res, parent, x, y, parser);
    }
}
