/*
 * List reply whose items array is parsed element by element as RecommendationItemEntity.
 */
package dorlarel.data.api.entities.response;

import dorlarel.data.api.entities.base.YujianResponse;
import dorlarel.data.api.entities.entity.RecommendationItemEntity;

public class RecommendationsResponse extends YujianResponse {
    public RecommendationItemEntity[] items;
}
