/*
 * A compiled statement that, once bound, runs an update or delete returning an int, or an insert
 * returning a long.
 */
package app.db;

public interface SqlStatement extends SqlBindable {
    int executeUpdateDelete();

    long executeInsert();
}
