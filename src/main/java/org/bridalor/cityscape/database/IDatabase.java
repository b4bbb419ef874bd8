/*
 * Declares the data-access contract for an entity type T keyed by K. Implementers supply the
 * greenDAO DAO, and the other methods cover insert, insert-or-replace, delete, update, keyed and
 * raw queries, a query builder, counting, refresh and detaching from the identity cache.
 */
package org.bridalor.cityscape.database;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.Collection;
import java.util.List;

public interface IDatabase<T, K> {

    /**
     * Every other operation in DatabaseManager is routed through the DAO returned here.
     */
    public AbstractDao<T, K> getAbstractDao();

    public long insert(T item);

    public void insert(T... items);

    public void insert(List<T> items);

    public long insertOrReplace(T item);

    public void insertOrReplace(T... items);

    public void insertOrReplace(List<T> items);

    public void deleteByKey(K key);

    public void delete(T item);

    public void delete(T... items);

    public void delete(List<T> items);

    public void deleteAll();

    public void deleteByKeyInTx(K... keys);

    public void update(T item);

    public void update(T... items);

    public void update(List<T> items);

    public T query(K key);

    public List<T> queryAll();

    /**
     * Takes the same where clause and string arguments as queryRaw.
     */
    public List<T> query(String where, String... params);

    public QueryBuilder<T> queryBuilder();

    public long count();

    public void refresh(T item);

    public boolean detach(T item);

    public List<T> queryRaw(String where, String... selectionArg);

    public Query<T> queryRawCreate(String where, Object... selectionArg);

    public Query<T> queryRawCreateListArgs(String where, Collection<Object> selectionArg);
}
