/*
 * A subtitle made of the timed cue groups a parser produced, in the order it produced them.
 */
package subtitle;

import java.util.List;

public final class DecodedSubtitle {
    public final List cueGroups;

    public DecodedSubtitle(List cueGroups) {
        this.cueGroups = cueGroups;
    }
}
