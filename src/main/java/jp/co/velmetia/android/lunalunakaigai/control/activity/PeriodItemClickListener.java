/*
 * Toggles a period row's delete checkbox while the adapter is in edit mode; taps outside edit mode
 * do nothing here.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.model.PeriodRecord;

final class PeriodItemClickListener implements AdapterView.OnItemClickListener {
    final PeriodListActivity activity;

    PeriodItemClickListener(PeriodListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // A position equal to the adapter count lies past the adapter's last item and is ignored.
        if (position != activity.adapter.getCount()) {

            PeriodRecord item = (PeriodRecord) parent.getItemAtPosition(position);
            if (activity.adapter.isEditMode()) {

                // チェックボックスの切り替え
                item.checked = !item.checked;
                // The checked flag lives on the record, so it survives row recycling, but the
                // image is updated only on the tapped view.
                if (item.checked) {

                    ((ImageView) view.findViewById(R.id.chk_del))
                            .setBackgroundResource(R.drawable.period_check);
                } else {

                    ((ImageView) view.findViewById(R.id.chk_del))
                            .setBackgroundResource(R.drawable.period_box);
                }
            }
        }
    }
}
