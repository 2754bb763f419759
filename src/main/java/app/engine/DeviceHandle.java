/*
 * Opens an on-device recognizer for the chosen speech model. The model's files live under the
 * models root in the directory the catalog names, and the VAD model under "_vad" (ten-vad when the
 * VAD setting is 1, Silero otherwise); results go to the session's controller through a
 * CallbackAdapter. The returned OnceCloser releases the recognizer.
 */
package app.engine;

import app.asr.AsrModelCatalog;
import app.asr.AsrModelManager;
import app.asr.ModelInfo;
import app.asr.OnceCloser;
import app.asr.SherpaRecognizer;
import app.live.ui.CallbackAdapter;
import app.runtime.AppConfig;
import app.session.SessionCallback;

import com.github.tvbox.osc.base.App;
import com.orhanobut.hawk.Hawk;

import java.io.File;

public final class DeviceHandle {
    public Object model;

    public OnceCloser open(SessionCallback callback) {
        ModelInfo info = (ModelInfo) model;
        File root = AsrModelManager.getModelsRoot(App.instance);
        int vadMode = Hawk.get("\u5b57\u5e55\u8bc6\u522bVAD", Integer.valueOf(AppConfig.getInstance().defaultVadMode));
        File vadModel = new File(new File(root, "_vad"), vadMode == 1 ? AsrModelCatalog.tenVadFile : AsrModelCatalog.sileroVadFile);
        SherpaRecognizer recognizer = new SherpaRecognizer(new File(root, info.url), vadModel, info, new CallbackAdapter(callback));
        return new OnceCloser(recognizer);
    }
}
