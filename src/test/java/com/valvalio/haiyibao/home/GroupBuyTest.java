/*
 * Opens the group purchase list against the local server and checks each row's title, join count
 * and prices, including the struck-through old price. It also checks the countdown to the group's
 * end, and that the join button and the picture both open goods detail. secondsLeft folds a row's
 * three countdown fields into seconds, so the test can compare the countdown before and after
 * advancing the main looper's clock.
 */
package com.valvalio.haiyibao.home;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.WithServer;
import com.valvalio.haiyibao.ui.homeUI.FreshGroupPurchaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import static com.valvalio.haiyibao.home.HomeTabTest.column;
import static com.valvalio.haiyibao.home.HomeTabTest.map;
import static com.valvalio.haiyibao.home.HomeTabTest.pageData;
import static com.valvalio.haiyibao.home.HomeTabTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Group buying: the open group purchases, each row counting down, join opens the goods. */
@RunWith(RobolectricTestRunner.class)
public class GroupBuyTest extends WithServer {

    /** The seconds the row's countdown shows. */
    private static int secondsLeft(View row) {
        // The fields are read as hours, minutes and seconds and folded base 60: 01, 02 and 03 give
        // (1*60+2)*60+3 = 3723.
        int[] ids = {R.id.tv_hour, R.id.tv_minute, R.id.tv_second};
        int s = 0;
        for (int id : ids) {
            s = s * 60 + Integer.parseInt(((TextView) row.findViewById(id)).getText().toString());
        }
        return s;
    }

    @Test
    public void rowsShowTheGroupAndCountDownAndJoinOpensGoodsDetail() {
        Activity a = open(FreshGroupPurchaseActivity.class);
        RecyclerView list = (RecyclerView) a.findViewById(R.id.rvFreshGroupPurchase);
        assertEquals(List.of("湛江大对虾 1kg", "大连鲜活海参 500g", "三门青蟹 4只装"), column(list, R.id.tvItemFreshGroupTitle));
        View first = row(list, 0);
        assertEquals(List.of("已有36人参加团购团", "￥66", "￥88"), List.of(
                ((TextView) first.findViewById(R.id.tvItemFreshGroupNumAll)).getText().toString(),
                ((TextView) first.findViewById(R.id.tvItemFreshGroupPrice)).getText().toString(),
                ((TextView) first.findViewById(R.id.tvItemFreshGroupPriceOld)).getText().toString()));
        // The old price is drawn with the strike-through paint flag set.
        assertTrue((((TextView) first.findViewById(R.id.tvItemFreshGroupPriceOld)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);

        // ends at midnight: tomorrow's for the first row, today's for the last
        int left = secondsLeft(first);
        // The first row's countdown is over one day but at most two, so its end falls after the
        // coming midnight.
        assertTrue(left > 24 * 3600 && left <= 48 * 3600);
        assertTrue(secondsLeft(row(list, 2)) <= 24 * 3600);
        // Moves the main looper's clock on by five seconds and runs the countdown ticks due in
        // that span. The check allows one second either way, since the ticks and the read need not
        // line up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        int later = secondsLeft(row(list, 0));
        assertTrue(left + " then " + later, later <= left - 4 && later >= left - 6);

        // The join button and the picture each open goods detail for their own row's goods.
        row(list, 1).findViewById(R.id.btnItemJoinBuy).performClick();
        assertEquals(map("goodsInfoId", "101", "shopId", "0"), pageData(a));
        row(list, 2).findViewById(R.id.imageItemFreshGroup).performClick();
        assertEquals(map("goodsInfoId", "107", "shopId", "0"), pageData(a));
    }
}
