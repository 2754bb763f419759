package app.converter;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConverterTest {

    /** Channel search matches names by full pinyin and by initials; other characters stay. */
    @Test
    public void chineseNamesBecomePinyinAndInitials() {
        assertEquals("yangshizonghe CCTV1", PinyinConverter.toPinyin("央视综合 CCTV1"));
        assertEquals("yszh CCTV1", InitialsConverter.toInitials("央视综合 CCTV1"));
    }
}
