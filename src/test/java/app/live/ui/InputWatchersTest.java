/*
 * Checks InputWatchers.containsName on a list of two entries. A name counts as taken when an entry
 * other than the excluded one has it, and a null exclusion checks every entry.
 */
package app.live.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.github.tvbox.osc.bean.AddressItem;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class InputWatchersTest {

    /** The source and EPG editors refuse a name that another entry than the edited one has. */
    @Test
    public void aNameCountsAsTakenOnlyWhenAnotherEntryHasIt() {
        AddressItem a = new AddressItem();
        a.setLiveUrlName("home");
        AddressItem b = new AddressItem();
        b.setLiveUrlName("work");
        List<AddressItem> list = Arrays.asList(a, b);
        assertTrue(InputWatchers.containsName(list, "home", null));
        assertTrue(InputWatchers.containsName(list, "home", b));
        // Excluding a, which owns "home", makes that name free again.
        assertFalse(InputWatchers.containsName(list, "home", a));
        assertFalse(InputWatchers.containsName(list, "office", null));
    }
}
