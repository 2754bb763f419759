/*
 * Function whose behaviour is chosen by the type code passed at construction, applied to the
 * stored target. Type 0 returns the key of a Map.Entry. Type 1 hands a TorrentFileInfo to
 * TorrentInfo.b. Any other code runs subtitle text through a HolderSource's converter.
 */
package app.util;

import app.holder.HolderSource;

import com.xunlei.downloadlib.parameter.TorrentFileInfo;
import com.xunlei.downloadlib.parameter.TorrentInfo;

import java.util.Map;
import java.util.function.Function;

public final class FunctionAdapter implements Function {
    public final Object target;
    public final int type;

    public FunctionAdapter(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public Object apply(Object input) {
        switch (type) {
            case 0:
                // The input is cast to String only to check its type and is otherwise ignored, so
                // a non-String input throws ClassCastException.
                String key = (String) input;
                return ((Map.Entry) target).getKey();
            case 1:
                TorrentFileInfo torrentFileInfo = (TorrentFileInfo) input;
                return TorrentInfo.b((TorrentInfo) target, torrentFileInfo);
            default:
                String subtitleText = (String) input;
                return ((HolderSource) target).converter.convert(subtitleText);
        }
    }
}
