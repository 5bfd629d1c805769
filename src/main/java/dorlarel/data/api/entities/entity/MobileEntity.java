/*
 * A phone number split into countryCode and mobileNumber strings.
 */
package dorlarel.data.api.entities.entity;

import dorlarel.data.api.entities.base.YujianEntity;

public class MobileEntity implements YujianEntity {

    public String countryCode;
    public String mobileNumber;

}
