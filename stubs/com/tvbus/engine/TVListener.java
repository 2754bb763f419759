/*
 * Stand-in for TVBus's TVListener: the engine's events, each carrying a JSON text.
 */
package com.tvbus.engine;

public interface TVListener {
    void onInited(String result);

    void onStart(String result);

    void onPrepared(String result);

    void onInfo(String result);

    void onStop(String result);

    void onQuit(String result);
}
