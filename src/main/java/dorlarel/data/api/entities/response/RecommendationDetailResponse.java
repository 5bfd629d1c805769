/*
 * Parsed straight into the fields of RecommendationItemEntity; it adds none of its own.
 */
package dorlarel.data.api.entities.response;

import dorlarel.data.api.entities.entity.RecommendationItemEntity;

public class RecommendationDetailResponse extends RecommendationItemEntity {
}
