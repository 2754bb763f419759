/*
 * GCM mode over a block core, with the holder of its GHASH multiplier state.
 */
package modes;

import app.js.bridge.BusHolder;

import engines.StreamGobbler2;

public final class GcmEngine implements AeadCipher {
    public StreamGobbler2 core;
    public BusHolder holder;
}
