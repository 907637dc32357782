/*
 * Input stream wrapper whose skip keeps calling the wrapped stream's skip until the requested
 * count is reached or the stream ends.
 */
package com.alravia.ezoutdoor.view;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 继承自FilterInputStream，重写skip方法，使其尽量跳过请求的全部字节，直到流结束。
 */
class SkipFullyInputStream extends FilterInputStream {
    public SkipFullyInputStream(final InputStream inputStream) {
        super(inputStream);
    }
    @Override
    public long skip(final long byteCount) throws IOException {
        long skipped = 0;
        while (skipped < byteCount) {
            long current = in.skip(byteCount - skipped);
            // A zero skip does not tell a stall from the end of the stream, so one byte is read. A
            // result of −1 stops the loop; otherwise the byte counts as one skipped.
            if (current == 0) {
                int read = read();
                if (read < 0) {
                    break;
                }
                current = 1;
            }
            skipped += current;
        }
        // May be less than byteCount at the end of the stream; a request of zero or less returns
        // 0.
        return skipped;
    }
}
