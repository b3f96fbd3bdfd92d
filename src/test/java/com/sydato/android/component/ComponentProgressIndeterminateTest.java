/*
 * Tests ComponentProgressIndeterminate's spinner tint: the spinnerColor attribute if it is given,
 * otherwise the app_bgd_icon_primary colour, applied as an SRC_IN filter. The spinner must also be
 * indeterminate and clickable.
 */
package com.sydato.android.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;

import com.sydato.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ComponentProgressIndeterminateTest {

    private ComponentProgressIndeterminate inflate(AttributeSet attrs) {
        // The view is built with a set-up activity as its context, so theme and resources resolve
        // as they do in a real screen.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        return new ComponentProgressIndeterminate(activity, attrs);
    }

    @Test
    public void spinnerIsTintedWithItsAttributeColourOrThePrimaryIconColour() {
        ComponentProgressIndeterminate set = inflate(Robolectric.buildAttributeSet()
                .addAttribute(R.attr.spinnerColor, "#FF00AA00").build());
        assertEquals(new PorterDuffColorFilter(0xFF00AA00, PorterDuff.Mode.SRC_IN),
                set.getIndeterminateDrawable().getCurrent().getColorFilter());
        assertTrue(set.isIndeterminate());
        assertTrue(set.isClickable());

        // An empty attribute set takes the fallback colour.
        ComponentProgressIndeterminate unset = inflate(Robolectric.buildAttributeSet().build());
        int primary = unset.getResources().getColor(R.color.app_bgd_icon_primary, null);
        assertEquals(new PorterDuffColorFilter(primary, PorterDuff.Mode.SRC_IN),
                unset.getIndeterminateDrawable().getCurrent().getColorFilter());
    }
}
