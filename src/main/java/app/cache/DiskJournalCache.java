/*
 * Depending on which constructor built it, an instance acts either as a journal store or as a
 * per-call network object. The journal store saves a map of cache entries (id, key, metadata) to a
 * base file with a backup beside it. The network role links a call, a finder and a stream codec.
 * The fields are plain Objects that each method casts to the type it expects, so a method works
 * only on an instance built by the matching constructor. The shared dirty flag records unsaved
 * changes in journal mode, while in network mode trackFailure sets it and release treats it as a
 * one-shot guard.
 */
package app.cache;

import app.js.bridge.BusHolder;

import compat.CompatHelper;
import media.Logger2;
import media.SyncedFileOutputStream;

import collect.Check;

import crypto.KeySize;

import http.StreamCodec;
import http.StreamResponseBody;

import okhttp3.internal.http2.ConnectionShutdownException;
import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.StreamResetException;

import storage.AtomicFileOutput;
import storage.AudioDialog;
import storage.JournalStore;
import storage.MirrorResolver;

import android.content.Context;
import android.util.SparseArray;

import androidx.appcompat.widget.w_2;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.util.HashMap;
import java.util.Iterator;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.G_2;
import okhttp3.H_2;
import okhttp3.f_2;
import okhttp3.internal.connection.e;
import okhttp3.internal.connection.i_2;
import okhttp3.internal.connection.n_2;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import okio.Sink;

public final class DiskJournalCache implements JournalStore {
    /**
     * In journal mode, true means the in-memory map differs from the file, and only a successful
     * writeJournal clears it. In network mode it is set by trackFailure and used by release to run
     * only once.
     */
    public boolean dirty;
    /**
     * Holds the BusHolder with the base and backup journal files, a ReseedingRandom, the
     * StreamCodec, or an f_2, depending on the constructor.
     */
    public final Object files;
    /**
     * Holds the finder, a SharedPreferences instance, or the Sink from cache.d(1); readJournal
     * casts it to SecretKeySpec.
     */
    public final Object key;
    /**
     * Holds the call, the KeySize, or the d_2 cache; readJournal casts it to Cipher. It is null
     * after the File constructor, so an encrypted journal read that way counts as unreadable and
     * is discarded.
     */
    public final Object writer;
    /**
     * Holds the codec's connection, the client used as a lock by release, or the AtomicFileOutput
     * that writeJournal creates once and then reuses.
     */
    public Object output;

    public DiskJournalCache(i_2 call, e finder, StreamCodec codec) {
        Check.parameterNotNull(call, "call");
        Check.parameterNotNull(finder, "finder");
        this.writer = call;
        this.key = finder;
        this.files = codec;
        // The connection is captured once at construction.
        this.output = codec.connection();
    }

    public DiskJournalCache(Context context) {
        KeySize keyType = KeySize.KEY_256;
        // Mode 0 is Context.MODE_PRIVATE; the preferences name is "crypto." followed by the key
        // size's string form.
        this.key = context.getSharedPreferences("crypto." + keyType, 0);
        this.files = new ReseedingRandom();
        this.writer = keyType;
    }

    public DiskJournalCache(File file) {
        this.writer = null;
        this.key = null;
        this.files = new BusHolder(file);
    }

    public DiskJournalCache(okhttp3.g client, okhttp3.internal.cache.d_2 cache) {
        this.output = client;
        this.writer = cache;
        this.key = cache.d(1);
        this.files = new f_2(client, this, (Sink) this.key);
    }

    /**
     * Starts from the key's hash plus 31 times the id. Version 2 then adds the metadata's own
     * hash: with a key hash of 10 and id 1, code is 41 and the result is 41*31 + metadataHash =
     * 1271 + metadataHash. Summing these per entry gives a checksum that does not depend on
     * HashMap iteration order.
     */
    public static int entryHash(AudioDialog entry, int version) {
        int code = entry.key.hashCode() + (entry.id * 31);
        if (version < 2) {
            long contentLength = androidx.activity.result.ResultUtils.getContentLength(entry.metadata);
            // Older versions fold a long taken from the metadata into 32 bits by xoring its high
            // and low halves.
            return (code * 31) + ((int) (contentLength ^ (contentLength >>> 32)));
        }
        return (code * 31) + entry.metadata.hashCode();
    }

    /**
     * Reads fields in the order writeJournal writes them: int id, UTF key, then metadata. Versions
     * below 2 stored only a single long, which is rebuilt as an "exo_len" value applied to an
     * empty CacheEntry.
     */
    public static AudioDialog readEntry(int version, DataInputStream dataInputStream) throws IOException {
        CacheEntry metadata;
        int readInt = dataInputStream.readInt();
        String readUTF = dataInputStream.readUTF();
        if (version < 2) {
            long readLong = dataInputStream.readLong();
            MirrorResolver mirrorResolver = new MirrorResolver();
            mirrorResolver.set(readLong, "exo_len");
            metadata = CacheEntry.EMPTY.apply(mirrorResolver);
        } else {
            metadata = w_2.a(dataInputStream);
        }
        return new AudioDialog(readInt, readUTF, metadata);
    }

    @Override
    public final void deleteJournalFiles() {
        BusHolder busHolder = (BusHolder) this.files;
        ((File) busHolder.baseFile).delete();
        ((File) busHolder.backupFile).delete();
    }

    @Override
    public final void flushIfDirty(HashMap map) throws IOException {
        // When nothing has changed since the last write or load, the file is left untouched.
        if (this.dirty) {
            writeJournal(map);
        }
    }

    @Override
    public final boolean hasJournalFiles() {
        BusHolder busHolder = (BusHolder) this.files;
        return ((File) busHolder.baseFile).exists() || ((File) busHolder.backupFile).exists();
    }

    @Override
    public final void onEntryRemoved(AudioDialog audioDialog, boolean ignored) {
        // Any removal makes the next flushIfDirty rewrite the whole journal.
        this.dirty = true;
    }

    @Override
    public final void onEntryUpdated(AudioDialog audioDialog) {
        this.dirty = true;
    }

    @Override
    public final void readJournal(HashMap map, SparseArray sparseArray) {
        // Loading is valid only before any change has marked the store dirty.
        Logger2.checkState(!this.dirty);
        BusHolder busHolder = (BusHolder) this.files;
        File file = (File) busHolder.baseFile;
        File backupFile = (File) busHolder.backupFile;
        // With neither file present the cache starts empty and the maps are left as they were.
        if (!file.exists() && !backupFile.exists()) {
            return;
        }
        DataInputStream dataInputStream = null;
        try {
            // writeJournal deletes the backup only after a complete write, so a leftover backup
            // replaces the base file and is read instead.
            if (backupFile.exists()) {
                file.delete();
                backupFile.renameTo(file);
            }
            BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(file));
            dataInputStream = new DataInputStream(bufferedInputStream);
            int readInt = dataInputStream.readInt();
            // Only versions 0 to 2 are parsed; any other value skips to the discard code below.
            if (readInt >= 0 && readInt <= 2) {
                boolean readable = true;
                // bit 0 of the flags marks an encrypted journal
                if ((dataInputStream.readInt() & 1) != 0) {
                    Cipher cipher = (Cipher) this.writer;
                    if (cipher == null) {
                        readable = false;
                    } else {
                        // In an encrypted journal a 16-byte IV follows the flags.
                        byte[] iv = new byte[16];
                        dataInputStream.readFully(iv);
                        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
                        try {
                            int sdkInt = CompatHelper.SDK_INT;
                            cipher.init(Cipher.DECRYPT_MODE, (SecretKeySpec) this.key, ivParameterSpec);
                        } catch (InvalidKeyException | InvalidAlgorithmParameterException exception) {
                            // A rejected key or IV escapes as an error instead of being treated as
                            // a corrupt file.
                            throw new IllegalStateException(exception);
                        }
                        // The rest of the file is decrypted from the same buffered stream, which
                        // now sits just past the IV.
                        dataInputStream = new DataInputStream(new CipherInputStream(bufferedInputStream, cipher));
                    }
                }
                if (readable) {
                    int count = dataInputStream.readInt();
                    int hashSum = 0;
                    // Each entry goes into both the key map and the id-to-key array.
                    for (int i = 0; i < count; i++) {
                        AudioDialog entry = readEntry(readInt, dataInputStream);
                        String entryKey = entry.key;
                        map.put(entryKey, entry);
                        sparseArray.put(entry.id, entryKey);
                        hashSum += entryHash(entry, readInt);
                    }
                    int storedHash = dataInputStream.readInt();
                    boolean atEnd = dataInputStream.read() == -1;
                    // The stored sum must match and no byte may follow it, so a file with one
                    // extra trailing byte is still discarded.
                    if (storedHash == hashSum && atEnd) {
                        // This is the only path that keeps the loaded entries.
                        CompatHelper.closeQuietly(dataInputStream);
                        return;
                    }
                }
            }
            CompatHelper.closeQuietly(dataInputStream);
        } catch (IOException exception) {
            if (dataInputStream != null) {
                CompatHelper.closeQuietly(dataInputStream);
            }
        } catch (Throwable throwable) {
            if (dataInputStream != null) {
                CompatHelper.closeQuietly(dataInputStream);
            }
            throw throwable;
        }
        // an unreadable or inconsistent journal is discarded
        map.clear();
        sparseArray.clear();
        file.delete();
        backupFile.delete();
    }

    @Override
    public final void trimTo(long value) {
    }

    @Override
    public final void writeJournal(HashMap map) throws IOException {
        BusHolder busHolder = (BusHolder) this.files;
        DataOutputStream dataOutputStream = null;
        try {
            SyncedFileOutputStream fileOutput = busHolder.startWrite();
            AtomicFileOutput bufferedOutput = (AtomicFileOutput) this.output;
            // The same AtomicFileOutput is pointed at each new file stream instead of being
            // recreated.
            if (bufferedOutput == null) {
                this.output = new AtomicFileOutput(fileOutput);
            } else {
                bufferedOutput.reset(fileOutput);
            }
            dataOutputStream = new DataOutputStream((AtomicFileOutput) this.output);
            // version, then flags (0: not encrypted)
            dataOutputStream.writeInt(2);
            dataOutputStream.writeInt(0);
            // Layout: version, flags, entry count, then each entry, then the hash sum.
            dataOutputStream.writeInt(map.size());
            Iterator iterator = map.values().iterator();
            int hashSum = 0;
            while (iterator.hasNext()) {
                AudioDialog entry = (AudioDialog) iterator.next();
                dataOutputStream.writeInt(entry.id);
                dataOutputStream.writeUTF(entry.key);
                w_2.b(entry.metadata, dataOutputStream);
                hashSum += entryHash(entry, 2);
            }
            dataOutputStream.writeInt(hashSum);
            // Closing before deleting the backup keeps the backup until the new base file is
            // complete.
            dataOutputStream.close();
            ((File) busHolder.backupFile).delete();
        } catch (Throwable throwable) {
            // On failure the backup survives for the next read and dirty stays true, so a later
            // flush retries.
            CompatHelper.closeQuietly(dataOutputStream);
            throw throwable;
        }
        int sdkInt = CompatHelper.SDK_INT;
        // Reached only when the write succeeded.
        this.dirty = false;
    }

    public final void release() {
        // The client's lock makes release one-shot: a second caller sees dirty already set and
        // returns.
        synchronized ((okhttp3.g) this.output) {
            if (this.dirty) {
                return;
            }
            this.dirty = true;
        }
        // Closes the Sink wrapped by f_2 before calling a() on the cache; an IOException from
        // that call is ignored.
        CompatHelper.closeQuietly((Sink) this.key);
        try {
            // keeps the IOException handler below legal for the compiler
            if (false) {
                throw (IOException) null;
            }
            ((okhttp3.internal.cache.d_2) this.writer).a();
        } catch (IOException ignored) {
        }
    }

    /**
     * A failure is recorded against the connection before control passes to the call's x method.
     * Its result is returned unchanged.
     */
    public final IOException callFinished(boolean responseDone, boolean requestDone, IOException error) {
        if (error != null) {
            trackFailure(error);
        }
        i_2 call = (i_2) this.writer;
        if (requestDone) {
            if (error != null) {
                Check.parameterNotNull(call, "call");
            } else {
                Check.parameterNotNull(call, "call");
            }
        }
        if (responseDone) {
            Check.parameterNotNull(call, "call");
        }
        return call.x(this, requestDone, responseDone, error);
    }

    public final StreamResponseBody openResponseBody(H_2 response) throws IOException {
        StreamCodec codec = (StreamCodec) this.files;
        try {
            // keeps the IOException handler below legal for the compiler
            if (false) {
                throw (IOException) null;
            }
            // Content-Type is null when the header is absent.
            String contentType = response.c("Content-Type", null);
            long contentLength = codec.contentLength(response);
            // The codec's source is wrapped in a d_2 tied to this object and the content length,
            // then buffered.
            return new StreamResponseBody(contentType, contentLength, Okio.buffer(new okhttp3.internal.connection.d_2(this, codec.openSource(response), contentLength)), 0);
        } catch (IOException error) {
            Check.parameterNotNull((i_2) this.writer, "call");
            // Read errors are recorded against the connection before being rethrown.
            trackFailure(error);
            throw error;
        }
    }

    public final G_2 readResponseHeaders(boolean flag) throws IOException {
        try {
            G_2 headers = ((StreamCodec) this.files).readHeaders(flag);
            if (headers != null) {
                // Attaches this object to the returned builder; a null result passes through
                // unchanged.
                headers.m = this;
            }
            return headers;
        } catch (IOException error) {
            Check.parameterNotNull((i_2) this.writer, "call");
            trackFailure(error);
            throw error;
        }
    }

    public final okhttp3.internal.connection.m_2 acquireConnection() throws SocketException {
        i_2 call = (i_2) this.writer;
        // A call may take its connection only once; a second attempt throws.
        if (call.j) {
            throw new IllegalStateException("Check failed.");
        }
        call.j = true;
        call.e.j();
        n_2 connection = ((StreamCodec) this.files).connection();
        connection.getClass();
        Socket socket = connection.d;
        Check.notNull(socket);
        BufferedSource source = connection.h;
        Check.notNull(source);
        BufferedSink sink = connection.i;
        Check.notNull(sink);
        // A timeout of 0 means reads on the socket block without limit.
        socket.setSoTimeout(0);
        connection.l();
        // Built from the connection's source and sink, which are checked to be non-null above.
        return new okhttp3.internal.connection.m_2(source, sink, this);
    }

    public final void trackFailure(IOException error) {
        // Also sets the flag that release checks, so after a failure release returns without
        // closing anything.
        this.dirty = true;
        ((e) this.key).e(error);
        n_2 connection = ((StreamCodec) this.files).connection();
        i_2 call = (i_2) this.writer;
        synchronized (connection) {
            Check.parameterNotNull(call, "call");
            if (error instanceof StreamResetException) {
                // The first REFUSED_STREAM only raises n to 1; from the second (n = 2) the
                // connection gets j set and l incremented.
                if (((StreamResetException) error).errorCode == ErrorCode.REFUSED_STREAM) {
                    int refusedCount = connection.n + 1;
                    connection.n = refusedCount;
                    if (refusedCount > 1) {
                        connection.j = true;
                        connection.l++;
                    }
                } else if (((StreamResetException) error).errorCode != ErrorCode.CANCEL || !call.o) {
                    connection.j = true;
                    connection.l++;
                }
            } else if (connection.g_2 == null || error instanceof ConnectionShutdownException) {
                connection.j = true;
                if (connection.m == 0) {
                    n_2.d(call.a, connection.b, error);
                    connection.l++;
                }
            }
        }
    }
}
