/*
 * Serializable equipment-list entry linking equipment to an event, with a usage count, batch
 * number and note; only get/set pairs, no logic. A record may name a single item through equipId
 * or several through equipIds, a comma-separated string that the bean never parses or keeps in
 * step with equipId. Every field is boxed or a reference, so any of them may be null.
 */
package com.alravia.ezoutdoor.model;

import java.io.Serializable;

/**
 * 装备清单实体类
 */
public class EquipRecord implements Serializable {

    private static final long serialVersionUID = 349561068419075094L;

    /**
     * 装备清单ID
     */
    private Integer equipRecordId;
    /**
     * 装备ID
     */
    private Integer equipId;
    /**
     * 装备IDs逗号分隔String
     */
    private String equipIds;
    /**
     * 装备名
     */
    private String equipName;
    /**
     * 装备类型ID
     */
    private String equipType;
    /**
     * 活动ID
     */
    private Integer eventId;
    /**
     * 装备份数
     */
    private Integer usageCount;
    /**
     * 批次
     */
    private Integer batch;
    /**
     * 备注
     */
    private String description;

    public Integer getBatch() {
        return batch;
    }

    public String getDescription() {
        return description;
    }

    public Integer getEquipId() {
        return equipId;
    }

    /**
     * Returns the comma-separated string exactly as stored, e.g. "3,7,12"; splitting it into ids
     * is left to the caller, and it may be null.
     */
    public String getEquipIds() {
        return equipIds;
    }

    public String getEquipName() {
        return equipName;
    }

    public Integer getEquipRecordId() {
        return equipRecordId;
    }

    /**
     * equipType is held as a String even though it is described as a type ID, so numeric ids come
     * back as text.
     */
    public String getEquipType() {
        return equipType;
    }

    public Integer getEventId() {
        return eventId;
    }

    /**
     * Boxed, so null when unset; unboxing to int without a check throws NullPointerException.
     */
    public Integer getUsageCount() {
        return usageCount;
    }

    public void setBatch(Integer batch) {
        this.batch = batch;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEquipId(Integer equipId) {
        this.equipId = equipId;
    }

    public void setEquipIds(String equipIds) {
        this.equipIds = equipIds;
    }

    public void setEquipName(String equipName) {
        this.equipName = equipName;
    }

    public void setEquipRecordId(Integer equipRecordId) {
        this.equipRecordId = equipRecordId;
    }

    public void setEquipType(String equipType) {
        this.equipType = equipType;
    }

    public void setEventId(Integer eventId) {
        this.eventId = eventId;
    }

    public void setUsageCount(Integer usageCount) {
        this.usageCount = usageCount;
    }

}
