/*
 * Serves channel (Category) reads and writes through the generic manager. Every list query sorts
 * by Pos descending. A subscribed channel has Isorder equal to 1, and an initial channel has
 * IsInitial equal to 1. orderCategorys rewrites the subscribed set by clearing every flag, then
 * re-flagging or inserting the given channels. isSameOrder compares a list against the stored
 * subscribed order.
 */
package org.bridalor.cityscape.database;

import android.text.TextUtils;

import de.greenrobot.dao.AbstractDao;

import java.util.ArrayList;
import java.util.List;

import org.bridalor.cityscape.bean.Category;
import org.bridalor.cityscape.dao.CategoryDao;

public class CategoryManager extends DatabaseManager<Category, String> {
    @Override
    public AbstractDao<Category, String> getAbstractDao() {
        // The DAO is fetched from DBCore's session on each call rather than cached.
        return DBCore.getDaoSession().getCategoryDao();
    }

    /**
     * 全部频道操作
     */
    public List<Category> listAll() {
        return queryBuilder().orderDesc(CategoryDao.Properties.Pos).list();
    }

    /**
     * 初始频道
     */
    public List<Category> selectInitial() {
        return queryBuilder().where(CategoryDao.Properties.IsInitial.eq(1)).orderDesc(CategoryDao.Properties.Pos).list();
    }
    /**
     * 用户订阅过的分类
     */
    public List<Category> selectOrderedCategorys() {
        return queryBuilder().where(CategoryDao.Properties.Isorder.eq(1)).orderDesc(CategoryDao.Properties.Pos).list();
    }
    /**
     * 用户订阅过的分类的cid列表
     */
    public List<String> defaultCids() {
        // The cids come out in the same Pos-descending order as the subscribed categories.
        List<Category> categorys = selectOrderedCategorys();
        List<String> cids = new ArrayList<String>();
        for (Category c : categorys) {
            cids.add(c.getCid());
        }
        return cids;
    }

    /**
     * 按顺序批量查询
     */
    public List<Category> queryReorderedList(List<String> cids) {
        // The output follows the order of cids, and keys with no stored row are skipped: for cids
        // a, x, b where x is absent, the result is a then b.
        List<Category> categories = new ArrayList<Category>();
        for (String cid : cids) {
            Category c = query(cid);
            if (c != null) {
                categories.add(c);
            }
        }
        return categories;
    }

    /**
     * 取消订阅全部频道
     */
    public void unOrderAll() {
        //查询用户订阅过的频道
        List<Category> orderedList = selectOrderedCategorys();
        for (int i = 0; i < orderedList.size(); i++) {
            orderedList.get(i).setIsorder(0);
        }
        update(orderedList);
    }

    /**
     * 判断订阅的频道及顺序是否与数据库中一致
     *
     * @param list 排序的list
     */
    public boolean isSameOrder(List<Category> list) {
        List<Category> orderedList = selectOrderedCategorys();
        // The size check comes first so the positional loop below cannot index past the end of the
        // shorter list.
        if (orderedList.size() != list.size()) {
            return false;
        }
        for (int i = 0; i < orderedList.size(); i++) {
            Category oc = orderedList.get(i);
            Category nc = list.get(i);
            if (!oc.getCid().equals(nc.getCid())) {
                return false;
            }
        }
        return true;
    }

    /**
     * 排序频道
     * 先取消全部订阅, 已存在的频道更新为订阅, 不存在的插入
     *
     * @param list 排序的list
     */
    public void orderCategorys(List<Category> list) {
        // Clearing every flag first means channels left out of the list end up unsubscribed after
        // the update.
        unOrderAll();
        List<Category> updateList = new ArrayList<Category>();
        List<Category> insertList = new ArrayList<Category>();
        for (Category category : list) {
            Category temp = query(category.getCid());
            if (temp != null && !TextUtils.isEmpty(temp.getCid())) {
                if (temp.getIsorder() != 1) {
                    temp.setIsorder(1);
                    // An existing row keeps its stored fields except the subscribe flag and the
                    // count, which is taken from the incoming channel.
                    temp.setCount(category.getCount());
                    updateList.add(temp);
                }
            } else {
                category.setIsorder(1);
                insertList.add(category);
            }
        }
        update(updateList);
        insert(insertList);
    }

    public boolean isEmpty() {
        return count() == 0;
    }

}
