/*
 * Stand-in for the DLNA-cast library's DLNARendererService: the media-renderer device that phones
 * push media to. While created it serves, on HTTP (port, 0 for any free one), the device
 * description at /description.xml and the AVTransport control at /AVTransport/control. A
 * SetAVTransportURI keeps the URI and its DIDL metadata in the AVTransport control (c, reached
 * through RendererServiceManager as cling does); Play hands both to castListener (uri, metadata)
 * and Stop ends the transport. SSDP announcement is not rebuilt. It keeps the audio control (d)
 * and binds the app's player to the AVTransport control through a.
 */
package com.android.cast.dlna.dmr;

import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.android.cast.dlna.dmr.service.h_2;
import com.android.cast.dlna.dmr.service.i_2;

import dlna.renderer.RendererBinder;
import dlna.renderer.RendererServiceManager;
import fi.iki.elonen.NanoHTTPD;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import kotlin.jvm.functions.Function2;

import org.fourthline.cling.android.AndroidUpnpServiceImpl;
import org.fourthline.cling.model.meta.LocalService;
import org.fourthline.cling.model.types.UDAServiceType;
import org.fourthline.cling.support.avtransport.lastchange.AVTransportLastChangeParser;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class DLNARendererService extends AndroidUpnpServiceImpl {
    private static final String AVT = "urn:schemas-upnp-org:service:AVTransport:1";
    public static int port = 49152;

    public final h_2 c = new h_2();
    /** The audio control; typed Object until app.event.ControllerHolder exists. */
    public Object d;
    /** Told (uri, metadata) when a phone asks this renderer to play. */
    public Function2 castListener;
    public NanoHTTPD server;

    @Override
    public void onCreate() {
        super.onCreate();
        RendererServiceManager avTransport = new RendererServiceManager(
                new LocalService(new UDAServiceType("AVTransport"), "urn:upnp-org:serviceId:AVTransport"),
                this, new AVTransportLastChangeParser(), 0);
        server = new NanoHTTPD(port) {
            @Override
            public Response serve(IHTTPSession session) {
                try {
                    if (session.getUri().equals("/description.xml")) {
                        return newFixedLengthResponse(Response.Status.OK, "text/xml", description());
                    }
                    if (session.getUri().equals("/AVTransport/control") && session.getMethod() == Method.POST) {
                        return control(((i_2) avTransport.getImplementation()).control, session);
                    }
                } catch (Exception e) {
                    Log.e("DLNARendererService", "request failed", e);
                    return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "text/plain", String.valueOf(e));
                }
                return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "");
            }
        };
        try {
            server.start();
            Log.i("DLNARendererService", "renderer on port " + server.getListeningPort());
        } catch (Exception e) {
            Log.e("DLNARendererService", "renderer failed to start", e);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new RendererBinder(this);
    }

    @Override
    public void onDestroy() {
        server.stop();
        super.onDestroy();
    }

    /** Makes the given player the one that media pushed to this renderer plays on. */
    public void a(Object player) {
        c.player = player;
    }

    private static String description() {
        // Only the AVTransport service is listed. Its SCPD and event URLs get 404 from serve in
        // this stub, unlike cling, which serves a service description and GENA eventing for each
        // local service.
        return "<?xml version=\"1.0\"?><root xmlns=\"urn:schemas-upnp-org:device-1-0\"><specVersion><major>1</major><minor>0</minor></specVersion>"
                + "<device><deviceType>urn:schemas-upnp-org:device:MediaRenderer:1</deviceType><friendlyName>" + android.os.Build.MODEL + "</friendlyName>"
                + "<UDN>uuid:" + java.util.UUID.nameUUIDFromBytes(android.os.Build.MODEL.getBytes()) + "</UDN><serviceList><service>"
                + "<serviceType>" + AVT + "</serviceType><serviceId>urn:upnp-org:serviceId:AVTransport</serviceId>"
                + "<SCPDURL>/AVTransport/scpd.xml</SCPDURL><controlURL>/AVTransport/control</controlURL><eventSubURL>/AVTransport/event</eventSubURL>"
                + "</service></serviceList></device></root>";
    }

    private NanoHTTPD.Response control(h_2 control, NanoHTTPD.IHTTPSession session) throws Exception {
        Map<String, String> body = new HashMap<>();
        session.parseBody(body);
        String xml = body.get("postData");
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        String action = session.getHeaders().getOrDefault("soapaction", "").replace("\"", "");
        action = action.substring(action.indexOf('#') + 1);
        String out = "";
        // Only these four AVTransport actions are handled in this stub. The cling-based service
        // also answers the other standard actions, such as Pause, Seek and GetPositionInfo, which
        // get a 401 Invalid Action fault here.
        switch (action) {
            case "SetAVTransportURI":
                control.uri = text(doc, "CurrentURI");
                control.metadata = text(doc, "CurrentURIMetaData");
                control.state = "STOPPED";
                break;
            case "Play":
                control.state = "PLAYING";
                if (castListener != null) {
                    castListener.invoke(control.uri, control.metadata);
                }
                break;
            case "Stop":
                control.state = "STOPPED";
                break;
            case "GetTransportInfo":
                out = "<CurrentTransportState>" + control.state + "</CurrentTransportState>"
                        + "<CurrentTransportStatus>OK</CurrentTransportStatus><CurrentSpeed>1</CurrentSpeed>";
                break;
            default:
                return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.INTERNAL_ERROR, "text/xml",
                        "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><s:Fault><faultcode>s:Client</faultcode>"
                                + "<faultstring>UPnPError</faultstring><detail><UPnPError xmlns=\"urn:schemas-upnp-org:control-1-0\">"
                                + "<errorCode>401</errorCode><errorDescription>Invalid Action</errorDescription></UPnPError></detail></s:Fault></s:Body></s:Envelope>");
        }
        return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "text/xml; charset=\"utf-8\"",
                "<?xml version=\"1.0\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body>"
                        + "<u:" + action + "Response xmlns:u=\"" + AVT + "\">" + out + "</u:" + action + "Response></s:Body></s:Envelope>");
    }

    private static String text(Document doc, String name) {
        NodeList nodes = doc.getElementsByTagName(name);
        return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent();
    }
}
