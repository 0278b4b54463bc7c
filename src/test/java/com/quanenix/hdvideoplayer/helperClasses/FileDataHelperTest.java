/*
 * Unit test of FileDataHelper's two formatters at their boundaries.
 */
package com.quanenix.hdvideoplayer.helperClasses;

import static com.quanenix.hdvideoplayer.helperClasses.FileDataHelper.getFileDurationFormated;
import static com.quanenix.hdvideoplayer.helperClasses.FileDataHelper.getFileSize;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FileDataHelperTest {

    @Test
    public void formatsDurationsAndSizes() {
        // 65999 ms truncates to 65 s, not 66.
        assertEquals("01:05", getFileDurationFormated(65_999));
        assertEquals("1:00:05", getFileDurationFormated(3_605_000));
        // Below 1024 no division happens, so bytes print as a whole number.
        assertEquals("1023 B", getFileSize(1023));
        // 1536 / 1024 = 1.5, printed with two decimals.
        assertEquals("1.50 KB", getFileSize(1536));
        assertEquals("2.00 MB", getFileSize(2L << 20));
        assertEquals("3.00 GB", getFileSize(3L << 30));
    }
}
