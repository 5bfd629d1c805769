/*
 * Holds a user profile filled from a PersonEntity at one of several levels of detail, plus
 * timestamps that decide when it should be refetched. applyBasicInfo and applyMiniProfile set only
 * id, nickname and avatar. applySocialProfile adds bio, stats and follow flags over the existing
 * values, while applyFullProfile clears the profile first and then sets every field. Stats come
 * from the private applyStats, and needsRefresh reads the times stamped by markFetched and
 * markStatsFetched, which invalidate resets. Equality and hashing use only userId.
 */
package com.dorlarel.application.framework.e;

import com.dorlarel.application.framework.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import dorlarel.data.api.entities.entity.AvatarEntity;
import dorlarel.data.api.entities.entity.CategoryEntity;
import dorlarel.data.api.entities.entity.CoverPhotoEntity;
import dorlarel.data.api.entities.entity.IconEntity;
import dorlarel.data.api.entities.entity.MobileEntity;
import dorlarel.data.api.entities.entity.PersonEntity;
import dorlarel.data.api.entities.entity.PersonStatsEntity;

/**
 * User profile built from a PersonEntity.
 */
public class User extends SelfHolder<User> {
  /**
   * Holds counters plus per-category counts. The categories list is transient, so Java
   * serialization leaves it out.
   */
  public static class UserStats {
    public int followersCount;
    public int followingCount;
    public int recommendationsCount;
    public int dailyRecommendationsCount;
    public transient List<CategoryCount> categories;

    public UserStats(int followersCount,
                     int followingCount,
                     int recommendationsCount,
                     int dailyRecommendationsCount,
                     List<CategoryCount> categories) {
      this.followersCount = followersCount;
      this.followingCount = followingCount;
      this.recommendationsCount = recommendationsCount;
      this.dailyRecommendationsCount = dailyRecommendationsCount;
      this.categories = categories;
    }
  }

  /**
   * One category with the number of recommendations the user has in it. iconUrl is an empty string
   * when the category has no icon.
   */
  public static class CategoryCount {
    public final String id;
    public final String name;
    public final String iconUrl;
    public final int count;

    public CategoryCount(String id, String name, String iconUrl, int count) {
      this.id = id;
      this.name = name;
      this.iconUrl = iconUrl;
      this.count = count;
    }
  }

  public static class Mobile {
    public String countryCode;
    public String mobileNumber;

    public Mobile(String countryCode, String mobileNumber) {
      this.countryCode = countryCode;
      this.mobileNumber = mobileNumber;
    }
  }

  private String userId;
  private String nickname;
  private String avatarUrl;
  public String bio;
  public Mobile mobile;
  public String gender;
  public String city;
  public String coverPhotoUrl;
  public UserStats stats;
  private long createdAt;
  public boolean following;
  public boolean followedBy;

  private long lastStatsTime;
  /**
   * Transient, unlike lastStatsTime, so after Java deserialization it starts at 0.
   */
  transient long lastFetchTime;

  public String getAvatarUrl() {
    return avatarUrl;
  }

  public String getUserId() {
    return userId;
  }

  public String getNickname() {
    return nickname;
  }

  public String getBio() {
    return bio;
  }

  public String getGender() {
    return gender;
  }

  public String getCity() {
    return city;
  }

  public String getCoverPhotoUrl() {
    return coverPhotoUrl;
  }

  public UserStats getStats() {
    return stats;
  }

  public boolean isFollowing() {
    return following;
  }

  public boolean isFollowedBy() {
    return followedBy;
  }

  /**
   * Sets the same three fields as applyMiniProfile. A null entity or avatar leaves the existing
   * values.
   */
  public void applyBasicInfo(PersonEntity entity) {
    if (entity != null) {
      this.userId = entity.userId;
      this.nickname = entity.nickname;

      AvatarEntity avatar = entity.avatar;
      if (avatar != null) {
        this.avatarUrl = avatar.url;
      }
    }
  }

  public void applyMiniProfile(PersonEntity itm) {
    if (itm != null) {
      this.userId = itm.userId;
      this.nickname = itm.nickname;

      AvatarEntity avatar = itm.avatar;
      if (avatar != null) {
        this.avatarUrl = avatar.url;
      }
    }
  }

  /**
   * Does not clear first, so mobile, gender, city, cover photo and creation time keep whatever an
   * earlier applyFullProfile set. Stats also keep their old value when applyStats skips the
   * update.
   */
  public void applySocialProfile(PersonEntity itm) {
    if (itm != null) {
      this.userId = itm.userId;
      this.nickname = itm.nickname;

      AvatarEntity avatar = itm.avatar;
      if (avatar != null) {
        this.avatarUrl = avatar.url;
      }

      this.bio = itm.bio;
      applyStats(itm.stats);

      this.following = itm.isFollowing;
      this.followedBy = itm.isFollowedBy;
    }
  }

  public void applyFullProfile(PersonEntity itm) {
    if (itm != null) {
      // Clearing first means any part the entity lacks, such as mobile, cover photo or stats, ends
      // up null or zero instead of holding data from an earlier profile.
      clearProfile();

      this.userId = itm.userId;
      this.nickname = itm.nickname;

      AvatarEntity avatar = itm.avatar;
      if (avatar != null) {
        this.avatarUrl = avatar.url;
      }

      this.bio = itm.bio;

      MobileEntity mob = itm.mobile;
      if (mob != null) {
        this.mobile = new Mobile(mob.countryCode, mob.mobileNumber);
      }

      this.gender = itm.gender;
      this.city = itm.city;

      CoverPhotoEntity cvr = itm.coverPhoto;
      if (cvr != null) {
        this.coverPhotoUrl = cvr.url;
      }

      applyStats(itm.stats);

      this.following = itm.isFollowing;
      this.followedBy = itm.isFollowedBy;

      if (itm.createdAt != null) {
        this.createdAt = itm.createdAt.getTime();
      }
    }
  }

  private void applyStats(PersonStatsEntity statsEntity) {
    // Stats are replaced only when the entity carries a per-category array. Otherwise the current
    // stats stay, which after clearProfile means null. An empty array gives stats with an empty
    // category list.
    if (statsEntity != null && statsEntity.recmdsCountByCategories != null) {
      List<CategoryCount> cc = new ArrayList<>();
      CategoryEntity[] catEntities = statsEntity.recmdsCountByCategories;
      if (catEntities != null) {
        for (CategoryEntity cat : catEntities) {
          IconEntity icn = cat.icon;

          String iconUrl = (icn == null) ? "" : icn.url;

          cc.add(new CategoryCount(cat.id, cat.name, iconUrl, cat.recmdsCount));
        }
      }

      this.stats = new UserStats(
              statsEntity.followersCount,
              statsEntity.followingCount,
              statsEntity.recmdsCount,
              statsEntity.dailyRecmdsCount,
              cc);
    }
  }

  /**
   * Leaves lastStatsTime and lastFetchTime alone, so refresh timing survives a full profile
   * update.
   */
  private void clearProfile() {
    userId = null;
    nickname = null;
    avatarUrl = null;
    bio = null;
    mobile = null;
    gender = null;
    city = null;
    coverPhotoUrl = null;
    stats = null;
    following = false;
    followedBy = false;
    createdAt = 0;
  }

  private boolean hasNoStats() {
    return getStats() == null;
  }

  /**
   * Zeroes both timestamps that needsRefresh reads, so earlier markFetched and markStatsFetched
   * calls no longer count.
   */
  public void invalidate() {
    lastStatsTime = 0;
    lastFetchTime = 0;
  }

  public boolean needsRefresh() {
    // stats window: two days; fetch window: one minute
    boolean statsExpiry = hasNoStats() || TimeUtils.isNotInFutureWithOffset(lastStatsTime, 172800000L);

    // A refresh needs both missing or stale stats and a lastFetchTime that passes the one-minute
    // check. When hasNoStats is true, the two-day check on lastStatsTime is skipped.
    return statsExpiry && TimeUtils.isNotInFutureWithOffset(lastFetchTime, 60000L);
  }

  public void markFetched() {
    lastFetchTime = System.currentTimeMillis();
  }

  public void markStatsFetched() {
    lastStatsTime = System.currentTimeMillis();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    User user1 = (User) o;
    // Users match by non-null, equal userId only, so two profiles of the same user at different
    // levels of detail are equal. A null userId equals only the same instance.
    return userId != null && user1.userId != null && userId.equals(user1.userId);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(userId);
  }
}
