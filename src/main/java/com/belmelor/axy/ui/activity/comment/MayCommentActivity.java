package com.belmelor.axy.ui.activity.comment;

/**
 * Comment composer opened from the card comment list. CommentActivity takes the same extras
 * ("commentType", "commentId") and answers with result code 41 after posting, so this is that
 * screen under the name its caller uses.
 */
public class MayCommentActivity extends CommentActivity {
}
