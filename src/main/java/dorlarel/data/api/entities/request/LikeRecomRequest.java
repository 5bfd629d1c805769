/*
 * Body shared by likeRecom and cancelLike, naming the recommendation.
 */
package dorlarel.data.api.entities.request;

import dorlarel.data.api.entities.base.YujianRequest;

public class LikeRecomRequest extends YujianRequest {
    public String recmdId;
}
