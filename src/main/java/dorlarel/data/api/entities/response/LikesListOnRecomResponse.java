/*
 * List reply of likes on a recommendation, with a total count sent apart from the items array.
 */
package dorlarel.data.api.entities.response;

import dorlarel.data.api.entities.base.YujianResponse;
import dorlarel.data.api.entities.entity.LikeOnRecomEntity;

public class LikesListOnRecomResponse extends YujianResponse {
    public int itemsTotal;
    public LikeOnRecomEntity[] items;
}
