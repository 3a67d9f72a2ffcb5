/*
 * Keys with a single fixed name, unlike the indexed keys; the int base reads with the subclass
 * default, and both bases write through commit(), which stores synchronously.
 */
package prefs;

import android.content.SharedPreferences;

/**
 * prefs key
 */
public interface PrefKey<T> {

    String getKey();

    T getDefaultValue();

    abstract class IntPrefKey implements PrefKey<Integer> {

        public int readValue(SharedPreferences preferences) {
            // The boxed default is unboxed to int, so getDefaultValue() must not return null.
            return preferences.getInt(getKey(), getDefaultValue());
        }

        public void writeValue(int value, SharedPreferences preferences) {
            preferences.edit().putInt(getKey(), value).commit();
        }
    }

    abstract class StringPrefKey implements PrefKey<String> {

        public void writeValue(String value, SharedPreferences preferences) {
            preferences.edit().putString(getKey(), value).commit();
        }
    }
}
