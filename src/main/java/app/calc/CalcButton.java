/*
 * Binds each calculator key to its button and edits the text of the calcValue view when the button
 * is pressed. Each constant turns the current text into a candidate through append. The click
 * listener applies the candidate only if it fits the digit limits, except deletions, which are
 * always applied.
 */
package app.calc;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.obdelix.elsarel.R;

public enum CalcButton {

    BUTTON0(R.id.calc0, "0"),
    BUTTON1(R.id.calc1, "1"),
    BUTTON2(R.id.calc2, "2"),
    BUTTON3(R.id.calc3, "3"),
    BUTTON4(R.id.calc4, "4"),
    BUTTON5(R.id.calc5, "5"),
    BUTTON6(R.id.calc6, "6"),
    BUTTON7(R.id.calc7, "7"),
    BUTTON8(R.id.calc8, "8"),
    BUTTON9(R.id.calc9, "9"),
    BUTTON_DEL(R.id.calcDel, "") {
		@Override
		public String append(String text) {
			// Deleting from empty text leaves it empty instead of failing on substring.
			if (text.length() == 0) {
				return "";
			}
			return text.substring(0, text.length() - 1);
		}
	},
    BUTTON_DOT(R.id.calcDot, ".") {
		@Override
		public String append(String text) {
			// A dot is ignored on empty text or when the text already has one, so there is at most
			// one dot and it is never first.
			if (TextUtils.isEmpty(text)) {
				return text;
			}
			if (text.contains(".")) {
				return text;
			}
			return super.append(text);
		}
    };
    
    public static void bindButtons(final View root) {
        for (final CalcButton button : CalcButton.values()) {
            final Button b = (Button) root.findViewById(button.getResId());
            b.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final TextView value = (TextView) root.findViewById(R.id.calcValue);
					final String text = button.append(value.getText().toString());
					// Deletion only shortens the text, so it skips the length checks.
					if (CalcButton.BUTTON_DEL.equals(button)) {
						value.setText(text);
						return;
					}
					String integer = "";
					String decimal = "";
					if (!TextUtils.isEmpty(text)) {
						if (text.contains(".")) {
							// Trailing empty strings are dropped, so "12." splits into one part
							// and leaves decimal empty, while "12.345" gives decimal "345", which
							// is rejected below.
							final String[] parts = text.split("\\.");
							if (parts.length == 1) {
								integer = parts[0];
							} else {
								integer = parts[0];
								decimal = parts[1];
							}
						} else {
							integer = text;
						}
					}
					// 整数部7桁、小数部2桁を超える入力は反映しない
					if (integer.length() > 7) {
						return;
					}
					if (decimal.length() > 2) {
						return;
					}
					value.setText(text);
				}
            });
        }
    }

    private final int resId;
    private final String text;

    private CalcButton(final int resId, final String text) {
        this.resId = resId;
        this.text = text;
    }

    public int getResId() {
        return resId;
    }

    public String append(final String text) {
    	return text + this.text;
    }
}
