/*
 * Opens the login screen through its static starter and drives it with type(screen, user,
 * password). Each test then checks the result in shared preferences, the session cookie
 * EApplication holds, the error line and the toasts. The first test opens a second login screen to
 * see which fields are refilled from what the first login stored. The last one checks the intents
 * started by the register and forgotten-password links.
 */
package com.valvalio.haiyibao.core;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import ai.eve.EApplication;
import ai.eve.storage.ESharedPerferenceHelper;

import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.WithServer;
import com.valvalio.haiyibao.ui.LoginActivity;
import com.valvalio.haiyibao.ui.baseUI.BaseWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login screen against the local server: success, a wrong password, the length rules, its links. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends WithServer {
    /**
     * Builds the screen from the intent LoginActivity's own starter fires.
     */
    private LoginActivity open() {
        return open(LoginActivity.class, startedBy(LoginActivity::startLoginActivity));
    }

    @Test
    public void loginKeepsTheSessionSavesTheUserAndCloses() {
        LoginActivity login = open();
        type(login, "13800000000", "123456");
        assertTrue(login.isFinishing());
        assertEquals(true, ESharedPerferenceHelper.Get("isLogin", Boolean.class));
        assertEquals("13800000000", ESharedPerferenceHelper.Get("username", String.class));
        // The cookie string starts with the cookie's name and then the name=value pair, so it only
        // passes once the server's session has been kept. The message shows the actual string when
        // the check fails.
        assertTrue(EApplication.getCookies(), EApplication.getCookies().startsWith("JSESSIONID;JSESSIONID="));
        // The password is not kept: the next login screen fills in only the user.
        assertNull(ESharedPerferenceHelper.Get("password", String.class));
        LoginActivity again = open();
        assertEquals("13800000000", ((EditText) again.findViewById(R.id.edit_login_user)).getText().toString());
        assertEquals("", ((EditText) again.findViewById(R.id.edit_login_pass_word)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsTheErrorAndNoSecondLoginScreen() {
        LoginActivity login = open();
        View error = login.findViewById(R.id.login_error_text);
        // The error line starts hidden and shows only after the server refuses the password.
        assertEquals(View.GONE, error.getVisibility());
        type(login, "13800000000", "654321");
        assertEquals(View.VISIBLE, error.getVisibility());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        // After a refused login, isLogin is stored as false and no cookie is kept.
        assertEquals(false, ESharedPerferenceHelper.Get("isLogin", Boolean.class));
        assertNull(EApplication.getCookies());
    }

    @Test
    public void passwordLengthRulesAndTheLinksToRegisterAndForgetPassword() {
        LoginActivity login = open();
        // Five and thirteen characters are refused on the screen with a toast. Twelve passes the
        // length check and reaches the server, which refuses it, so the error line shows instead.
        type(login, "13800000000", "12345");
        assertEquals("密码长度不能低于6位", ShadowToast.getTextOfLatestToast());
        type(login, "13800000000", "1234567890123");
        assertEquals("密码长度不能大于12位", ShadowToast.getTextOfLatestToast());
        type(login, "13800000000", "123456789012");
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_error_text).getVisibility());
        assertNull(EApplication.getCookies());

        // Both links open the shared web screen with a local asset page in the loadUrl extra.
        login.findViewById(R.id.login_register).performClick();
        Intent register = shadowOf(login).getNextStartedActivity();
        assertEquals(BaseWebViewActivity.class.getName(), register.getComponent().getClassName());
        assertEquals("file:///android_asset/html_new/login/register.html", register.getStringExtra("loadUrl"));
        login.findViewById(R.id.login_forget).performClick();
        assertEquals("file:///android_asset/html_new/login/forgetPwd.html",
                shadowOf(login).getNextStartedActivity().getStringExtra("loadUrl"));
    }
}
