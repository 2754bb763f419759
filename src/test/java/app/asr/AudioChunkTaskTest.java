package app.asr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The recogniser's audio path on known input: mixing, 16 kHz resampling, high-pass, gain and clip. */
@RunWith(RobolectricTestRunner.class)
public class AudioChunkTaskTest {

    // Interleaved 16-bit PCM of a sine per channel (amplitude 0 leaves a channel silent).
    private static byte[] sine(int rate, int frames, double hz, double... amplitudes) {
        ByteBuffer buf = ByteBuffer.allocate(frames * amplitudes.length * 2).order(ByteOrder.nativeOrder());
        for (int i = 0; i < frames; i++) {
            for (double amplitude : amplitudes) {
                buf.putShort((short) Math.round(amplitude * 32767 * Math.sin(2 * Math.PI * hz * i / rate)));
            }
        }
        return buf.array();
    }

    // Runs one chunk and returns the processed 16 kHz samples.
    private static float[] run(PcmAudioProcessor p, byte[] pcm, int rate, int channels) {
        new AudioChunkTask(p, pcm, rate, channels, 2, 0, 0, 0, false).run();
        int frames = rate == 16000 ? pcm.length / 2 / channels : (int) (pcm.length / 2 / channels * 16000L / rate);
        float[] out = new float[frames];
        System.arraycopy(rate == 16000 ? p.scratchFloats : p.leftChannel, 0, out, 0, frames);
        return out;
    }

    private static double peak(float[] s, int from) {
        double max = 0;
        for (int i = from; i < s.length; i++) max = Math.max(max, Math.abs(s[i]));
        return max;
    }

    @Test
    public void resamplesTo16kKeepingSpeechAndDroppingWhatAliases() {
        PcmAudioProcessor p = new PcmAudioProcessor();
        float[] out = run(p, sine(48000, 4800, 1000, 0.3), 48000, 1);
        assertEquals(1600, out.length);
        // A 1 kHz tone passes at its level, times the gain's first step down (1 -> 0.982).
        assertEquals(0.3 * 0.982, peak(out, 800), 0.01);
        // 12 kHz cannot be held at 16 kHz: the anti-alias kernel takes it down below a tenth.
        PcmAudioProcessor q = new PcmAudioProcessor();
        assertTrue(peak(run(q, sine(48000, 4800, 12000, 0.3), 48000, 1), 800) < 0.03);
    }

    @Test
    public void highPassRemovesHumAndOffset() {
        PcmAudioProcessor p = new PcmAudioProcessor();
        ByteBuffer buf = ByteBuffer.allocate(16000 * 2).order(ByteOrder.nativeOrder());
        for (int i = 0; i < 16000; i++) buf.putShort((short) (0.2 * 32767 + 0.1 * 32767 * Math.sin(2 * Math.PI * 30 * i / 16000)));
        // Offset and a 30 Hz hum fall below the ~90 Hz corner: 0.2 goes, 0.1 of hum drops to about a ninth.
        assertTrue(peak(run(p, buf.array(), 16000, 1), 8000) / p.gain < 0.015);
    }

    @Test
    public void gainRisesFastFallsSlowlyHoldsInSilenceAndResetsOnFormat() {
        PcmAudioProcessor p = new PcmAudioProcessor();
        // RMS 0.03 wants 2.5x: a quarter of the way from 1 is 1.375.
        run(p, sine(16000, 1600, 1000, 0.03 * Math.sqrt(2)), 16000, 1);
        assertEquals(1.375, p.gain, 0.02);
        run(p, new byte[3200], 16000, 1);
        assertEquals(1.375, p.gain, 0.02);
        // Loud input wants 0.7: the gain falls 6% of the way per chunk.
        run(p, sine(16000, 1600, 1000, 0.5), 16000, 1);
        assertEquals(1.375 - 0.675 * 0.06, p.gain, 0.02);
        p.configure(16000, 1, 2);
        run(p, new byte[3200], 16000, 1);
        assertEquals(1.0, p.gain, 0);
    }

    @Test
    public void loudPeaksAreSoftClippedBelowFullScale() {
        float[] out = run(new PcmAudioProcessor(), sine(16000, 1600, 1000, 1.0), 16000, 1);
        double peak = peak(out, 400);
        assertTrue(peak < 1.0 && peak > 0.95);
    }

    @Test
    public void stereoMixesToMidUnlessTheChannelsCancel() {
        float[] mono = new float[4];
        ByteBuffer same = ByteBuffer.wrap(sine(16000, 4, 1000, 0.5, 0.1)).order(ByteOrder.nativeOrder());
        PcmAudioProcessor.mixDown(same, 4, 2, 2, mono);
        assertEquals(0.3 * Math.sin(2 * Math.PI / 16), mono[1], 0.001);
        // Opposite phases would cancel in the mid: the louder channel is taken instead.
        ByteBuffer opposite = ByteBuffer.wrap(sine(16000, 4, 1000, 0.5, -0.4)).order(ByteOrder.nativeOrder());
        PcmAudioProcessor.mixDown(opposite, 4, 2, 2, mono);
        assertEquals(0.5 * Math.sin(2 * Math.PI / 16), mono[1], 0.001);
    }
}
