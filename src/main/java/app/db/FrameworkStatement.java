/*
 * The same statement goes to the FrameworkSQLiteProgram base and to this class's field. So
 * arguments bound through the inherited program methods apply to the very statement the execute
 * and query methods run.
 */
package app.db;

import android.database.sqlite.SQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.sqlite.db.framework.FrameworkSQLiteProgram;

/**
 * Adapts a framework SQLiteStatement to the SupportSQLiteStatement interface; every call delegates
 * directly to the wrapped statement.
 */
public final class FrameworkStatement extends FrameworkSQLiteProgram implements SupportSQLiteStatement {
    public final SQLiteStatement statement;

    public FrameworkStatement(SQLiteStatement sQLiteStatement) {
        super(sQLiteStatement);
        this.statement = sQLiteStatement;
    }

    @Override
    public final long executeInsert() {
        // Returns the new row's id, or -1 if the insert did not succeed.
        return this.statement.executeInsert();
    }

    @Override
    public final int executeUpdateDelete() {
        return this.statement.executeUpdateDelete();
    }

    @Override
    public final void execute() {
        this.statement.execute();
    }

    @Override
    public final long simpleQueryForLong() {
        // Reads the first column of the first result row; the framework throws SQLiteDoneException
        // when the query yields no rows.
        return this.statement.simpleQueryForLong();
    }

    @Override
    public final String simpleQueryForString() {
        return this.statement.simpleQueryForString();
    }
}
