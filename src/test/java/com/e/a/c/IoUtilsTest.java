/*
 * Tests the stream helpers on 10000 pseudo-random bytes: a full copy with progress reports, the
 * 75% cutoff for a callback that declines, and draining followed by a quiet close.
 */
package com.e.a.c;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import org.junit.Test;

public class IoUtilsTest {

    private static final byte[] DATA = new byte[10000];

    static {
        // The fixed seed 7 gives the same data on every run.
        new Random(7).nextBytes(DATA);
    }

    @Test
    public void copyCopiesEveryByteAndReportsProgress() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int[] last = new int[1];
        // With a 1024-byte buffer there are nine full reads and a last one of 784 bytes, and that
        // last read is reported too, so the final count is 10000.
        assertTrue(IoUtils.copyStream(new ByteArrayInputStream(DATA), out, (copied, total) -> {
            last[0] = copied;
            return true;
        }, 1024));
        assertArrayEquals(DATA, out.toByteArray());
        assertEquals(DATA.length, last[0]);
    }

    @Test
    public void aDeclineStopsTheCopyOnlyBeforeThreeQuarters() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // available() gives 10000 here. At 5000 copied the callback declines, and 50% is under 75,
        // so the copy stops after exactly five 1000-byte chunks.
        assertFalse(IoUtils.copyStream(new ByteArrayInputStream(DATA), out, (copied, total) -> copied < 5000, 1000));
        assertEquals(5000, out.size());

        out.reset();
        // Declines begin at 8000, which is 80% and past the cutoff, so every one is ignored and
        // all the data is copied.
        assertTrue(IoUtils.copyStream(new ByteArrayInputStream(DATA), out, (copied, total) -> copied < 8000, 1000));
        assertEquals(DATA.length, out.size());
    }

    @Test
    public void drainingReadsToTheEndAndClosesAndCloseIsQuiet() {
        boolean[] closed = new boolean[1];
        InputStream in = new ByteArrayInputStream(DATA) {
            @Override
            public void close() {
                closed[0] = true;
            }
        };
        IoUtils.readAndCloseStream(in);
        assertTrue(closed[0]);
        // An available() of 0 shows that every byte was read before the close.
        assertEquals(0, ((ByteArrayInputStream) in).available());

        // The test passes just by returning, because an exception from close must not propagate.
        IoUtils.closeSilently(() -> {
            throw new IOException("already closed");
        });
    }
}
