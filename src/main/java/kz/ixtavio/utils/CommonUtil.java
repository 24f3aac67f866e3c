/*
 * Text formatting helpers for the Russian interface: day counts with their plural forms, money
 * with grouping and two decimals, and times relative to now.
 */
package kz.ixtavio.utils;

import android.content.Context;
import android.text.format.DateUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class CommonUtil {

    /**
     * Days with the Russian plural form: 1 день, 3 дня, 5 дней, 21 день.
     */
    public static String formatDays(Context context, int days) {
        // Taken as absolute, so negative counts pick the same word. For example, 112 gives lastTwo
        // 12 and last 2, and since 12 lies in 12..14 the word is дней.
        int lastTwo = Math.abs(days) % 100;
        int last = lastTwo % 10;
        String word;
        if (last == 1 && lastTwo != 11) {
            word = "день";
        } else if (last >= 2 && last <= 4 && (lastTwo < 12 || lastTwo > 14)) {
            word = "дня";
        } else {
            word = "дней";
        }
        return days + " " + word;
    }

    public static String formatMoney(BigDecimal money) {
        // Grouping and decimal signs follow the default locale; values round to two places,
        // half-even.
        return new DecimalFormat("#,##0.00").format(money);
    }

    /**
     * A datetime in seconds since the epoch, told relative to now ("5 минут назад").
     */
    public static String formatTimeSpan(long datetime) {
        // Seconds become milliseconds, shown at minute resolution.
        return DateUtils.getRelativeTimeSpanString(datetime * 1000, System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS).toString();
    }
}
