/*
 * Answers string-named route requests by mapping each action to an account, membership, agreement,
 * payment or baby-profile operation and sending a RouteResult back. dispatch runs the base-class
 * handling first and then picks one private handler from the action name. Each handler reads its
 * parameters through getters inherited from BaseRouteHandler, calls the relevant manager or
 * plugin, and replies through sendResult or one of the reply helpers. Long-running work such as
 * login, payment, account sync and content checks is started rather than awaited, so its success
 * result only means the request was accepted. Some outcomes come back later through
 * GameCallbackManager events.
 */
package com.jalnoren.bbmodule.system.route.handler;

import android.app.Activity;
import android.text.TextUtils;

import com.jalnoren.activity.CommonWebViewActivity;
import com.jalnoren.app.App;
import com.jalnoren.app.AppGlobal;
import com.jalnoren.bbmodule.system.route.RouteRequest;
import com.jalnoren.bbmodule.system.route.RouteResult;
import com.jalnoren.bean.OwnPurchaseBean;
import com.jalnoren.helper.BBPayHelper;
import com.jalnoren.managers.JalnorenPayManager;
import com.jalnoren.managers.CommonLoginManager;
import com.jalnoren.managers.WebAgreementManager;
import com.jalnoren.managers.paymethod.PayMethodData;
import com.jalnoren.plugins.pao.AccountPao;
import com.jalnoren.plugins.pao.GooglePlayPurchasesPao;
import com.jalnoren.plugins.pao.MemberCenterPao;
import com.jalnoren.plugins.pao.PayViewPao;
import com.jalnoren.utils.GameCallbackManager;
import com.jalnoren.utils.downloadutils.ApiManager;
import com.google.gson.Gson;
import com.sinyee.jalnoren.account.base.AccountManager;
import com.sinyee.jalnoren.account.base.bean.BabyInfoBean;
import com.sinyee.jalnoren.base.BBHelper;
import com.sinyee.jalnoren.bbnetwork.NetworkManager;

import java.util.List;

/**
 * 系统路由处理类
 */
public class SystemRouteHandler extends BaseRouteHandler {
    public SystemRouteHandler(String moduleName) {
        super(moduleName);
    }

    /**
     * Lets the base class handle the request before the action is looked up. The action must be
     * non-null, because a Java switch on a null String throws NullPointerException. An unmatched
     * action falls to default, and this class then sends no result for it.
     */
    @Override
    public void dispatch(RouteRequest request) {
        super.dispatch(request);
        switch (request.action) {
            //跳转登录页
            case "showLogin":
                showLogin();
                break;
            //跳转切换账号页
            case "showLogout":
                showLogout();
                break;
            //父母协议
            case "showUserAgreement":
                showUserAgreement();
                break;
            //隐私协议
            case "showPrivacyAgreement":
                showPrivacyAgreement();
                break;
            //海外父母协议
            case "showOverseaAgreement":
                showOverseaAgreement();
                break;
            //付费协议
            case "showPayServiceAgreement":
                showPayServiceAgreement();
                break;
            //跳转会员中心
            case "toMemberCenter":
                toMemberCenter();
                break;
            //判断是不是高级会员
            case "isSuperRegularMembers":
                replySuperRegularMembers();
                break;
            //判断是不是高级会员且是否过期
            case "isSuperRegularMembersOverdue":
                replySuperRegularMembersOverdue();
                break;
            //判断是不是普通会员
            case "isRegularMembers":
                replyRegularMembers();
                break;
            //判断是不是普通会员且是否过期
            case "isRegularMembersOverdue":
                replyRegularMembersOverdue();
                break;
            //判断是不是会员
            case "isMembers":
                replyMembers();
                break;
            //是否登录
            case "isLogin":
                replyLoggedIn();
                break;
            //获取账户ID
            case "getAccountId":
                replyAccountId();
                break;
            //获取用户信息
            case "getUserInfo":
                replyUserInfoJson();
                break;
            //获取用户信息
            case "getLoginInfo":
                replyLoginInfo();
                break;
            //获取请求头信息
            case "getHeadInfo":
                replyHeadInfo();
                break;
            //获取指定key的基础请求头信息
            case "getBaseHeadInfo":
                replyBaseHeadInfo();
                break;
            //浏览器获取userInfo
            case "getUserInfoForWeb":
                replyUserInfoForWeb();
                break;
            //查询已购买记录
            case "alreadyPayList":
                replyAlreadyPaidList();
                break;

            case "inAppPurchase":
                payInApp();
                break;
            //查询商品信息
            case "getSkuDetails":
                querySkuDetails();
                break;

            case "isSupportInApp":
                replySupportInApp();
                break;

            //按传入的方案信息跳转支付
            case "showPay":
                payWithPlan();
                break;

            //跳转游戏登录页
            case "login":
                login();
                break;
            //登出
            case "loginOut":
                loginOut();
                break;

            case "sysInAppOrder":
                sysInAppOrder();
                break;
            //刷新用户信息
            case "refreshUserInfo":
                refreshUserInfo();
                break;
            //获取宝宝信息
            case "getBabyInfoJson":
                replyBabyInfoJson();
                break;
            //更新宝宝信息
            case "updateBabyInfo":
                updateBabyInfo();
                break;
            //校验内容
            case "checkContent":
                checkContent();
                break;
            //打开父母密码设置弹窗
            case "showSetupPasswordDialog":
                showSetupPasswordDialog();
                break;
            //打开父母密码修改弹窗
            case "showModifyPasswordDialog":
                showModifyPasswordDialog();
                break;
            //设置是否为达人
            case "setUnionVip":
                setUnionVip();
                break;
            //通过token登录
            case "loginByTokenSign":
                loginByTokenSign();
                break;
            //跳转到订单页面
            case "showVipOrderOut":
                showVipOrderOut();
                break;

            default:
                break;
        }
    }


    /**
     * 显示登录页
     */
    private void showLogin() {
        // A missing style falls back to 1. Success is sent as soon as the login screen is
        // requested, not after the user logs in.
        int style = getIntOrDefault("style", 1);
        String gotoUrl = getString("gotoUrl");
        String locationName = getString("locationName");
        CommonLoginManager.showLogin(getPlatform(), style, gotoUrl, locationName);
        sendResult(RouteResult.success());
    }

    /**
     * 显示登出页
     */
    private void showLogout() {
        AccountPao.showLogout();
        sendResult(RouteResult.success());
    }

    /**
     * 显示用户协议，按isVertical选择竖版或横版
     */
    private void showUserAgreement() {
        // An absent isVertical means false, so the horizontal page is the default. The reply is
        // whatever boolean the agreement manager returns for the open attempt, not a fixed
        // success.
        boolean isVertical = getBooleanOrDefault("isVertical", false);
        Activity context = App.get().getCurAct();
        if (isVertical) {
            replyBoolean(WebAgreementManager.toUserAgreementV(context));
        } else {
            replyBoolean(WebAgreementManager.toUserAgreementH(context));
        }
    }

    /**
     * 显示隐私协议，按isVertical选择竖版或横版
     */
    private void showPrivacyAgreement() {
        // Follows the same pattern as showUserAgreement: the vertical or horizontal choice
        // defaults to horizontal, and the reply is the manager's boolean.
        boolean isVertical = getBooleanOrDefault("isVertical", false);
        Activity context = App.get().getCurAct();
        if (isVertical) {
            replyBoolean(WebAgreementManager.toPrivacyAgreementV(context));
        } else {
            replyBoolean(WebAgreementManager.toPrivacyAgreementH(context));
        }
    }

    /**
     * 国际协议
     */
    private void showOverseaAgreement() {
        WebAgreementManager.showInternationalAgreement(App.get().getCurAct());
        sendResult(RouteResult.success());
    }

    /**
     * 横屏打开退款订单页面
     */
    private void showVipOrderOut() {
        // Opens the refund domain in the landscape web view. Success is reported without waiting
        // for the page.
        CommonWebViewActivity.toLandscapeActivity(App.get().getCurAct(), ApiManager.getRefundDomain());
        sendResult(RouteResult.success());
    }

    /**
     * 显示支付协议
     */
    private void showPayServiceAgreement() {
        // Debug builds and release builds open different agreement templates. The third argument
        // passed to toAgreement is a fixed title string.
        String url = BBHelper.isDebugApp()
                ? "https://agreement.example/OssFileCache/resources/agreement_template/PA202111230019.html"
                : "https://agreement.example/OssFileCache/resources/agreement_template/PA202111230009.html";
        replyBoolean(WebAgreementManager.toAgreement(App.get().getCurAct(), url, "\u4ed8\u8d39\u670d\u52a1\u534f\u8bae"));
    }

    /**
     * 跳转会员中心
     */
    private void toMemberCenter() {
        String source = getString("source");
        // The constant string is the callback name handed to the member center. source is passed
        // as read and is not checked for emptiness.
        MemberCenterPao.toMemberCenter(App.get().getCurAct(), "MEMBER_CENTER_CALLBACK", source);
        sendResult(RouteResult.success());
    }

    /**
     * 返回是否为高级会员
     */
    private void replySuperRegularMembers() {
        replyBoolean(AccountManager.getMemberData().isMembers());
    }

    /**
     * 返回是否为高级会员且过期了
     */
    private void replySuperRegularMembersOverdue() {
        replyBoolean(AccountManager.getMemberData().isMembersOverdue());
    }

    /**
     * 返回是否为基础会员
     */
    private void replyRegularMembers() {
        replyBoolean(AccountManager.getMemberData().isMembers());
    }

    /**
     * 返回是否为基础会员且过期了
     */
    private void replyRegularMembersOverdue() {
        replyBoolean(AccountManager.getMemberData().isMembersOverdue());
    }

    /**
     * 返回是否为会员，已付费也视为会员
     */
    private void replyMembers() {
        // Reports true when the global paid flag is set, even for non-members. Because of
        // short-circuit evaluation, member data is consulted only when that flag is false.
        replyBoolean(AppGlobal.isHasBeenPaid || AccountManager.getMemberData().isMembers());
    }

    /**
     * 返回内购是否支持
     */
    private void replySupportInApp() {
        // Requires both the pay manager plugin and the purchases plugin to be present. payInApp
        // checks the same pair, so this answer predicts whether payInApp will return notSupported.
        replyBoolean(GooglePlayPurchasesPao.INSTANCE.getPlugin() != null && JalnorenPayManager.INSTANCE.getPlugin() != null);
    }

    /**
     * 返回用户是否登录
     */
    private void replyLoggedIn() {
        replyBoolean(AccountManager.getUserData().isLogin());
    }

    /**
     * 返回账户ID
     */
    private void replyAccountId() {
        // Uses replyValue rather than replyString, so the account ID goes out in whatever form
        // getAccountId returns.
        replyValue(AccountManager.getUserData().getAccountId());
    }

    /**
     * 返回用户信息
     */
    private void replyUserInfoJson() {
        replyString(AccountManager.getUserData().getUserInfoJson());
    }

    //返回宝宝信息
    private void replyBabyInfoJson() {
        replyString(AccountManager.getBabyData().getBabyInfoJson());
    }

    /**
     * 返回用户信息
     */
    private void replyLoginInfo() {
        // Returns the same user-info JSON as getUserInfo; the two actions differ only in name.
        replyString(AccountManager.getUserData().getUserInfoJson());
    }

    /**
     * 返回请求头信息
     */
    private void replyHeadInfo() {
        replyInfo(NetworkManager.getInstance().getHeadInfo());
    }

    /**
     * 返回指定key的基础请求头信息
     */
    private void replyBaseHeadInfo() {
        // The list of header keys is copied into a String array for getBaseHeadInfo. For example,
        // ["a","b"] becomes a two-element array.
        List<String> headKeys = getListParam("headKeys");
        replyInfo(NetworkManager.getInstance().getBaseHeadInfo(headKeys.toArray(new String[0])));
    }

    /**
     * 网页获取用户信息
     */
    private void replyUserInfoForWeb() {
        // The false flag is passed straight to replyWebInfo, which chooses how the web-facing user
        // info is sent.
        replyWebInfo(AccountManager.getUserData().getUserInfoForWeb(), false);
    }

    /**
     * 返回内购查询记录
     */
    private void replyAlreadyPaidList() {
        List<OwnPurchaseBean> purchases = JalnorenPayManager.INSTANCE.queryPurchases();
        // A null purchase list is sent as an empty string. A non-null list is serialized by Gson,
        // so an empty list is sent as "[]", letting the caller tell the two cases apart.
        String data = purchases == null ? "" : new Gson().toJson(purchases);
        replyString(data);
    }

    /**
     * 查询商品信息
     */
    private void querySkuDetails() {
        List<String> moduleIds = getListParam("moduleIDList");
        // Only starts the SKU lookup. The success result does not carry the details, which arrive
        // through the pay manager.
        JalnorenPayManager.INSTANCE.getSkuDetails(moduleIds);
        sendResult(RouteResult.success());
    }

    /**
     * 内购指定模块，需要支付插件和内购插件都可用
     */
    private void payInApp() {

        String moduleId = getString("moduleId");
        // TextUtils.isEmpty treats both null and "" as missing, so either one returns missingParam
        // before any plugin is touched.
        if (TextUtils.isEmpty(moduleId)) {
            sendResult(RouteResult.missingParam());
            return;
        }
        // The purchase goes ahead only when both plugins are present; otherwise notSupported is
        // returned and nothing is charged.
        if (JalnorenPayManager.INSTANCE.getPlugin() != null && GooglePlayPurchasesPao.INSTANCE.getPlugin() != null) {
            PayMethodData payData = JalnorenPayManager.INSTANCE.createPayMethodData(moduleId);
            // createPayMethodData may return null for a module it has no data for. In that case a
            // plain purchasing entry is built from the module ID, so pay always receives a
            // non-null object.
            payData = payData == null ? PayMethodData.createPurchasingData(moduleId) : payData;
            JalnorenPayManager.INSTANCE.pay(payData);
            sendResult(RouteResult.success());
        } else {
            sendResult(RouteResult.notSupported());
        }
    }

    /**
     * 按传入的方案id、价格等信息跳转支付
     */
    private void payWithPlan() {
        String id = getString("payPlansId");
        String productId = getString("payPlansSku");
        String productPrice = getString("payPlansPrice");
        // Price type defaults to 2 when absent.
        int productType = getIntOrDefault("payPlansPriceType", 2);
        String payMsg = getString("paySuccessTip");
        String payName = getString("payPlansName");
        // Only the plan ID, price and success tip are required, and a failure here returns
        // invalidParam rather than missingParam. The SKU and name may be empty and are passed on
        // as read.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(productPrice) || TextUtils.isEmpty(payMsg)) {
            sendResult(RouteResult.invalidParam());
            return;
        }
        PayMethodData data = PayMethodData.createRouteTableData(payName, id, productPrice, payMsg, productId, productType);
        // The third argument is null, so no callback is attached to the pay view here.
        PayViewPao.toPay(App.get().getCurAct(), data, null);
        sendResult(RouteResult.success());
    }

    /**
     * 游戏登录
     */
    private void login() {
        AccountPao.showGameLogin();
        sendResult(RouteResult.success());
    }

    /**
     * 系统内购
     */
    private void sysInAppOrder() {
        String data = getString("data");
        // An empty or null order payload returns invalidParam, and AccountPao is not called.
        if (TextUtils.isEmpty(data)) {
            sendResult(RouteResult.invalidParam());
            return;
        }
        AccountPao.sysInAppOrder(data);
        sendResult(RouteResult.success());
    }

    /**
     * 登出
     */
    private void loginOut() {
        // Null callbacks mean the logout outcome is not reported. Success is sent immediately.
        AccountManager.getBusiness().getLoginBusiness().logout(null, null);
        sendResult(RouteResult.success());
    }


    /**
     * 刷新用户信息
     */
    private void refreshUserInfo() {
        // Account sync runs asynchronously. The outcome reaches the game as an "UpdateAccountData"
        // callback with "success" or "fail", and the return null only satisfies the callbacks'
        // return type.
        AccountManager.getAccountCore().synAccountData(() -> {
            GameCallbackManager.gameCallback("UpdateAccountData", "", "success");
            return null;
        }, () -> {
            GameCallbackManager.gameCallback("UpdateAccountData", "", "fail");
            return null;
        });
        // This success only confirms that the sync started. Callers must wait for the
        // UpdateAccountData callback to know the sync result.
        sendResult(RouteResult.success());
    }

    private void updateBabyInfo() {
        String name = getString("name");
        // A missing birthday becomes 0L, and none of name, birthday or sex is validated before the
        // update.
        Long birthday = getLongOrDefault("birthday", 0L);
        Integer sex = getIntegerParam("sex");
        BabyInfoBean babyInfoBean = new BabyInfoBean();
        babyInfoBean.setName(name);
        babyInfoBean.setBirthday(birthday);
        babyInfoBean.setSex(sex);
        // Null callbacks mean the update outcome is never reported back. The success sent next
        // only confirms that the request was submitted.
        AccountManager.getBusiness().getBabyInfoBusiness().updateBabyInfo(babyInfoBean, null, null);
        sendResult(RouteResult.success());

    }

    private void checkContent() {
        String content = getString("content");
        // On success the game receives "CheckContentSuccess" with a fixed message. On failure it
        // receives "CheckContentFail" with the checker's message, so the real verdict arrives only
        // through these callbacks.
        AccountManager.getBusiness().getBabyInfoBusiness().checkContent(content, () -> {
            GameCallbackManager.gameCallback("CheckContentSuccess", "\u6210\u529f");
            return null;
        }, msg -> {
            GameCallbackManager.gameCallback("CheckContentFail", msg);
            return null;
        });
        sendResult(RouteResult.success());
    }


    /**
     * 打开父母密码设置弹窗
     */
    private void showSetupPasswordDialog() {
        // Both password dialogs share the same style default of 1.
        int style = getIntOrDefault("style", 1);
        CommonLoginManager.showSetupPasswordDialog(style);
        sendResult(RouteResult.success());
    }

    /**
     * 打开父母密码修改弹窗
     */
    private void showModifyPasswordDialog() {
        int style = getIntOrDefault("style", 1);
        CommonLoginManager.showModifyPasswordDialog(style);
        sendResult(RouteResult.success());
    }

    /**
     * 设置是否为达人
     */
    private void setUnionVip() {
        // An absent isVip reads as false, so a request without the parameter clears the flag
        // instead of leaving it unchanged.
        boolean isUnionVip = getBooleanOrDefault("isVip", false);
        BBPayHelper.INSTANCE.setIsUnionVip(isUnionVip);
        sendResult(RouteResult.success());
    }

    private void loginByTokenSign() {
        String token = getString("token");
        // An empty or null token returns missingParam without contacting the account core. A valid
        // token starts login with null callbacks, so the result of the login itself is not
        // reported here.
        if (TextUtils.isEmpty(token)) {
            sendResult(RouteResult.missingParam());
            return;
        }
        AccountManager.getAccountCore().loginByTokenSign(token, null, null);
        sendResult(RouteResult.success());
    }

}
