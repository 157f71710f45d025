// Stand-in for the MMS library's PduPart, which the app copied into its own package; holds only what the app and PduPersister use.
package com.jb.google.android.mms.pdu;

import android.net.Uri;

/**
 * One part of a multimedia message. The content is either held as bytes (data) or found at
 * dataUri; the header values are kept as the raw octets of the PDU.
 */
public class PduPart {
    private byte[] contentType;
    private int charset;
    private byte[] name;
    private byte[] contentId;
    private byte[] contentLocation;
    private byte[] data;
    private Uri dataUri;

    public byte[] getContentType() {
        return contentType;
    }

    public void setContentType(byte[] contentType) {
        this.contentType = contentType;
    }

    /** The MIBenum of the text charset, or 0 when none is set. */
    public int getCharset() {
        return charset;
    }

    public void setCharset(int charset) {
        this.charset = charset;
    }

    public byte[] getName() {
        return name;
    }

    public void setName(byte[] name) {
        this.name = name;
    }

    public byte[] getContentId() {
        return contentId;
    }

    public void setContentId(byte[] contentId) {
        this.contentId = contentId;
    }

    public byte[] getContentLocation() {
        return contentLocation;
    }

    public void setContentLocation(byte[] contentLocation) {
        this.contentLocation = contentLocation;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public Uri getDataUri() {
        return dataUri;
    }

    public void setDataUri(Uri dataUri) {
        this.dataUri = dataUri;
    }
}
