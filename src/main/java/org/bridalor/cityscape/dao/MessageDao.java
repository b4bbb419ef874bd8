/*
 * Maps Message objects to rows of the Message table for greenDAO, keyed by the msgid string.
 * createTable lists seventeen columns, and the Properties ordinals, the 1-based slots in
 * bindValues and the cursor offsets in readEntity all follow that same order, so the four places
 * must change together. Two private helpers handle nullable text in both directions: bindString
 * leaves a slot unbound for null, and readString returns null for a NULL column, so string fields
 * keep a null through a write and a read.
 */
package org.bridalor.cityscape.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import org.bridalor.cityscape.bean.Message;
import org.bridalor.cityscape.database.DatabaseConfig;

/**
 * DAO for table "Message", keyed by msgid.
 */
public class MessageDao extends AbstractDao<Message, String> {

    public static final String TABLENAME = DatabaseConfig.T_MESSAGE;

    /**
     * Properties of entity Message; the ordinals are the column order of the table.
     */
    public static class Properties {
        public final static Property Msgid = new Property(0, String.class, "msgid", true, "MSGID");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Summary = new Property(2, String.class, "summary", false, "SUMMARY");
        public final static Property Description = new Property(3, String.class, "description", false, "DESCRIPTION");
        public final static Property Images = new Property(4, String.class, "images", false, "IMAGES");
        public final static Property Pics = new Property(5, String.class, "pics", false, "PICS");
        public final static Property Video = new Property(6, String.class, "video", false, "VIDEO");
        public final static Property Channelid = new Property(7, String.class, "channelid", false, "CHANNELID");
        public final static Property Top_type = new Property(8, String.class, "top_type", false, "TOP_TYPE");
        public final static Property Top_name = new Property(9, String.class, "top_name", false, "TOP_NAME");
        public final static Property Docid = new Property(10, String.class, "docid", false, "DOCID");
        public final static Property St = new Property(11, int.class, "st", false, "ST");
        public final static Property Atime = new Property(12, Long.class, "atime", false, "ATIME");
        public final static Property Sendtime = new Property(13, long.class, "sendtime", false, "SENDTIME");
        public final static Property Mtime = new Property(14, long.class, "mtime", false, "MTIME");
        public final static Property Number = new Property(15, Long.class, "number", false, "NUMBER");
        public final static Property Look_number = new Property(16, long.class, "look_number", false, "LOOK_NUMBER");
    }

    public MessageDao(DaoConfig config) {
        super(config);
    }

    public MessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Text columns and the boxed ATIME and NUMBER accept NULL; ST, SENDTIME, MTIME and LOOK_NUMBER
     * are NOT NULL, matching their primitive fields, which always have a value to bind.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" +
                "\"MSGID\" TEXT PRIMARY KEY NOT NULL ," +
                "\"TITLE\" TEXT," +
                "\"SUMMARY\" TEXT," +
                "\"DESCRIPTION\" TEXT," +
                "\"IMAGES\" TEXT," +
                "\"PICS\" TEXT," +
                "\"VIDEO\" TEXT," +
                "\"CHANNELID\" TEXT," +
                "\"TOP_TYPE\" TEXT," +
                "\"TOP_NAME\" TEXT," +
                "\"DOCID\" TEXT," +
                "\"ST\" INTEGER NOT NULL ," +
                "\"ATIME\" INTEGER," +
                "\"SENDTIME\" INTEGER NOT NULL ," +
                "\"MTIME\" INTEGER NOT NULL ," +
                "\"NUMBER\" INTEGER," +
                "\"LOOK_NUMBER\" INTEGER NOT NULL );");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Message entity) {
        // Clearing first matters because the statement is reused: a null field leaves its slot
        // unbound, and without clearing that slot would keep the previous row's value instead of
        // becoming NULL.
        stmt.clearBindings();
        // msgid also goes through the null-skipping helper, so a null msgid binds nothing and the
        // insert then fails the NOT NULL constraint on MSGID.
        bindString(stmt, 1, entity.getMsgid());
        bindString(stmt, 2, entity.getTitle());
        bindString(stmt, 3, entity.getSummary());
        bindString(stmt, 4, entity.getDescription());
        bindString(stmt, 5, entity.getImages());
        bindString(stmt, 6, entity.getPics());
        bindString(stmt, 7, entity.getVideo());
        bindString(stmt, 8, entity.getChannelid());
        bindString(stmt, 9, entity.getTop_type());
        bindString(stmt, 10, entity.getTop_name());
        bindString(stmt, 11, entity.getDocid());
        stmt.bindLong(12, entity.getSt());
        // atime and number are boxed, so each is checked before bindLong; passing a null into
        // bindLong would throw NullPointerException on unboxing.
        Long atime = entity.getAtime();
        if (atime != null) {
            stmt.bindLong(13, atime);
        }
        stmt.bindLong(14, entity.getSendtime());
        stmt.bindLong(15, entity.getMtime());
        Long number = entity.getNumber();
        if (number != null) {
            stmt.bindLong(16, number);
        }
        // Slot 17 holds LOOK_NUMBER, ordinal 16: every slot here is its Property ordinal plus one,
        // because SQLite parameters count from 1.
        stmt.bindLong(17, entity.getLook_number());
    }

    /**
     * Leaves the slot unbound (NULL) for a null value.
     */
    private static void bindString(SQLiteStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    protected String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }

    @Override
    protected Message readEntity(Cursor cursor, int offset) {
        Message entity = new Message();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, Message entity, int offset) {
        // Column offset + n holds the field with ordinal n; with offset 0, MSGID is read from
        // column 0 and LOOK_NUMBER from column 16.
        entity.setMsgid(readString(cursor, offset));
        entity.setTitle(readString(cursor, offset + 1));
        entity.setSummary(readString(cursor, offset + 2));
        entity.setDescription(readString(cursor, offset + 3));
        entity.setImages(readString(cursor, offset + 4));
        entity.setPics(readString(cursor, offset + 5));
        entity.setVideo(readString(cursor, offset + 6));
        entity.setChannelid(readString(cursor, offset + 7));
        entity.setTop_type(readString(cursor, offset + 8));
        entity.setTop_name(readString(cursor, offset + 9));
        entity.setDocid(readString(cursor, offset + 10));
        // Primitive columns are read without an isNull check and rely on their NOT NULL
        // declarations.
        entity.setSt(cursor.getInt(offset + 11));
        // The isNull check keeps a NULL ATIME as null in the entity instead of a number.
        entity.setAtime(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setSendtime(cursor.getLong(offset + 13));
        entity.setMtime(cursor.getLong(offset + 14));
        entity.setNumber(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setLook_number(cursor.getLong(offset + 16));
    }

    /**
     * Counterpart of bindString: a NULL column gives null rather than a string.
     */
    private static String readString(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    /**
     * The key is msgid itself, not the SQLite row id, so rowId is ignored and the entity's own
     * msgid is returned.
     */
    @Override
    protected String updateKeyAfterInsert(Message entity, long rowId) {
        return entity.getMsgid();
    }

    /**
     * Returns null for a null entity instead of throwing.
     */
    @Override
    protected String getKey(Message entity) {
        return entity != null ? entity.getMsgid() : null;
    }

    /**
     * Returning true lets greenDAO refill an existing Message in place through the three-argument
     * readEntity.
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
