/*
 * Immutable record of one model file. Negative sizes are clamped to 0, and the checksum is
 * trimmed, with null becoming empty.
 */
package app.asr;

public final class ModelFile {
    public final String name;
    public final String path;
    public final long size;
    public final String checksum;

    public ModelFile(String name, String path, long size, String checksum) {
        this.name = name;
        this.path = path;
        this.size = Math.max(0, size);
        this.checksum = checksum == null ? "" : checksum.trim();
    }
}
