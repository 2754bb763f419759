/*
 * Turns the state a fragment operation leaves its view in (1 removed, 2 visible, 3 gone,
 * 4 invisible, 0 for none) into the effect code ResultUtils.applyVisibilityEffect applies: the
 * state's place in that list, counted from 0, or -1 for none.
 */
package app.path;

public final class PathBuilder {
    public static int toEffectType(int state) {
        return state - 1;
    }
}
