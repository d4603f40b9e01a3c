// Stand-in for com.ab.view.slidingmenu.SlidingMenu of the AndBase library (no registry serves it):
// a left menu and a right (secondary) menu behind the activity's content. attachToActivity moves
// the content view into this layout, so the menu layouts (setMenu/setSecondaryMenu) join the
// activity's view tree; showMenu/showSecondaryMenu show one of them over the content,
// showContent hides them, calling the open/close listeners. No drag gestures or animation.
package com.ab.view.slidingmenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int LEFT_RIGHT = 2;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;
    public static final int SLIDING_WINDOW = 0;
    public static final int SLIDING_CONTENT = 1;

    public interface OnOpenListener {
        void onOpen();
    }

    public interface OnCloseListener {
        void onClose();
    }

    public interface OnClosedListener {
        void onClosed();
    }

    public interface CanvasTransformer {
        void transformCanvas(Canvas canvas, float percentOpen, int mode);
    }

    private final FrameLayout content;
    private final FrameLayout menu;
    private final FrameLayout secondaryMenu;
    private int mode = LEFT;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private int aboveOffset;
    private int behindOffset;
    private int secondaryBehindOffset;
    private float behindScrollScale;
    private float fadeDegree;
    private boolean fadeEnabled;
    private CanvasTransformer behindTransformer;
    private CanvasTransformer aboveTransformer;
    private OnOpenListener openListener;
    private OnCloseListener closeListener;
    private OnClosedListener closedListener;
    private OnOpenListener secondaryOpenListener;
    private OnCloseListener secondaryCloseListener;

    public SlidingMenu(Activity activity) {
        this((Context) activity);
    }

    public SlidingMenu(Context context) {
        super(context);
        content = new FrameLayout(context);
        menu = new FrameLayout(context);
        secondaryMenu = new FrameLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(content, lp);
        addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(secondaryMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        menu.setVisibility(GONE);
        secondaryMenu.setVisibility(GONE);
    }

    /** Moves the activity's content view into this layout and puts this layout in its place. */
    public void attachToActivity(Activity activity, int slideStyle) {
        // slideStyle is ignored: the children of android.R.id.content are always moved. The
        // library instead moves the decor view's child when the style is SLIDING_WINDOW.
        ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
        while (parent.getChildCount() > 0) {
            View child = parent.getChildAt(0);
            parent.removeViewAt(0);
            content.addView(child);
        }
        parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setMenu(int layoutId) {
        menu.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutId, menu, true);
    }

    public void setSecondaryMenu(int layoutId) {
        secondaryMenu.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutId, secondaryMenu, true);
    }

    /**
     * Any int is kept here, and the mode changes nothing in this stub. The library's setMode
     * throws IllegalStateException for values other than LEFT, RIGHT and LEFT_RIGHT.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public void setTouchModeAbove(int touchModeAbove) {
        this.touchModeAbove = touchModeAbove;
    }

    public int getTouchModeAbove() {
        return touchModeAbove;
    }

    /**
     * The offsets, scroll scale, fade settings and canvas transformers are only stored and never
     * read. The library uses them to size and draw the sliding views.
     */
    public void setAboveOffsetRes(int resId) {
        aboveOffset = getResources().getDimensionPixelSize(resId);
    }

    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
    }

    public void setSecondaryBehindOffsetRes(int resId) {
        secondaryBehindOffset = getResources().getDimensionPixelSize(resId);
    }

    public void setBackgroundImage(int resId) {
        setBackgroundResource(resId);
    }

    public void setBehindScrollScale(float scale) {
        behindScrollScale = scale;
    }

    public void setFadeDegree(float degree) {
        fadeDegree = degree;
    }

    public void setFadeEnabled(boolean enabled) {
        fadeEnabled = enabled;
    }

    public void setBehindCanvasTransformer(CanvasTransformer t) {
        behindTransformer = t;
    }

    public void setAboveCanvasTransformer(CanvasTransformer t) {
        aboveTransformer = t;
    }

    public void setOnOpenListener(OnOpenListener l) {
        openListener = l;
    }

    public void setOnCloseListener(OnCloseListener l) {
        closeListener = l;
    }

    public void setOnClosedListener(OnClosedListener l) {
        closedListener = l;
    }

    public void setOnSecondaryOpenListner(OnOpenListener l) {
        secondaryOpenListener = l;
    }

    public void setOnSecondaryCloseListener(OnCloseListener l) {
        secondaryCloseListener = l;
    }

    public boolean isMenuShowing() {
        return menu.getVisibility() == VISIBLE;
    }

    public boolean isSecondaryMenuShowing() {
        return secondaryMenu.getVisibility() == VISIBLE;
    }

    public boolean isAllMenuShowing() {
        return isMenuShowing() || isSecondaryMenuShowing();
    }

    public void showMenu() {
        if (isSecondaryMenuShowing()) {
            showContent();
        }
        if (!isMenuShowing()) {
            menu.setVisibility(VISIBLE);
            menu.bringToFront();
            if (openListener != null) {
                openListener.onOpen();
            }
        }
    }

    public void showSecondaryMenu() {
        if (isMenuShowing()) {
            showContent();
        }
        if (!isSecondaryMenuShowing()) {
            secondaryMenu.setVisibility(VISIBLE);
            secondaryMenu.bringToFront();
            if (secondaryOpenListener != null) {
                secondaryOpenListener.onOpen();
            }
        }
    }

    public void showContent() {
        boolean wasMenu = isMenuShowing();
        boolean wasSecondary = isSecondaryMenuShowing();
        if (!wasMenu && !wasSecondary) {
            return;
        }
        menu.setVisibility(GONE);
        secondaryMenu.setVisibility(GONE);
        if (wasMenu && closeListener != null) {
            closeListener.onClose();
        }
        if (wasSecondary && secondaryCloseListener != null) {
            secondaryCloseListener.onClose();
        }
        if (closedListener != null) {
            closedListener.onClosed();
        }
    }
}
