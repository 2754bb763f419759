/*
 * Mixes a process-specific seed (clock, process and thread ids, device fingerprint) into the
 * kernel's entropy pool by writing it to /dev/urandom, which backs SecureRandom. ReseedingRandom
 * calls it before every fill; the seed is written once per process.
 */
package app.cache;

import android.os.Build;
import android.os.Process;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class RandomSeeder {
    private static boolean seeded;

    public static synchronized void reseedState() {
        if (seeded) return;
        seeded = true;
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream("/dev/urandom"))) {
            out.writeLong(System.currentTimeMillis());
            out.writeLong(System.nanoTime());
            out.writeInt(Process.myPid());
            out.writeInt(Process.myUid());
            out.writeLong(Thread.currentThread().getId());
            out.writeUTF(String.valueOf(Build.FINGERPRINT));
        } catch (IOException e) {
            // A pool that can't be written to keeps its own seed.
        }
    }
}
