/*
 * Abstraction over a SQL database connection: path and attached databases, transaction control,
 * raw statement execution, precompiled statements and cursor queries; closable when done.
 */
package app.db;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.io.Closeable;
import java.util.List;

public interface SqlDatabase extends Closeable {
    String getPath();

    List getAttachedDatabases();

    boolean isOpen();

    boolean isLockedByCurrentThread();

    void beginTransaction();

    void beginTransactionNonExclusive();

    void markTransactionSuccessful();

    void endTransaction();

    boolean yieldIfContended();

    void execSql(String sql);

    void execSqlWithArgs(String sql, Object[] bindArgs);

    SqlStatement compileStatement(String sql);

    /**
     * Three query forms: a raw SQL string, a SqlQuery object, and a SqlQuery that can be cancelled
     * through a CancellationSignal.
     */
    Cursor queryString(String query);

    Cursor queryWithQuery(SqlQuery query);

    Cursor queryWithCancellation(SqlQuery query, CancellationSignal cancellationSignal);
}
