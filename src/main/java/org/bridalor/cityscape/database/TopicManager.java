/*
 * Reads and updates Topic rows through the greenDAO TopicDao that getAbstractDao hands to the
 * DatabaseManager base class, whose queryBuilder and update the other methods rely on. Most
 * queries keep only rows with Show equal to "1" and sort by Pos descending. A topic counts as
 * ordered when its Isorder flag is 1. orderTopics sets that flag for topics looked up by mid,
 * unOrderAll clears it on every shown topic, and selectOrderedTopicsByCity joins city-specific and
 * common lists.
 */
package org.bridalor.cityscape.database;

import de.greenrobot.dao.AbstractDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bridalor.cityscape.bean.Topic;
import org.bridalor.cityscape.bean.TopicOrder;
import org.bridalor.cityscape.dao.TopicDao;

/**
 * @类名 TopicManager
 * @描述 数据库管理工具
 */
public class TopicManager extends DatabaseManager<Topic, String> {

    @Override
    public AbstractDao<Topic, String> getAbstractDao() {
        return DBCore.getDaoSession().getTopicDao();
    }


    /**
     * The city's shown topics come first, then the common ordered topics, and each part keeps its
     * own Pos-descending order. Nothing removes repeats, so a topic that matches both queries is
     * added twice.
     */
    public List<Topic> selectOrderedTopicsByCity(String cityid) {
        List<Topic> cityIdTopic = selectOperateTopicByChannelId(cityid);
        List<Topic> commonTopic = selectOrderedTopics();

        List<Topic> result = new ArrayList<>();

        if (null != cityIdTopic && cityIdTopic.size() > 0) {
            result.addAll(cityIdTopic);
        }
        if (null != commonTopic && commonTopic.size() > 0) {
            result.addAll(commonTopic);

        }

        return result;
    }


    /**
     * <p>查询　根据城市id查询运营数据  </p>
     */
    public List<Topic> selectOperateTopicByChannelId(String cityid) {

        return queryBuilder().where(TopicDao.Properties.Show.eq("1"), TopicDao.Properties.Catid.eq(cityid)).orderDesc(TopicDao.Properties.Pos).list();
    }

    /**
     * <p>查询      通用topic</p>
     */
    public List<Topic> selectTopicCommon() {
        return queryBuilder().where(TopicDao.Properties.Show.eq("1"), TopicDao.Properties.Apptype.eq(1)).orderDesc(TopicDao.Properties.Pos).list();
    }

    /**
     * <p>查询　查询出所有运营数据 </p>
     */
    public List<Topic> selectOperateTopicAll() {
        return queryBuilder().where(TopicDao.Properties.Show.eq("1")).orderDesc(TopicDao.Properties.Pos).list();
    }

    /**
     * <p>查询　获取既是运营数据又是已排序的数据 </p>
     */
    public List<Topic> selectOperateAndOrderedTopicAll() {
        return queryBuilder().where(TopicDao.Properties.Show.eq("1"), TopicDao.Properties.Isorder.eq("1")).orderDesc(TopicDao.Properties.Pos).list();
    }

    /**
     * <p>查询　根据城市查询已经排序过的数据列表 </p>
     *
     * @param cityId 城市id
     */
    public List<Topic> selectOrderedTopicsByCityId(String cityId) {
        // Unlike the neighbouring queries, this one does not filter on Show and applies no sort.
        return queryBuilder().where(TopicDao.Properties.Catid.eq(cityId), TopicDao.Properties.Isorder.eq(1)).list();
    }

    /**
     * <p>查询　通用查询已经排序过的数据列表</p>
     */
    public List<Topic> selectOrderedTopics() {
        return queryBuilder().where(TopicDao.Properties.Show.eq("1"), TopicDao.Properties.Apptype.eq(1), TopicDao.Properties.Isorder.eq(1)).orderDesc(TopicDao.Properties.Pos).list();
    }

    /**
     * 通过mid查找对应的数据
     */
    public Topic selectTopicByMId(String mid) {
        // Returns null when no row has this mid; greenDAO's unique() throws if more than one row
        // matches.
        return queryBuilder().where(TopicDao.Properties.Mid.eq(mid)).unique();
    }

    /**
     * Every shown topic is set to 0, including those already at 0, and all of them are written
     * back in a single update call.
     */
    public void unOrderAll() {
        List<Topic> topics = selectOperateTopicAll();
        for (int i = 0; i < topics.size(); i++) {
            topics.get(i).setIsorder(0);
        }
        update(topics);
    }

    /**
     * Unknown mids are skipped. Only topics whose flag actually changes go into states and are
     * written, but every topic found is returned. Example: for orders [a, b, x], where x has no
     * row and b is already ordered, the method writes [a] and returns [a, b]. The result is sorted
     * by Topic's own compareTo, so the order of the input list is not kept.
     */
    public List<Topic> orderTopics(List<TopicOrder> orders) {
        List<Topic> pout = new ArrayList<>();
        List<Topic> states = new ArrayList<>();
        for (TopicOrder order : orders) {
            Topic t = selectTopicByMId(order.getMid());
            if (t != null) {
                if (t.getIsorder() != 1) {
                    t.setIsorder(1);
                    states.add(t);
                }
                pout.add(t);
            }
        }
        update(states);
        Collections.sort(pout);
        return pout;
    }

    public boolean isEmpty() {
        // Fetches at most one row of any kind, so the result means the whole table is empty,
        // whatever the Show or Isorder values.
        return queryBuilder().offset(0).limit(1).unique() == null;
    }

}
