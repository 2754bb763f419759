package app.asr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import androidx.media3.ui.SubtitleView;

import app.runtime.AppConfig;
import app.testing.MainLooper;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.util.realtime.RealtimeSubtitlePlaybackTap;
import com.orhanobut.hawk.Hawk;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Live speech subtitles: the playback tap's PCM through the recogniser to the live screen's subtitle view. */
@RunWith(RobolectricTestRunner.class)
public class SpeechSubtitleTest {
    private final Context context = RuntimeEnvironment.getApplication();

    // 48 kHz stereo 16-bit PCM: a 300 Hz tone of the given length, or silence.
    private static byte[] pcm(int ms, double amplitude) {
        int frames = 48 * ms;
        ByteBuffer buf = ByteBuffer.allocate(frames * 4).order(ByteOrder.nativeOrder());
        for (int i = 0; i < frames; i++) {
            short s = (short) Math.round(amplitude * 32767 * Math.sin(2 * Math.PI * 300 * i / 48000.0));
            buf.putShort(s).putShort(s);
        }
        return buf.array();
    }

    private static void play(byte[] pcm) throws InterruptedException {
        for (int off = 0; off < pcm.length; off += 4096) {
            // In real time, as a player hands it over (a backlog of 12 chunks drops frames).
            byte[] part = new byte[Math.min(4096, pcm.length - off)];
            System.arraycopy(pcm, off, part, 0, part.length);
            RealtimeSubtitlePlaybackTap.onCaptured(part, 2, 48000, 2);
            Thread.sleep(20);
        }
    }

    private static String shown() {
        return ((TextView) LivePlayActivity.subtitleView.getChildAt(0)).getText().toString();
    }

    @Test
    public void tappedSpeechEndsSegmentsAndLinesShowTranslated() throws Exception {
        HttpServer mtran = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mtran.createContext("/translate", ex -> {
            byte[] body = "{\"result\":\"你好朋友\"}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        mtran.start();
        RealtimeAsrController asr = RealtimeAsrController.INSTANCE;
        Field feeding = RealtimeSubtitlePlaybackTap.class.getDeclaredField("feeding");
        feeding.setAccessible(true);
        try {
            File folder = new File(context.getCacheDir(), "sherpa-onnx-streaming-paraformer-bilingual");
            folder.mkdirs();
            Files.write(new File(folder, "tokens.txt").toPath(), "a 0\nb 1\n".getBytes(StandardCharsets.UTF_8));
            Files.write(new File(folder, "encoder.int8.onnx").toPath(), new byte[100]);
            Files.write(new File(folder, "decoder.int8.onnx").toPath(), new byte[100]);
            assertTrue(AsrModelManager.activate(context, AsrModelManager.importModel(context, folder.getPath())));
            Hawk.put("字幕识别续句", true);
            // MTran, stored as the settings dialog's engine switch stores it.
            Hawk.put("字幕翻译引擎", 7);
            AppConfig.reload();
            Hawk.put("字幕MTranUrl", "http://127.0.0.1:" + mtran.getAddress().getPort() + "/");
            LivePlayActivity.subtitleView = new SubtitleView(context, null);

            asr.setRecording(true);
            MainLooper.await(() -> asr.session != null);
            // The native capture library would turn the tap on and call onCaptured; here the test does.
            feeding.setBoolean(null, true);
            SherpaRecognizer recognizer = asr.session.owner;
            play(pcm(800, 0.3));
            // With the silence setting unset, speech with no pause stays one utterance.
            MainLooper.await(() -> asr.pendingChunks.get() == 0 && recognizer.segmentStartUs != Long.MIN_VALUE);
            Thread.sleep(100);
            assertTrue(PcmAudioProcessor.INSTANCE.sampleCursor.get() - recognizer.segmentStartUs >= 700_000L);
            play(pcm(1500, 0));
            // The stand-in tells speech from silence only: the utterance closes at its endpoint.
            MainLooper.await(() -> recognizer.segmentStartUs >= 800_000L);

            // It recognises no words, so a line comes in where the engine hands over its text.
            recognizer.listener.onRecognitionResult(PcmAudioProcessor.INSTANCE.sequence.get(), "Hello friend", true);
            // The follow-up translates it (MTran here) and republishes both languages.
            MainLooper.await(() -> "Hello friend\n你好朋友".equals(shown()));
            // Cleared after its display time.
            MainLooper.await(() -> shown().isEmpty());
        } finally {
            feeding.setBoolean(null, false);
            asr.setRecording(false);
            mtran.stop(0);
            AsrModelCatalog.customModels.clear();
            AsrModelCatalog.customLoaded = false;
        }
    }
}
