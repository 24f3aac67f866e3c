/*
 * Shows prediction rows and lets them be narrowed to one expert through PredictionFilter. allItems
 * holds the full set and visibleItems the rows shown; both start as the list passed in. A filter
 * pass replaces visibleItems with a new list, while addToEnd keeps growing allItems. Rows are read
 * from visibleItems, which notifyDataSetChanged sorts with PredictionComparator before the base
 * refresh. allItems is locked while it is changed and while the filter copies it, and each filter
 * pass also switches between the empty view and the content layout.
 */
package kz.ixtavio.ui.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import kz.ixtavio.R;
import kz.ixtavio.common.ImageDownloader;
import kz.ixtavio.server.dto.ExpertTO;
import kz.ixtavio.server.dto.PredictionTO;
import kz.ixtavio.ui.activity.PredictionActivity;
import kz.ixtavio.utils.CollectionsUtil;
import kz.ixtavio.utils.CommonUtil;
import kz.ixtavio.utils.DataUtil;
import kz.ixtavio.utils.comporator.PredictionComparator;

public class PredictionAdapter extends BaseArrayAdapter<PredictionTO> implements Filterable {

	Activity activity;
	List<PredictionTO> visibleItems;
	List<PredictionTO> allItems;

	private PredictionFilter filter = new PredictionFilter(this);
	LinearLayout contentLayout;
	TextView emptyView;

	public PredictionAdapter(Activity activity, List<PredictionTO> items, LinearLayout contentLayout, TextView emptyView) {
		super(activity, items);

		this.activity = activity;
		this.visibleItems = items;
		this.allItems = items;
		this.contentLayout = contentLayout;
		this.emptyView = emptyView;
	}

	public void addToEnd(List<PredictionTO> items) {
		// Until the first filter pass both fields are one list, which takes the items once.
		if (visibleItems != allItems) {
			// Once the two lists differ, new items must go into both, so they show now and are
			// still there for the next filter pass.
			visibleItems.addAll(items);
		}
		synchronized (allItems) {
			allItems.addAll(items);
		}
	}

	/**
	 * Items go at the end of the lists, and the sort in notifyDataSetChanged decides where they
	 * appear. A filter pass that follows keeps only the chosen expert's.
	 */
	public void addToStart(List<PredictionTO> items) {
		addToEnd(items);
	}

	@Override
	protected void initControls(View rowView, int position, ViewHolder holder) {
		final PredictionTO item = getItem(position);
		// An expert missing from DataUtil.getExperts() gets the no_avatar picture and no name.
		ExpertTO expert = DataUtil.getExperts().get(item.getExpertId());

		ImageView avatar = (ImageView) holder.getView(R.id.row_prediction_expert_avatar);
		if (expert != null && !TextUtils.isEmpty(expert.getAvatar())) {
			ImageDownloader.download(expert.getAvatar(), avatar, false);
		} else {
			avatar.setBackgroundResource(R.drawable.no_avatar);
		}

		TextView name = (TextView) holder.getView(R.id.row_prediction_expert_name);
		name.setText(expert != null ? expert.getFullName() : null);

		TextView date = (TextView) holder.getView(R.id.row_prediction_date);
		date.setText(CommonUtil.formatTimeSpan(item.getDatetime()));

		TextView result = (TextView) holder.getView(R.id.row_prediction_result);

		// For any result other than WIN or LOST, these defaults stand: the unknown text in dark
		// red at normal weight. WIN switches to bold dark green and LOST to light red.
		int color = activity.getResources().getColor(R.color.red_dark);
		String resultText = activity.getString(R.string.unknown);
		Typeface typeface = Typeface.DEFAULT;
		
		switch (item.getResult()) {
			case WIN:
				resultText = activity.getString(R.string.win);
				color = activity.getResources().getColor(R.color.green_dark);
				typeface = Typeface.DEFAULT_BOLD;
				break;
			case LOST:
				resultText = activity.getString(R.string.lost);
				color = activity.getResources().getColor(R.color.text_light_red);
				break;
		}
		result.setText(resultText);
		result.setTextColor(color);
		result.setTypeface(typeface);
		
		TextView header = (TextView) holder.getView(R.id.row_prediction_header);
		header.setText(item.getHeader());

		TextView text = (TextView) holder.getView(R.id.row_prediction_text);
		text.setText(item.getText());

		rowView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PredictionActivity.show(activity, item.getId());
			}
		});
	}

	@Override
	protected int getLayoutId(int position) {
		return R.layout.row_prediction;
	}

	@Override
	protected int[] getCachedResources() {
		return new int[] { R.id.row_prediction_expert_avatar, R.id.row_prediction_expert_name, R.id.row_prediction_date, R.id.row_prediction_result,
				R.id.row_prediction_header, R.id.row_prediction_text };
	}

	@Override
	public PredictionTO getItem(int position) {
		// Rows come from visibleItems and not from the list given to the superclass, so getItem
		// and getCount follow the filter result. For example, after 10 predictions are filtered
		// down to 3, getCount returns 3.
		return visibleItems.get(position);
	}

	@Override
	public int getCount() {
		return visibleItems.size();
	}

	/**
	 * Returns the live visible list, not a copy. A later filter pass swaps in a new list, so
	 * callers must call again to see it.
	 */
	public List<PredictionTO> getItems() {
		return visibleItems;
	}

	@Override
	public Filter getFilter() {
		return filter;
	}

	@Override
	public void notifyDataSetChanged() {
		// Sorting comes before the base refresh so that rows are redrawn in comparator order.
		// Before the first filter pass this lock is the same monitor that addToEnd and
		// PredictionFilter take on allItems.
		synchronized (visibleItems) {
			CollectionsUtil.sort(visibleItems, PredictionComparator.getInstance());
		}
		super.notifyDataSetChanged();
	}

}
