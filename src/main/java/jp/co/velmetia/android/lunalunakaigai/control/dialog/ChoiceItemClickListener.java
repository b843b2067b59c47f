/*
 * Moves ChoiceDialog's single selection to the tapped Option. It clears the flag at the dialog's
 * stored position, sets the tapped one, writes the new position and key back into the dialog's
 * fields, and asks the adapter to redraw.
 */
package jp.co.velmetia.android.lunalunakaigai.control.dialog;

import android.view.View;
import android.widget.AdapterView;

import jp.co.velmetia.android.lunalunakaigai.control.model.Option;
import jp.co.velmetia.android.lunalunakaigai.view.ChoiceAdapter;

final class ChoiceItemClickListener implements AdapterView.OnItemClickListener {
    final ChoiceDialog dialog;

    /**
     * Constructor
     * @param dialog the dialog which has a ListView to which this listener is attached.
     */
    ChoiceItemClickListener(final ChoiceDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Click Listener
     */
    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        Option itemOption = (Option) parent.getItemAtPosition(position);
        String itemValue = itemOption.key;

        // A tap on an item with a null key, or on the already selected key, changes nothing.
        if (itemValue != null && !itemValue.equals(this.dialog.selectedKey)) {
            // The old item is found by the stored position, not by searching for its key; with no
            // initial selection this clears item 0, which was already false.
            Option oldOption = (Option) parent.getItemAtPosition(this.dialog.selectedPosition);
            oldOption.selected = false;
            itemOption.selected = true;
            this.dialog.selectedPosition = position;
            this.dialog.selectedKey = itemValue;
            ((ChoiceAdapter) parent.getAdapter()).notifyDataSetChanged();
        }
    }
}
