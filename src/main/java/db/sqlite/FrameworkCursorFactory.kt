/*
 * Builds cursors for framework SQLiteDatabase queries in one of two ways, chosen by mode. Mode 0
 * binds the arguments of a SupportSQLiteQuery onto the compiled query and returns a plain
 * SQLiteCursor. Any other mode passes all four arguments to the target object and returns its
 * result as a cursor.
 */
package db.sqlite

import android.database.Cursor
import android.database.sqlite.SQLiteCursor
import android.database.sqlite.SQLiteCursorDriver
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteQuery
import androidx.compose.foundation.lazy.staggeredgrid.d_2
import androidx.sqlite.db.SupportSQLiteQuery
import androidx.sqlite.db.framework.FrameworkSQLiteProgram

class FrameworkCursorFactory(
    private val target: Any,
    private val mode: Int
) : SQLiteDatabase.CursorFactory {

    override fun newCursor(
        database: SQLiteDatabase?,
        driver: SQLiteCursorDriver?,
        editTable: String?,
        query: SQLiteQuery?
    ): Cursor? {
        when (mode) {
            0 -> {
                val supportQuery = target as SupportSQLiteQuery
                // A null query fails here with a NullPointerException, before anything is bound.
                query!!
                // Arguments are written through the program wrapper into the compiled query before
                // the cursor is created, so the cursor runs with them bound.
                supportQuery.bindTo(FrameworkSQLiteProgram(query))
                return SQLiteCursor(driver, editTable, query)
            }

            else -> {
                // The target must be a d_2 in this mode, or the cast throws ClassCastException.
                val factory = target as d_2
                return factory.invoke(database, driver, editTable, query) as Cursor?
            }
        }
    }
}
