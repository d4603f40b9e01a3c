package com.brirolor.phone.u9.uhome.adapter.base;

/**
 * 分页适配器（页面中只作字段类型）
 */
public class BaseViewPagerAdapter {
}
