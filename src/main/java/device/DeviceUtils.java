/*
 * Guard read by StrUtil.candidateLimit: a non-negative state yields the configured candidate index.
 */
package device;

public final class DeviceUtils {

    public static int getState() {
        return 0;
    }
}
