package com.lorleria.xigua.presenter;

/**
 * p层的空接口
 */
public interface BasePresenter extends Presenter {

}
