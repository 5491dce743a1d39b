/*
 * Drives the address screens against the local server. Each test logs in (or doesn't), then opens
 * the list from the my tab, directly, or through a web page's JavaScript bridge, and reads rows
 * back from the RecyclerView. Rows are fetched one at a time by scrolling to them, so the helpers
 * also work for lists longer than the screen. Changes made on the list (default, delete, add) are
 * mostly checked on a freshly opened list screen, so they reflect the reloaded data rather than
 * the closed screen's adapter.
 */
package com.valvalio.haiyibao.address;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TabHost;

import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.WithServer;
import com.valvalio.haiyibao.ui.LoginActivity;
import com.valvalio.haiyibao.ui.baseUI.BaseWebViewActivity;
import com.valvalio.haiyibao.ui.myInfoUI.AddressManagementActivity;
import com.valvalio.haiyibao.ui.myInfoUI.EditAddressActivity;
import com.valvalio.haiyibao.util.HYBJavaScriptInterface;
import com.valvalio.haiyibao.server.AppStart;
import com.valvalio.haiyibao.server.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The address list: from the my tab and from a web page's bridge, set default, delete through the popup. */
@RunWith(RobolectricTestRunner.class)
public class AddressListTest extends WithServer {
    /** Opens the screen through its entry on the my tab, as the user does. */
    static <T extends Activity> T fromMyTab(LocalServer server, int entry, Class<T> screen) throws Exception {
        Activity main = AppStart.launch(server);
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        // Tab 4 is the last of the five tabs that StartTest counts. The pause lets its content
        // settle before the entry is clicked.
        AppStart.settle(300);
        main.findViewById(entry).performClick();
        // The click only records an intent on the shadow. open checks that the intent names
        // screen, then builds that activity from it.
        return open(screen, shadowOf(main).getNextStartedActivity());
    }

    /** The row view at position, scrolled into view. */
    static View row(RecyclerView list, int position) {
        // RecyclerView makes holders only for laid-out rows, so the position is scrolled into view
        // first. Without that, findViewHolderForAdapterPosition could return null.
        list.scrollToPosition(position);
        AppStart.settle(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // The first shown text of a row is the recipient's name, as row 0 of the first test
            // starts with 张海.
            names.add(AppStart.shownTexts(row(list, i)).get(0));
        }
        return names;
    }

    private static boolean isDefault(RecyclerView list, int position) {
        // The row's checkbox marks the default address and is checked only on that row.
        return ((CheckBox) row(list, position).findViewById(R.id.checkboxItemAddress)).isChecked();
    }

    private static AddressManagementActivity openList() {
        return open(AddressManagementActivity.class);
    }

    @Test
    public void myTabOpensTheListOfTheUsersAddresses() throws Exception {
        // The default user 13800000000 has three addresses in the server's data, and row 0 is the
        // default.
        login();
        AddressManagementActivity screen = fromMyTab(server, R.id.rlAddressManagement, AddressManagementActivity.class);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.rvAddressManagement);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(List.of("张海", "13800000000", "辽宁省大连市中山区人民路23号海景花园3栋1202", "默认地址", "编辑", "删除"),
                AppStart.shownTexts(row(list, 0)));
        // Province and city alike: the city is not repeated.
        assertTrue(AppStart.shownTexts(row(list, 1)).contains("北京市朝阳区建国路88号现代城A座501"));
        assertTrue(isDefault(list, 0));
        assertFalse(isDefault(list, 1) || isDefault(list, 2));
    }

    @Test
    public void tickingAnAddressMakesItTheDefaultAndClosesTheList() {
        login();
        AddressManagementActivity screen = openList();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.rvAddressManagement);
        // Ticking a non-default row closes the screen at once. The settle lets the request finish
        // before a new list is opened to read the stored default.
        row(list, 2).findViewById(R.id.checkboxItemAddress).performClick();
        assertTrue(screen.isFinishing());
        AppStart.settle(500);
        // A fresh screen is opened, so the checkbox states come from data loaded anew and not from
        // the closed screen.
        RecyclerView reopened = (RecyclerView) openList().findViewById(R.id.rvAddressManagement);
        assertTrue(isDefault(reopened, 2));
        assertFalse(isDefault(reopened, 0) || isDefault(reopened, 1));
    }

    @Test
    public void deleteAsksInAPopupAndTheListReloadsInStep() {
        login();
        AddressManagementActivity screen = openList();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.rvAddressManagement);
        // The gray overlay shows with the popup and must hide again on cancel.
        View gray = screen.findViewById(R.id.gray_layout);
        row(list, 1).findViewById(R.id.rlItemAddressDelete).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing() && gray.getVisibility() == View.VISIBLE);
        // Cancel deletes nothing: the overlay is gone and the list still has three rows.
        popup.getContentView().findViewById(R.id.tvPopupCancel).performClick();
        assertEquals(View.GONE, gray.getVisibility());
        assertEquals(3, list.getAdapter().getItemCount());

        row(list, 1).findViewById(R.id.rlItemAddressDelete).performClick();
        // Confirming deletes row 1. After the reload the list holds the former rows 0 and 2, which
        // are 张海 and 王贝.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tvPopupDelete).performClick();
        AppStart.settle(800);
        assertEquals(List.of("张海", "王贝"), names(list));
        // The reloaded ids line up with the rows: ticking the second row sets 王贝's address.
        row(list, 1).findViewById(R.id.checkboxItemAddress).performClick();
        AppStart.settle(500);
        // The reopened list shows that both the deletion and the new default were kept: 王贝 is row
        // 1 and ticked.
        RecyclerView reopened = (RecyclerView) openList().findViewById(R.id.rvAddressManagement);
        assertEquals(List.of("张海", "王贝"), names(reopened));
        assertTrue(isDefault(reopened, 1));
    }

    @Test
    public void theWebPagesBridgeOpensTheListAndClosingItReloadsThePage() {
        login();
        // A bundled asset page. The same URL is expected to come back in loads when the page
        // reloads.
        String page = "file:///android_asset/html_new/cart/index.html";
        BaseWebViewActivity web = Robolectric.buildActivity(BaseWebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BaseWebViewActivity.class).putExtra("loadUrl", page)).setup().get();
        WebView view = (WebView) web.findViewById(R.id.base_web_view);
        List<String> loads = new ArrayList<>();
        // The first load's callbacks run before the recording client is installed, so loads only
        // sees later loads.
        shadowOf(view).performSuccessfulPageLoadClientCallbacks();
        view.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView v, String url) {
                loads.add(url);
            }
        });
        // The page's "收货地址" button: android.startAddressManagement()
        ((HYBJavaScriptInterface) shadowOf(view).getJavascriptInterface("android")).startAddressManagement();
        // The bridge call leaves the next started activity on the web activity's shadow. start
        // opens it and waits for the server's answer.
        ActivityController<AddressManagementActivity> list =
                start(AddressManagementActivity.class, shadowOf(web).getNextStartedActivity());
        assertEquals(3, ((RecyclerView) list.get().findViewById(R.id.rvAddressManagement)).getAdapter().getItemCount());
        // No reload happens while the list is showing.
        assertTrue(loads.isEmpty());
        // Once the list is paused, stopped and destroyed and the loop has settled, exactly one
        // reload of the same page is expected.
        list.pause().stop().destroy();
        AppStart.settle(200);
        assertEquals(List.of(page), loads);
    }

    @Test
    public void withoutLoginTheListSendsToTheLoginScreen() {
        // No login here, and WithServer cleared the cookies, so the list request gets the
        // timed-out-session answer.
        AddressManagementActivity screen = openList();
        assertEquals("登录超时,请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The adapter exists but stays empty when the load fails.
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.rvAddressManagement)).getAdapter().getItemCount());
        // Back from the login screen, adding still opens the form though no list was loaded.
        screen.findViewById(R.id.rlAddAddress).performClick();
        assertEquals(EditAddressActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFirstAddressOfAnEmptyListBecomesTheDefault() {
        // 13900000000 is a user without addresses, as the empty list below asserts.
        login("13900000000");
        AddressManagementActivity screen = openList();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.rvAddressManagement);
        assertEquals(0, list.getAdapter().getItemCount());
        screen.findViewById(R.id.rlAddAddress).performClick();
        EditAddressActivity form = open(EditAddressActivity.class, shadowOf(screen).getNextStartedActivity());
        ((EditText) form.findViewById(R.id.etAddressName)).setText("陈鲜");
        ((EditText) form.findViewById(R.id.etAddressPhone)).setText("13900000000");
        // Tapping the city field opens a chooser dialog after a request. The expected line further
        // down begins with 上海市, so that is what item 1 must give.
        form.findViewById(R.id.tvAddressCity).performClick();
        AppStart.settle(500);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ((EditText) form.findViewById(R.id.etAddressDistrict)).setText("浦东新区");
        ((EditText) form.findViewById(R.id.etAddressDetail)).setText("世纪大道100号");
        // Saving sends the form. After the settle the list screen behind it shows the new row
        // without being reopened, ticked as the default because it is the only address.
        form.findViewById(R.id.btnSaveAddress).performClick();
        AppStart.settle(800);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(AppStart.shownTexts(row(list, 0)).contains("上海市浦东新区世纪大道100号"));
        assertTrue(isDefault(list, 0));
    }
}
