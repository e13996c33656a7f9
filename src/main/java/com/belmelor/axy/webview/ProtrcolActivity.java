package com.belmelor.axy.webview;

/**
 * Agreement and notice pages: the "title" and "url" extras shown in a web view, which is what
 * CommentWebActivity does, so this is that screen under the name its callers use.
 */
public class ProtrcolActivity extends CommentWebActivity {
}
