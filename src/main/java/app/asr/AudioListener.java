/*
 * Receives one processed 16 kHz mono PCM chunk with its time span in microseconds and the audio
 * sequence it belongs to; RealtimeAsrController is the listener that PcmAudioProcessor feeds.
 */
package app.asr;

public interface AudioListener {
    void onPcmFrame(float[] samples, long startUs, long endUs, int sequence);
}
