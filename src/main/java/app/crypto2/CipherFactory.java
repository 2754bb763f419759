/*
 * Maps an integer type to a newly built crypto object: AEAD engines wrapped in CipherAdapter, DES
 * and RC4 engines wrapped in BlockCipherEngine, a counter KDF, MACs and digests. The registry maps
 * keep one factory per name, and each create call builds new objects, so nothing is shared between
 * calls. DES and RC4 objects come back with empty key state, so BlockCipherEngine.init must run
 * before processBytes.
 */
package app.crypto2;

import base.ControllerListener;
import base.MirrorResolver;
import base.Purpose;
import base.ResolverHolder;
import base.StreamProcessor;

import app.js.bridge.BusHolder;

import digests.AppConstants;
import digests.HashMixerA;
import digests.HashMixerB;
import digests.HashMixerC;

import engines.CommonUtils;
import live.ui.Rc4Cipher;
import engines.AesEngine;

import media.CtrCipher;

import macs.BlockMac;
import macs.HashMac;

import modes.CbcMode;
import modes.CcmEngine;
import modes.GcmEngine;
import modes.Keyed;

import provider.CipherRegistration;

public final class CipherFactory implements CipherRegistration {
    public final int type;

    public CipherFactory(int i) {
        this.type = i;
    }

    // Builds the cipher, MAC, generator or digest selected by the type
    @Override
    public final Object create() {
        switch (this.type) {
            case 0:
                AesEngine ccmCore = new AesEngine();
                // CCM (type 0, registered as AES/CCM/NoPadding) runs over a 16-byte block core,
                // with two separate keyed states and a zeroed 16-byte IV buffer.
                CcmEngine ccmEngine = new CcmEngine();
                ccmEngine.ctrState = new Keyed();
                ccmEngine.macState = new Keyed();
                ccmEngine.core = ccmCore;
                ccmEngine.blockSize = 16;
                ccmEngine.iv = new byte[16];
                return new CipherAdapter(ccmEngine, 0);
            case 1:
                AesEngine gcmCore = new AesEngine();
                GcmEngine gcmEngine = new GcmEngine();
                gcmEngine.core = gcmCore;
                gcmEngine.holder = new BusHolder(25, false);
                return new CipherAdapter(gcmEngine, 1);
            case 2:
                CommonUtils commonUtils = new CommonUtils();
                // Subkeys stay null until BlockCipherEngine.init fills them. The next line throws
                // if the shared resolver value is null or not a MirrorResolver, before anything is
                // returned.
                commonUtils.subkeys = null;
                ((MirrorResolver) ResolverHolder.current.get()).getClass();
                StreamProcessor streamProcessor = new StreamProcessor();
                streamProcessor.core = commonUtils;
                // With no tail, BlockCipherEngine.processBytes falls back to handling one 8-byte
                // block at a time.
                streamProcessor.tail = null;
                streamProcessor.buffer = new byte[8];
                streamProcessor.position = 0;
                streamProcessor.tagged = false;
                if ((Object) commonUtils instanceof ControllerListener) {
                    streamProcessor.ctrl = true;
                } else {
                    streamProcessor.ctrl = false;
                }
                BlockCipherEngine blockCipherEngine = new BlockCipherEngine(0);
                blockCipherEngine.engine = streamProcessor;
                return blockCipherEngine;
            case 3:
                Rc4Cipher rc4Cipher = new Rc4Cipher();
                // RC4 state and indices start empty; BlockCipherEngine.init fills them from the
                // key.
                rc4Cipher.state = null;
                rc4Cipher.i = 0;
                rc4Cipher.j = 0;
                rc4Cipher.key = null;
                ((MirrorResolver) ResolverHolder.current.get()).getClass();
                BlockCipherEngine rc4Engine = new BlockCipherEngine(1);
                rc4Engine.engine = rc4Cipher;
                return rc4Engine;
            case 4:
                // Type 4 backs KDF/Counter/HMACSHA256. Its MAC is HashMac over HashMixerC, the
                // same MAC that type 5 returns on its own.
                return new SubscribeTask(new CtrCipher(new HashMac(new HashMixerC())));
            case 5:
                return new HashMac(new HashMixerC());
            case 6:
                return new HashMac(new HashMixerB());
            case 7:
                // CBC-based block MAC with 16-byte blocks; its counter, mask and buffer start
                // zeroed and its position starts at 0.
                AesEngine macCore = new AesEngine();
                BlockMac blockMac = new BlockMac();
                CbcMode cbcMode = new CbcMode();
                cbcMode.core = macCore;
                cbcMode.blockSize = 16;
                cbcMode.inBlock = new byte[16];
                cbcMode.outBlock = new byte[16];
                cbcMode.workBlock = new byte[16];
                blockMac.cipher = cbcMode;
                blockMac.blockSize = 16;
                byte[] headerBytes = new byte[4];
                java.nio.ByteBuffer.wrap(headerBytes).putInt(0, 135);
                blockMac.header = headerBytes;
                blockMac.counter = new byte[16];
                blockMac.mask = new byte[16];
                blockMac.buffer = new byte[16];
                blockMac.position = 0;
                return blockMac;
            case 8:
                return new AppConstants();
            case 9:
                return new HashMixerC();
            case 10:
                Purpose purpose = Purpose.ANY;
                HashMixerA hashMixerA = new HashMixerA(purpose);
                hashMixerA.words = new int[16];
                ResolverHolder.verify();
                // Reset runs with the 16-word buffer already in place, so the digest is returned
                // in its starting state.
                hashMixerA.reset();
                return hashMixerA;
            default:
                // Any other type, including a negative one, yields a plain HashMixerB digest and
                // never throws.
                return new HashMixerB();
        }
    }
}
