/*
 * Fetches the three blogger lists of the discover screen over HTTP and hands each result to the
 * BloggerDataView it was built with. Each load method passes an API call to HttpUtils.request
 * along with a callback. On success the callback calls a method specific to that list. On failure
 * it forwards only the message text to onMessage. The subscription's Disposable goes to
 * onSubscribe so the receiver can keep it. The model holds no state besides that receiver.
 */
package com.beldador.nothing.version2.common.discover;

import com.beldador.nothing.version2.http.api.HttpUtils;
import com.taltato.common.module.request.DisCoverBloggerRequestDTO;
import com.taltato.common.module.response.NewBloggerResponseDTO;
import com.taltato.common.module.response.RecommendBloggerResponseDTO;

import io.reactivex.disposables.Disposable;

public class BloggerRemoteModel implements DisCoverContract.BloggerModel {
    /**
     * Receiver of every result, error message and Disposable; DisCoverPresenterImpl passes itself
     * in here.
     */
    private DisCoverContract.BloggerDataView presenter;

    public BloggerRemoteModel(DisCoverContract.BloggerDataView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void loadRecommendBloggers(DisCoverBloggerRequestDTO requestDTO) {
        // The hot-bloggers endpoint backs this load, and its reply feeds onRecommendBloggers,
        // which the presenter shows in the hot bloggers row.
        HttpUtils.request(HttpUtils.getApiService().findHotBloggers(requestDTO), new HttpUtils.ResponseCallback<RecommendBloggerResponseDTO>() {
            @Override
            public void onSuccess(RecommendBloggerResponseDTO recommendList) {
                presenter.onRecommendBloggers(recommendList);
            }

            @Override
            public void onFailure(String code, String message) {
                // The error code is dropped; only the message text reaches the receiver.
                presenter.onMessage(message);
            }

            @Override
            public void onSubscribe(Disposable d) {
                presenter.onSubscribe(d);
            }
        });
    }

    @Override
    public void loadNewBloggers(DisCoverBloggerRequestDTO requestDTO) {
        HttpUtils.request(HttpUtils.getApiService().findNewBloggers(requestDTO), new HttpUtils.ResponseCallback<NewBloggerResponseDTO>() {
            @Override
            public void onSuccess(NewBloggerResponseDTO recommendList) {
                presenter.onNewBloggers(recommendList);
            }

            @Override
            public void onFailure(String code, String message) {
                presenter.onMessage(message);
            }

            @Override
            public void onSubscribe(Disposable d) {
                presenter.onSubscribe(d);
            }
        });
    }

    @Override
    public void loadMoreRecommendBloggers(DisCoverBloggerRequestDTO dto) {
        // Uses a separate endpoint for the paged list; the request carries whatever startTime and
        // startRow the caller set, and the reply goes to onMoreRecommendBloggers.
        HttpUtils.request(HttpUtils.getApiService().recommendBloggers(dto),
                new HttpUtils.ResponseCallback<RecommendBloggerResponseDTO>() {
                    @Override
                    public void onSuccess(RecommendBloggerResponseDTO recommendList) {
                        presenter.onMoreRecommendBloggers(recommendList);
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        presenter.onMessage(message);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        presenter.onSubscribe(d);
                    }
                });
    }
}
