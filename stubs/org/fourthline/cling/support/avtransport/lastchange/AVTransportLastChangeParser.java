/*
 * Stand-in for Cling's AVTransportLastChangeParser: reads AVTransport LastChange documents.
 */
package org.fourthline.cling.support.avtransport.lastchange;

import org.fourthline.cling.support.lastchange.LastChangeParser;

public class AVTransportLastChangeParser extends LastChangeParser {
    @Override
    public String getNamespace() {
        return "urn:schemas-upnp-org:metadata-1-0/AVT/";
    }
}
