/*
 * Builds a title bar as a RelativeLayout whose children are created in code rather than inflated:
 * a full-size background view, a left menu button, a back button, a left title, a centered title,
 * and a right-hand row holding a search button, a right title and a secondary menu button. The
 * constructor reads texts, colors, sizes and drawables from styled attributes, places the children
 * with relative rules keyed on fixed view IDs, and then applies the home mode. setTopBarMode shows
 * or hides groups of children, and the single-view setters and animation methods adjust one child
 * at a time afterwards. Clicks go to one optional listener, and the two menu buttons keep open
 * flags that flip on each forwarded click.
 */
package com.brirolor.phone.u9.uhome.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.nineoldandroids.animation.ObjectAnimator;
import com.brirolor.phone.u9.uhome.util.AndBaseUtil;

@SuppressLint("NewApi")
public class TopBar extends RelativeLayout {

  /**
   * Integer mode codes passed to setTopBarMode; each code picks which children are shown, and a
   * number outside 0 to 10 falls to the switch's default branch.
   */
  public class TopBarMode {
        public static final int HOMEMODE = 0;
        public static final int UHOMEMODE = 1;
        public static final int BACKMODE = 2;
        public static final int SEARCHMODE = 3;
        public static final int DIAPHANEITYMODE = 4;
        public static final int BACKWITHSEARCHMODE = 5;
        public static final int BACKWITHTITLEMODE = 6;
        public static final int BACKWITHSECONDARYMENUMODE = 7;
        public static final int SEARCHWITHSECONDARYMENUMODE = 8;
        public static final int BACKWITHSEARCHMODEANDTITLE = 9;
        public static final int QRWITHSECONDARYMENUMODE = 10;
    }
    /**
     * Fixed view IDs given to the children in the constructor and used by RIGHT_OF rules and by
     * translationAnim to pick a button; changing these fields after construction does not re-ID
     * views that already exist.
     */
    public int LEFT_MENU_BTN_ID = 1;
    public int LEFT_BTN_ID = 2;
    public int LEFT_TITLE_ID = 3;
    public int CENTER_TITLE_ID = 4;
    public int RIGHT_BTN_ID = 5;
    public int RIGHT_TITLE_ID = 6;
    public int RIGHT_MENU_BTN_ID = 7;// 二级菜单按钮
    /**
     * These attribute-backed fields are filled once in the constructor; the later text setters
     * write straight to the views and leave these fields unchanged.
     */
    private String titleText;// 中间标题
    private int titleTextColor;// 中间标题颜色
    private float titleTextSize;// 中间标题大小
    private Drawable topBarBackground;// 背景
    private Drawable leftBackground;// 左边按钮背景
    private Drawable rightBackground;// 右边按钮背景
    private Drawable leftBackBackground;// 返回按钮背景
    private Drawable rightSearchBackground;// 查询按钮背景
    private String leftText;// 左边标题
    private int leftTextColor;// 左边标题颜色
    private float leftTitleTextSize;// 左边标题大小
    private String rightText;// 右边标题
    private int rightTextColor;// 右边标题颜色
    private float rightTitleTextSize;// 右边标题大小
    /**
     * Starts true, so the first forwarded menu click reports true, the second false, and so on.
     */
    private boolean isOpenMenu = true;// 左菜单按钮是否打开
    private boolean isOpenSecondaryMenu = true;

    // 布局和按钮
    private ImageView menuBtn, backBtn, searchBtn,secondaryMenuBtn;
    private TextView leftTitle, centerTitle, rightTitle, topBar_bg;
    private TopBarClickListener topBarClickListener;
    private LinearLayout rightLayout;

    // 布局参数
    private RelativeLayout.LayoutParams leftTitleLayoutParams,
            backBtnLayoutParams, menuBtnLayoutParams,
            centerTitleLayoutParams, rightLayoutParams,
            topBarBackgroundLayoutParams;
    /**
     * Parameters for the three children of rightLayout, which is a LinearLayout, so they must be
     * LinearLayout params; the RelativeLayout size constants used with them have the same values
     * as the ViewGroup ones.
     */
    private LinearLayout.LayoutParams rightTitleLayoutParams,
            searchBtnLayoutParams, secondaryMenuBtnLayoutParams;

    @SuppressLint("NewApi")
    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 获取标题属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.TopBar);
        // Attributes are read by index into the styleable array, so each index must match the
        // order of that array; a missing drawable or string yields null.
        topBarBackground = typedArray.getDrawable(13);
        titleText = typedArray.getString(0);
        leftBackground = typedArray.getDrawable(6);
        rightBackground = typedArray.getDrawable(11);
        leftBackBackground = typedArray.getDrawable(7);
        rightSearchBackground = typedArray.getDrawable(12);
        leftText = typedArray.getString(3);
        rightText = typedArray.getString(8);
        // Colors fall back to white when the attribute is absent.
        leftTextColor = typedArray.getColor(5, Color.WHITE);
        rightTextColor = typedArray.getColor(10, Color.WHITE);
        titleTextColor = typedArray.getColor(2, Color.WHITE);
        // getDimension returns pixels, and the fallback numbers are also used as pixels because
        // the titles are later sized with COMPLEX_UNIT_PX; with no attribute set the center title
        // is 20 px, the left 14 px and the right 16 px.
        titleTextSize = typedArray.getDimension(1, 20);// 设置中间标题大小
        leftTitleTextSize = typedArray.getDimension(4, 14);
        rightTitleTextSize = typedArray.getDimension(9, 16);

        // Recycling returns the array to the pool, so every attribute must be read before this
        // line.
        typedArray.recycle();

        // 创建按钮和标题
        backBtn = new ImageView(context);
        menuBtn = new ImageView(context);
        leftTitle = new TextView(context);
        centerTitle = new TextView(context);
        searchBtn = new ImageView(context);
        rightTitle = new TextView(context);
        secondaryMenuBtn=new ImageView(context);
        rightLayout = new LinearLayout(context);
        topBar_bg = new TextView(context);
        // 设置按钮和标题的ID
        menuBtn.setId(LEFT_MENU_BTN_ID);
        leftTitle.setId(LEFT_TITLE_ID);
        backBtn.setId(LEFT_BTN_ID);
        centerTitle.setId(CENTER_TITLE_ID);
        searchBtn.setId(RIGHT_BTN_ID);
        rightTitle.setId(RIGHT_TITLE_ID);
        secondaryMenuBtn.setId(RIGHT_MENU_BTN_ID);

        // 设置按钮和标题的布局参数
        // 全屏布局参数
        topBarBackgroundLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        // 左菜单布局参数
        menuBtnLayoutParams = new RelativeLayout.LayoutParams(
                AndBaseUtil.scale(context, 44),
                AndBaseUtil.scale(context, 44));
        // The menu button is pinned to the left edge and vertically centered, with the value scale
        // returns for 10 as the gap.
        menuBtnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
                RelativeLayout.TRUE);
        menuBtnLayoutParams
                .addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        menuBtnLayoutParams.leftMargin = AndBaseUtil.scale(context, 10);

        // 左标题布局参数
        leftTitleLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // Positions the left title after the view with ID LEFT_BTN_ID, which is the back button.
        leftTitleLayoutParams.addRule(RelativeLayout.RIGHT_OF, LEFT_BTN_ID);
        leftTitleLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL,
                RelativeLayout.TRUE);
        leftTitleLayoutParams.leftMargin = AndBaseUtil.scale(context, 10);

        // 返回按钮布局参数
        backBtnLayoutParams = new RelativeLayout.LayoutParams(
                AndBaseUtil.scale(context, 45),
                AndBaseUtil.scale(context, 44));
        // Puts the back button after the menu button; RelativeLayout resolves a GONE anchor
        // through that anchor's own rules, so with the menu hidden the back button moves to the
        // left edge.
        backBtnLayoutParams.addRule(RelativeLayout.RIGHT_OF, LEFT_MENU_BTN_ID);
        backBtnLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL,
                RelativeLayout.TRUE);
        backBtnLayoutParams.leftMargin = AndBaseUtil.scale(context, 10);

        // 二级菜单按钮布局参数
        secondaryMenuBtnLayoutParams=new LinearLayout.LayoutParams(
        		AndBaseUtil.scale(context, 44),
        		AndBaseUtil.scale(context, 44));
        
        // 右标题布局参数
        rightTitleLayoutParams = new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // The right margin keeps the right title off the next item in the row or off the bar's
        // edge.
        rightTitleLayoutParams.rightMargin = AndBaseUtil.scale(context, 10);

        // 查询按钮布局参数
        searchBtnLayoutParams = new LinearLayout.LayoutParams(
                AndBaseUtil.scale(context, 44),
                AndBaseUtil.scale(context, 44));
        // Gap between the search button and whatever follows it in the right row.
        searchBtnLayoutParams.rightMargin = AndBaseUtil.scale(context, 20);

        // 中间标题布局参数
        centerTitleLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Centered against the whole bar, not between the side groups, so it stays in the middle
        // whatever side items are visible.
        centerTitleLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        
        // 右菜单布局参数
        rightLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // The right row hugs the parent's right edge; its width wraps its visible children, so
        // hiding one narrows the row.
        rightLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        rightLayoutParams
                .addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        
        // Without an orientation set, the LinearLayout lays children out horizontally, and CENTER
        // gravity centers them vertically in the full-height row.
        rightLayout.setGravity(Gravity.CENTER);
        // Insertion order sets the left-to-right order in the row: search button, right title,
        // then secondary menu button.
        rightLayout.addView(searchBtn, searchBtnLayoutParams);
        rightLayout.addView(rightTitle, rightTitleLayoutParams);
        rightLayout.addView(secondaryMenuBtn,secondaryMenuBtnLayoutParams);
        // 添加各个标题布局
        addView(topBar_bg, topBarBackgroundLayoutParams);
        addView(menuBtn, menuBtnLayoutParams);
        addView(leftTitle, leftTitleLayoutParams);
        addView(backBtn, backBtnLayoutParams);
        addView(centerTitle, centerTitleLayoutParams);
        addView(rightLayout,rightLayoutParams);
        // 设置各个标题背景
        backBtn.setImageDrawable(leftBackBackground);
        searchBtn.setImageDrawable(rightSearchBackground);
        topBar_bg.setBackgroundDrawable(topBarBackground);
        menuBtn.setBackgroundDrawable(leftBackground);
        secondaryMenuBtn.setBackgroundDrawable(rightBackground);
        // 设置各个标题属性
        centerTitle.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        centerTitle.setGravity(Gravity.CENTER);
        centerTitle.setSingleLine(true);
        centerTitle.setText(titleText);
        centerTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        centerTitle.setTextColor(titleTextColor);

        leftTitle.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        leftTitle.setGravity(Gravity.CENTER);
        leftTitle.setSingleLine(true);
        leftTitle.setText(leftText);
        leftTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTitleTextSize);
        leftTitle.setTextColor(leftTextColor);

        rightTitle.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        rightTitle.setGravity(Gravity.CENTER);
        rightTitle.setSingleLine(true);
        rightTitle.setText(rightText);
        rightTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTitleTextSize);
        rightTitle.setTextColor(rightTextColor);

        // 默认首页模式
        setTopBarMode(TopBarMode.HOMEMODE);

        // 注册各个标题监听器
        backBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicks that happen before a listener is set, or after it is set to null, are
                // dropped.
                if (topBarClickListener != null) {
                    topBarClickListener.backBtnClick();
                }
            }
        });

        searchBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (topBarClickListener != null) {
                    topBarClickListener.searchBtnClick();
                }
            }
        });

        menuBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (topBarClickListener != null) {
                    // The listener receives the flag value from before the flip; the flag changes
                    // only when a listener is present, so clicks with no listener leave it as it
                    // was.
                    topBarClickListener.menuBtnClick(isOpenMenu);
                    isOpenMenu = !isOpenMenu;
                }
            }

        });

        secondaryMenuBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (topBarClickListener != null) {
                    // Same hand-off as the left menu: the current flag is passed, then inverted
                    // for the next click.
                    topBarClickListener.secondaryMenuBtnClick(isOpenSecondaryMenu);
                    isOpenSecondaryMenu = !isOpenSecondaryMenu;
                }
            }
        });

        leftTitle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (topBarClickListener != null) {
                    topBarClickListener.leftTitleClick();
                }
            }
        });

        rightTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topBarClickListener != null) {
                    topBarClickListener.rightTitleClick();
                }
            }

        });

    }

    /**
     * 旋转动画
     *
     * @param isAnim
     */
    public void rotationAnim(boolean isAnim) {
        if (isAnim) {
            // true turns the menu button from 0 to 180 degrees over 300 ms, false turns it back;
            // the start angle is fixed, so a repeated call jumps to that start before animating.
            ObjectAnimator anim = ObjectAnimator.ofFloat(menuBtn, "rotation",
                    0.0f, 180.0f);
            anim.setDuration(300);
            anim.start();
        } else {
            ObjectAnimator anim = ObjectAnimator.ofFloat(menuBtn, "rotation",
                    180.0f, 0.0f);
            anim.setDuration(300);
            anim.start();
        }

    }

    /**
     * 平移动画
     *
     * @param isAnim
     */
    public void translationAnim(boolean isAnim, int location) {
        // location is compared with the ID fields; any value other than LEFT_MENU_BTN_ID or
        // RIGHT_MENU_BTN_ID does nothing.
        if (location == LEFT_MENU_BTN_ID) {
            if (isAnim) {
                // Shifts the menu button left by the value scale returns for -10, and false slides
                // it back from there to 0.
                ObjectAnimator anim = ObjectAnimator.ofFloat(menuBtn,
                        "translationX", 0.0f,
                        AndBaseUtil.scale(getContext(), -10));
                anim.setDuration(300);
                anim.start();
            } else {

                ObjectAnimator anim = ObjectAnimator.ofFloat(menuBtn,
                        "translationX",
                        AndBaseUtil.scale(getContext(), -10), 0.0f);
                anim.setDuration(300);
                anim.start();
            }
        } else if (location == RIGHT_MENU_BTN_ID) {
            if (isAnim) {
                // The secondary menu button moves the other way, to the right by the scaled 10,
                // over the same 300 ms.
                ObjectAnimator anim = ObjectAnimator.ofFloat(secondaryMenuBtn, "translationX",
                        0.0f, AndBaseUtil.scale(getContext(), 10));
                anim.setDuration(300);
                anim.start();
            } else {
                ObjectAnimator anim = ObjectAnimator.ofFloat(secondaryMenuBtn, "translationX", AndBaseUtil.scale(getContext(), 10), 0.0f);
                anim.setDuration(300);
                anim.start();
            }
        }
    }

    /**
     * 设置半透明动画效果
     *
     * @param isAnim
     */
    public void alphaAnim(boolean isAnim) {
        // true fades the background from opaque to fully transparent over 500 ms; false fades it
        // back in. Only topBar_bg is animated.
        if (isAnim) {
            ObjectAnimator anim = ObjectAnimator.ofFloat(topBar_bg, "alpha",
                    1.0f, 0.0f);
            anim.setDuration(500);
            anim.start();
        } else {
            ObjectAnimator anim = ObjectAnimator.ofFloat(topBar_bg, "alpha",
                    0.0f, 1.0f);
            anim.setDuration(500);
            anim.start();
        }
    }

    /**
     * 设置顶部栏背景透明
     */
    public void setTopBarBreakground(boolean isAlpha) {
        // Sets the background alpha at once with no animation: true gives 1.0, so the background
        // shows, and false gives 0.0, so it is fully transparent.
        if (isAlpha) {
            topBar_bg.setAlpha(1.0f);
        } else {
            topBar_bg.setAlpha(0.0f);
        }
    }

    /**
     * 设置各标题的监听器
     *
     * @param topBarClickListener
     */
    public void setTopBarClickListener(TopBarClickListener topBarClickListener) {
        // Replaces any earlier listener; passing null turns off every click callback.
        this.topBarClickListener = topBarClickListener;
    }

    /**
     * 设置左菜单按钮是否显示
     *
     * @param tf
     */
    public void setMenuVisibility(boolean tf) {
        // GONE rather than INVISIBLE, so the hidden view takes no space and RelativeLayout rules
        // that anchor on it are resolved through its own rules.
        if (tf) {
            menuBtn.setVisibility(View.VISIBLE);
        } else {
            menuBtn.setVisibility(View.GONE);
        }
    }

    /**
     * 设置右边二级菜单按钮是否显示
     *
     * @param tf
     */
    public void setSecondaryMenuVisibility(boolean tf) {
        // Hiding this button removes it from the right row, which then wraps only its other
        // visible children.
        if (tf) {
            secondaryMenuBtn.setVisibility(View.VISIBLE);
        } else {
            secondaryMenuBtn.setVisibility(View.GONE);
        }
    }

    /**
     * 设置返回按钮是否显示
     *
     * @param tf
     */

    public void setBackBtnVisibility(boolean tf) {
        if (tf) {
            backBtn.setVisibility(View.VISIBLE);
        } else {
            backBtn.setVisibility(View.GONE);
        }
    }

    /**
     * 设置右边查询按钮是否显示
     *
     * @param tf
     */
    public void setSearchBtnVisibility(boolean tf) {
        if (tf) {
            searchBtn.setVisibility(View.VISIBLE);
        } else {
            searchBtn.setVisibility(View.GONE);
        }
    }

    /**
     * 设置左边标题是否显示
     *
     * @param tf
     */
    public void setLeftTitleVisibility(boolean tf) {
        if (tf) {
            leftTitle.setVisibility(View.VISIBLE);
        } else {
            leftTitle.setVisibility(View.GONE);
        }
    }

    /**
     * 设置右边标题是否显示
     *
     * @param tf
     */
    public void setRightTitleVisibility(boolean tf) {
        if (tf) {
            rightTitle.setVisibility(View.VISIBLE);
        } else {
            rightTitle.setVisibility(View.GONE);
        }
    }

    /**
     * 设置中间标题是否显示
     *
     * @param tf
     */
    public void setCenterTitleVisibility(boolean tf) {
        if (tf) {
            centerTitle.setVisibility(View.VISIBLE);
        } else {
            centerTitle.setVisibility(View.GONE);
        }
    }

    /**
     * 设置左边标题内容
     *
     * @param text
     */
    public void setLeftTitleText(CharSequence text) {
        leftTitle.setText(text);
    }

    /**
     * 设置左边标题内容
     *
     * @param resid
     */
    public void setLeftTitleText(int resid) {
        // getString throws Resources.NotFoundException when resid names no string resource.
        leftTitle.setText(getResources().getString(resid));
    }

    /**
     * 设置右边标题内容
     *
     * @param text
     */
    public void setRightTitleText(CharSequence text) {
        rightTitle.setText(text);
    }

    /**
     * 设置右边标题内容
     *
     * @param resid
     */
    public void setRightTitleText(int resid) {
        rightTitle.setText(getResources().getString(resid));
    }

    /**
     * 获取右边标题内容
     *
     * @return
     */
    public CharSequence getRightTitleText() {
        // Returns whatever the view now shows, whether it came from the attribute or from a later
        // setter.
        return rightTitle.getText();
    }

    /**
     * 设置中间标题内容
     *
     * @param text
     */
    public void setCenterTitleText(CharSequence text) {
        centerTitle.setText(text);
    }

    /**
     * 设置中间标题内容
     *
     * @param resid
     */
    public void setCenterTitleText(int resid) {
        centerTitle.setText(getResources().getString(resid));
    }

    /**
     * 设置标题模式
     *
     * @param topBarMode
     */
    public void setTopBarMode(int topBarMode) {
        // Each call first makes the whole bar and the center title visible, so leaving
        // DIAPHANEITYMODE for another mode shows the bar again.
        this.setVisibility(View.VISIBLE);
        this.setCenterTitleVisibility(true);
        // Every listed mode except DIAPHANEITYMODE sets all six side items explicitly, so the
        // result does not depend on the previous mode; the default branch changes only the two
        // lines above.
        switch (topBarMode) {
            case TopBarMode.HOMEMODE:
                setMenuVisibility(false);
                setBackBtnVisibility(false);
                setLeftTitleVisibility(false);
                setRightTitleVisibility(false);
                setSearchBtnVisibility(false);
                setSecondaryMenuVisibility(false);
                break;
            case TopBarMode.UHOMEMODE:
                setMenuVisibility(false);
                setBackBtnVisibility(false);
                setLeftTitleVisibility(false);
                setRightTitleVisibility(false);
                setSearchBtnVisibility(false);
                setSecondaryMenuVisibility(true);
                break;
            case TopBarMode.BACKMODE:
                setMenuVisibility(false);
                setBackBtnVisibility(true);
                setLeftTitleVisibility(true);
                setRightTitleVisibility(false);
                setSearchBtnVisibility(false);
                setSecondaryMenuVisibility(false);
                break;
            case TopBarMode.SEARCHMODE:
                setMenuVisibility(false);
                setBackBtnVisibility(true);
                setLeftTitleVisibility(true);
                setRightTitleVisibility(false);
                setSearchBtnVisibility(true);
                setSecondaryMenuVisibility(false);
                break;
            case TopBarMode.DIAPHANEITYMODE:
                // Hides the whole bar and leaves each child's visibility as the previous mode set
                // it.
                this.setVisibility(View.GONE);
                break;
            // The only listed mode that shows the left menu button; it pairs it with the secondary
            // menu button on the right.
            case TopBarMode.QRWITHSECONDARYMENUMODE:
                setMenuVisibility(true);
                setBackBtnVisibility(false);
                setLeftTitleVisibility(false);
                setRightTitleVisibility(false);
                setSearchBtnVisibility(false);
                setSecondaryMenuVisibility(true);
                break;
            case TopBarMode.BACKWITHSEARCHMODE:
                setMenuVisibility(false);
                setBackBtnVisibility(true);
                setLeftTitleVisibility(true);
                setRightTitleVisibility(false);
                setSearchBtnVisibility(true);
                setSecondaryMenuVisibility(false);
                break;
            case TopBarMode.BACKWITHTITLEMODE:
                setMenuVisibility(false);
                setBackBtnVisibility(true);
                setLeftTitleVisibility(true);
                setRightTitleVisibility(true);
                setSearchBtnVisibility(false);
                setSecondaryMenuVisibility(false);
                break;
            case TopBarMode.BACKWITHSECONDARYMENUMODE:
                setMenuVisibility(false);
                setBackBtnVisibility(true);
                setLeftTitleVisibility(true);
                setRightTitleVisibility(false);
                setSearchBtnVisibility(false);
                setSecondaryMenuVisibility(true);
                break;
            case TopBarMode.SEARCHWITHSECONDARYMENUMODE:
                setMenuVisibility(false);
                setBackBtnVisibility(false);
                setLeftTitleVisibility(false);
                setRightTitleVisibility(false);
                setSearchBtnVisibility(true);
                setSecondaryMenuVisibility(true);
                break;
            case TopBarMode.BACKWITHSEARCHMODEANDTITLE:
                setMenuVisibility(false);
                setBackBtnVisibility(true);
                setLeftTitleVisibility(true);
                setRightTitleVisibility(true);
                setSearchBtnVisibility(true);
                setSecondaryMenuVisibility(false);
                break;
            default:
                break;
        }
    }

    /**
     * Replaces the icon that came from the attribute at construction; it stays until changed
     * again.
     */
    public void setSearchBtnIcon(int resid){
        searchBtn.setImageResource(resid);
    }


    /**
     * 标题点击监听器
     */
    public interface TopBarClickListener {
        public void backBtnClick();// 返回按钮点击事件

        public void searchBtnClick();// 查询按钮

        /**
         * isOpen is the button's flag before it flips, true on the first click.
         */
        public void menuBtnClick(boolean isOpen);// 左侧菜单按钮点击事件

        public void leftTitleClick();// 左侧标题点击事件

        public void rightTitleClick();// 右侧标题点击事件
        
        /**
         * Same rule as menuBtnClick, using the secondary menu button's own flag.
         */
        public void secondaryMenuBtnClick(boolean isOpen);//右侧二级菜单按钮点击事件
    }
}
