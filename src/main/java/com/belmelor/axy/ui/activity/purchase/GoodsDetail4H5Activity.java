package com.belmelor.axy.ui.activity.purchase;

import android.os.Bundle;

import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.webview.ActivityWebViewActicity;

/**
 * Goods detail page. It is ActivityWebViewActicity (title, token on the url, and the "yhm" bridge
 * whose purchaseGoods places the order) with the page address built from the goods "id" extra,
 * which callers send either as a String or as an int.
 */
public class GoodsDetail4H5Activity extends ActivityWebViewActicity {

    /**
     * The url extra is written before super.initExtraBundle() so the parent sees it with the rest
     * of the extras.
     */
    @Override
    protected void initExtraBundle() {
        Bundle extras = getIntent().getExtras();
        // get() rather than getString() so an int id is taken too; with no id the address ends in
        // "id=".
        Object goodsId = extras == null ? null : extras.get("id");
        getIntent().putExtra("url", ConstantValue.GOODS_DETAIL + "id=" + (goodsId == null ? "" : goodsId));
        super.initExtraBundle();
    }
}
