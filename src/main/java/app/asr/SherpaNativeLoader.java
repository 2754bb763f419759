/*
 * Loads the sherpa-onnx native runtime once per process. The libraries come either from the APK's
 * native library directory (source 1) or from files/sherpa_runtime/<abi> where a runtime was
 * unpacked (source 2); source 3 means neither holds them. Outside source 2 the sherpa-onnx library
 * loads the natives it ships itself. Loading reports its progress per library and sets loaded on
 * success; a failure propagates to the caller and leaves loaded false.
 */
package app.asr;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SherpaNativeLoader {
    public static final AtomicBoolean loaded = new AtomicBoolean(false);
    public static final String[] LIBRARIES = {"onnxruntime", "sherpa-onnx-jni"};

    public static String getProcessAbi(Context context) {
        String[] abis = android.os.Process.is64Bit() ? Build.SUPPORTED_64_BIT_ABIS : Build.SUPPORTED_32_BIT_ABIS;
        if (abis != null && abis.length > 0 && abis[0] != null) {
            return abis[0];
        }
        return android.os.Process.is64Bit() ? "arm64-v8a" : "armeabi-v7a";
    }

    public static File getRuntimeDir(Context context) {
        return new File(new File(context.getFilesDir(), "sherpa_runtime"), getProcessAbi(context));
    }

    public static int getRuntimeSource(Context context) {
        String nativeDir = context.getApplicationInfo().nativeLibraryDir;
        if (nativeDir != null && new File(nativeDir, "libsherpa-onnx-jni.so").isFile()) {
            return 1;
        }
        if (new File(getRuntimeDir(context), "libsherpa-onnx-jni.so").isFile()) {
            return 2;
        }
        return 3;
    }

    public static void ensureNativeLoaded(Context context, PercentListener listener) {
        if (loaded.get()) {
            return;
        }
        load(context, listener);
    }

    public static synchronized void load(Context context, PercentListener listener) {
        if (loaded.get()) {
            return;
        }
        int source = getRuntimeSource(context);
        File runtimeDir = getRuntimeDir(context);
        for (int i = 0; i < LIBRARIES.length; i++) {
            if (listener != null) {
                listener.onProgress(i * 100 / LIBRARIES.length);
            }
            File file = new File(runtimeDir, "lib" + LIBRARIES[i] + ".so");
            if (source == 2 && file.isFile()) {
                System.load(file.getAbsolutePath());
            }
        }
        if (source != 2) {
            // Otherwise the libraries are the ones the sherpa-onnx library ships, and its engine
            // classes load them when they are initialised.
            try {
                Class.forName("com.k2fsa.sherpa.onnx.OnlineRecognizer");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        loaded.set(true);
        Log.w("Ku9Asr", "runtime loaded source=" + source + " abi=" + getProcessAbi(context));
    }
}
