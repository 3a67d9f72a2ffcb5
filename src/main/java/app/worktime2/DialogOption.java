/*
 * Pairs a display label with a DialogInterface.OnClickListener, both set by the constructor.
 */
package app.worktime2;

import android.content.DialogInterface;

public class DialogOption {
    public String label;
    public DialogInterface.OnClickListener listener;
    public DialogOption(String l, DialogInterface.OnClickListener ls) { label = l; listener = ls; }
}
