/*
 * What a RequestRunner reports about itself through getInfo; nothing in the tree reads a member
 * of it.
 */
package engine;

public interface RunnerInfo {
}
