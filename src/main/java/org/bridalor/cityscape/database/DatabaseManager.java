/*
 * Implements IDatabase for any entity by forwarding each operation to the greenDAO DAO that a
 * subclass returns from getAbstractDao, which is looked up again on every call. Single-item
 * methods use the plain DAO call. The varargs and List overloads use the InTx variants, so the
 * whole batch runs in one transaction.
 */
package org.bridalor.cityscape.database;

import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.Collection;
import java.util.List;

import org.bridalor.cityscape.utils.LogUtil;

public abstract class DatabaseManager<T, K> implements IDatabase<T, K> {

    @Override
    public long insert(T item) {
        // Returns the row id that greenDAO reports for the new row.
        return getAbstractDao().insert(item);
    }

    @Override
    public void insert(T... items) {
        getAbstractDao().insertInTx(items);
    }

    @Override
    public void insert(List<T> items) {
        getAbstractDao().insertInTx(items);
    }

    @Override
    public long insertOrReplace(T item) {
        // Writes the row with SQLite INSERT OR REPLACE, so an existing row with the same key is
        // overwritten instead of failing.
        return getAbstractDao().insertOrReplace(item);
    }

    @Override
    public void insertOrReplace(T... items) {
        getAbstractDao().insertOrReplaceInTx(items);
    }

    @Override
    public void insertOrReplace(List<T> items) {
        // Logs the batch size before writing, so a null list throws here.
        LogUtil.d("insertOrReplace" + items.size());
        getAbstractDao().insertOrReplaceInTx(items);
    }

    @Override
    public void deleteByKey(K key) {
        getAbstractDao().deleteByKey(key);
    }

    @Override
    public void delete(T item) {
        getAbstractDao().delete(item);
    }

    @Override
    public void delete(T... items) {
        getAbstractDao().deleteInTx(items);
    }

    @Override
    public void delete(List<T> items) {
        getAbstractDao().deleteInTx(items);
    }

    @Override
    public void deleteAll() {
        getAbstractDao().deleteAll();
    }

    @Override
    public void deleteByKeyInTx(K... keys) {
        getAbstractDao().deleteByKeyInTx(keys);
    }

    @Override
    public void update(T item) {
        getAbstractDao().update(item);
    }

    @Override
    public void update(T... items) {
        getAbstractDao().updateInTx(items);
    }

    @Override
    public void update(List<T> items) {
        getAbstractDao().updateInTx(items);
    }

    @Override
    public T query(K key) {
        // greenDAO's load returns null when no row has this key, and callers such as
        // CategoryManager check for that.
        return getAbstractDao().load(key);
    }

    @Override
    public List<T> queryAll() {
        return getAbstractDao().loadAll();
    }

    @Override
    public List<T> query(String where, String... params) {
        // The where text is appended to the DAO's SELECT statement, and params bind to its ?
        // placeholders in order. This is the same call as queryRaw below.
        return getAbstractDao().queryRaw(where, params);
    }

    @Override
    public QueryBuilder<T> queryBuilder() {
        return getAbstractDao().queryBuilder();
    }

    @Override
    public long count() {
        return getAbstractDao().count();
    }

    @Override
    public void refresh(T item) {
        getAbstractDao().refresh(item);
    }

    @Override
    public boolean detach(T item) {
        return getAbstractDao().detach(item);
    }

    @Override
    public List<T> queryRaw(String where, String... selectionArg) {
        return getAbstractDao().queryRaw(where, selectionArg);
    }

    @Override
    public Query<T> queryRawCreate(String where, Object... selectionArg) {
        return getAbstractDao().queryRawCreate(where, selectionArg);
    }

    @Override
    public Query<T> queryRawCreateListArgs(String where, Collection<Object> selectionArg) {
        return getAbstractDao().queryRawCreateListArgs(where, selectionArg);
    }
}
