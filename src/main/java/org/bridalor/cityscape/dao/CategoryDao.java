/*
 * Maps Category objects to rows of the Category table for greenDAO, keyed by the cid string. The
 * Properties ordinals, the column list in createTable, the 1-based slots in bindValues and the
 * cursor offsets in readEntity all follow one column order, so a column that is added or moved has
 * to change in all four places. The boxed fields Count and Isorder may be NULL in the table, while
 * the primitive ones are declared NOT NULL.
 */
package org.bridalor.cityscape.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import org.bridalor.cityscape.bean.Category;
import org.bridalor.cityscape.database.DatabaseConfig;

/**
 * DAO for table "Category", keyed by cid.
 */
public class CategoryDao extends AbstractDao<Category, String> {

    public static final String TABLENAME = DatabaseConfig.T_CATEGORY;

    /**
     * Properties of entity Category; the ordinals are the column order of the table.
     */
    public static class Properties {
        public final static Property Cid = new Property(0, String.class, "cid", true, "CID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Head = new Property(2, String.class, "head", false, "HEAD");
        public final static Property Count = new Property(3, Integer.class, "count", false, "COUNT");
        public final static Property Pos = new Property(4, int.class, "pos", false, "POS");
        public final static Property IsInitial = new Property(5, int.class, "isInitial", false, "IS_INITIAL");
        public final static Property Isorder = new Property(6, Integer.class, "isorder", false, "ISORDER");
        public final static Property Orders = new Property(7, long.class, "orders", false, "ORDERS");
        public final static Property Articles = new Property(8, long.class, "articles", false, "ARTICLES");
    }

    public CategoryDao(DaoConfig config) {
        super(config);
    }

    public CategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing when
     * the table is already there; with false it fails in that case.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" +
                "\"CID\" TEXT PRIMARY KEY NOT NULL ," +
                "\"NAME\" TEXT," +
                "\"HEAD\" TEXT," +
                "\"COUNT\" INTEGER," +
                "\"POS\" INTEGER NOT NULL ," +
                "\"IS_INITIAL\" INTEGER NOT NULL ," +
                "\"ISORDER\" INTEGER," +
                "\"ORDERS\" INTEGER NOT NULL ," +
                "\"ARTICLES\" INTEGER NOT NULL );");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Category entity) {
        // The statement is reused between rows, so old bindings are cleared first; a null field is
        // then simply not bound and is written as NULL.
        stmt.clearBindings();
        // cid is bound without a null check, and Android's bindString throws
        // IllegalArgumentException on null, so every Category stored needs a cid.
        stmt.bindString(1, entity.getCid());
        if (entity.getName() != null) {
            stmt.bindString(2, entity.getName());
        }
        if (entity.getHead() != null) {
            stmt.bindString(3, entity.getHead());
        }
        if (entity.getCount() != null) {
            stmt.bindLong(4, entity.getCount());
        }
        // Slots are ordinal plus one, because SQLite statement parameters start at 1 while
        // Property ordinals and cursor columns start at 0; ARTICLES, for example, has ordinal 8
        // and is bound at slot 9.
        stmt.bindLong(5, entity.getPos());
        stmt.bindLong(6, entity.getIsInitial());
        if (entity.getIsorder() != null) {
            stmt.bindLong(7, entity.getIsorder());
        }
        stmt.bindLong(8, entity.getOrders());
        stmt.bindLong(9, entity.getArticles());
    }

    @Override
    protected String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }

    @Override
    protected Category readEntity(Cursor cursor, int offset) {
        Category entity = new Category();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, Category entity, int offset) {
        entity.setCid(cursor.isNull(offset) ? null : cursor.getString(offset));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHead(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // Count and Isorder check isNull so that a NULL column stays null; the primitive columns
        // are read directly and rely on the NOT NULL declarations in createTable.
        entity.setCount(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setPos(cursor.getInt(offset + 4));
        entity.setIsInitial(cursor.getInt(offset + 5));
        entity.setIsorder(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setOrders(cursor.getLong(offset + 7));
        entity.setArticles(cursor.getLong(offset + 8));
    }

    /**
     * The key is the cid string, not the SQLite row id, so the rowId that greenDAO passes after an
     * insert is ignored.
     */
    @Override
    protected String updateKeyAfterInsert(Category entity, long rowId) {
        return entity.getCid();
    }

    @Override
    protected String getKey(Category entity) {
        return entity != null ? entity.getCid() : null;
    }

    /**
     * Returning true lets greenDAO refill an existing Category in place through the three-argument
     * readEntity.
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
