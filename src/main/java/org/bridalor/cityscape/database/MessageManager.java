/*
 * Reads cached messages through the Message DAO from the shared session and returns pages newest
 * first. Category filtering matches a message's Top_type against a category id. A msgid of "0"
 * marks the first page, while any other msgid pages back to messages with a lower Msgid.
 */
package org.bridalor.cityscape.database;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

import org.bridalor.cityscape.bean.Message;
import org.bridalor.cityscape.dao.MessageDao;
import org.bridalor.cityscape.utils.LogUtil;

public class MessageManager extends DatabaseManager<Message, String> {
    @Override
    public AbstractDao<Message, String> getAbstractDao() {
        return DBCore.getDaoSession().getMessageDao();
    }
    /**
     * 按时间获取最新的消息
     */
    public List<Message> newestRefresh(int pageSize, String cid) {
        // A cid that holds a comma, such as "3,5", or equals "0" skips filtering and returns the
        // newest messages across all categories by Atime.
        if (cid.contains(",") || "0".equals(cid)) {
            return queryBuilder().distinct().orderDesc(MessageDao.Properties.Atime).limit(pageSize).list();
        } else {
            return queryBuilder().distinct().where(MessageDao.Properties.Top_type.eq(cid)).orderDesc(MessageDao.Properties
                    .Atime).limit(pageSize).list();
        }
    }

    public List<Message> selectMessages(int pageSize, String msgid) {
        QueryBuilder<Message> queryBuilder = queryBuilder().distinct();
        if (!"0".equals(msgid)) {
            // Keeps only messages with a lower Msgid than the last one the caller has, so repeated
            // calls walk back one page at a time.
            queryBuilder.where(MessageDao.Properties.Msgid.lt(msgid));
        }
        return queryBuilder.orderDesc(MessageDao.Properties.Msgid).offset(0).limit(pageSize).list();
    }

    public List<Message> selectMessagesByCategoryId(int pageSize, String cid, String msgid) {
        LogUtil.d("selectMessagesByCategoryId--->" + cid);
        QueryBuilder<Message> queryBuilder = queryBuilder().distinct().where(MessageDao.Properties.Top_type.eq(cid));
        if (!"0".equals(msgid)) {
            queryBuilder.where(MessageDao.Properties.Msgid.lt(msgid));
        }
        return queryBuilder.orderDesc(MessageDao.Properties.Msgid).offset(0).limit(pageSize).list();
    }

    /**
     * by category
     */
    public boolean isEmptyByCategory(String city_code, String cid) {
        // Counts the messages whose Top_type equals cid, without loading them.
        return queryBuilder().where(MessageDao.Properties.Top_type.eq(cid)).count() == 0;
    }

    public boolean isEmpty() {
        return count() == 0;
    }

}
