package com.jb.mms.messagelib;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the library's reply: one MessageNode per message element.
 */
class MessageLibXmlHandler extends DefaultHandler {
    final MessageLib lib;

    MessageLibXmlHandler(MessageLib lib) {
        this.lib = lib;
    }

    @Override
    public void startElement(String uri, String localName, String name, Attributes attributes) {
        if (name.equals("message")) {
            lib.currentNode = new MessageLib.MessageNode();
            lib.currentNode.mID = Integer.parseInt(attributes.getValue("id"));
            lib.currentText = new StringBuffer();
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        if (lib.currentText != null) {
            lib.currentText.append(ch, start, length);
        }
    }

    @Override
    public void endElement(String uri, String localName, String name) {
        if (name.equals("message") && lib.currentNode != null) {
            lib.currentNode.mContent = lib.currentText.toString();
            lib.msgList.add(lib.currentNode);
            lib.currentNode = null;
            lib.currentText = null;
        }
    }
}
