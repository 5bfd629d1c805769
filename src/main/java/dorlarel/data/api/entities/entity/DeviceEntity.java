/*
 * Describes a client device through its identifiers, model, ppi and screen resolution. Nested
 * records hold the client app and the operating system, and each nested record has its own string
 * constants for iOS and Android names.
 */
package dorlarel.data.api.entities.entity;

import dorlarel.data.api.entities.base.YujianEntity;

public class DeviceEntity implements YujianEntity {

    /**
     * Candidate values for the type field; type is a plain String, so nothing here restricts it to
     * these two.
     */
    public static final String TYPE_IOS = "ios";
    public static final String TYPE_ANDROID = "android";

    public ClientAppEntity clientApp;
    public String imei;
    public String imsi;
    public String model;
    public OSEntitiy os;
    public String ppi;
    public ResolutionEntity resolution;
    public String type;

    public static class ClientAppEntity implements YujianEntity {

        /**
         * Candidate values for name; the field itself accepts any string.
         */
        public static final String NAME_IOS_YUJIAN = "ios_yujian";
        public static final String NAME_ANDROID_YUJIAN = "android_yujian";

        public String name;
        public String internalVersion;
        public String releaseVersion;

    }

    /**
     * Holds the OS name, version and distribution. NAME_ANDROID and NAME_IOS carry the same
     * strings as the outer TYPE_ANDROID and TYPE_IOS.
     */
    public static class OSEntitiy implements YujianEntity {

        public static final String NAME_ANDROID = "android";
        public static final String NAME_IOS = "ios";

        public String name;
        public String version;
        public String distribution;

    }

    public static class ResolutionEntity implements YujianEntity {

        /**
         * Plain ints that read 0 until set.
         */
        public int width;
        public int height;

    }

}
