/*
 * Stand-in for Cling's UpnpResponse: the HTTP status of a control or event response.
 */
package org.fourthline.cling.model.message;

public class UpnpResponse {
    private final int statusCode;
    private final String statusMessage;

    public UpnpResponse(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public String getResponseDetails() {
        return "(HTTP " + statusCode + ") " + statusMessage;
    }

    @Override
    public String toString() {
        return getResponseDetails();
    }
}
