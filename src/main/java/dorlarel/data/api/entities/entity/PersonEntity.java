/*
 * A user's profile: avatar and cover images, text fields, creation Date, mobile, stats and two
 * follow flags. The flags are primitive booleans that read false until set.
 */
package dorlarel.data.api.entities.entity;

import java.util.Date;

import dorlarel.data.api.entities.base.YujianEntity;

public class PersonEntity implements YujianEntity {

    public AvatarEntity avatar;
    public String bio;
    public String city;
    public CoverPhotoEntity coverPhoto;
    public Date createdAt;
    public String gender;
    public MobileEntity mobile;
    public String nickname;
    public PersonStatsEntity stats;
    public String userId;
    public boolean isFollowedBy;
    public boolean isFollowing;

}
