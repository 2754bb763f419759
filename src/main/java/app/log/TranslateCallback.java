/*
 * Callback that receives the translated cue strings, in the same order as the submitted sources.
 */
package app.log;

import java.util.ArrayList;

public interface TranslateCallback {
    void onTranslated(ArrayList<String> translatedCues);
}
