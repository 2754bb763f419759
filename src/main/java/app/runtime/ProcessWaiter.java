/*
 * Runnable that reads a child process's output until it ends, so the process does not stall on a
 * full output pipe. Types 0 and 1 both delegate to PhpRuntimeUtils.drainProcessOutput. Any other
 * type reads standard output line by line as UTF-8, discards each line, and ignores every error,
 * including a failure to close the reader.
 */
package app.runtime;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Drains a process's output.
 */
public final class ProcessWaiter implements Runnable {
    public final Process process;
    public final int type;
    
    public ProcessWaiter(Process process, int type) {
        this.type = type;
        this.process = process;
    }

    public @Override void run() {
        switch (type) {
            case 0: PhpRuntimeUtils.drainProcessOutput(process); break;
            case 1: PhpRuntimeUtils.drainProcessOutput(process); break;
            default: try (var BufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                       while (BufferedReader.readLine() != null) {
                       }
                   } catch (Throwable ignored) {
                   }
        }
    }

}
