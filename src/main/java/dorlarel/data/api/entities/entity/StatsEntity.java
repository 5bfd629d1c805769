/*
 * Comment and like counters as ints, each 0 until set.
 */
package dorlarel.data.api.entities.entity;

import dorlarel.data.api.entities.base.YujianEntity;

public class StatsEntity implements YujianEntity {

    public int commentsCount;
    public int likesCount;

}
