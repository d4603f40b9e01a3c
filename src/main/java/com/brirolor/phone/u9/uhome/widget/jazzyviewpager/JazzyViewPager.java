/*
 * ViewPager that stores a transition effect, of which only Standard exists and which is only
 * stored and returned. It also keeps a position-to-object map that callers fill with
 * setObjectForPosition and read back with findObjectForPosition.
 */
package com.brirolor.phone.u9.uhome.widget.jazzyviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.util.HashMap;

/**
 * 带切换效果的ViewPager（只有标准效果）
 */
public class JazzyViewPager extends ViewPager {

	public enum TransitionEffect {
		Standard
	}

	private TransitionEffect mEffect = TransitionEffect.Standard;
	private final HashMap<Integer, Object> mObjs = new HashMap<Integer, Object>();

	public JazzyViewPager(Context context) {
		super(context);
	}

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTransitionEffect(TransitionEffect effect) {
		mEffect = effect;
	}

	public TransitionEffect getTransitionEffect() {
		return mEffect;
	}

	/** 记下某页的对象 */
	public void setObjectForPosition(Object obj, int position) {
		// A later call for the same position replaces the earlier object; entries are never
		// removed, and an unset position yields null.
		mObjs.put(position, obj);
	}

	public Object findObjectForPosition(int position) {
		return mObjs.get(position);
	}
}
