/*
 * Options handed to an extractors factory; the factories here keep their defaults.
 */
package app.gif;

public final class Options {
}
