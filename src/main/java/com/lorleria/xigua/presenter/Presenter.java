package com.lorleria.xigua.presenter;

import com.lorleria.xigua.view.BaseView;

/**
 * p层的统一接口
 */
public interface Presenter<T extends BaseView> {
    /**
     * Binds a view to this presenter.
     *
     * @param view the view associated with this presenter
     */
    void attachView(T view);


}
