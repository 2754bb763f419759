/*
 * Makes a new instance for a pool when the pool has none to hand out.
 */
package app.session;

public interface ObjectFactory {

    Object create();
}
