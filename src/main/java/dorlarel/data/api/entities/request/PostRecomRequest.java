/*
 * Body for posting a recommendation, built from a RecommendationItemEntity by create, which
 * flattens its categories into an array of ids.
 */
package dorlarel.data.api.entities.request;

import dorlarel.data.api.entities.base.YujianRequest;
import dorlarel.data.api.entities.entity.CategoryEntity;
import dorlarel.data.api.entities.entity.ContentEntity;
import dorlarel.data.api.entities.entity.PlaceEntity;
import dorlarel.data.api.entities.entity.RecommendationItemEntity;

public class PostRecomRequest extends YujianRequest {
    public String id;
    public String title;
    public String briefing;
    public String[] categoryIds;
    public ContentEntity cover;
    public PlaceEntity place;
    public int recmdIndex;

    /**
     * Shares the entity's cover and place objects rather than copying them, so later changes to
     * those objects show in the request too.
     */
    public static PostRecomRequest create(RecommendationItemEntity entity) {
        PostRecomRequest r = new PostRecomRequest();
        r.id = entity.id;
        r.title = entity.title;
        r.briefing = entity.briefing;
        r.cover = entity.cover;
        r.place = entity.place;
        r.recmdIndex = entity.recmdIndex;
        r.categoryIds = assembleCategoryIds(entity.categories);
        return r;
    }

    /**
     * Keeps order and length: categories with ids a and b give {a, b}, an empty array gives an
     * empty array, and a null array throws NullPointerException.
     */
    public static String[] assembleCategoryIds(CategoryEntity[] categories) {
        String[] ids = new String[categories.length];
        for (int i = 0; i < categories.length; i++) {
            ids[i] = categories[i].id;
        }
        return ids;
    }
}
