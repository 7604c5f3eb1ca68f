package androidx.sqlite.db.framework

import android.database.sqlite.SQLiteOpenHelper
import java.io.File

/**
 * Returns the [FrameworkSQLiteOpenHelper.OpenHelper] that should be used for this database. If
 * [FrameworkSQLiteOpenHelper.useNoBackupDirectory] is true and [FrameworkSQLiteOpenHelper.name]
 * is not null, then an OpenHelper for a database in the no backup data directory is returned.
 * Otherwise, the name is passed on unchanged.
 */
class OpenHelperFactory(val owner: FrameworkSQLiteOpenHelper)
    : () -> SQLiteOpenHelper {
    override fun invoke(): SQLiteOpenHelper {
        val frameworkSQLiteOpenHelper =
            if (owner.name != null && owner.useNoBackupDirectory) {
                // The database file goes under noBackupFilesDir, so the helper gets an absolute
                // path instead of the bare name.
                val file = File(owner.context.noBackupFilesDir, owner.name!!)

                FrameworkSQLiteOpenHelper.OpenHelper(
                    owner.context, file.absolutePath, FrameworkSQLiteOpenHelper.DBRefHolder(), owner.callback,
                    owner.allowDataLossOnRecovery
                )
            } else {
                // A null name is passed through, and SQLiteOpenHelper treats that as an in-memory
                // database.
                FrameworkSQLiteOpenHelper.OpenHelper(
                    owner.context, owner.name,
                    FrameworkSQLiteOpenHelper.DBRefHolder(), owner.callback,
                    owner.allowDataLossOnRecovery
                )
            }
        // Every call builds a new helper with a fresh DBRefHolder, so the owner's WAL setting is
        // applied to each one.
        frameworkSQLiteOpenHelper.setWriteAheadLoggingEnabled(owner.writeAheadLoggingEnabled)

        return frameworkSQLiteOpenHelper
    }

}
