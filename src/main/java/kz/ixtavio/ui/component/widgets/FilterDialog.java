/*
 * Lists experts as a filter for the prediction list. A fixed entry with id 0 for showing all
 * predictions comes first, then every expert from DataUtil. All of them go to an ExpertAdapter
 * together with the current expert id.
 */
package kz.ixtavio.ui.component.widgets;

import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import java.util.ArrayList;

import kz.ixtavio.R;
import kz.ixtavio.server.dto.ExpertTO;
import kz.ixtavio.ui.activity.PredictionListActivity;
import kz.ixtavio.ui.adapter.ExpertAdapter;
import kz.ixtavio.utils.DataUtil;

public class FilterDialog extends android.app.Dialog {
    private PredictionListActivity activity;
    private Long expertId;

    public FilterDialog(PredictionListActivity activity, Long expertId) {
        super(activity, android.R.style.Theme_Translucent);
        this.activity = activity;
        this.expertId = expertId;
    }

    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_filter);
        ListView experts = (ListView) findViewById(R.id.expert_list);
        ArrayList<ExpertTO> result = new ArrayList<ExpertTO>();
        // Id 0 marks the show-all entry, and it is added first so it heads the list.
        result.add(new ExpertTO(0, "Показать все прогнозы", "http://www.estetika-art.com/gallery/images/painters/no-avatar.jpg"));
        // Experts follow in the iteration order of the map returned by getExperts.
        result.addAll(DataUtil.getExperts().values());
        experts.setAdapter(new ExpertAdapter(this, this.activity, result, this.expertId));
    }
}
