/*
 * Region tree node holding an id, name and type, linked upward by parentId.
 */
package com.galbeto.fauna.doduo.api.entity;

import java.io.Serializable;

public class RegionInfo implements Serializable {
    public Long id;

    public String regionName;

    public Long parentId;

    public Integer regionType;

    /**
     * Starts false rather than null, and stays so unless the JSON supplies a value.
     */
    public Boolean selected = Boolean.FALSE;
}
