/*
 * Builds a horizontal bottom tab bar of up to four tabs, each a vertical column with an image
 * button above a text label, and tracks which tab is selected. A constructor fills one
 * BottomBarProperty per tab, either from resource defaults or from XML attributes. init then
 * creates the views and stores them back in those same entries, so every later setter looks up
 * bottomBarProperties by tab position. A tap on a tab column returns the previous tab to its
 * normal look, selects the tapped one and reports it to the registered listener.
 */
package com.brirolor.phone.u9.uhome.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.util.AndBaseUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部按钮栏<br>
 */
@SuppressLint("NewApi")
public class BottomBar extends LinearLayout implements View.OnClickListener{

	/**
	 * Used as the view id of the outer tab container.
	 */
	public int LL_ICS_TAB = ViewGroup.LayoutParams.WRAP_CONTENT;
	
	private LinearLayout.LayoutParams icsTabBottomLayoutParams;
	
	private LinearLayout.LayoutParams llTabBottomLayoutParams;
	
	private LinearLayout.LayoutParams ibTabBottomLayoutParams;
	
	private LinearLayout.LayoutParams tvTabBottomLayoutParams;

	public final int LL_TAB_BOTTOM_ONE = 0;

	public final int LL_TAB_BOTTOM_TWO = 1;

	public final int LL_TAB_BOTTOM_THREE = 2;

	public final int LL_TAB_BOTTOM_FOUR = 3;

	/**
	 * Position of the selected tab; -1 means none, which checkBottomBarPostion rejects.
	 */
	private int lastButton = -1;

	private BottomBarClickListener bottomBarClickListener;
	
	/**
	 * The initializer runs before either constructor body, so the default constructor builds four
	 * tabs; the XML constructor overwrites the value.
	 */
	private int bottomBarNumber = 4;
	
	private Context mContext;
	
	/**
	 * One entry per tab, indexed by position: a constructor fills in the look, and init adds the
	 * created views.
	 */
	private List<BottomBarProperty> bottomBarProperties = new ArrayList<BottomBar.BottomBarProperty>();
	
	/**
	 * Scratch reference reused by the constructors and the state methods; it holds whichever tab
	 * was handled last.
	 */
	private BottomBarProperty bottomBarProperty;
	
	private IcsLinearLayout ll_ics_tab;
	private LinearLayout ll_tab_bottom;
	private ImageButton ib_tab_bottom;
	private TextView tv_tab_bottom;

	private Drawable bottomBarBackground;
	
	public BottomBar(Context context) {
		super(context);
		// Every default tab gets the same home icon, empty text, white colour and 10dp text size;
		// no background is set.
		for (int i = 0; i < bottomBarNumber; i++) {
			bottomBarProperty = new BottomBarProperty();
			bottomBarProperty.bbpID = i;
			bottomBarProperty.bottomImage = getResources().getDrawable(R.drawable.icon_bottom_home);
			bottomBarProperty.bottomText = "";
			bottomBarProperty.bottomTextColor = getResources().getColor(R.color.white);
			bottomBarProperty.bottomTextSize= getResources().getDimension(R.dimen.dimen_10dp);
			bottomBarProperties.add(bottomBarProperty);
		}
		mContext = context;
		init();
	}
	
	public BottomBar(Context context, AttributeSet attrs) {
		super(context, attrs); 
		
		// 以下数字为 R.styleable.BottomBar 中的属性下标
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BottomBar);
        // Attribute slots: 0-3 tab images, 4-7 tab texts, 8 text size, 9 text colour, 10 tab
        // count, 11 background.
        bottomBarNumber = ta.getInt(10, 4);
        // A count outside 1..4 becomes 0 and returns before init, so no child views exist, every
        // position check fails and setBottomBarBackground does nothing.
        if (bottomBarNumber <= 0 || bottomBarNumber >= 5) {
        	bottomBarNumber = 0;
        	ta.recycle();
        	return;
        }
        for (int i = 0; i < bottomBarNumber; i++) {
        	bottomBarProperty = new BottomBarProperty();
        	bottomBarProperty.bbpID = i;
        	switch (i) {
			case 0:
				bottomBarProperty.bottomImage = ta.getDrawable(0);
	            bottomBarProperty.bottomText = ta.getString(4);
				break;
			case 1:
				bottomBarProperty.bottomImage = ta.getDrawable(1);
	            bottomBarProperty.bottomText = ta.getString(5);
				break;
			case 2:
				bottomBarProperty.bottomImage = ta.getDrawable(2);
	            bottomBarProperty.bottomText = ta.getString(6);
				break;
			case 3:
				bottomBarProperty.bottomImage = ta.getDrawable(3);
	            bottomBarProperty.bottomText = ta.getString(7);
				break;
			default:
				bottomBarProperty.bottomImage = ta.getDrawable(0);
	            bottomBarProperty.bottomText = ta.getString(4);
				break;
			}
        	bottomBarProperty.bottomTextColor = ta.getColor(9, 0xFFFFFFFF);
        	// getDimension returns pixels, and the fallback is 10 pixels, not 10dp.
        	bottomBarProperty.bottomTextSize = ta.getDimension(8, 10f);
        	bottomBarProperties.add(bottomBarProperty);
        	// The same background attribute is read on every pass; init applies it to the
        	// container.
        	bottomBarBackground = ta.getDrawable(11);
		}
        ta.recycle();
		mContext = context;
		init();
	}
	
	private void init() { 
		//底部导航栏布局参数
		icsTabBottomLayoutParams = new LinearLayout.LayoutParams
	    (
	    		LinearLayout.LayoutParams.FILL_PARENT,
	    		LinearLayout.LayoutParams.WRAP_CONTENT, 
	    		1.0f
	    );
		//按钮布局参数（ImageButton和TextView）
		llTabBottomLayoutParams = new LinearLayout.LayoutParams
		(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 
				1.0f
		);
		//按钮图片布局参数
		ibTabBottomLayoutParams = new LinearLayout.LayoutParams
		(
				AndBaseUtil.scale(mContext, 48),
				AndBaseUtil.scale(mContext, 48)
		);
		//按钮文字布局参数
		tvTabBottomLayoutParams = new LinearLayout.LayoutParams
		(
			LinearLayout.LayoutParams.WRAP_CONTENT,
			LinearLayout.LayoutParams.WRAP_CONTENT 
		);
		ll_ics_tab = new IcsLinearLayout(mContext);
		ll_ics_tab.setId(LL_ICS_TAB);
		ll_ics_tab.setOrientation(LinearLayout.HORIZONTAL);
		ll_ics_tab.setDividerDrawable(getResources().getDrawable(R.drawable.divider));
		ll_ics_tab.setmShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
		ll_ics_tab.setmDividerPadding(20);
		ll_ics_tab.setBackgroundDrawable(bottomBarBackground);
		// Column i gets id i, its image id i+10 and its label id i+20; onClick relies on the
		// column id being the tab position.
		for (int i = 0; i < bottomBarNumber; i++) {
			ll_tab_bottom = new LinearLayout(mContext);
			ll_tab_bottom.setId(i);
			ll_tab_bottom.setOrientation(LinearLayout.VERTICAL);
			ll_tab_bottom.setPadding(0, 10, 0, 10);
			ll_tab_bottom.setGravity(Gravity.CENTER);
			ib_tab_bottom = new ImageButton(mContext);
			ib_tab_bottom.setId(i + 10);
			ib_tab_bottom.setBackgroundDrawable(bottomBarProperties.get(i).bottomImage);
			// The image does not take clicks, so a tap anywhere in the column reaches the column's
			// listener.
			ib_tab_bottom.setClickable(false);
			ib_tab_bottom.setScaleType(ImageView.ScaleType.FIT_XY);
			ll_tab_bottom.setOnClickListener(this);
			tv_tab_bottom = new TextView(mContext);
			tv_tab_bottom.setId(i + 20);
			tv_tab_bottom.setText(bottomBarProperties.get(i).bottomText);
			// Applied in pixels because bottomTextSize came from getDimension.
			tv_tab_bottom.setTextSize(TypedValue.COMPLEX_UNIT_PX, bottomBarProperties.get(i).bottomTextSize);
			tv_tab_bottom.setTextColor(bottomBarProperties.get(i).bottomTextColor);
			// Storing the views here is what lets the setters address each tab by position later.
			bottomBarProperties.get(i).tabLinearLayout = ll_tab_bottom;
			bottomBarProperties.get(i).tabImageButton = ib_tab_bottom;
			bottomBarProperties.get(i).tabTextView = tv_tab_bottom;
			ll_tab_bottom.addView(ib_tab_bottom, ibTabBottomLayoutParams);
			ll_tab_bottom.addView(tv_tab_bottom, tvTabBottomLayoutParams);
			ll_ics_tab.addView(ll_tab_bottom, llTabBottomLayoutParams);
		}
		addView(ll_ics_tab, icsTabBottomLayoutParams);
	}
	
	/**
	 * 获取导航栏数量<br>
	 */
	public int getBottomBarNumber() {
		return bottomBarNumber;
	}

	/**
	 * 设置导航栏数量<br>
	 */
	public void setBottomBarNumber(int bottomBarNumber) {
		// Can only keep or lower the count, capped at the number of built tabs: asking for 6 with
		// 4 built gives 4. No views are added or removed; positions past the count simply stop
		// being accepted.
		this.bottomBarNumber = Math.min(bottomBarNumber, bottomBarProperties.size());
	}
	
	/**
	 * 修改导航栏背景<br>
	 * @param backgroundIcon
	 */
	public void setBottomBarBackground(int backgroundIcon) {
		if (ll_ics_tab != null)
			ll_ics_tab.setBackground(getResources().getDrawable(backgroundIcon));
	}

	/**
	 * 修改导航栏图标<br>
	 * @param bottomBarPos 导航栏位置
	 * @param tabImageId 图标ID
	 */
	public void setBottomBarItemImage(int bottomBarPos, int tabImageId) {
		if (checkBottomBarPostion(bottomBarPos))
			bottomBarProperties.get(bottomBarPos).tabImageButton.setBackground(getResources().getDrawable(tabImageId));
	}
	
	/**
	 * 修改导航栏文本<br>
	 * @param bottomBarPos 导航栏位置
	 * @param text 文本
	 */
	public void setBottomBarItemText(int bottomBarPos, CharSequence text) {
		if (checkBottomBarPostion(bottomBarPos))
			bottomBarProperties.get(bottomBarPos).tabTextView.setText(text);
	}

	/**
	 * 修改导航栏文本<br>
	 * @param bottomBarPos 导航栏位置
	 * @param textResId 文本ID
	 */
	public void setBottomBarItemText(int bottomBarPos, int textResId) {
		if (checkBottomBarPostion(bottomBarPos))
			bottomBarProperties.get(bottomBarPos).tabTextView.setText(getResources().getString(textResId));
	}

	/**
	 * 修改导航栏文本大小<br>
	 * @param bottomBarPos 导航栏位置
	 * @param textSize 文本大小
	 */
	public void setBottomBarItemTextSize(int bottomBarPos, float textSize) {
		// Unlike init, the one-argument setTextSize reads the value as scaled pixels.
		if (checkBottomBarPostion(bottomBarPos))
			bottomBarProperties.get(bottomBarPos).tabTextView.setTextSize(textSize);
	}
	
	/**
	 * 设置所有导航栏文本大小<br>
	 * @param textSize 文本大小
	 */
	public void setBottomBarTextSize(float textSize) {
		// Covers only positions below the current count, so tabs beyond a lowered count keep their
		// size.
		for (int i = 0; i < bottomBarNumber; i++) {
			bottomBarProperties.get(i).tabTextView.setTextSize(textSize);
		}
	}
	
	/**
	 * 设置导航栏显示<br>
	 * @param bottomBarPos 导航栏位置
	 */
	public void setBottomBarItemShow (int bottomBarPos) {
		if (checkBottomBarPostion(bottomBarPos))
			bottomBarProperties.get(bottomBarPos).tabLinearLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 设置导航栏隐藏<br>
	 * @param bottomBarPos 导航栏位置
	 */
	public void setBottomBarItemHide (int bottomBarPos) {
		if (checkBottomBarPostion(bottomBarPos))
			bottomBarProperties.get(bottomBarPos).tabLinearLayout.setVisibility(View.GONE);
	}
	
	public void setSelectedState(int bottomBarPos) {
		if (checkBottomBarPostion(bottomBarPos)) {
			// Resets the previous tab first; while lastButton is -1 the reset is skipped.
			setNormalState(lastButton);
			bottomBarProperty = bottomBarProperties.get(bottomBarPos);
			// The selected flag on the image lets a state-dependent background show the selected
			// look; the label turns orange.
			bottomBarProperty.tabImageButton.setSelected(true);
			bottomBarProperty.tabTextView.setTextColor(getResources().getColor(R.color.orange_bg));
			// The listener fires on every call, including when the tab is already selected or the
			// selection is set from code.
			if (bottomBarClickListener != null)
				bottomBarClickListener.onBottomBarItemChanged(bottomBarProperty.tabLinearLayout, bottomBarPos);
			lastButton = bottomBarPos;
		}
	}

	/**
	 * Restores the unselected look: the image loses its selected state and the label turns black.
	 */
	private void setNormalState(int bottomBarPos) {
		if (checkBottomBarPostion(bottomBarPos)) {
			bottomBarProperty = bottomBarProperties.get(bottomBarPos);
			bottomBarProperty.tabImageButton.setSelected(false);
			bottomBarProperty.tabTextView.setTextColor(getResources().getColor(R.color.black));
		}
	}

	private boolean checkBottomBarPostion(int bottomBarPos) {
		// Valid positions run from 0 to count-1: with four tabs, 3 passes and 4 fails.
		return bottomBarPos >= 0 && bottomBarPos < bottomBarNumber ? true : false;
	}
	
	public void setOnBottomBarClickListener(
			BottomBarClickListener bottomBarClickListener) {
		this.bottomBarClickListener = bottomBarClickListener;
	}

	public interface BottomBarClickListener {
		public void onBottomBarItemChanged(View view, int bottomBarPos);
	}

	@Override
	public void onClick(View v) {
		setNormalState(lastButton);
		// The column's id equals its position, so it is passed straight through as the tab to
		// select.
		setSelectedState(v.getId());
	}
	
	private class BottomBarProperty {
		public int bbpID;
		public Drawable bottomImage;
		public String bottomText;
		public int bottomTextColor;
		public float bottomTextSize;
		public LinearLayout tabLinearLayout;
		public ImageButton tabImageButton;
		public TextView tabTextView;

		public BottomBarProperty() {
		}
	}
}
