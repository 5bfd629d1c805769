package dorlarel.data.api.entities.base;

/**
 * Base class for response entities, which are produced on server end
 * and evaluated after they are retrieved on client end.
 *
 */

public class YujianResponse implements YujianEntity {
}
