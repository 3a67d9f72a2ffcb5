/*
 * Preference keys whose name depends on an integer index, so one key object covers a whole family
 * of stored entries; the nested int and string bases read with the subclass's default and write
 * through commit(), which stores synchronously before returning.
 */
package prefs;

import android.content.SharedPreferences;

/**
 * indexed key
 */
public interface IndexedKey<T> {

    String getKeyName(int index);

    T getDefaultValue();

    abstract class IntIndexedKey implements IndexedKey<Integer> {
        public int readValue(SharedPreferences sharedPreferences, int index) {
            // A missing entry yields getDefaultValue(), which is unboxed here to int.
            return sharedPreferences.getInt(
                    getKeyName(index), getDefaultValue());
        }

        public void writeValue(int value, SharedPreferences sharedPreferences, int index) {
            sharedPreferences.edit().putInt(
                    getKeyName(index), value).commit();
        }
    }

    abstract class StringIndexedKey implements IndexedKey<String> {
        public String readValue(SharedPreferences sharedPreferences, int index) {
            return sharedPreferences.getString(
                    getKeyName(index), getDefaultValue());
        }

        public void writeValue(String value, SharedPreferences sharedPreferences, int index) {
            sharedPreferences.edit().putString(
                    getKeyName(index), value).commit();
        }
    }
}
