/*
 * Stand-in for emoji2's metadata-loader callback (EmojiCompat.MetadataRepoLoaderCallback), which
 * this tree names org.slf4j.helpers.j_2: a metadata loader reports its failure through h.
 */
package org.slf4j.helpers;

public abstract class j_2 {

    public abstract void h(Throwable throwable);
}
