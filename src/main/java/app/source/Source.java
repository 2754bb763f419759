/*
 * A protocol client whose sent commands and received replies are reported to listeners; each
 * ProtocolCommandEvent names it as the event's source.
 */
package app.source;

public interface Source {
}
