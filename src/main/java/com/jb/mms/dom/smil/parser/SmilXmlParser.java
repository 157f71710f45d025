/*
 * Parses a SMIL stream into an SMILDocument through SAX. The constructor selects the XmlPull SAX2
 * driver, creates one reader and attaches one SmilContentHandler to it. Each parse call resets
 * that handler, feeds it the stream, then returns the document it built, so all parse calls on one
 * instance share that handler.
 */
package com.jb.mms.dom.smil.parser;

import com.jb.google.android.mms.MmsException;

import java.io.IOException;
import java.io.InputStream;

import org.w3c.dom.smil.SMILDocument;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

public class SmilXmlParser {
    private XMLReader reader;
    private SmilContentHandler contentHandler;

    public SmilXmlParser() throws MmsException {
        // The system property is global to the process, so later XMLReaderFactory calls elsewhere
        // get this driver too.
        System.setProperty("org.xml.sax.driver", "org.xmlpull.v1.sax2.Driver");

        try {
            reader = XMLReaderFactory.createXMLReader();
            contentHandler = new SmilContentHandler();
            reader.setContentHandler(contentHandler);
        } catch (SAXException e) {
            throw new MmsException(e);
        }
    }

    /**
     * Accesses the body and layout elements of the parsed document.
     */
    private void prepareDocument(SMILDocument document) {
        document.getBody();
        document.getLayout();
    }

    public SMILDocument parse(InputStream is) throws IOException, SAXException {
        // Clears what the previous parse left in the shared handler.
        contentHandler.reset();
        reader.parse(new InputSource(is));
        SMILDocument document = contentHandler.getSmilDocument();
        prepareDocument(document);
        return document;
    }
}
