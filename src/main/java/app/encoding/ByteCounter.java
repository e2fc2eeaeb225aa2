package app.encoding;

import java.io.OutputStream;

/**
 * Output stream that discards its data and only counts the bytes written to it.
 */
final class ByteCounter extends OutputStream {

    /**
     * A long counter lets totals past Integer.MAX_VALUE bytes keep counting.
     */
    private long count = 0L;

    long getCount() {
        return this.count;
    }

    @Override
    public void write(int b) {
        this.count++;
    }

    @Override
    public void write(byte[] b) {
        // A null array throws NullPointerException from b.length.
        this.count += b.length;
    }

    @Override
    public void write(byte[] b, int off, int len) {
        // The last check catches int overflow: off 1 with len Integer.MAX_VALUE wraps negative and
        // would pass the check before it.
        if (off < 0 || off > b.length || len < 0 || off + len > b.length || off + len < 0) {
            throw new IndexOutOfBoundsException();
        } else {
            this.count += len;
        }
    }
}
