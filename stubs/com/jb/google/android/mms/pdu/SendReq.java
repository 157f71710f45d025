// Stand-in for the MMS library's SendReq PDU, which the app copied into its own package; the app only passes it along, so it holds no members.
package com.jb.google.android.mms.pdu;

public class SendReq {
}
