/*
 * Shows each font in a spinner by drawing the same sample string in that font, both in the closed
 * view and in the dropdown rows. Both callbacks go through createRow, which inflates a new row and
 * loads the Typeface from the asset path of the FontItem at that position.
 */
package mivilio.entertainment.soroshop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.Vector;

public class FontSpinnerAdapter extends ArrayAdapter<String> {

    /**
     * Holds the item of whichever row was built last, which need not be the one the user picked.
     */
    FontItem selectedFont = null;
    private Activity activity;
    /**
     * Must contain only FontItem objects even though the adapter is typed for String, because
     * createRow casts each element.
     */
    private Vector items;
    LayoutInflater inflater;

    public FontSpinnerAdapter(MainActivity activity, int textViewResourceId,
                     Vector items) {
        super(activity, textViewResourceId, items);
        this.activity = activity;
        this.items = items;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
        return createRow(position, cnvtView, prnt);
    }

    @Override
    public View getView(int pos, View cnvtView, ViewGroup prnt) {
        return createRow(pos, cnvtView, prnt);
    }

    public View createRow(int pos, View cnvtView, ViewGroup prnt) {
        View row = inflater.inflate(R.layout.spinner_rows, prnt, false);
        selectedFont = (FontItem) items.get(pos);
        TextView label = (TextView) row.findViewById(R.id.spinner_label);
        label.setText(R.string.sample);
        // The font asset is read again every time a row is built.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), selectedFont.getFontPath());
        label.setTypeface(typeface);
        return row;
    }
}
