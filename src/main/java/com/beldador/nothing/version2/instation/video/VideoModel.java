/*
 * Fetches the data for one in-station video screen through two HTTP clients and reports every
 * outcome to the VideoContract.VideoView passed to the constructor. loadVideoDetail combines
 * several requests with Observable.zip into one VideoInitBean. The work is subscribed on the io
 * scheduler and observed on the Android main thread. Every other method sends one request through
 * HttpUtils.request or HttpUtilsBackup.request and forwards the unwrapped result to one presenter
 * callback. Each failure message goes to presenter.onMessage, and each Disposable goes to
 * presenter.onSubscribe. The comment on each method names the endpoint and the callback its body
 * uses.
 */
package com.beldador.nothing.version2.instation.video;

import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.module.model.dto.request.AttentionRequestDTO;
import com.beldador.nothing.module.model.dto.response.AddAttentionResultResponse;
import com.beldador.nothing.version2.http.api.HttpUtils;
import com.beldador.nothing.version2.http.api.HttpUtilsBackup;
import com.taltato.common.module.bean.VideoInitBean;
import com.taltato.common.module.request.BaseRequestDTO;
import com.taltato.common.module.request.InstationVideoRequestDTO;
import com.taltato.common.module.request.ShareUrlRequestDTO;
import com.taltato.common.module.request.VideoCouponListRequestDTO;
import com.taltato.common.module.response.BaseResponseDTO;
import com.taltato.common.module.response.VideoCommentResponseDTO;
import com.taltato.common.module.response.VideoCouponListResponseDTO;
import com.taltato.common.module.response.VideoDetailResponseDTO;
import com.taltato.common.module.response.VideoDoLikeResponseDTO;
import com.taltato.common.module.response.VideoRecommendResponseDTO;
import com.taltato.common.util.StringUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function3;
import io.reactivex.functions.Function6;
import io.reactivex.schedulers.Schedulers;

/**
 * Keeps no request state of its own; the only field is the callback target, so the same instance
 * serves repeated and overlapping calls.
 */
public class VideoModel implements VideoContract.VideoModel {

    /**
     * Receives every result, message and Disposable; it is set once in the constructor and never
     * reassigned. VideoPresenter passes itself in here.
     */
    private  VideoContract.VideoView presenter ;


    public VideoModel(VideoContract.VideoView presenter){
        this.presenter = presenter ;
    }

    /**
     * Builds six request observables and zips all six for a logged-in user, or only detail,
     * comment and recommend otherwise. zip waits for one emission from every zipped source before
     * calling apply, so the view gets a single combined result. An error in any zipped source goes
     * to onError instead.
     */
    @Override
    public void loadVideoDetail(InstationVideoRequestDTO data) {

        // The same InstationVideoRequestDTO is sent to five endpoints; only the cart request below
        // ignores it.
        Observable<BaseResponseDTO<VideoDetailResponseDTO>>
                detailObservable = HttpUtils.getApiService().getVideoDetail(data) ;

        Observable<BaseResponseDTO<VideoCommentResponseDTO>>
                commentObservable = HttpUtils.getApiService().getVideoCommentPage(data) ;

        Observable<BaseResponseDTO<VideoRecommendResponseDTO>>
                recommendObservable = HttpUtils.getApiService().recommendVideos(data) ;

        Observable<BaseResponseDTO<Integer>> countObservable = HttpUtils.getApiService()
                .userAttentionVideo(data) ;

        // Goes through the backup client with a new, empty BaseRequestDTO, so it does not depend
        // on the video; its Integer becomes the bean's cartState.
        Observable<BaseResponseDTO<Integer>> attentionObservable =
                HttpUtilsBackup.getApiService().getCartNum(new BaseRequestDTO()) ;


        Observable<BaseResponseDTO<Integer>> likeObservable =
                HttpUtils.getApiService().getVideoCollectCount(data) ;

        // logged-in users additionally load attention, cart and like state
        if (MyApplication.isUserLoggedIn(MyApplication.instance2)){

            // The argument order fixes the parameter order of apply: the fourth is
            // userAttentionVideo, the fifth getCartNum and the sixth getVideoCollectCount.
            Observable.zip(detailObservable, commentObservable, recommendObservable, countObservable, attentionObservable, likeObservable,
                    new Function6<BaseResponseDTO<VideoDetailResponseDTO>,
                            BaseResponseDTO<VideoCommentResponseDTO>,
                            BaseResponseDTO<VideoRecommendResponseDTO>,
                            BaseResponseDTO<Integer>,
                            BaseResponseDTO<Integer>,
                            BaseResponseDTO<Integer>,
                            VideoInitBean>() {
                        @Override
                        public VideoInitBean apply(@NonNull BaseResponseDTO<VideoDetailResponseDTO> videoDetailResponseDTO,
                                               @NonNull BaseResponseDTO<VideoCommentResponseDTO> videoCommentResponseDTO,
                                               @NonNull BaseResponseDTO<VideoRecommendResponseDTO> videoRecommendResponseDTO,
                                               @NonNull BaseResponseDTO<Integer> integerBaseResponseDTO,
                                               @NonNull BaseResponseDTO<Integer> integerBaseResponseDTO2,
                                               @NonNull BaseResponseDTO<Integer> integerBaseResponseDTO3)
                                throws Exception {

                            // A bean is returned on both success and failure, so onNext always
                            // receives one and the outcome is carried by isSuccess.
                            VideoInitBean videoInitBean = new VideoInitBean() ;

                            // Each of the six responses must carry STATUS "1". The null test comes
                            // first in each pair, so equals is never called on a null STATUS, and
                            // a null STATUS counts as failure.
                            if (videoDetailResponseDTO.getSTATUS()!= null && videoDetailResponseDTO.getSTATUS().equals("1")
                                    && videoCommentResponseDTO.getSTATUS() != null && videoCommentResponseDTO.getSTATUS().equals("1")
                                    && videoRecommendResponseDTO.getSTATUS() != null && videoRecommendResponseDTO.getSTATUS().equals("1")
                                    && integerBaseResponseDTO.getSTATUS() != null && integerBaseResponseDTO.getSTATUS().equals("1")
                                    && integerBaseResponseDTO2.getSTATUS() != null && integerBaseResponseDTO2.getSTATUS().equals("1")
                                    && integerBaseResponseDTO3.getSTATUS() != null && integerBaseResponseDTO3.getSTATUS().equals("1")){
                                videoInitBean.setSuccess(true);
                                videoInitBean.setVideoBean(videoDetailResponseDTO.getDATA());
                                videoInitBean.setCommentBean(videoCommentResponseDTO.getDATA());
                                videoInitBean.setRecommendBean(videoRecommendResponseDTO.getDATA());
                                // By position, userAttentionVideo becomes attentionState,
                                // getCartNum becomes cartState and getVideoCollectCount becomes
                                // likeState. The presenter then shows them with showLikeState,
                                // showAttentionState and showLikeCount.
                                videoInitBean.setAttentionState(integerBaseResponseDTO.getDATA());
                                videoInitBean.setCartState(integerBaseResponseDTO2.getDATA());
                                videoInitBean.setLikeState(integerBaseResponseDTO3.getDATA());
                            }else{
                                // Only the detail response's MESSAGE is shown. Example: detail
                                // STATUS "0" with message M gives tips M, whatever the other five
                                // say. Detail "1" with comment "0", or a null detail STATUS, falls
                                // to the fixed network-failure text.
                                if (videoDetailResponseDTO.getSTATUS()!= null && !StringUtils.isEqual(videoDetailResponseDTO.getSTATUS(),"1")){
                                    videoInitBean.setTips(videoDetailResponseDTO.getMESSAGE());
                                    videoInitBean.setSuccess(false);
                                }else{
                                    videoInitBean.setTips("网络请求失败");
                                    videoInitBean.setSuccess(false);
                                }

                            }
                            return videoInitBean;

                        }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer() {
                        // This class keeps no reference to the zipped subscription; the presenter
                        // receives its Disposable here.
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            presenter.onSubscribe(d);
                        }

                        @Override
                        public void onNext(@NonNull Object o) {
                            // The raw Observer gives onNext an Object. The cast holds because the
                            // Function6 above returns a VideoInitBean.
                            handleInit((VideoInitBean) o);

                        }

                        // On success the whole bean goes to onVideoInit; on failure only its tips
                        // text reaches the view.
                        public void handleInit(@NonNull VideoInitBean initBean){
                            if (initBean.isSuccess()){
                                presenter.onVideoInit(initBean);

                            }else{
                                presenter.onMessage(initBean.getTips());

                            }
                        }
                        @Override
                        public void onError(@NonNull Throwable e) {
                            // A transport error in any of the six sources, or an exception thrown
                            // in apply, ends here. It shows the fixed failure text, and
                            // onVideoInit is not called.
                            presenter.onMessage("网络请求失败");
                        }

                        // No completion handling is needed, because the result was already
                        // delivered in onNext.
                        @Override
                        public void onComplete() {

                        }
                    });

        }else{
            // For a logged-out user only the three video requests are zipped, so the attention,
            // cart and like states stay unset. The presenter checks login again before it reads
            // them.
            Observable.zip(detailObservable, commentObservable, recommendObservable,
                    new Function3<BaseResponseDTO<VideoDetailResponseDTO>,
                            BaseResponseDTO<VideoCommentResponseDTO>,
                            BaseResponseDTO<VideoRecommendResponseDTO>,
                            VideoInitBean>() {
                        @Override
                        public VideoInitBean apply(@NonNull BaseResponseDTO<VideoDetailResponseDTO> videoDetailResponseDTO,
                                               @NonNull BaseResponseDTO<VideoCommentResponseDTO> videoCommentResponseDTO,
                                               @NonNull BaseResponseDTO<VideoRecommendResponseDTO> videoRecommendResponseDTO) throws Exception {

                            VideoInitBean videoInitBean = new VideoInitBean() ;

                            // All three STATUS values must be "1" and non-null for the bean to be
                            // marked successful.
                            if (videoDetailResponseDTO.getSTATUS()!= null && videoDetailResponseDTO.getSTATUS().equals("1")
                                    && videoCommentResponseDTO.getSTATUS() != null && videoCommentResponseDTO.getSTATUS().equals("1")
                                    && videoRecommendResponseDTO.getSTATUS() != null && videoRecommendResponseDTO.getSTATUS().equals("1")){
                                videoInitBean.setSuccess(true);
                                videoInitBean.setVideoBean(videoDetailResponseDTO.getDATA());
                                videoInitBean.setCommentBean(videoCommentResponseDTO.getDATA());
                                videoInitBean.setRecommendBean(videoRecommendResponseDTO.getDATA());
                            }else{
                                // No tips are set on failure, so onMessage receives whatever
                                // tips a new VideoInitBean holds.
                                videoInitBean.setSuccess(false);
                            }
                            return videoInitBean;

                        }
                    }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer() {
                        // Same hand-off as the logged-in branch: the presenter receives the
                        // Disposable for this zipped subscription.
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            presenter.onSubscribe(d);
                        }

                        @Override
                        public void onNext(@NonNull Object o) {
                            handleInit((VideoInitBean) o);

                        }

                        public void handleInit(@NonNull VideoInitBean initBean){
                            if (initBean.isSuccess()){
                                presenter.onVideoInit(initBean);

                            }else{
                                presenter.onMessage(initBean.getTips());

                            }
                        }
                        @Override
                        public void onError(@NonNull Throwable e) {
                            // A transport error still shows the fixed failure text. A server-side
                            // status failure in this branch comes through onNext with the bean's
                            // unset tips instead.
                            presenter.onMessage("网络请求失败");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });

        }




    }

    /**
     * Requests getVideoDetail with the given DTO and passes the VideoDetailResponseDTO to
     * onVideoDetailLoaded. That callback redraws only the detail section, not the comments or
     * recommendations.
     */
    @Override
    public void loadComments(InstationVideoRequestDTO data) {
        HttpUtils.request(HttpUtils.getApiService().getVideoDetail(data),
                new HttpUtils.ResponseCallback<VideoDetailResponseDTO>() {
                    @Override
                    public void onSuccess(VideoDetailResponseDTO obj) {
                        presenter.onVideoDetailLoaded(obj);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        // The failure code is dropped; only msg reaches the view, through
                        // onMessage.
                        presenter.onMessage(msg);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        presenter.onSubscribe(d);
                    }
                });
    }

    /**
     * Requests getVideoCollectCount and reports the Integer through showPlayCount.
     */
    @Override
    public void loadRecommend(InstationVideoRequestDTO data) {
        HttpUtils.request(HttpUtils.getApiService().getVideoCollectCount(data),
                new HttpUtils.ResponseCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer obj) {
                        // The Integer is unboxed into showPlayCount's int parameter, so a null
                        // count would throw NullPointerException. The presenter displays it with
                        // view.showLikeCount.
                        presenter.showPlayCount(obj);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        presenter.onMessage(msg);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        presenter.onSubscribe(d);
                    }
                });
    }

    /**
     * Requests recommendVideos and refreshes only the recommendation list through
     * onRecommendLoaded.
     */
    @Override
    public void likeVideo(InstationVideoRequestDTO data) {
        HttpUtils.request(HttpUtils.getApiService().recommendVideos(data),
                new HttpUtils.ResponseCallback<VideoRecommendResponseDTO>() {
                    @Override
                    public void onSuccess(VideoRecommendResponseDTO obj) {
                        presenter.onRecommendLoaded(obj);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        presenter.onMessage(msg);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        presenter.onSubscribe(d);
                    }
                });
    }

    /**
     * Requests getVideoCommentPage; onCommentsLoaded replaces the shown comment list with this
     * page's list.
     */
    @Override
    public void collectVideo(InstationVideoRequestDTO data) {
        HttpUtils.request(HttpUtils.getApiService().getVideoCommentPage(data),
                new HttpUtils.ResponseCallback<VideoCommentResponseDTO>() {
                    @Override
                    public void onSuccess(VideoCommentResponseDTO obj) {
                        presenter.onCommentsLoaded(obj);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        presenter.onMessage(msg);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        presenter.onSubscribe(d);

                    }
                });
    }

    /**
     * Sends addVideoCollectCount; the response's flag is interpreted in onLikeResult.
     */
    @Override
    public void reportVideo(InstationVideoRequestDTO dto) {
        HttpUtils.request(HttpUtils.getApiService().addVideoCollectCount(dto),
                new HttpUtils.ResponseCallback<VideoDoLikeResponseDTO>() {
                    @Override
                    public void onSuccess(VideoDoLikeResponseDTO obj) {
                        // In the presenter, flag "1" leads to view.showEmpty and flag "-1" to
                        // view.onShareSuccess.
                        presenter.onLikeResult(obj);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        presenter.onMessage(msg);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        presenter.onSubscribe(d);

                    }
                });
    }

    /**
     * Requests addVideoShareCount. The String body is ignored, and success calls
     * presenter.showLoading, which calls view.showLoading and then view.hideLoading2.
     */
    @Override
    public void loadCommentPage(InstationVideoRequestDTO data) {

        HttpUtils.request(HttpUtils.getApiService().addVideoShareCount(data),
                new HttpUtils.ResponseCallback<String>() {
                    @Override
                    public void onSuccess(String obj) {
                        presenter.showLoading();
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        presenter.onMessage(msg);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        presenter.onSubscribe(d);
                    }
                });

    }

    /**
     * Requests addVideoCommentItem. The body is ignored, and success calls presenter.hideLoading,
     * which calls view.showLoading and then view.onCollectSuccess.
     */
    @Override
    public void loadPlayRecord(InstationVideoRequestDTO data) {
        HttpUtils.request(HttpUtils.getApiService().addVideoCommentItem(data),
                new HttpUtils.ResponseCallback<String>() {
                    @Override
                    public void onSuccess(String obj) {
                        presenter.hideLoading();
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        presenter.onMessage(msg);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        presenter.onSubscribe(d);
                    }
                });
    }

    /**
     * Requests userAttentionVideo, the same endpoint as the fourth zip source. Its Integer goes to
     * showLikeState, the same view call the combined load uses for attentionState.
     */
    @Override
    public void loadPlayStats(InstationVideoRequestDTO data) {
        HttpUtils.request(HttpUtils.getApiService().userAttentionVideo(data),
                new HttpUtils.ResponseCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer obj) {
                        presenter.showLikeState(obj);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        presenter.onMessage(msg);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        presenter.onSubscribe(d);
                    }
                });
    }

    /**
     * Posts addAttention with an AttentionRequestDTO. The presenter shows the result's attention
     * number through view.showCommentTotal.
     */
    @Override
    public void attendUser(AttentionRequestDTO data) {
        HttpUtils.request(HttpUtils.getApiService().addAttention(data),
                new HttpUtils.ResponseCallback<AddAttentionResultResponse>() {
                    @Override
                    public void onSuccess(AddAttentionResultResponse obj) {
                        presenter.onAddAttentionResult(obj);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        presenter.onMessage(msg);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        presenter.onSubscribe(d);
                    }
                });

    }

    /**
     * Same request as the fifth zip source, on the backup client. The count goes to
     * showCommentCount.
     */
    @Override
    public void loadVideoInit() {
        HttpUtilsBackup.request(HttpUtilsBackup.getApiService().getCartNum(new BaseRequestDTO()),
                new HttpUtilsBackup.ResponseCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer obj) {
                        // The presenter passes this count to view.showAttentionState, the same
                        // view call the combined load uses for cartState.
                        presenter.showCommentCount(obj);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        presenter.onMessage(msg);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        presenter.onSubscribe(d);
                    }
                });
    }

    /**
     * Also on the backup client.
     */
    @Override
    public void loadCouponList(VideoCouponListRequestDTO data) {
        HttpUtilsBackup.request(HttpUtilsBackup.getApiService().findCouponByVideo(data),
                new HttpUtilsBackup.ResponseCallback<VideoCouponListResponseDTO>() {
                    @Override
                    public void onSuccess(VideoCouponListResponseDTO obj) {
                        // The whole response DTO reaches the view unchanged through the presenter.
                        presenter.onCouponListLoaded(obj);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        presenter.onMessage(msg);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        presenter.onSubscribe(d);
                    }
                });
    }

    /**
     * Requests getVideoShareUrl and passes the returned String to showToast, which the presenter
     * displays with view.showMessage2.
     */
    @Override
    public void requestShareUrl(ShareUrlRequestDTO shareUrl) {

        HttpUtils.request(HttpUtils.getApiService().getVideoShareUrl(shareUrl),
                new HttpUtils.ResponseCallback<String>() {
                    @Override
                    public void onSuccess(String obj) {
                        presenter.showToast(obj);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        presenter.onMessage(msg);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        presenter.onSubscribe(d);
                    }
                });
    }

    /**
     * Requests cancelAttention. The String body is ignored, and success calls onRequestFinished,
     * which ends in view.onFollowSuccess.
     */
    @Override
    public void cancelAttention(AttentionRequestDTO data) {

        HttpUtils.request(HttpUtils.getApiService().cancelAttention(data),
                new HttpUtils.ResponseCallback<String>() {
                    @Override
                    public void onSuccess(String obj) {
                        presenter.onRequestFinished();
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        presenter.onMessage(msg);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        presenter.onSubscribe(d);

                    }
                });
    }
}
