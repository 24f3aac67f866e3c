/*
 * Base adapter for list rows, built around view recycling. getView inflates a row only when the
 * list offers no recycled view. It looks up the ids from getCachedResources once into a ViewHolder
 * kept as the row's tag, then calls initControls on every bind. Subclasses supply the layout per
 * position, the ids to cache and the binding.
 */
package kz.ixtavio.ui.adapter;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Adapter that inflates a row layout once per row view, keeps the row's views of
 * getCachedResources in a ViewHolder, and lets subclasses fill them in initControls.
 */
public abstract class BaseArrayAdapter<T> extends ArrayAdapter<T> {

	private final Activity activity;

	public BaseArrayAdapter(Activity activity, List<T> items) {
		// Resource 0 is never inflated, because getView is overridden.
		super(activity, 0, items);
		this.activity = activity;
	}

	public Activity getActivity() {
		return activity;
	}

	protected abstract int getLayoutId(int position);

	protected abstract int[] getCachedResources();

	protected abstract void initControls(View rowView, int position, ViewHolder holder);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		ViewHolder holder;
		if (rowView == null) {
			// The layout is chosen only for fresh rows; a recycled row keeps the layout it was
			// first inflated with.
			rowView = activity.getLayoutInflater().inflate(getLayoutId(position), parent, false);
			holder = new ViewHolder(rowView, getCachedResources());
			rowView.setTag(holder);
		} else {
			// This is the tag set at inflation; recycled views are this adapter's own earlier
			// rows.
			holder = (ViewHolder) rowView.getTag();
		}
		initControls(rowView, position, holder);
		return rowView;
	}

	public static class ViewHolder {
		/**
		 * Keyed by view id; an id missing from the row maps to null.
		 */
		private final SparseArray<View> views = new SparseArray<View>();

		ViewHolder(View rowView, int[] ids) {
			for (int id : ids) {
				views.put(id, rowView.findViewById(id));
			}
		}

		public View getView(int id) {
			return views.get(id);
		}
	}
}
