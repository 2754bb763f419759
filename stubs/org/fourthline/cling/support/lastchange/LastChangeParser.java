/*
 * Stand-in for Cling's LastChangeParser: reads a LastChange document (<Event><InstanceID val=..>
 * <Name val=".."/>...</InstanceID></Event>) into an Event. Subclasses name the service's event
 * namespace.
 */
package org.fourthline.cling.support.lastchange;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public abstract class LastChangeParser {
    public abstract String getNamespace();

    public Event parse(String xml) throws Exception {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(xml.trim()))).getDocumentElement();
        Event event = new Event();
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && n.getNodeName().endsWith("InstanceID")) {
                InstanceID instance = new InstanceID(((Element) n).getAttribute("val"));
                for (Node v = n.getFirstChild(); v != null; v = v.getNextSibling()) {
                    if (v instanceof Element) {
                        String name = v.getNodeName();
                        // Values stay raw text under the element's local name; Cling builds typed
                        // evented-value objects from the parser's known variable classes instead.
                        instance.getValues().add(new EventedValue(name.substring(name.indexOf(':') + 1),
                                ((Element) v).getAttribute("val")));
                    }
                }
                event.getInstanceIDs().add(instance);
            }
        }
        return event;
    }
}
