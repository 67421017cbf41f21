/*
 * Copies or drains byte streams and closes resources without reporting close errors. copyStream
 * writes each chunk it reads and, after every chunk, lets an optional CopyListener veto the rest
 * based on bytes copied out of an estimated total.
 */
package com.e.a.c;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class IoUtils {
    public static boolean copyStream(InputStream inputStream, OutputStream outputStream, CopyListener callback, int copyBuffer) throws IOException {
        int totalRead;
        int length = inputStream.available();
        // available() is only an estimate and may be 0; the 512000 fallback keeps the progress
        // divisor positive.
        if (length <= 0) {
            length = 512000;
        }
        int totalCopied = 0;
        // copyBuffer must be positive; a zero-length read returns 0 and the loop would never end.
        byte[] bytes = new byte[copyBuffer];
        // Checked before the first read, so a stop here writes nothing and returns false.
        if (shouldStopLoading(callback, 0, length)) {
            return false;
        }
        while (true) {
            totalRead = inputStream.read(bytes, 0, copyBuffer);
            if (totalRead != -1) {
                outputStream.write(bytes, 0, totalRead);
                totalCopied += totalRead;
                if (shouldStopLoading(callback, totalCopied, length)) {
                    return false;
                }
            } else {
                outputStream.flush();
                return true;
            }
        }
    }

    // Stops only when the callback declines while less than 75% has been copied
    private static boolean shouldStopLoading(CopyListener progressCallback, int totalCopied, int length) {
        // Using 100L keeps the product in long; e.g. 100000 of 512000 gives 19, below 75, so a
        // declining callback stops the copy.
        return progressCallback != null && !progressCallback.onBytesCopied(totalCopied, length) && (totalCopied * 100L) / length < 75;
    }

    /**
     * Reads and discards the rest of the stream in 32768-byte chunks, then closes it. An
     * IOException ends the drain quietly; any other throwable closes the stream and is rethrown.
     */
    public static void readAndCloseStream(InputStream inputStream) {
        int read;
        byte[] buffer = new byte[32768];
        do {
            try {
                read = inputStream.read(buffer, 0, 32768);
                if (read == -1) {
                    closeSilently(inputStream);
                    return;
                }
            } catch (IOException e) {
                closeSilently(inputStream);
                return;
            } catch (Throwable th) {
                closeSilently(inputStream);
                throw th;
            }
        } while (read != -1);
        closeSilently(inputStream);
    }

    /**
     * A null argument is ignored, and any exception from close() is dropped.
     */
    public static void closeSilently(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
            }
        }
    }

    public interface CopyListener {
        boolean onBytesCopied(int copied, int total);
    }
}
