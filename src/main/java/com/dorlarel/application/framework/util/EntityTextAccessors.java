/*
 * Instance wrappers that read the image URL fields of User and Category; each returns the getter's
 * value unchanged and throws NullPointerException on a null argument.
 */
package com.dorlarel.application.framework.util;

import com.dorlarel.application.framework.e.Category;
import com.dorlarel.application.framework.e.User;

public class EntityTextAccessors {

    public String getPersonAvatarUrl(User e) {
        return e.getAvatarUrl();
    }

    public String getPersonCoverPhotoUrl(User e) {
        return e.getCoverPhotoUrl();
    }

    public String getCategoryCoverUrl(Category e) {
        return e.getCoverUrl();
    }

    public String getCategoryIconUrl(Category e) {
        return e.getIconUrl();
    }
}
