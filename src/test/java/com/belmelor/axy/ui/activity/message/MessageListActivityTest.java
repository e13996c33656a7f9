package com.belmelor.axy.ui.activity.message;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;

import com.belmelor.axy.PersonalSteps;
import com.belmelor.axy.R;
import com.belmelor.axy.bean.LazyCardEntityResponse.UserMessageDetails;
import com.belmelor.axy.ui.activity.MessageActivity;
import com.belmelor.axy.ui.activity.NewBorrowInfoActivity;
import com.belmelor.axy.ui.activity.feedback.FeedbackActivity;

import org.junit.Test;

import standin.Store;

import static com.belmelor.axy.ListScreens.pullUp;
import static com.belmelor.axy.ListScreens.scrollToEnd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user's own messages: paged locally, read on tap, deleted, and each tap opening its target. */
public class MessageListActivityTest extends PersonalSteps {

    private static Store.UserMessage message(Store.User u, String type, String headline, int mid, int status) {
        Store store = server().state();
        Store.UserMessage m = new Store.UserMessage();
        synchronized (store) {
            m.id = newId();
            m.uid = u.id;
            m.type = type;
            m.headline = headline;
            m.title = headline;
            m.content = headline + "的内容";
            m.mid = mid;
            m.status = status;
            m.createtime = System.currentTimeMillis();
            store.userMessages.add(m);
        }
        return m;
    }

    @Test
    public void messagesPageByTenAreReadOnTapOpenTheirTargetAndCanBeDeleted() {
        Store.User u = freshUser("13600000171");
        Store.UserMessage loan = message(u, "loandetail", "旧消息：借款进度", 7, 0);
        for (int i = 1; i <= 10; i++) {
            message(u, "text", "通知" + i, 0, 1);
        }
        message(u, "feedback", "客服回复了您", 0, 1);

        MessageListActivity list = start(MessageListActivity.class);
        waitFor("the first page", () -> shows(list, "客服回复了您"));
        assertFalse(shows(list, "旧消息：借款进度"));
        AbsListView rows = list.findViewById(R.id.messageListView);
        pullUp(rows);
        waitFor("the next page", () -> rows.getAdapter().getCount() == 12);
        scrollToEnd(rows);

        tapText(rows, "旧消息：借款进度");
        // the back result reads the list's own copy, which changes when the server's answer arrives
        waitFor("the read mark", () -> {
            for (int i = 0; i < rows.getAdapter().getCount(); i++) {
                Object item = rows.getAdapter().getItem(i);
                if (item instanceof UserMessageDetails && ((UserMessageDetails) item).id == loan.id) {
                    return loan.status == 1 && ((UserMessageDetails) item).status == 1;
                }
            }
            return false;
        });
        Intent opened = nextStarted();
        assertEquals(NewBorrowInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(7, opened.getIntExtra("id", -1));

        View row = withText(rows, "通知2");
        while (row.getParent() != rows) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.messageDeleteText).performClick();
        waitFor("the row to go", () -> !shows(list, "通知2"));
        assertEquals(11, server().state().messagesOf(u.id).size());

        rows.setSelection(0);
        scrollTo(rows, "客服回复了您");
        tapText(rows, "客服回复了您");
        assertEquals(FeedbackActivity.class.getName(), nextStarted().getComponent().getClassName());
        tapText(rows, "通知10");
        assertEquals(MessageActivity.class.getName(), nextStarted().getComponent().getClassName());

        list.onBackPressed();
        assertEquals(19, shadowOf(list).getResultCode());
        assertEquals("read", shadowOf(list).getResultIntent().getStringExtra("tag"));
    }

    @Test
    public void aNewUserWithoutMessagesSeesTheEmptyPanelAndPushTextShowsItsContent() {
        freshUser("13600000172");
        MessageListActivity list = start(MessageListActivity.class);
        waitFor("the empty panel", () -> shows(list, "暂无消息"));

        Intent push = new Intent(app(), PushTextActivity.class).putExtra("title", "系统通知").putExtra("content", "今晚系统维护");
        PushTextActivity text = start(PushTextActivity.class, push);
        assertTrue(shows(text, "系统通知") && shows(text, "今晚系统维护"));
        PushTextActivity empty = start(PushTextActivity.class, push.putExtra("content", "查看详情"));
        assertTrue(shows(empty, "无内容"));
    }
}
