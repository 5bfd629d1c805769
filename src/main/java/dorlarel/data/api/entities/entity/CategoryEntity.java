/*
 * Describes a category by id and name, with cover and icon images given as url holders and an int
 * recmdsCount.
 */
package dorlarel.data.api.entities.entity;

import dorlarel.data.api.entities.base.YujianEntity;

public class CategoryEntity implements YujianEntity {

    public CategoryCoverEntity cover;
    public IconEntity icon;
    public String id;
    public String name;

    /**
     * Primitive int, so it reads 0 when never set.
     */
    public int recmdsCount;

    public static class CategoryCoverEntity implements YujianEntity {

        public String url;

    }

}
