package com.brirolor.phone.u9.uhome.service;

/**
 * 服务接口实现（主活动中只作字段类型）
 */
public class UHomeServiceImpl {
}
