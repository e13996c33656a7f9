package com.belmelor.axy.webview;

/**
 * Banner, help and message links: the "title" and "url" extras shown in a web view, which is what
 * CommentWebActivity does, so this is that screen under the name its callers use. Callers that need
 * the token add it to the url themselves.
 */
public class HomeBannerWithUrlActivity extends CommentWebActivity {
}
