package app.db;

import android.database.sqlite.SQLiteStatement;

import sqlite.SqlStatement;

import sqlprogram.SqlProgram;

/**
 * Adapts a framework SQLiteStatement to the SqlStatement interface; both calls delegate directly
 * to the wrapped statement.
 */
public final class FrameworkStatement extends SqlProgram implements SqlStatement {
    public final SQLiteStatement statement;

    public FrameworkStatement(SQLiteStatement sQLiteStatement) {
        super(sQLiteStatement);
        this.statement = sQLiteStatement;
    }

    @Override
    public final long executeInsert() {
        // Returns the framework's row id for the inserted row; the framework reports -1 when the
        // insert fails.
        return this.statement.executeInsert();
    }

    @Override
    public final int executeUpdateDelete() {
        return this.statement.executeUpdateDelete();
    }
}
