/*
 * Stand-in for Glide's NoTransition factory: the transition factory whose transitions show the
 * new image at once, without animation. instance is the one shared factory.
 */
package util;

public final class Defaults {
    public static final Defaults instance = new Defaults();
}
