/*
 * Resolves theme attributes to colors and mixes colors. Lookups go through ThemeResources for a
 * TypedValue, and resolveColorValue then loads the referenced color resource when resourceId is
 * non-zero, or else takes the inline data. Blending scales an overlay's alpha and composites it
 * over a base with ColorUtils.
 */
package theme.colors;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import theme.resources.ThemeResources;

public abstract class ThemeColors {
    public static int modulateAlpha(int argb, int alpha) {
        // This scales the existing alpha instead of replacing it: alpha 128 with 127 gives
        // 128*127/255 = 63 after integer division.
        int a = (Color.alpha(argb) * alpha) / 255;
        return ColorUtils.setAlphaComponent(argb, a);
    }
    public static int getColorOrDefault(Context context, int colorAttr, int defaultColor) {
        Integer resolved = resolveThemeColor(context, colorAttr);
        return resolved != null ? resolved : defaultColor;
    }
    public static int resolveColor(Context context, int themeResId, String attrName) {
        return resolveColorValue(context, ThemeResources.getColorAttribute(context, themeResId, attrName));
    }
    public static int resolveViewColor(View view, int colorAttr) {
        return resolveColorValue(view.getContext(), ThemeResources.getViewColorAttribute(view, colorAttr));
    }
    public static int getViewColorOrDefault(View view, int colorAttr, int defaultColor) {
        return getColorOrDefault(view.getContext(), colorAttr, defaultColor);
    }
    public static Integer resolveThemeColor(Context context, int colorAttr) {
        TypedValue tv = ThemeResources.getThemeAttribute(context, colorAttr);
        // A missing attribute gives null rather than an exception, and getColorOrDefault turns
        // that into its default.
        return tv != null ? resolveColorValue(context, tv) : null;
    }
    public static ColorStateList resolveColorStateList(Context context, int attrId) {
        TypedValue typedValue = ThemeResources.getThemeAttribute(context, attrId);
        if (typedValue == null) {
            return null;
        }
        int resId = typedValue.resourceId;
        // A resource reference is loaded as a full state list; an inline color becomes a
        // single-state list, though an inline 0 yields null.
        if (resId != 0) {
            return ContextCompat.getColorStateList(context, resId);
        }
        int color = typedValue.data;
        return color != 0 ? ColorStateList.valueOf(color) : null;
    }
    public static boolean isColorLight(int color) {
        // Color 0 is never reported light; any other color counts as light when its luminance is
        // above 0.5, as white is at 1.0.
        return color != 0 && ColorUtils.calculateLuminance(color) > 0.5d;
    }
    public static int compositeOver(int background, int foreground) {
        // compositeColors takes the foreground first, so the arguments are swapped here.
        return ColorUtils.compositeColors(foreground, background);
    }
    public static int blendColors(int base, int overlay, float overlayOpacity) {
        // An opaque overlay at 0.4 opacity gets alpha round(255*0.4) = 102 before compositing.
        return compositeOver(base, ColorUtils.setAlphaComponent(overlay, Math.round(Color.alpha(overlay) * overlayOpacity)));
    }
    public static int blendViewColors(View view, int baseColorAttr, int overlayColorAttr, float overlayOpacity) {
        return blendColors(resolveViewColor(view, baseColorAttr), resolveViewColor(view, overlayColorAttr), overlayOpacity);
    }
    private static int resolveColorValue(Context context, TypedValue tv) {
        int resId = tv.resourceId;
        return resId != 0 ? ContextCompat.getColor(context, resId) : tv.data;
    }
}
