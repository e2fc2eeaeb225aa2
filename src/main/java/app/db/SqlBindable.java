/*
 * Binds values by position into a prepared SQL statement, with one typed method per SQL value
 * kind; closable.
 */
package app.db;

import java.io.Closeable;

public interface SqlBindable extends Closeable {
    void bindNull(int index);

    void bindLong(int index, long value);

    void bindDouble(int index, double value);

    void bindString(int index, String value);

    void bindBlob(int index, byte[] value);
}
