/*
 * Immutable value holder for one content entry, whose constructor only copies its arguments into
 * final fields.
 */
package app.core;

public final class ContentItem {
  public final long id;
  public final String title;
  public final String subtitle;
  public final String publisher;
  public final String authorName;
  public final String summary;
  public final String imageUrl;
  public final String linkUrl;
  public final int count;
  public final int rank;
  public final ItemCategory category;

  public ContentItem(long id, String title, String subtitle, ItemCategory category,
                     String imageUrl, String linkUrl, int count, int rank,
                     String publisher, String authorName, String summary) {
    // Argument order differs from field order: category is the fourth argument and publisher,
    // authorName and summary are the last three, so check positions when calling.
    this.id = id;
    this.title = title;
    this.subtitle = subtitle;
    this.category = category;
    this.imageUrl = imageUrl;
    this.linkUrl = linkUrl;
    this.rank = rank;
    this.count = count;
    this.authorName = authorName;
    this.publisher = publisher;
    this.summary = summary;
  }
}
