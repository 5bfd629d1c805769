/*
 * Body of PersonService.updatePersonInfo; Gson sends each field under its own name.
 */
package dorlarel.data.api.entities.request;

import dorlarel.data.api.entities.base.YujianRequest;

public class ChangePersonInfoRequest extends YujianRequest {
    public String nickname;
    public String bio;
    public String gender;
    public String city;

    /**
     * Copies the four arguments unchanged into a new instance; no field is checked.
     */
    public static ChangePersonInfoRequest create(String nickname, String bio, String gender, String city) {
        ChangePersonInfoRequest r = new ChangePersonInfoRequest();
        r.nickname = nickname;
        r.bio = bio;
        r.gender = gender;
        r.city = city;
        return r;
    }
}
