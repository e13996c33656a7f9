package com.belmelor.axy.ui.activity.purchase;

import android.content.Intent;

import com.belmelor.axy.PersonalSteps;
import com.belmelor.axy.R;
import com.belmelor.axy.ui.activity.DeclareActivity;
import com.belmelor.axy.ui.activity.MyCDKeyActivity;
import com.belmelor.axy.ui.fragment.april.CardViews;
import com.belmelor.axy.utils.SharedPreferencesUtils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Goods: the list of a category, a goods page whose "buy" call places the order, the codes bought and their instructions. */
public class GoodsListActivityTest extends PersonalSteps {

    /**
     * Copies the user's orders while holding the server state's lock, the same lock the tests hold
     * when they change the orders or tokens.
     */
    private static List<Store.GoodsOrder> ordersOf(Store.User u) {
        List<Store.GoodsOrder> out = new ArrayList<>();
        synchronized (server().state()) {
            for (Store.GoodsOrder o : server().state().goodsOrders) {
                if (o.uid == u.id) {
                    out.add(o);
                }
            }
        }
        return out;
    }

    @Test
    public void aCategorysGoodsOpenTheirPageWhichBuysOnceAndTheCodeShowsWithItsInstructions() {
        Store.User u = freshUser("13600000181");
        // Only category "1" is opened; a goods item from another category must not appear.
        GoodsListActivity goods = start(GoodsListActivity.class, new Intent(app(), GoodsListActivity.class).putExtra("category_id", "1"));
        waitFor("the category's goods", () -> shows(goods, "视频会员月卡") && shows(goods, "音乐会员季卡"));
        assertFalse(shows(goods, "话费充值券"));

        tapText(goods.getWindow().getDecorView(), "音乐会员季卡");
        GoodsDetail4H5Activity detail = follow(GoodsDetail4H5Activity.class);
        assertTrue(shows(detail, "音乐会员季卡"));
        String token = SharedPreferencesUtils.getString(app(), "token", "");
        // The goods page address carries the goods id, the saved login token and ident=251.
        assertEquals(server().baseUrl() + "/lazypower/page/wap/goods_detail.shtml?id=2&token=" + token + "&ident=251",
                loadedUrl(detail));

        // The page's own call places the order; a second purchase of the same goods is refused and
        // still leaves one order.
        callPage(detail, "purchaseGoods", "G1002");
        waitFor("the order", () -> ordersOf(u).size() == 1);
        callPage(detail, "purchaseGoods", "G1002");
        waitFor("the buying limit", () -> "参数错误".equals(toast()));
        assertEquals(1, ordersOf(u).size());

        Store.GoodsOrder order = ordersOf(u).get(0);
        MyCDKeyActivity codes = start(MyCDKeyActivity.class, new Intent(app(), MyCDKeyActivity.class).putExtra("order_no", order.orderNo));
        waitFor("the bought code", () -> shows(codes, "密码：" + order.cdkey));
        assertTrue(shows(codes, "账号：13600000181"));
        tapText(codes.getWindow().getDecorView(), "使用说明");
        DeclareActivity instructions = follow(DeclareActivity.class);
        assertTrue(shows(instructions, "到平台兑换"));
    }

    @Test
    public void theBoughtCodesPulledDownAfterTheLoginExpiredAreNoLongerShown() throws Exception {
        Store.User u = freshUser("13600000182");
        // The order is put straight into the store, expiring 90 days after it was created.
        Store.GoodsOrder order = new Store.GoodsOrder();
        order.orderNo = "G20260101000000182";
        order.uid = u.id;
        order.goodsId = 1;
        order.skuId = 11;
        order.goodsno = "G1001";
        order.price = "9.9";
        order.cdkey = "CODE0000000000182";
        order.createtime = System.currentTimeMillis();
        order.expireTime = order.createtime + 90 * Store.DAY;
        synchronized (server().state()) {
            server().state().goodsOrders.add(order);
        }
        MyCDKeyActivity codes = start(MyCDKeyActivity.class, new Intent(app(), MyCDKeyActivity.class).putExtra("order_no", order.orderNo));
        waitFor("the bought code", () -> shows(codes, "密码：" + order.cdkey));

        synchronized (server().state()) {
            // Dropping every token of the user ends the login on the server while the app still
            // holds its token.
            server().state().tokens.values().removeIf(id -> id == u.id);
        }
        // A downward pull of 600 refreshes the list; the refused answer clears the code that was
        // shown.
        CardViews.pull(codes.findViewById(R.id.refreshLayout), 600);
        settle(1000);
        assertFalse(shows(codes, "密码：" + order.cdkey));
    }
}
