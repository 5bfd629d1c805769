/*
 * Account data: mobile, password, unionId and an origin string telling which sign-in source the
 * account comes from.
 */
package dorlarel.data.api.entities.entity;

import dorlarel.data.api.entities.base.YujianEntity;

public class UserAccountEntity implements YujianEntity {

    /**
     * Candidate values for origin; the field is a plain String, so nothing restricts it to these
     * seven.
     */
    public static final String ORIGIN_SELF = "self";
    public static final String ORIGIN_WEIXIN = "weixin";
    public static final String ORIGIN_SINA_WEIBO = "sina_weibo";
    public static final String ORIGIN_QQ = "qq";
    public static final String ORIGIN_FACEBOOK = "facebook";
    public static final String ORIGIN_TWITTER = "twitter";
    public static final String ORIGIN_GOOGLE_PLUS = "google_plus";

    public MobileEntity mobile;
    public String origin;
    public String password;
    public String unionId;

}
