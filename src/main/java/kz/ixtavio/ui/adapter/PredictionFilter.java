package kz.ixtavio.ui.adapter;

import android.view.View;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

import kz.ixtavio.server.dto.PredictionTO;
import kz.ixtavio.utils.CollectionsUtil;

/**
 * Filters predictions by expert id; an id of 0 keeps all predictions.
 */
class PredictionFilter extends Filter {
	final PredictionAdapter adapter;

	PredictionFilter(PredictionAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		// The constraint must be a decimal long; null or non-numeric text throws before any
		// filtering happens.
		long expertId = Long.valueOf(constraint.toString());
		FilterResults filterResults = new FilterResults();

		// This runs on a worker thread, so it reads a copy taken under the lock that the adapter
		// holds while it changes or sorts the list.
		List<PredictionTO> items;
		synchronized (adapter.allItems) {
			items = new ArrayList<PredictionTO>(adapter.allItems);
		}
		int count = items.size();
		List<PredictionTO> tempList = new ArrayList<PredictionTO>(count);
		PredictionTO prediction;
		for (int i = 0; i < count; i++) {
			prediction = items.get(i);
			// An id of 0 matches every prediction. For example, constraint "0" keeps all of
			// allItems, while "7" keeps only expert 7's.
			if (prediction.getExpertId() == expertId || expertId == 0L) {
				tempList.add(prediction);
			}
		}

		filterResults.values = tempList;
		filterResults.count = tempList.size();

		return filterResults;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void publishResults(CharSequence contraint, FilterResults results) {
		// The adapter now shows a new list, separate from allItems. Exactly one of the empty view
		// and the content layout is visible.
		adapter.visibleItems = (List<PredictionTO>) results.values;		
		adapter.emptyView.setVisibility(CollectionsUtil.isEmpty(adapter.visibleItems) ? View.VISIBLE : View.GONE);
		adapter.contentLayout.setVisibility(CollectionsUtil.isNotEmpty(adapter.visibleItems) ? View.VISIBLE : View.GONE);
		
		adapter.notifyDataSetChanged();
	}
}
