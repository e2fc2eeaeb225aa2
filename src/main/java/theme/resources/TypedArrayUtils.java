/*
 * Reads colors, drawables, dimensions and theme overlays from styled attributes and theme
 * attributes. Most methods first try to resolve a referenced resource id through ResourceLoader
 * and fall back to the TypedArray's own value when there is no id or the loader returns null. The
 * dimension helpers also follow theme attribute references, and every TypedArray they obtain is
 * recycled before returning. The font scale helpers read the current configuration's fontScale.
 */
package theme.resources;

import attrs.Styleables;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.appcompat.widget.TintTypedArray;

import content.ResourceLoader;

/**
 * Helpers for reading colors, drawables and dimensions from styled attributes.
 */
public abstract class TypedArrayUtils {

    public static ColorStateList getColorStateList(Context c, TypedArray a, int index) {
        if (a.hasValue(index)) {
            // getResourceId returns 0 when the entry is not a resource reference, such as a
            // literal color, and then the TypedArray's own value is used.
            final int resourceId = a.getResourceId(index, 0);
            if (resourceId != 0) {
                final ColorStateList value = ResourceLoader.getColorStateList(c, resourceId);
                if (value != null) {
                    return value;
                }
            }
        }

        return a.getColorStateList(index);
    }

    public static ColorStateList getColorStateListFromView(Context c, TintTypedArray a, int index) {
        if (a.hasValue(index)) {
            final int resourceId = a.getResourceId(index, 0);
            if (resourceId != 0) {
                final ColorStateList value = ResourceLoader.getColorStateList(c, resourceId);
                if (value != null) {
                    return value;
                }
            }
        }

        return a.getColorStateList(index);
    }

    /**
     * Returns null when the attribute is absent or does not name a resource, so callers must
     * handle a missing wrapper.
     */
    public static ThemedContext getThemeWrapper(Context context, TypedArray attrs, int attr) {
        ThemedContext themeWrapper = null;
        if (attrs.hasValue(attr)) {
            int themeId = attrs.getResourceId(attr, 0);
            if (themeId != 0) {
                themeWrapper = new ThemedContext(context, themeId);
            }
        }
        return themeWrapper;
    }

    public static int getDimensionPixelSize(Context c, TypedArray a, int index, int defaultValue) {
        TypedValue value = new TypedValue();
        if (a.getValue(index, value)) {
            // A TYPE_ATTRIBUTE value is a theme attribute reference, so its data holds the
            // attribute id, which is resolved against the context's theme.
            if (value.type == TypedValue.TYPE_ATTRIBUTE) {
                int resourceId = value.data;
                TypedArray arr = c.getTheme().obtainStyledAttributes(new int[] {resourceId});
                int size = arr.getDimensionPixelSize(0, defaultValue);
                arr.recycle();
                return size;
            }
        }
        return a.getDimensionPixelSize(index, defaultValue);
    }

    public static Drawable getDrawable(Context c, TypedArray a, int index) {
        if (a.hasValue(index)) {
            final int resourceId = a.getResourceId(index, 0);
            if (resourceId != 0) {
                final Drawable value = ResourceLoader.getDrawable(c, resourceId);
                if (value != null) {
                    return value;
                }
            }
        }

        return a.getDrawable(index);
    }

    static int getResourceIdOrDefault(
            TypedArray a,
            int index,
            int defaultValue) {
        return a.hasValue(index) ? a.getResourceId(index, defaultValue) : defaultValue;
    }

    public static float getFontScale(Context c) {
        return c.getResources().getConfiguration().fontScale;
    }

    public static int getThemeDimensionPixelSize(Context c, int attr, int defaultValue) {
        // An attribute id of 0 cannot be looked up, so the default is returned without obtaining
        // any attributes.
        if (attr == 0) {
            return defaultValue;
        }
        TypedArray arr = c.obtainStyledAttributes(attr, Styleables.DIMENSION_STYLE);
        TypedValue value = new TypedValue();
        boolean hasValue = arr.getValue(Styleables.DIMENSION_STYLE_VALUE, value);
        arr.recycle();
        if (hasValue) {
            // sp values are converted with the plain density, ignoring the font scale
            if (getComplexUnit(value) == TypedValue.COMPLEX_UNIT_SP) {
                // For example 16sp at density 2.0 gives 32 pixels whatever fontScale is.
                return Math.round(
                        TypedValue.complexToFloat(value.data) * c.getResources().getDisplayMetrics().density);
            }
            // We've got a dimension value
            return TypedValue.complexToDimensionPixelSize(
                    value.data, c.getResources().getDisplayMetrics());
        }
        return defaultValue;
    }

    private static int getComplexUnit(TypedValue value) {
        return value.getComplexUnit();
    }

    public static boolean isFontScaleLarge(Context c) {
        // For example fontScale 1.3 counts as large but not extra large; 2.0 counts as both.
        return c.getResources().getConfiguration().fontScale >= 1.3f;
    }

    public static boolean isFontScaleExtraLarge(Context c) {
        return c.getResources().getConfiguration().fontScale >= 2f;
    }

}
