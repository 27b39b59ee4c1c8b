package com.lorleria.xigua.presenter;

/**
 * 合集详情的p层接口，目前为空
 */
public interface GatherDetailContract extends Presenter {


}
