/*
 * Plain mutable row object. The enum constructor records the type's name and setters fill the
 * rest. equals and hashCode use only the seven identity fields, so an entity can act as a key in
 * hash-based collections and can be matched against a stored row. lastUpdated starts at the
 * object's creation time.
 */
package com.ralnofen.dhutil.model.entity.version;

import java.util.Date;
import java.util.Objects;

/**
 * One row of the versioned_api table: the version the client holds of a versioned config. Two
 * entities are the same config when type, parents, language and edition match; id, version, data
 * and times are left out, so a new entity finds its stored row.
 */
public class VersionedApiEntity {

    /**
     * Null until the entity is stored; the database then assigns the row id.
     */
    private Long id;
    /**
     * Holds a VersionEntity constant's name as a string. setEntityType accepts any string,
     * including one that matches no constant.
     */
    private String entityType;
    private String grandParentType;
    private String grandParentId;
    private String parentType;
    private String parentId;
    private String version;
    private String languageCode;
    private String edition;
    /**
     * Set when the object is created, so an entity built through the no-arg constructor carries
     * the current time until setLastUpdated overwrites it.
     */
    private Date lastUpdated = new Date();
    /**
     * Zero until set. Paging is not part of equality, so entities for different pages of the same
     * config compare equal.
     */
    private int pageNumber;
    private int pageSize;
    /**
     * The payload string, left out of equality: a changed payload keeps the same identity.
     */
    private String data;
    private Date lastAccessTime;
    private String likeEventType;
    private String dislikeEventType;

    public VersionedApiEntity() {
    }

    /**
     * Sets only entityType. Parents, language and edition stay null, so this entity equals only
     * others whose same fields are also null.
     */
    public VersionedApiEntity(VersionEntity entity) {
        this.entityType = entity.name();
    }

    public Long getId() {
        return id;
    }

    /**
     * Takes a primitive, so once an id is set this setter cannot make it null again.
     */
    public void setId(long id) {
        this.id = id;
    }

    public String getEntityType() {
        return entityType;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public String getGrandParentType() {
        return grandParentType;
    }

    public void setGrandParentType(String grandParentType) {
        this.grandParentType = grandParentType;
    }

    public String getGrandParentId() {
        return grandParentId;
    }

    public void setGrandParentId(String grandParentId) {
        this.grandParentId = grandParentId;
    }

    public String getParentType() {
        return parentType;
    }

    public void setParentType(String parentType) {
        this.parentType = parentType;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public String getEdition() {
        return edition;
    }

    public void setEdition(String edition) {
        this.edition = edition;
    }

    public Date getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(Date lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setLastAccessTime(Date lastAccessTime) {
        this.lastAccessTime = lastAccessTime;
    }

    public void setLikeEventType(String likeEventType) {
        this.likeEventType = likeEventType;
    }

    public void setDislikeEventType(String dislikeEventType) {
        this.dislikeEventType = dislikeEventType;
    }

    @Override
    public boolean equals(Object obj) {
        // Identity shortcut first, then an exact class match, so a subclass instance never equals
        // a plain VersionedApiEntity.
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        VersionedApiEntity that = (VersionedApiEntity) obj;
        // Objects.equals treats two nulls as equal, so entities that lack the same parents still
        // match. Example: two LIKE_DISLIKE entities with languageCode "en", null parents and null
        // edition, but versions "3" and "4", are equal.
        return Objects.equals(entityType, that.entityType)
                && Objects.equals(grandParentType, that.grandParentType)
                && Objects.equals(grandParentId, that.grandParentId)
                && Objects.equals(parentType, that.parentType)
                && Objects.equals(parentId, that.parentId)
                && Objects.equals(languageCode, that.languageCode)
                && Objects.equals(edition, that.edition);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares. Adding a field to one method but not the
        // other breaks lookups in hash-based collections.
        return Objects.hash(entityType, grandParentType, grandParentId, parentType, parentId,
                languageCode, edition);
    }
}
