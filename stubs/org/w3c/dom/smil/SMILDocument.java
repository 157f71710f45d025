// Stand-in for the W3C SMIL DOM interface SMILDocument, which neither the JDK nor android-all holds; holds only what the app calls.
package org.w3c.dom.smil;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public interface SMILDocument extends Document {

    /** The document's body element. */
    Element getBody();

    /** The layout element in the document's head. */
    Element getLayout();
}
