/*
 * Declares the data-access contract for an entity type T keyed by K: loading by key or in full,
 * counting, and saving, inserting, updating, deleting and refreshing entities one at a time, as
 * arrays or as collections. Subclasses also supply the cursor readers readAllFromCursor and
 * readEntity, which EntityReader calls.
 */
package dao.core;

import android.database.Cursor;

import org.greenrobot.greendao.database.Database;

import java.util.List;

/**
 * Base class for DAOs.
 *
 * @param <T> The entity type this DAO handles.
 * @param <K> The type of the primary key.
 */
@SuppressWarnings("unchecked")
public abstract class AbstractDao<T, K> {

    public abstract List<T> loadAll();

    /**
     * Protected, yet reachable from EntityReader because both classes sit in the dao.core package.
     */
    protected abstract List<T> readAllFromCursor(Cursor cursor);

    protected final T readEntityAtOffset(Cursor itemCursor, int offset, boolean autoCloseCursor) {
        throw null;
    }

    protected abstract T readEntity(Cursor cursor);

    public abstract Database getDatabase();

    public abstract void deleteAll();

    public abstract void deleteByKeyArray(K... keyArray);

    public abstract void deleteByKey(K key);

    public abstract void deleteByKeyCollection(Iterable<K> keyCollection);

    public abstract void delete(T entity);

    public abstract void deleteCollection(Iterable<T> entityCollection);

    public abstract void deleteArray(T... entityArray);

    public abstract void refresh(T entity);

    public abstract void save(T entity);

    public abstract void saveArray(T... entities);

    public abstract void saveCollection(Iterable<T> entityCollection);

    public abstract void insertArray(T... entityArray);

    public abstract void insertCollection(Iterable<T> entityCollection);

    public abstract void insertOrReplaceAll(T... entities);

    public abstract void insertOrReplaceCollection(Iterable<T> entityCollection);

    public abstract void update(T entity);

    public abstract void updateArray(T... entityArray);

    public abstract void updateCollection(Iterable<T> entityCollection);

    /**
     * Both ...AndGetId methods return a long, unlike the void insert methods.
     */
    public abstract long insertOrReplaceAndGetId(T entity);

    public abstract long insertAndGetId(T entity);

    public abstract long count();

    public abstract T load(K key);
}
