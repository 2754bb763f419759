/*
 * Orders saved source addresses by the address-dialog tab they belong to (normal, Xtream,
 * Stalker, then netdisk, as LiveAddressDialog.matchesTab sorts them by format), so the stored list
 * keeps one order whichever tab was saved last. The sort is stable, so each tab keeps its own
 * order. kind records which list is sorted (2: the address list).
 */
package app.sort;

import app.runtime.FormatChecker;

import com.github.tvbox.osc.bean.AddressItem;

import java.util.Comparator;

public final class AddressComparator implements Comparator<AddressItem> {
    public final int kind;

    public AddressComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(AddressItem a, AddressItem b) {
        return Integer.compare(tabOf(a.getFormat()), tabOf(b.getFormat()));
    }

    private static int tabOf(String format) {
        if ("xtream".equals(format)) {
            return 1;
        }
        if ("stalker".equals(format)) {
            return 2;
        }
        return FormatChecker.isSupportedFormat(format) ? 3 : 0;
    }
}
