/*
 * Stand-in for the factory slot of Glide's builder (the tree's com.bumptech.glide.g.j); the tree
 * only holds it.
 */
package options;

public interface OptionsFactory {
}
