/*
 * Builds a SMIL document by wrapping a platform DOM Document made through DocumentBuilderFactory.
 * Every Node and Document method forwards straight to that wrapped document, so nodes made by the
 * create methods belong to it and can be hung under the elements getBody and getLayout return. The
 * private root and child helpers make the smil root, head, body and layout on demand, so callers
 * may ask for body or layout in any order on a fresh document. The wrapped document is the only
 * state.
 */
package com.jb.mms.dom.smil;

import org.w3c.dom.Attr;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Comment;
import org.w3c.dom.DOMConfiguration;
import org.w3c.dom.DOMException;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.EntityReference;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.ProcessingInstruction;
import org.w3c.dom.Text;
import org.w3c.dom.UserDataHandler;
import org.w3c.dom.smil.SMILDocument;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * A SMIL document: a plain DOM document (the platform's, which every Node call goes to) whose
 * root is &lt;smil&gt; with &lt;head&gt;&lt;layout&gt; and &lt;body&gt;. getBody and getLayout
 * make the elements they return when the document lacks them.
 */
public class SmilDocumentImpl implements SMILDocument {
    /**
     * All reads and writes go to this one document, and it is final, so the wrapper and its tree
     * stay paired for the object's whole life.
     */
    private final Document document;

    /**
     * Starts with an empty document that has no root element; smil appears only once root() runs
     * through getBody or getLayout.
     */
    public SmilDocumentImpl() {
        try {
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        } catch (ParserConfigurationException e) {
            // The checked ParserConfigurationException from the factory is rethrown unchecked, so
            // the constructor declares no exception.
            throw new IllegalStateException(e);
        }
    }

    /** The &lt;smil&gt; root, made when missing. */
    private Element root() {
        Element root = document.getDocumentElement();
        // A DOM document takes only one element child, so the root is appended once; later calls
        // find it through getDocumentElement.
        if (root == null) {
            root = document.createElement("smil");
            document.appendChild(root);
        }
        return root;
    }

    /** The first child element of parent named tag, made (at the end) when missing. */
    private Element child(Element parent, String tag) {
        // Only direct children are scanned and only element nodes are compared, so a same-named
        // element deeper in the tree does not count and a new one is made here.
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE && tag.equals(n.getNodeName())) {
                return (Element) n;
            }
        }
        Element e = document.createElement(tag);
        // head goes before the first child so it precedes body even when body was made first:
        // getBody then getLayout on a fresh document gives smil holding head (with layout) and
        // then body, not body then head.
        if ("head".equals(tag)) {
            parent.insertBefore(e, parent.getFirstChild());
        } else {
            parent.appendChild(e);
        }
        return e;
    }

    /**
     * Repeated calls return the same element, because child finds the body it made the first time.
     */
    public Element getBody() {
        return child(root(), "body");
    }

    public Element getLayout() {
        // The inner call finds or makes head under the root, the outer one finds or makes layout
        // in head; on a fresh document one call makes three elements: smil, head and layout.
        return child(child(root(), "head"), "layout");
    }

    public String getNodeName() {
        return document.getNodeName();
    }

    public String getNodeValue() throws DOMException {
        return document.getNodeValue();
    }

    public void setNodeValue(String arg0) throws DOMException {
        document.setNodeValue(arg0);
    }

    public short getNodeType() {
        return document.getNodeType();
    }

    public Node getParentNode() {
        return document.getParentNode();
    }

    public NodeList getChildNodes() {
        return document.getChildNodes();
    }

    public Node getFirstChild() {
        return document.getFirstChild();
    }

    public Node getLastChild() {
        return document.getLastChild();
    }

    public Node getPreviousSibling() {
        return document.getPreviousSibling();
    }

    public Node getNextSibling() {
        return document.getNextSibling();
    }

    public NamedNodeMap getAttributes() {
        return document.getAttributes();
    }

    /**
     * The DOM standard gives null as the owner of a Document node, so this returns null.
     */
    public Document getOwnerDocument() {
        return document.getOwnerDocument();
    }

    public Node insertBefore(Node arg0, Node arg1) throws DOMException {
        return document.insertBefore(arg0, arg1);
    }

    public Node replaceChild(Node arg0, Node arg1) throws DOMException {
        return document.replaceChild(arg0, arg1);
    }

    public Node removeChild(Node arg0) throws DOMException {
        return document.removeChild(arg0);
    }

    /**
     * DOM rules allow a document only one element child, so appending another element fails once
     * root() has added smil.
     */
    public Node appendChild(Node arg0) throws DOMException {
        return document.appendChild(arg0);
    }

    public boolean hasChildNodes() {
        return document.hasChildNodes();
    }

    /**
     * The copy is of the wrapped document and comes back as a plain Document, not as a
     * SmilDocumentImpl.
     */
    public Node cloneNode(boolean arg0) {
        return document.cloneNode(arg0);
    }

    public void normalize() {
        document.normalize();
    }

    public boolean isSupported(String arg0, String arg1) {
        return document.isSupported(arg0, arg1);
    }

    public String getNamespaceURI() {
        return document.getNamespaceURI();
    }

    public String getPrefix() {
        return document.getPrefix();
    }

    public void setPrefix(String arg0) throws DOMException {
        document.setPrefix(arg0);
    }

    public String getLocalName() {
        return document.getLocalName();
    }

    public boolean hasAttributes() {
        return document.hasAttributes();
    }

    public String getBaseURI() {
        return document.getBaseURI();
    }

    public short compareDocumentPosition(Node arg0) throws DOMException {
        return document.compareDocumentPosition(arg0);
    }

    public String getTextContent() throws DOMException {
        return document.getTextContent();
    }

    public void setTextContent(String arg0) throws DOMException {
        document.setTextContent(arg0);
    }

    public boolean isSameNode(Node arg0) {
        return document.isSameNode(arg0);
    }

    public String lookupPrefix(String arg0) {
        return document.lookupPrefix(arg0);
    }

    public boolean isDefaultNamespace(String arg0) {
        return document.isDefaultNamespace(arg0);
    }

    public String lookupNamespaceURI(String arg0) {
        return document.lookupNamespaceURI(arg0);
    }

    public boolean isEqualNode(Node arg0) {
        return document.isEqualNode(arg0);
    }

    public Object getFeature(String arg0, String arg1) {
        return document.getFeature(arg0, arg1);
    }

    public Object setUserData(String arg0, Object arg1, UserDataHandler arg2) {
        return document.setUserData(arg0, arg1, arg2);
    }

    public Object getUserData(String arg0) {
        return document.getUserData(arg0);
    }

    public DocumentType getDoctype() {
        return document.getDoctype();
    }

    public DOMImplementation getImplementation() {
        return document.getImplementation();
    }

    /**
     * Unlike root(), this never makes smil; on a fresh document it returns null until getBody or
     * getLayout has run.
     */
    public Element getDocumentElement() {
        return document.getDocumentElement();
    }

    /**
     * The new element is owned by the wrapped document but not attached; it enters the tree only
     * when appended, for example under getBody().
     */
    public Element createElement(String arg0) throws DOMException {
        return document.createElement(arg0);
    }

    public DocumentFragment createDocumentFragment() {
        return document.createDocumentFragment();
    }

    public Text createTextNode(String arg0) {
        return document.createTextNode(arg0);
    }

    public Comment createComment(String arg0) {
        return document.createComment(arg0);
    }

    public CDATASection createCDATASection(String arg0) throws DOMException {
        return document.createCDATASection(arg0);
    }

    public ProcessingInstruction createProcessingInstruction(String arg0, String arg1) throws DOMException {
        return document.createProcessingInstruction(arg0, arg1);
    }

    public Attr createAttribute(String arg0) throws DOMException {
        return document.createAttribute(arg0);
    }

    public EntityReference createEntityReference(String arg0) throws DOMException {
        return document.createEntityReference(arg0);
    }

    /**
     * Searches the whole wrapped tree, so after getBody it finds the body that child() made.
     */
    public NodeList getElementsByTagName(String arg0) {
        return document.getElementsByTagName(arg0);
    }

    public Node importNode(Node arg0, boolean arg1) throws DOMException {
        return document.importNode(arg0, arg1);
    }

    public Element createElementNS(String arg0, String arg1) throws DOMException {
        return document.createElementNS(arg0, arg1);
    }

    public Attr createAttributeNS(String arg0, String arg1) throws DOMException {
        return document.createAttributeNS(arg0, arg1);
    }

    public NodeList getElementsByTagNameNS(String arg0, String arg1) {
        return document.getElementsByTagNameNS(arg0, arg1);
    }

    public Element getElementById(String arg0) {
        return document.getElementById(arg0);
    }

    public String getInputEncoding() {
        return document.getInputEncoding();
    }

    public String getXmlEncoding() {
        return document.getXmlEncoding();
    }

    public boolean getXmlStandalone() {
        return document.getXmlStandalone();
    }

    public void setXmlStandalone(boolean arg0) throws DOMException {
        document.setXmlStandalone(arg0);
    }

    public String getXmlVersion() {
        return document.getXmlVersion();
    }

    public void setXmlVersion(String arg0) throws DOMException {
        document.setXmlVersion(arg0);
    }

    public boolean getStrictErrorChecking() {
        return document.getStrictErrorChecking();
    }

    public void setStrictErrorChecking(boolean arg0) {
        document.setStrictErrorChecking(arg0);
    }

    public String getDocumentURI() {
        return document.getDocumentURI();
    }

    public void setDocumentURI(String arg0) {
        document.setDocumentURI(arg0);
    }

    /**
     * The adopted node becomes owned by the wrapped document, so it can then be appended under
     * body or layout.
     */
    public Node adoptNode(Node arg0) throws DOMException {
        return document.adoptNode(arg0);
    }

    public DOMConfiguration getDomConfig() {
        return document.getDomConfig();
    }

    public void normalizeDocument() {
        document.normalizeDocument();
    }

    public Node renameNode(Node arg0, String arg1, String arg2) throws DOMException {
        return document.renameNode(arg0, arg1, arg2);
    }
}
