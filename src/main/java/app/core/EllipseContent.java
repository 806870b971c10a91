/*
 * Builds a closed ellipse path from an animated size and an animated position, and keeps it until
 * an update marks it stale. The constructor registers both animations with the layer and
 * subscribes this object to their updates. invalidate clears the cache flag and asks the drawable
 * to redraw, so the next getPath call rebuilds the outline. setContents hands trim-path contents
 * of type 1 to the trimmer, which cuts the finished path before it is returned.
 */
package app.core;

import android.graphics.ColorFilter;
import android.graphics.Path;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public final class EllipseContent
  implements Content, PathContent, KeyPathElement
{
  /**
   * True once the path matches the current animation values; getPath returns the cached path while
   * it is true, and invalidate sets it false.
   */
  public boolean dirty;
  public final AnimatedDrawable drawable;
  public final String name;
  public final PositionAnimation position;
  public final Path path = new Path();
  public final EllipseShape shape;
  public final SizeAnimation size;
  /**
   * Holds the trim paths collected in setContents and applies them to each rebuilt path.
   */
  public final PathTrimmer trimmer = new PathTrimmer(1);
  
  public EllipseContent(AnimatedDrawable drawable, BaseLayer layer, EllipseShape shape)
  {
    this.name = shape.name;
    this.drawable = drawable;
    this.size = (SizeAnimation)shape.size.createAnimation();
    this.position = shape.position.createAnimation();
    this.shape = shape;
    layer.addAnimation(this.size);
    layer.addAnimation(this.position);
    // Subscribes this content to updates from both animations, so a change in either one reaches
    // it.
    this.size.addUpdateListener(this);
    this.position.addUpdateListener(this);
  }
  
  @Override
  public final void addValueCallback(ColorFilter property, ValueCallback callback)
  {
    // Properties are matched by identity, and any property other than size or position is ignored.
    if (property == AnimationProperty.SIZE)
    {
      this.size.setValueCallback(callback);
      return;
    }
    if (property == AnimationProperty.POSITION)
    {
      this.position.setValueCallback(callback);
      return;
    }
  }
  
  @Override
  public final String getName()
  {
    return this.name;
  }
  
  @Override
  public final Path getPath()
  {
    if (this.dirty) {
      return this.path;
    }
    this.path.reset();
    // A hidden shape gives an empty path but still sets the flag, so the path is not rebuilt until
    // the next invalidate.
    if (this.shape.hidden)
    {
      this.dirty = true;
      return this.path;
    }
    PointF sizeValue = (PointF)this.size.getValue();
    // For example, a size of 100 by 60 gives halfWidth 50 and halfHeight 30, so the control
    // offsets are about 27.6 and 16.6.
    float halfWidth = sizeValue.x / 2.0F;
    float halfHeight = sizeValue.y / 2.0F;
    // Bezier control-point factor for approximating each quarter of the ellipse
    float controlX = 0.55228F * halfWidth;
    float controlY = 0.55228F * halfHeight;
    this.path.reset();
    float controlOffsetX;
    // Both branches start at the top point and draw four quarter arcs around the origin. With y
    // pointing down, reversed goes left first (counterclockwise on screen) and the other branch
    // goes right first (clockwise).
    if (this.shape.reversed)
    {
      this.path.moveTo(0.0F, -halfHeight);
      controlOffsetX = 0.0F - controlX;
      this.path.cubicTo(controlOffsetX, -halfHeight, -halfWidth, 0.0F - controlY, -halfWidth, 0.0F);
      this.path.cubicTo(-halfWidth, controlY + 0.0F, controlOffsetX, halfHeight, 0.0F, halfHeight);
      this.path.cubicTo(controlX + 0.0F, halfHeight, halfWidth, controlY + 0.0F, halfWidth, 0.0F);
      this.path.cubicTo(halfWidth, 0.0F - controlY, controlX + 0.0F, -halfHeight, 0.0F, -halfHeight);
    }
    else
    {
      this.path.moveTo(0.0F, -halfHeight);
      controlOffsetX = 0.0F + controlX;
      this.path.cubicTo(controlOffsetX, -halfHeight, halfWidth, 0.0F - controlY, halfWidth, 0.0F);
      this.path.cubicTo(halfWidth, controlY + 0.0F, controlOffsetX, halfHeight, 0.0F, halfHeight);
      controlOffsetX = 0.0F - controlX;
      this.path.cubicTo(controlOffsetX, halfHeight, -halfWidth, controlY + 0.0F, -halfWidth, 0.0F);
      this.path.cubicTo(-halfWidth, 0.0F - controlY, controlOffsetX, -halfHeight, 0.0F, -halfHeight);
    }
    // The ellipse is built centred on the origin and then shifted so that its centre lands on the
    // current position value.
    PointF positionValue = (PointF)this.position.getValue();
    this.path.offset(positionValue.x, positionValue.y);
    this.path.close();
    // Trimming runs last, on the closed and offset outline.
    this.trimmer.apply(this.path);
    this.dirty = true;
    return this.path;
  }
  
  @Override
  public final void invalidate()
  {
    // Clearing the flag forces getPath to rebuild on the next call; invalidateSelf then schedules
    // a redraw that will ask for the path.
    this.dirty = false;
    this.drawable.invalidateSelf();
  }
  
  @Override
  public final void resolveKeyPath(KeyPath keyPath, int depth, ArrayList results, KeyPath partialKeyPath)
  {
    KeyPathResolver.resolve(keyPath, depth, results, partialKeyPath, this);
  }
  
  @Override
  public final void setContents(List contents, List contentsAfter)
  {
    // Only TrimPathContent items whose type is 1 are kept; each one also gets this object as a
    // listener, so its changes reach this content.
    int i = 0;
    while (i < contents.size())
    {
      ContentModel content = (ContentModel)contents.get(i);
      if ((content instanceof TrimPathContent))
      {
        TrimPathContent trimPath = (TrimPathContent)content;
        if (trimPath.type == 1)
        {
          this.trimmer.trimPaths.add(trimPath);
          trimPath.addListener(this);
        }
      }
      i += 1;
    }
  }
}
