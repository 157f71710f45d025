/*
 * Sends one stored SMS to a single destination. sendMessage first checks its inputs and updates a
 * set and a counter shared on the application object. It then splits the text into parts, moves
 * the stored message to the outbox folder, and hands every part to SmsManager with one sent intent
 * per part and optional delivery intents. The stored message's uri is the data of each broadcast
 * intent, so every status broadcast carries it. Failures at any stage surface as MmsException, and
 * a call that does not throw returns false.
 */
package com.jb.mms.transaction;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.SmsManager;

import com.jb.android.provider.Telephony;
import com.jb.google.android.mms.MmsException;
import com.jb.mms.MmsApp;
import com.jb.mms.MmsConfig;
import com.jb.mms.ui.MessageUtils;
import com.jb.mms.util.Loger;

import java.util.ArrayList;

public class SmsSingleRecipientSender extends SmsMessageSender
{
    /**
     * When true, each part also gets a delivery-report intent; otherwise an empty delivery list is
     * passed to SmsManager.
     */
    private final boolean deliveryReport;
    private String address;
    private Uri messageUri; // 信息存储的uri
    /**
     * Put into every sent intent as the MESSAGE_THREAD_TD extra.
     */
    long threadId = 0;
    
    public SmsSingleRecipientSender(Context context, String dest, String msgText,
            long threadId, boolean requestDeliveryReport, Uri msgUri)
    {
        // The superclass gets null instead of dest; the destination is held only in address.
        super(context, null, msgText, threadId);
        this.deliveryReport = requestDeliveryReport;
        address = dest;
        messageUri = msgUri;
        this.threadId = threadId;
    }

    @Override
    public boolean sendMessage(long token) throws MmsException
    {
        // Both c and address must be non-null, or the send is refused before SmsManager is
        // touched.
        if (c == null || address == null)
        {
            throw new MmsException("Null message body or have multiple destinations.");
        }
        SmsManager smsManager = SmsManager.getDefault();

        if (smsManager != null)
        {
            boolean resending = false;
            MmsApp mmsApp = MmsApp.getApplication();
            // The set and the counter are shared across senders, so both are read and changed
            // under the set's lock. An address found in the set is consumed by removing it.
            // Otherwise a positive mResentFlag is decremented, and only when it is zero is the
            // send treated as a resend, whose only effect is a warning log.
            synchronized (mmsApp.mNumbersHaveMsgSent)
            {
                if (mmsApp.mNumbersHaveMsgSent.contains(address))
                {
                    mmsApp.mNumbersHaveMsgSent.remove(address);
                }
                else
                {
                    if (mmsApp.mResentFlag > 0)
                    {
                        // 是否重发主动发送的短信
                        mmsApp.mResentFlag--;
                    }
                    else
                    {
                        resending = true;
                    }
                }
            }

            if (resending)
            {
                Loger.wf("SmsSingleRecipientSender: address changed!");
            }
            
            ArrayList<String> messages = null;
            if (MmsConfig.getEmailGateway() != null
                    	&& (Telephony.Mms.isEmailAddress(address) || MessageUtils.isAlias(address)))
            {
                String msgTextExtended = address + " " + c;
                address = MmsConfig.getEmailGateway();
                messages = smsManager.divideMessage(msgTextExtended);
            } else {
                messages = smsManager.divideMessage(c);
                // remove spaces in destination if any
                address = address.replaceAll(" ", "");
            }

            // A null or empty split counts as a failure before the message is moved.
            int messageCount = messages == null ? 0 : messages.size();
            if (messageCount == 0)
            {
                // There is something wrong with the message
                throw new MmsException("SmsMessageSender.sendMessage: divideMessage returned " + "empty messages. Original message is \"" + c + "\"");
            }

            // 4 = outbox folder
            boolean moved = Telephony.Sms.moveMessageToFolder(a, messageUri, 4, 0);
            // If the move fails, nothing has been sent yet.
            if (!moved)
            {
                throw new MmsException("SmsMessageSender.sendMessage: couldn't move message " + "to outbox: " + messageUri);
            }
            Loger.e("MsgSending", "sendMessage moveMessageToFolder MESSAGE_TYPE_OUTBOX");
            ArrayList<PendingIntent> deliveryIntents = new ArrayList<PendingIntent>(messageCount);
            ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>(messageCount);
            // Parts other than the last use request code 0 and equal intents, so
            // PendingIntent.getBroadcast returns one shared PendingIntent for them. The last part
            // uses request code 1, so its SendNextMsg extra is kept. For three parts, indices 0
            // and 1 share code 0 and index 2 gets code 1.
            for (int i = 0; i < messageCount; i++)
            {
                if (deliveryReport)
                {
                    deliveryIntents.add(
                            PendingIntent.getBroadcast(a, 0, new Intent(
                                    "com.jb.mms.transaction.MessageStatusReceiver.MESSAGE_STATUS_RECEIVED",
                                    messageUri, a,  MessageStatusReceiver.class), 0));
                }

                Intent sendNextMsg = new Intent("com.jb.mms.transaction.MESSAGE_SENT",
                        messageUri, a, SmsReceiver.class);

                int nRequestCode = 0;
                
                // only the last part triggers sending of the next queued message
                if(i == messageCount-1)
                {
                    nRequestCode = 1;
                    sendNextMsg.putExtra("SendNextMsg", true);

                }
                
                sendNextMsg.putExtra("MESSAGE_THREAD_TD", threadId);

                sentIntents.add(PendingIntent.getBroadcast(a, nRequestCode, sendNextMsg, 0));
            }

            try
            {
                // Any exception from the platform send, including runtime ones, is rethrown as
                // MmsException with the original in its text.
                smsManager.sendMultipartTextMessage(address, d, messages, sentIntents, deliveryIntents);
            }
            catch (Exception ex)
            {
                throw new MmsException("SmsMessageSender.sendMessage: caught " + ex
                        + " from SmsManager.sendTextMessage()");
            }
            if (Loger.isLoggable("Mms:transaction", 2))
            {
                log("sendMessage: address=" + address + ", threadId=" + threadId
                        + ", uri=" + messageUri
                        + ", msgs.count=" + messageCount);
            }
        }
        return false;
    }

    private void log(String msg)
    {
        Loger.d("Mms", "[SmsSingleRecipientSender] " + msg);
    }
}
