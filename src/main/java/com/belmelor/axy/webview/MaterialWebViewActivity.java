package com.belmelor.axy.webview;

/**
 * Guide and FAQ articles: the "title" and "url" extras shown in a web view, which is what
 * CommentWebActivity does, so this is that screen under the name its callers use.
 */
public class MaterialWebViewActivity extends CommentWebActivity {
}
