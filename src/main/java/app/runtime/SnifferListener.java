/*
 * Handed to SimpleWebView.setSnifferListener by a page that wants its media sniffed; the view
 * keeps no reference to it and answers by binding a fresh WebJsBridge.
 */
package app.runtime;

public interface SnifferListener {
}
