/*
 * Locates, verifies and fetches speech-recognition model files. findFile and findFileByPattern
 * turn simple '*' globs into case-insensitive regexes and pick the best match; isCompleteModelDir,
 * findModelOnnx and the require methods build on them. verifyModelFile checks size and SHA-256 and
 * records success in a sidecar '.verified' marker via writeVerification. isVerified later trusts
 * that marker only while the file's length and modification time still match it. getMirrorUrls
 * expands one download URL into an ordered, de-duplicated list of alternatives, and getHttpClient
 * lazily builds one shared OkHttp client.
 */
package app.asr;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import androidx.fragment.app.x_2;
import okhttp3.OkHttpClient;
import app.text.PathBuilder;

public abstract class ModelFiles {
    /**
     * Shared client, set lazily by getHttpClient; volatile so the unlocked first read there sees a
     * fully published instance.
     */
    public static volatile OkHttpClient httpClient;
    /**
     * Proxy prefixes that getMirrorUrls puts in front of a bare GitHub URL, in this order; any one
     * of them is also stripped from an incoming URL before the URL is re-prefixed.
     */
    public static final String[] MIRROR_PREFIXES = {
        "https://gh-proxy.com/",
        "https://cdn.gh-proxy.com/",
        "https://hk.gh-proxy.com/",
        "https://ghproxy.net/",
        "https://gh.llkk.cc/",
        "https://github.moeyy.xyz/"
    };
    /**
     * Leading int of every marker file; isVerified rejects a marker whose first int differs.
     */
    private static final int VERIFICATION_MAGIC = 1381193265;
    /**
     * Hash stored in a marker when verifyModelFile had no valid expected checksum; isVerified
     * accepts such a marker only when it is itself called without a valid checksum.
     */
    private static final String ZERO_SHA256 = "0000000000000000000000000000000000000000000000000000000000000000";

    /**
     * Removes the marker and any temporary marker left by an interrupted writeVerification, so
     * isVerified returns false until a new marker is written.
     */
    public static void clearVerification(File file) {
        File marker = getVerificationFile(file);
        if (marker.exists()) {
            marker.delete();
        }
        File tmp = new File(marker.getPath() + ".tmp");
        if (tmp.exists()) {
            tmp.delete();
        }
    }

    /**
     * Reuses an earlier verification instead of rehashing the file. The file must still have the
     * expected size, or the marker is cleared. The marker must also hold the magic, the file's
     * current length and mtime, and a 64-character hash. A missing or truncated marker throws
     * IOException, which yields false.
     */
    public static boolean isVerified(File file, long totalSize, String checksum) {
        if (!hasExpectedSize(file, totalSize)) {
            clearVerification(file);
            return false;
        }
        String wanted = normalizeSha256(checksum);
        try (DataInputStream in = new DataInputStream(new FileInputStream(getVerificationFile(file)))) {
            if (in.readInt() != VERIFICATION_MAGIC) {
                return false;
            }
            long markedSize = in.readLong();
            long markedMtime = in.readLong();
            String markedHash = in.readUTF();
            // A different length or modification time means the file changed after the marker was
            // written, so the marker no longer applies.
            if (markedSize != file.length() || markedMtime != file.lastModified()) {
                return false;
            }
            if (markedHash == null || markedHash.length() != 64) {
                return false;
            }
            // With no valid checksum, any well-formed marker passes. With one, the stored hash
            // must equal it and must not be ZERO_SHA256, so a marker written without a checksum
            // fails a later call that supplies one.
            return wanted == null
                || (!ZERO_SHA256.equals(markedHash) && wanted.equals(markedHash));
        } catch (IOException ignored) {
            return false;
        }
    }

    /**
     * Writes the marker. A valid checksum is stored as given, without hashing the file; otherwise
     * the file is hashed. Throws IOException if the size check fails or the marker cannot be put
     * in place.
     */
    public static void writeVerification(File file, long totalSize, String checksum) throws IOException {
        String normalized = normalizeSha256(checksum);
        if (normalized == null) {
            // No usable checksum given: hash the file itself.
            normalized = ZERO_SHA256.equals(checksum) ? ZERO_SHA256 : computeSha256(file);
        }
        if (!hasExpectedSize(file, totalSize) || normalized == null) {
            throw new IOException("Invalid verified model file");
        }
        // A totalSize of zero or less means any non-empty length, so the current length is
        // recorded; isVerified compares it with file.length() later.
        long verifiedSize = totalSize > 0 ? totalSize : file.length();
        if (file.length() != verifiedSize) {
            throw new IOException("Invalid verified model file size");
        }
        File marker = getVerificationFile(file);
        File tmp = new File(marker.getPath() + ".tmp");
        // Field order must match the read order in isVerified: magic int, size long, mtime long,
        // then the hash as modified UTF-8.
        try (FileOutputStream os = new FileOutputStream(tmp);
             DataOutputStream out = new DataOutputStream(os)) {
            out.writeInt(VERIFICATION_MAGIC);
            out.writeLong(verifiedSize);
            out.writeLong(file.lastModified());
            out.writeUTF(normalized);
            out.flush();
            // The data is synced to storage before the rename, so the final marker name is not
            // published with unsynced contents.
            os.getFD().sync();
        }
        // File.renameTo may not replace an existing target, so the old marker is deleted first. On
        // any failure the temporary file is removed, which leaves no marker if the old one was
        // already deleted.
        if ((marker.exists() && !marker.delete()) || !tmp.renameTo(marker)) {
            tmp.delete();
            throw new IOException("Cannot write model verification marker");
        }
    }

    public static File getVerificationFile(File file) {
        return new File(file.getPath() + ".verified");
    }

    /**
     * True for a regular file whose length equals totalSize, or, when totalSize is zero or less,
     * for any non-empty file.
     */
    public static boolean hasExpectedSize(File file, long totalSize) {
        return file.isFile() && (totalSize > 0 ? file.length() == totalSize : file.length() > 0);
    }

    /**
     * Returns the lowercase form of a 64-character hex string, else null. An uppercase 64-digit
     * digest is lowercased, while 63 characters or a 'g' give null. The output compares directly
     * with the lowercase hex from computeSha256.
     */
    public static String normalizeSha256(String checksum) {
        if (checksum == null || checksum.length() != 64) {
            return null;
        }
        String normalized = checksum.toLowerCase(Locale.US);
        for (int i = 0; i < normalized.length(); i++) {
            char c = normalized.charAt(i);
            boolean hex = c >= '0' && c <= '9' || c >= 'a' && c <= 'f';
            if (!hex) {
                return null;
            }
        }
        return normalized;
    }

    /**
     * Prefers the catalog's non-empty display name, then the id itself; the fixed fallback label
     * is used only for a null id.
     */
    public static String getModelDisplayName(String modelId) {
        ModelInfo info = AsrModelCatalog.findModel(modelId);
        if (info != null && info.displayName != null && !info.displayName.isEmpty()) {
            return info.displayName;
        }
        return modelId != null ? modelId : "ASR Model";
    }

    public static void logAttempt(String tag, String source) {
        Log.w("Ku9Asr", tag + " try " + source);
    }

    /**
     * Builds candidate URLs in insertion order, with the LinkedHashSet dropping repeats.
     * ModelScope and Hugging Face links get their known peer-site equivalent plus a mirror-host
     * rewrite. GitHub links get every proxy prefix plus a rewritten host. Any other URL is
     * returned alone, and null or empty input gives an empty array.
     */
    public static String[] getMirrorUrls(String url) {
        LinkedHashSet<String> urls = new LinkedHashSet<>();
        if (TextUtils.isEmpty(url)) {
            return new String[0];
        }
        String u = url.trim();
        // For a ModelScope URL the original comes first, then the Hugging Face mirror-host form,
        // then the Hugging Face URL itself.
        if (u.contains("modelscope.cn")) {
            urls.add(u);
            String hf = modelScopePeer(u);
            if (hf != null) {
                String mirror = null;
                if (hf.contains("https://huggingface.co")) {
                    mirror = hf.replace("https://huggingface.co", "https://hf-mirror.com");
                } else if (hf.contains("http://huggingface.co")) {
                    mirror = hf.replace("http://huggingface.co", "https://hf-mirror.com");
                }
                if (mirror != null) urls.add(mirror);
                urls.add(hf);
            }
            return urls.toArray(new String[0]);
        }
        // For a Hugging Face URL the ModelScope peer comes first, then the mirror-host form, then
        // the original. A URL already on the mirror host is left unchanged by the rewrite, and the
        // set drops the repeat.
        if (u.contains("huggingface.co") || u.contains("hf-mirror.com")) {
            String ms = huggingFacePeer(u);
            if (ms != null) urls.add(ms);
            String mirror = u;
            if (mirror.contains("https://huggingface.co")) {
                mirror = mirror.replace("https://huggingface.co", "https://hf-mirror.com");
            } else if (mirror.contains("http://huggingface.co")) {
                mirror = mirror.replace("http://huggingface.co", "https://hf-mirror.com");
            }
            if (mirror != null) urls.add(mirror);
            urls.add(u);
            return urls.toArray(new String[0]);
        }
        if (!u.contains("://github.com/") && !u.contains("://raw.githubusercontent.com/")) {
            urls.add(u);
            return urls.toArray(new String[0]);
        }
        // Proxy prefixes wrap the full GitHub URL, so the GitHub checks above still match a
        // proxied URL. Stripping at most one prefix recovers the bare URL: a URL starting with the
        // first MIRROR_PREFIXES entry loses it and becomes the plain GitHub URL.
        String raw = u;
        boolean stripped = false;
        for (String prefix : MIRROR_PREFIXES) {
            if (raw.startsWith(prefix)) {
                raw = raw.substring(prefix.length());
                stripped = true;
                break;
            }
        }
        // Older proxy prefixes are only stripped when no current mirror prefix matched
        if (!stripped) {
            for (String prefix : new String[]{
                "https://ghfast.top/",
                "https://mirror.ghproxy.com/",
                "https://ghp.ci/",
                "https://ghproxy.com/"
            }) {
                if (raw.startsWith(prefix)) {
                    raw = raw.substring(prefix.length());
                    break;
                }
            }
        }
        // Every proxy prefix is applied to the bare URL, so a URL that arrived proxied is offered
        // again under all proxies, its own included.
        for (String prefix : MIRROR_PREFIXES) {
            urls.add(PathBuilder.start(prefix).append(raw).toString());
        }
        // The host rewrite works on u, which may still carry a proxy prefix; the untouched trimmed
        // input is added last.
        if (u.contains("://github.com/")) {
            u = u.replace("://github.com/", "://kkgithub.com/");
        } else if (u.contains("://raw.githubusercontent.com/")) {
            u = u.replace("://raw.githubusercontent.com/", "://raw.kkgithub.com/");
        }
        if (u != null) {
            urls.add(u);
        }
        urls.add(url.trim());
        return urls.toArray(new String[0]);
    }

    // Maps a Hugging Face SenseVoice file URL to the same file on ModelScope
    private static String huggingFacePeer(String u) {
        // Only this one SenseVoice release is mapped. The file path is whatever follows the branch
        // segment after '/resolve/', so '.../resolve/main/tokens.txt' gives 'tokens.txt', which is
        // appended to a fixed ModelScope repository path on its master branch. Null is returned
        // when there is no such path.
        if (u.contains("sherpa-onnx-sense-voice-zh-en-ja-ko-yue") && u.contains("2024-07-17")) {
            int dirEnd = u.indexOf("/resolve/");
            if (dirEnd >= 0) {
                // 9 is the length of '/resolve/', so dirEnd points at the branch name and slash
                // marks its end.
                dirEnd += 9;
                int slash = u.indexOf('/', dirEnd);
                if (slash >= 0 && slash + 1 < u.length()) {
                    return androidx.activity.result.ResultUtils.concatStrings("https://www.modelscope.cn/models/sample-user/sherpa-onnx-sense-voice-zh-en-ja-ko-yue-int8-2024-07-17/resolve/master/",
                        u.substring(slash + 1));
                }
            }
        }
        return null;
    }

    // Maps a ModelScope SenseVoice file URL to the same file on Hugging Face
    private static String modelScopePeer(String u) {
        // Counterpart of huggingFacePeer: the path after the branch segment is appended to a fixed
        // Hugging Face repository path on its main branch, and null is returned otherwise.
        if (u.indexOf("sample-user/sherpa-onnx-sense-voice-zh-en-ja-ko-yue-int8-2024-07-17/") >= 0) {
            int dirEnd = u.indexOf("/resolve/");
            if (dirEnd >= 0) {
                dirEnd += 9;
                int slash = u.indexOf('/', dirEnd);
                if (slash >= 0 && slash + 1 < u.length()) {
                    return androidx.activity.result.ResultUtils.concatStrings("https://huggingface.co/example-user/sherpa-onnx-sense-voice-zh-en-ja-ko-yue-2024-07-17/resolve/main/",
                        u.substring(slash + 1));
                }
            }
        }
        return null;
    }

    /**
     * Double-checked lazy setup. The volatile read skips locking once a client exists, and the
     * second null check under the class lock keeps concurrent first callers from building two
     * clients.
     */
    public static OkHttpClient getHttpClient() {
        OkHttpClient client = httpClient;
        if (client != null) {
            return client;
        }
        synchronized (ModelFiles.class) {
            if (httpClient == null) {
                // Starts from x_2.A().newBuilder(), then sets a 6 s connect timeout, 300 s read
                // timeout and 60 s write timeout; a callTimeout of 0 disables the overall call
                // limit.
                OkHttpClient.Builder builder = x_2.A().newBuilder();
                TimeUnit unit = TimeUnit.SECONDS;
                builder.connectTimeout(6L, unit);
                builder.readTimeout(300L, unit);
                builder.writeTimeout(60L, unit);
                builder.callTimeout(0L, TimeUnit.MILLISECONDS);
                builder.retryOnConnectionFailure(true);
                httpClient = new OkHttpClient(builder);
            }
            return httpClient;
        }
    }

    /**
     * Resolves a file name or '*' glob in three steps. First an exact path under parentDir, then a
     * pattern search in a nested directory named like parentDir (for example models/abc/abc), then
     * a pattern search in parentDir itself. A null or non-directory parent, or an empty pattern,
     * gives null.
     */
    public static File findFile(File parentDir, String patternOrName) {
        if (parentDir == null || !parentDir.isDirectory() || TextUtils.isEmpty(patternOrName)) {
            return null;
        }
        String pattern = patternOrName.trim();
        File exact = new File(parentDir, pattern);
        if (exact.isFile()) {
            return exact;
        }
        File sub = new File(parentDir, parentDir.getName());
        if (sub.isDirectory()) {
            File matched = findFileByPattern(sub, pattern);
            if (matched != null) {
                return matched;
            }
        }
        return findFileByPattern(parentDir, pattern);
    }

    /**
     * Picks the model network file in order of preference: any '*.int8.onnx', then 'model.onnx',
     * then any '.onnx'; null if none exists.
     */
    public static File findModelOnnx(File root) {
        File int8 = findFile(root, "*.int8.onnx");
        if (int8 != null) {
            return int8;
        }
        File plain = findFile(root, "model.onnx");
        return plain != null ? plain : findFile(root, "*.onnx");
    }

    /**
     * Searches parentDir and its immediate subdirectories only, not deeper. The whole name is
     * matched case-insensitively. Only '*' is a wildcard, and metacharacters including '.' and '?'
     * are escaped, so 'model.onnx' does not match 'modelXonnx'. isBetterCandidate chooses among
     * matches, and an unreadable listing gives null.
     */
    public static File findFileByPattern(File parentDir, String pattern) {
        File[] files = parentDir.listFiles();
        if (files == null) {
            return null;
        }
        StringBuilder regex = new StringBuilder("^");
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (c == '*') {
                regex.append(".*");
            } else if ("\\.[]{}()+-^$|?".indexOf(c) >= 0) {
                regex.append('\\').append(c);
            } else {
                regex.append(c);
            }
        }
        regex.append('$');
        Pattern compiled = Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE);
        File best = null;
        for (File candidate : files) {
            if (candidate.isDirectory()) {
                File[] entries = candidate.listFiles();
                if (entries != null) {
                    for (File entry : entries) {
                        if (entry.isFile() && compiled.matcher(entry.getName()).matches() && isBetterCandidate(best, entry)) {
                            best = entry;
                        }
                    }
                }
            } else if (candidate.isFile() && compiled.matcher(candidate.getName()).matches() && isBetterCandidate(best, candidate)) {
                best = candidate;
            }
        }
        return best;
    }

    /**
     * A name containing 'int8' in any case beats one without; otherwise only a strictly larger
     * file wins, so on equal size the earlier-listed file stays. For example, a.int8.onnx of 10
     * bytes beats b.onnx of 100.
     */
    public static boolean isBetterCandidate(File currentBest, File candidate) {
        if (currentBest == null) {
            return true;
        }
        String currentName = currentBest.getName().toLowerCase(Locale.US);
        String candidateName = candidate.getName().toLowerCase(Locale.US);
        boolean currentInt8 = currentName.contains("int8");
        boolean candidateInt8 = candidateName.contains("int8");
        if (candidateInt8 && !currentInt8) {
            return true;
        }
        if (currentInt8 && !candidateInt8) {
            return false;
        }
        return candidate.length() > currentBest.length();
    }

    /**
     * With no required list, a directory is complete when tokens.txt and some onnx model can be
     * found. Otherwise every non-empty entry must match. An entry may list alternatives separated
     * by whitespace-delimited 'OR' in any case, so 'model.int8.onnx or model.onnx' passes if
     * either exists.
     */
    public static boolean isCompleteModelDir(File dir, String[] requiredFiles) {
        if (!dir.isDirectory()) {
            return false;
        }
        if (requiredFiles == null || requiredFiles.length == 0) {
            return findFile(dir, "tokens.txt") != null && findModelOnnx(dir) != null;
        }
        for (String pattern : requiredFiles) {
            if (TextUtils.isEmpty(pattern)) {
                continue;
            }
            String[] acceptablePatterns = pattern.split("(?i)\\s+OR\\s+");
            boolean matched = false;
            for (String acceptablePattern : acceptablePatterns) {
                String normalized = acceptablePattern.trim();
                if (!normalized.isEmpty() && findFile(dir, normalized) != null) {
                    matched = true;
                    break;
                }
            }
            if (!matched) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same lookup as findFile, but throws IllegalStateException naming the pattern and directory
     * when nothing matches.
     */
    public static File requireFile(File dir, String pattern) {
        File file = findFile(dir, pattern);
        if (file == null) {
            throw new IllegalStateException("缺少文件：" + pattern + " @ " + dir);
        }
        return file;
    }

    /**
     * Returns the match for the first pattern that has one, in argument order. If none match, the
     * exception message lists every pattern joined by ' | '; with no patterns it always throws.
     */
    public static File requireAnyFile(File dir, String... patterns) {
        for (String pattern : patterns) {
            File file = findFile(dir, pattern);
            if (file != null) {
                return file;
            }
        }
        StringBuilder message = new StringBuilder("缺少文件：");
        StringBuilder candidates = new StringBuilder();
        for (int i = 0; i < patterns.length; i++) {
            if (i > 0) {
                candidates.append(" | ");
            }
            candidates.append(patterns[i]);
        }
        message.append(candidates.toString())
            .append(" @ ")
            .append(dir);
        throw new IllegalStateException(message.toString());
    }

    /**
     * Full check that also leaves a marker for isVerified. A wrong size clears any marker and
     * returns false. Without a valid expected hash the file is not hashed and a ZERO_SHA256 marker
     * is written. Otherwise a hash mismatch clears the marker and a match is recorded with the
     * computed hash. IOException from hashing or writing propagates.
     */
    public static boolean verifyModelFile(File file, long expectedSize, String expectedSha256) throws IOException {
        if (!hasExpectedSize(file, expectedSize)) {
            clearVerification(file);
            return false;
        }
        String expectedHash = normalizeSha256(expectedSha256);
        if (expectedHash == null) {
            writeVerification(file, file.length(), ZERO_SHA256);
            return true;
        }
        String actualHash = computeSha256(file);
        if (!expectedHash.equals(actualHash)) {
            clearVerification(file);
            return false;
        }
        writeVerification(file, file.length(), actualHash);
        return true;
    }

    /**
     * Reads the file in 64 KiB chunks and returns the 32-byte digest as 64 lowercase hex
     * characters, the same form normalizeSha256 produces.
     */
    public static String computeSha256(File file) throws IOException {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(file), 64 * 1024)) {
            byte[] buf = new byte[64 * 1024];
            int read;
            while ((read = in.read(buf)) != -1) {
                digest.update(buf, 0, read);
            }
        }
        byte[] bytes = digest.digest();
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // b & 0xff maps the signed byte to 0..255, so negative bytes print as two hex digits;
            // -1 becomes 'ff'.
            sb.append(String.format(Locale.US, "%02x", b & 0xff));
        }
        return sb.toString();
    }
}
