/*
 * Applies per-layout styling, described in XML asset files, to Android view trees, and also
 * answers single lookups (a drawable, a resource id or a text value) from those files. A subclass
 * maps a skin number and a layout id to an asset path. The first request for a layout parses that
 * asset from skinContext's assets and caches its root element under the layout id. Elements are
 * matched by tag name plus an id attribute, and applyViewAttributes copies background, divider,
 * text colour and image source onto views, trying skinContext's resources before context's.
 * notifySkinChanged empties the cache, so later requests reload files for the new skin, and then
 * calls every registered listener.
 */
package com.jb.mms.ui;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public abstract class Skin {

    /**
     * Host application context. Its package name is the default for unqualified @-references in
     * parseResourceId, and its resources are the fallback when skinContext has no matching
     * resource.
     */
    protected Context context;

    /**
     * Context whose assets hold the skin XML files and whose resources are tried first.
     * loadSkinFile reads its assets, so it must be set before the first load.
     */
    protected Context skinContext;

    /**
     * Skin number passed to getSkinFileName; in this class it only changes through
     * notifySkinChanged.
     */
    protected int currentSkin;

    /**
     * Created together with documentBuilder on the first load and reused for every later parse.
     */
    private DocumentBuilderFactory documentBuilderFactory;

    private DocumentBuilder documentBuilder;

    /**
     * Most recently parsed document; only its root element is kept for later use, through
     * elementCache.
     */
    private Document document;

    /**
     * Listeners called in insertion order by notifySkinChanged; null entries are skipped.
     */
    private ArrayList listeners;

    /**
     * Maps a boxed layout id to the root Element of its parsed skin file. Int lookups autobox to
     * equal Integer keys. The map is emptied when the skin changes.
     */
    private HashMap elementCache;

    public Skin(Context context) {
        this.context = context;
        this.listeners = new ArrayList();
        this.elementCache = new HashMap();
    }

    private int parseResourceId(String id) {
        int resourceId = -1;
        if (id.charAt(0) == '@') {
            String packageName = null;
            String typeName = null;
            String resourceName = null;
            int startIndex = 0;
            int firstColonIndex = id.indexOf(":");
            int firstSlashIndex = id.indexOf("/");
            if (firstColonIndex != -1) {
                packageName = id.substring(1, firstColonIndex);
                startIndex = firstColonIndex;
            } else {
                packageName = this.context.getPackageName();
                startIndex = 0;
            }
            // Moves startIndex just past '@' or ':'. For "@android:id/list" the colon is at 8, so
            // the type is substring(9, 11), which is "id".
            startIndex += 1;
            typeName = id.substring(startIndex, firstSlashIndex);
            resourceName = id.substring(firstSlashIndex + 1);
            resourceId = context.getResources().getIdentifier(resourceName,
                                                              typeName, packageName);
        }
        return resourceId;
    }

    /**
     * A leading '#' parses hex digits as an RGB colour with alpha forced to 0xFF; a leading '@'
     * resolves a resource id in the given context (0 if not found); any other first character
     * returns -1.
     */
    private int parseColorOrResourceId(String value, Context context) {
        int color = -1;

        if (value.charAt(0) == '#') {
            color = Integer.valueOf(value.substring(1), 16).intValue();
            // 255 << 24 is 0xFF000000, so "#336699" becomes 0xFF336699. An eight-digit value from
            // "#80000000" upward exceeds int range and throws NumberFormatException before this
            // line.
            color |= 255 << 24;
        } else if (value.charAt(0) == '@') {
            String packageName = null;
            String typeName = null;
            String resourceName = null;
            int startIndex = 0;
            int firstColonIndex = value.indexOf(":");
            int firstSlashIndex = value.indexOf("/");
            if (firstColonIndex != -1) {
                packageName = value.substring(1, firstColonIndex);
                startIndex = firstColonIndex;
            } else {
                // The default package comes from the context passed in, so with skinContext an
                // unqualified reference names the skin package, not the host's.
                packageName = context.getPackageName();
                startIndex = 0;
            }
            startIndex += 1;
            typeName = value.substring(startIndex, firstSlashIndex);
            resourceName = value.substring(firstSlashIndex + 1);
            color = context.getResources().getIdentifier(resourceName, typeName,
                    packageName);
        }

        return color;
    }

    /**
     * Matches descendants of the cached root whose tag equals the view's runtime simple class name
     * (a ListView instance matches <ListView>) and whose plain "id" attribute equals id; returns
     * the first match in document order, or null. getSimpleName is empty for anonymous classes, so
     * those views get null. If the layout was never cached, rootElement is null and
     * getElementsByTagName throws; the public callers catch this.
     */
    private Element findViewElement(View view, String id, int layoutId) {
        Element rootElement = null;
        Element viewElement = null;

        NodeList elements = null;
        rootElement = (Element) elementCache.get(layoutId);

        String viewName = view.getClass().getSimpleName();

        if (viewName == null || viewName.equals("")) {
            return null;
        }

        // getElementsByTagName covers descendants only, so the root element itself can never be
        // the match.
        elements = rootElement.getElementsByTagName(viewName);

        Element tmpElement = null;

        for (int i = 0; i < elements.getLength(); i++) {
            tmpElement = (Element) elements.item(i);

            if (tmpElement.getAttribute("id").equals(id)) {
                viewElement = tmpElement;
                break;
            }
        }

        return viewElement;
    }

    /**
     * Same search as findViewElement, but the tag name comes from the caller. An empty or null
     * name throws IllegalArgumentException, which the public getters catch and print.
     */
    private Element findElement(String viewName, String id, int layoutId) {
        Element rootElement = null;
        Element viewElement = null;

        NodeList elements = null;
        rootElement = (Element) elementCache.get(layoutId);

        if (viewName == null || viewName.equals("")) {
            throw new IllegalArgumentException("view name is null");
        }

        elements = rootElement.getElementsByTagName(viewName);

        Element tmpElement = null;

        for (int i = 0; i < elements.getLength(); i++) {
            tmpElement = (Element) elements.item(i);

            if (tmpElement.getAttribute("id").equals(id)) {
                viewElement = tmpElement;
                break;
            }
        }

        return viewElement;
    }

    /**
     * Walks the DOM children of element and resolves each child's "android:id" as a resource
     * reference under view, unlike the top element, which findViewElement matches by its plain
     * "id". Matched views get their attributes, then the walk recurses. AbsListView subclasses are
     * not entered because their children are adapter rows; they are only invalidated so they
     * redraw.
     */
    private void applySkinToChildren(View view, Element element) {
        NodeList childNodes = element.getChildNodes();
        Node node = null;
        Element domChild = null;

        for (int i = 0; i < childNodes.getLength(); i++) {
            node = childNodes.item(i);

            if (node.getNodeType() == Node.ELEMENT_NODE) {
                domChild = (Element) node;
                String childId = domChild.getAttribute("android:id");
                // DOM getAttribute returns "" for an absent attribute, so the empty check is what
                // skips unnamed children.
                if (childId == null || childId.equals("")) {
                    continue;
                }

                int resId = parseResourceId(childId);
                // findViewById searches the whole subtree, so a DOM child may match a view nested
                // deeper than its position in the XML suggests.
                View child = view.findViewById(resId);
                if (child == null) {
                    // A child missing from the view tree is skipped; later siblings are still
                    // styled.
                    continue;
                }

                applyViewAttributes(domChild, child);
                if (!(child instanceof AbsListView)) {
                    applySkinToChildren(child, domChild);
                } else {
                    child.invalidate();
                }
            }
        }
    }

    /**
     * Background applies to any view; divider applies only to ListView, textColor to TextView and
     * src to ImageView. A '#' value is a colour. An '@' value is tried in skinContext and, if that
     * yields 0, in context. Any other first character throws IllegalArgumentException. That stops
     * the remaining attributes for this view, and the exception also ends the enclosing walk.
     */
    private void applyViewAttributes(Element domChild, View child) {

        int color = -1;
        int resId = 0;

        String backgroundId = domChild.getAttribute("android:background");

        if (backgroundId != null && !backgroundId.equals("")) {
            if (backgroundId.charAt(0) == '#') {// 找到android:background属性,并且改变其值
                color = parseColorOrResourceId(backgroundId, skinContext);
                child.setBackgroundColor(color);
            } else if (backgroundId.charAt(0) == '@') {

                resId = parseColorOrResourceId(backgroundId, skinContext);
                // A qualified reference such as "@pkg:drawable/x" keeps the same package in the
                // fallback; only an unqualified one is re-resolved against the host package.
                if (resId != 0) {
                    child.setBackgroundDrawable(skinContext.getResources()
                            .getDrawable(resId));
                } else {
                    resId = parseColorOrResourceId(backgroundId, context);
                    child.setBackgroundDrawable(context.getResources()
                            .getDrawable(resId));
                }
            }

            else {
                throw new IllegalArgumentException("attrbutes is fault");
            }
        }

        if (child instanceof ListView) {// 查找android:divider属性
            String dividerId = domChild.getAttribute("android:divider");

            if (dividerId != null && !dividerId.equals("")) {

                if (dividerId.charAt(0) == '#') {// 找到android:divider属性,并且改变其值

                    color = parseColorOrResourceId(dividerId, skinContext);

                    ((ListView) child).setDivider(new ColorDrawable(color));
                    // dividerHeight is read with Integer.valueOf as pixels, so "2" works but "2dp"
                    // throws NumberFormatException. For colour dividers an absent height becomes
                    // 1; the '@' branch below leaves the height unchanged.
                    String dividerHeightValue = domChild
                            .getAttribute("android:dividerHeight");

                    if (dividerHeightValue != null
                            && !dividerHeightValue.equals("")) {
                        ((ListView) child).setDividerHeight(Integer
                                .valueOf(dividerHeightValue));
                    } else {
                        ((ListView) child).setDividerHeight(1);
                    }

                } else if (dividerId.charAt(0) == '@') {

                    resId = parseColorOrResourceId(dividerId, skinContext);
                    if (resId != 0) {
                        ((ListView) child).setDivider(skinContext
                                .getResources().getDrawable(resId));
                    } else {
                        resId = parseColorOrResourceId(dividerId, context);
                        ((ListView) child).setDivider(context.getResources()
                                .getDrawable(resId));
                    }

                    String dividerHeightValue = domChild
                            .getAttribute("android:dividerHeight");
                    if (dividerHeightValue != null
                            && !dividerHeightValue.equals("")) {
                        ((ListView) child).setDividerHeight(Integer
                                .valueOf(dividerHeightValue));
                    }
                } else {
                    throw new IllegalArgumentException("attrbutes is fault");
                }
            }
        }

        if (child instanceof TextView) {// 查找TextView的android:textColor属性
            String textColor = domChild.getAttribute("android:textColor");
            if (textColor != null && !textColor.equals("")) {
                if (textColor.charAt(0) == '#') {// 找到android:textColor属性,并且改变其值
                    color = parseColorOrResourceId(textColor, skinContext);

                    ((TextView) child).setTextColor(color);
                } else if (textColor.charAt(0) == '@') {

                    // getColorStateList accepts both a plain colour resource and a colour
                    // selector, so either may be referenced.
                    resId = parseColorOrResourceId(textColor, skinContext);
                    if (resId != 0) {
                        ((TextView) child).setTextColor(skinContext.getResources()
                                .getColorStateList(resId));
                    } else {
                        resId = parseColorOrResourceId(textColor, context);
                        ((TextView) child).setTextColor(context.getResources()
                                .getColorStateList(resId));
                    }
                } else {
                    throw new IllegalArgumentException("attrbutes is fault");
                }
            }
        }

        if (child instanceof ImageView) {// 查找ImageView的android:src属性
            String srcId = domChild.getAttribute("android:src");

            if (srcId != null && !srcId.equals("")) {
                // Only resource references are accepted for src; a '#' colour here throws like any
                // other bad value.
                if (srcId.charAt(0) == '@') {

                    resId = parseColorOrResourceId(srcId, skinContext);
                    if (resId != 0) {
                        ((ImageView) child).setImageDrawable(skinContext
                                .getResources().getDrawable(resId));
                    } else {
                        resId = parseColorOrResourceId(srcId, context);
                        ((ImageView) child).setImageDrawable(context
                                .getResources().getDrawable(resId));
                    }
                } else {
                    throw new IllegalArgumentException("attrbutes is fault");
                }
            }
        }
    }

    /**
     * Returns the asset path for a skin and layout. Returning null means this layout has no skin
     * file, and every public method then returns its empty result without loading anything.
     */
    protected abstract String getSkinFileName(int skin, int layoutId);

    /**
     * Duplicates are not checked, so a listener added twice is called twice per change.
     */
    public void addSkinChangedListner(SkinChangedListener listener) {
        listeners.add(listener);
    }

    /**
     * Parses the asset named by getSkinFileName and caches its root under layoutId. Any failure is
     * printed and swallowed, leaving no cache entry, so the next request tries again. Until then,
     * the following lookup has no root and throws; the public callers catch and print that.
     */
    protected void loadSkinFile(int skinTypeStyle, int layoutId) {
        try {
            AssetManager assetManager = skinContext.getAssets();
            if (this.documentBuilderFactory == null) {
                this.documentBuilderFactory = DocumentBuilderFactory
                        .newInstance();

                this.documentBuilder = documentBuilderFactory
                        .newDocumentBuilder();
            }
            String uri = getSkinFileName(skinTypeStyle, layoutId);
            InputStream input = assetManager.open(uri);
            try {
                document = this.documentBuilder.parse(input);
            } finally {
                // Closing in finally releases the asset stream even when parsing throws.
                input.close();
            }
            elementCache.put(new Integer(layoutId), document
                    .getDocumentElement());

        } catch (ParserConfigurationException exception) {
            exception.printStackTrace();
        } catch (SAXException exception) {
            exception.printStackTrace();
        } catch (IOException exception) {
            exception.printStackTrace();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public int getCurrentSkin() {
        return this.currentSkin;
    }

    /**
     * Reads the "android:drawable" attribute of the matching element, resolving it in skinContext
     * first and context second. Returns null when there is no skin file, no element or no
     * attribute, or when any step throws.
     */
    public Drawable getDrawable(String viewName, String id, int layoutId) {
        Drawable drawable = null;

        // Each public lookup follows the same order: return early without a file name, load lazily
        // if the layout is not cached, then search.
        if (getSkinFileName(this.currentSkin, layoutId) == null) {
            return drawable;
        }

        Element domChild = null;
        if (elementCache.get(layoutId) == null) {
            loadSkinFile(this.currentSkin, layoutId);
        }

        try {
            domChild = findElement(viewName, id, layoutId);
            if (domChild == null) {
                return drawable;
            }

            int resId = 0;

            String drawableId = domChild.getAttribute("android:drawable");

            if (drawableId != null && !drawableId.equals("")) {

                if (drawableId.charAt(0) == '@') {
                    int srcId = 0;
                    resId = parseColorOrResourceId(drawableId, skinContext);
                    if (resId != 0) {
                        drawable = skinContext.getResources()
                                .getDrawable(resId);
                    } else {
                        srcId = parseColorOrResourceId(drawableId, context);
                        drawable = context.getResources().getDrawable(srcId);
                    }
                } else {
                    throw new IllegalArgumentException("attrbutes is fault");
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return drawable;

    }

    /**
     * Returns the id named by attribute resName, resolved only in skinContext, with no fallback to
     * context. The id therefore belongs to getSkinContext()'s resources. Returns 0 when the file,
     * element or attribute is missing, when the resource is not found, or on any exception.
     */
    public int getResId(String viewName, String id, String resName, int layoutId) {
        int ret = 0;
        if (getSkinFileName(this.currentSkin, layoutId) == null) {
            return ret;
        }

        if (elementCache.get(layoutId) == null) {
            loadSkinFile(this.currentSkin, layoutId);
        }

        Element domChild = null;
        try {
            domChild = findElement(viewName, id, layoutId);
            if (domChild == null) {
                return ret;
            }

            int resId = 0;

            String resourceId = domChild.getAttribute(resName);

            if (resourceId != null && !resourceId.equals("")) {

                if (resourceId.charAt(0) == '@') {
                    resId = parseColorOrResourceId(resourceId, skinContext);
                    ret = resId;

                    if (ret == 0)
                        ret = 0;

                } else {
                    throw new IllegalArgumentException("attrbutes is fault");
                }
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return ret;
    }

    public Context getSkinContext() {
        return this.skinContext;
    }

    /**
     * Returns the node value of the matching element's first child, normally its text: <TextView
     * id="t">Hello</TextView> gives "Hello". An element with no children makes getFirstChild null;
     * the resulting exception is caught and null is returned. A first child that is itself an
     * element also yields null.
     */
    public String getTagValue(String view, String id, int layoutId) {
        String value = null;

        if (getSkinFileName(this.currentSkin, layoutId) == null) {
            return value;
        }

        if (elementCache.get(layoutId) == null) {
            loadSkinFile(this.currentSkin, layoutId);
        }
        Element domChild = null;
        try {
            domChild = findElement(view, id, layoutId);
            if (domChild == null) {
                return value;
            }
            String subId = domChild.getFirstChild().getNodeValue();

            if (subId != null) {

                value = subId;

            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return value;
    }

    /**
     * Styles the view found by its class name and viewId, then its whole subtree through
     * applySkinToChildren.
     */
    public void loadSkin(View view, String viewId, int layoutId) {
        if (getSkinFileName(this.currentSkin, layoutId) == null) {
            return;
        }

        if (elementCache.get(layoutId) == null) {
            loadSkinFile(this.currentSkin, layoutId);
        }
        Element domChild = null;

        try {
            domChild = findViewElement(view, viewId, layoutId);

            if (domChild != null) {
                applyViewAttributes(domChild, view);
                applySkinToChildren(view, domChild);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Like loadSkin but styles only the view itself, leaving its children untouched.
     */
    public void loadViewSkin(View view, String viewId, int layoutId) {
        if (getSkinFileName(this.currentSkin, layoutId) == null) {
            return;
        }

        if (elementCache.get(layoutId) == null) {
            loadSkinFile(this.currentSkin, layoutId);
        }
        Element domChild = null;

        try {
            domChild = findViewElement(view, viewId, layoutId);

            if (domChild != null) {
                applyViewAttributes(domChild, view);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Acts only when the argument differs from currentSkin. It clears the cache before storing the
     * argument as currentSkin and calling listeners, so a listener that queries during changeSkin
     * loads files for the new skin.
     */
    public void notifySkinChanged(int oldSkinType) {
        if (this.currentSkin != oldSkinType) {
            elementCache.clear();
            this.currentSkin = oldSkinType;
            SkinChangedListener listener;
            for (int i = 0; i < listeners.size(); i++) {
                listener = (SkinChangedListener) listeners.get(i);
                if (listener != null) {
                    listener.changeSkin(oldSkinType);
                }
            }
        }
    }

    public void removeSkinChangedListner(SkinChangedListener listener) {
        listeners.remove(listener);
    }

    /**
     * Receives the new skin number after currentSkin has already been updated.
     */
    public interface SkinChangedListener {
        public void changeSkin(int skinType);
    }
}
