/*
 * Stand-in for Glide's ImageViewTargetFactory, which GlideContext holds to make the target of a
 * load into an ImageView. The tree only hands it on.
 */
package gif;

public final class Components {
}
