/*
 * Loads Material shape appearances from style resources under Robolectric and checks the corner
 * treatments and sizes each built model reports, with an overlay style layered over a base style,
 * resolving every size against one fixed square.
 */
package shape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.RectF;

import com.google.android.material.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShapeAppearanceModelTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * A 40px square, so a fractional corner size and an absolute one can be told apart by the px
     * they resolve to.
     */
    private final RectF bounds = new RectF(0, 0, 40, 40);

    @Test
    public void readsCornersFromStyleAndOverlay() {
        // 10px rounded corners everywhere
        ShapeAppearanceModel rounded =
                ShapeAppearanceModel.builderFromStyle(context, R.style.ShapeAppearance_MaterialComponents_Test, 0).build();
        assertTrue(rounded.isRoundRect(bounds));
        assertEquals(10f, rounded.getBottomLeftCornerSize().getCornerSize(bounds), 0f);

        // the overlay cuts the top left corner; the rest comes from the style as theme
        ShapeAppearanceModel cut = ShapeAppearanceModel.builderFromStyle(
                context, R.style.ShapeAppearance_MaterialComponents_Test, R.style.ShapeAppearanceOverlay_TopLeftCut).build();
        assertTrue(cut.getTopLeftCorner() instanceof CutCornerTreatment);
        assertTrue(cut.getTopRightCorner() instanceof RoundedCornerTreatment);
        assertEquals(10f, cut.getTopLeftCornerSize().getCornerSize(bounds), 0f);
        // Cutting one corner stops the shape from being a round rect, even though all four corner
        // sizes are still 10px.
        assertFalse(cut.isRoundRect(bounds));

        // a fraction is relative to the bounds
        ShapeAppearanceModel chip = ShapeAppearanceModel.builderFromStyle(
                context, R.style.ShapeAppearance_MaterialComponents_Test, R.style.ShapeAppearanceOverlay_MaterialComponents_Chip).build();
        // 20px here is half the 40px side of the bounds.
        assertEquals(20f, chip.getTopRightCornerSize().getCornerSize(bounds), 0f);
    }
}
