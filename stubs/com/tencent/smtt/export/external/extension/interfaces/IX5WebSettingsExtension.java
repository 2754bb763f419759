/*
 * Stand-in for Tencent X5's IX5WebSettingsExtension: X5-only settings. The stand-in web view runs
 * on the system core, which has none, so no instance of this is ever handed out.
 */
package com.tencent.smtt.export.external.extension.interfaces;

public interface IX5WebSettingsExtension {
    void setPicModel(int model);
}
