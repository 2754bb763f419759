/*
 * Where crash and operation logs are written: errorLogDir is filled on first use with
 * <files>/errorLog by the loggers that need it.
 */
package app.crash;

public final class CrashPaths {
    public static volatile String errorLogDir;
}
