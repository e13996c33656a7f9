package com.belmelor.axy.webview;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import java.util.List;

/**
 * Page of a product picked from the "try another" list: the "title" and "url" extras in a web view
 * like CommentWebActivity. A "urlstatus" of 3 marks a link that must open in another app, as
 * BorrowMoneyActivity treats it; such a link is handed to the first app that can show it and this
 * screen closes.
 */
public class RetryActivity extends CommentWebActivity {

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A missing extra counts as 0, so the page shows in the web view.
        if (3 == getIntent().getIntExtra("urlstatus", 0)) {
            Intent urlintent = new Intent(Intent.ACTION_VIEW, Uri.parse(getIntent().getStringExtra("url")));
            List<ResolveInfo> queryactivities = getPackageManager()
                    .queryIntentActivities(urlintent, PackageManager.GET_INTENT_FILTERS);
            // If no app can open the link, the code falls through and the page shows in this
            // screen's web view.
            if (queryactivities.size() > 0) {
                // The first matching activity is named explicitly, so no app chooser is shown.
                urlintent.setClassName(
                        queryactivities.get(0).activityInfo.packageName,
                        queryactivities.get(0).activityInfo.name);
                urlintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(urlintent);
                // After the hand-off this screen closes without loading the page.
                finish();
                return;
            }
        }
        super.initData(savedInstanceState);
    }
}
