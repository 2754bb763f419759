/*
 * GCM mode over a block core, with the holder of its GHASH multiplier state.
 */
package modes;

import app.js.bridge.BusHolder;

import engines.AesEngine;

public final class GcmEngine implements AeadCipher {
    public AesEngine core;
    public BusHolder holder;
}
