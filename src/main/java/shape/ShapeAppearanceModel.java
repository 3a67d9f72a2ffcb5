package shape;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.R;
import com.google.android.material.shape.AbsoluteCornerSize;
import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.EdgeTreatment;
import com.google.android.material.shape.RelativeCornerSize;

/** Immutable description of the corner treatments, corner sizes and edge treatments of a shape. */
public class ShapeAppearanceModel {

  /**
   * Relative size of 0.5, held in one shared instance.
   */
  public static final CornerSize HALF_SIZE = new RelativeCornerSize(0.5f);

  /** Interface for defining a transformation of a CornerSize. */
  public interface CornerSizeOperator {
    CornerSize apply(CornerSize cornerSize);
  }

  CornerTreatment topLeftCorner;

  CornerTreatment topRightCorner;

  CornerTreatment bottomRightCorner;

  CornerTreatment bottomLeftCorner;

  CornerSize topLeftCornerSize;

  CornerSize topRightCornerSize;

  CornerSize bottomRightCornerSize;

  CornerSize bottomLeftCornerSize;

  EdgeTreatment topEdge;

  EdgeTreatment rightEdge;

  EdgeTreatment bottomEdge;

  EdgeTreatment leftEdge;

  /**
   * Gives the same shape as a model built from a fresh Builder().
   */
  public ShapeAppearanceModel() {
    topLeftCorner = TreatmentFactory.createDefaultCornerTreatment();
    topRightCorner = TreatmentFactory.createDefaultCornerTreatment();
    bottomRightCorner = TreatmentFactory.createDefaultCornerTreatment();
    bottomLeftCorner = TreatmentFactory.createDefaultCornerTreatment();
    topLeftCornerSize = new AbsoluteCornerSize(0);
    topRightCornerSize = new AbsoluteCornerSize(0);
    bottomRightCornerSize = new AbsoluteCornerSize(0);
    bottomLeftCornerSize = new AbsoluteCornerSize(0);
    topEdge = TreatmentFactory.createDefaultEdgeTreatment();
    rightEdge = TreatmentFactory.createDefaultEdgeTreatment();
    bottomEdge = TreatmentFactory.createDefaultEdgeTreatment();
    leftEdge = TreatmentFactory.createDefaultEdgeTreatment();
  }

  /**
   * Copies the builder's current references. Later setter calls on the builder reassign its own
   * fields, so they never change a model that was already built.
   */
  private ShapeAppearanceModel(@NonNull Builder builder) {
    this.topLeftCorner = builder.topLeftCorner;
    this.topRightCorner = builder.topRightCorner;
    this.bottomRightCorner = builder.bottomRightCorner;
    this.bottomLeftCorner = builder.bottomLeftCorner;
    this.topLeftCornerSize = builder.topLeftCornerSize;
    this.topRightCornerSize = builder.topRightCornerSize;
    this.bottomRightCornerSize = builder.bottomRightCornerSize;
    this.bottomLeftCornerSize = builder.bottomLeftCornerSize;
    this.topEdge = builder.topEdge;
    this.rightEdge = builder.rightEdge;
    this.bottomEdge = builder.bottomEdge;
    this.leftEdge = builder.leftEdge;
  }

  /** Returns the EdgeTreatment used on the bottom edge. */
  @NonNull
  public EdgeTreatment getBottomEdge() {
    return bottomEdge;
  }

  /** Returns the CornerTreatment used on the bottom left corner. */
  @NonNull
  public CornerTreatment getBottomLeftCorner() {
    return bottomLeftCorner;
  }

  /** Returns the size of the bottom left corner. */
  @NonNull
  public CornerSize getBottomLeftCornerSize() {
    return bottomLeftCornerSize;
  }

  /** Returns the CornerTreatment used on the bottom right corner. */
  @NonNull
  public CornerTreatment getBottomRightCorner() {
    return bottomRightCorner;
  }

  /** Returns the size of the bottom right corner. */
  @NonNull
  public CornerSize getBottomRightCornerSize() {
    return bottomRightCornerSize;
  }

  /** Returns the EdgeTreatment used on the left edge. */
  @NonNull
  public EdgeTreatment getLeftEdge() {
    return leftEdge;
  }

  /** Returns the EdgeTreatment used on the right edge. */
  @NonNull
  public EdgeTreatment getRightEdge() {
    return rightEdge;
  }

  /** Returns the EdgeTreatment used on the top edge. */
  @NonNull
  public EdgeTreatment getTopEdge() {
    return topEdge;
  }

  /** Returns the CornerTreatment used on the top left corner. */
  @NonNull
  public CornerTreatment getTopLeftCorner() {
    return topLeftCorner;
  }

  /** Returns the size of the top left corner. */
  @NonNull
  public CornerSize getTopLeftCornerSize() {
    return topLeftCornerSize;
  }

  /** Returns the CornerTreatment used on the top right corner. */
  @NonNull
  public CornerTreatment getTopRightCorner() {
    return topRightCorner;
  }

  /** Returns the size of the top right corner. */
  @NonNull
  public CornerSize getTopRightCornerSize() {
    return topRightCornerSize;
  }

  /**
   * Returns whether this model describes a round rect for the given bounds: default edges, equal
   * corner sizes and rounded corners everywhere.
   *
   * @param bounds bounds used to resolve the corner sizes
   */
  public boolean isRoundRect(@NonNull RectF bounds) {
    // Uses exact class equality, so any subclass of EdgeTreatment on any side makes this false.
    boolean hasDefaultEdges =
        rightEdge.getClass().equals(EdgeTreatment.class)
            && leftEdge.getClass().equals(EdgeTreatment.class)
            && topEdge.getClass().equals(EdgeTreatment.class)
            && bottomEdge.getClass().equals(EdgeTreatment.class);
    float topLeftCornerResolvedSize = topLeftCornerSize.getCornerSize(bounds);
    // Sizes are resolved against the same bounds and compared with exact float equality. For
    // example, 8.0 and 8.0001 count as different.
    boolean cornerSizesAreEqual =
        topRightCornerSize.getCornerSize(bounds) == topLeftCornerResolvedSize
            && bottomLeftCornerSize.getCornerSize(bounds) == topLeftCornerResolvedSize
            && bottomRightCornerSize.getCornerSize(bounds) == topLeftCornerResolvedSize;
    // Uses instanceof, so subclasses of RoundedCornerTreatment still count as round.
    boolean allCornersAreRound =
        (topRightCorner instanceof RoundedCornerTreatment)
            && (topLeftCorner instanceof RoundedCornerTreatment)
            && (bottomRightCorner instanceof RoundedCornerTreatment)
            && (bottomLeftCorner instanceof RoundedCornerTreatment);
    return hasDefaultEdges && cornerSizesAreEqual && allCornersAreRound;
  }

  /**
   * The builder starts with the same treatment and size objects as this model. They are shared,
   * not copied.
   */
  @NonNull
  public Builder toBuilder() {
    return new Builder(this);
  }

  /** Returns a new Builder with the default shape. */
  @NonNull
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Returns a builder read from a shape appearance style.
   *
   * @param themeResId the style resource ID to read, or the theme for {@code defaultStyleResId}
   * @param defaultStyleResId a style resource ID read instead, with {@code themeResId} applied as
   *     theme, or 0 to ignore
   */
  @NonNull
  public static Builder builderFromStyle(
      @NonNull Context context, int themeResId, int defaultStyleResId) {
    // A fallback size of 0 means unset corners resolve to an absolute size of 0.
    return builderFromStyleWithSize(context, themeResId, defaultStyleResId, 0);
  }

  // Returns a builder that falls back to the given absolute corner size.
  @NonNull
  private static Builder builderFromStyleWithSize(
      @NonNull Context context, int themeResId, int defaultStyleResId, int defaultCornerSize) {
    return builderFromStyleResource(
        context,
        themeResId,
        defaultStyleResId,
        /* defaultCornerSize= */ new AbsoluteCornerSize(defaultCornerSize));
  }

  // Returns a builder that falls back to the given corner size.
  @NonNull
  private static Builder builderFromStyleResource(
      @NonNull Context context,
      int themeResId,
      int defaultStyleResId,
      @NonNull CornerSize defaultCornerSize) {
    // With an overlay style, the first ID becomes the theme of a wrapped context and the overlay
    // style is read against it. Without one, the first ID is read directly.
    if (defaultStyleResId != 0) {
      context = new ContextThemeWrapper(context, themeResId);
      themeResId = defaultStyleResId;
    }
    TypedArray a =
        context.obtainStyledAttributes(themeResId, R.styleable.ShapeAppearance);

    try {
      // Fallback chain for each corner family: the corner's own attribute, then the shared family
      // attribute, then 0.
      int defaultCornerFamily = a.getInt(R.styleable.ShapeAppearance_cornerFamily, 0);
      int cornerFamilyTopLeft = a.getInt(R.styleable.ShapeAppearance_cornerFamilyTopLeft, defaultCornerFamily);
      int cornerFamilyTopRight = a.getInt(R.styleable.ShapeAppearance_cornerFamilyTopRight, defaultCornerFamily);
      int cornerFamilyBottomRight = a.getInt(R.styleable.ShapeAppearance_cornerFamilyBottomRight, defaultCornerFamily);
      int cornerFamilyBottomLeft = a.getInt(R.styleable.ShapeAppearance_cornerFamilyBottomLeft, defaultCornerFamily);
      // Fallback chain for each corner size: the corner's own attribute, then the shared size
      // attribute, then defaultCornerSize.
      CornerSize cornerSize = getCornerSize(a, R.styleable.ShapeAppearance_cornerSize, defaultCornerSize);
      CornerSize cornerSizeTopLeft = getCornerSize(a, R.styleable.ShapeAppearance_cornerSizeTopLeft, cornerSize);
      CornerSize cornerSizeTopRight = getCornerSize(a, R.styleable.ShapeAppearance_cornerSizeTopRight, cornerSize);
      CornerSize cornerSizeBottomRight = getCornerSize(a, R.styleable.ShapeAppearance_cornerSizeBottomRight, cornerSize);
      CornerSize cornerSizeBottomLeft = getCornerSize(a, R.styleable.ShapeAppearance_cornerSizeBottomLeft, cornerSize);

      // The int-family setters apply the family first and the size second, so the size read here
      // wins over any size the new treatment carries.
      return new Builder()
          .setTopLeftCorner(cornerFamilyTopLeft, cornerSizeTopLeft)
          .setTopRightCorner(cornerFamilyTopRight, cornerSizeTopRight)
          .setBottomRightCorner(cornerFamilyBottomRight, cornerSizeBottomRight)
          .setBottomLeftCorner(cornerFamilyBottomLeft, cornerSizeBottomLeft);
    } finally {
      // Runs even when a read throws, so the TypedArray is always recycled.
      a.recycle();
    }
  }

  /**
   * Returns a builder read from the shape appearance styles referenced by {@code attrs}.
   *
   * @param defStyleAttr an attribute in the current theme that contains a reference to a style
   *     resource to supply default values for the view, or 0 to ignore
   * @param defStyleRes a resource identifier of a style resource that supplies default values for
   *     the view, used only if {@code defStyleAttr} is 0 or cannot be found in the theme, or 0 to
   *     ignore
   */
  @NonNull
  public static Builder builderFromAttributes(
      @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    return builderFromAttributesWithSize(context, attrs, defStyleAttr, defStyleRes, 0);
  }

  // Returns a builder that falls back to the given absolute corner size.
  @NonNull
  public static Builder builderFromAttributesWithSize(
      @NonNull Context context,
      @Nullable AttributeSet attrs,
      int defStyleAttr,
      int defStyleRes,
      int defaultCornerSize) {
    return builderFromAttributesResolved(
        context,
        attrs,
        defStyleAttr,
        defStyleRes,
        /* defaultCornerSize= */ new AbsoluteCornerSize(defaultCornerSize));
  }

  // Returns a builder that falls back to the given {@link CornerSize}.
  @NonNull
  public static Builder builderFromAttributesResolved(
      @NonNull Context context,
      @Nullable AttributeSet attrs,
      int defStyleAttr,
      int defStyleRes,
      @NonNull CornerSize defaultCornerSize) {
    // Only the two style references are read here. The corner values come from those styles in
    // builderFromStyleResource.
    TypedArray a =
        context.obtainStyledAttributes(attrs, R.styleable.MaterialShape, defStyleAttr, defStyleRes);

    // 0 when the attribute is absent.
    int shapeAppearanceResId =
        a.getResourceId(R.styleable.MaterialShape_shapeAppearance, 0);
    int shapeAppearanceOverlayResId =
        a.getResourceId(R.styleable.MaterialShape_shapeAppearanceOverlay, 0);
    // Recycled before the second TypedArray is obtained, because only the two IDs are needed from
    // this one.
    a.recycle();

    return builderFromStyleResource(
        context, shapeAppearanceResId, shapeAppearanceOverlayResId, defaultCornerSize);
  }

  // Reads the attribute at index as an absolute dimension or a fraction, else returns the default.
  @NonNull
  private static CornerSize getCornerSize(
      @NonNull TypedArray a, int index, @NonNull CornerSize defaultValue) {
    // A null value means the attribute is absent.
    TypedValue value = a.peekValue(index);
    if (value == null) {
      return defaultValue;
    } else if (value.type == TypedValue.TYPE_DIMENSION) {
      // Dimensions are converted to whole pixels for the current display metrics.
      return new AbsoluteCornerSize(
          TypedValue.complexToDimensionPixelSize(value.data, a.getResources().getDisplayMetrics()));
    } else if (value.type == TypedValue.TYPE_FRACTION) {
      // Base values of 1 make "50%" resolve to 0.5.
      return new RelativeCornerSize(value.getFraction(1.0f, 1.0f));
    } else {
      // Any other value type, such as a plain float or a reference, falls back to the default.
      return defaultValue;
    }
  }

  /* Builds a {@link ShapeAppearanceModel}. */
  public static final class Builder {

    private CornerTreatment topLeftCorner;

    private CornerTreatment topRightCorner;

    private CornerTreatment bottomRightCorner;

    private CornerTreatment bottomLeftCorner;

    private CornerSize topLeftCornerSize;

    private CornerSize topRightCornerSize;

    private CornerSize bottomRightCornerSize;

    private CornerSize bottomLeftCornerSize;

    private EdgeTreatment topEdge;

    private EdgeTreatment rightEdge;

    private EdgeTreatment bottomEdge;

    private EdgeTreatment leftEdge;

    /** Constructs a ShapeAppearanceModel Builder with default shape */
    public Builder() {
      topLeftCorner = TreatmentFactory.createDefaultCornerTreatment();
      topRightCorner = TreatmentFactory.createDefaultCornerTreatment();
      bottomRightCorner = TreatmentFactory.createDefaultCornerTreatment();
      bottomLeftCorner = TreatmentFactory.createDefaultCornerTreatment();

      topLeftCornerSize = new AbsoluteCornerSize(0);
      topRightCornerSize = new AbsoluteCornerSize(0);
      bottomRightCornerSize = new AbsoluteCornerSize(0);
      bottomLeftCornerSize = new AbsoluteCornerSize(0);

      topEdge = TreatmentFactory.createDefaultEdgeTreatment();
      rightEdge = TreatmentFactory.createDefaultEdgeTreatment();
      bottomEdge = TreatmentFactory.createDefaultEdgeTreatment();
      leftEdge = TreatmentFactory.createDefaultEdgeTreatment();
    }

    /** Constructs a Builder based on an existing ShapeAppearanceModel */
    public Builder(ShapeAppearanceModel previousModel) {
      topLeftCorner = previousModel.topLeftCorner;
      topRightCorner = previousModel.topRightCorner;
      bottomRightCorner = previousModel.bottomRightCorner;
      bottomLeftCorner = previousModel.bottomLeftCorner;
      topLeftCornerSize = previousModel.topLeftCornerSize;
      topRightCornerSize = previousModel.topRightCornerSize;
      bottomRightCornerSize = previousModel.bottomRightCornerSize;
      bottomLeftCornerSize = previousModel.bottomLeftCornerSize;
      topEdge = previousModel.topEdge;
      rightEdge = previousModel.rightEdge;
      bottomEdge = previousModel.bottomEdge;
      leftEdge = previousModel.leftEdge;
    }

    /**
     * If the corner is an instance of {@link RoundedCornerTreatment} or {@link CutCornerTreatment},
     * this will return the corresponding cornerSize value. If not, it returns -1.
     */
    private static float getCornerSizeValue(@NonNull CornerTreatment corner) {
      if (corner instanceof RoundedCornerTreatment) {
        return ((RoundedCornerTreatment) corner).radius;
      } else if (corner instanceof CutCornerTreatment) {
        return ((CutCornerTreatment) corner).size;
      }
      return -1;
    }

    /** Sets the treatment of the top left corner from {@code cornerFamily}, and its size. */
    @NonNull
    public Builder setTopLeftCorner(int cornerFamily, @NonNull CornerSize cornerSize) {
      // Order matters: the treatment may set its own absolute size, and the explicit cornerSize
      // set afterwards overrides it.
      return setTopLeftCorner(TreatmentFactory.createCornerTreatment(cornerFamily))
          .setTopLeftCornerSize(cornerSize);
    }

    /**
     * Sets the {@link CornerTreatment} on the top left corner. If the corner treatment is an
     * instance of {@link RoundedCornerTreatment} or {@link CutCornerTreatment} it will also call
     * {@link #setTopLeftCornerSize(float)} with the corner's size value.
     */
    @NonNull
    public Builder setTopLeftCorner(@NonNull CornerTreatment topLeftCorner) {
      this.topLeftCorner = topLeftCorner;

      // For any treatment other than rounded or cut, the current size is left as it is.
      float size = getCornerSizeValue(topLeftCorner);
      if (size != -1) {
        setTopLeftCornerSize(size);
      }

      return this;
    }

    /** Sets the size of the top left corner. */
    @NonNull
    public Builder setTopLeftCornerSize(float cornerSize) {
      this.topLeftCornerSize = new AbsoluteCornerSize(cornerSize);

      return this;
    }

    /** Sets the size of the top left corner. */
    @NonNull
    public Builder setTopLeftCornerSize(@NonNull CornerSize topLeftCornerSize) {
      this.topLeftCornerSize = topLeftCornerSize;

      return this;
    }

    /** Sets the treatment of the top right corner from {@code cornerFamily}, and its size. */
    @NonNull
    public Builder setTopRightCorner(int cornerFamily, @NonNull CornerSize cornerSize) {
      // Treatment first, then the explicit size, so the given size wins.
      return setTopRightCorner(TreatmentFactory.createCornerTreatment(cornerFamily))
          .setTopRightCornerSize(cornerSize);
    }

    /**
     * Sets the {@link CornerTreatment} on the top right corner. if the corner treatment is an
     * instance of {@link RoundedCornerTreatment} or {@link CutCornerTreatment} it will also call
     * {@link #setTopRightCornerSize(float)} with the corner's size value.
     */
    @NonNull
    public Builder setTopRightCorner(@NonNull CornerTreatment topRightCorner) {
      this.topRightCorner = topRightCorner;

      // For any treatment other than rounded or cut, the current size is left as it is.
      float size = getCornerSizeValue(topRightCorner);
      if (size != -1) {
        setTopRightCornerSize(size);
      }

      return this;
    }

    /** Sets the size of the top right corner. */
    @NonNull
    public Builder setTopRightCornerSize(float cornerSize) {
      this.topRightCornerSize = new AbsoluteCornerSize(cornerSize);

      return this;
    }

    /** Sets the size of the top right corner. */
    @NonNull
    public Builder setTopRightCornerSize(@NonNull CornerSize topRightCornerSize) {
      this.topRightCornerSize = topRightCornerSize;

      return this;
    }

    /** Sets the treatment of the bottom left corner from {@code cornerFamily}, and its size. */
    @NonNull
    public Builder setBottomLeftCorner(int cornerFamily, @NonNull CornerSize cornerSize) {
      // Treatment first, then the explicit size, so the given size wins.
      return setBottomLeftCorner(TreatmentFactory.createCornerTreatment(cornerFamily))
          .setBottomLeftCornerSize(cornerSize);
    }

    /**
     * Sets the {@link CornerTreatment} on the bottom left corner. If the corner treatment is an
     * instance of {@link RoundedCornerTreatment} or {@link CutCornerTreatment} it will also call
     * {@link #setBottomLeftCornerSize(float)} with the corner's size value.
     */
    @NonNull
    public Builder setBottomLeftCorner(@NonNull CornerTreatment bottomLeftCorner) {
      this.bottomLeftCorner = bottomLeftCorner;

      // For any treatment other than rounded or cut, the current size is left as it is.
      float size = getCornerSizeValue(bottomLeftCorner);
      if (size != -1) {
        setBottomLeftCornerSize(size);
      }

      return this;
    }

    /** Sets the size of the bottom left corner. */
    @NonNull
    public Builder setBottomLeftCornerSize(float cornerSize) {
      this.bottomLeftCornerSize = new AbsoluteCornerSize(cornerSize);

      return this;
    }

    /** Sets the size of the bottom left corner. */
    @NonNull
    public Builder setBottomLeftCornerSize(@NonNull CornerSize bottomLeftCornerSize) {
      this.bottomLeftCornerSize = bottomLeftCornerSize;

      return this;
    }
    /** Sets the treatment of the bottom right corner from {@code cornerFamily}, and its size. */
    @NonNull
    public Builder setBottomRightCorner(int cornerFamily, @NonNull CornerSize cornerSize) {
      // Treatment first, then the explicit size, so the given size wins.
      return setBottomRightCorner(TreatmentFactory.createCornerTreatment(cornerFamily))
          .setBottomRightCornerSize(cornerSize);
    }

    /**
     * Sets the {@link CornerTreatment} on the bottom right corner. If the corner treatment is an
     * instance of {@link RoundedCornerTreatment} or {@link CutCornerTreatment} it will also call
     * {@link #setBottomRightCornerSize(float)} with the corner's size value.
     */
    @NonNull
    public Builder setBottomRightCorner(@NonNull CornerTreatment bottomRightCorner) {
      this.bottomRightCorner = bottomRightCorner;

      // For any treatment other than rounded or cut, the current size is left as it is.
      float size = getCornerSizeValue(bottomRightCorner);
      if (size != -1) {
        setBottomRightCornerSize(size);
      }

      return this;
    }

    /** Sets the size of the bottom right corner. */
    @NonNull
    public Builder setBottomRightCornerSize(float cornerSize) {
      this.bottomRightCornerSize = new AbsoluteCornerSize(cornerSize);

      return this;
    }

    /** Sets the size of the bottom right corner. */
    @NonNull
    public Builder setBottomRightCornerSize(@NonNull CornerSize bottomRightCornerSize) {
      this.bottomRightCornerSize = bottomRightCornerSize;

      return this;
    }

    /** Sets the size of all corners. */
    @NonNull
    public Builder setAllCornerSizes(float cornerSize) {
      // Changes only the sizes. The corner treatments stay as they are.
      return setTopLeftCornerSize(cornerSize)
          .setTopRightCornerSize(cornerSize)
          .setBottomRightCornerSize(cornerSize)
          .setBottomLeftCornerSize(cornerSize);
    }

    /** Sets the size of all corners. */
    @NonNull
    public Builder setAllCornerSizes(@NonNull CornerSize cornerSize) {
      // All four corners receive the same CornerSize instance.
      return setTopLeftCornerSize(cornerSize)
          .setTopRightCornerSize(cornerSize)
          .setBottomRightCornerSize(cornerSize)
          .setBottomLeftCornerSize(cornerSize);
    }

    /** Builds a new {@link ShapeAppearanceModel} instance. */
    @NonNull
    public ShapeAppearanceModel build() {
      return new ShapeAppearanceModel(this);
    }
  }

  /** Returns a copy of this model with all corner sizes set to {@code cornerSize}. */
  public ShapeAppearanceModel withUniformCornerSize(float cornerSize) {
    // Returns a new model and leaves this one unchanged.
    return toBuilder().setAllCornerSizes(cornerSize).build();
  }

  /**
   * Returns a new model with every corner set to cornerSize. The treatments and edges are carried
   * over from this model.
   */
  public ShapeAppearanceModel withCornerSize(@NonNull CornerSize cornerSize) {
    return toBuilder().setAllCornerSizes(cornerSize).build();
  }

  /**
   * Applies the operator once to each corner's current size. The treatments and edges are kept.
   */
  @NonNull
  public ShapeAppearanceModel transformCornerSizes(@NonNull CornerSizeOperator operator) {
    return toBuilder()
        .setTopLeftCornerSize(operator.apply(getTopLeftCornerSize()))
        .setTopRightCornerSize(operator.apply(getTopRightCornerSize()))
        .setBottomLeftCornerSize(operator.apply(getBottomLeftCornerSize()))
        .setBottomRightCornerSize(operator.apply(getBottomRightCornerSize()))
        .build();
  }
}
