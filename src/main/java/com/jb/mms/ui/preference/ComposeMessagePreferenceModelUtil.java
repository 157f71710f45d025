/*
 * Turns the settings stored in the shared ComposeMessagePreferenceModel into Typefaces for sent,
 * received and date text. It also converts font styles between Typeface ints and names, and fills
 * the model with defaults read from an XML asset. setModelDefaultValue picks an asset path from a
 * model id, parses it with the JAXP DOM parser and passes the root element to readModelFromXml.
 * That method writes colors and the font package, path, name, style and size under keys such as
 * mSendFontName. The three create*Font methods later read those same keys back, using "system"
 * when a key is unset, and hand them to createFont.
 */
package com.jb.mms.ui.preference;

import com.jb.mms.R;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.widget.Toast;

import com.jb.mms.ui.ThemeSkin;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ComposeMessagePreferenceModelUtil {
    /**
     * Reads the four mSendFont* keys, each defaulting to "system", so an unconfigured model goes
     * through the built-in branch of createFont.
     */
    public static Typeface createSendFont(
            ComposeMessagePreferenceModel model, Context context) {
        return createFont(model.getValue("mSendFontPackgeName", "system"), model.getValue("mSendFontPackgePath", "system"), model.getValue("mSendFontPath", "system"), model.getValue("mSendFontName", "system"), context);
    }
    
    /**
     * Same lookup as createSendFont, over the mReceiveFont* keys that readModelFromXml writes from
     * the IncomingFont element.
     */
    public static Typeface createReceiveFont(ComposeMessagePreferenceModel model,
            Context context) {
        return createFont(model.getValue("mReceiveFontPackgeName", "system"), model.getValue("mReceiveFontPackgePath", "system"), model.getValue("mReceiveFontPath", "system"), model.getValue("mReceiveFontName", "system"), context);
    }
    
    /**
     * Same lookup over the mDateFont* keys, which come from the DateFont element.
     */
    public static Typeface createDateFont(ComposeMessagePreferenceModel model,
            Context context) {
        return createFont(model.getValue("mDateFontPackgeName", "system"), model.getValue("mDateFontPackgePath", "system"), model.getValue("mDateFontPath", "system"), model.getValue("mDateFontName", "system"), context);
    }
    
    /**
     * Returns null when the font can't be built. A null or "system" packageName sends the lookup
     * to SelfPreferenceUtil by fontName, and fontPath and packagePath are ignored. Any other
     * packageName loads the file at fontPath from the assets of the installed application whose
     * package name is packagePath, not packageName. Example: packageName "x", packagePath
     * "a.b.fonts" and fontPath "fonts/f.ttf" open fonts/f.ttf inside the a.b.fonts package.
     */
    public static Typeface createFont(String packageName, String packagePath, String fontPath, String fontName, Context context) {
        Typeface typeFace = null;
        if (packageName != null && !packageName.equals("system")) {
            try {
                PackageManager packageManager = context.getPackageManager();
                // Throws NameNotFoundException when no application with that package name is
                // installed; that is the only case that shows a toast.
                Resources resources = packageManager.getResourcesForApplication(packagePath);
                // A failure in createFromAsset, such as an absent font file, falls to the generic
                // catch and leaves typeFace null without telling the user.
                typeFace = Typeface.createFromAsset(resources.getAssets(), fontPath);
            } catch (PackageManager.NameNotFoundException e) {
                Toast.makeText(context, 
                        R.string.ddphone_tips_unkown_exceptions_happen, Toast.LENGTH_SHORT)
                        .show();
            } catch(Exception e) {
                // the font cannot be loaded, fall back to null
            }
        } else {
            
            typeFace = SelfPreferenceUtil.getTypeFace(fontName);
        }
        return typeFace;
    }
    
    /**
     * Maps the four Typeface style constants to their names. Any other int returns null, and
     * callers pass that null on as the style name.
     */
    public static String intFontStyle2StringFontStyle(int style) {
        String stringStyle = null;
        switch (style) {
        case Typeface.NORMAL:
            stringStyle = "NORMAL";
            break;
        case Typeface.BOLD:
            stringStyle = "BOLD";
            break;
        case Typeface.ITALIC:
            stringStyle = "ITALIC";
            break;
        case Typeface.BOLD_ITALIC:
            stringStyle = "BOLD_ITALIC";
            break;
        default:
            break;
        }
        return stringStyle;
    }
    
    /**
     * Inverse of intFontStyle2StringFontStyle, matching names case-sensitively. Unknown text such
     * as "bold" maps to Typeface.NORMAL, and a null style throws NullPointerException.
     */
    public static int stringFontStyle2IntFontStyle(String style) {
        int intStyle = Typeface.NORMAL;
        if (style.equals("NORMAL")) {
            intStyle = Typeface.NORMAL;
        } else if (style.equals("BOLD")) {
            intStyle = Typeface.BOLD;
        } else if (style.equals("ITALIC")) {
            intStyle = Typeface.ITALIC;
        } else if (style.equals("BOLD_ITALIC")) {
            intStyle = Typeface.BOLD_ITALIC;
        }
        return intStyle;
    }
    
    // parses a hexadecimal ARGB string into a color int
    private static int parseColor(String src) {
        // Reads only the first hex digit here; a non-hex character throws NumberFormatException
        // and an empty src throws StringIndexOutOfBoundsException. Both branches end with the low
        // 32 bits of the parsed value. Example "FF000000": digit F is 15, the long 4278190080
        // casts to -16777216, 0xffffffff (int -1) minus that gives 16777215, and -(16777215 + 1)
        // returns -16777216 again.
        Integer nFirstAlpha = Integer.valueOf(src.substring(0, 1),16);
        int color;
        if (nFirstAlpha>8) {
            color = (int) Long.valueOf(src,16).longValue();
            color = (int)(0xffffffff - color);
            color = -(color + 1);
        } else {
            // First digits 0 to 8 take this branch; "80000000" casts straight to
            // Integer.MIN_VALUE.
            color = (int) Long.valueOf(src,16).longValue();
        }
        return color;
    }
    
    /**
     * Copies values from the parsed config into model, reading only the first match of each tag.
     * getElementsByTagName searches all descendants, so a tag counts wherever it is nested below
     * the element searched. An element with no text child makes getFirstChild() return null and
     * throws. The exception reaches setModelDefaultValue, and keys written before it stay in the
     * model.
     */
    private static void readModelFromXml(Element rootElement,
            ComposeMessagePreferenceModel model) {
        NodeList bgSet = rootElement.getElementsByTagName("Background");
        if (bgSet != null && bgSet.getLength() > 0) {
            Element BgElement = (Element)bgSet.item(0);
            String bgColor = BgElement.getFirstChild().getNodeValue();
            // substring(1) drops the leading character, so "#FF336699" is parsed as "FF336699".
            int color = parseColor(bgColor.substring(1));
            model.setValue("mBgColor", color);
        } else {
            model.removeValue("mBgColor");
        }
        
        NodeList receiveSet = rootElement.getElementsByTagName("IncomingFont");
        if (receiveSet != null && receiveSet.getLength() > 0) {
            Element receiveElegent = (Element)receiveSet.item(0);
            NodeList receivePackageList = receiveElegent.getElementsByTagName("Package");
            if (receivePackageList != null && receivePackageList.getLength() > 0) {
                Element receivePackageElement = (Element)receivePackageList.item(0);
                // Searched only inside the Package element, so this PackageName and the Path below
                // can't pick up the Font element's Path.
                NodeList receivePackageName = receivePackageElement.getElementsByTagName("PackageName");
                if (receivePackageName != null && receivePackageName.getLength() > 0) {
                    Element element = (Element)receivePackageName.item(0);
                    String packageName = element.getFirstChild().getNodeValue();
                    model.setValue("mReceiveFontPackgeName", packageName);
                }
                
                NodeList receivePackagePath = receivePackageElement.getElementsByTagName("Path");
                if (receivePackagePath != null && receivePackagePath.getLength() > 0) {
                    Element element = (Element)receivePackagePath.item(0);
                    String packagePath = element.getFirstChild().getNodeValue();
                    model.setValue("mReceiveFontPackgePath", packagePath);
                }
            }
            
            // This block runs after the Package block. Its Path is stored in mReceiveFontPath,
            // while the Package Path goes to mReceiveFontPackgePath.
            NodeList receiveFont = receiveElegent.getElementsByTagName("Font");
            if (receiveFont != null && receiveFont.getLength() > 0) {
                Element fontElement = (Element)receiveFont.item(0);
                NodeList fontNameList = fontElement.getElementsByTagName("FontName");
                if (fontNameList.getLength() > 0) {
                    Element fontNameElement = (Element)fontNameList.item(0);
                    String fontName = fontNameElement.getFirstChild().getNodeValue();
                    model.setValue("mReceiveFontName", fontName);
                }
                
                NodeList fontPathList = fontElement.getElementsByTagName("Path");
                if (fontPathList != null && fontPathList.getLength() > 0) {
                    Element fontPathElement = (Element)fontPathList.item(0);
                    String fontPath = fontPathElement.getFirstChild().getNodeValue();
                    model.setValue("mReceiveFontPath", fontPath);
                }
            }
            
            // Style and Size are searched across the whole IncomingFont subtree, so the first
            // Style or Size anywhere below it is used, including one inside Package or Font.
            NodeList receiveStyleList = receiveElegent.getElementsByTagName("Style");
            if (receiveStyleList != null && receiveStyleList.getLength() > 0) {
                Element receiveStyleElement = (Element)receiveStyleList.item(0);
                String receiveStyle = receiveStyleElement.getFirstChild().getNodeValue();
                // Stored as the Typeface int, so an unrecognised name is saved as NORMAL.
                model.setValue("mReceiveFontStyle", stringFontStyle2IntFontStyle(receiveStyle));
            }
            
            NodeList receiveSize = receiveElegent.getElementsByTagName("Size");
            if (receiveSize != null && receiveSize.getLength() > 0) {
                Element receiveSizeElement = (Element)receiveSize.item(0);
                String stringSize = receiveSizeElement.getFirstChild().getNodeValue();
                // Integer.valueOf throws NumberFormatException for non-decimal text such as
                // "20px", which stops the read before any of the later tags.
                int size = Integer.valueOf(stringSize);
                model.setValue("mReceiveFontSize", size);
            }
        }
        
        // Searched from the root rather than within IncomingFont, so this color is found at any
        // depth in the document.
        NodeList receiveColor = rootElement.getElementsByTagName("IncomingFontColor");
        if (receiveColor != null && receiveColor.getLength() > 0) {
            Element colorElement = (Element)receiveColor.item(0);
            String stringcolor = colorElement.getFirstChild().getNodeValue();
            int fontColor = parseColor(stringcolor.substring(1));
            model.setValue("mReceiveFontColor", fontColor);
        }
        
        // Same layout as IncomingFont. The Package Path goes to mSendFontPackgePath and the Font
        // Path to mSendFontPath.
        NodeList sendSet = rootElement.getElementsByTagName("OutgoingFont");
        if (sendSet != null && sendSet.getLength() > 0) {
            Element sendElegent = (Element)sendSet.item(0);
            NodeList sendPackageList = sendElegent.getElementsByTagName("Package");
            if (sendPackageList != null && sendPackageList.getLength() > 0) {
                // set font packge name
                Element sendPackageElement = (Element)sendPackageList.item(0);
                NodeList sendPackageName = sendPackageElement.getElementsByTagName("PackageName");
                if (sendPackageName != null && sendPackageName.getLength() > 0) {
                    Element element = (Element)sendPackageName.item(0);
                    String packageName = element.getFirstChild().getNodeValue();
                    model.setValue("mSendFontPackgeName", packageName);
                }
                // set font package path
                NodeList sendPackagePath = sendPackageElement.getElementsByTagName("Path");
                if (sendPackagePath != null && sendPackagePath.getLength() > 0) {
                    Element element = (Element)sendPackagePath.item(0);
                    String packagePath = element.getFirstChild().getNodeValue();
                    model.setValue("mSendFontPackgePath", packagePath);
                }
            }
            // set font name
            NodeList sendFont = sendElegent.getElementsByTagName("Font");
            if (sendFont != null && sendFont.getLength() > 0) {
                Element fontElement = (Element)sendFont.item(0);
                NodeList fontNameList = fontElement.getElementsByTagName("FontName");
                if (fontNameList.getLength() > 0) {
                    Element fontNameElement = (Element)fontNameList.item(0);
                    String fontName = fontNameElement.getFirstChild().getNodeValue();
                    model.setValue("mSendFontName", fontName);
                }
                // set font path
                NodeList fontPathList = fontElement.getElementsByTagName("Path");
                if (fontPathList != null && fontPathList.getLength() > 0) {
                    Element fontPathElement = (Element)fontPathList.item(0);
                    String fontPath = fontPathElement.getFirstChild().getNodeValue();
                    model.setValue("mSendFontPath", fontPath);
                }
            }
            
            NodeList sendStyleList = sendElegent.getElementsByTagName("Style");
            if (sendStyleList != null && sendStyleList.getLength() > 0) {
                Element sendStyleElement = (Element)sendStyleList.item(0);
                String sendStyle = sendStyleElement.getFirstChild().getNodeValue();
                model.setValue("mSendFontStyle", stringFontStyle2IntFontStyle(sendStyle));
            }
            
            NodeList sendSize = sendElegent.getElementsByTagName("Size");
            if (sendSize != null && sendSize.getLength() > 0) {
                Element sendSizeElement = (Element)sendSize.item(0);
                String stringSize = sendSizeElement.getFirstChild().getNodeValue();
                int size = Integer.valueOf(stringSize);
                model.setValue("mSendFontSize", size);
            }
        }
        
        // Outgoing text color, parsed like IncomingFontColor after dropping the first character.
        NodeList sendColor = rootElement.getElementsByTagName("OutgoingFontColor");
        if (sendColor != null && sendColor.getLength() > 0) {
            Element colorElement = (Element)sendColor.item(0);
            String stringcolor = colorElement.getFirstChild().getNodeValue();
            int fontColor = parseColor(stringcolor.substring(1));
            model.setValue("mSendFontColor", fontColor);
        }
        
        // Same layout as IncomingFont. The Package Path goes to mDateFontPackgePath and the Font
        // Path to mDateFontPath.
        NodeList dateFontSet = rootElement.getElementsByTagName("DateFont");
        if (dateFontSet != null && dateFontSet.getLength() > 0) {
            Element dateFontElement = (Element)dateFontSet.item(0);
            NodeList datePackageList = dateFontElement.getElementsByTagName("Package");
            if (datePackageList != null && datePackageList.getLength() > 0) {
                Element datePackageElement = (Element)datePackageList.item(0);
                NodeList datePackageName = datePackageElement.getElementsByTagName("PackageName");
                if (datePackageName != null && datePackageName.getLength() > 0) {
                    Element element = (Element)datePackageName.item(0);
                    String packageName = element.getFirstChild().getNodeValue();
                    model.setValue("mDateFontPackgeName", packageName);
                }
                // set font package path
                NodeList datePackagePath = datePackageElement.getElementsByTagName("Path");
                if (datePackagePath != null && datePackagePath.getLength() > 0) {
                    Element element = (Element)datePackagePath.item(0);
                    String packagePath = element.getFirstChild().getNodeValue();
                    model.setValue("mDateFontPackgePath", packagePath);
                }
            }
            // set font name
            NodeList dateFont = dateFontElement.getElementsByTagName("Font");
            if (dateFont != null && dateFont.getLength() > 0) {
                Element fontElement = (Element)dateFont.item(0);
                NodeList fontNameList = fontElement.getElementsByTagName("FontName");
                if (fontNameList.getLength() > 0) {
                    Element fontNameElement = (Element)fontNameList.item(0);
                    String fontName = fontNameElement.getFirstChild().getNodeValue();
                    model.setValue("mDateFontName", fontName);
                }
                // set font path
                NodeList fontPathList = fontElement.getElementsByTagName("Path");
                if (fontPathList != null && fontPathList.getLength() > 0) {
                    Element fontPathElement = (Element)fontPathList.item(0);
                    String fontPath = fontPathElement.getFirstChild().getNodeValue();
                    model.setValue("mDateFontPath", fontPath);
                }
            }
            
            NodeList dateStyleList = dateFontElement.getElementsByTagName("Style");
            if (dateStyleList != null && dateStyleList.getLength() > 0) {
                Element dateStyleElement = (Element)dateStyleList.item(0);
                String dateStyle = dateStyleElement.getFirstChild().getNodeValue();
                model.setValue("mDateFontStyle", stringFontStyle2IntFontStyle(dateStyle));
            }
            
            NodeList dateSize = dateFontElement.getElementsByTagName("Size");
            if (dateSize != null && dateSize.getLength() > 0) {
                Element dateSizeElement = (Element)dateSize.item(0);
                String stringSize = dateSizeElement.getFirstChild().getNodeValue();
                int size = Integer.valueOf(stringSize);
                model.setValue("mDateFontSize", size);
            }
        }
        
        // Stored as mDateFontColor, the key that updateDateFontColor in the preference frame reads
        // back.
        NodeList dateColor = rootElement.getElementsByTagName("DateFontColor");
        if (dateColor != null && dateColor.getLength() > 0) {
            Element colorElement = (Element)dateColor.item(0);
            String stringcolor = colorElement.getFirstChild().getNodeValue();
            int dateColor2 = parseColor(stringcolor.substring(1));
            model.setValue("mDateFontColor", dateColor2);
        }
        
        // The two hyperlink colors are the last values read, so an earlier throwing value in the
        // file leaves them unchanged.
        NodeList receiveLinkColor = rootElement.getElementsByTagName("HyperlinkIncomingColor");
        if (receiveLinkColor != null && receiveLinkColor.getLength() > 0) {
            Element colorElement = (Element)receiveLinkColor.item(0);
            String stringColor = colorElement.getFirstChild().getNodeValue();
            int color = parseColor(stringColor.substring(1));
            model.setValue("mReceiveMsgHyperlinkColor", color);
        }
        
        NodeList sendLinkColor = rootElement.getElementsByTagName("HyperlinkOutgoingColor");
        if (sendLinkColor != null && sendLinkColor.getLength() > 0) {
            Element colorElement = (Element)sendLinkColor.item(0);
            String stringColor = colorElement.getFirstChild().getNodeValue();
            int color = parseColor(stringColor.substring(1));
            model.setValue("mSendMsgHyperlinkColor", color);
        }
    }
    
    /**
     * Writes over the singleton model rather than a fresh one. Keys missing from the chosen file,
     * other than mBgColor, keep their old values unless the caller clears the model first, as
     * resetToDefault does. Ids 0 to 6 pick a theme-specific asset; any other id, including a
     * negative one, falls back to compose_message.xml.
     */
    public static void setModelDefaultValue(Context context, int modelId) {
        ComposeMessagePreferenceModel model = ComposeMessagePreferenceModel.getInstance();
        String configPathName = null;
        switch (modelId) {
        case 0:
            configPathName = "default_value/iphone_compose_message.xml";
            break;
        case 1:
            configPathName = "default_value/go_compose_message.xml";
            break;
        case 2:
            configPathName = "default_value/dark_compose_message.xml";
            break;
        case 3:
            configPathName = "default_value/chri_compose_message.xml";
            break;
        case 4:
            configPathName = "default_value/2011_compose_message.xml";
            break;
        case 5:
            configPathName = "default_value/2011_compose_message_2.xml";
            break;
        case 6:
            configPathName = "default_value/2011_compose_message_3.xml";
            break;
        default:
            configPathName = "default_value/compose_message.xml";
            break;
        }
        try {
            // The asset is opened through the AssetManager of ThemeSkin's skin context, not
            // through the context passed in.
            AssetManager assetManager = ThemeSkin.getInstance(context)
                    .getSkinContext().getAssets();
            DocumentBuilderFactory dFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder dBuilder;
            dBuilder = dFactory.newDocumentBuilder();
            // open throws IOException for a missing asset before the inner try, so no stream
            // exists to close in that case.
            InputStream in = assetManager.open(configPathName);
            try {
                Document doc = dBuilder.parse(in);
                Element rootElement = doc.getDocumentElement();
                readModelFromXml(rootElement, model);
            } finally {
                // Closing in finally releases the asset stream even when parsing or
                // readModelFromXml throws.
                in.close();
            }
        } catch (ParserConfigurationException e) {
            // Every failure is only logged; the caller is not told, and the model keeps whatever
            // was written before the error.
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
