/*
 * Fills the side menu drawer with rows built from MenuItem entries, each showing a caption and a
 * left icon. The row whose id equals the activity's current menu id gets the active icon, and
 * tapping it just toggles the drawer. Any other row closes the drawer and then runs that item's
 * own click listener.
 */
package kz.ixtavio.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import java.util.List;

import kz.ixtavio.R;
import kz.ixtavio.enums.MenuId;
import kz.ixtavio.ui.activity.BaseActivity;

import net.simonvt.menudrawer.MenuDrawer;

public class MenuItemAdapter extends BaseArrayAdapter<MenuItemAdapter.MenuItem> {

	private final MenuId currentMenuId;
	final MenuDrawer menuDrawer;

	public MenuItemAdapter(Activity activity, MenuDrawer menuDrawer, List<MenuItem> items, MenuId menuId) {
		super(activity, items);

		this.currentMenuId = menuId;
		this.menuDrawer = menuDrawer;
	}

	@Override
	protected int getLayoutId(int position) {
		return R.layout.row_menu_item;
	}

	@Override
	protected int[] getCachedResources() {
		return new int[] { R.id.row_menu_item_caption };
	}

	@Override
	protected void initControls(View rowView, int position, ViewHolder holder) {
		final MenuItem item = getItem(position);
		// currentMenuId must be non-null because equals is called on it, while an item with a null
		// id simply never matches.
		boolean isCurrentMenuId = currentMenuId.equals(item.getId());

		TextView name = (TextView) holder.getView(R.id.row_menu_item_caption);
		name.setText(item.getNameResId());
		name.setCompoundDrawablesWithIntrinsicBounds(isCurrentMenuId ? item.getActiveIconId() : item.getPassiveIconId(), 0, 0, 0);

		if (isCurrentMenuId) {
			rowView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					menuDrawer.toggleMenu();
				}
			});
		} else {
			rowView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					((BaseActivity) getActivity()).closeMenuDrawer(false);
					// The drawer is closed before the item's action runs. The host must be a
					// BaseActivity for the cast above, and each non-current item needs a non-null
					// listener.
					item.getOnClickListener().onClick(v);
				}
			});
		}
	}

	/**
	 * Immutable description of one menu row: its menu id, the string resource for its caption, the
	 * drawables for the selected and unselected states and the action run on tap.
	 */
	public static class MenuItem {
		private final MenuId menuId;
		private final int activeIconId;
		private final int passiveIconId;
		private final int nameResId;
		private final OnClickListener onClickListener;

		public MenuItem(MenuId menuId, int activeIconId, int passiveIconId, int nameResId, OnClickListener onClickListener) {
			this.menuId = menuId;
			this.activeIconId = activeIconId;
			this.passiveIconId = passiveIconId;
			this.nameResId = nameResId;
			this.onClickListener = onClickListener;
		}

		public int getActiveIconId() {
			return activeIconId;
		}

		public MenuId getId() {
			return menuId;
		}

		public int getNameResId() {
			return nameResId;
		}

		public OnClickListener getOnClickListener() {
			return onClickListener;
		}

		public int getPassiveIconId() {
			return passiveIconId;
		}
	}

}
