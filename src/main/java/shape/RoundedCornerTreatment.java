package shape;

/**
 * Material's rounded corner, with a radius this package can read (Material's field is
 * package-private); -1 means the treatment sets no size.
 */
public class RoundedCornerTreatment extends com.google.android.material.shape.RoundedCornerTreatment {
  float radius = -1;
}
