/*
 * Stand-in for Tencent X5's ProxyWebViewClientExtension: X5-only load events, which the system
 * core behind the stand-in web view never raises.
 */
package com.tencent.smtt.export.external.extension.proxy;

public class ProxyWebViewClientExtension {
}
