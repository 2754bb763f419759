/*
 * Stand-in for Cling's DIDLParser: reads the <item> entries of a DIDL-Lite document (id, dc:title
 * and the first <res>).
 */
package org.fourthline.cling.support.contentdirectory;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.fourthline.cling.support.model.DIDLContent;
import org.fourthline.cling.support.model.item.Item;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class DIDLParser {
    public DIDLContent parse(String xml) throws Exception {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(xml.trim()))).getDocumentElement();
        DIDLContent content = new DIDLContent();
        // Only item elements are read, and containers are skipped; Cling's DIDLParser also
        // collects containers into the DIDLContent.
        NodeList items = root.getElementsByTagName("item");
        for (int i = 0; i < items.getLength(); i++) {
            Element item = (Element) items.item(i);
            content.getItems().add(new Item(item.getAttribute("id"), childText(item, "title"), childText(item, "res")));
        }
        return content;
    }

    private static String childText(Element parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            String name = n.getNodeName();
            if (n instanceof Element && name.substring(name.indexOf(':') + 1).equals(localName)) {
                return n.getTextContent().trim();
            }
        }
        return null;
    }
}
