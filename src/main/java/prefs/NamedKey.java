/*
 * String keys for stored job names that also carry a name prefix; readValue returns the empty
 * string when nothing is stored, while readValueOrDefault substitutes the default name supplied
 * through the context.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * named key
 */
public interface NamedKey<T> {

    String getKey();

    T getDefaultName(Context context);

    String getNamePrefix();

    abstract class NamedStringKey implements NamedKey<String> {

        public String readValue(SharedPreferences preferences) {
            return preferences.getString(getKey(), "");
        }

        public String readValueOrDefault(SharedPreferences preferences, Context context) {
            return preferences.getString(getKey(), getDefaultName(context));
        }
    }
}
