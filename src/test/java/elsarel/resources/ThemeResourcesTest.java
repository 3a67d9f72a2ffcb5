/*
 * Checks that ThemeResources.getDimensionPixelSize gives a dimension whose value is a theme
 * attribute reference by resolving it through the context's theme, reads a plain dimension
 * directly, and returns the caller's default when the attribute has no value.
 */
package elsarel.resources;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeResourcesTest {

    @Test
    public void dimensionFromAThemeAttributeOrTheValue() {
        Context context = RuntimeEnvironment.getApplication();
        context.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.layout_width, "?attr/actionBarSize")
                .addAttribute(android.R.attr.layout_height, "12dp")
                .build();
        // read without a theme, so that the width stays a reference to the theme's attribute
        TypedArray a = context.getResources().obtainAttributes(attrs,
                new int[] {android.R.attr.layout_width, android.R.attr.layout_height, android.R.attr.minWidth});
        // The width holds ?attr/actionBarSize, so the 56 can only come from resolving that
        // attribute under the AppCompat light theme set above.
        assertEquals(56, ThemeResources.getDimensionPixelSize(context, a, 0, -1));
        // "12dp" comes back as 12 pixels, so one dp is one pixel at the density these tests run
        // under.
        assertEquals(12, ThemeResources.getDimensionPixelSize(context, a, 1, -1));
        // minWidth is requested but never added to the attribute set, so index 2 is empty and the
        // default -1 is returned.
        assertEquals(-1, ThemeResources.getDimensionPixelSize(context, a, 2, -1));
        a.recycle();
    }
}
