/*
 * Holds a recommendation's data from a RecommendationItemEntity, plus an author User attached
 * separately and timestamps that decide when it should be refetched. applyBasic copies id, title,
 * briefing, cover, categories and creation time over whatever is already set. applyFull clears
 * every field, the author included, and then copies those fields plus place, stats, index and
 * liked flag. markFetched and markStatsFetched stamp the current time that needsRefresh reads, and
 * clear never resets these stamps. Equality and hashing use only the id.
 */
package com.dorlarel.application.framework.e;

import com.dorlarel.application.framework.util.TimeUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import dorlarel.data.api.entities.entity.CategoryEntity;
import dorlarel.data.api.entities.entity.ContentBodyEntity;
import dorlarel.data.api.entities.entity.ContentEntity;
import dorlarel.data.api.entities.entity.GeoLocEntity;
import dorlarel.data.api.entities.entity.IconEntity;
import dorlarel.data.api.entities.entity.PlaceEntity;
import dorlarel.data.api.entities.entity.RecommendationItemEntity;
import dorlarel.data.api.entities.entity.StatsEntity;
import dorlarel.data.api.entities.enumerations.ContentTypeEnum;

/**
 * Recommendation built from a RecommendationItemEntity.
 */
public class Recommendation extends SelfHolder<Recommendation> {

  /**
   * Sorts by getCreatedAt in ascending order. A createdAt of 0, which clear sets and which stays
   * when no entity has supplied a time, sorts before any positive time.
   */
  public static final Comparator<Holder<Recommendation>> TIME_COMPARATOR =
          new RecommendationTimeComparator(true);

  private static class RecommendationTimeComparator implements Comparator<Holder<Recommendation>> {
    private final boolean ascending;

    RecommendationTimeComparator(boolean ascending) {
      this.ascending = ascending;
    }

    @Override
    public int compare(Holder<Recommendation> lhs, Holder<Recommendation> rhs) {
      long lt = lhs.get().getCreatedAt();
      long rt = rhs.get().getCreatedAt();

      if (lt < rt) return ascending ? -1:1;
      else if (lt > rt) return ascending ? 1:-1;
      else return 0;
    }
  }

  /**
   * Immutable snapshot of one category as the recommendation lists it. iconUrl is an empty string,
   * not null, when the category has no icon.
   */
  public static class CategoryRef {
    public final String id;
    public final String name;
    public final String iconUrl;

    public CategoryRef(String id, String name, String iconUrl) {
      this.id = id;
      this.name = name;
      this.iconUrl = iconUrl;
    }
  }

  public static class Place {
    public String id;
    public String storeId;
    public String storeName;
    public String address;
    public GeoLocEntity geoLoc;

    public Place(String id, String storeId, String storeName, String address, GeoLocEntity geoLoc) {
      this.id = id;
      this.storeId = storeId;
      this.storeName = storeName;
      this.address = address;
      this.geoLoc = geoLoc;
    }
  }

  public static class Stats {
    public int likes;
    public int comments;

    public Stats(int likes, int comments) {
      this.likes = likes;
      this.comments = comments;
    }
  }

  public static class Cover {
    public final ContentBodyEntity body;
    public final ContentTypeEnum contentType;
    public final ContentBodyEntity cover;

    public Cover(ContentBodyEntity body, ContentBodyEntity cover, ContentTypeEnum contentType) {
      this.body = body;
      this.contentType = contentType;
      this.cover = cover;
    }
  }

  private String id;
  private String title;
  private String briefing;
  private long createdAt;
  private Cover cover;
  /**
   * Package-private and transient, so Java serialization leaves it out. It stays null until an
   * entity with categories is applied.
   */
  transient List<CategoryRef> categories;
  private Place place;
  private Stats stats;
  private User author;  // set separately via setAuthor
  private int recmdIndex;
  private boolean liked;

  private long lastStatsTime;
  /**
   * Transient, unlike lastStatsTime, so a copy made by Java deserialization starts with a fetch
   * time of 0.
   */
  transient long lastFetchTime;

  public String getId() {
    return id;
  }

  public String getTitle() {
    return title;
  }

  public String getBriefing() {
    return briefing;
  }

  public long getCreatedAt() {
    return createdAt;
  }

  public Cover getCover() {
    return cover;
  }

  public User getAuthor() {
    return author;
  }

  public List<CategoryRef> getCategories() {
    return categories;
  }

  public Place getPlace() {
    return place;
  }

  public Stats getStats() {
    return stats;
  }

  public int getRecmdIndex() {
    return recmdIndex;
  }

  public boolean isLiked() {
    return liked;
  }

  /**
   * Does not clear first. Fields the entity lacks, such as a null cover or createdAt, keep their
   * earlier values, and place, stats, author and liked are left untouched. Each call builds a new
   * categories list rather than appending to the old one.
   */
  public void applyBasic(RecommendationItemEntity itm) {
    this.id = itm.id;
    this.title = itm.title;
    this.briefing = itm.briefing;

    ContentEntity cvr = itm.cover;
    if (cvr != null)
      this.cover = new Cover(cvr.body, cvr.cover, ContentTypeEnum.fromValue(cvr.contentType));

    if (itm.categories != null) {
      this.categories = new ArrayList<>();
      for (CategoryEntity cat : itm.categories) {
        IconEntity icn = cat.icon;

        String iconUrl = (icn == null) ? "":icn.url;

        this.categories.add(new CategoryRef(cat.id, cat.name, iconUrl));
      }
    }
    if (itm.createdAt != null)
      this.createdAt = itm.createdAt.getTime();
  }

  public void applyFull(RecommendationItemEntity itm) {
    // Resetting first makes the result depend only on this entity. A missing place or stats is
    // left null, which isIncomplete then reports, and the author is dropped and must be set again
    // with setAuthor.
    clear();

    this.id = itm.id;
    this.title = itm.title;
    this.briefing = itm.briefing;

    if (itm.createdAt != null)
      this.createdAt = itm.createdAt.getTime();

    ContentEntity cvr = itm.cover;
    if (cvr != null)
      this.cover = new Cover(cvr.body, cvr.cover, ContentTypeEnum.fromValue(cvr.contentType));

    if (itm.categories != null) {
      this.categories = new ArrayList<>();
      for (CategoryEntity cat : itm.categories) {
        IconEntity icn = cat.icon;
        String iconUrl = (icn == null) ? "":icn.url;
        this.categories.add(new CategoryRef(cat.id, cat.name, iconUrl));
      }
    }

    PlaceEntity plc = itm.place;
    if (plc != null)
      this.place = new Place(plc.id, plc.storeId, plc.storeName, plc.address, plc.geoLoc);

    this.recmdIndex = itm.recmdIndex;
    this.liked = itm.isLiked;

    StatsEntity sts = itm.stats;
    if (sts != null)
      this.stats = new Stats(sts.likesCount, sts.commentsCount);
  }

  private void clear() {
    id = null;
    title = null;
    briefing = null;
    createdAt = 0;
    cover = null;
    categories = null;
    place = null;
    stats = null;
    recmdIndex = 0;
    liked = false;
    author = null;
  }

  public void setAuthor(User author) {
    this.author = author;
  }

  /**
   * Only applyFull fills place and stats, so a recommendation that has had only applyBasic applied
   * counts as incomplete.
   */
  private boolean isIncomplete() {
    return getPlace() == null || getStats() == null;
  }

  public boolean needsRefresh() {
    // stats window: two days; fetch window: one minute
    boolean statsExpiry = isIncomplete() || TimeUtils.isNotInFutureWithOffset(lastStatsTime, 172800000L);
    // Both conditions must hold. Even incomplete data is reported as needing a refresh only if
    // lastFetchTime also passes the one-minute check. When isIncomplete is true, the two-day check
    // on lastStatsTime is skipped.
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
    Recommendation that = (Recommendation) o;
    // Two recommendations match when both ids are non-null and equal, whatever their other fields.
    // A null id equals only the same instance.
    return id != null && that.id != null && id.equals(that.id);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(id);
  }
}
