/*
 * Serves as the base screen for the app's activities. onCreate applies the theme and action bar,
 * then either wraps the subclass layout in a left MenuDrawer or sets it directly, depending on
 * isSlidingMenuEnabled. When the drawer exists, onResume calls refreshMenu, which goes through
 * initLeftMenu to fillLeftMenu. That builds the profile header, the subscription, balance and push
 * rows, and the navigation list from DataUtil's session and cached profile, and a profile-reload
 * callback builds them again. Home taps go to onLeftMenuPressed and all other option taps to
 * onRightMenuPressed, whose item lives in the menu saved by onCreateOptionsMenu.
 */
package kz.ixtavio.ui.activity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import kz.ixtavio.R;
import kz.ixtavio.common.ImageDownloader;
import kz.ixtavio.enums.MenuId;
import kz.ixtavio.enums.UserType;
import kz.ixtavio.server.RemoteClient;
import kz.ixtavio.server.handler.PushSettingHandler;
import kz.ixtavio.server.listeners.OnSuccessListener;
import kz.ixtavio.server.request.PushSettingRequest;
import kz.ixtavio.server.response.UserProfileResponse;
import kz.ixtavio.ui.adapter.MenuItemAdapter;
import kz.ixtavio.ui.component.ButtonRectangle;
import kz.ixtavio.ui.component.widgets.AuthDialog;
import kz.ixtavio.utils.CommonUtil;
import kz.ixtavio.utils.DataUtil;
import kz.ixtavio.utils.DeviceUtil;
import kz.ixtavio.utils.FontUtils;
import kz.ixtavio.utils.GuiUtil;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

public abstract class BaseActivity extends ActionBarActivity {

    /**
     * The base code keeps one right-hand action item under this id, so onCreateOptionsMenu and
     * changeRightMenuIcon both find it by id.
     */
    protected static final int RIGHT_MENU_ITEM_ID = 1;

    /**
     * Created in onCreate only when isSlidingMenuEnabled is true and null otherwise, which is why
     * refreshMenu and onBackPressed test it.
     */
    MenuDrawer menuDrawer;
    private RelativeLayout profileLayout;

    private LayoutInflater inflater;

    /**
     * Set in onCreateOptionsMenu; changeRightMenuIcon dereferences it, so that method must not run
     * before the options menu exists.
     */
    private Menu optionsMenu;

    /**
     * The callback handed to DataUtil.loadUserProfile rebuilds the whole left menu from the fresh
     * profile and then asks the drawer to redraw.
     */
    private OnSuccessListener createProfileRefreshListener() {
        return new OnSuccessListener() {
            @Override
            public void onSuccess() {
                fillLeftMenu();

                // invalidate requests an immediate redraw on the UI thread, and postInvalidate
                // queues another through the message loop.
                menuDrawer.invalidate();
                menuDrawer.postInvalidate();
            }
        };
    }

    /**
     * An iconId of 0 removes the right item. Any other id reuses the item if present or adds it as
     * always-shown, so repeated calls never stack duplicates.
     */
    protected void changeRightMenuIcon(int iconId) {
        if (iconId != 0) {
            MenuItem item = optionsMenu.findItem(RIGHT_MENU_ITEM_ID);
            if (item == null) {
                item = optionsMenu.add(0, RIGHT_MENU_ITEM_ID, 0, "");
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
            item.setIcon(iconId);
        } else {
            optionsMenu.removeItem(RIGHT_MENU_ITEM_ID);
        }
    }

    /**
     * titleId takes precedence over name; if titleId is 0 and name is empty, the current title is
     * left unchanged.
     */
    protected void changeTitle(int titleId, String name) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (titleId != 0) {
                actionBar.setTitle(titleId);
            } else if (!TextUtils.isEmpty(name)) {
                actionBar.setTitle(name);
            }
        }
    }

    /**
     * With the drawer open or opening it only closes the drawer; in every other state it finishes
     * the activity.
     */
    public void closeMenuDrawer(boolean animate) {
        int state = getMenuDrawer().getDrawerState();
        if (state == MenuDrawer.STATE_OPEN || state == MenuDrawer.STATE_OPENING) {
            getMenuDrawer().closeMenu(animate);
        } else {
            finish();
        }
    }

    /**
     * Runs again on every refresh, so each build resets what a previous build set: visibility,
     * listeners and the push row, which starts hidden and is shown only for a USER with days left.
     */
    protected void fillLeftMenu() {
        profileLayout = (RelativeLayout) findViewById(R.id.profileLayout);
        final ButtonRectangle loginButton = (ButtonRectangle) findViewById(R.id.login_button);
        final View pushLayout = findViewById(R.id.pushLayout);

        pushLayout.setVisibility(View.GONE);

        // initLeftMenu defers this call until the profile load succeeds when no profile is cached,
        // so an authenticated build expects a non-null profile.
        if (DataUtil.isAuthenticated()) {
            profileLayout.setVisibility(View.VISIBLE);
            loginButton.setVisibility(View.GONE);

            UserProfileResponse profile = DataUtil.getUserProfile();

            TextView name = (TextView) profileLayout.findViewById(R.id.nameField);
            name.setText(profile.getFullName());

            View subscriptionLayout = findViewById(R.id.subscriptionField);
            View balanceLayout = findViewById(R.id.balanceLayout);

            // Subscription, push and balance rows apply only to the USER type; other types get
            // both rows hidden, and the push row stays hidden from above.
            if (profile.getUserType().equals(UserType.USER)) {
                TextView subscriptionField = (TextView) profileLayout.findViewById(R.id.subscriptionTime);
                int time = profile.getSubscriptionDays();
                subscriptionField.setText(CommonUtil.formatDays(this, time));
                // The renewal link of an earlier build is undone first.
                subscriptionField.setPaintFlags(subscriptionField.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                subscriptionField.setOnClickListener(null);
                // Colour bands by days left: 20 gives green, 10 gives yellow (6 to 15), 3 gives
                // red (1 to 5). Any non-zero value below 6, such as -2, also falls into red, and
                // only 0 reaches the renewal link.
                if (time > 15) {
                    subscriptionField.setTextColor(Color.GREEN);
                } else if (time > 5 && time <= 15) {
                    subscriptionField.setTextColor(Color.YELLOW);
                } else if (time != 0) {
                    subscriptionField.setTextColor(Color.RED);
                } else {
                    // At zero days the count is replaced by an underlined tappable text that opens
                    // RenewalSubscriptionActivity.
                    subscriptionField.setText("продлить");
                    subscriptionField.setPaintFlags(subscriptionField.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    subscriptionField.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            RenewalSubscriptionActivity.show(BaseActivity.this);
                        }
                    });
                }
                subscriptionLayout.setVisibility(View.VISIBLE);

                final CheckBox pushCheckbox = (CheckBox) findViewById(R.id.pushSwitch);
                // The listener of the last build is dropped first, so showing the cached value
                // sends nothing.
                pushCheckbox.setOnCheckedChangeListener(null);
                pushCheckbox.setChecked(profile.isPushEnabled());
                pushCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean push) {
                        // Each user toggle sends the new state to the server as a
                        // PushSettingRequest through RemoteClient.
                        RemoteClient.request(null, new PushSettingHandler(new PushSettingRequest(push)));
                    }
                });
                // The push row is shown only while subscription days remain; at 0 it stays hidden.
                pushLayout.setVisibility(time > 0 ? View.VISIBLE : View.GONE);

                // Tapping anywhere on the row goes through performClick on the checkbox, so it
                // toggles it and fires the listener above, which sends the request.
                pushLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pushCheckbox.performClick();
                    }
                });

                TextView balanceField = (TextView) findViewById(R.id.balanceField);
                // The balance, formatted by CommonUtil.formatMoney, fills the placeholder of the
                // left_balance string pattern.
                balanceField.setText(MessageFormat.format(getString(R.string.left_balance), CommonUtil.formatMoney(profile.getBalance())));

                balanceLayout.setVisibility(View.VISIBLE);
            } else {
                subscriptionLayout.setVisibility(View.GONE);
                balanceLayout.setVisibility(View.GONE);
            }

            final ImageView photo = (ImageView) profileLayout.findViewById(R.id.imageView);
            // The photo loads asynchronously; the view changes only when a bitmap arrives, so a
            // failed load keeps whatever image was shown.
            ImageDownloader.download(profile.getPhoto(), false, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (loadedImage != null) {
                        photo.setImageBitmap(loadedImage);
                    }

                }
            });
        } else {
            loginButton.setVisibility(View.VISIBLE);
            profileLayout.setVisibility(View.GONE);
        }

        // The login listener is attached in both branches; when authenticated the button is simply
        // hidden.
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AuthDialog(BaseActivity.this).show();
            }
        });

        // Entries are built in order: the line list always, then add and change entries for an
        // EXPERT, then logout for any authenticated user with a profile. An expert gets 4 entries,
        // a USER 2, and a guest 1.
        List<MenuItemAdapter.MenuItem> items = new ArrayList<MenuItemAdapter.MenuItem>();

        items.add(new MenuItemAdapter.MenuItem(MenuId.Live, R.drawable.sidebar_item_selected, R.drawable.sidebar_selector, R.string.line, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PredictionListActivity.show(BaseActivity.this);
            }
        }));

        if (DataUtil.isAuthenticated() && DataUtil.getUserProfile() != null) {
            if (DataUtil.getUserProfile().getUserType().equals(UserType.EXPERT)) {
                items.add(new MenuItemAdapter.MenuItem(MenuId.AddPrediction, R.drawable.sidebar_item_selected, R.drawable.sidebar_selector, R.string.add_predict, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AddPredictionActivity.show(BaseActivity.this);
                    }
                }));

                items.add(new MenuItemAdapter.MenuItem(MenuId.UpdatePrediction, R.drawable.sidebar_item_selected, R.drawable.sidebar_selector, R.string.change_predict, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ChangePredictionActivity.show(BaseActivity.this);
                    }
                }));
            }

            items.add(new MenuItemAdapter.MenuItem(MenuId.None, R.drawable.sidebar_selector, R.drawable.sidebar_selector, R.string.logout, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clears the session, opens the prediction list and finishes this activity so
                    // it is not left in the back stack.
                    DataUtil.clearSession();
                    PredictionListActivity.show(BaseActivity.this);
                    finish();
                }
            }));
        }

        ListView menuList = (ListView) findViewById(R.id.leftMenu);
        // The adapter gets the drawer and getCurrentMenuId, the entry that stands for this screen.
        menuList.setAdapter(new MenuItemAdapter(this, menuDrawer, items, getCurrentMenuId()));

        // swallow move events so the list itself does not scroll
        menuList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Down and up events still reach the list, so item taps keep working.
                return event.getAction() == MotionEvent.ACTION_MOVE;
            }
        });
    }

    /**
     * Subclasses override this to name their own entry; the base returns None.
     */
    protected MenuId getCurrentMenuId() {
        return MenuId.None;
    }

    protected LayoutInflater getInflater() {
        return inflater;
    }

    /**
     * Supplies the content layout, which onCreate either puts inside the drawer or sets directly.
     */
    protected abstract int getLayoutId();

    /**
     * Supplies the drawable used as the action bar icon.
     */
    protected abstract int getLeftMenuItemId();

    protected MenuDrawer getMenuDrawer() {
        return menuDrawer;
    }

    /**
     * Supplies the drawable for the right action item; 0 means no right item.
     */
    protected abstract int getRightMenuItemId();

    protected void initActionBar(ActionBar actionBar) {
        if (actionBar != null) {
            actionBar.setDisplayUseLogoEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);

            // An icon id of 0 leaves the action bar without an icon.
            actionBar.setIcon(getLeftMenuItemId());

            // The home button is enabled only without a sliding menu, where onLeftMenuPressed then
            // finishes the activity.
            if (!isSlidingMenuEnabled()) {
                actionBar.setHomeButtonEnabled(true);
            }

            actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.greenDark)));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                actionBar.setDisplayHomeAsUpEnabled(false);
            }

            actionBar.setDisplayShowTitleEnabled(true);

            // Finds the platform's title view by its internal resource name; if nothing is found,
            // the null check leaves the title colour as it was.
            int titleId = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
            TextView abTitle = (TextView) findViewById(titleId);
            if (abTitle != null) {
                abTitle.setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    /**
     * With no cached profile, the menu is built only after the load succeeds. With a cached one,
     * it is built at once from the cache and built again when the reload finishes. The
     * listener-less load runs before the cache is checked.
     */
    protected void initLeftMenu() {
        if (DataUtil.isAuthenticated()) {
            DataUtil.loadUserProfile();
            if (DataUtil.getUserProfile() == null) {
                DataUtil.loadUserProfile(createProfileRefreshListener());
            } else {
                fillLeftMenu();
                DataUtil.loadUserProfile(createProfileRefreshListener());
            }
        } else {
            fillLeftMenu();
        }
    }

    protected abstract boolean isSlidingMenuEnabled();

    /**
     * Closes an open or opening drawer first. Otherwise it finishes, both with and without a
     * sliding menu.
     */
    @Override
    public void onBackPressed() {
        if (isSlidingMenuEnabled() && menuDrawer != null) {
            int state = menuDrawer.getDrawerState();
            if (state == MenuDrawer.STATE_OPEN || state == MenuDrawer.STATE_OPENING) {
                menuDrawer.closeMenu();
            } else {
                finish();
            }
        } else if (!isSlidingMenuEnabled()){
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it applies to the window created there.
        setTheme(R.style.CustomTheme);

        super.onCreate(savedInstanceState);

        initActionBar(getSupportActionBar());

        inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (isSlidingMenuEnabled()) {
            // The drawer sits behind the content, opens from the left, and can be dragged from
            // anywhere in the window.
            menuDrawer = MenuDrawer.attach(this, MenuDrawer.Type.BEHIND, Position.LEFT, MenuDrawer.MENU_DRAG_WINDOW);
            menuDrawer.setContentView(getLayoutId());
            menuDrawer.setMenuView(R.layout.left_menu);
            // Width is four fifths of the display by integer maths: a 1080-pixel-wide display
            // gives 1080 - 216 = 864.
            menuDrawer.setMenuSize(GuiUtil.getDisplaySize().x - GuiUtil.getDisplaySize().x / 5);
            menuDrawer.setDropShadowSize(5);
            menuDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_FULLSCREEN);

            menuDrawer.setSlideDrawable(R.drawable.sidebar_selector);
            menuDrawer.setDrawerIndicatorEnabled(true);
        } else {
            setContentView(getLayoutId());
        }

        // GCM registration runs only for an authenticated session and repeats on every onCreate.
        if (DataUtil.isAuthenticated()) {
            GCMRegistrar.checkDevice(this);
            GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Kept so that changeRightMenuIcon can change the right item later.
        optionsMenu = menu;

        final int rightMenuItemID = getRightMenuItemId();
        if (rightMenuItemID != 0) {
            // Added only when the subclass supplies an icon, and always shown in the bar.
            MenuItem item = menu.add(0, RIGHT_MENU_ITEM_ID, 0, "");
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            if (rightMenuItemID == R.drawable.refresh) {
                item.setIcon(rightMenuItemID);
            } else {
                item.setIcon(rightMenuItemID);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Hides a progress dialog DeviceUtil may still be showing and stops ImageDownloader before
        // the activity is destroyed.
        DeviceUtil.hideProgressDialog();
        ImageDownloader.stop();
        super.onDestroy();
    }

    protected void onLeftMenuPressed() {
        if (isSlidingMenuEnabled()) {
            menuDrawer.openMenu(true);
        } else {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item other than home counts as the right item, and the event is always reported as
        // handled.
        if (item.getItemId() == android.R.id.home) {
            onLeftMenuPressed();
        } else {
            onRightMenuPressed();
        }
        return true;
    }

    /**
     * The base does nothing here; subclasses that supply a right icon override it.
     */
    protected void onRightMenuPressed() {
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Fonts are applied in onPostCreate, once the whole view tree, including the drawer's
        // menu, hangs under the decor view.
        FontUtils.setRobotoFont(this, this.getWindow().getDecorView());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding on every resume picks up logins, logouts and profile changes made on other
        // screens.
        refreshMenu();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Image loading is stopped on every onStop as well as in onDestroy.
        ImageDownloader.stop();
    }

    /**
     * Does nothing without a drawer, because the left-menu views exist only inside the drawer's
     * menu view.
     */
    public void refreshMenu() {
        if (menuDrawer != null) {
            initLeftMenu();

            menuDrawer.invalidate();
            menuDrawer.postInvalidate();
        }
    }
}
