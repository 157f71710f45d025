// Stand-in for the MMS library's SendReq PDU, which the app copied into its own package; holds only what the app uses: the headers of a message to send.
package com.jb.google.android.mms.pdu;

/** The headers of a message to send: its recipients and subject. */
public class SendReq {
    private String[] to = new String[0];
    private String subject;

    public String[] getTo() {
        return to;
    }

    public void setTo(String[] to) {
        this.to = to;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
