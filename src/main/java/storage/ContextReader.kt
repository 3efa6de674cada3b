/*
 * A shared function that turns a query cursor into transport contexts.
 */
package storage

import android.database.Cursor
import transport.TransportContext

/** Reads rows (_id, backend_name, priority, extras) into transport contexts. */
enum class ContextReader : (Cursor) -> List<TransportContext> {
    INSTANCE;

    override fun invoke(cursor: Cursor): List<TransportContext> {
        val contexts = ArrayList<TransportContext>()
        // Reading starts at the cursor's current position; the row id in column 0 is skipped.
        while (cursor.moveToNext()) {
            // SQL NULL extras stay null.
            contexts.add(TransportContext(cursor.getString(1), cursor.getInt(2), if (cursor.isNull(3)) null else cursor.getBlob(3)))
        }
        return contexts
    }
}
