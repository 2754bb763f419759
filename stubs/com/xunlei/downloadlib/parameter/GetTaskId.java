/*
 * Stand-in for Xunlei's GetTaskId: a task's id and the file it saves to.
 */
package com.xunlei.downloadlib.parameter;

import java.io.File;

public class GetTaskId {
    private final long taskId;
    private final File saveFile;
    public final int fileIndex;

    public GetTaskId(long taskId, File saveFile, int fileIndex) {
        this.taskId = taskId;
        this.saveFile = saveFile;
        this.fileIndex = fileIndex;
    }

    public long getTaskId() {
        return taskId;
    }

    public File getSaveFile() {
        return saveFile;
    }
}
