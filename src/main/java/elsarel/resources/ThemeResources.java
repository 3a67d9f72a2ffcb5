package elsarel.resources;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.TintTypedArray;

import com.google.android.material.resources.TextAppearance;

public class ThemeResources {
    /**
     * 属性で定義された色を取得する。
     * @param context コンテキスト
     * @param a 取得元のTypedArray
     * @param index 属性のインデックス
     * @return 指定したインデックスに設定された色
     */
    public static ColorStateList getColorStateList(final Context context, final TypedArray a, final int index) {
        // A resource reference is loaded through AppCompatResources first. A literal value, a zero id
        // or a null from the loader falls back to the array's own value.
        if (a.hasValue(index)) {
            final int resId = a.getResourceId(index, 0);
            if (resId != 0) {
                final ColorStateList value = AppCompatResources.getColorStateList(context, resId);
                if (value != null) {
                    return value;
                }
            }
        }
        return a.getColorStateList(index);
    }

    /**
     * 属性で定義された色を取得する。
     * @param context コンテキスト
     * @param a 取得元のTintTypedArray
     * @param index 属性のインデックス
     * @return 指定したインデックスに設定された色
     */
    public static ColorStateList getColorStateListCompat(final Context context, final TintTypedArray a, final int index) {
        // This follows the same order as getColorStateList, but for TintTypedArray.
        if (a.hasValue(index)) {
            final int resId = a.getResourceId(index, 0);
            if (resId != 0) {
                final ColorStateList value = AppCompatResources.getColorStateList(context, resId);
                if (value != null) {
                    return value;
                }
            }
        }
        return a.getColorStateList(index);
    }

    /**
     * 属性で定義されたdimenのピクセルサイズを返す。テーマ属性を参照している場合はテーマから解決する。
     * @param context コンテキスト
     * @param a 取得元のTypedArray
     * @param index 属性のインデックス
     * @param defaultValue 該当dimenが存在しないときのデフォルト値。
     * @return 指定したインデックスに設定されたdimenのピクセルサイズ
     */
    public static int getDimensionPixelSize(final Context context, final TypedArray a, final int index, final int defaultValue) {
        // A theme attribute reference such as ?attr must be resolved against the context theme,
        // because the raw value holds only the attribute id.
        final TypedValue tv = new TypedValue();
        if (a.getValue(index, tv)) {
            if (tv.type == TypedValue.TYPE_ATTRIBUTE) {
                final TypedArray e = context.getTheme().obtainStyledAttributes(new int[]{tv.data});
                // If the theme does not define the attribute, defaultValue is returned.
                final int ret = e.getDimensionPixelSize(0, defaultValue);
                // The array from obtainStyledAttributes must be recycled after the value is read.
                e.recycle();
                return ret;
            }
        }
        // This also covers an undefined index, which returns defaultValue.
        return a.getDimensionPixelSize(index, defaultValue);
    }

    /**
     * 属性で定義されたドロアブルを取得する。
     * @param context コンテキスト
     * @param a 取得元のTypedArray
     * @param index 属性のインデックス
     * @return 指定したインデックスに設定されたドロアブル
     */
    public static Drawable getDrawable(final Context context, final TypedArray a, final int index) {
        // This follows the same resolution order as getColorStateList: a loaded resource first,
        // then the array's own drawable.
        if (a.hasValue(index)) {
            final int resId = a.getResourceId(index, 0);
            if (resId != 0) {
                final Drawable value = AppCompatResources.getDrawable(context, resId);
                if (value != null) {
                    return value;
                }
            }
        }
        return a.getDrawable(index);
    }

    /**
     * 指定したインデックスに値があればそのインデックスを、なければdefaultValueを返す。
     * @param a 取得元のTypedArray
     * @param index 属性のインデックス
     * @param defaultValue 値が存在しないときに返す値
     * @return indexまたはdefaultValue
     */
    static int getIndexOrDefault(final TypedArray a, final int index, final int defaultValue) {
        if (a.hasValue(index)) {
            return index;
        }
        return defaultValue;
    }

    /**
     * 属性で定義されたリソースをTextAppearanceとして取得する。
     * @param context コンテキスト
     * @param a 取得元のTypedArray
     * @param index 属性のインデックス
     * @return 指定したインデックスに設定されたリソース、存在しない場合はnull
     */
    public static TextAppearance getTextAppearance(final Context context, final TypedArray a, final int index) {
        // The result is null both when the attribute is absent and when it is not a resource
        // reference, so callers must check for null.
        if (a.hasValue(index)) {
            final int resId = a.getResourceId(index, 0);
            if (resId != 0) {
                return new TextAppearance(context, resId);
            }
        }
        return null;
    }

    /**
     * フォントスケールが1.3以上か判定。
     * @see Configuration#fontScale
     */
    public static boolean isFontScaleLarge(final Context context) {
        final Configuration config = context.getResources().getConfiguration();
        // The bound is inclusive: a scale of exactly 1.3 counts as large.
        return 1.3f <= config.fontScale;
    }

    /**
     * フォントスケールが2.0以上か判定。
     * @see Configuration#fontScale
     */
    public static boolean isFontScaleExtraLarge(final Context context) {
        final Configuration config = context.getResources().getConfiguration();
        // The bound is inclusive, and any scale of 2.0 or more is also large under
        // isFontScaleLarge.
        return 2.0f <= config.fontScale;
    }
}
