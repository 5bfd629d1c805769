/*
 * Reply to posting a recommendation, carrying only its id.
 */
package dorlarel.data.api.entities.response;

import dorlarel.data.api.entities.base.YujianResponse;

public class PostRecomResponse extends YujianResponse {
    public String id;
}
