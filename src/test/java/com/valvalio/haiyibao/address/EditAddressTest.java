/*
 * Drives the address form from the address list screen against the local server. Each test logs in
 * and opens the list, then taps add or a row's edit button to start the form from the intent the
 * list fired. It fills the fields, picks a city from a dialog and presses save. It then checks the
 * toast, whether the form finished and what the list's RecyclerView now shows. The list and its
 * RecyclerView are kept in fields, so the same rows can be read again after the form has closed.
 */
package com.valvalio.haiyibao.address;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.WithServer;
import com.valvalio.haiyibao.ui.myInfoUI.AddressManagementActivity;
import com.valvalio.haiyibao.ui.myInfoUI.EditAddressActivity;
import com.valvalio.haiyibao.server.AppStart;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.valvalio.haiyibao.address.AddressListTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding and editing an address from the list, the city picked from the server's list. */
@RunWith(RobolectricTestRunner.class)
public class EditAddressTest extends WithServer {
    /**
     * Kept for the whole test so its rows can be read after the form finishes; every test starts
     * from three rows.
     */
    private AddressManagementActivity list;
    private RecyclerView rows;

    @Before
    public void openTheList() {
        // Login comes first so the list opens with a session.
        login();
        list = open(AddressManagementActivity.class);
        rows = (RecyclerView) list.findViewById(R.id.rvAddressManagement);
    }

    /**
     * Replaces the whole text of the field, so no clearing is needed, and a second call overwrites
     * the first.
     */
    private static void type(EditAddressActivity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /** Taps the city row and picks the entry shown as text in the dialog. */
    private static void pickCity(EditAddressActivity form, String text) {
        form.findViewById(R.id.tvAddressCity).performClick();
        // The city list comes from the server, so the dialog is read only after the request has
        // had time to answer.
        AppStart.settle(500);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence[] items = shadowOf(dialog).getItems();
        // Matches on the shown label, so it must include the space between province and city, as
        // in "浙江省 舟山市". If no item matches, nothing is clicked and the city stays unset.
        for (int i = 0; i < items.length; i++) {
            if (items[i].toString().equals(text)) {
                shadowOf(dialog).clickOnItem(i);
            }
        }
    }

    private void save(EditAddressActivity form) {
        form.findViewById(R.id.btnSaveAddress).performClick();
        // The save goes to the server; the wait lets the answer arrive, the form finish and the
        // list reload before the asserts.
        AppStart.settle(800);
    }

    @Test
    public void aNewAddressIsSavedAndTheListReloads() {
        list.findViewById(R.id.rlAddAddress).performClick();
        // A new address opens the form with the add title and empty fields.
        EditAddressActivity form = open(EditAddressActivity.class, shadowOf(list).getNextStartedActivity());
        assertEquals("新增收货地址", ((TextView) form.findViewById(R.id.tv_title_centerTextView)).getText().toString());
        type(form, R.id.etAddressName, "赵渔");
        type(form, R.id.etAddressPhone, "13566667777");
        // The city field then shows the picked label exactly as the dialog listed it.
        pickCity(form, "浙江省 舟山市");
        assertEquals("浙江省 舟山市", ((TextView) form.findViewById(R.id.tvAddressCity)).getText().toString());
        type(form, R.id.etAddressDistrict, "定海区");
        type(form, R.id.etAddressDetail, "渔港路6号");
        save(form);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
        // Three rows plus the new one gives four, and the new address is last, at index 3.
        assertEquals(4, rows.getAdapter().getItemCount());
        // The row joins the parts without spaces, while the picker shows a space: "浙江省 舟山市" +
        // "定海区" + "渔港路6号" becomes "浙江省舟山市定海区渔港路6号".
        assertTrue(AppStart.shownTexts(row(rows, 3)).containsAll(
                List.of("赵渔", "13566667777", "浙江省舟山市定海区渔港路6号")));
    }

    @Test
    public void editShowsTheAddressAndSavesTheChange() {
        // The third row's edit button opens the form with the edit title and that row's name, city
        // and detail already filled in.
        row(rows, 2).findViewById(R.id.rlItemAddressWrite).performClick();
        EditAddressActivity form = open(EditAddressActivity.class, shadowOf(list).getNextStartedActivity());
        assertEquals("编辑收货地址", ((TextView) form.findViewById(R.id.tv_title_centerTextView)).getText().toString());
        assertEquals("王贝", ((EditText) form.findViewById(R.id.etAddressName)).getText().toString());
        assertEquals("山东省 青岛市", ((TextView) form.findViewById(R.id.tvAddressCity)).getText().toString());
        assertEquals("香港中路9号", ((EditText) form.findViewById(R.id.etAddressDetail)).getText().toString());
        pickCity(form, "山东省 威海市");
        type(form, R.id.etAddressDistrict, "环翠区");
        save(form);
        assertTrue(form.isFinishing());
        // Editing replaces the row in place, so the count stays three and index 2 shows the new
        // city and district with the old detail line.
        assertEquals(3, rows.getAdapter().getItemCount());
        assertTrue(AppStart.shownTexts(row(rows, 2)).contains("山东省威海市环翠区香港中路9号"));
    }

    @Test
    public void emptyFieldsAndABadMobileAreRefused() {
        list.findViewById(R.id.rlAddAddress).performClick();
        EditAddressActivity form = open(EditAddressActivity.class, shadowOf(list).getNextStartedActivity());
        // The checks run in order and the first failure wins. With everything empty, the name
        // message shows. With all but the city filled, the city message shows. After a city is
        // picked, the seven-digit mobile is refused.
        save(form);
        assertEquals("请输入收货人姓名", ShadowToast.getTextOfLatestToast());
        type(form, R.id.etAddressName, "赵渔");
        type(form, R.id.etAddressPhone, "13566667777");
        type(form, R.id.etAddressDistrict, "定海区");
        type(form, R.id.etAddressDetail, "渔港路6号");
        save(form);
        assertEquals("请选择所在城市", ShadowToast.getTextOfLatestToast());
        pickCity(form, "浙江省 舟山市");
        type(form, R.id.etAddressPhone, "1356666");
        save(form);
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        // No save went through, so the form stays open and the list keeps its three rows.
        assertFalse(form.isFinishing());
        assertEquals(3, rows.getAdapter().getItemCount());
    }
}
