/*
 * Shows the feed of predictions with a pull-to-refresh list, a best-prediction card above it, a
 * clickable banner and an expert filter. onCreate starts the network loads, and every prediction
 * response goes through updateList. The first response creates the adapter; later ones are added
 * at the start or the end of the list, depending on which way the user pulled. expertFilterId is
 * shared by the filter dialog, the outgoing requests and the adapter's filter, so it is applied
 * again after every change to the data. Best prediction and banner load on their own and only show
 * or hide their views.
 */
package kz.ixtavio.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import kz.ixtavio.R;
import kz.ixtavio.common.ImageDownloader;
import kz.ixtavio.enums.MenuId;
import kz.ixtavio.server.ParseResponseException;
import kz.ixtavio.server.RemoteClient;
import kz.ixtavio.server.dto.BannerTO;
import kz.ixtavio.server.dto.ExpertTO;
import kz.ixtavio.server.dto.PredictionTO;
import kz.ixtavio.server.handler.BestPredictionHandler;
import kz.ixtavio.server.handler.GetBannerHandler;
import kz.ixtavio.server.handler.PredictionListHandler;
import kz.ixtavio.server.listeners.OnResponseListener;
import kz.ixtavio.server.listeners.OnSuccessListener;
import kz.ixtavio.server.request.EmptyRequest;
import kz.ixtavio.server.request.PredictionsRequest;
import kz.ixtavio.server.response.ItemResponse;
import kz.ixtavio.server.response.ListItemsResponse;
import kz.ixtavio.ui.adapter.PredictionAdapter;
import kz.ixtavio.ui.component.list.PullToUpdateListView;
import kz.ixtavio.ui.component.widgets.FilterDialog;
import kz.ixtavio.utils.CommonUtil;
import kz.ixtavio.utils.CollectionsUtil;
import kz.ixtavio.utils.DataUtil;

public class PredictionListActivity extends BaseActivity {
    public static final String TAG = "PredictionActivity";
    private TextView emptyText;
    /**
     * Set from the first prediction response; the refresh listeners and filterByExpert read it, so
     * they assume a response has already arrived.
     */
    PredictionAdapter adapter;
    ImageView bannerView;
    View bestPredictionView;
    private HeaderViewListAdapter headerAdapter;
    private PullToUpdateListView listView;
    private LinearLayout loadingView;
    private LinearLayout contentLayout;
    /**
     * Null means no expert filter; filterByExpert maps an id of 0 to null.
     */
    private Long expertFilterId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        changeTitle(R.string.prediction_menu_item, null);

        // When the expert cache is empty, experts are fetched first and only the prediction list
        // follows. The best-prediction card and the banner are not requested on this path. When
        // the cache is filled, all three load at once and the experts are refreshed in the
        // background without a callback.
        if (CollectionsUtil.isEmpty(DataUtil.getExperts())) {
            DataUtil.loadExperts(new OnSuccessListener() {
                @Override
                public void onSuccess() {
                    loadPredictions(0, false);
                }
            });
        } else {
            loadBestPrediction();
            loadBanner();
            loadPredictions(0, false);
            DataUtil.loadExperts(null);
        }

        bestPredictionView = findViewById(R.id.list_best_prediction);
        // Hidden until a best prediction with a header arrives.
        bestPredictionView.setVisibility(View.GONE);
        listView = (PullToUpdateListView) findViewById(R.id.list_list);
        bannerView = (ImageView) findViewById(R.id.list_banner);
        loadingView = (LinearLayout) findViewById(R.id.list_loading);
        contentLayout = (LinearLayout) findViewById(R.id.list_list_layout);
        emptyText = (TextView) findViewById(R.id.list_empty_txt);

        listView.setOnRefreshListener(new PullToUpdateListView.RefreshListener() {
            @Override
            public void onRefreshUp() {
                // A pull at the top asks for entries relative to the datetime of the first row,
                // with toEnd false so they are put in front of the list. A pull at the bottom uses
                // the last row's datetime with toEnd true, so they are appended.
                loadBestPrediction();
                loadPredictions(adapter.getItem(0).getDatetime(), false);
            }

            @Override
            public void onRefeshDown() {
                loadBestPrediction();
                loadPredictions(adapter.getItem(adapter.getCount() - 1).getDatetime(), true);
            }
        });
    }

    /**
     * The initial load passes datetime 0 with toEnd false. The datetime and the direction are
     * captured by the listener so a retry can repeat the exact request.
     */
    private void loadPredictions(final long datetime, final boolean toEnd) {
        PredictionsRequest request = new PredictionsRequest(datetime, toEnd);
        // A chosen expert's rows anchor the pulls, so the server is asked for that expert's only.
        if (expertFilterId != null) {
            request.setExpertId(expertFilterId);
        }
        PredictionListHandler handler = new PredictionListHandler(request);
        handler.addResponseListener(new OnResponseListener() {
            @Override
            public void onError(Throwable throwable) {
                // The auth state is read before parceAuthError runs, so comparing it afterwards
                // shows whether that call ended the session.
                boolean signedIn = DataUtil.isAuthenticated();
                if (throwable instanceof ParseResponseException) {
                    DataUtil.parceAuthError((ParseResponseException) throwable, PredictionListActivity.this);
                }
                Log.e(TAG, "Loading prediction... failed", throwable);
                // Only a failure that ended the session repeats the same request, now as a guest.
                // Any other failure completes the pull indicator.
                if (signedIn && !DataUtil.isAuthenticated()) {
                    loadPredictions(datetime, toEnd);
                } else if (toEnd) {
                    listView.onRefreshDownComplete();
                } else {
                    listView.onRefreshUpComplete();
                }
            }

            @Override
            public void onOk(Object o) {
                handlePredictions((ListItemsResponse) o);
            }

            public void handlePredictions(ListItemsResponse<PredictionTO> predictions) {
                Log.d(TAG, "Loading prediction... done");
                // A response with null data leaves the list and the pull indicator as they are;
                // only updateList completes the indicator on success.
                if (predictions.getData() != null) {
                    updateList(toEnd, predictions.getData());
                }
            }
        });
        RemoteClient.request(null, handler);
    }

    private void updateList(boolean toEnd, List<PredictionTO> data) {
        // The list has header or footer views, so getAdapter returns a HeaderViewListAdapter
        // wrapper; the PredictionAdapter is unwrapped from it so later calls can add rows and
        // filter.
        if (listView.getAdapter() == null) {
            listView.setAdapter(new PredictionAdapter(PredictionListActivity.this, data, contentLayout, emptyText));
            headerAdapter = (HeaderViewListAdapter) listView.getAdapter();
            adapter = (PredictionAdapter) headerAdapter.getWrappedAdapter();
        } else {
            // An empty page adds nothing, but it still completes the refresh indicator below.
            if (CollectionsUtil.isNotEmpty(data)) {
                if (toEnd) {
                    adapter.addToEnd(data);
                } else {
                    adapter.addToStart(data);
                }
            }
        }

        // New rows arrive unfiltered, so the current expert filter is applied again to keep the
        // displayed rows consistent with it.
        if (expertFilterId != null) {
            filterByExpert(expertFilterId);
        }
        adapter.notifyDataSetChanged();
        // The list and the empty text are toggled as a pair from the same item check, so only one
        // of them is visible.
        contentLayout.setVisibility(CollectionsUtil.isNotEmpty(adapter.getItems()) ? View.VISIBLE : View.GONE);
        emptyText.setVisibility(CollectionsUtil.isEmpty(adapter.getItems()) ? View.VISIBLE : View.GONE);
        loadingView.setVisibility(View.GONE);
        if (toEnd) {
            listView.onRefreshDownComplete();
        } else {
            listView.onRefreshUpComplete();
        }
    }

    @Override
    protected void onRightMenuPressed() {
        // The dialog is given the current filter so it can start from that choice.
        new FilterDialog(this, expertFilterId).show();
    }

    /**
     * An id of 0 clears the filter: the field becomes null and the adapter filters by "0". For
     * example, filterByExpert(7) stores 7 and filters by "7", while filterByExpert(0) stores null
     * and filters by "0".
     */
    public void filterByExpert(long expertId) {
        this.expertFilterId = expertId == 0 ? null : expertId;
        adapter.getFilter().filter(expertFilterId != null ? expertFilterId.toString() : "0");
    }

    @Override
    protected boolean isSlidingMenuEnabled() {
        return true;
    }

    @Override
    protected int getLeftMenuItemId() {
        return R.drawable.nav_prediction;
    }

    @Override
    protected int getRightMenuItemId() {
        return R.drawable.nav_filter;
    }

    @Override
    protected MenuId getCurrentMenuId() {
        return MenuId.Live;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    final void loadBestPrediction() {
        // Failures are only logged, so the card keeps whatever visibility it had.
        BestPredictionHandler handler = new BestPredictionHandler(new EmptyRequest());
        handler.addResponseListener(new OnResponseListener() {
            @Override
            public void onError(Throwable throwable) {
                Log.e(TAG, "Loading best prediction... failed", throwable);
            }

            @Override
            public void onOk(Object o) {
                showBestPrediction((ItemResponse) o);
            }

            public void showBestPrediction(ItemResponse<PredictionTO> itemResponse) {
                // A missing response, missing item or null header hides the card, so only a
                // prediction with a header is shown.
                if (itemResponse == null || itemResponse.getItem() == null || itemResponse.getItem().getHeader() == null) {
                    bestPredictionView.setVisibility(View.GONE);
                    return;
                }
                final PredictionTO item = itemResponse.getItem();
                // An expert missing from DataUtil's cache gets the default avatar and no name.
                ExpertTO expert = DataUtil.getExperts().get(item.getExpertId());
                ImageView avatar = (ImageView) bestPredictionView.findViewById(R.id.list_best_prediction_expert_avatar_img);
                if (expert != null && !TextUtils.isEmpty(expert.getAvatar())) {
                    ImageDownloader.download(expert.getAvatar(), avatar, false);
                } else {
                    avatar.setBackgroundResource(R.drawable.default_avatar);
                }

                ((TextView) bestPredictionView.findViewById(R.id.prediction_wrap_expert_name_txt)).setText(expert != null ? expert.getFullName() : null);
                ((TextView) bestPredictionView.findViewById(R.id.prediction_wrap_datetime_txt)).setText(
                        CommonUtil.formatTimeSpan(item.getDatetime()));
                TextView result = (TextView) bestPredictionView.findViewById(R.id.prediction_wrap_result_txt);
                String txt = getString(R.string.dash);
                int resultColor = getResources().getColor(R.color.text_dark_orange);
                Typeface typeface = Typeface.DEFAULT;
                switch (item.getResult()) {
                    case WIN:
                        txt = getString(R.string.prediction_result_win);
                        resultColor = getResources().getColor(R.color.text_dark_green);
                        typeface = Typeface.DEFAULT_BOLD;
                        break;
                    case LOST:
                        txt = getString(R.string.prediction_result_loss);
                        resultColor = getResources().getColor(R.color.text_light_red);
                        break;
                }
                result.setText(txt);
                result.setTextColor(resultColor);
                result.setTypeface(typeface);
                // Header and body text are set but hidden, so the card shows only the expert, the
                // time and the result; the full text opens on tap.
                TextView header = ((TextView) bestPredictionView.findViewById(R.id.prediction_wrap_header_txt));
                header.setText(item.getHeader());
                header.setVisibility(View.GONE);
                TextView text = (TextView) bestPredictionView.findViewById(R.id.prediction_wrap_text_txt);
                text.setText(item.getText());
                text.setVisibility(View.GONE);
                bestPredictionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the detail screen with this prediction's id, which
                        // PredictionActivity reads from its extra.
                        PredictionActivity.show(PredictionListActivity.this, item.getId());
                    }
                });
                bestPredictionView.setVisibility(View.VISIBLE);
                bestPredictionView.setBackgroundColor(getResources().getColor(R.color.predication_item_background));
            }
        });
        RemoteClient.request(null, handler);
    }

    private void loadBanner() {
        GetBannerHandler handler = new GetBannerHandler(new EmptyRequest());
        handler.addResponseListener(new OnResponseListener() {
            @Override
            public void onError(Throwable throwable) {
                Log.e(TAG, "Loading banner... failed", throwable);
            }

            @Override
            public void onOk(Object o) {
                showBanner((ItemResponse) o);
            }

            public void showBanner(ItemResponse<BannerTO> response) {
                // A null response, a null item or an item that reports itself empty hides the
                // banner.
                if (response == null || response.getItem() == null || response.getItem().isEmpty()) {
                    bannerView.setVisibility(View.GONE);
                    return;
                }

                final BannerTO item = response.getItem();
                ImageDownloader.download(item.getImageUrl(), bannerView, false);
                bannerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Uri uri = Uri.parse(item.getClickLink());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // The link is opened only when some installed app can handle the view
                        // intent; otherwise the tap does nothing, so startActivity never runs
                        // without a receiver.
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        }
                    }
                });

                bannerView.setVisibility(View.VISIBLE);
            }
        });
        RemoteClient.request(null, handler);
    }

    public static void show(Context context) {
        Intent intent = new Intent(context, PredictionListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
