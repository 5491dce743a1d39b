/*
 * Follows one path from the cart page's bridge to the V5 chat. The bridge starts the service
 * screen with the goods number. The service screen sets the logged-in user's nickname and avatar
 * in V5ClientConfig and starts the chat screen. The chat is driven by finding its input and send
 * button in the view tree. The service screen's status callback rewrites the chat's title, and
 * stopping the chat finishes the service screen, so both activities are built and checked
 * together.
 */
package com.valvalio.haiyibao.core;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TabHost;

import com.v5kf.client.lib.V5ClientAgent;
import com.v5kf.client.lib.V5ClientConfig;
import com.v5kf.client.lib.entity.V5Message;
import com.v5kf.client.ui.ClientChatActivity;
import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.WithServer;
import com.valvalio.haiyibao.server.AppStart;
import com.valvalio.haiyibao.ui.baseUI.OnlineServiceActivity;
import com.valvalio.haiyibao.util.HYBJavaScriptInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Customer service from a page: the V5 chat with the user's name and avatar, the goods number, the title, closing. */
@RunWith(RobolectricTestRunner.class)
public class OnlineServiceTest extends WithServer {

    /**
     * Searches the view tree depth first, the root included, and returns the first view of the
     * type, or null when there is none. With several matches the earliest in child order wins, so
     * the chat's input and send button must be the first EditText and Button in its tree.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void chatOpensWithTheUserSendsTheGoodsNumberFollowsTheStatusAndCloses() throws Exception {
        login();
        FragmentActivity main = (FragmentActivity) AppStart.launch(server);
        TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
        // The my-info tab (4) is opened and given 1.5 s before switching to the cart tab (3),
        // whose WebView holds the bridge used below.
        tabs.getTabWidget().getChildTabViewAt(4).performClick();
        AppStart.settle(1500);
        tabs.getTabWidget().getChildTabViewAt(3).performClick();
        AppStart.settle(300);
        HYBJavaScriptInterface cart = (HYBJavaScriptInterface) shadowOf(
                (WebView) main.findViewById(R.id.fragment_base_webview)).getJavascriptInterface("android");
        // The goods number is set before startService so it travels in the service screen's
        // intent.
        cart.setGoodsInfoItemNo("HYB-1001");
        cart.startService();

        OnlineServiceActivity service = Robolectric.buildActivity(OnlineServiceActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        V5ClientConfig config = V5ClientConfig.getInstance(service);
        assertEquals("海味小当家", ReflectionHelpers.getField(config, "nickname"));
        assertEquals(server.baseUrl() + "/img/avatar.png", ReflectionHelpers.getField(config, "avatar"));
        // The chat is started through the application rather than the service screen, so its
        // intent is read from the application's shadow.
        Intent chatIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ClientChatActivity.class.getName(), chatIntent.getComponent().getClassName());

        ActivityController<ClientChatActivity> chatController =
                Robolectric.buildActivity(ClientChatActivity.class, chatIntent).setup();
        ClientChatActivity chat = chatController.get();
        View root = chat.getWindow().getDecorView();
        assertTrue(AppStart.shownTexts(root).contains("海益宝客服"));
        EditText input = find(root, EditText.class);
        input.setText("这个海参是哪里产的？");
        find(root, Button.class).performClick();
        input.setText("什么时候发货？");
        find(root, Button.class).performClick();
        // Only the first message carries the goods number as custom content, under the key 商品编号;
        // the second carries none.
        List<V5Message> sent = chat.getMessages();
        assertEquals("HYB-1001", sent.get(0).getCustom_content().getString("商品编号"));
        assertNull(sent.get(1).getCustom_content());

        // A worker status puts a text ending in 为您服务 first among the shown texts, and the queue
        // status restores the default title.
        service.onChatActivityServingStatusChange(chat, V5ClientAgent.ClientServingStatus.clientServingStatusWorker);
        assertTrue(AppStart.shownTexts(root).get(0).endsWith("为您服务"));
        service.onChatActivityServingStatusChange(chat, V5ClientAgent.ClientServingStatus.clientServingStatusQueue);
        assertEquals("海益宝客服", AppStart.shownTexts(root).get(0));
        assertFalse(service.isFinishing());
        // Pausing and stopping the chat is enough to finish the service screen; the chat is not
        // destroyed.
        chatController.pause().stop();
        assertTrue(service.isFinishing());
    }
}
