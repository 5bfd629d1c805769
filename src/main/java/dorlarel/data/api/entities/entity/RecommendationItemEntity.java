/*
 * One recommendation item combining title, briefing, categories, cover content, place, referrer
 * and StatsEntity counts. isLiked and recmdIndex are primitives, so they read false and 0 when
 * unset.
 */
package dorlarel.data.api.entities.entity;

import java.util.Date;

import dorlarel.data.api.entities.base.YujianEntity;

public class RecommendationItemEntity implements YujianEntity {

    public String briefing;
    public CategoryEntity[] categories;
    public ContentEntity cover;
    public Date createdAt;
    public String id;
    public boolean isLiked;
    public PlaceEntity place;
    public int recmdIndex;
    public PersonEntity referrer;
    public StatsEntity stats;
    public String title;

}
