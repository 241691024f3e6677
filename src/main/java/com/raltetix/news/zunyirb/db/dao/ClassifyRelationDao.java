/*
 * Stores links between a ClassifyInfo, a classify type and a service id. Creation skips a link
 * that already exists. Deleting by type removes each link of that type together with the
 * ClassifyInfo it points to.
 */
package com.raltetix.news.zunyirb.db.dao;

import com.raltetix.news.zunyirb.data.ClassifyInfo;
import com.raltetix.news.zunyirb.data.ClassifyRelation;
import com.raltetix.news.zunyirb.db.DatabaseHelper;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：数据库ClassifyRelation的操作 <br>
 */
public class ClassifyRelationDao extends com.j256.ormlite.dao.BaseDaoImpl<ClassifyRelation, Long> {

    public ClassifyRelationDao(DatabaseHelper helper)
            throws SQLException {

        super(helper.getConnectionSource(), ClassifyRelation.class);
    }

    public ClassifyRelationDao(ConnectionSource cs, Class<ClassifyRelation> dataClass)
            throws SQLException {
        super(cs, dataClass);

    }

    @Override
    public int create(ClassifyRelation classifyRelation) throws SQLException {
        // Looks for a row with the same ClassifyId, ClassifyType and ServiceId. When one exists
        // nothing is inserted and 0 is returned; otherwise the insert's own row count is returned.
        // getClassifyInfo() must be non-null.
        int ret = 0;
        Map<String, Object> where = new HashMap<String, Object>();
        where.put("ClassifyId", classifyRelation.getClassifyInfo().getId());
        where.put("ClassifyType", classifyRelation.getClassifyType());
        where.put("ServiceId", classifyRelation.getServiceId());

        List<ClassifyRelation> list = queryForFieldValues(where);
        if (list.size() == 0) {
            ret = super.create(classifyRelation);
        }
        return ret;
    }

    /**
     * 函数：delete(long classifyType) 功能：根据分类类型删除一个栏目 <br>
     *
     * @throws SQLException
     */
    public void delete(long classifyType) throws SQLException {
        ClassifyDao cdao = new ClassifyDao(connectionSource, ClassifyInfo.class);
        List<ClassifyRelation> list = queryForEq("ClassifyType", classifyType);
        // Each link is deleted before its ClassifyInfo. The queryForEq check skips a ClassifyInfo
        // that was already deleted through an earlier link sharing it.
        for (ClassifyRelation nr : list) {
            this.delete(nr);
            List<ClassifyInfo> listCInfo = cdao.queryForEq("Id", nr.getClassifyInfo().getId());
            if (listCInfo.size() > 0) {
                cdao.delete(nr.getClassifyInfo());
            }
        }
    }

}
