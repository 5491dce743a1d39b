/*
 * Tests the security centre's password screens while logged in. submit fills the given fields in
 * order, clears earlier toasts, taps the button, waits and returns the latest toast. Each call's
 * result is the answer to that one attempt: a rule's refusal, the server's refusal or the success
 * text. A successful submit finishes its screen. Setting the pay password changes the centre's
 * label and its row's target, so the test sets the password before changing it.
 */
package com.valvalio.haiyibao.myinfo;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import ai.eve.storage.ESharedPerferenceHelper;

import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.WithServer;
import com.valvalio.haiyibao.server.AppStart;
import com.valvalio.haiyibao.ui.myInfoUI.ChangePasswordActivity;
import com.valvalio.haiyibao.ui.myInfoUI.ChangePayPasswordActivity;
import com.valvalio.haiyibao.ui.myInfoUI.SecurityCenterActivity;
import com.valvalio.haiyibao.ui.myInfoUI.SetPayPassWordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The security centre, the login password and the pay password: each rule's refusal and the server's answers. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest extends WithServer {
    @Before
    public void logIn() {
        login();
    }

    /**
     * Opens the centre through its own static starter, via startedBy.
     */
    private static Activity centre() {
        return open(SecurityCenterActivity.class, startedBy(SecurityCenterActivity::startSecurityCenter));
    }

    /** Fills the fields, taps the button and answers the toast shown. */
    private static String submit(Activity screen, int button, int[] fields, String... values) {
        // Values pair with fields by index, so values needs at least as many entries as fields.
        for (int i = 0; i < fields.length; i++) {
            ((EditText) screen.findViewById(fields[i])).setText(values[i]);
        }
        // The reset keeps a toast from an earlier attempt from being read as this attempt's
        // answer.
        ShadowToast.reset();
        screen.findViewById(button).performClick();
        AppStart.settle(1000);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void theCentreSetsThenChangesThePayPassword() {
        Activity centre = centre();
        TextView label = (TextView) centre.findViewById(R.id.tvSetPayPsw);
        assertEquals("设置支付密码", label.getText().toString());
        centre.findViewById(R.id.rlSetPayPsw).performClick();
        Activity set = Robolectric.buildActivity(SetPayPassWordActivity.class, shadowOf(centre).getNextStartedActivity()).setup().get();
        int[] setFields = {R.id.etPayPsw, R.id.etSurePaidPsw};
        // Mismatched entries, a non-digit and only five digits are each refused with their
        // messages, and the screen stays open.
        assertEquals("请保证两次输入密码一致", submit(set, R.id.btnSureSetPayPsw, setFields, "246810", "246811"));
        assertEquals("密码由六位数字组成", submit(set, R.id.btnSureSetPayPsw, setFields, "24681a", "24681a"));
        assertEquals("密码由六位数字组成", submit(set, R.id.btnSureSetPayPsw, setFields, "24681", "24681"));
        assertFalse(set.isFinishing());
        // Six identical digits typed twice are accepted and close the screen.
        assertEquals("设置支付密码成功", submit(set, R.id.btnSureSetPayPsw, setFields, "246810", "246810"));
        assertTrue(set.isFinishing());
        // The centre hears of it and now offers the change.
        assertEquals("修改支付密码", label.getText().toString());
        // A second set (the web pages can open this screen too) is refused by the server.
        Activity again = Robolectric.buildActivity(SetPayPassWordActivity.class).setup().get();
        assertEquals("支付密码已设置", submit(again, R.id.btnSureSetPayPsw, setFields, "135790", "135790"));

        // The same row now starts the change screen.
        centre.findViewById(R.id.rlSetPayPsw).performClick();
        Activity change = Robolectric.buildActivity(ChangePayPasswordActivity.class, shadowOf(centre).getNextStartedActivity()).setup().get();
        int[] changeFields = {R.id.etOldPayPsw, R.id.etNewPayPsw, R.id.etSurePayPsw};
        assertEquals("两次输入密码不一致", submit(change, R.id.btnSureChangePayPsw, changeFields, "246810", "135790", "135791"));
        // Seven digits break the six-digit rule; a wrong old password gets its own refusal, and
        // the screen stays open.
        assertEquals("密码由六位数字组成", submit(change, R.id.btnSureChangePayPsw, changeFields, "246810", "1357901", "1357901"));
        assertEquals("原支付密码错误", submit(change, R.id.btnSureChangePayPsw, changeFields, "111111", "135790", "135790"));
        assertFalse(change.isFinishing());
        assertEquals("修改支付密码成功", submit(change, R.id.btnSureChangePayPsw, changeFields, "246810", "135790", "135790"));
        assertTrue(change.isFinishing());
    }

    @Test
    public void theLoginPasswordFollowsItsRulesAndTheNewOneLogsIn() {
        Activity centre = centre();
        centre.findViewById(R.id.rlChangePsw).performClick();
        Activity change = Robolectric.buildActivity(ChangePasswordActivity.class, shadowOf(centre).getNextStartedActivity()).setup().get();
        View button = change.findViewById(R.id.btnSureChangePsw);
        // The button starts disabled and is enabled once the fields hold text.
        assertFalse(button.isEnabled());
        int[] fields = {R.id.etOldPsw, R.id.etNewPsw, R.id.etSurePsw};
        assertEquals("请确认两次输入密码一致", submit(change, R.id.btnSureChangePsw, fields, "123456", "haixian88", "haixian89"));
        assertTrue(button.isEnabled());
        // "hai88" has 5 characters and the long one has 9 + 9 + 3 = 21, both outside 6–20. Chinese
        // characters are not letters, digits or symbols. All three get the rule message.
        String rule = "密码由6-20位英文字母、数字或符号组成";
        assertEquals(rule, submit(change, R.id.btnSureChangePsw, fields, "123456", "hai88", "hai88"));
        assertEquals(rule, submit(change, R.id.btnSureChangePsw, fields, "123456", "haixian88haixian88hai", "haixian88haixian88hai"));
        assertEquals(rule, submit(change, R.id.btnSureChangePsw, fields, "123456", "海鲜haixian88", "海鲜haixian88"));
        // A wrong old password passes the format rules but is refused, and the screen stays open.
        assertEquals("原密码错误", submit(change, R.id.btnSureChangePsw, fields, "654321", "haixian88", "haixian88"));
        assertFalse(change.isFinishing());
        assertEquals("修改密码成功", submit(change, R.id.btnSureChangePsw, fields, "123456", "haixian88", "haixian88"));
        assertTrue(change.isFinishing());

        // The old password no longer logs in, so isLogin is false; the new one sets it to true.
        login("13800000000", "123456");
        assertFalse((Boolean) ESharedPerferenceHelper.Get("isLogin", boolean.class));
        login("13800000000", "haixian88");
        assertTrue((Boolean) ESharedPerferenceHelper.Get("isLogin", boolean.class));
    }
}
