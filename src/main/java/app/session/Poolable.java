/*
 * Object that is handed out and taken back by a pool; its verifier records whether it is in use.
 */
package app.session;

public interface Poolable {

    StateVerifier getVerifier();
}
