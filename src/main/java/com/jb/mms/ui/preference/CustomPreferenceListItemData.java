/*
 * Holds per-item display settings for a message list (message and date fonts, hyperlink color,
 * bubble style and color) along with a bitmask that records which settings have been explicitly
 * assigned. Each setter stores its value and ORs its mask bit into setFieldFlags, and each isSet
 * method tests that bit, so callers can tell an assigned value from the field's initial default.
 */
package com.jb.mms.ui.preference;

import android.graphics.Color;
import android.graphics.Typeface;

public class CustomPreferenceListItemData {
    /**
     * Each mask is a distinct single bit from 0x1 to 0x400, so the eleven settings occupy the low
     * 11 bits of setFieldFlags without overlap.
     */
    final int msgFontSizeMask = 0x1;
    final int msgFontColorMask = 0x2;
    final int msgFontStyleMask = 0x4;
    final int msgFontNameMask = 0x8;
    final int dateFontSizeMask = 0x10;
    final int dateFontColorMask = 0x20;
    final int dateFontStyleMask = 0x40;
    final int dateFontNameMask = 0x80;
    final int hyperlinkColorMask = 0x100;
    final int bubbleStyleMask = 0x200;
    final int bubbleColorMask = 0x400;

    /**
     * Values the getters return until a setter is called: size 22, black text, normal style, a
     * null typeface, blue hyperlinks, bubble style 0 and a white bubble.
     */
    private int msgFontSize = 22;
    private int msgFontColor = Color.BLACK;
    private int msgFontStyle = Typeface.NORMAL;
    private Typeface msgFontName = null;

    private int dateFontSize = 22;
    private int dateFontColor = Color.BLACK;
    private int dateFontStyle = Typeface.NORMAL;
    private Typeface dateFontName = null;

    private int hyperlinkColor = Color.BLUE;
    private int bubbleStyle = 0;
    private int bubbleColor = Color.WHITE;

    /**
     * Starts at 0, meaning nothing is set, and setters only ever add bits. Example:
     * setMsgFontSize(30) followed by setDateFontColor(Color.RED) leaves 0x1 | 0x20 = 0x21, so
     * isSetMsgFontSize and isSetDateFontColor are true and every other isSet method is false.
     */
    private int setFieldFlags = 0;
    /**
     * Per-instance copies of the bubble masks holding the same values; the bubble setters and
     * isSet methods test these instead of the constants.
     */
    private int bubbleStyleMaskField = bubbleStyleMask;
    private int bubbleColorMaskField = bubbleColorMask;
    
    public int getBubbleColor() {
        return bubbleColor;
    }
    
    public int getBubbleStyle() {
        return bubbleStyle;
    }
    
    public int getDateFontColor() {
        return dateFontColor;
    }
    
    public Typeface getDateFontName() {
        return dateFontName;
    }
    
    public int getDateFontSize() {
        return dateFontSize;        
    }
    
    public int getDateFontStyle() {
        return dateFontStyle;
    }
    
    public int getHyperlinkColor() {
        return hyperlinkColor;
    }
    
    public int getMsgFontColor() {
        return msgFontColor;
    }
    
    public Typeface getMsgFontName() {
        return msgFontName;
    }
    
    public int getMsgFontSize() {
        return msgFontSize;
    }
    
    public int getMsgFontStyle() {
        return msgFontStyle;
    }
    
    public boolean isSetBubbleColor() {
        return (setFieldFlags & bubbleColorMaskField) != 0;
    }
    
    public boolean isSetBubbleStyle() {
        return (setFieldFlags & bubbleStyleMaskField) != 0;
    }
    
    public boolean isSetDateFontColor() {
        return (setFieldFlags & dateFontColorMask) != 0;
    }
    
    public boolean isSetDateFontName() {
        return (setFieldFlags & dateFontNameMask) != 0;
    }
    
    public boolean isSetDateFontSize() {
        return (setFieldFlags & dateFontSizeMask) != 0;
    }
    
    public boolean isSetDateFontStyle() {
        return (setFieldFlags & dateFontStyleMask) != 0;
    }
    
    public boolean isSetHyperlinkColor() {
        return (setFieldFlags & hyperlinkColorMask) != 0;
    }
    
    public boolean isSetMsgFontColor() {
        return (setFieldFlags & msgFontColorMask) != 0;
    }
    
    public boolean isSetMsgFontName() {
        return (setFieldFlags & msgFontNameMask) != 0;
    }
    
    public boolean isSetMsgFontSize() {
        return (setFieldFlags & msgFontSizeMask) != 0;
    }
    
    public boolean isSetMsgFontStyle() {
        return (setFieldFlags & msgFontStyleMask) != 0;
    }
    
    /**
     * A value counts as set even when it equals the default, e.g. setBubbleColor(Color.WHITE)
     * still makes isSetBubbleColor return true.
     */
    public void setBubbleColor(int bubbleColor) {
        this.bubbleColor = bubbleColor;
        this.setFieldFlags |= this.bubbleColorMaskField;
    }

    public void setBubbleStyle(int bubbleStyle) {
        this.bubbleStyle = bubbleStyle;
        this.setFieldFlags |= this.bubbleStyleMaskField;
    }

    public void setDateFontColor(int dateFontColor) {
        this.dateFontColor = dateFontColor;
        this.setFieldFlags |= this.dateFontColorMask;
    }

    public void setDateFontName(Typeface dateFontName) {
        this.dateFontName = dateFontName;
        this.setFieldFlags |= this.dateFontNameMask;
    }

    public void setDateFontSize(int dateFontSize) {
        this.dateFontSize = dateFontSize;
        this.setFieldFlags |= this.dateFontSizeMask;
    }

    public void setDateFontStyle(int dateFontStyle) {
        this.dateFontStyle = dateFontStyle;
        this.setFieldFlags |= this.dateFontStyleMask;
    }
    
    public void setHyperlinkColor(int hyperlinkColor) {
        this.hyperlinkColor = hyperlinkColor;
        this.setFieldFlags |= this.hyperlinkColorMask;
    }

    public void setMsgFontColor(int msgFontColor) {
        this.msgFontColor = msgFontColor;
        this.setFieldFlags |= this.msgFontColorMask;
    }

    /**
     * A null typeface is stored as given and still sets the flag, so isSetMsgFontName can be true
     * while getMsgFontName returns null.
     */
    public void setMsgFontName(Typeface msgFontName) {
        this.msgFontName = msgFontName;
        this.setFieldFlags |= this.msgFontNameMask;
    }

    public void setMsgFontSize(int msgFontSize) {
        this.msgFontSize = msgFontSize;
        this.setFieldFlags |= this.msgFontSizeMask;
    }

    public void setMsgFontStyle(int msgFontStyle) {
        this.msgFontStyle = msgFontStyle;
        this.setFieldFlags |= this.msgFontStyleMask;
    }
};
