/*
 * Reply shared by the daily most-active list and the person search in PersonService.
 */
package dorlarel.data.api.entities.response;

import dorlarel.data.api.entities.base.YujianResponse;
import dorlarel.data.api.entities.entity.PersonEntity;

public class PersonsResponse extends YujianResponse {
    public PersonEntity[] items;
}
