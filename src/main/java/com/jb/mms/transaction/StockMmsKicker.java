/*
 * Starts a system MMS TransactionService by explicit class name, trying the stock Android one
 * first and a vendor one second. It is used either to kick pending sends or to download one
 * message by uri. A null result from startService or a SecurityException counts as no service. On
 * success a static flag records that sending or receiving was handed over, and the flag stays set
 * until a setter clears it.
 */
package com.jb.mms.transaction;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.jb.mms.util.Loger;

public class StockMmsKicker {
    
    /**
     * Both flags are plain statics shared process-wide with no synchronization.
     */
    private static boolean retrySendingByStockMms = false;
    private static boolean retryRcvByStockMms = false;
    
    private static Intent createStockMmsIntent() {
        Intent stockMmsIntent = new Intent();
        stockMmsIntent.setClassName("com.android.mms", 
                "com.android.mms.transaction.TransactionService");
        return stockMmsIntent;
    }
    
    private static Intent createBlurMmsIntent () {
        Intent blurMmsIntent = new Intent();
        blurMmsIntent.setClassName("com.motorola.blur.conversations",
                "com.motorola.blur.conversations.transaction.TransactionService");
        return blurMmsIntent;
    }
    
    public static boolean isRetryRcvByStockMms() {
        return retryRcvByStockMms;
    }

    public static boolean isRetrySendingByStockMms() {
        return retrySendingByStockMms;
    }
    
    public static boolean kickStockMmsService(Context context) {
        boolean serviceExist = true;
        Intent stockMmsIntent = createStockMmsIntent();
        try{
            ComponentName cn = context.startService(stockMmsIntent);
            // startService returns null when no service matches the component, which triggers the
            // fallback.
            if (cn == null) {
                cn = context.startService(createBlurMmsIntent());
            }
            if (cn == null) {
                serviceExist = false;
            }
        }catch(SecurityException ex){
        	Loger.wf("kickStockMmsService SecurityException:"+ex.getMessage());
        	serviceExist = false;
        }
        // Only success sets the flag; a failure leaves its previous value unchanged.
        if(serviceExist){
        	setRetrySendingByStockMms(true);
        }
       
        return serviceExist;
    }
    
    public static boolean mmsDownload(Context context, Uri uri) {
        boolean serviceExist = true;
        Intent stockMmsIntent = createStockMmsIntent();
        String uriStr = uri.toString();
        stockMmsIntent.putExtra("uri", uriStr);
        // Type 1 together with the message uri as a string forms the download request.
        stockMmsIntent.putExtra("type", 1);
        try{
            ComponentName cn = context.startService(stockMmsIntent);
            if (cn == null) {
                // The fallback is a new intent, so the uri and type extras must be added again.
                Intent intent = createBlurMmsIntent();
                 intent.putExtra("uri", uriStr);
                 intent.putExtra("type", 1);
                cn = context.startService(intent);
            }
            if (cn == null) {
                serviceExist = false;
            }
        }catch(SecurityException ex){
        	Loger.wf("mmsDownload SecurityException:"+ex.getMessage());
        	serviceExist = false;
        }
      
        if(serviceExist){
        	setRetryRcvByStockMms(true);
        }
        return serviceExist;
    }
    
    public static void setRetryRcvByStockMms(boolean retryRcvByStockMms) {
        StockMmsKicker.retryRcvByStockMms = retryRcvByStockMms;
    }

    public static void setRetrySendingByStockMms(boolean retrySendingByStockMms) {
        StockMmsKicker.retrySendingByStockMms = retrySendingByStockMms;
    }
}
