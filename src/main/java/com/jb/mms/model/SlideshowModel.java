/*
 * Holds the ordered slides of an MMS and its layout, and converts between them and a message's
 * parts. Reading goes createFromMessageUri, then getPduBody, then createFromPduBody, which takes
 * the SMIL document from SmilHelper, builds the layout from its layout element and one slide per
 * par, and finds each medium's part by its src. Writing goes through toPduBody, which first makes
 * every src unique, then emits the SMIL part and one part per medium; after the body is stored,
 * sync copies the stored uris back. Each slide points back here through its slideshow field, which
 * the List methods set or clear, so slide changes reach this slideshow's observers.
 */
package com.jb.mms.model;

import android.content.Context;
import android.net.Uri;

import com.jb.google.android.mms.MmsException;
import com.jb.google.android.mms.pdu.PduBody;
import com.jb.google.android.mms.pdu.PduPart;
import com.jb.google.android.mms.pdu.PduPersister;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.smil.SMILDocument;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

/**
 * The slides of an MMS, in order, with their layout. It is read from a message's parts (the SMIL
 * part says which part goes on which slide) and written back as parts (toPduBody). Any change of
 * a slide or of the list is told to the slideshow's observers.
 */
public class SlideshowModel extends Model implements List<SlideModel> {
    /** Attachment types of a message, as getAttachmentType gives them. */
    public static final int TEXT = 0;
    public static final int IMAGE = 1;
    public static final int VIDEO = 2;
    public static final int AUDIO = 3;
    public static final int SLIDESHOW = 4;

    /** UTF-8 as an MMS charset number. */
    private static final int CHARSET_UTF8 = 106;

    /**
     * Application context, used to reach the content resolver for the size check.
     */
    private final Context context;
    private final LayoutModel layout;
    /**
     * Backing list for the List methods; every slide placed in it through them or the reader has
     * its slideshow field pointing here.
     */
    private final ArrayList<SlideModel> slides = new ArrayList<SlideModel>();

    private SlideshowModel(Context context, LayoutModel layout) {
        // Only the application context is kept, so a slideshow that outlives an activity does not
        // hold on to that activity.
        this.context = context.getApplicationContext();
        this.layout = layout;
        // Links the layout back to the slideshow that owns it.
        layout.slideshow = this;
    }

    /** A slideshow without slides, in the default layout. */
    public static SlideshowModel createNew(Context context) {
        return new SlideshowModel(context, new LayoutModel());
    }

    /** The slideshow of the MMS stored at uri. */
    public static SlideshowModel createFromMessageUri(Context context, Uri uri)
            throws MmsException {
        // A loading failure comes out as the MmsException of loadBody.
        return createFromPduBody(context, getPduBody(context, uri));
    }

    /** The parts of the MMS stored at uri. */
    public static PduBody getPduBody(Context context, Uri uri) throws MmsException {
        return PduPersister.getPduPersister(context).loadBody(uri);
    }

    public static SlideshowModel createFromPduBody(Context context, PduBody pb) {
        // When pb has no readable SMIL part, SmilHelper makes up a one-slide document, so a
        // message without SMIL still yields a slide.
        return createFromPduBody(context, pb, SmilHelper.getDocument(pb));
    }

    /** The slideshow the document lays out over the parts of pb. */
    public static SlideshowModel createFromPduBody(Context context, PduBody pb,
            SMILDocument document) {
        // The layout is read before the slides.
        SlideshowModel slideshow = new SlideshowModel(context, readLayout(document.getLayout()));
        for (Node n = document.getBody().getFirstChild(); n != null; n = n.getNextSibling()) {
            // Only direct par children of the body become slides; text, comments and other
            // elements such as a seq are skipped, so pars nested inside them are not read.
            if (n.getNodeType() != Node.ELEMENT_NODE || !"par".equals(n.getNodeName())) {
                continue;
            }
            Element par = (Element) n;
            SlideModel slide = new SlideModel();
            // An empty or unreadable dur parses to 0, and the slide then keeps DEFAULT_DURATION;
            // "4s" gives 4000.
            int dur = SmilHelper.parseTime(par.getAttribute("dur"));
            if (dur > 0) {
                slide.setDuration(dur);
            }
            for (Node m = par.getFirstChild(); m != null; m = m.getNextSibling()) {
                if (m.getNodeType() == Node.ELEMENT_NODE) {
                    // Media whose part is missing or whose kind is unknown come back null and are
                    // left out; a later medium of the same kind replaces an earlier one in the
                    // slide.
                    MediaModel media = readMedia(context, (Element) m, pb);
                    if (media != null) {
                        slide.add(media);
                    }
                }
            }
            // The slide is linked and appended directly rather than through add, so building sends
            // no change notice; setDuration and add above ran while the slide's slideshow was
            // still null, so they reached only the new slide's empty observer list.
            slide.slideshow = slideshow;
            slideshow.slides.add(slide);
        }
        return slideshow;
    }

    private static MediaModel readMedia(Context context, Element e, PduBody pb) {
        String src = e.getAttribute("src");
        PduPart part = SmilHelper.findPart(pb, src);
        if (part == null) {
            return null;
        }
        // A part without a content type is taken as "", which tagOf maps to null, so a ref element
        // naming it is dropped.
        String type = part.getContentType() == null ? ""
                : new String(part.getContentType(), StandardCharsets.UTF_8);
        String tag = e.getNodeName();
        // A generic ref element gets its kind from the part's content type, e.g. "image/png" gives
        // the picture tag.
        if ("ref".equals(tag)) {
            tag = SmilHelper.tagOf(type);
        }
        MediaModel media;
        if (MediaModel.TAG_TEXT.equals(tag)) {
            byte[] data = part.getData() == null ? new byte[0] : part.getData();
            // Text is decoded with the part's own charset number; from here on RegionMediaModel
            // keeps it as UTF-8.
            media = new RegionMediaModel(src, new String(data, charsetOf(part.getCharset())));
        } else if (MediaModel.TAG_IMAGE.equals(tag) || MediaModel.TAG_VIDEO.equals(tag)) {
            // Pictures and videos go to the image region whatever region the SMIL names, and are
            // held by uri rather than by data.
            media = new RegionMediaModel(tag, type, src, part.getDataUri(), null,
                    LayoutModel.IMAGE_REGION_ID);
        } else if (MediaModel.TAG_AUDIO.equals(tag)) {
            media = new AudioModel(type, src, part.getDataUri());
        } else {
            return null;
        }
        media.measure(context);
        return media;
    }

    /** The charset of an MMS charset number (IANA MIBenum); UTF-8 when none or unknown. */
    private static Charset charsetOf(int mib) {
        // 1014 gives UTF-16LE; 0, 106 and any number not listed fall to UTF-8.
        switch (mib) {
            case 3: return StandardCharsets.US_ASCII;
            case 4: return StandardCharsets.ISO_8859_1;
            case 1013: return StandardCharsets.UTF_16BE;
            case 1014: return StandardCharsets.UTF_16LE;
            case 1015: return StandardCharsets.UTF_16;
            default: return StandardCharsets.UTF_8;
        }
    }

    private static LayoutModel readLayout(Element layout) {
        int width = 0;
        int height = 0;
        RegionModel image = null;
        RegionModel text = null;
        // First pass reads only root-layout, because region percentages are taken of its size.
        for (Node n = layout.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            Element e = (Element) n;
            if ("root-layout".equals(e.getNodeName())) {
                width = SmilHelper.parseLength(e.getAttribute("width"), 0);
                height = SmilHelper.parseLength(e.getAttribute("height"), 0);
            }
        }
        // The wholes for percentages fall back to the default size when root-layout is absent or
        // gives 0; left="50%" with a root width of 200 gives 100.
        int w = width > 0 ? width : LayoutModel.DEFAULT_WIDTH;
        int h = height > 0 ? height : LayoutModel.DEFAULT_HEIGHT;
        for (Node n = layout.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() != Node.ELEMENT_NODE || !"region".equals(n.getNodeName())) {
                continue;
            }
            Element e = (Element) n;
            String id = e.getAttribute("id");
            // Left and width are taken against the width, top and height against the height; a
            // missing attribute gives 0.
            RegionModel region = new RegionModel(id, SmilHelper.parseLength(e.getAttribute("left"), w),
                    SmilHelper.parseLength(e.getAttribute("top"), h),
                    SmilHelper.parseLength(e.getAttribute("width"), w),
                    SmilHelper.parseLength(e.getAttribute("height"), h), e.getAttribute("fit"));
            // Region ids match ignoring case; regions with other ids are parsed but dropped, and a
            // later region with the same id replaces an earlier one.
            if (LayoutModel.IMAGE_REGION_ID.equalsIgnoreCase(id)) {
                image = region;
            } else if (LayoutModel.TEXT_REGION_ID.equalsIgnoreCase(id)) {
                text = region;
            }
        }
        return new LayoutModel(width, height, image, text);
    }

    public LayoutModel getLayout() {
        return layout;
    }

    /**
     * The slideshow as the parts of a message: the SMIL part first, then each medium named by
     * its src (made unique first). Text goes as data, other media by their uri.
     */
    public PduBody toPduBody() {
        // Names already taken; the SMIL location is reserved so no medium part can share it.
        Set<String> names = new HashSet<String>();
        names.add(SmilHelper.SMIL_LOCATION);
        int n = 0;
        for (SlideModel slide : slides) {
            for (MediaModel media : slide.getMedia()) {
                String src = media.getSrc();
                // An empty, missing or repeated src gets a fresh name of the tag, "_", a counter
                // and the old extension; n counts over the whole slideshow and the loop skips
                // names in use, so a second "a.jpg" becomes the tag plus "_0.jpg".
                if (src == null || src.length() == 0 || names.contains(src)) {
                    do {
                        src = media.getTag() + "_" + (n++) + extension(media.getSrc());
                    } while (names.contains(src));
                    // The new name is stored on the medium itself, so the SMIL written below and
                    // the part's content location agree.
                    media.setSrc(src);
                }
                names.add(src);
            }
        }

        PduBody pb = new PduBody();
        PduPart smil = new PduPart();
        smil.setContentType(SmilHelper.SMIL_CONTENT_TYPE.getBytes(StandardCharsets.UTF_8));
        smil.setContentLocation(SmilHelper.SMIL_LOCATION.getBytes(StandardCharsets.UTF_8));
        smil.setContentId("<smil>".getBytes(StandardCharsets.UTF_8));
        // The SMIL is built only after renaming, so each src in it names exactly one part's
        // content location.
        smil.setData(SmilHelper.toXml(SmilHelper.getDocument(this)).getBytes(StandardCharsets.UTF_8));
        pb.addPart(smil);
        for (SlideModel slide : slides) {
            for (MediaModel media : slide.getMedia()) {
                PduPart part = new PduPart();
                part.setContentType(media.getContentType().getBytes(StandardCharsets.UTF_8));
                part.setContentLocation(media.getSrc().getBytes(StandardCharsets.UTF_8));
                if (media.isText()) {
                    // RegionMediaModel keeps text as UTF-8, so the part is marked with charset
                    // 106.
                    part.setCharset(CHARSET_UTF8);
                    part.setData(media.getData());
                } else {
                    // Other media carry only their uri, no data.
                    part.setDataUri(media.getUri());
                }
                pb.addPart(part);
            }
        }
        return pb;
    }

    private static String extension(String name) {
        // "clip.3gp" gives ".3gp"; a null name or one without a dot gives "".
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }

    /** After pb was stored (PduPersister.updateParts), the media take their stored parts. */
    public void sync(PduBody pb) {
        for (SlideModel slide : slides) {
            for (MediaModel media : slide.getMedia()) {
                // Matching is by src, which toPduBody wrote as each part's content location; media
                // with no match, or whose part has no uri, keep their uri.
                PduPart part = SmilHelper.findPart(pb, media.getSrc());
                if (part != null && part.getDataUri() != null) {
                    media.setUri(part.getDataUri());
                }
            }
        }
    }

    /**
     * Before sending, slides without media are dropped, unless the slideshow has one slide. It
     * runs on the send worker, so no view is told of the change.
     */
    public void prepareForSend() {
        // Walks from the end so removals don't shift slides not yet visited, and checks the size
        // each step so one slide is kept; [empty, A, empty] becomes [A], and [empty, empty] keeps
        // one empty slide.
        for (int i = slides.size() - 1; i >= 0 && slides.size() > 1; i--) {
            if (slides.get(i).getMedia().isEmpty()) {
                // Removed slides are unlinked so their later changes no longer reach this
                // slideshow.
                slides.remove(i).slideshow = null;
            }
        }
    }

    /** Bytes of all media of all slides. */
    public int getCurrentMessageSize() {
        int size = 0;
        for (SlideModel slide : slides) {
            size += slide.getSlideSize();
        }
        return size;
    }

    /** Throws a ContentRestrictionException when increaseSize more bytes would be too many. */
    public void checkMessageSize(int increaseSize) {
        // The current size is recomputed from every medium on each call.
        ContentRestrictionFactory.getContentRestriction().checkMessageSize(getCurrentMessageSize(),
                increaseSize, context.getContentResolver());
    }

    /**
     * What the message carries besides text: SLIDESHOW for several slides or a picture with a
     * sound, else the IMAGE, VIDEO or AUDIO of its slide, else TEXT.
     */
    public int getAttachmentType() {
        // One slide with a picture and text gives IMAGE and a picture with a sound gives
        // SLIDESHOW; a video slide gives VIDEO, since SlideModel.add never lets a video share a
        // slide with a picture or sound.
        if (slides.size() > 1) {
            return SLIDESHOW;
        }
        if (slides.isEmpty()) {
            return TEXT;
        }
        SlideModel slide = slides.get(0);
        if (slide.hasImage() && slide.hasAudio()) {
            return SLIDESHOW;
        } else if (slide.hasImage()) {
            return IMAGE;
        } else if (slide.hasVideo()) {
            return VIDEO;
        } else if (slide.hasAudio()) {
            return AUDIO;
        }
        return TEXT;
    }

    /**
     * Slides call this on any change; it reaches the slideshow's observers as a data change.
     */
    void contentChanged() {
        notifyModelChanged(true);
    }

    // ---- List<SlideModel> ----

    public boolean add(SlideModel slide) {
        add(slides.size(), slide);
        return true;
    }

    public void add(int index, SlideModel slide) {
        slides.add(index, slide);
        // Every insertion links the slide back here, so its changes reach this slideshow.
        slide.slideshow = this;
        contentChanged();
    }

    public SlideModel set(int index, SlideModel slide) {
        SlideModel old = slides.set(index, slide);
        // The replaced slide is unlinked and the new one linked.
        old.slideshow = null;
        slide.slideshow = this;
        contentChanged();
        return old;
    }

    public SlideModel remove(int index) {
        SlideModel old = slides.remove(index);
        old.slideshow = null;
        contentChanged();
        return old;
    }

    public boolean remove(Object o) {
        // Found by equals, so the first equal slide goes; remove(int) does the unlinking and the
        // notice.
        int index = slides.indexOf(o);
        if (index < 0) {
            return false;
        }
        remove(index);
        return true;
    }

    public void clear() {
        // All slides are unlinked before the list is emptied.
        for (SlideModel slide : slides) {
            slide.slideshow = null;
        }
        slides.clear();
        contentChanged();
    }

    public boolean addAll(Collection<? extends SlideModel> c) {
        // Bulk additions throw; slides go in one at a time through add, which links and reports
        // each.
        throw new UnsupportedOperationException();
    }

    public boolean addAll(int index, Collection<? extends SlideModel> c) {
        throw new UnsupportedOperationException();
    }

    public boolean removeAll(Collection<?> c) {
        throw new UnsupportedOperationException();
    }

    public boolean retainAll(Collection<?> c) {
        throw new UnsupportedOperationException();
    }

    public SlideModel get(int index) {
        return slides.get(index);
    }

    public int size() {
        return slides.size();
    }

    public boolean isEmpty() {
        return slides.isEmpty();
    }

    public boolean contains(Object o) {
        return slides.contains(o);
    }

    public boolean containsAll(Collection<?> c) {
        return slides.containsAll(c);
    }

    public int indexOf(Object o) {
        return slides.indexOf(o);
    }

    public int lastIndexOf(Object o) {
        return slides.lastIndexOf(o);
    }

    public Iterator<SlideModel> iterator() {
        // Iterators and sub-lists work on the backing list directly, so changes made through them
        // neither link or unlink slides nor notify observers.
        return slides.iterator();
    }

    public ListIterator<SlideModel> listIterator() {
        return slides.listIterator();
    }

    public ListIterator<SlideModel> listIterator(int index) {
        return slides.listIterator(index);
    }

    public List<SlideModel> subList(int fromIndex, int toIndex) {
        return slides.subList(fromIndex, toIndex);
    }

    public Object[] toArray() {
        return slides.toArray();
    }

    public <T> T[] toArray(T[] a) {
        return slides.toArray(a);
    }
}
