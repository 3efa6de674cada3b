/*
 * A version 1 SQLite database of transport contexts and their events; it also runs cursor readers.
 */
package storage

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** Event database; a null name keeps it in memory. */
class EventStore(context: Context, name: String?) : SQLiteOpenHelper(context, name, null, 1) {
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL, priority INTEGER NOT NULL, extras BLOB)")
        // Deleting a context cascades to its events only while SQLite foreign keys are on.
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, context_id INTEGER NOT NULL REFERENCES transport_contexts(_id) ON DELETE CASCADE, payload BLOB)")
    }

    /**
     * Only version 1 is ever requested, so there are no upgrade steps.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    fun getDatabase(): SQLiteDatabase = writableDatabase

    companion object {
        /**
         * The cursor is closed after the reader returns or throws.
         */
        fun <T> tryWithCursor(cursor: Cursor, reader: (Cursor) -> T): T = cursor.use(reader)
    }
}
