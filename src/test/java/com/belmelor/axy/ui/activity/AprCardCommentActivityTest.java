package com.belmelor.axy.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.belmelor.axy.JobTest;
import com.belmelor.axy.R;
import com.belmelor.axy.ui.activity.carddetails.CreditCardDetailsActivity;
import com.belmelor.axy.ui.activity.comment.MayCommentActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;

import standin.Store;

import static com.belmelor.axy.ListScreens.listOf;
import static com.belmelor.axy.ListScreens.pullUp;
import static com.belmelor.axy.ListScreens.scrollToEnd;
import static com.belmelor.axy.ListScreens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AprCardCommentActivityTest extends JobTest {

    /** A new account on the stand-in server, logged in through the app. */
    private static Store.User freshUser() throws Exception {
        // %08d keeps leading zeros, so the phone is always 11 digits: 42 gives "13700000042". Each
        // test gets its own account, so likes and comments from other tests never count as this
        // user's.
        Store.User u = account(String.format("137%08d", new Random().nextInt(100000000)), "c123456");
        loginAs(u.phone, u.pwd);
        return u;
    }

    private static Store.Comment storedComment(int refid, String content) {
        // The lists are read under the state's lock, so a request served meanwhile can't change
        // them in the middle of the loop.
        synchronized (server().state()) {
            for (Store.Comment c : server().state().comments) {
                if (c.refid == refid && c.content.equals(content)) {
                    return c;
                }
            }
        }
        // Callers dereference the result directly, so a comment that was never stored fails the
        // test with a NullPointerException.
        return null;
    }

    private static Store.Reply storedReply(int commentId, String content) {
        synchronized (server().state()) {
            for (Store.Reply r : server().state().replies) {
                if (r.commentId == commentId && r.content.equals(content)) {
                    return r;
                }
            }
        }
        return null;
    }

    /** The list row that shows the text. */
    private static View row(Activity screen, String text) {
        View row = withText(screen, text);
        // The loop climbs until it reaches a direct child of a list. Text outside any list ends in
        // an exception, not null.
        while (!(row.getParent() instanceof AbsListView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** Hands the result of a finished screen back to the screen that started it for a result. */
    private static void answer(Activity caller, Intent request, Activity done) {
        // Robolectric does not deliver results between activities on its own. This passes the
        // finished screen's code and data to the caller's onActivityResult.
        shadowOf(caller).receiveResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    @Test
    public void aCardsCommentsOpenFromItsDetailsAndAPostedCommentIsStoredAndListed() throws Exception {
        Store.User u = freshUser();
        CreditCardDetailsActivity card = start(CreditCardDetailsActivity.class,
                new Intent(app(), CreditCardDetailsActivity.class).putExtra("cardId", 5));
        click(card, R.id.allComment);
        AprCardCommentActivity comments = follow(AprCardCommentActivity.class);
        // The "暂无评论" toast shows that card 5 has no comments yet.
        waitFor("the empty list", () -> ShadowToast.showedToast("暂无评论"));

        click(comments, R.id.base_nav_right);
        Intent compose = nextStarted();
        assertEquals(MayCommentActivity.class.getName(), compose.getComponent().getClassName());
        // The card id travels to the composer under the key "commentId".
        assertEquals(5, compose.getIntExtra("commentId", -1));
        MayCommentActivity composer = start(MayCommentActivity.class, compose);
        type(composer, R.id.commentInput, "车主卡加油返现很实在");
        click(composer, R.id.base_nav_secondary);
        waitFor("the comment to be posted", composer::isFinishing);
        // answer() below hands this result code back to the list screen.
        assertEquals(41, shadowOf(composer).getResultCode());
        Store.Comment stored = storedComment(5, "车主卡加油返现很实在");
        assertEquals(u.id, stored.uid);
        assertEquals("cardcomments", stored.type);

        // The new comment is looked for only after the composer's result reaches the list.
        answer(comments, compose, composer);
        waitFor("the new comment in the list", () -> shows(comments, "车主卡加油返现很实在") && shows(comments, u.nickname));
    }

    @Test
    public void aCommentsDetailShowsItsRepliesAndPhotosAndTakesLikesAndReplies() throws Exception {
        Store.User u = freshUser();
        AprCardCommentActivity comments = start(AprCardCommentActivity.class,
                new Intent(app(), AprCardCommentActivity.class).putExtra("commentId", "1"));
        waitFor("the card's comments", () -> shows(comments, "额度给得很高，审批也快，推荐！") && shows(comments, "年费刷够次数就能免，值得办。"));
        row(comments, "年费刷够次数就能免，值得办。").findViewById(R.id.priseLL).performClick();
        // The row is looked up again on every poll, so a rebuilt row is still found.
        waitFor("the like in the list", () -> "1".equals(((TextView) row(comments, "年费刷够次数就能免，值得办。")
                .findViewById(R.id.tv_goodCount)).getText().toString()));
        assertTrue(storedComment(1, "年费刷够次数就能免，值得办。").likedBy.contains(u.id));

        row(comments, "额度给得很高，审批也快，推荐！").findViewById(R.id.commemtLL).performClick();
        Intent open = nextStarted();
        AprCommentDetailActivity detail = start(AprCommentDetailActivity.class, open);
        waitFor("the comment and its reply", () -> shows(detail, "额度给得很高，审批也快，推荐！") && shows(detail, "同感，我也是秒批的。"));
        TextView likes = (TextView) detail.findViewById(R.id.tv_goodCount);
        assertEquals("1", likes.getText().toString());

        GridView photos = (GridView) detail.findViewById(R.id.gridView);
        // Tapping the second photo (position 1) hands the pager every url of the comment. The
        // pager then opens at that photo, shown as "2/2".
        photos.performItemClick(photos.getChildAt(1), 1, 1);
        Intent pager = nextStarted();
        assertEquals(2, pager.getStringArrayExtra("image_urls").length);
        assertTrue(pager.getStringArrayExtra("image_urls")[1].endsWith("/img/comment_501_2.png"));
        assertTrue(shows(start(ImagePagerActivity.class, pager), "2/2"));

        click(detail, R.id.priseLL);
        waitFor("the like", () -> "2".equals(likes.getText().toString()));
        assertTrue(storedComment(1, "额度给得很高，审批也快，推荐！").likedBy.contains(u.id));

        EditText input = (EditText) detail.findViewById(R.id.commentET);
        // Sending empty text is refused with a toast, and nothing reaches the server.
        input.setText("");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("请输入评论内容", toast());
        input.setText("我也刚下卡");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor("the reply in the list", () -> shows(detail, "我也刚下卡"));
        // A reply to the comment itself stores replyid 0. An answer to reply 601 below stores 601.
        assertEquals(0, storedReply(501, "我也刚下卡").replyid);

        row(detail, "同感，我也是秒批的。").findViewById(R.id.itemRL).performClick();
        // Tapping a reply row turns the next send into an answer to that reply, and the hint names
        // its author.
        assertEquals("@演示用户", input.getHint().toString());
        input.setText("请问额度多少");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        AbsListView replies = listOf(detail, "同感，我也是秒批的。");
        // 3 rows: the seeded reply, the reply sent above, and this answer.
        waitFor("the answer to the reply", () -> replies.getCount() == 3);
        // Rows out of sight are not in the view tree, so the last row is scrolled in before its
        // text is checked.
        scrollToEnd(replies);
        assertTrue(shows(detail, u.nickname + " 回复 演示用户:请问额度多少"));
        assertEquals(601, storedReply(501, "请问额度多少").replyid);
        waitFor("the reply count", () -> "3".equals(((TextView) detail.findViewById(R.id.tv_commentCount)).getText().toString()));

        click(detail, R.id.priseLL);
        // A second tap takes the like back, so the count goes from 2 to 1.
        waitFor("the like taken back", () -> "1".equals(likes.getText().toString()));
        assertFalse(storedComment(1, "额度给得很高，审批也快，推荐！").likedBy.contains(u.id));

        // Going back sets the result that answer() delivers. That result updates the list row to 3
        // replies and 1 like.
        detail.onBackPressed();
        answer(comments, open, detail);
        waitFor("the list row to take the new counts", () -> {
            View updated = row(comments, "额度给得很高，审批也快，推荐！");
            return "3".equals(((TextView) updated.findViewById(R.id.tv_commentCount)).getText().toString())
                    && "1".equals(((TextView) updated.findViewById(R.id.tv_goodCount)).getText().toString());
        });
    }

    @Test
    public void theListPagesTenCommentsAtATimeAndAnEmptyCommentIsNotSent() throws Exception {
        AprCardCommentActivity comments = start(AprCardCommentActivity.class,
                new Intent(app(), AprCardCommentActivity.class).putExtra("commentId", "2"));
        waitFor("the newest comments", () -> shows(comments, "推荐给身边的朋友了。"));
        AbsListView list = listOf(comments, "推荐给身边的朋友了。");
        // The first page holds 10 comments, and one pull-up loads the 11th. A further pull-up adds
        // nothing, and settle() gives any late response time to arrive.
        assertEquals(10, list.getCount());
        pullUp(list);
        waitFor("the oldest comment", () -> list.getCount() == 11);
        pullUp(list);
        settle(500);
        assertEquals(11, list.getCount());

        click(comments, R.id.base_nav_right);
        MayCommentActivity composer = follow(MayCommentActivity.class);
        // Sending with no text must be refused, and the composer stays open.
        click(composer, R.id.base_nav_secondary);
        assertEquals("评论内容不能为空", toast());
        assertFalse(composer.isFinishing());
    }
}
