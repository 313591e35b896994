/*
 * Loads one language's key-to-text table from an XML asset and looks texts up by key, falling back
 * to the key itself. initLocale must run before translate returns anything but keys.
 */
package app.assets;

import java.util.HashMap;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.badlogic.gdx.Gdx;

public class Strings {

	public static String locale;

	public static HashMap<String, String> translations;

	/**
	 * Returns the key unchanged when no table is loaded or the key has no entry.
	 */
	public static String translate(String key) {
		if (translations != null) {
			String ret = translations.get(key);
			if (ret != null) return ret;
		}


		return key;
	}

	public static void initLocale() {
		translations = new HashMap<String, String>();
		// Example: a default locale printing as en_US must match a language name exactly. If none
		// does, en is loaded and locale becomes en, even if that load fails too.
		locale = Locale.getDefault().toString();
		if (!loadLanguage(locale)) {
			loadLanguage("en");
			locale = "en";
		}
	}

    /**
     * Parses the whole asset on every call and uses the first language whose name matches. The
     * table is cleared only on a match, so a failed call keeps earlier texts. Any parse or
     * attribute error returns false.
     */
    public static boolean loadLanguage(String name) {
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			try {
				// Turns off external entity loading. A parser that rejects these features is used
				// with its defaults.
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception e) {}
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(Gdx.files.internal("common/languages.xml").read());
			Element element = doc.getDocumentElement();
			NodeList langElements = element.getElementsByTagName("language");
			for (int i = 0, n = langElements.getLength(); i < n; i++) {
				Node langNode = langElements.item(i);
				if (langNode.getAttributes().getNamedItem("name").getTextContent().equals(name)) {
					translations.clear();
					NodeList stringElements = ((Element)langNode).getElementsByTagName("string");
					for (int j = 0, m = stringElements.getLength(); j < m; j++) {
						NamedNodeMap stringAttr = stringElements.item(j).getAttributes();
						String key = stringAttr.getNamedItem("key").getTextContent();
						// A literal <br /> in a value becomes a line break.
						String value = stringAttr.getNamedItem("value").getTextContent().replace("<br />", "\n");
						translations.put(key, value);
					}
					return true;
				}
			}
		} catch (Exception e) {
		}
		return false;
	}
}
