package com.dalvenix.phone.u9.uhome.ui.api;

import android.os.Bundle;
import android.view.View;

import com.dalvenix.phone.u9.uhome.ui.Home;

/**
 * A screen hosted by Home. Home uses the parent and function types to route callbacks and group
 * the home page. It calls release when the function ends, and checks hasCallback to decide whether
 * a back press re-enters the function.
 */
public interface IFunction {

    /**
     * @return 界面对象
     */
    public View getView();

    /**
     * @return 父类型,用户区分是那个父类的重新部分功能,也为主页重新排序分组
     */
    public int getParentType();

    /**
     * @return 定义的类型常量,用于区分功能的调用与回调处理, 获取子类型ID
     */
    public int getFunctionType();

    /**
     * 释放资源,在功能结束的时候调动
     */
    public void release();

    /**
     * @return 返回该功能在快捷按钮中所属组, 定义为HOME的会在每次回到将界面的时候快捷按钮以起始页状态显示
     */
    public Home.QuickBtnGroup getQuickType();

    /**
     * @param data 回调值,在执行回调的时候,可以带一些信息给启动该功能的对象.
     * 如果在该功能中有对子功能再嵌套的时候,需要对子功能的回调进行处理.
     * <p>
     * 传宫一些必要的信息
     */
    public void callBack(Bundle data);

    /**
     * @return 标示这个功能是不是需要外部的再次回调
     * <p>
     * 因为手机上的返回和界面上的返回是一样的功能,所以必须,功能通过它来确定是不是需要回调进入.
     */
    public boolean hasCallback();

    /**
     * @return 获得当前功能的标题
     */
    public String getTitle();
}
