/*
 * Stand-in for AndroidAutoSize's AutoSizeConfig: the shared screen-adaptation settings object.
 * The app only fetches the instance.
 */
package me.jessyan.autosize;

public class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }
}
