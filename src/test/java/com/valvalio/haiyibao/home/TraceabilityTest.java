/*
 * Robolectric tests drive the traceability flow against the WithServer test server. search types a
 * code on the entry screen and fires the search editor action. The started intent carries the
 * trimmed code to the result screen, which result opens. Each opening of the result screen is a
 * new query, so the server's query count rises between openings in one test.
 */
package com.valvalio.haiyibao.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.WithServer;
import com.valvalio.haiyibao.ui.homeUI.SearchTraceabilityResultActivity;
import com.valvalio.haiyibao.ui.homeUI.TraceabilitySystemActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.valvalio.haiyibao.home.HomeTabTest.column;
import static com.valvalio.haiyibao.home.HomeTabTest.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Traceability: a code typed in, its result screen with the goods and the five tabs of records. */
@RunWith(RobolectricTestRunner.class)
public class TraceabilityTest extends WithServer {
    /**
     * Returns a TextView's current text as a String; the cast fails if the id names another kind
     * of view.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the traceability screen and searches the code typed in. */
    private static Activity search(String typed) {
        Activity entry = open(TraceabilitySystemActivity.class);
        EditText code = (EditText) entry.findViewById(R.id.et_input_number);
        code.setText(typed);
        // Triggers the search through the editor action, as the keyboard's search key does, so the
        // screen's listener runs without a button tap.
        code.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return entry;
    }

    /**
     * Each call builds a new result activity, which asks the server again; the second call at the
     * end sees the count go from 13 to 14.
     */
    private static Activity result(Intent intent) {
        return open(SearchTraceabilityResultActivity.class, intent);
    }

    @Test
    public void typedCodeShowsTheGoodsAndItsRecordsByTab() {
        // The spaces around the code check trimming: " SN20240518001 " must arrive as
        // "SN20240518001" in the originCode extra.
        Activity entry = search(" SN20240518001 ");
        Intent intent = shadowOf(entry).getNextStartedActivity();
        assertEquals("SN20240518001", intent.getStringExtra("originCode"));

        Activity a = result(intent);
        assertEquals(List.of("大连鲜活海参 500g", "净重：500g", "该商品溯源码已被查询13次"),
                List.of(text(a, R.id.tv_goods_name), text(a, R.id.tv_weight), text(a, R.id.tv_query)));
        ViewPager pager = (ViewPager) a.findViewById(R.id.viewPager);
        // Five record tabs. Page 0 holds two rows, and each row's title is the searched code.
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals("原料来源", pager.getAdapter().getPageTitle(0).toString());
        // instantiateItem on the pager's adapter returns the page's fragment with its view, so its
        // list can be read without swiping.
        Fragment first = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
        RecyclerView records = (RecyclerView) first.getView().findViewById(R.id.recyclerView_traceability_result);
        assertEquals(List.of("SN20240518001", "SN20240518001"), column(records, R.id.tv_title));
        // The row shows its info cut short with an ellipsis, so the expected text is the shortened
        // form.
        assertEquals("大连獐子岛海域底播养殖，2...", column(records, R.id.tv_info).get(0));
        Fragment last = (Fragment) pager.getAdapter().instantiateItem(pager, 4);
        assertEquals(List.of("顺丰冷链，2024年5月1..."),
                column((RecyclerView) last.getView().findViewById(R.id.recyclerView_traceability_result), R.id.tv_info));

        // every query counts
        assertEquals("该商品溯源码已被查询14次", text(result(intent), R.id.tv_query));
    }

    @Test
    public void blankCodeToastsAndUnknownCodeGetsTheServersMessage() {
        // A code of only spaces counts as blank: a toast, and no screen is started.
        Activity entry = search("   ");
        assertEquals("二维码不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(opened(entry));
        // The scan icon opens the scan screen instead; opened reports the started component's
        // short name.
        entry.findViewById(R.id.iv_scan).performClick();
        assertEquals(".ui.homeUI.ScanActivity", opened(entry));

        // An unknown code still opens the result screen, but it toasts the server's message and
        // the goods fields stay empty.
        Activity a = result(new Intent(entry, SearchTraceabilityResultActivity.class).putExtra("originCode", "SN000"));
        assertEquals("未查到该溯源码，请核对后重试", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(a, R.id.tv_goods_name));
    }
}
