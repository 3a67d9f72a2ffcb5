package shape;

/**
 * Material's cut corner, with a size this package can read (Material's field is
 * package-private); -1 means the treatment sets no size.
 */
public class CutCornerTreatment extends com.google.android.material.shape.CutCornerTreatment {
  float size = -1;
}
