/*
 * Links a ClassifyInfo row to a classify type and a service id in a table of its own. The row id
 * is generated by the database, so one classify can appear in several rows under different
 * parents.
 */
package com.raltetix.news.zunyirb.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.raltetix.news.zunyirb.db.dao.ClassifyRelationDao;

/**
 * Puts a classify under a classify type and service (parent) id.
 */
@DatabaseTable(daoClass = ClassifyRelationDao.class, tableName = "ClassifyRelation")
public class ClassifyRelation {
    @DatabaseField(generatedId = true)
    private long Id;
    @DatabaseField(columnName = "ClassifyId", foreign = true)
    private ClassifyInfo ClassifyInfo;
    @DatabaseField
    private long ClassifyType;
    @DatabaseField
    private long ServiceId;

    /**
     * ORMLite needs this no-argument constructor to build the rows it reads.
     */
    public ClassifyRelation() {
    }

    public ClassifyRelation(ClassifyInfo classifyInfo, long classifyType, long serviceId) {
        ClassifyInfo = classifyInfo;
        ClassifyType = classifyType;
        ServiceId = serviceId;
    }

    public ClassifyInfo getClassifyInfo() {
        return ClassifyInfo;
    }

    public long getClassifyType() {
        return ClassifyType;
    }

    public long getServiceId() {
        return ServiceId;
    }
}
