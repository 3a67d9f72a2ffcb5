package shape;

import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.EdgeTreatment;

/**
 * Creates the corner and edge treatments of a ShapeAppearanceModel (Material keeps its own
 * factory package-private).
 */
final class TreatmentFactory {

  private TreatmentFactory() {}

  /** Returns the treatment of a {@link CornerFamily}; an unknown family gets the default. */
  static CornerTreatment createCornerTreatment(int cornerFamily) {
    return cornerFamily == CornerFamily.CUT ? new CutCornerTreatment() : createDefaultCornerTreatment();
  }

  static CornerTreatment createDefaultCornerTreatment() {
    return new RoundedCornerTreatment();
  }

  static EdgeTreatment createDefaultEdgeTreatment() {
    return new EdgeTreatment();
  }
}
