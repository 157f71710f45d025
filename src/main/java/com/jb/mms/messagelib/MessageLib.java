package com.jb.mms.messagelib;

import com.jb.mms.util.Loger;
import com.jb.mms.versionUpdate.VersionControl;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xml.sax.SAXException;

/**
 * The online message library (VersionControl.MessageLibUrl). A list comes back as
 * &lt;messages&gt;&lt;message id="12"&gt;text&lt;/message&gt;...&lt;/messages&gt;: the messages
 * under a parent id (categories under 0, the ranking under 4097) or those matching a search.
 */
public class MessageLib {
    private static final String TAG = "MessageLib";

    ArrayList msgList = null;
    MessageNode currentNode = null;
    StringBuffer currentText = null;

    private String getUrl(String query) {
        return VersionControl.getServer() + VersionControl.MessageLibUrl + query;
    }

    private String encode(String text) {
        try {
            return URLEncoder.encode(text == null ? "" : text, "utf-8");
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Null when the server can't be reached or its reply can't be read.
     */
    private ArrayList download(String url) {
        try {
            HttpResponse response = new DefaultHttpClient().execute(new HttpGet(url));
            if (response.getStatusLine().getStatusCode() != 200) {
                Loger.w(TAG, "download failed: " + response.getStatusLine());
                return null;
            }
            InputStream in = response.getEntity().getContent();
            try {
                msgList = new ArrayList();
                SAXParserFactory.newInstance().newSAXParser().parse(in,
                        new MessageLibXmlHandler(this));
                return msgList;
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Loger.w(TAG, "download failed: " + e);
        } catch (SAXException e) {
            Loger.w(TAG, "unreadable reply: " + e);
        } catch (ParserConfigurationException e) {
            Loger.w(TAG, "no parser: " + e);
        }
        return null;
    }

    public ArrayList GetMsgList(int parentId) {
        return download(getUrl("action=get&id=" + parentId));
    }

    public ArrayList SearchMsg(String key) {
        return download(getUrl("action=search&key=" + encode(key)));
    }

    /**
     * Tells the server that the message was used (sent or kept as a phrase); its ranking counts
     * these.
     */
    public boolean IncreaseMsgUsed(int id) {
        try {
            HttpResponse response = new DefaultHttpClient().execute(
                    new HttpGet(getUrl("action=use&id=" + id)));
            response.getEntity().consumeContent();
            return response.getStatusLine().getStatusCode() == 200;
        } catch (IOException e) {
            Loger.w(TAG, "use not counted: " + e);
            return false;
        }
    }

    public static class MessageNode {
        public String mContent;
        public int mID = -1;

        @Override
        public String toString() {
            return mContent;
        }
    }
}
