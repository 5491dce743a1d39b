/*
 * Drives the domestic fresh and wholesale goods lists through Robolectric against the local server
 * from WithServer. It checks the names each list shows after sorting, after picking area and
 * category filters from the shared popup, after searching, and after tapping a row. The static
 * helpers from HomeTabTest lay a list out and read one text per row. pick taps a popup row by its
 * text and then settles, so each assertion reads the list after the reload the tap started. Steps
 * inside a test depend on their order, because sort, filters and search stay set on the same
 * activity from one step to the next.
 */
package com.valvalio.haiyibao.home;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.WithServer;
import com.valvalio.haiyibao.server.AppStart;
import com.valvalio.haiyibao.ui.homeUI.BaseSearchGoodsActivity;
import com.valvalio.haiyibao.ui.homeUI.DomesticFreshActivity;
import com.valvalio.haiyibao.ui.homeUI.WholesaleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import com.google.gson.JsonArray;

import static com.valvalio.haiyibao.home.HomeTabTest.column;
import static com.valvalio.haiyibao.home.HomeTabTest.map;
import static com.valvalio.haiyibao.home.HomeTabTest.pageData;
import static com.valvalio.haiyibao.home.HomeTabTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The domestic fresh and wholesale lists (BaseSearchGoodsActivity): sort, popup filters, search, detail. */
@RunWith(RobolectricTestRunner.class)
public class GoodsListsTest extends WithServer {
    /** Taps the row of the popup list whose text is text. */
    private static void pick(BaseSearchGoodsActivity a, int listId, int textId, String text) {
        // The popup's lists live in popView, which already exists before the popup shows. The row
        // index is the text's position in the column, so text must be in the list: otherwise
        // indexOf gives -1 and row returns no view.
        RecyclerView list = (RecyclerView) a.popView.findViewById(listId);
        row(list, column(list, textId).indexOf(text)).findViewById(textId).performClick();
        AppStart.settle(1500);
    }

    private static List<String> names(BaseSearchGoodsActivity a) {
        // Rows are read in list order. Both activities use recyclerView_goods, but the domestic
        // rows hold tvDomesticFreshTitle, so the wholesale test reads tv_goods_name instead.
        return column(a.recyclerView_goods, R.id.tvDomesticFreshTitle);
    }

    @Test
    public void domesticListSortsFiltersSearchesAndOpensGoodsDetail() {
        DomesticFreshActivity a = open(DomesticFreshActivity.class);
        assertEquals(10, names(a).size());
        assertEquals("大连鲜活海参 500g", names(a).get(0));
        // Sorting by sales volume reorders the ten goods, so a different first row appears.
        a.tv_sales_volume.performClick();
        AppStart.settle(1500);
        assertEquals("乳山生蚝 5斤装", names(a).get(0));
        // The price header is tapped twice, and the two taps give opposite price orders: 鲜活鲈鱼
        // comes first, then 大连鲜活海参 is first again.
        a.ll_goods_price.performClick();
        AppStart.settle(1500);
        assertEquals("鲜活鲈鱼 2条装", names(a).get(0));
        a.ll_goods_price.performClick();
        AppStart.settle(1500);
        assertEquals("大连鲜活海参 500g", names(a).get(0));

        a.ll_goods_area.performClick();
        // Opening the popup takes effect at once, so no settle comes before this check; picking a
        // row closes the popup again.
        assertTrue(a.pupupWindow.isShowing());
        pick(a, R.id.recyclerView_goods_area, R.id.tv_area, "山东");
        assertFalse(a.pupupWindow.isShowing());
        assertEquals(List.of("乳山生蚝 5斤装", "淡干虾仁 250g"), names(a));

        // after an area pick one tap opens the category popup; its right side lists the first kind's children
        a.ll_goods_type.performClick();
        assertTrue(a.pupupWindow.isShowing());
        pick(a, R.id.rvDomesticPopList, R.id.tvDomesticPopContent, "贝类");
        pick(a, R.id.rvDomesticPopContent, R.id.tvDomesticPopContent, "扇贝生蚝");
        assertEquals(List.of("乳山生蚝 5斤装"), names(a));
        // Sorting again with both filters set must keep them, so the single match stays.
        a.tv_sales_volume.performClick();
        AppStart.settle(1500);
        assertEquals(List.of("乳山生蚝 5斤装"), names(a));
        // Picking the selected child a second time clears the category but keeps the area, so both
        // 山东 goods come back.
        a.ll_goods_type.performClick();
        pick(a, R.id.rvDomesticPopContent, R.id.tvDomesticPopContent, "扇贝生蚝");
        assertEquals(List.of("乳山生蚝 5斤装", "淡干虾仁 250g"), names(a));

        a.ll_goods_area.performClick();
        // 所有 clears the area filter, so the search that follows runs over all goods.
        pick(a, R.id.recyclerView_goods_area, R.id.tv_area, "所有");
        a.et_search_goods_name.setText("虾");
        a.et_search_goods_name.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppStart.settle(1500);
        assertEquals(List.of("淡干虾仁 250g", "湛江大对虾 1kg"), names(a));
        // The first search hit opens goods detail, whose page data carries that goods' id and shop
        // 0.
        row(a.recyclerView_goods, 0).findViewById(R.id.llDomesticFresh).performClick();
        assertEquals(map("goodsInfoId", "109", "shopId", "0"), pageData(a));
    }

    @Test
    public void wholesaleCategoryTappedTwiceClearsTheFilterAndTheHighlight() {
        WholesaleActivity a = open(WholesaleActivity.class);
        assertEquals(8, column(a.recyclerView_goods, R.id.tv_goods_name).size());
        assertEquals(List.of("￥268.0", "已售328件"), List.of(
                ((TextView) row(a.recyclerView_goods, 0).findViewById(R.id.tv_wholesale_price)).getText().toString(),
                ((TextView) row(a.recyclerView_goods, 0).findViewById(R.id.tv_sale_count)).getText().toString()));

        // Looked up once, before the popup opens. Later picks reuse the same views, so their text
        // colour shows whether a kind is highlighted.
        RecyclerView kinds = (RecyclerView) a.popView.findViewById(R.id.rvDomesticPopContent);
        a.ll_goods_type.performClick();
        pick(a, R.id.rvDomesticPopContent, R.id.tvDomesticPopContent, "海水鱼");
        assertEquals(List.of("舟山带鱼 精品段 1kg"), column(a.recyclerView_goods, R.id.tv_goods_name));
        // Row 0 of the kinds, the one picked, turns to the highlight colour.
        assertEquals(Color.parseColor("#FA4B4B"), ((TextView) row(kinds, 0).findViewById(R.id.tvDomesticPopContent)).getCurrentTextColor());
        // a pull to refresh keeps the category
        HomeTabTest.pullDown(a.rl_goods_content);
        assertEquals(List.of("舟山带鱼 精品段 1kg"), column(a.recyclerView_goods, R.id.tv_goods_name));

        // A second tap on the same kind removes the filter, which restores all eight goods and the
        // plain text colour.
        a.ll_goods_type.performClick();
        assertTrue(a.pupupWindow.isShowing());
        pick(a, R.id.rvDomesticPopContent, R.id.tvDomesticPopContent, "海水鱼");
        assertEquals(8, column(a.recyclerView_goods, R.id.tv_goods_name).size());
        assertEquals(Color.parseColor("#363636"), ((TextView) row(kinds, 0).findViewById(R.id.tvDomesticPopContent)).getCurrentTextColor());

        // A third tap applies the filter again, with the same goods and highlight as the first
        // tap.
        a.ll_goods_type.performClick();
        pick(a, R.id.rvDomesticPopContent, R.id.tvDomesticPopContent, "海水鱼");
        assertEquals(List.of("舟山带鱼 精品段 1kg"), column(a.recyclerView_goods, R.id.tv_goods_name));
        assertEquals(Color.parseColor("#FA4B4B"), ((TextView) row(kinds, 0).findViewById(R.id.tvDomesticPopContent)).getCurrentTextColor());

        row(a.recyclerView_goods, 0).findViewById(R.id.ll_main_wholesale).performClick();
        // Wholesale detail adds wholeSales 0 to the parameters the domestic list sends.
        assertEquals(map("goodsInfoId", "104", "shopId", "0", "wholeSales", "0"), pageData(a));
    }

    @Test
    public void bothListsShowTheirGoodsWhenTheServerHasNoCategories() {
        // Empties the server's categories before either activity opens, so both lists must still
        // load all their goods without any kinds.
        state(server).add("categories", new JsonArray());
        assertEquals(10, names(open(DomesticFreshActivity.class)).size());
        assertEquals(8, column(open(WholesaleActivity.class).recyclerView_goods, R.id.tv_goods_name).size());
    }
}
