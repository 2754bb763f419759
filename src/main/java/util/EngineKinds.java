/*
 * Maps a speech model type (1 ONLINE_TRANSDUCER to 14 OFFLINE_WENET_CTC, as ConcatUtils.modelName
 * names them) to the engine kind that SherpaRecognizer switches on: the type's place in that list,
 * from 0. Any other number gives -1, which no branch takes.
 */
package util;

public final class EngineKinds {
    public static int toEngineKind(int type) {
        return type >= 1 && type <= 14 ? type - 1 : -1;
    }
}
