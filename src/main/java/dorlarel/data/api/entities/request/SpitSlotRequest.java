/*
 * Body of AccountService.spitSlot, carrying only text content.
 */
package dorlarel.data.api.entities.request;

import dorlarel.data.api.entities.base.YujianRequest;

public class SpitSlotRequest extends YujianRequest {
    public String content;
}
