/*
 * Holds follower, following, recmdsCount and dailyRecmdsCount as ints. Per-category counts sit in
 * a CategoryEntity array, where each entry carries its own recmdsCount.
 */
package dorlarel.data.api.entities.entity;

import dorlarel.data.api.entities.base.YujianEntity;

public class PersonStatsEntity implements YujianEntity {

    public int followersCount;
    public int followingCount;
    public int recmdsCount;
    public int dailyRecmdsCount;
    public CategoryEntity[] recmdsCountByCategories;

}
