/*
 * Runs the app's page navigation inside one activity. setView reads a domain from the "cfg"
 * preferences and builds every service URL in Configs from it. initView places a content fragment,
 * a left menu and a secondary menu inside a SlidingMenu, and initListener wires up the TopBar and
 * menu callbacks. All showFragment overloads end in the seven-argument version, which stores the
 * titles and top bar mode in the fragment's arguments so that onBackPressed can restore the top
 * bar after popping the back stack. Login and logout go through WSHelper, then post to the inner
 * mHandler to carry the flow on.
 */
package com.brirolor.phone.u9.uhome;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ab.view.slidingmenu.SlidingMenu;
import com.example.qr_codescan.MipcaActivityCapture;
import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.nineoldandroids.animation.Animator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.PushType;
import com.brirolor.phone.u9.uhome.entity.WS_HouseInfo;
import com.brirolor.phone.u9.uhome.entity.Weather;
import com.brirolor.phone.u9.uhome.fragment.FunctionFragment;
import com.brirolor.phone.u9.uhome.fragment.HomeFragment;
import com.brirolor.phone.u9.uhome.fragment.MainContentFragment;
import com.brirolor.phone.u9.uhome.fragment.MainMenuFragment;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragmentActivity;
import com.brirolor.phone.u9.uhome.fragment.governmentaffairs.GovernmentAffairsFragment;
import com.brirolor.phone.u9.uhome.global.BaseApplication;
import com.brirolor.phone.u9.uhome.service.ScreenListener;
import com.brirolor.phone.u9.uhome.service.UHomeServiceImpl;
import com.brirolor.phone.u9.uhome.util.NetUtil;
import com.brirolor.phone.u9.uhome.util.SwitchAnimationUtil;
import com.brirolor.phone.u9.uhome.util.imageloader.ImageLoadingListenerImpl;
import com.brirolor.phone.u9.uhome.webservice.WSHelper;
import com.brirolor.phone.u9.uhome.widget.TopBar;
import com.brirolor.phone.u9.uhome.widget.showdialog.SimpleHUDDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * @ClassName: MainActivity
 * @Description:主活动类，所有页面的切换都在本活动中实现
 */
@SuppressLint("NewApi")
public class MainActivity extends BaseFragmentActivity implements FragmentManager.OnBackStackChangedListener {
    /**
     * Request code passed to startActivityForResult for the scanner, and matched again in
     * onActivityResult.
     */
    private static final int SCANNIN_GREQUEST_CODE = 1;
    /**
     * Set to the latest MainActivity in setView; afterLoginChange and the MSG_WUYE case use it as
     * the context when building new fragments.
     */
    public static MainActivity instance;
    public SlidingMenu menu;//滑动菜单对象
    public TopBar topBar;// 顶部操作栏
    public FragmentManager fragmentManager;
    /**
     * Page shown in R.id.ignored_view. replayFragment compares class names against it so the same
     * page is not pushed twice, and onBackPressed resets it to whatever the container holds after
     * a pop.
     */
    public BaseFragment curFragment;//当前fragment的引用
    public ImageLoadingListenerImpl mImageLoadingListenerImpl;
    public UHomeServiceImpl uHomeServiceImpl;
    private ScreenListener screenListener;
    /**
     * Filled by getOrderType from the service reply and read by the MSG_WUYE case;
     * HANDLER_CHANGE_TOUCHMODE clears it before each refill.
     */
    final List<PushType> pushTypeLists = new ArrayList<PushType>();

    /**
     * Per-page hooks set through the public setters. replayFragment and onBackPressed reset the
     * left title, right title, menu and secondary menu listeners to null; the search and volume
     * listeners are kept across pages.
     */
    private SearchBtnClickListener searchBtnClickListener;
    private RightTitleClickListener rightTitleClickListener;
    private LeftTitleClickListener leftTitleClickListener;
    private VolumeUpClickListener volumeUpClickListener;
    private VolumeDownClickListener volumeDownClickListener;

    private SecondaryMenuListener secondaryMenuListener;
    private MenuListener menuListener;
    public ImageLoader mImageLoader;
    /**
     * Remembers which side last opened: true after a mode-0 frame, false after a mode-2 frame.
     * Frames in any other mode use it to pick the scale pivot.
     */
    private boolean direction = false;
    /**
     * Sentinel meaning "use the default". For touch mode and top bar mode the default is 0, and
     * afterLoginChange uses it when "intentType" is missing.
     */
    private final int NONEFILLNUM = -1;

    /**
     * Built in the constructor, so it exists before any lifecycle hook posts messages; a
     * no-argument Handler binds to the constructing thread's Looper.
     */
    private mHandler mHandler;
    /**
     * Set to false whenever replayFragment pushes a page and to true on every back press.
     */
    private boolean mDidSlideOut;
    /**
     * Two-press exit flag. exitConfirm sets it, and HANDLER_EXIT clears it 2000 ms later.
     */
    private boolean isExit;

    /**
     * Copied from the launching intent's "main" extra in initData (default 0). A value of 1 opens
     * GovernmentAffairsFragment and changes what HANDLER_CHANGE_TOUCHMODE does after login.
     */
    private int main = 0;

    /**
     * @ClassName: IntentMode
     * @Description:跳转模式离常量类
     */
    public class IntentMode {
        public static final int NONE = 0;// 不使用智能识别
        public static final int GOHOME = 1;// 回到主页
    }

    public interface SearchBtnClickListener {
        void onSearchBtnClick();
    }

    public interface RightTitleClickListener {
        void onRightTitleClick();
    }

    public interface LeftTitleClickListener {
        void onLeftTitleClick();
    }

    public interface VolumeUpClickListener {
        void onVolumeUpClick();
    }

    public interface VolumeDownClickListener {
        void onVolumeDownClick();
    }

    public interface SecondaryMenuListener {
        void onOpenSecondaryMenu();

        void onCloseSecondaryMenu();
    }

    public interface MenuListener {
        void onOpenMenu();

        void onCloseMenu();
    }

    public MainActivity() {
        super();
        // The Handler is created here rather than in setView so onBack and the web-service
        // callbacks always have a target.
        mHandler = new mHandler();
    }

    @Override
    public void setView() {
        setContentView(R.layout.activity_fragment_main);
        // spf is the inherited preferences field; reLogin and login also write "loginName" and
        // "loginPwd" into this same "cfg" file.
        spf = getSharedPreferences("cfg", Context.MODE_PRIVATE);
        // A fallback domain is used when no "domain" key is stored. Every endpoint below is built
        // from this single value, so changing the stored domain before this activity starts
        // redirects all of its service calls.
        String domain = spf.getString("domain", "portal.example");
        Configs.wsUrl = "http://" + domain
                + "/Webservice/UHomeHouse_Service.asmx";
        Configs.newsUrl = "http://" + domain
                + "/webservice/ForNews/NewWebService.asmx";
        Configs.wsUrl = "http://" + domain
                + "/Webservice/UHomeHouse_Service.asmx";
        Configs.wsUrl2 = "http://" + domain
                + "/Webservice/U_home2Service.asmx";
        Configs.wcUrl = "http://" + domain
                + "/WebService/AppEnergySmartService.asmx";
        Configs.tgUrl = "http://" + domain
                + "/WebService/HouseGroupBuyService.asmx";
        Configs.wyUrl = "http://" + domain
                + "/WebService/PropertyManageService.asmx";
        Configs.addressUrl = "http://" + domain
                + "/WebService/CRMService.asmx";
        Configs.wsDomain = domain;
        // initView, initListener and removeBackStackEntry use fragmentManager, so it has to be set
        // before they run.
        fragmentManager = getSupportFragmentManager();
        mImageLoader = BaseApplication.getInstance().mImageLoader;
        mImageLoadingListenerImpl = BaseApplication.getInstance().mImageLoadingListenerImpl;
        // Published last, after fragmentManager and the image loader are ready.
        instance = this;
    }

    @Override
    public void initView() {
        topBar = (TopBar) findViewById(R.id.topBar);
        // The TopBar tag is the slide-state flag: false means visible, and true means slid out by
        // slideOutAnimationTopBar.
        topBar.setTopBarMode(0);
        topBar.setTag(false);
        // Fragment
        fragmentManager.beginTransaction().add(R.id.content_frame, new MainContentFragment(this), MainContentFragment.class.getName())
                .commitAllowingStateLoss();
        // 实例化滑动菜单
        menu = new SlidingMenu(this);
        // 设置SlidingMenu为左右两侧滑动
        menu.setMode(2);
        // Mode 2 is set while both menus are configured so that both sides' offsets and frames can
        // be attached.
        menu.setAboveOffsetRes(R.dimen.dimen_50dp);
        // 设置SlidingMenu下左右滑动的背后偏移，1.0为0偏移
        menu.setBehindScrollScale(0.25f);
        // 设置SlidingMenu的左右滑动是否能渐现
        menu.setFadeEnabled(false);
        // 设置SlidingMenu滑动时Fade的比例，0.0属于不渐现
        menu.setFadeDegree(0.25f);
        // 将SlidingMenu绑定到Activity上面
        menu.attachToActivity(this, 0);
        // 设置SlidingMenu背景图片
        menu.setBackgroundImage(R.drawable.img_frame_background);
        // 设置SlidingMenu的菜单布局
        menu.setMenu(R.layout.sliding_menu_menu);
        // Behind offset of the left menu; the secondary menu gets its own offset below.
        menu.setBehindOffsetRes(R.dimen.dimen_100dp);
        // 设置菜单fragment
        fragmentManager.beginTransaction().add(R.id.menu_frame, new MainMenuFragment(this), MainMenuFragment.class.getName())
                .commitAllowingStateLoss();
        // 设置第二个SlidingMenu
        menu.setSecondaryMenu(R.layout.sliding_menu_secondarymenu);
        menu.setSecondaryBehindOffsetRes(R.dimen.dimen_200dp);
        // The right-hand menu hosts FunctionFragment, opened by changeSecondaryMenu from the top
        // bar or the menu key.
        fragmentManager.beginTransaction().add(R.id.secondarymenu_frame, new FunctionFragment(this), FunctionFragment.class.getName())
                .commitAllowingStateLoss();
        // At rest the menu returns to mode 0. The open listeners, changeMenu and
        // changeSecondaryMenu switch to mode 2 before opening, and onClosed switches back.
        menu.setMode(0);
        // Only created here; initListener starts it and exitConfirm unregisters it.
        screenListener = new ScreenListener(this);
    }

    @Override
    public void initListener() {
        // fragment 回退栈改变监听
        fragmentManager.addOnBackStackChangedListener(this);
        // Each TopBar button calls the page's registered listener if there is one and otherwise
        // does a default action.
        topBar.setTopBarClickListener(new TopBar.TopBarClickListener() {
            @Override
            public void secondaryMenuBtnClick(boolean isOpenSecondaryMenu) {
                changeSecondaryMenu();
            }

            @Override
            public void searchBtnClick() {
                if (searchBtnClickListener != null) {
                    searchBtnClickListener.onSearchBtnClick();
                }
            }

            @Override
            public void rightTitleClick() {
                if (rightTitleClickListener != null) {
                    rightTitleClickListener.onRightTitleClick();
                } else {
                    String txt = "" + topBar.getRightTitleText();
                    resources.getString(R.string.shuai_xuan).equals(txt);
                }
            }

            // isOpenMenu is ignored: this button always opens the QR scanner, whose result returns
            // to onActivityResult under SCANNIN_GREQUEST_CODE.
            @Override
            public void menuBtnClick(boolean isOpenMenu) {
                // 跳转到扫一扫
                Intent intent = new Intent();
                intent.setClass(MainActivity.this, MipcaActivityCapture.class);
                // FLAG_ACTIVITY_CLEAR_TOP finishes activities above an existing scanner instance
                // in the task instead of stacking a second one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//凡是之前在此任务中的活动都将先结束他们
                startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
            }

            @Override
            public void leftTitleClick() {
                // With no page listener, the left title acts like the system back key.
                if (leftTitleClickListener != null) {
                    leftTitleClickListener.onLeftTitleClick();
                } else {
                    onBackPressed();
                }
            }

            @Override
            public void backBtnClick() {
                onBackPressed();
            }
        });
        // 滑出SlidingMenu时会调用此接口
        menu.setBehindCanvasTransformer(new SlidingMenu.CanvasTransformer() {
            @Override
            public void transformCanvas(Canvas canvas, float percentOpen, int mode) {
                // Grows the menu behind from 75% to full size as it opens. For example,
                // percentOpen 0.5 gives 0.5*0.25+0.75 = 0.875, pivoting on the left edge at
                // mid-height.
                float scale = (float) (percentOpen * 0.25 + 0.75);
                canvas.scale(scale, scale, 0, canvas.getHeight() / 2);
            }
        });
        // 滑出SlidingMenu时会调用此接口
        menu.setAboveCanvasTransformer(new SlidingMenu.CanvasTransformer() {
            @Override
            public void transformCanvas(Canvas canvas, float percentOpen, int mode) {
                // Shrinks the content from 100% to 75% as a menu opens; percentOpen 1 gives 0.75.
                // The pivot is the left edge for mode 0 and the right edge for mode 2, so the
                // content shrinks toward the side away from the open menu.
                float scale = (float) (1 - percentOpen * 0.25);
                if (mode == 0) {
                    direction = true;
                    canvas.scale(scale, scale, 0, canvas.getHeight() / 2);
                } else if (mode == 2) {
                    direction = false;
                    canvas.scale(scale, scale, canvas.getWidth(), canvas.getHeight() / 2);
                } else {
                    // For other modes, the side last seen in mode 0 or 2 decides the pivot, so the
                    // shrink does not jump sides partway through.
                    if (direction) {
                        canvas.scale(scale, scale, 0, canvas.getHeight() / 2);
                    } else {
                        canvas.scale(scale, scale, canvas.getWidth(), canvas.getHeight() / 2);
                    }
                }
            }
        });
        // 关闭菜单监听
        menu.setOnClosedListener(new SlidingMenu.OnClosedListener() {
            @Override
            public void onClosed() {
                // Restores the resting mode after either menu closes; see the mode comment in
                // initView.
                menu.setMode(0);
            }
        });
        // 打开第二菜单监听
        menu.setOnSecondaryOpenListner(new SlidingMenu.OnOpenListener() {
            @Override
            public void onOpen() {
                menu.setMode(2);
                // Animates the top bar's right menu button to its opened state; onClose of the
                // secondary menu runs the reverse.
                topBar.translationAnim(true, topBar.RIGHT_MENU_BTN_ID);
                if (secondaryMenuListener != null) {
                    secondaryMenuListener.onOpenSecondaryMenu();
                }
            }
        });
        // 关闭第二菜单监听
        menu.setOnSecondaryCloseListener(new SlidingMenu.OnCloseListener() {
            @Override
            public void onClose() {
                topBar.translationAnim(false, topBar.RIGHT_MENU_BTN_ID);
                if (secondaryMenuListener != null) {
                    secondaryMenuListener.onCloseSecondaryMenu();
                }
            }
        });
        menu.setOnOpenListener(new SlidingMenu.OnOpenListener() {
            @Override
            public void onOpen() {
                // Opening the left menu also switches to mode 2 first, the same as the secondary
                // open listener.
                menu.setMode(2);
                if (menuListener != null) {
                    menuListener.onOpenMenu();
                }
            }
        });
        menu.setOnCloseListener(new SlidingMenu.OnCloseListener() {
            @Override
            public void onClose() {
                if (menuListener != null) {
                    menuListener.onCloseMenu();
                }
            }
        });
        // The screen callbacks only log; ScreenListener stays registered until exitConfirm
        // unregisters it.
        screenListener.begin(new ScreenListener.ScreenStateListener() { // 初始化并启用锁屏事件监听
            @Override
            public void onUserPresent() {
                Log.e("onUserPresent", "onUserPresent");
            }

            @Override
            public void onScreenOn() {
                Log.e("onScreenOn", "onScreenOn");
            }

            @Override
            public void onScreenOff() {
                Log.e("onScreenOff", "onScreenOff");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SCANNIN_GREQUEST_CODE:
                if (RESULT_OK == resultCode) {
                    String result = data.getExtras().getString("result");
                    // Pulls the value of "autoId=" out of the scan text. For "c?autoId=42&x=1",
                    // endindex is at '&', startindex+7 skips the 7 characters of "autoId=", and
                    // the result is "42". With no '&', the value runs to the end of the string.
                    int endindex = result.indexOf("&");
                    if (endindex == -1) {
                        endindex = result.length();
                    }
                    int startindex = result.indexOf("autoId=");
                    // An error is shown when "autoId=" is missing or when the first '&' comes
                    // before it. For example, "a=1&autoId=5" gives endindex 3 < startindex 4.
                    if (startindex == -1 || endindex <= startindex) {
                        showErrorPrompt(getResString(R.string.sao_miao_error));
                    } else {
                        result = result.substring(startindex + 7, endindex);
                        addUseCoupon(result);
                    }
                }
                break;
        }
    }

    private void addUseCoupon(String cpid) {
        // Cancelling the waiting prompt stops every WSHelper request and goes back.
        // Configs.houseInfo must be logged in, because its house key is read below.
        showPrompt(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                WSHelper.stopAllThread();
                onBackPressed();
            }
        });
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("houseKey", Configs.houseInfo.getHouseKey());
        params.put("id", cpid);
        WSHelper.WSParams ps = new WSHelper.WSParams("http://ns.example/", "AddT_HouseCoupon", Configs.wsUrl, params);
        WSHelper.callWS(ps, new WSHelper.WSCallBack() {
            @Override
            public void callBack(Object obj) {
                // A null reply is treated as a failure. Otherwise "isOk" decides whether "message"
                // is shown as success or info; Boolean.parseBoolean returns false for anything
                // other than "true", ignoring case.
                if (obj != null) {
                    SoapObject soapObj = (SoapObject) obj;
                    boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
                    String msg = soapObj.getPropertyAsString("message");
                    if (isSuccess) {
                        showSuccessPrompt(msg);
                    } else {
                        showInfoPrompt(msg);

                    }
                } else {
                    showErrorPrompt(getResString(R.string.coupon_anomaly));
                }
            }
        });
    }

    @Override
    public void initData() {
        // Registers this activity with BaseApplication before any page is chosen.
        BaseApplication.getInstance().addActivity(this);
        System.out.println("MainActivity--》initData");
        Intent intent = getIntent();
        main = intent.getIntExtra("main",0);
        switch (main) {
            // Only main == 1 selects a page here: GovernmentAffairsFragment with touch mode 2 and
            // top bar mode 2. searchWeather reads Configs.houseInfo, so this path expects a user
            // who is already logged in.
            case 1:
                showFragment(new GovernmentAffairsFragment(this), 2, 2,
                        getResString(R.string.government_affairs_title), getResString(R.string.back));
                searchWeather();// 已登录进入：左侧菜单的天气
                break;
        }
    }

    /***
     * @return
     * @Description:将必要的参数传递给Fragment
     */
    private BaseFragment bundleToFragment(BaseFragment baseFragment, Bundle bundle, int topBarMode, String centerTitleText,
                                          String leftTitleText, String rightTitleText) {
        // The caller's bundle is filled and attached as the fragment's arguments. onBackPressed
        // later reads these keys to rebuild the top bar, and afterLoginChange reads "intentType".
        bundle.putString("centerTitleText", centerTitleText);
        bundle.putString("leftTitleText", leftTitleText);
        bundle.putString("rightTitleText", rightTitleText);
        bundle.putInt("topBarMode", topBarMode);
        // Always IntentMode.GOHOME, so every page shown through showFragment sends the user home
        // once logged out.
        bundle.putInt("intentType", 1);
        baseFragment.setArguments(bundle);
        return baseFragment;
    }

    /**
     * The shorter overloads fill in NONEFILLNUM for missing modes and pass on to the full version.
     */
    public void showFragment(BaseFragment fragmentContext) {
        showFragment(fragmentContext, NONEFILLNUM);
    }

    public void showFragment(BaseFragment fragmentContext, int slidingMenuTouchMode) {
        showFragment(fragmentContext, slidingMenuTouchMode, NONEFILLNUM);
    }

    public void showFragment(BaseFragment fragmentContext, int slidingMenuTouchMode, int topBarMode) {
        // Passes an empty center title, which the null check in the full version does not replace,
        // so the top bar's center text ends up blank.
        showFragment(fragmentContext, slidingMenuTouchMode, topBarMode, "");
    }

    public void showFragment(BaseFragment fragmentContext, int slidingMenuTouchMode, String centerTitleText) {
        showFragment(fragmentContext, slidingMenuTouchMode, NONEFILLNUM, centerTitleText);
    }

    public void showFragment(BaseFragment fragmentContext, int slidingMenuTouchMode, int topBarMode, String centerTitleText) {
        // Default side titles: R.string.back on the left and R.string.shuai_xuan on the right.
        showFragment(fragmentContext, slidingMenuTouchMode, topBarMode, centerTitleText, getResString(R.string.back),
                getResString(R.string.shuai_xuan));
    }

    public void showFragment(BaseFragment fragmentContext, int slidingMenuTouchMode, int topBarMode, String centerTitleText,
                             String leftTitleText, String rightTitleText) {
        showFragment(fragmentContext, slidingMenuTouchMode, topBarMode, centerTitleText, leftTitleText, rightTitleText, null);
    }

    public void showFragment(BaseFragment fragmentContext, int slidingMenuTouchMode, int topBarMode, String centerTitleText,
                             String leftTitleText, String rightTitleText, Bundle bundle) {
        // Null titles fall back to resource strings, and a null bundle to a fresh one, so
        // bundleToFragment always stores non-null texts.
        if (leftTitleText == null) {
            leftTitleText = getResString(R.string.back);
        }
        if (centerTitleText == null) {
            centerTitleText = getResString(R.string.uhome);
        }
        if (rightTitleText == null) {
            rightTitleText = getResString(R.string.shuai_xuan);
        }
        if (bundle == null) {
            bundle = new Bundle();
        }
        // Hides any open keyboard so it does not stay over the next page.
        hideSoftInputFromWindow(getWindow().getDecorView());
        // NONEFILLNUM maps to touch mode 0; any other value is passed straight to the SlidingMenu.
        if (slidingMenuTouchMode != NONEFILLNUM) {
            menu.setTouchModeAbove(slidingMenuTouchMode);
        } else {
            menu.setTouchModeAbove(0);
        }
        // When the page class equals curFragment's, this new instance is dropped and nothing is
        // pushed, yet the top bar below is still updated with the new titles and mode.
        replayFragment(bundleToFragment(fragmentContext, bundle, topBarMode, centerTitleText, leftTitleText, rightTitleText));
        if (topBarMode != NONEFILLNUM) {
            topBar.setTopBarMode(topBarMode);
        } else {
            topBar.setTopBarMode(0);
        }
        topBar.setCenterTitleText(centerTitleText);
        topBar.setLeftTitleText(leftTitleText);
        topBar.setRightTitleText(rightTitleText);
        // Closes an open left or right menu so the new page is visible at once.
        if (menu.isAllMenuShowing()) {
            menu.showContent();
        }
    }

    public void showFragment(BaseFragment fragmentContext, int slidingMenuTouchMode, int topBarMode
            , String centerTitleText, Bundle bundle) {
        showFragment(fragmentContext, slidingMenuTouchMode, topBarMode, centerTitleText, getResString(R.string.back),
                getResString(R.string.shuai_xuan), bundle);
    }

    public void showFragment(BaseFragment fragmentContext, int slidingMenuTouchMode, int topBarMode, String centerTitleText,
                             String leftTitleText) {
        showFragment(fragmentContext, slidingMenuTouchMode, topBarMode, centerTitleText, leftTitleText,
                getResString(R.string.shuai_xuan));
    }

    /**
     * 若将要显示的页面与回退栈顶部的页面相同时，只做适当的更新，不会再次推入回退栈
     */
    private void replayFragment(BaseFragment fragment) {
        // Page listeners are cleared even when no transaction happens, so the shown page has to
        // register them again.
        menuListener = null;
        secondaryMenuListener = null;
        leftTitleClickListener = null;
        rightTitleClickListener = null;
        // Pages are compared only by class name, so a second instance of the same class with other
        // arguments is never shown while the first is current.
        if (curFragment == null || !fragment.getClass().getName().equals(curFragment.getClass().getName())) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentManager.findFragmentByTag(fragment.getClass().getName());
            // Enter and exit animations apply to this push and, as the pop animation of the
            // transaction, are not reused on back.
            fragmentTransaction.setCustomAnimations(R.anim.abc_slide_in_right, R.anim.abc_slide_out_right);
            mDidSlideOut = false;// 每次进入fragment就会有滑动
            // The back stack entry is named after the fragment class; removeBackStackEntry matches
            // entries by this name.
            fragmentTransaction.addToBackStack(fragment.getClass().getName());
            // commitAllowingStateLoss lets the swap run even after the activity state has been
            // saved, at the cost that the swap may not be restored with that state.
            fragmentTransaction.replace(R.id.ignored_view, fragment, fragment.getClass().getName()).commitAllowingStateLoss();
            curFragment = fragment;
        }
    }

    /**
     * 清空回退栈中的以前位置
     */
    public void removeBackStackEntry() {
        // For each entry whose name differs from curFragment's class, popBackStackImmediate with
        // POP_BACK_STACK_INCLUSIVE pops that entry and every entry above it.
        // getBackStackEntryCount is read again on each pass as the stack shrinks. curFragment must
        // be non-null.
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
            FragmentManager.BackStackEntry entry = fragmentManager.getBackStackEntryAt(i);
            if (!curFragment.getClass().getName().equals(entry.getName())) {
                fragmentManager.popBackStackImmediate(entry.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }
    }

    /***
     * 使之跟返回键相同的效果。
     */
    public void onBack() {
        // Posts HANDLER_BACK so onBackPressed runs on the handler's thread; the prompt cancel
        // listeners in login and reLogin use it.
        mHandler.obtainMessage(mHandler.HANDLER_BACK).sendToTarget();
    }

    @Override
    public void onBackStackChanged() {
    }

    @Override
    public void onBackPressed() {
//        清空所有的图片缓存
        mImageLoader.clearMemoryCache();
        mImageLoader.clearDiskCache();
        mDidSlideOut = true;
        hideSoftInputFromWindow(getWindow().getDecorView());
        menuListener = null;
        secondaryMenuListener = null;
        leftTitleClickListener = null;
        rightTitleClickListener = null;

        // The page in R.id.ignored_view decides the action. On the home page, back goes through
        // the two-press exit. On the government affairs page, it opens the Home activity and
        // finishes this one. Anywhere else, it pops one page.
        Fragment contextFragment = getSupportFragmentManager().findFragmentById(
                R.id.ignored_view);
        if (contextFragment.getClass().getName().equals(HomeFragment.class.getName())) {
            exitConfirm();
        }else if(contextFragment.getClass().getName().equals(GovernmentAffairsFragment.class.getName())){
            startActivity(new Intent(this,Home.class));
            finish();
        } else {
            try {
                fragmentManager.popBackStackImmediate();
            } catch (Exception e) {
                super.onBackPressed();// 会导致退出应用程序，切记不可屏蔽此行代码
            }
            // After the pop, the fragment now in the container becomes curFragment, and its
            // arguments written by bundleToFragment rebuild the top bar; a stored mode of
            // NONEFILLNUM becomes 0.
            BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.ignored_view);
            curFragment = fragment;
            Bundle bundle = fragment.getArguments();
            topBar.setCenterTitleText(bundle.getString("centerTitleText"));
            topBar.setLeftTitleText(bundle.getString("leftTitleText"));
            topBar.setRightTitleText(bundle.getString("rightTitleText"));
            if (bundle.getInt("topBarMode") != NONEFILLNUM) {
                topBar.setTopBarMode(bundle.getInt("topBarMode"));
            } else {
                topBar.setTopBarMode(0);
            }
            // Lets the returned-to page react to a login or logout that happened while it was
            // hidden.
            afterLoginChange(fragment);
        }
    }

    /**
     * @Description:将特定效果的顶部操作栏滑回来
     */
    public void slideInAnimationTopBar() {
        // The work is posted with zero delay, so it runs after the current message. It only acts
        // when the tag says the bar was slid out, then marks it visible again.
        Handler handler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                if ((Boolean) topBar.getTag()) {
                    topBar.setVisibility(View.VISIBLE);
                    SwitchAnimationUtil anim = new SwitchAnimationUtil();
                    anim.startAnimation(topBar, SwitchAnimationUtil.AnimationType.HORIZION_LEFT);
                    topBar.setTag(false);
                }
            }
        };
        handler.sendEmptyMessageDelayed(-1, 0);
    }

    /**
     * @Description:将特定效果的顶部操作栏向屏幕左侧滑出
     */
    public void slideOutAnimationTopBar() {
        // The bar is marked hidden (tag true) and set to GONE only when the slide-out animation
        // ends, and only if the tag still says visible at that moment.
        Handler handler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                SwitchAnimationUtil animationListener = new SwitchAnimationUtil() {
                    @Override
                    public void onAnimEnd(Animator animator) {
                        if (!(Boolean) topBar.getTag()) {
                            topBar.setVisibility(View.GONE);
                            topBar.setTag(true);
                        }
                    }
                };
                animationListener.startAnimation(topBar, SwitchAnimationUtil.AnimationType.HORIZION_LEFT_OUT);
            }
        };
        handler.sendEmptyMessageDelayed(-1, 0);
    }

    /***
     * @return void
     * @Description:当存储了用户登录的name和pwd时，如果登录失败
     * 会把sfp中相应的数据清空，这时从“首页”的页面跳“智能识别”时，
     * 会出现错误，所以此时此函数主要为了弥补这个错误
     */
    private void afterLoginChange(Fragment fragment) {
        // While logged in, returning to the home page rebuilds the left menu with a fresh
        // MainMenuFragment and sets touch mode 1. While logged out, a page whose arguments carry
        // intentType GOHOME is replaced by the home page with touch mode 2. A missing key reads as
        // NONEFILLNUM and does nothing.
        if (Configs.houseInfo != null) {// 登录成功页面
            if (fragment.getClass().getName().equals(HomeFragment.class.getName())) {
                this.fragmentManager.beginTransaction()
                        .replace(R.id.menu_frame, new MainMenuFragment(instance), MainMenuFragment.class.getName())
                        .commitAllowingStateLoss();
                menu.setTouchModeAbove(1);
            }
        } else {// 退出登录页面
            Bundle b = fragment.getArguments();
            int intentType = b.getInt("intentType", NONEFILLNUM);
            switch (intentType) {
                case IntentMode.GOHOME:
                    showFragment(new HomeFragment(this), 2, getResString(R.string.uhome));
                    menu.setTouchModeAbove(2);
                    break;
            }
        }
    }

    public void checkIntegral() {
        // Reads Configs.houseInfo, so this must only run after login. Nothing is shown when the
        // login bonus is 0.
        if (Configs.houseInfo.getHouseLoginIntegral() != 0) {
            SimpleHUDDialog.BtnClickListener btnClickListener = new SimpleHUDDialog.BtnClickListener() {
                @Override
                public void onBtnClickListener() {
                    hidePrompt();
                }
            };
            // Pattern "0" formats with no decimals; for example, 12 prints as "12" and 5.6 is
            // rounded to "6".
            DecimalFormat decimalFormat = new DecimalFormat("0");
            showReminderPrompt(
                    "尊敬的住户!你不懈的登录,U家网为您添加积分<font color='#FF6600'>+"
                            + decimalFormat.format(Configs.houseInfo.getHouseLoginIntegral()) + "</font>积分,明天登陆积分为<font color='#FF6600'>+"
                            + decimalFormat.format(Configs.houseInfo.getHouseNextLoginIntegral()) + "</font>积分", btnClickListener);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns whether the key was consumed. The menu key toggles the secondary menu only while
        // logged in and is consumed either way. Back first closes an open menu; otherwise it falls
        // through into default and reaches super.onKeyDown.
        boolean handled = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:// 菜单键
                if (Configs.houseInfo != null) {
                    changeSecondaryMenu();
                }
                break;
            case KeyEvent.KEYCODE_BACK:// 返回键
                if (menu.isAllMenuShowing()) {
                    menu.showContent();
                    break;
                }
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:// 声音+键
                // Each volume case is consumed when its listener field is non-null; otherwise
                // default key handling runs.
                if (volumeDownClickListener != null) {
                    volumeDownClickListener.onVolumeDownClick();
                } else {
                    handled = super.onKeyDown(keyCode, event);
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:// 声音-键
                if (volumeUpClickListener != null) {
                    volumeUpClickListener.onVolumeUpClick();
                } else {
                    handled = super.onKeyDown(keyCode, event);
                }
                break;
        }
        return handled;
    }

    public void changeMenu() {
        // Toggles the left menu, switching to mode 2 before showing it so the open listener and
        // canvas transforms see the two-sided mode.
        if (menu.isMenuShowing()) {
            menu.showContent();
        } else {
            menu.setMode(2);
            menu.showMenu();
        }
    }

    public void changeSecondaryMenu() {
        // Same toggle for the right-hand menu; the top bar button and the menu key both call it.
        if (menu.isSecondaryMenuShowing()) {
            menu.showContent();
        } else {
            menu.setMode(2);
            menu.showSecondaryMenu();
        }
    }

    public void exitConfirm() {
        // Two presses within 2000 ms exit. A press at t=0 shows the prompt and queues HANDLER_EXIT
        // for t=2000; a second press at t=1500 finds isExit true and finishes, while one at t=2500
        // starts the cycle again.
        if (!isExit) {
            isExit = true;
            sendHandlerPrompt("再按一次退出APP");
            mHandler.sendEmptyMessageDelayed(mHandler.HANDLER_EXIT, 2000);
        } else {
            // Before finishing, the screen listener is unregistered and the back stack is trimmed
            // down to the current page.
            screenListener.unregisterListener();
            removeBackStackEntry();
            finish();
        }
    }

    public void exitConfirm2() {
        removeBackStackEntry();
        finish();
        // Unlike exitConfirm, this also ends the whole process right after finish.
        System.exit(0);
    }

    public void reLogin() {
        // Cancelling the waiting prompt stops all requests and posts a back press.
        showPrompt(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                WSHelper.stopAllThread();//停止所有的网络访问请求
                onBack();
            }
        });
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("houseKey", Configs.houseInfo.getHouseKey());

        WSHelper.WSParams ps = new WSHelper.WSParams("http://ns.example/", "ToLogOut", Configs.wsUrl, params);
        WSHelper.callWS(ps, new WSHelper.WSCallBack() {
            @Override
            public void callBack(Object obj) {
                // A null reply changes no state and only shows a failure prompt. Any non-null
                // reply clears the local session, whether "isOk" is true or false, and then moves
                // on to MSG_RELOGIN.
                if (obj != null) {
                    SoapObject soapObj = (SoapObject) obj;
                    boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
                    if (isSuccess) {
                        // Must run before houseInfo is cleared below, since it reads the login
                        // name from it. Only a confirmed logout also blanks the saved credentials.
                        BD_DelLoginname_Wuye(Configs.houseInfo.getHouseLoginName());
                        SharedPreferences.Editor editor = spf.edit();
                        editor.putString("loginName", "");
                        editor.putString("loginPwd", "");
                        editor.commit();
                        Configs.houseInfo = null;
                        Configs.pwd = "";
                        sendHandlerPrompt(R.string.exit_success);
                    } else {
                        Configs.houseInfo = null;
                        Configs.pwd = "";
                        sendHandlerPrompt(R.string.exit_anomaly);
                    }
                    // Clears the session in the second Configs class too, so the other part of the
                    // app also sees the user as logged out.
                    com.dalvenix.phone.u9.uhome.config.Configs.houseInfo = null;// 主程序也退出登录
                    mHandler.obtainMessage(mHandler.MSG_RELOGIN).sendToTarget();
                } else {
                    sendHandlerPrompt(R.string.tui_chu_shi_bai);
                }
            }
        });
    }

    public void skipToHome() {
        // Goes through a Bundle to reach skipTo(-2), which shows the home page.
        Bundle bundle = new Bundle();
        bundle.putInt("skipTo", -2);
        skipTo(bundle.getInt("skipTo"));
    }

    /**
     * Runs follow-up steps posted by onBack, exitConfirm, login, reLogin and getOrderType. The
     * codes below are the message "what" values.
     */
    private class mHandler extends Handler {
        private final int HANDLER_BACK = 1;
        private final int HANDLER_CHANGE_TOUCHMODE = 2;
        private final int HANDLER_EXIT = 3;
        private final int MSG_RELOGIN = 4;
        private final int MSG_WUYE = 5;
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLER_BACK:
                    onBackPressed();
                    break;
                // Posted by login after houseInfo is set. With main 0, curFragment is cast to
                // HomeFragment, so login has to finish while the home page is current. With main
                // 1, the push types are fetched again from scratch.
                case HANDLER_CHANGE_TOUCHMODE:
                    searchWeather();
                    checkIntegral();
                    if (main == 0){
                        HomeFragment homeFragment = (HomeFragment) curFragment;
                        homeFragment.loadIntercity();
                        homeFragment.bottomBar.setBottomBarItemText(0, R.string.user_info_title);
                        afterLoginChange(curFragment);
                    }else if (main ==1){
                        // 从物业页面进入时，登录成功后获取推送类型
                        pushTypeLists.clear();
                        getOrderType();
                    }
                    break;
                case HANDLER_EXIT:
                    // Ends the 2000 ms window opened by exitConfirm.
                    isExit = false;
                    break;
                case MSG_RELOGIN:
                    // The next account fetches its own areas and weather.
                    GovernmentAffairsFragment.areaInfos.clear();
                    Configs.weather = null;
                    // skipToHome keeps a home page already shown: that one takes the logged-out look.
                    boolean onHome = curFragment instanceof HomeFragment;
                    skipToHome();
                    if (onHome) {
                        ((HomeFragment) curFragment).initData();
                    }
                    break;
                case MSG_WUYE:
                    // When no push types were loaded or Configs.title is empty, the home page is
                    // shown instead.
                    if (pushTypeLists != null && pushTypeLists.size() > 0&&!"".equals(Configs.title)) {
                        for (PushType pushType : pushTypeLists) {
                            if (Configs.title.equals(pushType.getPushTypeName())){
                                pushType.getPushTypeValue();
                            }
                        }
                    }else {
                        showFragment(new HomeFragment(instance), 2, getResString(R.string.uhome));
                    }
                    break;
            }
        }
    }

    /***
     * @param v
     * @return void
     * @Description:隐藏输入键盘
     */
    public void hideSoftInputFromWindow(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // isActive tells whether an input method is in use; if so, the keyboard bound to v's
        // window token is hidden.
        boolean isOpen = imm.isActive();
        if (isOpen) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /***
     * @param v
     * @return void
     * @Description:直接显示输入键盘
     */
    public void showSoftInputFromWindow(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Requests the keyboard for v with no flags; v normally needs focus for this to take
        // effect.
        imm.showSoftInput(v, 0);
    }

    public void toggleSoftInput(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, 0);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 跳转到某页面
     *
     * @param target
     */
    public void skipTo(int target) {
        // Only -2 (the home page) is handled; any other target does nothing.
        switch (target) {
            case -2:
                showFragment(new HomeFragment(this), 2, getResString(R.string.uhome));
                break;
        }
    }

    /***
     * @return void
     * @Description:用户登录操作
     */
    public void login(final String name, final String pwd) {
        // With no network, a dialog offers the wireless settings screen; its cancel button
        // finishes the activity and ends the process. No request is sent in either case.
        if (!NetUtil.checkNetwork(this)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.ti_shi)
                    .setMessage(R.string.wang_luo_bu_ke_yong)
                    .setPositiveButton(R.string.que_ding, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));

                        }
                    }).setNegativeButton(R.string.qu_xiao, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                    System.exit(0);
                }
            }).create().show();
            return;
        }
        // Cancelling the waiting prompt stops every request and goes back.
        showPrompt(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                WSHelper.stopAllThread();//停止所有的网络访问请求
                onBack();
            }
        });
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("loginName", name);
        params.put("loginPwd", pwd);
        WSHelper.WSParams ps = new WSHelper.WSParams("http://ns.example/", "ToLogin", Configs.wsUrl, params);
        WSHelper.callWS(ps, new WSHelper.WSCallBack() {
            @Override
            public void callBack(Object obj) {
                if (obj != null) {
                    SoapObject soapObj = (SoapObject) obj;
                    boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
                    if (isSuccess) {

                        // On success, "tag" holds the house record; the prompt is hidden only on
                        // this path, while failures show "message" or a network hint instead.
                        SoapObject so = (SoapObject) soapObj.getProperty("tag");
                        hidePrompt();
                        try {
                            // Order matters here. houseInfo is set first, because setSessionId,
                            // BD_AddLoginname and the HANDLER_CHANGE_TOUCHMODE step all depend on
                            // it. If WS_HouseInfo throws, nothing after it runs and no message is
                            // posted.
                            WS_HouseInfo houseInfo = new WS_HouseInfo(so);
                            Configs.houseInfo = houseInfo;
                            // Resets managementCount, so it is not carried over from a previous
                            // account.
                            Configs.managementCount = null;
                            WSHelper.setSessionId(Configs.houseInfo.getHouseKey());// 保存唯一的会话ID
                            SharedPreferences.Editor editor = spf.edit();
                            editor.putString("loginName", name);
                            editor.putString("loginPwd", pwd);
                            editor.commit();
                            BD_AddLoginname(name);
                            Configs.pwd = pwd;
                            mHandler.obtainMessage(mHandler.HANDLER_CHANGE_TOUCHMODE).sendToTarget();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        sendHandlerPrompt(soapObj.getPropertyAsString("message"));
                    }

                } else {
                    sendHandlerPrompt(R.string.check_the_network);
                }
            }
        });
    }

    /**
     * Reads the house key from Configs.houseInfo, so it needs a login. A parsed reply replaces
     * Configs.weather; a null or failed reply leaves the old value in place, and MSG_RELOGIN
     * clears it on logout.
     */
    public void searchWeather() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("houseKey", Configs.houseInfo.getHouseKey());
        WSHelper.WSParams ps = new WSHelper.WSParams("http://ns.example/", "SearchWeather", Configs.wsUrl, params);
        WSHelper.callWS(ps, new WSHelper.WSCallBack() {
            @Override
            public void callBack(Object obj) {
                if (obj != null) {
                    SoapObject soapObj = (SoapObject) obj;
                    boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
                    soapObj.getPropertyAsString("message");
                    if (isSuccess) {
                        SoapObject so = (SoapObject) soapObj.getProperty("tag");
                        try {
                            Weather weather = new Weather(so);
                            Configs.weather = weather;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        });
    }

    /**
     * Sends the login name together with Configs.userId and Configs.channelId under "bdname" and
     * "bdcode", with pushType 0. The reply is read inside a try, so a malformed reply only prints
     * a stack trace.
     */
    public void BD_AddLoginname(String userName) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("loginname", userName);
        params.put("bdname", Configs.userId);
        params.put("bdcode", Configs.channelId);
        params.put("pushType", 0);
        WSHelper.WSParams ps = new WSHelper.WSParams("http://ns.example/", "BD_AddLoginname_Wuye", Configs.wsUrl, params);
        WSHelper.callWS(ps, new WSHelper.WSCallBack() {
            @Override
            public void callBack(Object obj) {
                if (obj != null) {
                    try {
                        SoapObject soapObj = (SoapObject) obj;
                        Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
                        soapObj.getPropertyAsString("message");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    /**
     * Same parameters as BD_AddLoginname, sent to the matching delete method; reLogin calls it
     * before houseInfo is cleared.
     */
    public void BD_DelLoginname_Wuye(String userName) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("loginname", userName);
        params.put("bdname", Configs.userId);
        params.put("bdcode", Configs.channelId);
        params.put("pushType", 0);
        WSHelper.WSParams ps = new WSHelper.WSParams("http://ns.example/", "BD_DelLoginname_Wuye", Configs.wsUrl, params);
        WSHelper.callWS(ps, new WSHelper.WSCallBack() {
            @Override
            public void callBack(Object obj) {
                if (obj != null) {
                    try {
                        SoapObject soapObj = (SoapObject) obj;
                        Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
                        soapObj.getPropertyAsString("message");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }


    /**
     * The left/right title, menu and secondary menu listeners set here last only until the next
     * showFragment or back press clears them.
     */
    public void setRightTitleClickListener(RightTitleClickListener rightTitleClickListener) {
        this.rightTitleClickListener = rightTitleClickListener;
    }

    public void setLeftTitleClickListener(LeftTitleClickListener leftTitleClickListener) {
        this.leftTitleClickListener = leftTitleClickListener;
    }

    public void setSearchBtnClickListener(SearchBtnClickListener searchBtnClickListener) {
        this.searchBtnClickListener = searchBtnClickListener;
    }

    public void setVolumeUpClickListener(VolumeUpClickListener volumeUpClickListener) {
        this.volumeUpClickListener = volumeUpClickListener;
    }

    public void setVolumeDownClickListener(VolumeDownClickListener volumeDownClickListener) {
        this.volumeDownClickListener = volumeDownClickListener;
    }

    public void setSecondaryMenuListener(SecondaryMenuListener secondaryMenuListener) {
        this.secondaryMenuListener = secondaryMenuListener;
    }

    public void setMenuListener(MenuListener menuListener) {
        this.menuListener = menuListener;
    }

    /**
     * Requires a login, since it reads the house key. Only the property at index 2 of "tag" is
     * read: its push types are appended to pushTypeLists, and then MSG_WUYE is posted. If "tag"
     * has fewer than three properties, MSG_WUYE is never posted.
     */
    private void getOrderType(){
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("houseKey", Configs.houseInfo.getHouseKey());
        WSHelper.WSParams ps = new WSHelper.WSParams("http://ns.example/", "SearchDataSource", Configs.wsUrl, params);
        WSHelper.callWS(ps, new WSHelper.WSCallBack() {
            @Override
            public void callBack(Object obj) {
                if (obj != null) {
                    SoapObject soapObj = (SoapObject) obj;
                    boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
                    if (isSuccess) {
                        SoapObject so = (SoapObject) soapObj.getProperty("tag");
                        int count = so.getPropertyCount();
                        for (int i = 0; i < count; i++) {
                            if (i ==2){
                                SoapObject soapObject = (SoapObject) so.getProperty(i);
                                List<PushType> list = getPushTypeList(soapObject);
                                if (list != null) {
                                    pushTypeLists.addAll(list);
                                }
                                mHandler.obtainMessage(mHandler.MSG_WUYE).sendToTarget();
                            }

                        }
                    }
                }
            }
        });
    }

    /**
     * @param tagSoapObj
     * @return List<PushType>
     * @throws
     * @Description:根据SOAP返回的数据转为"实体集合"
     */
    public List<PushType> getPushTypeList(SoapObject tagSoapObj) {
        // Returns null for a null or empty input. Otherwise each child is parsed into a PushType,
        // and children that fail to parse are skipped, so the list can come back empty but
        // non-null.
        List<PushType> list = null;
        if (tagSoapObj != null) {
            int count = tagSoapObj.getPropertyCount();
            if (count > 0) {
                list = new ArrayList<PushType>();
                for (int i = 0; i < count; i++) {
                    try {
                        SoapObject soapObject = (SoapObject) tagSoapObj.getProperty(i);
                        PushType pushType = new PushType(soapObject);
                        list.add(pushType);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return list;
    }
}
