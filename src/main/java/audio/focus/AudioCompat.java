/*
 * Thin static wrappers over Android and java.nio calls. They build notification channels and
 * audio-focus request builders, register a broadcast receiver with a flags argument, set a
 * configuration's color mode, and create temp files and directories with fixed prefixes. Each
 * method makes one platform call and adds no checks of its own.
 */
package audio.focus;

import android.app.NotificationChannel;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioFocusRequest;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.CopyOption;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileAttribute;

public abstract class AudioCompat {

    public static NotificationChannel createNotificationChannel(int importance, String id, String name) {
        // Importance comes first here but last in the NotificationChannel constructor.
        return new NotificationChannel(id, name, importance);
    }

    public static void disableBadge(NotificationChannel channel) {
        channel.setShowBadge(false);
    }

    public static Intent registerReceiverCompat(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // Passes a fixed flags value of 4; the returned Intent is the platform's sticky match and
        // may be null.
        return context.registerReceiver(receiver, filter, 4);
    }

    public static void setChannelDescription(NotificationChannel channel) {
        channel.setDescription("听电视：通知栏控制上一/暂停/下一频道");
    }

    public static AudioFocusRequest.Builder createAudioFocusRequestBuilder(int focusGain) {
        return new AudioFocusRequest.Builder(focusGain);
    }

    public static AudioFocusRequest.Builder disablePauseWhenDucked(AudioFocusRequest.Builder builder) {
        // Returns the same builder, so calls can chain.
        return builder.setWillPauseWhenDucked(false);
    }

    public static void setColorMode(Configuration configuration, int colorMode) {
        // Writes the public field directly, with no range check.
        configuration.colorMode = colorMode;
    }

    public static Path createTempJarFile(String suffix, FileAttribute<?>[] attrs) throws IOException {
        // A null suffix makes Files use ".tmp"; the file goes in the default temp directory.
        return Files.createTempFile("jlibtorrent-", suffix, attrs);
    }

    public static void copyStream(InputStream src, Path dst, CopyOption[] options) throws IOException {
        // Throws FileAlreadyExistsException if dst exists, unless options include
        // REPLACE_EXISTING.
        Files.copy(src, dst, options);
    }

    public static void noOp() {
    }

    public static Path createTempDirectory(FileAttribute<?>[] attrs) throws IOException {
        return Files.createTempDirectory("sherpa-onnx-java", attrs);
    }

    public static Path resolveOnnxLib(Path dir) {
        // Only builds the path; it does not check that the file exists.
        return dir.resolve("libonnxruntime.1.27.0.dylib");
    }
}
