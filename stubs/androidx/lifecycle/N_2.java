/*
 * Stand-in for the view model that androidx.lifecycle keeps its saved-state handles in, as the
 * tree reaches it under this name; J_2.a builds it.
 */
package androidx.lifecycle;

public class N_2 extends Q_2 {
}
