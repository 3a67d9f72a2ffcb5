/*
 * Bundles a Context, a list of items, an arguments Bundle and Settings, captured once by the
 * constructor into final fields that are never reassigned.
 */
package app.screen;

import android.content.Context;
import android.os.Bundle;

import app.list.ListItem;
import app.settings.Settings;

import java.util.List;

public class ScreenState {
    private final Context context;
    private final List<ListItem> items;
    private final Bundle arguments;
    private final Settings settings;

    public ScreenState(Context context, List<ListItem> items, Bundle arguments, Settings settings) {
        this.context = context;
        this.items = items;
        this.arguments = arguments;
        this.settings = settings;
    }

}
