package dorlarel.data.api.entities.response;

import dorlarel.data.api.entities.entity.PersonEntity;

// GET /persons/{id}
public class PersonDetailResponse extends PersonEntity {
}
