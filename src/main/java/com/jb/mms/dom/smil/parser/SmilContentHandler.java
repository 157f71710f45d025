package com.jb.mms.dom.smil.parser;

import com.jb.mms.dom.smil.SmilDocumentImpl;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.smil.SMILDocument;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Builds a SMILDocument from the SAX events of a parse: each element with its attributes, in
 * document order. Text inside elements is not kept (SMIL holds none).
 */
public class SmilContentHandler extends DefaultHandler {
    private SMILDocument document;
    private Node current;

    public SmilContentHandler() {
        reset();
    }

    /** Starts a new, empty document for the next parse. */
    public void reset() {
        document = new SmilDocumentImpl();
        current = document;
    }

    public SMILDocument getSmilDocument() {
        return document;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        Element element = document.createElement(name(localName, qName));
        for (int i = 0; i < attributes.getLength(); i++) {
            element.setAttribute(name(attributes.getLocalName(i), attributes.getQName(i)),
                    attributes.getValue(i));
        }
        current.appendChild(element);
        current = element;
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        current = current.getParentNode();
    }

    /** The local name, or the qualified name when the parser reports no namespaces. */
    private static String name(String localName, String qName) {
        return localName == null || localName.length() == 0 ? qName : localName;
    }
}
