/*
 * Builds the expert rows for a filter dialog, each with an avatar and a name. The currently
 * selected expert gets a deep green background and the rest a light one. Tapping a row asks the
 * hosting prediction list activity to filter by that expert, then closes the dialog. The selection
 * is fixed when the adapter is built, so a new choice needs a new adapter.
 */
package kz.ixtavio.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import kz.ixtavio.R;
import kz.ixtavio.common.ImageDownloader;
import kz.ixtavio.server.dto.ExpertTO;
import kz.ixtavio.ui.activity.BaseActivity;
import kz.ixtavio.ui.activity.PredictionListActivity;
import kz.ixtavio.ui.component.widgets.FilterDialog;

public class ExpertAdapter extends BaseArrayAdapter<ExpertTO> {
	FilterDialog filterDialog;
	PredictionListActivity predictionActivity;
	private Long selectedExpertId;

	public ExpertAdapter(FilterDialog filterDialog, BaseActivity activity, List<ExpertTO> items, Long selectedExpertId) {
		super(activity, items);

		this.filterDialog = filterDialog;
		// The cast ties this adapter to a PredictionListActivity host, and any other BaseActivity
		// throws ClassCastException here.
		this.predictionActivity = (PredictionListActivity) activity;
		this.selectedExpertId = selectedExpertId;
	}

	@Override
	protected void initControls(View rowView, int position, ViewHolder holder) {
		final ExpertTO item = getItem(position);

		// A null selection highlights the entry whose expert id is 0. Otherwise only the row whose
		// id equals selectedExpertId, for example 5, gets the deep green background.
		if (selectedExpertId == null && item.getExpertId() == 0) {
			rowView.setBackgroundColor(predictionActivity.getResources().getColor(R.color.green_deep));
		} else if (selectedExpertId != null && item.getExpertId() == selectedExpertId) {
			rowView.setBackgroundColor(predictionActivity.getResources().getColor(R.color.green_deep));
		} else {
			rowView.setBackgroundColor(predictionActivity.getResources().getColor(R.color.green_light));
		}

		ImageView avatar = (ImageView) holder.getView(R.id.row_expert_avatar);
		if (!TextUtils.isEmpty(item.getAvatar())) {
			ImageDownloader.download(item.getAvatar(), avatar, false);
		} else {
			avatar.setImageResource(R.drawable.no_avatar);
		}

		TextView name = (TextView) holder.getView(R.id.row_expert_name);
		name.setText(item.getFullName());

		rowView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps act only while the dialog is open, so a click that arrives after it closes
				// does not filter the list again.
				if (filterDialog != null && filterDialog.isShowing()) {
					predictionActivity.filterByExpert(item.getExpertId());
					filterDialog.dismiss();
				}
			}
		});
	}

	@Override
	protected int getLayoutId(int position) {
		return R.layout.row_expert;
	}

	@Override
	protected int[] getCachedResources() {
		return new int[] { R.id.row_expert_avatar, R.id.row_expert_name };
	}

}
