/*
 * Stand-in for Cling's RenderingControlLastChangeParser: reads RenderingControl LastChange
 * documents.
 */
package org.fourthline.cling.support.renderingcontrol.lastchange;

import org.fourthline.cling.support.lastchange.LastChangeParser;

public class RenderingControlLastChangeParser extends LastChangeParser {
    @Override
    public String getNamespace() {
        return "urn:schemas-upnp-org:metadata-1-0/RCS/";
    }
}
