/*
 * Starts the app and waits for its start-up announcement dialog. It then writes the visible view
 * tree, the menu titles and the dialog's views to standard output as indented text. Finally it
 * asserts the currency buttons, the initial rate, the menu size and the announcement text. The
 * print method walks the views recursively and is shared with other tests, as is the text method,
 * which reads a label inside a compound button.
 */
package de.pelreza.currencyconverter.legacy;

import static de.pelreza.currencyconverter.legacy.LegacyTestSupport.startMain;
import static de.pelreza.currencyconverter.legacy.LegacyTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.actionbarsherlock.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import de.pelreza.currencyconverter.R;
import de.pelreza.currencyconverter.main.MainActivity;

/**
 * Starts the legacy app (CCApplication, then main.MainActivity) with the rates server stand-in and
 * prints what its screen shows: the views with their texts, the menu and the start-up dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LegacyStartTest {
    @Test
    public void startsAndShowsTheConverter() {
        MainActivity activity = startMain();
        // The announcement arrives in the background, after the activity is already shown.
        waitFor("the announcement", () -> ShadowDialog.getLatestDialog() != null);

        StringBuilder out = new StringBuilder("Screen:\n");
        print(activity.getWindow().getDecorView(), "  ", out);
        out.append("Menu:\n");
        // the entries the activity puts into its menu (the overflow ones show only when opened)
        Menu menu = new MenuBuilder(activity);
        // onCreateOptionsMenu fills the MenuBuilder directly, so no action bar has to be drawn.
        activity.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            out.append("  ").append(menu.getItem(i).getTitle()).append('\n');
        }
        // At this point the latest dialog is the announcement, shown as an AlertDialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        out.append("Dialog:\n");
        print(dialog.getWindow().getDecorView(), "  ", out);
        System.out.println(out);

        assertEquals("EUR", text(activity, R.id.buttonLeftCurrency, R.id.label_button_text));
        assertEquals("USD", text(activity, R.id.buttonRightCurrency, R.id.label_button_text));
        // 1.32 is the stored rate before any update replaces it.
        assertEquals("1.32", ((TextView) activity.findViewById(R.id.editTextRightCurrency)).getText().toString());
        // Three entries are counted, including those that go into the overflow.
        assertEquals(3, menu.size());
        // the start-up announcement, from the rates server
        assertEquals("Exchange rates are now updated every few minutes.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    /**
     * The currency buttons are compound views, and their label is a child found by its own id.
     */
    static String text(MainActivity activity, int button, int part) {
        return ((TextView) activity.findViewById(button).findViewById(part)).getText().toString();
    }

    /** The shown views, one a line: class, id, text or description. */
    static void print(View v, String indent, StringBuilder out) {
        // A view that is not visible is skipped together with all its children.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        out.append(indent).append(v.getClass().getSimpleName());
        // Only assigned ids are named, because View.NO_ID is -1 and would fail the resource
        // lookup.
        if (v.getId() > 0) {
            out.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
        }
        // An empty text falls back to the content description, if there is one.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(" \"").append(((TextView) v).getText()).append('"');
        } else if (v.getContentDescription() != null) {
            out.append(" [").append(v.getContentDescription()).append(']');
        }
        out.append('\n');
        // Children are printed one level deeper, with two more spaces of indent.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i), indent + "  ", out);
            }
        }
    }
}
