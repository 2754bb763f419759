/*
 * Comparator whose sortMode, fixed at construction, chooses both the element type and the order.
 * Modes 0, 7 and the default sort Files. Mode 3 sorts Map entries with Integer values, mode 5
 * Strings, mode 6 ArchOption, mode 1 ProgramSchedule, mode 4 Listener and mode 2 files scored by
 * Python3Runtime. Passing elements of another type throws ClassCastException.
 */
package app.live.ui;

import java.io.File;
import java.util.Comparator;
import java.util.Map;

import app.arch.ArchOption;
import app.media.loader.Listener;
import app.media.source.SourceInfo;
import app.model.ProgramSchedule;
import app.runtime.Python3Runtime;

public final class SortComparator
    implements Comparator {
    public final int sortMode;

    public SortComparator(int mode) {
        super();
        sortMode = mode;
    }

    /**
     * Compares two entries using the configured sort mode.
     */
    @Override
    public final int compare(Object obj1, Object obj2) {
        switch (sortMode) {
            default:
                File f1 = (File) obj1;
                File f2 = (File) obj2;
                // Directories come before files, then names ascend by case-sensitive String order.
                if (f1.isDirectory() && f2.isFile())
                    return -1;
                if (f1.isFile() && f2.isDirectory())
                    return 1;
                return f1.getName().compareTo(f2.getName());
            // Modes 0 and 7 also put directories first, but compare the names in reverse, so names
            // descend.
            case 0:
                File f5 = (File) obj1;
                File f6 = (File) obj2;
                if (f5.isDirectory() && f6.isFile())
                    return -1;
                if (f5.isFile() && f6.isDirectory())
                    return 1;
                return f6.getName().compareTo(f5.getName());
            case 3:
                // Entries are ordered by value, descending. Comparing a value of 5 against 3 gives
                // 3-5=-2, so the 5 comes first.
                return ((Integer) ((Map.Entry) obj2).getValue()).intValue() - ((Integer) ((Map.Entry) obj1).getValue()).intValue();
            case 5:
                String s1 = (String) obj1;
                String s2 = (String) obj2;
                // Case-insensitive ascending, so "abc" and "ABC" compare equal.
                return s1.compareToIgnoreCase(s2);
            case 6:
                ArchOption ao1 = (ArchOption) obj1;
                ArchOption ao2 = (ArchOption) obj2;
                // Ascending rank.
                return ao1.rank - ao2.rank;
            case 1:
                ProgramSchedule ps1 = (ProgramSchedule) obj1;
                ProgramSchedule ps2 = (ProgramSchedule) obj2;
                // Earliest startTime first.
                return Long.compare(ps1.startTime, ps2.startTime);
            case 4:
                Listener hl1 = (Listener) obj1;
                Listener hl2 = (Listener) obj2;
                // Higher source priority first; for equal priority, keys descend.
                int c = Integer.valueOf(((SourceInfo) hl2.entry.source).priority).compareTo(Integer.valueOf(((SourceInfo) hl1.entry.source).priority));
                return c == 0 ? hl2.key.compareTo(hl1.key) : c;
            case 7:
                File f3 = (File) obj1;
                File f4 = (File) obj2;
                if (f3.isDirectory() && f4.isFile())
                    return -1;
                if (f3.isFile() && f4.isDirectory())
                    return 1;
                return f4.getName().compareTo(f3.getName());
            case 2:
                File lf1 = (File) obj1;
                File lf2 = (File) obj2;
                // Higher archCompatScore first.
                return Integer.compare(Python3Runtime.archCompatScore(lf2), Python3Runtime.archCompatScore(lf1));
        }
    }
}
