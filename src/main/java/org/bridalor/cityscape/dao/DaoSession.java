/*
 * Builds one greenDAO session holding a Message DAO and a Category DAO. The constructor clones
 * each entity's config from the supplied map, sets its identity scope to the requested type,
 * builds the DAO on it and registers it by entity class. The getters hand out these instances, and
 * clear() empties both identity scopes.
 */
package org.bridalor.cityscape.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

import org.bridalor.cityscape.bean.Category;
import org.bridalor.cityscape.bean.Message;

/**
 * 管理所有的Dao, 以对象的方式取得Dao
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig messageDaoConfig;
    private final DaoConfig categoryDaoConfig;

    private final MessageDao messageDao;
    private final CategoryDao categoryDao;


    /**
     * 创建所有Dao实例
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope on its own config copy, not on the shared
        // map entry. A map without this DAO class fails here with a NullPointerException.
        messageDaoConfig = daoConfigMap.get(MessageDao.class).clone();
        messageDaoConfig.initIdentityScope(type);

        categoryDaoConfig = daoConfigMap.get(CategoryDao.class).clone();
        categoryDaoConfig.initIdentityScope(type);

        messageDao = new MessageDao(messageDaoConfig, this);
        categoryDao = new CategoryDao(categoryDaoConfig, this);


        // Registration lets the base session's entity-typed operations find the matching DAO.
        registerDao(Message.class, messageDao);
        registerDao(Category.class, categoryDao);

    }

    public void clear() {
        messageDaoConfig.getIdentityScope().clear();
        categoryDaoConfig.getIdentityScope().clear();
    }

    public MessageDao getMessageDao() {
        return messageDao;
    }

    public CategoryDao getCategoryDao() {
        return categoryDao;
    }
}
