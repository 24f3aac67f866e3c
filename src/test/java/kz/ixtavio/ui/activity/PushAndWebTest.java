/*
 * Tests of push registration and the web-page screens. A signed-in feed must leave a push token on
 * the server under the app name "kz.ixtavio", and each web screen must load its page URL. The
 * registration screen's WebViewClient must react to the status parameter of the page URL.
 */
package kz.ixtavio.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import kz.ixtavio.AppTestBase;
import kz.ixtavio.R;

public class PushAndWebTest extends AppTestBase {

    @Test
    public void signedInScreenRegistersThePushTokenWithTheServer() throws Exception {
        keepSession("user");
        launchFeed();
        // ApiServer's registerAbonent stores each token under the request's app parameter, and
        // only for a known sid.
        waitFor(() -> server.user("user").push_tokens.containsKey("kz.ixtavio"));

        assertFalse(server.user("user").push_tokens.get("kz.ixtavio").isEmpty());
    }

    @Test
    public void webScreensLoadTheirPagesWithTheSessionToken() throws Exception {
        keepSession("expert");
        // The pages of the signed-in expert carry the sid "sid-expert", while registration and
        // reset load theirs without one.
        Map<Class<? extends Activity>, String> pages = Map.of(
                AddPredictionActivity.class, "https://app.example/mobile/bet?sid=sid-expert",
                ChangePredictionActivity.class, "https://predictions.example/mobile/betsList?sid=sid-expert",
                RegistrationActivity.class, "https://predictions.example/mobile/registration",
                ResetPasswordActivity.class, "https://app.example/mobile/restore",
                RenewalSubscriptionActivity.class, "https://predictions.example/mobile/prolong/sid/sid-expert");
        for (Map.Entry<Class<? extends Activity>, String> page : pages.entrySet()) {
            Activity screen = Robolectric.buildActivity(page.getKey()).setup().get();
            WebView web = (WebView) screen.findViewById(R.id.web_view);
            assertEquals(page.getValue(), shadowOf(web).getLastLoadedUrl());
        }
    }

    @Test
    public void pageStatusClosesOnSuccessStaysOnFailureAndBackOpensTheFeed() throws Exception {
        Activity screen = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        WebView web = (WebView) screen.findViewById(R.id.web_view);
        WebViewClient client = shadowOf(web).getWebViewClient();

        // The failure URL first goes through shouldOverrideUrlLoading, then onPageStarted gets
        // whatever URL the WebView last loaded. The screen must toast the failure and stay open.
        client.shouldOverrideUrlLoading(web, "https://predictions.example/mobile/registration?status=0");
        client.onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        assertEquals("Ошибка регистрации, попробуйте еще раз", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        // status=1 passed straight to onPageStarted must toast success and finish the screen.
        client.onPageStarted(web, "https://predictions.example/mobile/registration?status=1", null);
        assertEquals("Успешная регистрация, данные высланы Вам на почту", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());

        // Back on a web screen finishes it and starts the feed.
        Activity other = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        other.onBackPressed();
        assertTrue(other.isFinishing());
        assertEquals(PredictionListActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
    }
}
