/*
 * Gives outside code access to a DAO's protected cursor readers by forwarding readAll and
 * readEntity to the AbstractDao it wraps.
 */
package dao.core;

import android.database.Cursor;

import java.util.List;

public final class EntityReader<T> {
    /**
     * The DAO is set only here and kept for the reader's whole life.
     */
    public EntityReader(final AbstractDao<T, ?> dao) {
        this.dao = dao;
    }
    public  List<T> readAll(Cursor cursor) {
        return dao.readAllFromCursor (cursor);
    }

    public  T readRow(Cursor cursor, int offset, boolean autoCloseCursor) {
        dao.readEntityAtOffset(cursor, offset, autoCloseCursor);
        throw null;
    }

    public  T readEntity(Cursor cursor) {
        return dao.readEntity(cursor);
    }

    private AbstractDao<T, ?> dao;
}
