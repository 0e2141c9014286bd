/*
 * Backs a list of checkable rows, one per font entry, and remembers which rows are ticked. Every
 * row starts ticked; toggleSelection flips one position and redraws, getView copies each stored
 * flag into the row's check mark, and getSelectedItems returns the ticked entries.
 */
package app.adapters;

import android.app.Service;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.font.FavoriteFont;

import com.branelor.textonphoto2.tepho_textonphoto2.R;

import java.util.ArrayList;
import java.util.List;

public class CheckableListAdapter extends ArrayAdapter {

    private Context  context;
    private List items;
    /**
     * Keyed by row position; the constructor stores keys 0 to size-1, so the map's size matches
     * the item count.
     */
    private SparseBooleanArray selectedPositions = new SparseBooleanArray();

    public CheckableListAdapter(@NonNull Context context, int resource, int textViewResourceId, @NonNull List items) {
        super(context, resource, textViewResourceId, items);
        this.items = items;
        this.context = context;

        for (int i = 0; i < items.size(); i++)
            selectedPositions.put(i, true);
    }

    public List getSelectedItems() {
        List results = new ArrayList();
        // With 3 items and position 1 toggled off, this returns items 0 and 2 in list order.
        for (int i = 0; i < selectedPositions.size(); i++) {
            if (selectedPositions.get(i))
                results.add(this.items.get(i));
        }
        return results;
    }

    public void toggleSelection(int position) {
        if (selectedPositions.get(position)) {
            selectedPositions.put(position, false);
        } else {
            selectedPositions.put(position, true);
        }
        // Redrawing makes getView run again so the changed check mark appears.
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item_checkbox, parent, false);
        }
        CheckedTextView tv = (CheckedTextView)convertView.findViewById(R.id.checkable);
        // Items must be FavoriteFont instances or this cast throws.
        tv.setText(((FavoriteFont)this.items.get(position)).getName());
        tv.setChecked(selectedPositions.get(position));
        return convertView;
    }
}
