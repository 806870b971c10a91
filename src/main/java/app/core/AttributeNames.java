package app.core;

public abstract class AttributeNames {
  public static final ImmutableStringList attributeNames = ImmutableStringList.of("", "size", "", "style", "fFamily", "data");
  public static final ImmutableStringList shapeElements = ImmutableStringList.of("shapes");
}
