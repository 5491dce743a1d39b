/*
 * Tests the daily sign-in screen against the server record after a WithServer login. cells() maps
 * the visible calendar cells by day number. marked() keeps the days whose background was made from
 * the signed-day drawable. signedThisMonth() works out which of the seeded days fall in the
 * current month. The first test signs in with the button, and the last seeds 14 days in a row and
 * signs in by tapping today's cell to earn the bonus. The middle test calls the calendar adapter
 * directly to check that a reused cell clears the previous day's mark.
 */
package com.valvalio.haiyibao.x15;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.WithServer;
import com.valvalio.haiyibao.libs.librarycalendar.adapter.CalendarGridViewAdapter;
import com.valvalio.haiyibao.libs.librarycalendar.data.CalendarDate;
import com.valvalio.haiyibao.libs.librarycalendar.data.Solar;
import com.valvalio.haiyibao.model.SignMessage;
import com.valvalio.haiyibao.server.AppStart;
import com.valvalio.haiyibao.ui.x15UI.X15SignInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The daily sign-in: this month's calendar with the signed days, the rule and points, signing in. */
@RunWith(RobolectricTestRunner.class)
public class X15SignInTest extends WithServer {
    /**
     * JUnit makes a new instance for each test, so each test reads the date once and uses it in
     * all its expectations.
     */
    private final LocalDate today = LocalDate.now();

    /** This month's day cells, by day of the month. */
    private static Map<Integer, TextView> cells(X15SignInActivity a) {
        GridView grid = (GridView) a.findViewById(R.id.gv_calendar);
        Map<Integer, TextView> cells = new TreeMap<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView day = (TextView) grid.getChildAt(i).findViewById(R.id.tv_day);
            // Cells for days outside the month are INVISIBLE, as the adapter test shows for
            // position 0, so only this month's days enter the map and its size equals the month's
            // length.
            if (day.getVisibility() == View.VISIBLE) {
                cells.put(Integer.parseInt(day.getText().toString()), day);
            }
        }
        return cells;
    }

    private static Set<Integer> marked(X15SignInActivity a) {
        Set<Integer> days = new TreeSet<>();
        cells(a).forEach((day, cell) -> {
            // A cell with no background counts as unmarked; otherwise the drawable's source
            // resource must be the signed-day one.
            if (cell.getBackground() != null && shadowOf(cell.getBackground()).getCreatedFromResId() == R.drawable.ic_sign_in_bg) {
                days.add(day);
            }
        });
        return days;
    }

    /** The seeded days (1, 2, 3 and 6 days ago) that fall in this month, plus today if signed. */
    private Set<Integer> signedThisMonth(boolean withToday) {
        Set<Integer> days = new TreeSet<>();
        // For example, if today is the 2nd, only 1 day ago stays in this month, while 2, 3 and 6
        // days ago fall in the previous month. That gives {1}, or {1, 2} when today is included.
        for (int ago : withToday ? new int[] {0, 1, 2, 3, 6} : new int[] {1, 2, 3, 6}) {
            if (today.minusDays(ago).getMonth() == today.getMonth()) {
                days.add(today.minusDays(ago).getDayOfMonth());
            }
        }
        return days;
    }

    private static String text(X15SignInActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void calendarShowsSignedDaysAndTheButtonSignsInOnce() {
        login();
        X15SignInActivity sign = open(X15SignInActivity.class);
        assertEquals(today.getYear() + "年" + today.getMonthValue() + "月", text(sign, R.id.tv_current_date));
        assertEquals(today.lengthOfMonth(), cells(sign).size());
        assertEquals(signedThisMonth(false), marked(sign));
        // Today's cell is not signed yet, so it carries the plain calendar background and not the
        // signed one.
        assertEquals(R.drawable.ic_calendar_bg, shadowOf(cells(sign).get(today.getDayOfMonth()).getBackground()).getCreatedFromResId());
        // The seeded days 1, 2 and 3 days ago make a run of 3, and the gap before 6 days ago
        // breaks it, leaving 15 − 3 = 12 days to the bonus.
        assertEquals("已签到3天，再连续签到12天就可以获得150积分~", text(sign, R.id.tv_signIn_info_point_hint));
        assertEquals("当前积分:1280", text(sign, R.id.tv_infoPointSum));
        assertTrue(text(sign, R.id.tv_signIn_hint).startsWith("1. 每日签到可获得10积分"));
        View button = sign.findViewById(R.id.iv_sign_in);
        assertTrue(button.isEnabled());

        button.performClick();
        AppStart.settle(1500);
        // Signing adds 10 points, from 1280 to 1290, and lengthens the run to 4, leaving 11. It
        // also disables the button, swaps its background and hides the blister.
        assertEquals("获得10积分", ShadowToast.getTextOfLatestToast());
        assertFalse(button.isEnabled());
        assertEquals(R.drawable.ic_already_sign_in, shadowOf(button.getBackground()).getCreatedFromResId());
        View blister = sign.findViewById(R.id.iv_blister);
        assertEquals(View.GONE, blister.getVisibility());
        assertEquals("已签到4天，再连续签到11天就可以获得150积分~", text(sign, R.id.tv_signIn_info_point_hint));
        assertEquals("当前积分:1290", text(sign, R.id.tv_infoPointSum));
        assertEquals(signedThisMonth(true), marked(sign));
    }

    @Test
    public void aRecycledCellShowsOnlyItsOwnDayAndMark() {
        SignMessage signed = new SignMessage();
        signed.signDate = "2000-2-1";
        // The adapter gets one day outside the month, two days in February 2000 and today. Only
        // the first February date is signed, written without zero padding as the server writes
        // dates.
        CalendarGridViewAdapter adapter = new CalendarGridViewAdapter(RuntimeEnvironment.getApplication(), List.of(
                new CalendarDate(false, new Solar(2000, 1, 31)), new CalendarDate(true, new Solar(2000, 2, 1)),
                new CalendarDate(true, new Solar(today.getYear(), today.getMonthValue(), today.getDayOfMonth())),
                new CalendarDate(true, new Solar(2000, 2, 2))));
        adapter.setSignInDate(new ArrayList<>(List.of(signed)));
        GridView grid = new GridView(RuntimeEnvironment.getApplication());
        View cell = adapter.getView(0, null, grid);
        TextView day = (TextView) cell.findViewById(R.id.tv_day);
        assertEquals(View.INVISIBLE, day.getVisibility());
        // Each pair is a position and the background resource it must show, with 0 for none.
        // Position 3 comes twice, once after a signed day and once after today's cell, so a reused
        // cell that kept either mark would fail.
        int[][] shown = {{1, R.drawable.ic_sign_in_bg}, {3, 0}, {2, R.drawable.ic_calendar_bg}, {3, 0}};
        for (int[] position : shown) {
            // assertSame proves the convert view is reused, so the same day view is checked on
            // every pass.
            assertSame(cell, adapter.getView(position[0], cell, grid));
            assertEquals(View.VISIBLE, day.getVisibility());
            assertEquals(position[1], day.getBackground() == null ? 0 : shadowOf(day.getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void todaysCellSignsInOnceAndFifteenDaysInARowGiveTheBonus() throws Exception {
        X15SignInActivity loggedOut = open(X15SignInActivity.class);
        assertEquals("登录超时,请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals("LoginActivity", X15Run.next(loggedOut));

        login();
        // The seeded list holds the 14 days before today, in the server's unpadded year-month-day
        // form, so the run stops one day short of the bonus.
        JsonArray fourteenDays = new JsonArray();
        for (int ago = 1; ago <= 14; ago++) {
            LocalDate d = today.minusDays(ago);
            fourteenDays.add(d.getYear() + "-" + d.getMonthValue() + "-" + d.getDayOfMonth());
        }
        X15Run.customer(server).add("signDates", fourteenDays);
        X15SignInActivity sign = open(X15SignInActivity.class);
        assertEquals("已签到14天，再连续签到1天就可以获得150积分~", text(sign, R.id.tv_signIn_info_point_hint));
        int otherDay = today.getDayOfMonth() == 1 ? 2 : 1;
        // Tapping a day other than today does not sign in, so the points stay at 1280.
        cells(sign).get(otherDay).performClick();
        AppStart.settle(1000);
        assertEquals("当前积分:1280", text(sign, R.id.tv_infoPointSum));

        cells(sign).get(today.getDayOfMonth()).performClick();
        AppStart.settle(1500);
        assertEquals("获得10积分", ShadowToast.getTextOfLatestToast());
        // Signing on the fifteenth day gives 10 points plus the 150 bonus: 1280 + 10 + 150 = 1440.
        // The run then starts again from 0.
        assertEquals("当前积分:1440", text(sign, R.id.tv_infoPointSum));
        assertEquals("已签到0天，再连续签到15天就可以获得150积分~", text(sign, R.id.tv_signIn_info_point_hint));
        assertFalse(sign.findViewById(R.id.iv_sign_in).isEnabled());
        // A second tap on today only shows the "already signed" toast and leaves the points at
        // 1440.
        cells(sign).get(today.getDayOfMonth()).performClick();
        AppStart.settle(1000);
        assertEquals("今天已经签到过了", ShadowToast.getTextOfLatestToast());
        assertEquals("当前积分:1440", text(sign, R.id.tv_infoPointSum));

        // A newly opened screen reads today's sign-in back from the server, so its button starts
        // disabled and today is marked.
        X15SignInActivity again = open(X15SignInActivity.class);
        assertFalse(again.findViewById(R.id.iv_sign_in).isEnabled());
        assertTrue(marked(again).contains(today.getDayOfMonth()));
    }
}
