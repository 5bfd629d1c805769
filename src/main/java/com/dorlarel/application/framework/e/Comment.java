/*
 * Holds one comment's id, text and creation time in milliseconds, plus its author and reply-target
 * Users, which are attached with setters separately from setFromEntity. TIME_COMPARATOR orders
 * holders of comments oldest first, and equality and hashing go by id alone.
 */
package com.dorlarel.application.framework.e;

import java.util.Comparator;
import java.util.Objects;

import dorlarel.data.api.entities.entity.CommentOnRecomEntity;

/**
 * Comment built from a CommentOnRecomEntity.
 */
public class Comment extends SelfHolder<Comment> {

  public static final Comparator<Holder<Comment>> TIME_COMPARATOR =
          new CommentTimeComparator(true);

  private static class CommentTimeComparator implements Comparator<Holder<Comment>> {
    private final boolean ascending;

    CommentTimeComparator(boolean ascending) {
      this.ascending = ascending;
    }

    @Override
    public int compare(Holder<Comment> lhs, Holder<Comment> rhs) {
      long lt = lhs.get().getCreatedAt();
      long rt = rhs.get().getCreatedAt();

      // Compares the values instead of subtracting them, so large millisecond values cannot
      // overflow. With ascending set, 100 against 200 gives -1, which puts the older comment
      // first.
      if (lt < rt) return ascending ? -1:1;
      else if (lt > rt) return ascending ? 1:-1;
      else return 0;
    }
  }

  private String id;
  private String content;
  private long createdAt;
  private User author;
  private User replyTo;

  public String getId() {
    return id;
  }

  public String getContent() {
    return content;
  }

  public User getAuthor() {
    return author;
  }

  public User getReplyTo() {
    return replyTo;
  }

  public long getCreatedAt() {
    return createdAt;
  }

  /**
   * Needs a non-null entity. A missing createdAt keeps the previous time.
   */
  public void setFromEntity(CommentOnRecomEntity itm) {
    this.id = itm.id;
    this.content = itm.content;

    if (itm.createdAt != null)
      this.createdAt = itm.createdAt.getTime();
  }

  public void setAuthor(User author) {
    this.author = author;
  }

  public void setReplyTo(User replyTo) {
    this.replyTo = replyTo;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    Comment comment = (Comment) o;
    // An object with a null id equals only itself, though every such object hashes to 0.
    return id != null && comment.id != null && id.equals(comment.id);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(id);
  }
}
