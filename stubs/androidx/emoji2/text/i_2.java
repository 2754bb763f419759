/*
 * Stand-in for emoji2's MetadataRepoLoader: b starts loading the emoji metadata and reports to the
 * callback.
 */
package androidx.emoji2.text;

import org.slf4j.helpers.j_2;

public interface i_2 {

    void b(j_2 callback);
}
