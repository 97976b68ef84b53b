/*
 * Signs in with the unread-count reply set to "unread", starts the main screen and waits for the
 * drawer's message entry to show a count of 3, then follows its click into MessageActivity. There
 * it checks the first-page request and the single row, waits for the unread count to be fetched
 * again and still read 3, and finally clears everything through the title button and its confirm
 * dialog, expecting the empty notice, a hidden list and a disabled clear button.
 */
package com.valvavo.ucarselfdrive.actitvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valvavo.ucarselfdrive.manager.UserSessionManager;
import com.wlzl.eqi.R;
import com.wlzl.eqi.TestApp;
import com.wlzl.eqi.stub.BackendStandIn;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The message centre from the drawer: its unread count, the first page of messages, then clearing them all. */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    @Before
    public void setUp() {
        TestApp.begin();
    }

    @AfterClass
    public static void tearDown() {
        TestApp.end();
    }

    @Test
    public void messagesShowAndClearAllEmptiesTheList() {
        // The session manager is set up on the Robolectric application before signIn and startMain
        // rely on it.
        UserSessionManager.initialize(RuntimeEnvironment.getApplication());
        // Chosen before the main screen starts so its very first count request already gets the
        // "unread" reply.
        BackendStandIn.useReply("unreadMessageCount", "unread");
        TestApp.signIn("13800000000");
        MainActivity main = TestApp.startMain();
        TextView entry = main.findViewById(R.id.tv_main_drawer_message);
        TestApp.waitFor(() -> "消息中心（3）".equals(entry.getText().toString()));
        // Keeps this exact logged request so a later wait can spot a newer unread-count request by
        // reference.
        final BackendStandIn.LoggedRequest asked = BackendStandIn.lastRequest("unreadMessageCount");
        entry.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), next.getComponent().getClassName());
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class, next).setup().get();
        ListView list = messages.findViewById(R.id.lv_user_message);
        // The adapter count includes header and footer views, so they are subtracted to count data
        // rows only.
        TestApp.waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount()
                - list.getFooterViewsCount() == 1);
        assertEquals("1", BackendStandIn.lastRequest("messageList").params.get("pageNum"));
        // The row is built at the first data position, just after the headers, and rendered to
        // text so the message title can be searched.
        assertTrue(TestApp.describe(list.getAdapter().getView(list.getHeaderViewsCount(), null, list))
                .contains("新用户首单立减10元"));
        // 读过一类消息后重新查询未读数量，其他消息仍未读
        TestApp.waitFor(() -> BackendStandIn.lastRequest("unreadMessageCount") != asked);
        TestApp.waitFor(() -> "消息中心（3）".equals(entry.getText().toString()));

        // The right title view is the clear-all control and must be enabled while the list has
        // rows.
        TextView clear = messages.findViewById(R.id.tv_title_right);
        assertTrue(clear.isEnabled());
        clear.performClick();
        View sure = TestApp.withText(TestApp.latestDialog().getWindow().getDecorView(),
                messages.getString(R.string.sure_str));
        // Nothing is sent before confirming, so the empty request can only come from the sure
        // button.
        assertNull(BackendStandIn.lastRequest("emptyMessage"));
        sure.performClick();
        View empty = messages.findViewById(R.id.ll_message_null);
        TestApp.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("暂时没有收到消息", ((TextView) messages.findViewById(R.id.tv_null_list)).getText().toString());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(false, clear.isEnabled());
        assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }
}
