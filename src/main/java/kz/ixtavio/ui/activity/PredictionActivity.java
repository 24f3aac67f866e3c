/*
 * Shows one prediction whose id comes in the launching intent's extra, fetched from the server
 * through RemoteClient with a PredictionHandler. A response that carries an item fills the expert
 * avatar, name, title, time, colored result, header and justified body text. An empty response or
 * any request failure shows a toast and closes the screen. show() is the entry point that puts the
 * id into the intent this screen reads.
 */
package kz.ixtavio.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.MessageFormat;

import kz.ixtavio.R;
import kz.ixtavio.common.ImageDownloader;
import kz.ixtavio.enums.MenuId;
import kz.ixtavio.server.RemoteClient;
import kz.ixtavio.server.dto.ExpertTO;
import kz.ixtavio.server.dto.PredictionTO;
import kz.ixtavio.server.handler.PredictionHandler;
import kz.ixtavio.server.listeners.OnResponseListener;
import kz.ixtavio.server.request.PredictionRequest;
import kz.ixtavio.server.response.ItemResponse;
import kz.ixtavio.ui.component.justifytext.DocumentView;
import kz.ixtavio.ui.component.justifytext.style.TextAlignment;
import kz.ixtavio.utils.CommonUtil;
import kz.ixtavio.utils.DataUtil;

public class PredictionActivity extends BaseActivity {
    public static final String TAG = "PredictionActivity";
    /**
     * Extra key under which show() stores the prediction id and onCreate reads it back.
     */
    public static final String EXT_PREDICATION = "prediction";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_prediction;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        changeTitle(R.string.prediction_menu_item, null);
        final LinearLayout layout = (LinearLayout) findViewById(R.id.prediction_wrap_layout);

        // Stays null only when the intent has no extras at all, which skips the request and closes
        // the screen.
        Long predictionId = null;
        if (getIntent().getExtras() != null) {
            predictionId = getIntent().getLongExtra(EXT_PREDICATION, 0);
        }
        if (predictionId != null) {
            // The response listener runs the whole binding, so every view below is filled only
            // after the server answers.
            RemoteClient.request(this,
                    new PredictionHandler(new PredictionRequest(predictionId))
                            .addResponseListener(new OnResponseListener() {
                                public void handleResponse(ItemResponse<PredictionTO> item) {
                                    if (item != null && item.getItem() != null) {
                                        bindPrediction(item.getItem());
                                    } else {
                                        showNoDataAndFinish();
                                    }
                                    // Runs on both branches, so the wrap layout is revealed even
                                    // while a no-data screen is finishing.
                                    layout.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onError(Throwable throwable) {
                                    showNoDataAndFinish();
                                }

                                @Override
                                public void onOk(Object o) {
                                    // The untyped payload is cast to ItemResponse and passed to
                                    // handleResponse, which handles a null response or item the
                                    // same as a missing one.
                                    handleResponse((ItemResponse) o);
                                }
                            }));
        } else {
            showNoDataAndFinish();
        }
    }

    private void bindPrediction(PredictionTO data) {
        // The expert is looked up by the prediction's expert id in DataUtil's cached experts. One
        // missing from that cache gets the default avatar, no name and the title set in onCreate.
        ExpertTO expert = DataUtil.getExperts().get(data.getExpertId());
        ImageView avatar = (ImageView) findViewById(R.id.prediction_wrap_expert_avatar_img);
        if (expert != null && !TextUtils.isEmpty(expert.getAvatar())) {
            ImageDownloader.download(expert.getAvatar(), avatar, false);
        } else {
            avatar.setBackgroundResource(R.drawable.default_avatar);
        }

        ((TextView) findViewById(R.id.prediction_wrap_expert_name_txt)).setText(expert != null ? expert.getFullName() : null);
        changeTitle(0, expert != null ? MessageFormat.format("Прогноз от {0}", expert.getFullName()) : null);
        ((TextView) findViewById(R.id.prediction_wrap_datetime_txt)).setText(
                CommonUtil.formatTimeSpan(data.getDatetime()));
        TextView result = (TextView) findViewById(R.id.prediction_wrap_result_txt);
        // Defaults apply to any result other than WIN or LOST: a dash in dark orange with the
        // normal typeface.
        String txt = getString(R.string.dash);
        int resultColor = getResources().getColor(R.color.text_dark_orange);
        Typeface typeface = Typeface.DEFAULT;
        switch (data.getResult()) {
            // A win is the only outcome drawn bold; a loss keeps the default typeface and only
            // changes text and color.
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
        ((TextView) findViewById(R.id.prediction_wrap_header_txt)).setText(data.getHeader());
        DocumentView documentView = (DocumentView) findViewById(R.id.prediction_wrap_text_txt);
        // Justified alignment and the top padding are set on the document layout before the text
        // is given, so the first layout pass uses them.
        documentView.getDocumentLayoutParams().setTextAlignment(TextAlignment.JUSTIFIED);
        documentView.getLayout().getLayoutParams().setPaddingTop(10);
        // Text size is chosen by screen density
        float pixels;
        // The size is in pixels and is not scaled by the system, so each density bucket gets its
        // own value. For example, a DENSITY_HIGH screen gets 24f, DENSITY_XHIGH gets 38f, and any
        // denser or unlisted bucket falls to the default of 50f.
        switch (getResources().getDisplayMetrics().densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
            case DisplayMetrics.DENSITY_MEDIUM:
            case DisplayMetrics.DENSITY_HIGH:
                pixels = 24f;
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                pixels = 38f;
                break;
            default:
                pixels = 50f;
                break;
        }
        documentView.setTextSize(pixels);
        // The text is set last, after size and alignment, so it is laid out with the final
        // settings.
        documentView.setText(data.getText(), true);
    }

    @Override
    protected boolean isSlidingMenuEnabled() {
        return false;
    }

    @Override
    protected int getLeftMenuItemId() {
        return R.drawable.nav_board_selected;
    }

    @Override
    protected int getRightMenuItemId() {
        return 0;
    }

    @Override
    protected MenuId getCurrentMenuId() {
        return MenuId.Live;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Used both for an empty response and for a request error; the user gets the same toast and
     * the activity is finished either way.
     */
    final void showNoDataAndFinish() {
        Toast.makeText(
                this,
                "По данному прогнозу нет дополнительных данных",
                Toast.LENGTH_SHORT
        ).show();
        this.finish();
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP makes an existing instance in the task the top one again, clearing
     * activities above it, instead of stacking a new one over them.
     */
    public static void show(Context context, Long id) {
        Intent intent = new Intent(context, PredictionActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(PredictionActivity.EXT_PREDICATION, id);
        context.startActivity(intent);
    }
}
