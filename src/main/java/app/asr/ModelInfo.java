/*
 * Immutable catalog entry for one speech-recognition model, with defaults applied in the
 * constructor. An empty model type becomes 'zipformer', downloadable is always the opposite of
 * builtIn, and a null file list becomes empty.
 */
package app.asr;

import android.text.TextUtils;

public final class ModelInfo {
    public final String id;
    public final String displayName;
    public final String url;
    public final int revision;
    public final String modelType;
    public final boolean builtIn;
    public final boolean downloadable;
    public final String language;
    public final String[] aliases;
    public final long totalSize;
    public final ModelFile[] files;

    public ModelInfo(
        String id,
        String displayName,
        String url,
        int revision,
        String modelType,
        boolean builtIn,
        String language,
        String[] aliases,
        long totalSize,
        ModelFile[] files
    ) {
        this.id = id;
        this.displayName = displayName;
        this.url = url;
        this.revision = revision;
        this.modelType = TextUtils.isEmpty(modelType) ? "zipformer" : modelType;
        this.builtIn = builtIn;
        this.downloadable = !builtIn;
        this.language = language;
        this.aliases = aliases;
        ModelFile[] safeFiles = files == null ? new ModelFile[0] : files;
        this.files = safeFiles;
        long computedTotal = 0;
        for (ModelFile file : safeFiles) {
            computedTotal += file.size;
        }
        // A positive totalSize is kept; otherwise the sum of file sizes is used, so files of 100
        // and 250 with totalSize 0 give 350.
        this.totalSize = totalSize > 0 ? totalSize : computedTotal;
    }

    /**
     * The constructor never stores null here, so this is true exactly when at least one file was
     * given.
     */
    public boolean hasFiles() {
        return files != null && files.length > 0;
    }
}
