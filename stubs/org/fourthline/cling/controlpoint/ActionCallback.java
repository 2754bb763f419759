/*
 * Stand-in for Cling's ActionCallback (small UPnP control point written for this app): runs one
 * action as a SOAP request to the service's control URL, reads the output arguments or the UPnP
 * error from the answer, and reports success or failure.
 */
package org.fourthline.cling.controlpoint;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Service;

/**
 * Runs one UPnP action by posting a SOAP envelope, built from the invocation's input map with
 * escaped values, to the service's control URL. On HTTP 200 it copies each child element of the
 * matching Response element into the invocation's outputs and calls success. On any other status
 * it calls failure with a message taken from errorDescription and errorCode. A thrown exception
 * also ends in failure, with a null response.
 */
public abstract class ActionCallback implements Runnable {
    protected final ActionInvocation actionInvocation;
    protected ControlPoint controlPoint;

    protected ActionCallback(ActionInvocation actionInvocation) {
        this.actionInvocation = actionInvocation;
    }

    protected ActionCallback(ActionInvocation actionInvocation, ControlPoint controlPoint) {
        this.actionInvocation = actionInvocation;
        this.controlPoint = controlPoint;
    }

    public ActionInvocation getActionInvocation() {
        return actionInvocation;
    }

    public ControlPoint getControlPoint() {
        return controlPoint;
    }

    public void setControlPoint(ControlPoint controlPoint) {
        this.controlPoint = controlPoint;
    }

    public abstract void success(ActionInvocation invocation);

    public abstract void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg);

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
    }

    static String unescape(String s) {
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
    }

    static String readAll(InputStream in) throws java.io.IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    @Override
    public void run() {
        // Works with or without a control point set, unlike Cling, whose run throws
        // IllegalStateException for a remote service when no control point is set.
        ActionInvocation invocation = actionInvocation;
        Service service = invocation.getAction().getService();
        String name = invocation.getAction().getName();
        String type = service.getServiceType().toString();
        StringBuilder body = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"")
                .append(" s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body>")
                .append("<u:").append(name).append(" xmlns:u=\"").append(type).append("\">");
        for (Map.Entry<String, String> arg : invocation.getInputMap().entrySet()) {
            body.append('<').append(arg.getKey()).append('>').append(escape(arg.getValue()))
                    .append("</").append(arg.getKey()).append('>');
        }
        body.append("</u:").append(name).append("></s:Body></s:Envelope>");
        try {
            HttpURLConnection conn = (HttpURLConnection) service.getControlURL().openConnection();
            conn.setConnectTimeout(8000);
            conn.setReadTimeout(8000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "text/xml; charset=\"utf-8\"");
            conn.setRequestProperty("SOAPACTION", "\"" + type + "#" + name + "\"");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int code = conn.getResponseCode();
            String answer = readAll(code < 400 ? conn.getInputStream() : conn.getErrorStream());
            conn.disconnect();
            if (code == 200) {
                Matcher response = Pattern.compile("<(?:\\w+:)?" + name + "Response[^>]*>(.*?)</(?:\\w+:)?" + name + "Response>",
                        Pattern.DOTALL).matcher(answer);
                if (response.find()) {
                    Matcher arg = Pattern.compile("<(\\w+)[^>]*>(.*?)</\\1>|<(\\w+)[^>]*/>", Pattern.DOTALL).matcher(response.group(1));
                    while (arg.find()) {
                        if (arg.group(1) != null) {
                            invocation.setOutput(arg.group(1), unescape(arg.group(2)));
                        } else {
                            invocation.setOutput(arg.group(3), "");
                        }
                    }
                }
                success(invocation);
                return;
            }
            Matcher errorCode = Pattern.compile("<errorCode>\\s*(\\d+)\\s*</errorCode>").matcher(answer);
            Matcher errorText = Pattern.compile("<errorDescription>(.*?)</errorDescription>", Pattern.DOTALL).matcher(answer);
            String message = "Error: " + (errorText.find() ? unescape(errorText.group(1)) : conn.getResponseMessage())
                    + (errorCode.find() ? " (UPnP error " + errorCode.group(1) + ")" : "");
            failure(invocation, new UpnpResponse(code, conn.getResponseMessage()), message);
        } catch (Exception e) {
            failure(invocation, null, "Connection error: " + e.getMessage());
        }
    }
}
