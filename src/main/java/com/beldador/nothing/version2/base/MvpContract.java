package com.beldador.nothing.version2.base;

/**
 * A Presenter holds its View only between attachView and detachView. View2 lists the loading and
 * message callbacks a view provides.
 */
public interface MvpContract {

    /**
     * Presenter接口
     *
     * @param <V> View
     */
    public interface Presenter<V> {
        /**
         * 设置View
         *
         * @param view V
         */
        void attachView(V view);

        /**
         * 移除View
         */

        void detachView();
    }

    /**
     * View接口
     */
    public interface View2 {
        /**
         * 展现loading
         */
        void showLoading();

        /**
         * 展现提示内容
         *
         * @param content content
         */
        void showMessage(String content);

        /**
         * 隐藏loading
         */
        void hideLoading();
    }
}
