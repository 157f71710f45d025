/*
 * Builds and reads the SMIL document that ties a message's parts to slides. getDocument(PduBody)
 * parses the first SMIL part, or makes up a single slide from the media parts; SlideshowModel then
 * walks that document with tagOf, findPart, parseTime and parseLength. getDocument(SlideshowModel)
 * goes the other way, and toXml turns the result into the text of the SMIL part. Names join both
 * directions: each src in the document must equal a part's content location, its name, or its
 * content id after "cid:".
 */
package com.jb.mms.model;

import com.jb.google.android.mms.MmsException;
import com.jb.google.android.mms.pdu.PduBody;
import com.jb.google.android.mms.pdu.PduPart;
import com.jb.mms.dom.smil.SmilDocumentImpl;
import com.jb.mms.dom.smil.parser.SmilXmlParser;
import com.jb.mms.util.Loger;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.smil.SMILDocument;
import org.xml.sax.SAXException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * The SMIL document of a message: read from its SMIL part, made up for a message without one,
 * or made from a slideshow; and written out as text.
 */
public class SmilHelper {
    private static final String TAG = "SmilHelper";

    static final String SMIL_CONTENT_TYPE = "application/smil";
    /**
     * Content location of the SMIL part; toPduBody reserves it so no medium takes it.
     */
    static final String SMIL_LOCATION = "smil.xml";

    private SmilHelper() {
    }

    /**
     * The document of the message's SMIL part; when it has none, or it can't be read, one slide
     * showing every text, picture, video and sound part.
     */
    public static SMILDocument getDocument(PduBody pb) {
        for (int i = 0; i < pb.getPartsNum(); i++) {
            PduPart part = pb.getPart(i);
            // Content types compare exactly, so a type carrying parameters, such as a charset, is
            // not seen as SMIL.
            if (part.getContentType() != null && SMIL_CONTENT_TYPE.equals(
                    new String(part.getContentType(), StandardCharsets.UTF_8)) && part.getData() != null) {
                try {
                    return new SmilXmlParser().parse(new ByteArrayInputStream(part.getData()));
                } catch (IOException e) {
                    Loger.e(TAG, "Failed to parse SMIL", e);
                } catch (SAXException e) {
                    Loger.e(TAG, "Failed to parse SMIL", e);
                } catch (MmsException e) {
                    Loger.e(TAG, "Failed to parse SMIL", e);
                }
                // Only the first SMIL part is tried: a failed parse is logged and falls to the
                // made-up document, not to another SMIL part.
                break;
            }
        }
        return createSmilDocument(pb);
    }

    /** One slide of every part that is text, a picture, a video or a sound. */
    private static SMILDocument createSmilDocument(PduBody pb) {
        SMILDocument document = new SmilDocumentImpl();
        addLayout(document, new LayoutModel());
        // A single par with no dur, so the reader gives the slide DEFAULT_DURATION.
        Element par = document.createElement("par");
        document.getBody().appendChild(par);
        for (int i = 0; i < pb.getPartsNum(); i++) {
            PduPart part = pb.getPart(i);
            String type = part.getContentType() == null ? ""
                    : new String(part.getContentType(), StandardCharsets.UTF_8);
            String tag = tagOf(type);
            if (tag == null) {
                // Parts that are not text, picture, video or sound, the SMIL part among them, are
                // left out.
                continue;
            }
            String src = nameOf(part);
            if (src == null) {
                // A part without location or name gets "part" plus its index as its location,
                // written into pb, so findPart later finds it by the same src.
                src = "part" + i;
                part.setContentLocation(src.getBytes(StandardCharsets.UTF_8));
            }
            Element e = document.createElement(tag);
            e.setAttribute("src", src);
            // Sound gets no region; text goes to the text region, pictures and videos to the image
            // region.
            if (!MediaModel.TAG_AUDIO.equals(tag)) {
                e.setAttribute("region", MediaModel.TAG_TEXT.equals(tag) ? LayoutModel.TEXT_REGION_ID
                        : LayoutModel.IMAGE_REGION_ID);
            }
            par.appendChild(e);
        }
        return document;
    }

    /** The document laying out the slideshow: its layout, then a par for each slide. */
    public static SMILDocument getDocument(SlideshowModel slideshow) {
        SMILDocument document = new SmilDocumentImpl();
        addLayout(document, slideshow.getLayout());
        for (SlideModel slide : slideshow) {
            Element par = document.createElement("par");
            // Duration is written in ms, e.g. 5000 becomes "5000ms", which parseTime reads back as
            // 5000.
            par.setAttribute("dur", slide.getDuration() + "ms");
            for (MediaModel media : slide.getMedia()) {
                Element e = document.createElement(media.getTag());
                e.setAttribute("src", media.getSrc());
                // Media that aren't a RegionMediaModel get no region attribute.
                if (media instanceof RegionMediaModel) {
                    e.setAttribute("region", ((RegionMediaModel) media).getRegionId());
                }
                par.appendChild(e);
            }
            document.getBody().appendChild(par);
        }
        return document;
    }

    private static void addLayout(SMILDocument document, LayoutModel layout) {
        Element root = document.createElement("root-layout");
        root.setAttribute("width", String.valueOf(layout.getLayoutWidth()));
        root.setAttribute("height", String.valueOf(layout.getLayoutHeight()));
        document.getLayout().appendChild(root);
        // Image region first, then text; both must be present, as each is read without a null
        // check.
        RegionModel[] regions = { layout.getImageRegion(), layout.getTextRegion() };
        for (RegionModel r : regions) {
            Element e = document.createElement("region");
            e.setAttribute("id", r.getRegionId());
            e.setAttribute("left", String.valueOf(r.getLeft()));
            e.setAttribute("top", String.valueOf(r.getTop()));
            e.setAttribute("width", String.valueOf(r.getWidth()));
            e.setAttribute("height", String.valueOf(r.getHeight()));
            e.setAttribute("fit", r.getFit());
            document.getLayout().appendChild(e);
        }
    }

    /** The document as SMIL text. */
    public static String toXml(SMILDocument document) {
        StringBuilder sb = new StringBuilder();
        // Only elements and their attributes are written, with no XML declaration and no text
        // nodes.
        write(sb, document.getDocumentElement());
        return sb.toString();
    }

    private static void write(StringBuilder sb, Element e) {
        sb.append('<').append(e.getNodeName());
        NamedNodeMap attributes = e.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            Node a = attributes.item(i);
            sb.append(' ').append(a.getNodeName()).append("=\"").append(escape(a.getNodeValue()))
                    .append('"');
        }
        // An element with no child nodes at all closes itself, as in a region element.
        if (e.getFirstChild() == null) {
            sb.append("/>");
            return;
        }
        sb.append('>');
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                write(sb, (Element) n);
            }
        }
        sb.append("</").append(e.getNodeName()).append('>');
    }

    private static String escape(String s) {
        // The ampersand is replaced first so that the ampersands of the later entities are not
        // escaped again.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    /** The SMIL element of a content type, or null for one no slide shows. */
    static String tagOf(String contentType) {
        // Prefix match, case-sensitive: "image/jpeg" gives the picture tag and "application/smil"
        // gives null.
        if (contentType.startsWith("text/")) {
            return MediaModel.TAG_TEXT;
        } else if (contentType.startsWith("image/")) {
            return MediaModel.TAG_IMAGE;
        } else if (contentType.startsWith("video/")) {
            return MediaModel.TAG_VIDEO;
        } else if (contentType.startsWith("audio/")) {
            return MediaModel.TAG_AUDIO;
        }
        return null;
    }

    /** The name a SMIL src gives a part: its content location, else its name. */
    private static String nameOf(PduPart part) {
        // Content location wins over name, so a part with both is found only by its location.
        if (part.getContentLocation() != null) {
            return new String(part.getContentLocation(), StandardCharsets.UTF_8);
        }
        if (part.getName() != null) {
            return new String(part.getName(), StandardCharsets.UTF_8);
        }
        return null;
    }

    /**
     * The part a SMIL src names: by content location, by content id for "cid:" names, else by
     * name; null when none matches.
     */
    static PduPart findPart(PduBody pb, String src) {
        if (src == null) {
            return null;
        }
        // "cid:abc" matches a part whose content id is "<abc>" or "abc", because angle brackets
        // are dropped before comparing.
        boolean cid = src.startsWith("cid:");
        String key = cid ? src.substring(4) : src;
        for (int i = 0; i < pb.getPartsNum(); i++) {
            PduPart part = pb.getPart(i);
            if (cid) {
                if (part.getContentId() != null && key.equals(
                        new String(part.getContentId(), StandardCharsets.UTF_8).replace("<", "").replace(">", ""))) {
                    return part;
                }
            } else if (key.equals(nameOf(part))) {
                // The first matching part wins.
                return part;
            }
        }
        return null;
    }

    /** A SMIL time ("5000ms", "5s", "5") in ms; 0 when there is none. */
    static int parseTime(String value) {
        try {
            if (value == null || value.length() == 0) {
                return 0;
            } else if (value.endsWith("ms")) {
                return (int) Float.parseFloat(value.substring(0, value.length() - 2));
            } else if (value.endsWith("s")) {
                // "1.5s" gives 1500; fractions of a ms are cut off, not rounded.
                return (int) (Float.parseFloat(value.substring(0, value.length() - 1)) * 1000);
            }
            // A bare number is taken as seconds, so "5" gives 5000.
            return (int) (Float.parseFloat(value) * 1000);
        } catch (NumberFormatException e) {
            // Unreadable times give 0, which the reader treats as no dur.
            return 0;
        }
    }

    /** A SMIL length ("120", "120px", or "50%" of whole) in layout units; 0 when unreadable. */
    static int parseLength(String value, int whole) {
        try {
            if (value == null || value.length() == 0) {
                return 0;
            } else if (value.endsWith("%")) {
                // "50%" with whole 200 gives 100, cut toward zero.
                return (int) (Float.parseFloat(value.substring(0, value.length() - 1)) * whole / 100);
            } else if (value.endsWith("px")) {
                // "120px" gives 120; a suffix such as "em" fails to parse and gives 0.
                return (int) Float.parseFloat(value.substring(0, value.length() - 2));
            }
            return (int) Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
