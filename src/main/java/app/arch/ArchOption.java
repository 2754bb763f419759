/*
 * One CPU architecture a runtime package can be chosen for, with its rank: lists of options are
 * sorted by ascending rank, so the best-matching architecture comes first.
 */
package app.arch;

public final class ArchOption {
    public final int rank;

    public ArchOption(int rank) {
        this.rank = rank;
    }
}
