/*
 * Slide-in side panel that shows the user center's account pages as a back stack. onClick pushes
 * pages according to each clicked view's Integer tag, and back or dismiss() pops them.
 * Construction inflates the layout, shows the window at the start edge, sizes it after layout,
 * then schedules a delayed loading overlay and sends the account, VIP and message requests. The
 * small listener classes in this package read and write its package-private fields, such as
 * mPopupWindowWidth, isAnimationEnd and the loading flags, to coordinate the animation, the
 * loading overlay and the toast.
 */
package com.ld.sdk;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.ui.accountview.AccountManagerView;
import com.ld.sdk.account.ui.accountview.AccountMsgView;
import com.ld.sdk.account.ui.accountview.AccountPageView;
import com.ld.sdk.account.ui.accountview.BaseAccountView;
import com.ld.sdk.account.ui.accountview.CouponsAccountView;
import com.ld.sdk.account.ui.accountview.GiftBagAccountView;
import com.ld.sdk.account.ui.accountview.LoadingView;
import com.ld.sdk.account.ui.accountview.ModifyPasswordView;
import com.ld.sdk.account.ui.accountview.OrdersAccountView;
import com.ld.sdk.account.ui.accountview.UnbindPhoneView;
import com.ld.sdk.account.ui.accountview.VerifyIdCardView;
import com.ld.sdk.account.ui.stackview.weight.CircleImageView;
import com.ld.sdk.common.util.ResourceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Stack;

public class UserCenterPopupWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Operation codes stored as view tags. This class tags backView and vipImageView itself, and
     * onClick casts each clicked view's tag to Integer and switches on it.
     */
    public static final int OPERATE_JUMP_ACCOUNT_PAGE = 1000;//跳到默认页
    public static final int OPERATE_JUMP_ACCOUNT_BIND_PHONE = 2000;//跳到绑定手机界面
    public static final int OPERATE_JUMP_ACCOUNT_CHANGE_PHONE = 3000;//跳到更换手机界面
    public static final int OPERATE_JUMP_ACCOUNT_UPDATE_PASSWORD = 4000;//跳到修改密码界面
    public static final int OPERATE_JUMP_ACCOUNT_GIFT_BAG = 5000;//跳到管理礼包界面
    public static final int OPERATE_JUMP_ACCOUNT_ORDER = 6000;//跳到充值记录界面
    public static final int OPERATE_JUMP_ACCOUNT_COUPONS = 7000;//跳到我的优惠券界面
    public static final int OPERATE_JUMP_ACCOUNT_QUIT = 8000;//退出
    public static final int OPERATE_JUMP_ACCOUNT_VERIFY_ID_CARD = 9000;//跳转验证
    public static final int OPERATE_JUMP_ACCOUNT_MSG = 10000;//跳到消息中心
    public static final int OPERATE_JUMP_ACCOUNT_ACCOUNT_MANAGER = 11000;//跳到多账号管理
    public static final int OPERATE_JUMP_ACCOUNT_MODIFY_PASSWORD = 12000;//跳到修改密码
    public static final int OPERATE_JUMP_ACCOUNT_BACK = 13000;//跳返回
    public static final int OPERATE_JUMP_ACCOUNT_CLOSE = 14000;//关闭
    public static final int OPERATE_JUMP_SHOW_VIP_LEVEL = 15000;//点击vip等级
    public static final int OPERATE_JUMP_RELOAD_DATA = 17000;//重新加载界面

    AccountPageView accountPageView;
    private ImageView backView;
    private CircleImageView profile_image;
    private TextView titleView;
    private RelativeLayout centerView;
    ImageView vipImageView;
    private GiftBagAccountView giftBagAccountView;
    private OrdersAccountView ordersAccountView;
    private CouponsAccountView couponsAccountView;
    private UnbindPhoneView unbindPhoneView;
    private AccountManagerView accountManagerView;
    private AccountMsgView accountMsgView;
    private ModifyPasswordView modifyPasswordView;
    private VerifyIdCardView verifyIdCardView;
    private LoadingView loadingView;
    /**
     * Back stack of displayed pages. Its top entry is the page shown in centerView, and
     * mCurrentView mirrors it.
     */
    private Stack<BaseAccountView> mViewStack = new Stack<BaseAccountView>();
    /**
     * Read once in the constructor and passed to the pages built with an orientation argument.
     */
    private boolean isLandscape;
    private BaseAccountView mCurrentView;
    /**
     * Cleared on logout so that the dismiss listener does not bring the flying ball back.
     */
    boolean isShowFlyingBall;

    FrameLayout mUserCenterDialogLayout;
    /**
     * Non-null only while a loading overlay created by showPopupWindow exists; both dismiss paths
     * set it back to null.
     */
    PopupWindow loadDataPopupWindow;
    Toast mToast;

    boolean isUserClickClose = false;//是否是用户点击关闭
    boolean isAnimationEnd = true;//动画是否完成
    boolean isShowPopupWindow = true;//是否显示加载框
    boolean isUserClear = true;//是否需要关闭窗口

    int mPopupWindowWidth;//整个悬浮窗口的宽度大小
    String mVipInfoText;//vip信息文案
    Activity mActivity;

    /**
     * findViews also shows the window, so everything after it runs against a visible window.
     */
    public UserCenterPopupWindow(Activity activity,boolean isShowFlyingBall) {
        super(activity);
        this.isShowFlyingBall=isShowFlyingBall;
        this.mActivity = activity;
        //是否是横屏
        isLandscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        findViews(activity);
        // The overlay is posted with a 666 ms delay; if dismissLoadDataWindow runs before then,
        // the overlay never appears.
        getUserData(666);
    }

    private void findViews(Activity context) {
        // Layouts and ids are resolved by name at runtime through getIdentifier, so these names
        // must exist in the host app's package.
        View rootView = LayoutInflater.from(context).inflate(context.getResources().getIdentifier("ld_user_center_dialog_layout", "layout", context.getPackageName()), null);
        mUserCenterDialogLayout = (FrameLayout) rootView.findViewById(mActivity.getResources().getIdentifier("user_center_dialog_layout", "id", mActivity.getPackageName()));
        LinearLayout contentView = (LinearLayout) rootView.findViewById(context.getResources().getIdentifier("tv_content",
                "id", context.getPackageName()));
        centerView = (RelativeLayout) rootView.findViewById(context.getResources().getIdentifier("centerLayout",
                "id", context.getPackageName()));
        titleView = (TextView) rootView.findViewById(context.getResources().getIdentifier("titleView",
                "id", context.getPackageName()));
        backView = (ImageView) rootView.findViewById(context.getResources().getIdentifier("backView",
                "id", context.getPackageName()));
        vipImageView = (ImageView) rootView.findViewById(context.getResources().getIdentifier("vipImageView",
                "id", context.getPackageName()));
        profile_image = (CircleImageView) rootView.findViewById(context.getResources().getIdentifier("profile_image",
                "id", context.getPackageName()));
        // The tag is the operation code that onClick switches on.
        backView.setTag(OPERATE_JUMP_ACCOUNT_BACK);
        backView.setOnClickListener(this);
        vipImageView.setTag(OPERATE_JUMP_SHOW_VIP_LEVEL);
        vipImageView.setOnClickListener(this);
        setPopupWindow(rootView, context);
    }

    /**
     * Closes the window directly, without the animation and back-stack handling of the overridden
     * dismiss(), and drops the loading overlay reference.
     */
    public void superDismiss() {
        loadDataPopupWindow = null;
        super.dismiss();
    }

    @Override
    public void dismiss() {
        // Calls made while a slide animation is running are dropped, so repeated taps cannot stack
        // animations or pop pages mid-slide.
        if (!isAnimationEnd) {
            //动画未完成时不处理
            return;
        }
        // The window closes fully when the user tapped outside or on close, or when the current
        // page is a root page (the account page or the loading page). Otherwise dismiss acts as
        // back and pops one page. The full close waits until the slide-out has finished.
        if (isUserClickClose || mCurrentView == null
                || mCurrentView instanceof AccountPageView
                || mCurrentView instanceof LoadingView) {
            startPopWindowAnimation(false, new SuperDismissListener(this));
        } else {
            popViewFromStack();
        }
    }


    /**
     * 设置popWindow的属性
     */
    private void setPopupWindow(View view, Activity context) {
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // Setting a background drawable lets PopupWindow treat outside touches and the back key as
        // dismiss requests.
        setBackgroundDrawable(new BitmapDrawable());
        pushView2Stack(getAccountPageView());
        showAtLocation(mActivity.getWindow().getDecorView(), Gravity.START, 0, 0);
        setLayoutWidth(view, context);

        /**
         * 当消失的时候
         */
        setOnDismissListener(new FlyingBallDismissListener(this));

        /**
         * 判断是否点击在popupWindow之外的区域
         */
        setTouchInterceptor(new OutsideTouchListener(this));
    }

    /**
     * 1.设置布局的宽度
     * 2.展示滑入动画
     */
    private void setLayoutWidth(View view, Activity context) {
        // This runs after showAtLocation, so the isShowing() check in pushView2Stack passes and
        // the account page becomes the first stack entry.
        pushView2Stack(getAccountPageView());
        ViewTreeObserver vto = view.getViewTreeObserver();
        //当一个视图树的布局改变了，或者当一个视图树中的某个视图的可视化改变时调用此回调
        vto.addOnGlobalLayoutListener(new PopupLayoutListener(this, view, context));
    }

    /**
     * 启动popWindow关闭或者进入的动画
     *
     * @param isIn     是否是进入
     * @param callback 动画结束时调用
     */
    final void startPopWindowAnimation(boolean isIn, final DismissCallback callback) {
        // dismiss() ignores calls while this is false; PopupAnimationListener sets it back to true
        // when the animation ends.
        isAnimationEnd = false;
        if (mUserCenterDialogLayout == null || !isShowing()) {
            return;
        }
        int fromX = 0;
        int toX = 0;
        // Example with a width of 960 px: slide-in moves from -960 to 0 and slide-out from 0 to
        // -960, each over 300 ms, so the panel enters and leaves past the left edge.
        if (isIn) {
            fromX = -mPopupWindowWidth;
            toX = 0;
        } else {
            fromX = 0;
            toX = -mPopupWindowWidth;
        }
        TranslateAnimation animation = new TranslateAnimation(fromX, toX, 0, 0);
        animation.setDuration(300);
        // Fill-after keeps the panel at its end position until the listener clears the animation.
        animation.setFillAfter(true);
        mUserCenterDialogLayout.startAnimation(animation);
        animation.setAnimationListener(new PopupAnimationListener(this, isIn, callback));
    }

    /**
     * Shows a page by pushing it on top of the stack, and does nothing while the window is not
     * showing. Pushing an instance that is already in the stack adds a second entry, so back
     * returns to it once more.
     */
    final void pushView2Stack(BaseAccountView view) {
        if (!isShowing()) {
            return;
        }
        // Any VIP toast belongs to the page being left, so it is closed first.
        closeToast();
        centerView.removeAllViews();
        // Only the outgoing top page loses focus; the new page requests focus once it is attached.
        if (mViewStack.size() > 0) {
            //清除当前焦点
            mViewStack.peek().clearFocus();
        }
        mViewStack.push(view);
        //显示当前界面
        mCurrentView = view;
        // mCurrentView must be set first, because setAccountAndVip reads it to choose the header
        // style and the title.
        setAccountAndVip();
        mCurrentView.resetView();
        centerView.removeAllViews();
        centerView.addView(view);
        view.requestFocus();
    }

    /**
     * Pops the top page and shows the one below it. With one page or fewer, or when the window is
     * hidden, it calls dismiss() instead and returns null, and onClick treats that null as leaving
     * the user center.
     */
    private View popViewFromStack() {//回退一个页面
        boolean canPop = mViewStack.size() > 1 && isShowing();
        View popView = null;
        if (canPop) {
            mViewStack.pop().clearFocus();
            popView = mViewStack.peek();
            mCurrentView = (BaseAccountView) popView;
            setAccountAndVip();
            mCurrentView.resetView();
            centerView.removeAllViews();
            centerView.addView(popView);
            popView.requestFocus();
        } else {
            dismiss();
        }
        return popView;
    }

    /**
     * 设置用户头像和VIP显示
     */
    final void setAccountAndVip() {
        // Root pages get the avatar header: no back arrow, a title offset 75 dp from the left, and
        // a VIP level query whose answer sets vipImageView. All other pages get a centered title
        // with a back arrow and no avatar or VIP icon.
        if (mCurrentView instanceof AccountPageView || mCurrentView instanceof LoadingView) {
            backView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            // Converts 75 dp to pixels; for example, at density 3.0 this gives a 225 px left
            // margin.
            layoutParams.setMargins((int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    75, mActivity.getResources().getDisplayMetrics()), 0, 0, 0);
            titleView.setLayoutParams(layoutParams);
            profile_image.setVisibility(View.VISIBLE);
            //显示VIP信息
            if (AccountManager.getInstance().isLogin() && AccountManager.getInstance().getCurSession() != null && vipImageView != null) {
                // The query runs asynchronously, and VipLevelAccountListener later shows or hides
                // the VIP icon.
                AccountManager.getInstance().queryAccountData(false, new VipLevelAccountListener(this));
            }
        } else {
            titleView.setGravity(Gravity.CENTER);
            vipImageView.setVisibility(View.GONE);
            profile_image.setVisibility(View.GONE);
            backView.setVisibility(View.VISIBLE);
            // The current params are copied so that the existing size settings stay while the
            // centering rule is added.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(titleView.getLayoutParams());
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            titleView.setLayoutParams(layoutParams);
        }
        titleView.setText(mCurrentView.getTitle());
    }

    /**
     * 关闭Toast
     */
    final void closeToast() {
        if (mToast != null) {
            mToast.cancel();
        }
    }


    /**
     * 弹出VIP等级信息
     */
    private void showVipLevelInfo() {
        try {
            // With no VIP text yet, or empty text from VipInfoReceiver, the click does nothing.
            if (mVipInfoText == null || mVipInfoText.equals("")) {
                return;
            }
            final View view = LayoutInflater.from(mActivity).inflate(mActivity.getResources().getIdentifier("ld_vip_level_info_layout", "layout", mActivity.getPackageName()), null);
            ((TextView) view.findViewById(mActivity.getResources().getIdentifier("vip_level_info_tv", "id", mActivity.getPackageName()))).setText(mVipInfoText);
            final int[] location = new int[2];
            //获取在当前窗口内的绝对坐标
            vipImageView.getLocationInWindow(location);
            final int x = location[0];
            final int y = location[1];
            // This first toast exists only to force the view through layout so that its size
            // becomes known; VipToastLayoutListener cancels it and shows the positioned toast.
            final Toast measuringToast = new Toast(mActivity);
            measuringToast.setView(view);
            measuringToast.show();
            final ViewTreeObserver vto = view.getViewTreeObserver();
            //当一个视图树的布局改变了，或者当一个视图树中的某个视图的可视化改变时调用此回调
            vto.addOnGlobalLayoutListener(new VipToastLayoutListener(this, measuringToast, view, x, y));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示用户头像
     */
    final void showUserAvatar() {
        // Loads the current session's avatar URL into profile_image with ImageLoader. If there is
        // no session or the URL is empty, the image is left unchanged.
        final Session session = AccountManager.getInstance().getCurSession();
        if (null != session && null != session.avatarUrl && !session.avatarUrl.equals("")) {
            ImageLoader.getInstance().displayImage(session.avatarUrl, profile_image);
        }
    }

    @Override
    public void onClick(View view) {
        switch ((Integer) view.getTag()) {
            case OPERATE_JUMP_ACCOUNT_ACCOUNT_MANAGER:
                //跳转账号管理
                pushView2Stack(getAccountManagerView());
                break;
            case OPERATE_JUMP_ACCOUNT_COUPONS:
                //跳转到优惠券
                pushView2Stack(getCouponsAccountView());
                break;
            case OPERATE_JUMP_ACCOUNT_GIFT_BAG:
                //跳转到激活礼包
                pushView2Stack(getGiftBagAccountView());
                break;
            case OPERATE_JUMP_ACCOUNT_ORDER:
                //跳转到订单记录
                pushView2Stack(getOrdersAccountView());
                break;
            case OPERATE_JUMP_ACCOUNT_BIND_PHONE:
                //跳转到绑定手机
                LoginActivity.launch(mActivity, LoginActivity.TYPE_BIND_PHONE);
                break;
            case OPERATE_JUMP_ACCOUNT_CHANGE_PHONE:
                //跳转到修改手机
                pushView2Stack(getUnbindPhoneView());
                break;
            case OPERATE_JUMP_ACCOUNT_MODIFY_PASSWORD:
                //跳转到修改密码
                pushView2Stack(getModifyPwdView());
                break;
            case OPERATE_JUMP_ACCOUNT_PAGE:
                //跳转到个人中心
                pushView2Stack(getAccountPageView());
                break;
            case OPERATE_JUMP_ACCOUNT_VERIFY_ID_CARD:
                //跳转实名验证
                pushView2Stack(getVerifyIdCardView());
                break;
            case OPERATE_JUMP_ACCOUNT_UPDATE_PASSWORD:
                //跳转到密码修改
                LoginActivity.launch(mActivity, LoginActivity.TYPE_MODIFY_PASSWORD);
                break;
            case OPERATE_JUMP_ACCOUNT_QUIT:
                // Logs out and reports the logout result, then closes fully: clearing
                // isShowFlyingBall keeps the ball hidden after the window closes, and
                // isUserClickClose forces the full-close branch of dismiss().
                AccountManager.getInstance().logoutPage(2);
                //退出
                AccountManager.getInstance().onLoginResult(2, "退出登录", null);
                if (!mActivity.isFinishing()) {
                    this.isShowFlyingBall=false;
                    isUserClickClose = true;
                    dismiss();
                }
                break;
            case OPERATE_JUMP_ACCOUNT_MSG:
                //跳转到个人消息中心
                pushView2Stack(getMsgView());
                //更新红点
                if (accountPageView != null) {
                    accountPageView.updateHotShow(mActivity);
                }
                break;
            case OPERATE_JUMP_ACCOUNT_CLOSE:
                //关闭
                view.setEnabled(false);
                isUserClickClose = true;
                dismiss();
                break;
            case OPERATE_JUMP_ACCOUNT_BACK:
                //返回上一页面
                View backView = popViewFromStack();
                // A null result means no page was left to go back to, so dismiss() was asked to
                // close the window.
                if (null == backView) {
                    AccountManager.getInstance().logoutPage(3);
                }
                break;
            case OPERATE_JUMP_SHOW_VIP_LEVEL:
                //显示VIP信息
                boolean isShowing = mToast != null && mToast.getGravity() == (Gravity.LEFT + Gravity.TOP);
                if (isShowing) {
                    //已显示过则再次显示
                    mToast.setDuration(Toast.LENGTH_LONG);
                    mToast.show();
                } else {
                    showVipLevelInfo();
                }
                break;
            case OPERATE_JUMP_RELOAD_DATA:
                //重新加载个人数据
                pushView2Stack(getAccountPageView());
                getUserData(0);
                break;
            default:
                break;
        }
    }

    /**
     * 显示加载框并请求用户数据
     *
     * @param delayTime 加载框延迟显示的毫秒数
     */
    private void getUserData(int delayTime) {
        try {
            //展示数据
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new PopupShowRunnable(this), delayTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The three requests are sent together. VipInfoReceiver stores the VIP text, and
        // MsgUpdateListener refreshes the unread marker.
        AccountManager.getInstance().queryAccountData(true, new AccountDataListener(this));
        AccountManager.getInstance().getVipInfo(new VipInfoReceiver(this));
        AccountManager.getInstance().requestMsgList(new MsgUpdateListener(this));
    }


    /**
     * Closes the loading overlay. Setting isShowPopupWindow to false stops a still-pending
     * PopupShowRunnable from opening it. isUserClear is false only around the dismiss call, so
     * LoadDataDismissListener leaves the main window open.
     */
    final void dismissLoadDataWindow() {
        isShowPopupWindow = false;
        isUserClear = false;
        if (null != loadDataPopupWindow && loadDataPopupWindow.isShowing()) {
            loadDataPopupWindow.dismiss();
        }
        isUserClear = true;
    }

    /**
     * 显示loading框
     */

    final void showPopupWindow() {
        // Only runs while the user center is showing; the overlay is a separate PopupWindow placed
        // at the same start edge.
        if (isShowing()) {
            View view = LayoutInflater.from(mActivity).inflate(ResourceUtils.getResourceId(mActivity, "layout", "ld_user_center_loading"), null);
            ImageView imageView = (ImageView) view.findViewById(ResourceUtils.getResourceId(mActivity, "id", "kkk_loading_img"));
            AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
            animationDrawable.start();
            loadDataPopupWindow = new PopupWindow(mActivity);
            loadDataPopupWindow.setContentView(view);
            loadDataPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            loadDataPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            loadDataPopupWindow.setFocusable(true);
            loadDataPopupWindow.setTouchable(true);
            loadDataPopupWindow.setOutsideTouchable(true);
            // A background drawable is needed for outside touches to dismiss the overlay.
            loadDataPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
            loadDataPopupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.START, 0, 0);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            // Matches the panel width so that the overlay covers the panel and nothing beyond it.
            layoutParams.width = mPopupWindowWidth;
            view.setLayoutParams(layoutParams);
            // On close, the listener stops the spinner and, when the user closed the overlay,
            // closes the main window too.
            loadDataPopupWindow.setOnDismissListener(new LoadDataDismissListener(this, imageView));
        }
    }


    /**
     * Each page is created lazily once and then reused, so its state survives between visits;
     * pushView2Stack calls resetView each time the page is shown.
     */
    private BaseAccountView getAccountPageView() {
        if (accountPageView == null) {
            accountPageView = new AccountPageView(mActivity, this);
        }
        return accountPageView;
    }

    private BaseAccountView getCouponsAccountView() {
        if (couponsAccountView == null) {
            couponsAccountView = new CouponsAccountView(mActivity, this, isLandscape);
        }
        return couponsAccountView;
    }

    private BaseAccountView getGiftBagAccountView() {
        if (giftBagAccountView == null) {
            giftBagAccountView = new GiftBagAccountView(mActivity);
        }
        return giftBagAccountView;
    }

    private BaseAccountView getOrdersAccountView() {
        if (ordersAccountView == null) {
            ordersAccountView = new OrdersAccountView(mActivity, this);
        }
        return ordersAccountView;
    }

    private VerifyIdCardView getVerifyIdCardView() {
        if (verifyIdCardView == null) {
            verifyIdCardView = new VerifyIdCardView(mActivity, this, isLandscape);
        }
        return verifyIdCardView;
    }

    private AccountManagerView getAccountManagerView() {
        if (accountManagerView == null) {
            accountManagerView = new AccountManagerView(mActivity, this);
        }
        return accountManagerView;
    }

    private AccountMsgView getMsgView() {
        if (accountMsgView == null) {
            accountMsgView = new AccountMsgView(mActivity, this);
        }
        return accountMsgView;
    }

    private ModifyPasswordView getModifyPwdView() {
        if (modifyPasswordView == null) {
            modifyPasswordView = new ModifyPasswordView(mActivity, this);
        }
        return modifyPasswordView;
    }

    private UnbindPhoneView getUnbindPhoneView() {
        if (unbindPhoneView == null) {
            unbindPhoneView = new UnbindPhoneView(mActivity, this);
        }
        return unbindPhoneView;
    }

    /**
     * Not private, unlike the other getters; like them, it creates its page only once.
     */
    final LoadingView getLoadingView() {
        if (loadingView == null) {
            loadingView = new LoadingView(mActivity, this);
        }
        return loadingView;
    }

}
