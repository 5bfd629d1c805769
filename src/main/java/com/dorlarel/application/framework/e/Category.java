/*
 * Holds a category's id, name, icon URL and cover URL, which setFromEntity copies from a
 * CategoryEntity and the getters read back.
 */
package com.dorlarel.application.framework.e;

import dorlarel.data.api.entities.entity.CategoryEntity;
import dorlarel.data.api.entities.entity.IconEntity;

/**
 * Category built from a CategoryEntity.
 */
public class Category extends SelfHolder<Category> {
  private String id;
  private String name;
  private String iconUrl;
  private String coverUrl;

  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public String getIconUrl() {
    return iconUrl;
  }

  public String getCoverUrl() {
    return coverUrl;
  }

  public void setFromEntity(CategoryEntity itm) {
    if (itm != null) {
      // Clearing first means a missing icon or cover leaves its URL null rather than the value
      // from an earlier entity. A null entity changes nothing.
      clear();

      this.id = itm.id;
      this.name = itm.name;

      IconEntity icon = itm.icon;
      if (icon != null)
        iconUrl = icon.url;

      CategoryEntity.CategoryCoverEntity cvr = itm.cover;
      if (cvr != null)
        coverUrl = cvr.url;
    }
  }

  private void clear() {
    id = null;
    name = null;
    iconUrl = null;
    coverUrl = null;
  }
}
