/*
 * Keeps string key/value settings in one shared in-memory map. The map is loaded once, on the
 * first getCustomPreference call, from the app-private file custom_preference.xml, and the whole
 * map is rewritten to that file on every putValue. Loading parses the file with DOM and reads each
 * child element of the root as a tag-name key with a text value. Saving serializes the map as one
 * element per key under a "preference" root. Reads and writes lock the class object, which is the
 * same lock getCustomPreference holds.
 */
package com.jb.mms.preference;

import android.content.Context;
import android.util.Xml;

import com.jb.mms.util.Loger;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlSerializer;

public class CustomPreference {

	
	/**
	 * Raw map from setting name to value; only String values are put into it, so the casts in
	 * getValue and putValue hold.
	 */
	private HashMap values = new HashMap();
	private static CustomPreference instance;
	
	private CustomPreference(Context context){
		loadPreferences(context);
	}
	
	/**
	 * Any exception ends loading silently, so a missing or unparsable file leaves the map empty
	 * and all lookups return their defaults.
	 */
	private void loadPreferences(Context context){
		try {
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbFactory.newDocumentBuilder();
			FileInputStream in = context.openFileInput("custom_preference.xml");
			Document dom;
			try {
				dom = db.parse(in);
			} finally {
				// Closing in finally releases the stream even when parse throws.
				in.close();
			}
			NodeList nodes = dom.getDocumentElement().getChildNodes();

			if (null != nodes) {
				for(int i = 0; i < nodes.getLength(); i++){
					Node node = nodes.item(i);
					// Only element children count; whitespace text between elements is skipped.
					if (Node.ELEMENT_NODE == node.getNodeType()) {
						Element prefElement = (Element)node;
						// an empty value is written as an element without a text child
						Node valueNode = prefElement.getFirstChild();
						// Example: <color>red</color> under the root stores key "color" with value
						// "red".
						values.put(prefElement.getTagName(), valueNode != null ? valueNode.getNodeValue() : "");
					}
				}
			}
		} catch (Exception e) {
			//Do nothing
		}
	}
	
	/**
	 * Returns true only when the whole string was written; mode 0 carries no append flag, so
	 * earlier file contents are replaced.
	 */
	private boolean writeFile(String fileName,String str,Context context) {
		try {
			 // open an output stream for a file
			 // the second argument indicates that only this application can see this file
			FileOutputStream fos = context.openFileOutput(fileName, 0);
			OutputStreamWriter writer = new OutputStreamWriter(fos);
			try {
				writer.write(str);
				// Closing the writer flushes its buffered characters into fos before fos itself is
				// closed.
				writer.close();
			} finally {
				fos.close();
			}
			return true;
		} catch (FileNotFoundException e) {
			return false;
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * Lazily creates the single instance; the context is used only on the first call and ignored
	 * afterwards.
	 */
	public synchronized static CustomPreference getCustomPreference(Context context){
		if(instance==null)
			instance = new CustomPreference(context);
		return instance;
	}
	
	public String getValue(String name, String defaultValue){
		synchronized (CustomPreference.class) {
			String result = (String)values.get(name);
			return result==null ? defaultValue : result;
		}
	}
	
	public void putValue(String prefName,String prefValue,Context context) {
		synchronized (CustomPreference.class) {
			try{
				// The map is updated before serializing, so the new value is visible to getValue
				// even if writing the file fails.
				values.put(prefName, prefValue);
				
				XmlSerializer serializer = Xml.newSerializer();  
				StringWriter writer = new StringWriter();  
				serializer.setOutput(writer);  
				// Key order in the file follows HashMap iteration, not insertion order.
				Set keySet = values.keySet();
				serializer.startDocument("UTF-8", true);
				serializer.startTag("","preference");
				Iterator it = keySet.iterator();
				while(it.hasNext()){
					String key = (String)it.next();
					serializer.startTag("", key);
					serializer.text((String)values.get(key));
					serializer.endTag("", key);
				}
				serializer.endTag("", "preference");
				serializer.endDocument(); 
				String resultXml = writer.toString();
				
				// The complete document replaces the previous file, so removed keys would vanish
				// and every current key is persisted.
				writeFile("custom_preference.xml", resultXml, context);
			}catch(Exception e){
				Loger.wf("CustomPreference: "+e.getMessage());
			}
		}
	}
	
}
