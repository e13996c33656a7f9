/*
 * Advanced filter screen where the user picks tags and banks, then saves the choices and tells
 * other screens by broadcast. The tab name from the launching Intent selects one of two modes. For
 * "附近", the upper grid shows shop tags, stored by name. Any other value shows reward tags, stored
 * by numeric id. Both modes share the bank grid. initExtraBundle reads the last saved
 * comma-separated choices from SharedPreferences, initData fetches the lists, and each response
 * marks items selected from those strings; grid clicks toggle items and rebuild the strings, and
 * the secondary nav button writes them back under that mode's keys and closes the screen.
 */
package com.belmelor.axy.ui.activity.rewardfliter;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.belmelor.axy.R;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.common.GlobalParams;
import com.belmelor.axy.ui.activity.BaseActivity;
import com.belmelor.axy.utils.GsonUtils;
import com.belmelor.axy.utils.MsgCodes;
import com.belmelor.axy.utils.SharedPreferencesUtils;
import com.belmelor.axy.utils.StringUtils;
import com.belmelor.axy.utils.UIUtils;
import com.belmelor.axy.view.MyGridView;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 高级筛选详细界面
 */

public class RewardSeniorFilterActivity extends BaseActivity implements
        ShopGridAdapter.OnShopGridItemClickListener,
        RewardGridAdapter.OnRewardGridItemClickListener,
        BankGridAdapter.OnBankGridItemClickListener{
    /**
     * Grid shared by both modes; initView gives it either the shop-tag adapter or the reward-tag
     * adapter, depending on the tab name.
     */
    private MyGridView mRewardGridView;
    private BankGridAdapter mBankGridViewAdapter;

    private static final String PAGENAME = "高级筛选界面";
    private static final String TAG = RewardSeniorFilterActivity.class.getSimpleName();
    /**
     * Reward tags from the server, with a synthetic "全部" entry (id 0) inserted at index 0 once
     * loaded; filled only when the tab is not "附近".
     */
    private List<LazyCardEntityResponse.RewardTagItemDetails> mRewardTagList = new ArrayList<LazyCardEntityResponse.RewardTagItemDetails>();
    private RewardGridAdapter mRewardTagGridViewAdapter;
    /**
     * Banks from the server with a synthetic "全部银行" entry at index 0; the bank click handler
     * relies on that position.
     */
    private List<LazyCardEntityResponse.BankItem> mBankList = new ArrayList<LazyCardEntityResponse.BankItem>();
    /**
     * Shop tags built from the server's plain name list, with a "全部" entry at index 0; filled only
     * in the "附近" mode.
     */
    private List<LazyCardEntityResponse.ShopTagItemDetails> mShopTagList = new ArrayList<LazyCardEntityResponse.ShopTagItemDetails>();
    private String mRewardTabName;
    /**
     * Comma-separated names of selected shop tags such as "A,C", or the literal "全部" after the all
     * entry is clicked; stays null in the reward mode.
     */
    private String mSelectShopTags;
    private ShopGridAdapter mShopTagGridViewAdapter;
    /**
     * Scratch lists filled by splitting the matching comma-separated strings when a server list
     * arrives; they are read only during that marking pass.
     */
    private List<String> mSelectShopTagList = new ArrayList<String>();
    private List<String> mSelectRewardTagIdList = new ArrayList<String>();
    private List<String> mSelectBankIdList = new ArrayList<String>();
    /**
     * Comma-separated reward tag ids such as "3,7"; null after clicking "全部", and null throughout
     * the "附近" mode.
     */
    private String mSelectRewardTagIds;
    /**
     * Comma-separated ids of hand-picked banks; set to null when the pick equals the bound-card
     * ids, in which case mSelectMyCardReward carries the choice instead.
     */
    private String mSelectBankIds;
    /**
     * When true, bank marking uses mBindCardBankIds and ignores mSelectBankIds; the bank click
     * handler recomputes it on each click.
     */
    private boolean mSelectMyCardReward;
    /**
     * Comma-separated ids of banks the user has bound cards for, read from SharedPreferences with
     * an empty default and never changed here.
     */
    private String mBindCardBankIds;
    private List<String> mBindCardBankIdList = new ArrayList<String>();

    @Override
    protected int getLayoutResId() {
        return R.layout.reward_senior_filter_layut;
    }

    @Override
    protected void initExtraBundle() {
        super.initExtraBundle();
        // The tab name decides every later branch; null or any value other than "附近" falls into
        // the reward mode.
        mRewardTabName = getIntent().getStringExtra(GlobalParams.REWARD_TAB_NAME);
        mBindCardBankIds = SharedPreferencesUtils.getString(this, GlobalParams.BIND_CARD_BANK_IDS,"");
        // Each mode reads its own keys, so the two tabs keep separate filters; the tag field of
        // the other mode stays null.
        if("附近".equals(mRewardTabName)){
            mSelectMyCardReward = SharedPreferencesUtils.getboolean(this,GlobalParams.NEAR_SHOP_CARD_SWITCH,false);
            mSelectBankIds = SharedPreferencesUtils.getString(this,GlobalParams.NEAR_SHOP_SELECT_BANK_IDS,"");
            mSelectShopTags = SharedPreferencesUtils.getString(this,GlobalParams.NEAR_SHOP_SELECT_SHOP_TAGS,"");
        }else{
            mSelectMyCardReward = SharedPreferencesUtils.getboolean(this,GlobalParams.NEAR_REWARD_CARD_SWITCH,false);
            mSelectBankIds = SharedPreferencesUtils.getString(this,GlobalParams.NEAR_REWARD_SELECT_BANK_IDS,"");
            mSelectRewardTagIds = SharedPreferencesUtils.getString(this,GlobalParams.NEAR_REWARD_SELECT_REWARD_TAGS,"");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTag(TAG);
        setPageName(PAGENAME);

        // 默认显示的button
        setVisibilityForNavButton(ButtonType.DOT, false);
        setVisibilityForNavButton(ButtonType.LEFT, true);
        setVisibilityForNavButton(ButtonType.RIGHT, false);
        setVisibilityForNavButton(ButtonType.SECONDARY, true);

        setTitleForNavbar("高级筛选");
        setSecondaryTitleForNavbar("完成");

        setImageForNavButton(ButtonType.LEFT, R.drawable.back_arrow_black);

        mRewardGridView = (MyGridView) getViewById(R.id.rewardGrid);
        mBankGridView = (MyGridView) getViewById(R.id.bankGrid);
        // The adapters are bound here to the still-empty list objects; the response handlers fill
        // those same instances and call notifyDataSetChanged, so the lists must never be
        // reassigned.
        if("附近".equals(mRewardTabName)){
            mShopTagGridViewAdapter = new ShopGridAdapter(this,mShopTagList);
            mShopTagGridViewAdapter.setOnShopGridItemClickListener(this);
            mRewardGridView.setAdapter(mShopTagGridViewAdapter);
        }else {
            mRewardTagGridViewAdapter = new RewardGridAdapter(this,mRewardTagList);
            mRewardTagGridViewAdapter.setOnRewardGridItemClickListener(this);
            mRewardGridView.setAdapter(mRewardTagGridViewAdapter);
        }
        mBankGridViewAdapter = new BankGridAdapter(this,mBankList);
        mBankGridViewAdapter.setOnBankGridItemClickListener(this);
        mBankGridView.setAdapter(mBankGridViewAdapter);


    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The tag request and the bank request run independently and may finish in either order;
        // each callback touches only its own list and adapter.
        if("附近".equals(mRewardTabName)){
            getShopTagList();
        }else{
            getRewardTagList();
        }
        getBankList();
    }

    @Override
    protected void leftButtonClicked(View v) {
        super.leftButtonClicked(v);
        // Leaving this way discards all clicks, since the filters are written to SharedPreferences
        // only in secondButtonClicked.
        finish();
    }

    /**
     * Bank grid view, assigned in initView next to the reward grid.
     */
    private MyGridView mBankGridView;

    /**
     * 获取店铺标签列表
     */
    private void getShopTagList(){
        Map<String, String> mParams = new HashMap<String, String>();


        // POST without caching; the handler below rebuilds mShopTagList and restores the saved
        // selection from mSelectShopTags.
        loadData("POST", ConstantValue.GET_SHOP_TAG, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // A null parse result only logs; a code other than 1, or a missing response
                // object, shows the tip mapped from that code.
                LazyCardEntityResponse.ShopTagRequest mRequest = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.ShopTagRequest.class);
                if (mRequest != null) {
                    if (mRequest.code == 1 && mRequest.response != null) {
                        List<String> list = mRequest.response.list;
                        // An empty or missing name list leaves the previous items and the grid
                        // untouched.
                        if(list != null && list.size() != 0){
                            mShopTagList.clear();
                            for (String name : list){
                                // ShopTagItemDetails is a non-static inner class of
                                // LazyCardEntityResponse, so each item needs an enclosing
                                // instance, created here only for that purpose.
                                LazyCardEntityResponse lazyCardEntityResponse = new LazyCardEntityResponse();
                                LazyCardEntityResponse.ShopTagItemDetails shopTagItemDetails = lazyCardEntityResponse.new ShopTagItemDetails();
                                shopTagItemDetails.name = name;
                                mShopTagList.add(shopTagItemDetails);
                            }
                            LazyCardEntityResponse mLazyCardEntityResponse = new LazyCardEntityResponse();
                            LazyCardEntityResponse.ShopTagItemDetails mDetails = mLazyCardEntityResponse.new ShopTagItemDetails();
                            mDetails.name = "全部";
                            // Inserting after the loop puts "全部" first; the click handler treats
                            // index 0 as this entry.
                            mShopTagList.add(0,mDetails);

                            // Nothing saved, or the "全部" value stored by an all-click, marks index
                            // 0 selected; this branch sets no other item.
                            if(StringUtils.isEmpty(mSelectShopTags)||"全部".equals(mSelectShopTags)){
                                mShopTagList.get(0).isSelected = true;
                            }else{
                                // A single saved name selects the item with exactly that name and
                                // clears every other item, including "全部".
                                if(!mSelectShopTags.contains(",")){
                                    for (LazyCardEntityResponse.ShopTagItemDetails details : mShopTagList){
                                        if(mSelectShopTags.equals(details.name)){
                                            details.isSelected = true;
                                        }else{
                                            details.isSelected = false;
                                        }
                                    }
                                }else{
                                    mSelectShopTagList.clear();
                                    String[] shopTags = mSelectShopTags.split(",");
                                    if(shopTags!=null){
                                        mSelectShopTagList.addAll(Arrays.asList(shopTags));
                                    }
                                    // For each item the inner loop sets true and breaks on the
                                    // first matching name, otherwise it keeps writing false, so an
                                    // item ends selected only if its name is in the list; saved
                                    // "A,C" over [全部, A, B, C] leaves just A and C selected.
                                    if(mSelectShopTagList.size()>0){
                                        for(LazyCardEntityResponse.ShopTagItemDetails shopTagItemDetails : mShopTagList){
                                            for(String tags : mSelectShopTagList){
                                                if(tags.equals(shopTagItemDetails.name)){
                                                    shopTagItemDetails.isSelected = true;
                                                    break;
                                                }else{
                                                    shopTagItemDetails.isSelected = false;
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            if(mShopTagGridViewAdapter != null){
                                mShopTagGridViewAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        MsgCodes.showTips(context, MsgCodes.getVal(mRequest.code), mRequest.code);
                    }
                } else {
                    Log.e(TAG,"返回是店铺标签列表为空");
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                UIUtils.handleFailure(context, response);
            }

        });
    }

    /**
     * 获取优惠标签列表
     */
    private void getRewardTagList(){
        Map<String, String> mParam = new HashMap<>();

        // GET with FIRST_CACHE_THEN_REQUEST, unlike the other two requests; because the handler
        // clears and rebuilds the list each time, a repeated success gives the same items.
        loadData("GET", ConstantValue.GET_YOUHUI_TAG,
                CacheMode.FIRST_CACHE_THEN_REQUEST, mParam,
                new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LazyCardEntityResponse.RewardTagRequest mRequest = GsonUtils
                                .json2bean(response.body(), LazyCardEntityResponse.RewardTagRequest.class);
                        if (mRequest != null) {
                            if (mRequest.code == 1 && mRequest.response != null) {
                                mRewardTagList.clear();
                                // The server items are copied into the existing list object so the
                                // adapter stays bound to the same instance.
                                mRewardTagList.addAll(mRequest.response.list);
                                LazyCardEntityResponse lazyCardEntityResponse = new LazyCardEntityResponse();
                                LazyCardEntityResponse.RewardTagItemDetails rewardTagItemDetails = lazyCardEntityResponse.new RewardTagItemDetails();
                                rewardTagItemDetails.name = "全部";
                                // Id 0 marks the synthetic all entry; it never reaches the joined
                                // ids because the click handler clears index 0 before joining.
                                rewardTagItemDetails.id = 0;
                                mRewardTagList.add(0,rewardTagItemDetails);

                                if(StringUtils.isEmpty(mSelectRewardTagIds)){
                                    mRewardTagList.get(0).isSelected = true;
                                }else{
                                    if(!mSelectRewardTagIds.contains(",")){
                                        for (LazyCardEntityResponse.RewardTagItemDetails mDetails : mRewardTagList){
                                            // The single saved id is compared as text, so "7"
                                            // selects the item whose id is 7 and clears all
                                            // others.
                                            if(mSelectRewardTagIds.equals(""+mDetails.id)){
                                                mDetails.isSelected = true;
                                            }else{
                                                mDetails.isSelected = false;
                                            }
                                        }
                                    }else{
                                        mSelectRewardTagIdList.clear();
                                        String[] rids = mSelectRewardTagIds.split(",");
                                        if(rids!=null){
                                            mSelectRewardTagIdList.addAll(Arrays.asList(rids));
                                        }
                                        if(mSelectRewardTagIdList.size()>0){
                                            for (LazyCardEntityResponse.RewardTagItemDetails details : mRewardTagList){
                                                for(String ids : mSelectRewardTagIdList){
                                                    // Each saved piece is parsed with Integer.valueOf,
                                                    // so every piece must be a decimal integer.
                                                    int bid = Integer.valueOf(ids);
                                                    // Same match-or-false rule as for shop tags: saved
                                                    // "3,7" leaves only the items with ids 3 and 7
                                                    // selected.
                                                    if(bid==details.id){
                                                        details.isSelected = true;
                                                        break;
                                                    }else{
                                                        details.isSelected = false;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                                if(mRewardTagGridViewAdapter != null){
                                    mRewardTagGridViewAdapter.notifyDataSetChanged();
                                }
                            } else {
                                MsgCodes.showTips(context, MsgCodes.getVal(mRequest.code), mRequest.code);
                            }
                        }else{
                            Log.e(TAG,"返回的优惠标签列表为空");
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        UIUtils.handleFailure(context, response);
                    }
                });
    }

    /**
     * 获取银行卡列表
     */
    private void getBankList(){
        Map<String, String> mParams = new HashMap<String, String>();
        // The coflag field is the only request parameter.
        mParams.put("coflag", "2");


        loadData("POST", ConstantValue.Bank_URL, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                showLoading(UIUtils.getString(R.string.progressing));
            }

            @Override
            public void onSuccess(Response<String> response) {
                LazyCardEntityResponse.BankItemRequest mRequest = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.BankItemRequest.class);
                if (mRequest != null) {
                    if (mRequest.code == 1 && mRequest.response != null) {
                        mBankList.clear();
                        mBankList.addAll(mRequest.response.list);
                        LazyCardEntityResponse mLazyResponse = new LazyCardEntityResponse();
                        LazyCardEntityResponse.BankItem mBankItem = mLazyResponse.new BankItem();
                        mBankItem.name = "全部银行";
                        // The all-banks entry starts selected and stays so when the id list is
                        // empty, because the marking loops below then never enter their inner
                        // loop.
                        mBankItem.isSelected = true;
                        mBankList.add(0,mBankItem);

                        // With the my-card switch on, the bound-card ids drive the marking and the
                        // saved manual ids are not read.
                        if(mSelectMyCardReward){
                            if(!StringUtils.isEmpty(mBindCardBankIds)){
                                mBindCardBankIdList.clear();
                                // A string without a comma is added whole; otherwise it is split,
                                // so either way the list holds one entry per id.
                                if(!mBindCardBankIds.contains(",")){
                                    mBindCardBankIdList.add(mBindCardBankIds);
                                }else{
                                    String[] bids = mBindCardBankIds.split(",");
                                    mBindCardBankIdList.addAll(Arrays.asList(bids));
                                }
                            }
                            // An item ends selected only if its id is in the list, which also
                            // clears "全部银行" unless one of the ids equals its id; bound "2,5"
                            // selects just the banks with ids 2 and 5.
                            for(LazyCardEntityResponse.BankItem bankItem : mBankList){
                                for(String ids : mBindCardBankIdList){
                                    int bid = Integer.valueOf(ids);
                                    if(bid==bankItem.id){
                                        bankItem.isSelected = true;
                                        break;
                                    }else{
                                        bankItem.isSelected = false;
                                    }
                                }
                            }
                        }else{
                            // Same parsing and marking as the my-card branch, but driven by the
                            // hand-picked ids saved for this mode.
                            if(!StringUtils.isEmpty(mSelectBankIds)){
                                mSelectBankIdList.clear();
                                if(!mSelectBankIds.contains(",")){
                                    mSelectBankIdList.add(mSelectBankIds);
                                }else{
                                    String[] bids = mSelectBankIds.split(",");
                                    mSelectBankIdList.addAll(Arrays.asList(bids));
                                }
                            }
                            for(LazyCardEntityResponse.BankItem bankItem : mBankList){
                                for(String ids : mSelectBankIdList){
                                    int bid = Integer.valueOf(ids);
                                    if(bid==bankItem.id){
                                        bankItem.isSelected = true;
                                        break;
                                    }else{
                                        bankItem.isSelected = false;
                                    }
                                }
                            }
                        }

                        if(mBankGridViewAdapter != null){
                            mBankGridViewAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // The bank list is left unchanged when the server reports a failure code.
                        MsgCodes.showTips(context, MsgCodes.getVal(mRequest.code), mRequest.code);
                    }
                } else {
                    Log.e(TAG,"返回的银卡列表为空");
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                UIUtils.handleFailure(context, response);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }
        });
    }

    @Override
    public void onShopGridItemClick(View view, int position, String name) {
        if(!StringUtils.isEmpty(name)){
            // Cleared first so the value is rebuilt from the grid state below.
            mSelectShopTags = null;
            if(!"全部".equals(name)){
                // Index 0 is the all entry; it is cleared before joining so it never appears among
                // the names.
                mShopTagList.get(0).isSelected = false;
                for (LazyCardEntityResponse.ShopTagItemDetails shopTagItemDetails : mShopTagList){
                    if(name.equals(shopTagItemDetails.name)){
                        if(shopTagItemDetails.isSelected){
                            shopTagItemDetails.isSelected = false;
                        }else{
                            shopTagItemDetails.isSelected = true;
                        }
                        // Only the first item with this name is toggled.
                        break;
                    }
                }
                StringBuilder mBuilder = new StringBuilder();
                String shopTags = null;
                for(LazyCardEntityResponse.ShopTagItemDetails details : mShopTagList){
                    if(details.isSelected){
                        // shopTags only records whether a name is already appended, so commas go
                        // between names: with A and C selected the result is "A,C".
                        if(shopTags == null){
                            shopTags = details.name;
                            mBuilder.append(details.name);
                        }else{
                            mBuilder.append(","+details.name);
                        }
                    }
                }

                mSelectShopTags = mBuilder.toString();
                Log.e(TAG,"mSelectShopTags>>"+mSelectShopTags);
                // Unselecting the last tag leaves an empty string; the grid falls back to only
                // "全部", and an empty saved value is restored as "全部" by getShopTagList.
                if(StringUtils.isEmpty(mSelectShopTags)){
                    for(LazyCardEntityResponse.ShopTagItemDetails shopTagItemDetails : mShopTagList){
                        if("全部".equals(shopTagItemDetails.name)){
                            shopTagItemDetails.isSelected = true;
                        }else{
                            shopTagItemDetails.isSelected = false;
                        }
                    }
                }
            }else{
                // Storing the literal "全部" rather than null is why getShopTagList checks for that
                // value when restoring.
                mSelectShopTags = name;

                for (LazyCardEntityResponse.ShopTagItemDetails details : mShopTagList){
                    if(name.equals(details.name)){
                        details.isSelected = true;
                    }else{
                        details.isSelected = false;
                    }
                }
            }
            if(mShopTagGridViewAdapter != null){
                mShopTagGridViewAdapter.notifyDataSetChanged();
            }
            Log.e(TAG,"onShopGridItemClick>>"+position+name);
        }
    }

    @Override
    public void onRewardGridItemClick(View view, int position, String name) {
        if(!StringUtils.isEmpty(name)){
            mSelectRewardTagIds = null;
            if(!"全部".equals(name)){
                // Clears the all entry at index 0 so its id 0 is not joined into the result.
                mRewardTagList.get(0).isSelected = false;
                for (LazyCardEntityResponse.RewardTagItemDetails rewardTagItemDetails : mRewardTagList){
                    if(name.equals(rewardTagItemDetails.name)){
                        if(rewardTagItemDetails.isSelected){
                            rewardTagItemDetails.isSelected = false;
                        }else{
                            rewardTagItemDetails.isSelected = true;
                        }
                        break;
                    }
                }
                StringBuilder mBuilder = new StringBuilder();
                String rids = null;
                for(LazyCardEntityResponse.RewardTagItemDetails details : mRewardTagList){
                    if(details.isSelected){
                        if(rids == null){
                            // Ids are appended in list order, not click order: clicking id 7 then
                            // id 3 still yields "3,7" when 3 comes first in the list.
                            rids = ""+details.id;
                            mBuilder.append(details.id);
                        }else{
                            mBuilder.append(","+details.id);
                        }
                    }
                }

                mSelectRewardTagIds = mBuilder.toString();
                Log.e(TAG,"mSelectRewardTagIds>>"+mSelectRewardTagIds);
                // Deselecting the last tag leaves an empty string and reselects only "全部" in the
                // grid.
                if(StringUtils.isEmpty(mSelectRewardTagIds)){
                    for(LazyCardEntityResponse.RewardTagItemDetails rewardTagItemDetails : mRewardTagList){
                        if("全部".equals(rewardTagItemDetails.name)){
                            rewardTagItemDetails.isSelected = true;
                        }else{
                            rewardTagItemDetails.isSelected = false;
                        }
                    }
                }
            }else{
                // Clicking "全部" leaves mSelectRewardTagIds null, which getRewardTagList restores
                // as the all entry.
                for (LazyCardEntityResponse.RewardTagItemDetails details : mRewardTagList){
                    if(name.equals(details.name)){
                        details.isSelected = true;
                    }else{
                        details.isSelected = false;
                    }
                }
            }
            if(mRewardTagGridViewAdapter != null){
                mRewardTagGridViewAdapter.notifyDataSetChanged();
            }
            Log.e(TAG,"onRewardGridItemClick>>"+position+name);
        }
    }

    @Override
    public void onBankGridItemClick(View v, int position, String name) {
        if(!StringUtils.isEmpty(name)){
            mSelectBankIds = null;
            if(!"全部银行".equals(name)){
                // Index 0 is "全部银行"; clearing it first keeps its id out of the joined string.
                mBankList.get(0).isSelected = false;
                for (LazyCardEntityResponse.BankItem bankItem : mBankList){
                    if(name.equals(bankItem.name)){
                        if(bankItem.isSelected){
                            bankItem.isSelected = false;
                        }else{
                            bankItem.isSelected = true;
                        }
                        break;
                    }
                }
                StringBuilder mBuilder = new StringBuilder();
                String bids = null;
                for(LazyCardEntityResponse.BankItem details : mBankList){
                    if(details.isSelected){
                        if(bids == null){
                            bids = ""+details.id;
                            mBuilder.append(details.id);
                        }else{
                            mBuilder.append(","+details.id);
                        }
                    }
                }

                mSelectBankIds = mBuilder.toString();
                Log.e(TAG,"mSelectBankIds>>"+mSelectBankIds);
                if(StringUtils.isEmpty(mSelectBankIds)){
                    for(LazyCardEntityResponse.BankItem bankItem : mBankList){
                        if("全部银行".equals(bankItem.name)){
                            bankItem.isSelected = true;
                        }else{
                            bankItem.isSelected = false;
                        }
                    }
                }
            }else{
                // Choosing "全部银行" leaves mSelectBankIds null and selects only that entry.
                for (LazyCardEntityResponse.BankItem bankItem : mBankList){
                    if(name.equals(bankItem.name)){
                        bankItem.isSelected = true;
                    }else{
                        bankItem.isSelected = false;
                    }
                }
            }
            // The flag turns true only when the joined ids equal the bound-card string character
            // for character, e.g. bound "2,5" with banks 2 and 5 selected in that list order;
            // "5,2" would not match. The ids are then cleared so only the flag is saved.
            mSelectMyCardReward = false;
            if(!StringUtils.isEmpty(mSelectBankIds) && mSelectBankIds.equals(mBindCardBankIds)){
                mSelectBankIds = null;
                mSelectMyCardReward = true;
            }

            if(mBankGridViewAdapter != null){
                mBankGridViewAdapter.notifyDataSetChanged();
            }
            Log.e(TAG,"onBankGridItemClick>>"+position+name);
        }
    }

    @Override
    protected void secondButtonClicked(View v) {
        super.secondButtonClicked(v);
        if("附近".equals(mRewardTabName)){
            SharedPreferencesUtils.saveString(this,GlobalParams.NEAR_SHOP_SELECT_SHOP_TAGS,mSelectShopTags);
            SharedPreferencesUtils.saveString(this,GlobalParams.NEAR_SHOP_SELECT_BANK_IDS,mSelectBankIds);
            SharedPreferencesUtils.saveboolean(this,GlobalParams.NEAR_SHOP_CARD_SWITCH,mSelectMyCardReward);
            // The broadcast carries no extras; receivers have to read the new filters back from
            // SharedPreferences.
            Intent mIntent = new Intent("near_shop_filter_action");
            sendBroadcast(mIntent);
        }else{
            SharedPreferencesUtils.saveString(this,GlobalParams.NEAR_REWARD_SELECT_REWARD_TAGS,mSelectRewardTagIds);
            SharedPreferencesUtils.saveString(this,GlobalParams.NEAR_REWARD_SELECT_BANK_IDS,mSelectBankIds);
            SharedPreferencesUtils.saveboolean(this,GlobalParams.NEAR_REWARD_CARD_SWITCH,mSelectMyCardReward);
            Intent mIntent = new Intent("reward_filter_action");
            sendBroadcast(mIntent);
        }
        // Sent in both modes, after the mode-specific broadcast, before finishing.
        Intent mIntent = new Intent("dismiss_popwindow_action");
        sendBroadcast(mIntent);

        finish();
    }
}
