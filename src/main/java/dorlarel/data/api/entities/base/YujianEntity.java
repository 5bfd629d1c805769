package dorlarel.data.api.entities.base;

import java.io.Serializable;

/**
 * All entities extend this interface will be a YujianEntity,
 * which is an entity represent the data model of Yujian objects.
 * Typically, all the response or request entity shall implement
 * this interface.
 *
 * Allow serialization for all entities.
 *
 */

public interface YujianEntity extends Serializable {

}
