/*
 * Fetches the featured screen's data through the shared API service and hands each result to the
 * one ChoicenessCallback it is built with. The single requests go through HttpUtils.request, which
 * splits the outcome into success, failure and subscription. Success reaches the matching callback
 * method, failure reaches onMessage with the server text, and each Disposable goes to onSubscribe.
 * requestFirstPage instead combines three calls with RxJava zip and delivers them together as one
 * FirstPageBean.
 */
package com.beldador.nothing.version2.common.choiceness;

import com.taltato.common.module.bean.FirstPageBean;
import com.taltato.common.module.request.AttentionRequestDTO;
import com.taltato.common.module.request.BaseRequestDTO;
import com.taltato.common.module.response.AttentionResponseDTO;
import com.taltato.common.module.response.AttentionResponseNewDTO;
import com.taltato.common.module.response.BannerListResponseDTO;
import com.taltato.common.module.response.BaseResponseDTO;
import com.taltato.common.module.response.ChoicenessCustomResponseDTO;

import com.beldador.nothing.version2.http.api.HttpUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 精选数据处理类
 */
public class ChoicenessModel implements ChoicenessContract.ChoicenessDataSource {

    private static final String TAG = "ChoicenessModel";

    /**
     * The callback receives every result, failure and Disposable from this model.
     */
    private ChoicenessContract.ChoicenessCallback callback;

    public ChoicenessModel(ChoicenessContract.ChoicenessCallback callback) {
        this.callback = callback;
    }

    @Override
    public void requestBanners() {
        BaseRequestDTO baseRequestDTO = new BaseRequestDTO();
        // Banners are fetched with an empty base request, so no paging or filters are sent.
        HttpUtils.request(HttpUtils.getApiService().getBannerListV21(baseRequestDTO), new HttpUtils.ResponseCallback<BannerListResponseDTO>() {
            @Override
            public void onSuccess(BannerListResponseDTO bannerListResponseDTO) {
                callback.onBannerLoaded(bannerListResponseDTO);
            }

            @Override
            public void onFailure(String code, String msg) {
                callback.onMessage(msg);
            }

            @Override
            public void onSubscribe(Disposable d) {
                callback.onSubscribe(d);
            }
        });
    }

    @Override
    public void requestAttentionList(AttentionRequestDTO attentionRequestDTO) {
        // The request's start row and start time are set by the caller.
        HttpUtils.request(HttpUtils.getApiService().getSiftsV24(attentionRequestDTO), new HttpUtils.ResponseCallback<AttentionResponseDTO>() {
            @Override
            public void onSuccess(AttentionResponseDTO attentionResponseDTO) {
                callback.onAttentionLoaded(attentionResponseDTO);
            }

            @Override
            public void onFailure(String code, String msg) {
                callback.onMessage(msg);
            }

            @Override
            public void onSubscribe(Disposable d) {
                callback.onSubscribe(d);
            }
        });
    }

    @Override
    public void requestTopics() {
        // Topics are fetched with an empty base request.
        HttpUtils.request(HttpUtils.getApiService().getEntranceList(new BaseRequestDTO()), new HttpUtils.ResponseCallback<ChoicenessCustomResponseDTO>() {
            @Override
            public void onSuccess(ChoicenessCustomResponseDTO choicenessCustomResponseDTO) {
                callback.onTopicsLoaded(choicenessCustomResponseDTO);
            }

            @Override
            public void onFailure(String code, String msg) {
                callback.onMessage(msg);
            }

            @Override
            public void onSubscribe(Disposable d) {
                callback.onSubscribe(d);
            }
        });
    }

    @Override
    public void requestFirstPage() {
        // Each source subscribes on the IO scheduler, so the three calls run at the same time
        // rather than one after another.
        Observable<BaseResponseDTO<BannerListResponseDTO>> bannerObservable = HttpUtils.getApiService()
                .getBannerListV21(new BaseRequestDTO()).subscribeOn(Schedulers.io());

        Observable<BaseResponseDTO<ChoicenessCustomResponseDTO>> topicObservable = HttpUtils.getApiService()
                .getEntranceList(new BaseRequestDTO()).subscribeOn(Schedulers.io());

        Observable<BaseResponseDTO<AttentionResponseNewDTO>> attentionObservable = HttpUtils.getApiService()
                .findIndexList(new AttentionRequestDTO()).subscribeOn(Schedulers.io());

        // zip waits until each source has emitted once and then builds one bean. The wrapped
        // BaseResponseDTO objects are stored as they are, so the receiver must unwrap them with
        // getDATA and check each for null.
        Observable.zip(bannerObservable, topicObservable, attentionObservable, (bannerListResponseDTOBaseResponseDTO, choicenessCustomResponseDTOBaseResponseDTO, attentionResponseDTOBaseResponseDTO) -> {
            FirstPageBean firstPageBean = new FirstPageBean();
            firstPageBean.setBannerList(bannerListResponseDTOBaseResponseDTO);
            firstPageBean.setTopicList(choicenessCustomResponseDTOBaseResponseDTO);
            firstPageBean.setAttentionList(attentionResponseDTOBaseResponseDTO);

            return firstPageBean;
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FirstPageBean>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                // The Disposable is passed up so the presenter can cancel the combined request.
                callback.onSubscribe(d);
            }

            @Override
            public void onNext(@NonNull FirstPageBean firstPageBean) {
                callback.onFirstPageLoaded(firstPageBean);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // An error in any one of the three calls fails the whole zip. The callback then
                // gets this fixed message, and no part of the page is delivered.
                callback.onMessage("\u8bf7\u6c42\u5931\u8d25");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void requestAttentionNewList(AttentionRequestDTO attentionRequestDTO) {
        // This uses the same endpoint as the feed part of requestFirstPage, but pages by the given
        // start row and start time.
        HttpUtils.request(HttpUtils.getApiService().findIndexList(attentionRequestDTO), new HttpUtils.ResponseCallback<AttentionResponseNewDTO>() {
            @Override
            public void onSuccess(AttentionResponseNewDTO attentionResponseNewDTO) {
                callback.onAttentionNewLoaded(attentionResponseNewDTO);
            }

            @Override
            public void onFailure(String code, String msg) {
                callback.onMessage(msg);
            }

            @Override
            public void onSubscribe(Disposable d) {
                callback.onSubscribe(d);
            }
        });
    }
}
