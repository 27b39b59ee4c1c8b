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
    default void attachView(T view) { setView(view); }

    /** The same binding under the name most presenters implement; each presenter overrides one of the two. */
    default void setView(T view) { attachView(view); }


}
