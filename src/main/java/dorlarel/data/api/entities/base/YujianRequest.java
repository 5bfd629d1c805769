package dorlarel.data.api.entities.base;

/**
 * Base class for request entities, which are sent from client end
 * and received by server end.
 *
 */

public class YujianRequest implements YujianEntity {
}
