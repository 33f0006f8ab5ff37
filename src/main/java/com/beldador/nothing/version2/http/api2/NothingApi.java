package com.beldador.nothing.version2.http.api2;

import com.beldador.nothing.module.model.dto.request.AliPayRequestDTO;
import com.beldador.nothing.module.model.dto.request.AnnouncementDetailRequestDTO;
import com.beldador.nothing.module.model.dto.request.AttentionRequestDTO;
import com.beldador.nothing.module.model.dto.request.AuthLoginRequestDTO;
import com.beldador.nothing.module.model.dto.request.BaseListRequestDTO;
import com.beldador.nothing.module.model.dto.request.CommentRequestDTO;
import com.beldador.nothing.module.model.dto.request.CommonRequestDTO;
import com.beldador.nothing.module.model.dto.request.CreateMagazineRequestDTO;
import com.beldador.nothing.module.model.dto.request.DeleteMagazineRequestDTO;
import com.beldador.nothing.module.model.dto.request.FindDynamicListByTagsRequestDTO;
import com.beldador.nothing.module.model.dto.request.FindDynamicListByUserRequestDTO;
import com.beldador.nothing.module.model.dto.request.FindHotTagListRequestDTO;
import com.beldador.nothing.module.model.dto.request.FindMoreMatchRankListByTypeRequestDTO;
import com.beldador.nothing.module.model.dto.request.FindRecommendProductByMatchRequestDTO;
import com.beldador.nothing.module.model.dto.request.FindReturnListRequestDTO;
import com.beldador.nothing.module.model.dto.request.GetAllCollocationRequestDTO;
import com.beldador.nothing.module.model.dto.request.GetAppPicRequestDTO;
import com.beldador.nothing.module.model.dto.request.GetDetailMatchRequestDTO;
import com.beldador.nothing.module.model.dto.request.GetMessageRequestDTO;
import com.beldador.nothing.module.model.dto.request.GetNoticeRequestDTO;
import com.beldador.nothing.module.model.dto.request.GetOtherCollocationRequestDTO;
import com.beldador.nothing.module.model.dto.request.GetProdBoxListRequestDTO;
import com.beldador.nothing.module.model.dto.request.GetRecommendUserRequestDTO;
import com.beldador.nothing.module.model.dto.request.GetRepeatListRequestDTO;
import com.beldador.nothing.module.model.dto.request.GetTagMatchsRequestDTO;
import com.beldador.nothing.module.model.dto.request.LoginRequestDTO;
import com.beldador.nothing.module.model.dto.request.MatchDetailTagContentRequestDTO;
import com.beldador.nothing.module.model.dto.request.MatchDetailTagListRequestDTO;
import com.beldador.nothing.module.model.dto.request.MatchDetailTagListResponseDTO;
import com.beldador.nothing.module.model.dto.request.MatchListRequestDTO;
import com.beldador.nothing.module.model.dto.request.MatchSearchRequestDTO;
import com.beldador.nothing.module.model.dto.request.ObtainSessionRequestDTO;
import com.beldador.nothing.module.model.dto.request.PayOrderParamRequestDTO;
import com.beldador.nothing.module.model.dto.request.PushRequestDTO;
import com.beldador.nothing.module.model.dto.request.RegisterRequestDTO;
import com.beldador.nothing.module.model.dto.request.RequestBaseDTO;
import com.beldador.nothing.module.model.dto.request.SaveAddressRequestDTO;
import com.beldador.nothing.module.model.dto.request.SaveMatchsRequestDTO;
import com.beldador.nothing.module.model.dto.request.SaveReturnLogisticsByOrderRequestDTO;
import com.beldador.nothing.module.model.dto.request.SearchTagListRequestDTO;
import com.beldador.nothing.module.model.dto.request.SendMessageRequestDTO;
import com.beldador.nothing.module.model.dto.request.SetDomainRequestDTO;
import com.beldador.nothing.module.model.dto.request.SysMenuRequestDTO;
import com.beldador.nothing.module.model.dto.request.TemplateRequestDTO;
import com.beldador.nothing.module.model.dto.request.UploadWeiboRequestDTO;
import com.beldador.nothing.module.model.dto.request.UserCreatedMagazineRequestDTO;
import com.beldador.nothing.module.model.dto.request.WXPayResultRequestDTO;
import com.beldador.nothing.module.model.dto.response.AddAttentionResultResponse;
import com.beldador.nothing.module.model.dto.response.AnnouncementDetailResponseDTO;
import com.beldador.nothing.module.model.dto.response.AnnouncementListResponseDTO;
import com.beldador.nothing.module.model.dto.response.ApplyAnnouncementResponseDTO;
import com.beldador.nothing.module.model.dto.response.AuthLoginResponseDTO;
import com.beldador.nothing.module.model.dto.response.FindAddressResponseDTO;
import com.beldador.nothing.module.model.dto.response.FindAllRankListResponseDTO;
import com.beldador.nothing.module.model.dto.response.FindHotListByFindDTO;
import com.beldador.nothing.module.model.dto.response.FindHotTagListResponseDTO;
import com.beldador.nothing.module.model.dto.response.FindMoreHotListResponseDTO;
import com.beldador.nothing.module.model.dto.response.FindMoreMatchRankListByTypeResponseDTO;
import com.beldador.nothing.module.model.dto.response.FindRankingUserListResponseDTO;
import com.beldador.nothing.module.model.dto.response.FindRecommendProductByMatchResponse;
import com.beldador.nothing.module.model.dto.response.FindReturnListResponseDTO;
import com.beldador.nothing.module.model.dto.response.FindUserListByHeightResponseDTO;
import com.beldador.nothing.module.model.dto.response.GetAllCollocationResponseDTO;
import com.beldador.nothing.module.model.dto.response.GetBrandResponseDTO;
import com.beldador.nothing.module.model.dto.response.GetClassesResponseDTO;
import com.beldador.nothing.module.model.dto.response.GetCollectionResponseDTO;
import com.beldador.nothing.module.model.dto.response.GetColorResponseDTO;
import com.beldador.nothing.module.model.dto.response.GetContestListResponseDTO;
import com.beldador.nothing.module.model.dto.response.GetDetailMatchResponseDTO;
import com.beldador.nothing.module.model.dto.response.GetHairResponseDTO;
import com.beldador.nothing.module.model.dto.response.GetHotUsersByTagResponseDTO;
import com.beldador.nothing.module.model.dto.response.GetMessageResponseDTO;
import com.beldador.nothing.module.model.dto.response.GetNoticeResponseDTO;
import com.beldador.nothing.module.model.dto.response.GetOperationResponseDTO;
import com.beldador.nothing.module.model.dto.response.GetOtherCollocationResponseDTO;
import com.beldador.nothing.module.model.dto.response.GetSystemTagListResponseDTO;
import com.beldador.nothing.module.model.dto.response.GetTagsResponseDTO;
import com.beldador.nothing.module.model.dto.response.GetUserInfoResponseDTO;
import com.beldador.nothing.module.model.dto.response.GetUserTypeResponseDTO;
import com.beldador.nothing.module.model.dto.response.LoginResponseDTO;
import com.beldador.nothing.module.model.dto.response.MainTipsResponseDTO;
import com.beldador.nothing.module.model.dto.response.MatchDetailTagContentResponseDTO;
import com.beldador.nothing.module.model.dto.response.MatchListResponseDTO;
import com.beldador.nothing.module.model.dto.response.MatchSearchResponseDTO;
import com.beldador.nothing.module.model.dto.response.OrderPayParamResponseDTO;
import com.beldador.nothing.module.model.dto.response.RegisterResponseDTO;
import com.beldador.nothing.module.model.dto.response.SetDomainResponseDTO;
import com.beldador.nothing.module.model.dto.response.TagMatchsResponseDTO;
import com.beldador.nothing.module.model.dto.response.TemplateResponseDTO;
import com.beldador.nothing.module.model.dto.response.UploadPicResponseDTO;
import com.beldador.nothing.module.model.dto.response.WBFriendsResponseDTO;
import com.beldador.nothing.version2.http.javabean.Address;
import com.loopj.android.http.RequestParams;
import com.taltato.common.module.bean.ChatDetailBean;
import com.taltato.common.module.bean.LocationBean;
import com.taltato.common.module.bean.MusicBean;
import com.taltato.common.module.bean.User;
import com.taltato.common.module.request.AddCartRequestDTO;
import com.taltato.common.module.request.AddCustomPlatRequestDTO;
import com.taltato.common.module.request.ApplyGiftRequestDTO;
import com.taltato.common.module.request.ApplyReturnGoodRequestDTO;
import com.taltato.common.module.request.BaseIdRequestDTO;
import com.taltato.common.module.request.BaseRequestDTO;
import com.taltato.common.module.request.BindAccountRequestDTO;
import com.taltato.common.module.request.BindAliPayRequestDTO;
import com.taltato.common.module.request.BindBrandRequestDTO;
import com.taltato.common.module.request.BindPhoneRequestDTO;
import com.taltato.common.module.request.BloggerDetailRequestDTO;
import com.taltato.common.module.request.BloggerRegisterRequestDTO;
import com.taltato.common.module.request.CartProdListRequestDTO;
import com.taltato.common.module.request.ChangePasswordRequestDTO;
import com.taltato.common.module.request.ChangeProdNumRequestDTO;
import com.taltato.common.module.request.CheckIdentifyRequestDTO;
import com.taltato.common.module.request.CloseOrderRequestDTO;
import com.taltato.common.module.request.CommentMagazineRequestDTO;
import com.taltato.common.module.request.CommonListRequestDTO;
import com.taltato.common.module.request.ConfirmReceiveRequestDTO;
import com.taltato.common.module.request.CreateOrderRequestDTO;
import com.taltato.common.module.request.DeleteBrandRequestDTO;
import com.taltato.common.module.request.DeleteCustomPlatRequestDTO;
import com.taltato.common.module.request.DeleteProdRequestDTO;
import com.taltato.common.module.request.DeleteTagRequestDTO;
import com.taltato.common.module.request.DeleteVideoCommentRequestDTO;
import com.taltato.common.module.request.DisCoverBloggerRequestDTO;
import com.taltato.common.module.request.DrawCouponRequestDTO;
import com.taltato.common.module.request.ExpressionInfoRequestDTO;
import com.taltato.common.module.request.FashionBloggerOperateRequestDTO;
import com.taltato.common.module.request.FashionBloggerRequestDTO;
import com.taltato.common.module.request.FindExpressCompanyRequestDTO;
import com.taltato.common.module.request.IncomeListRequestDTO;
import com.taltato.common.module.request.InstationVideoRequestDTO;
import com.taltato.common.module.request.MatchCardBuyProRequestDTO;
import com.taltato.common.module.request.MineCouponListRequestDTO;
import com.taltato.common.module.request.NativeVideoListRequestDTO;
import com.taltato.common.module.request.NearLocationRequestDTO;
import com.taltato.common.module.request.NearSettingsRequestDTO;
import com.taltato.common.module.request.ObtainAuthCodeRequestDTO;
import com.taltato.common.module.request.ObtainChatRecordRequestDTO;
import com.taltato.common.module.request.OperateNoticeRequestDTO;
import com.taltato.common.module.request.OrderDetailRequestDTO;
import com.taltato.common.module.request.OrderListRequestDTO;
import com.taltato.common.module.request.ProDetailRequestDTO;
import com.taltato.common.module.request.ProRecommendRequestDTO;
import com.taltato.common.module.request.PublishTopicRequestDTO;
import com.taltato.common.module.request.PublishVideoRequestDTO;
import com.taltato.common.module.request.ReceiveAddressRequestDTO;
import com.taltato.common.module.request.RecommendBoxRequestDTO;
import com.taltato.common.module.request.RemarkReadRequestDTO;
import com.taltato.common.module.request.RequestAliSignRequestDTO;
import com.taltato.common.module.request.SexRankListRequestDTO;
import com.taltato.common.module.request.ShareUrlRequestDTO;
import com.taltato.common.module.request.ShopCategoryListRequestDTO;
import com.taltato.common.module.request.ShortVideoCommentRequestDTO;
import com.taltato.common.module.request.ShortVideoDetailRequestDTO;
import com.taltato.common.module.request.ShortVideoImageRequestDTO;
import com.taltato.common.module.request.ShortVideoListRequestDTO;
import com.taltato.common.module.request.TopicCommentRequestDTO;
import com.taltato.common.module.request.TopicDetailCommentRequestDTO;
import com.taltato.common.module.request.TopicDiscussRequestDTO;
import com.taltato.common.module.request.TopicListRequestDTO;
import com.taltato.common.module.request.TopicRequestDTO;
import com.taltato.common.module.request.VideoCommentRequestDTO;
import com.taltato.common.module.request.VideoCouponListRequestDTO;
import com.taltato.common.module.request.VideoPraiseRequestDTO;
import com.taltato.common.module.request.VideoProListRequestDTO;
import com.taltato.common.module.request.WithDrawRequestDTO;
import com.taltato.common.module.response.ApplyReturnGoodResponseDTO;
import com.taltato.common.module.response.AttentionResponseDTO;
import com.taltato.common.module.response.AttentionResponseNewDTO;
import com.taltato.common.module.response.BannerListResponseDTO;
import com.taltato.common.module.response.BaseResponseDTO;
import com.taltato.common.module.response.BindAliPayResponseDTO;
import com.taltato.common.module.response.BloggerDetailResponseDTO;
import com.taltato.common.module.response.CartProdListResponseDTO;
import com.taltato.common.module.response.CategoryResponseDTO;
import com.taltato.common.module.response.ChatRecordResponseDTO;
import com.taltato.common.module.response.CheckBindPhoneResponseDTO;
import com.taltato.common.module.response.ChoiceTopicResponseDTO;
import com.taltato.common.module.response.ChoicenessCustomResponseDTO;
import com.taltato.common.module.response.CloseOrderResponseDTO;
import com.taltato.common.module.response.ConfirmReceiveResponseDTO;
import com.taltato.common.module.response.CreateOrderResponseDTO;
import com.taltato.common.module.response.DiscussDetailCommentResponseDTO;
import com.taltato.common.module.response.DiscussRecommendResponseDTO;
import com.taltato.common.module.response.ExpressionInfoResponseDTO;
import com.taltato.common.module.response.FashionBloggerResponseDTO;
import com.taltato.common.module.response.FindExpressCompanyResponseDTO;
import com.taltato.common.module.response.GetSkillResponseDTO;
import com.taltato.common.module.response.GiftReceiveAddressResponseDTO;
import com.taltato.common.module.response.HotProListResponseDTO;
import com.taltato.common.module.response.HotTopicResponseDTO;
import com.taltato.common.module.response.IncomeListResponseDTO;
import com.taltato.common.module.response.LikedMatchListResponseDTO;
import com.taltato.common.module.response.MineCouponListResponseDTO;
import com.taltato.common.module.response.MineIncomeResponseDTO;
import com.taltato.common.module.response.NearLocationResponseDTO;
import com.taltato.common.module.response.NearSettingResponseDTO;
import com.taltato.common.module.response.NearUserResponseDTO;
import com.taltato.common.module.response.NewBloggerResponseDTO;
import com.taltato.common.module.response.NoticeResponseDTO;
import com.taltato.common.module.response.OrderDetailResponseDTO;
import com.taltato.common.module.response.OrderListResponseDTO;
import com.taltato.common.module.response.ProDetailResponseDTO;
import com.taltato.common.module.response.ProRecommendResponseDTO;
import com.taltato.common.module.response.RecommendBloggerResponseDTO;
import com.taltato.common.module.response.RecommendBrandListResponseDTO;
import com.taltato.common.module.response.RecommendProResponseDTO;
import com.taltato.common.module.response.RequestDiscussDetailResponseDTO;
import com.taltato.common.module.response.RequestMusicListResponseDTO;
import com.taltato.common.module.response.SexRankListResponseDTO;
import com.taltato.common.module.response.ShopBannerListResponseDTO;
import com.taltato.common.module.response.ShortVideoCommentResponseDTO;
import com.taltato.common.module.response.ShortVideoDetailResponseDTO;
import com.taltato.common.module.response.ShortVideoImageResponseDTO;
import com.taltato.common.module.response.ShortVideoListResponseDTO;
import com.taltato.common.module.response.SocialInfoResponseDTO;
import com.taltato.common.module.response.TopicCommentListResponseDTO;
import com.taltato.common.module.response.TopicResponseDTO;
import com.taltato.common.module.response.VideoCommentResponseDTO;
import com.taltato.common.module.response.VideoCouponListResponseDTO;
import com.taltato.common.module.response.VideoDetailResponseDTO;
import com.taltato.common.module.response.VideoDoLikeResponseDTO;
import com.taltato.common.module.response.VideoProListResponseDTO;
import com.taltato.common.module.response.VideoRecommendResponseDTO;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

/**
 * 平台所有接口
 */
public interface NothingApi {

    /**
     * 同步支付宝支付结果
     *
     * @param body
     * @return
     */
    @POST("purchase/app/pay/alipaySync")
    Observable<BaseResponseDTO<Object>> payAliSync(@Body AliPayRequestDTO body);

    /**
     * 获取公告详情
     *
     * @param body
     * @return
     */
    @POST("nothing/v2_5/circular/detail.do")
    Observable<BaseResponseDTO<AnnouncementDetailResponseDTO>> getAnnouncementDetail(@Body AnnouncementDetailRequestDTO body);

    /**
     * 点击用户头像 关注博主
     *
     * @param body
     * @return
     */
    @POST("nothing/user/addAttention.do")
    Observable<BaseResponseDTO<AddAttentionResultResponse>> addAttention(@Body AttentionRequestDTO body);

    /**
     * 获取授权登录签名
     *
     * @param body
     * @return
     */
    @POST("nothing/login/v25/getSignature.do")
    Observable<BaseResponseDTO<AuthLoginResponseDTO>> getAuthSignature(@Body AuthLoginRequestDTO body);

    /**
     * 获取公告列表
     *
     * @param body
     * @return
     */
    @POST("nothing/v2_0_4/circular/list.do")
    Observable<BaseResponseDTO<AnnouncementListResponseDTO>> listAnnouncements(@Body BaseListRequestDTO body);

    /**
     * 评论大赛作品
     *
     * @param body
     * @return
     */
    @POST("nothing/match/addComment.do")
    Observable<BaseResponseDTO<Object>> addMatchComment(@Body CommentRequestDTO body);

    /**
     * 获取置顶消息
     *
     * @param body
     * @return
     */
    @POST("nothing/topMessageV1/get.do")
    Observable<BaseResponseDTO<NoticeResponseDTO>> getTopMessage(@Body CommonRequestDTO body);

    /**
     * 保存期刊
     *
     * @param body
     * @return
     */
    @POST("nothing/v1_7/magazine/saveMagazine.do")
    Observable<BaseResponseDTO<Object>> saveMagazine(@Body CreateMagazineRequestDTO body);

    /**
     * 删除期刊
     *
     * @param body
     * @return
     */
    @POST("nothing/v1_7/magazine/delMagazine.do")
    Observable<BaseResponseDTO<Object>> deleteMagazine(@Body DeleteMagazineRequestDTO body);

    /**
     * 标签下博主列表
     *
     * @param body
     * @return
     */
    @POST("nothing/v1_9_8/tag/findMasterListByTags.do")
    Observable<BaseResponseDTO<FindUserListByHeightResponseDTO>> findMasterListByTags(@Body FindDynamicListByTagsRequestDTO body);

    /**
     * 首页其他用户信息页 TA的作品
     *
     * @param body
     * @return
     */
    @POST("nothing/dynamic/v2_1/common/findListByUser.do")
    Observable<BaseResponseDTO<AttentionResponseDTO>> findDynamicListByUser(@Body FindDynamicListByUserRequestDTO body);

    /**
     * 发现页全部标签
     *
     * @param body
     * @return
     */
    @POST("nothing/v1_7/tag/common/findHotListByFind.do")
    Observable<BaseResponseDTO<FindHotTagListResponseDTO>> findHotTagListByFind(@Body FindHotTagListRequestDTO body);

    /**
     * 更多排行榜
     *
     * @param body
     * @return
     */
    @POST("nothing/v1_8/rankinglist/common/findMoreMatchRanklistByType.do")
    Observable<BaseResponseDTO<FindMoreMatchRankListByTypeResponseDTO>> findMoreMatchRankListByType(@Body FindMoreMatchRankListByTypeRequestDTO body);

    /**
     * 博主衣橱商品 【首页、拍照】
     *
     * @param body
     * @return
     */
    @POST("nothing/v1_9/dynamic/common/findRecommendProductByMatch.do")
    Observable<BaseResponseDTO<FindRecommendProductByMatchResponse>> findRecommendProductByMatch(@Body FindRecommendProductByMatchRequestDTO body);

    /**
     * 查询售后列表
     *
     * @param body
     * @return
     */
    @POST("purchase/refund/findReturnList")
    Observable<BaseResponseDTO<FindReturnListResponseDTO>> findReturnList(@Body FindReturnListRequestDTO body);

    /**
     * 获取别人其他搭配 用户信息页
     *
     * @param body
     * @return
     */
    @POST("nothing/dynamic/common/findRankingList.do")
    Observable<BaseResponseDTO<GetCollectionResponseDTO>> findRankingList(@Body GetAllCollocationRequestDTO body);

    /**
     * 获取主题详情
     *
     * @param body
     * @return
     */
    @POST("nothing/v1_8/dynamic/getDetail.do")
    Observable<BaseResponseDTO<GetDetailMatchResponseDTO>> getMatchDetail(@Body GetDetailMatchRequestDTO body);

    /**
     * 我的私信、通知列表
     *
     * @param body
     * @return
     */
    @POST("nothing/v1_5/meesage/findUserMessage.do")
    Observable<BaseResponseDTO<GetMessageResponseDTO>> findUserMessage(@Body GetMessageRequestDTO body);


    /**
     * 查询我的通知
     *
     * @param body
     * @return
     */
    @POST("nothing/v2/user/getNotice.do")
    Observable<BaseResponseDTO<GetNoticeResponseDTO>> getUserNotice(@Body GetNoticeRequestDTO body);

    /**
     * 获取别人的其他搭配
     *
     * @param body
     * @return
     */
    @POST("nothing/v1_8/dynamic/common/findRecommendMatchByMatch.do")
    Observable<BaseResponseDTO<GetOtherCollocationResponseDTO>> findRecommendMatchByMatch(@Body GetOtherCollocationRequestDTO body);

    /**
     * 获取商品盒子列表
     *
     * @param body
     * @return
     */
    @POST("nothing/v1_8/productBox/common/getProdBoxList.do")
    Observable<BaseResponseDTO<RecommendBrandListResponseDTO>> getProdBoxList(@Body GetProdBoxListRequestDTO body);

    /**
     * 推荐网红
     *
     * @param body
     * @return
     */
    @POST("nothing/user/common/findRankingList.do")
    Observable<BaseResponseDTO<GetHotUsersByTagResponseDTO>> findUserRankingList(@Body GetRecommendUserRequestDTO body);

    /**
     * 获取热门标签下的搭配
     *
     * @param body
     * @return
     */
    @POST("nothing/dynamic/findListByOpt.do")
    Observable<BaseResponseDTO<GetOperationResponseDTO>> findDynamicListByOpt(@Body GetRepeatListRequestDTO body);

    /**
     * 标签大赛
     *
     * @param body
     * @return
     */
    @POST("nothing/v1_9/match/common/findNewListByTag.do")
    Observable<BaseResponseDTO<TagMatchsResponseDTO>> findNewMatchListByTag(@Body GetTagMatchsRequestDTO body);

    /**
     * 登录
     *
     * @param body
     */
    @POST("nothing/login.do")
    Observable<BaseResponseDTO<LoginResponseDTO>> login(@Body LoginRequestDTO body);

    /**
     * 获取主题详情
     *
     * @param body
     * @return
     */
    @POST("nothing//v2_1/dynamic/common/findRecommendMatchByMatch.do")
    Observable<BaseResponseDTO<MatchDetailTagContentResponseDTO>> findRecommendMatchByMatchV21(@Body MatchDetailTagContentRequestDTO body);


    /**
     * 获取商品标签列表
     *
     * @param body
     * @return
     */
    @POST("nothing//v2_1/dynamic/common/findProductAITagList.do")
    Observable<BaseResponseDTO<MatchDetailTagListResponseDTO>> findProductAITagList(@Body MatchDetailTagListRequestDTO body);

    /**
     * 穿搭榜列表
     *
     * @param body
     * @return
     */
    @POST("nothing/v1_8/rankinglist/common/findMatchRanklistByType.do")
    Observable<BaseResponseDTO<MatchListResponseDTO>> findMatchRankListByType(@Body MatchListRequestDTO body);

    /**
     * Searches matches with a MatchSearchRequestDTO and parses the result into
     * MatchSearchResponseDTO. Unlike most paths here, this one starts with "/". Retrofit resolves
     * such a path from the root of the base URL's host and drops any path segments the base URL
     * has. For example, with a base URL whose path is "/api/", this call goes to
     * "/nothing/v2_0/search/common/matchSearch.do", while a relative path such as
     * "nothing/login.do" goes to "/api/nothing/login.do". When the base URL's path is just "/",
     * both forms reach the same address, so a change to the base URL can affect this call
     * differently from the rest.
     */
    @POST("/nothing/v2_0/search/common/matchSearch.do")
    Observable<BaseResponseDTO<MatchSearchResponseDTO>> searchMatch(@Body MatchSearchRequestDTO body);

    /**
     * 获取私信
     *
     * @param body
     * @return
     */
    @POST("nothing/v2_6/privateLetter/getSession.do")
    Observable<BaseResponseDTO<ChatDetailBean>> getPrivateSession(@Body ObtainSessionRequestDTO body);

    /**
     * 获取支付签名
     *
     * @param body
     * @return
     */
    @POST("purchase/app/pay/getPayRequestParams")
    Observable<BaseResponseDTO<OrderPayParamResponseDTO>> getPayRequestParams(@Body PayOrderParamRequestDTO body);

    /**
     * 注册推送token
     *
     * @param body
     * @return
     */
    @POST("nothing/registerPushToken.do")
    Observable<BaseResponseDTO<Object>> registerPushToken(@Body PushRequestDTO body);

    /**
     * 注册
     *
     * @param body
     * @return
     */
    @POST("nothing/register.do")
    Observable<BaseResponseDTO<RegisterResponseDTO>> register(@Body RegisterRequestDTO body);

    /**
     * 获取用户类型
     *
     * @param body
     * @return
     */
    @POST("nothing/user/getUserType.do")
    Observable<BaseResponseDTO<GetUserTypeResponseDTO>> getUserType(@Body RequestBaseDTO body);

    /**
     * 保存收货地址
     *
     * @param body
     * @return
     */
    @POST("purchase/address/saveAddress")
    Observable<BaseResponseDTO<Address>> saveAddress(@Body SaveAddressRequestDTO body);

    /**
     * 保存并发布主题
     *
     * @param body
     * @return
     */
    @POST("nothing/v1_8/dynamic/release.do")
    Observable<BaseResponseDTO<Object>> releaseMatch(@Body SaveMatchsRequestDTO body);

    /**
     * 添加退货单物流信息 保存物流单信息
     *
     * @param body
     * @return
     */
    @POST("purchase/refund/saveReturnLogisticsByOrder")
    Observable<BaseResponseDTO<Object>> saveReturnLogistics(@Body SaveReturnLogisticsByOrderRequestDTO body);

    /**
     * 根据内容搜索标签
     *
     * @param body
     * @return
     */
    @POST("nothing/v24/common/tag/getTagListByContent.do")
    Observable<BaseResponseDTO<GetTagsResponseDTO>> getTagListByContent(@Body SearchTagListRequestDTO body);

    /**
     * 发送私信
     *
     * @param body
     * @return
     */
    @POST("nothing/v2_5/privateLetter/addLetter.do")
    Observable<BaseResponseDTO<ChatDetailBean>> addLetter(@Body SendMessageRequestDTO body);

    /**
     * Posts a SetDomainRequestDTO to the user's updBlogUrl endpoint and parses the data into
     * SetDomainResponseDTO. The path has no leading slash, so it is appended to the base URL like
     * the other "nothing/user/..." calls such as addAttention and getUserType. Because the return
     * type is a cold Observable, calling this method only builds the request; nothing is sent
     * until a subscriber attaches. Subscribing twice sends the update twice, so callers that retry
     * or resubscribe should expect a repeated request.
     */
    @POST("nothing/user/updBlogUrl.do")
    Observable<BaseResponseDTO<SetDomainResponseDTO>> updateBlogUrl(@Body SetDomainRequestDTO body);

    /**
     * 获取菜单列表
     *
     * @param body
     * @return
     */
    @POST("nothing/v1_9_2/menu/common/findList.do")
    Observable<BaseResponseDTO<CategoryResponseDTO>> findMenuList(@Body SysMenuRequestDTO body);

    /**
     * 获取通知栏的模板列表
     *
     * @param body
     * @return
     */
    @POST("nothing/template/getAll.do")
    Observable<BaseResponseDTO<TemplateResponseDTO>> getAllTemplates(@Body TemplateRequestDTO body);

    /**
     * 上传微博
     *
     * @param body
     * @return
     */
    @POST("nothing/friendships/uploadWeibo.do")
    Observable<BaseResponseDTO<Object>> uploadWeibo(@Body UploadWeiboRequestDTO body);

    /**
     * 我创建的期刊列表
     *
     * @param body
     * @return
     */
    @POST("nothing/v1_7/magazine/common/findListByUser.do")
    Observable<BaseResponseDTO<FindHotListByFindDTO>> findMagazineListByUser(@Body UserCreatedMagazineRequestDTO body);

    /**
     * 微信支付结果进行通知
     *
     * @param body
     * @return
     */
    @POST("purchase/app/pay/wxpaySync")
    Observable<BaseResponseDTO<Object>> wxPaySync(@Body WXPayResultRequestDTO body);

    /**
     * 发送私信
     *
     * @return
     */
    @POST("nothing/v2_5/privateLetter/addLetter.do")
    Observable<BaseResponseDTO<ChatDetailBean>> addLetterDetail(@Body ChatDetailBean body);
    /**
     * 保存定位信息
     *
     * @param body
     * @return
     */
    @POST("nothing/userSite/saveSite.do")
    Observable<BaseResponseDTO<Object>> saveSite(@Body LocationBean body);

    /**
     * 添加商品到购物车
     *
     * @param body
     * @return
     */
    @POST("purchase/cart/add")
    Observable<BaseResponseDTO<String>> addCart(@Body AddCartRequestDTO body);

    /**
     * 用户添加社交平台账号
     *
     * @param body
     * @return
     */
    @POST("nothing/communityInfo/self/save.do")
    Observable<BaseResponseDTO<Object>> saveCustomPlat(@Body AddCustomPlatRequestDTO body);

    /**
     * 申请礼品
     *
     * @param body
     * @return
     */
    @POST("nothing/gift/save.do")
    Observable<BaseResponseDTO<String>> saveGift(@Body ApplyGiftRequestDTO body);

    /**
     * 退货单标志接口
     *
     * @param body
     * @return
     */
    @POST("purchase/refund/saveReturnByOrder")
    Observable<BaseResponseDTO<ApplyReturnGoodResponseDTO>> saveReturnByOrder(@Body ApplyReturnGoodRequestDTO body);

    /**
     * 获取首页动态列表
     *
     * @param body
     * @return
     */
    @POST("nothing/v2_4/dynamic/findIndexList.do")
    Observable<BaseResponseDTO<AttentionResponseNewDTO>> findIndexList(@Body com.taltato.common.module.request.AttentionRequestDTO body);

    /**
     * 博主分享
     *
     * @param body
     * @return
     */
    @POST("nothing/blogger/share.do")
    Observable<BaseResponseDTO<Integer>> shareBlogger(@Body BaseIdRequestDTO body);


    /**
     * 发型
     */
    @POST("nothing/hair/common/findList.do")
    Observable<BaseResponseDTO<GetHairResponseDTO>> findHairList(@Body BaseRequestDTO body);

    /**
     * 保存社交平台账号
     *
     * @param body
     * @return
     */
    @POST("nothing/communityInfo/upd/socialInfo.do")
    Observable<BaseResponseDTO<Object>> updateSocialInfo(@Body BindAccountRequestDTO body);

    /**
     * 绑定支付宝
     *
     * @param body
     * @return
     */
    @POST("nothing/mall/alipay/bind.do")
    Observable<BaseResponseDTO<BindAliPayResponseDTO>> bindAliPay(@Body BindAliPayRequestDTO body);

    /**
     * 保存用户定制品牌
     *
     * @param body
     * @return
     */
    @POST("nothing/communityInfo/brand/save.do")
    Observable<BaseResponseDTO<Object>> saveBrand(@Body BindBrandRequestDTO body);

    /**
     * 绑定手机  修改绑定手机
     *
     * @param body
     * @return
     */
    @POST("nothing/user/v25/phone/bind.do")
    Observable<BaseResponseDTO<String>> bindPhone(@Body BindPhoneRequestDTO body);

    /**
     * 博主详情
     *
     * @param body
     * @return
     */
    @POST("nothing/blogger/detail.do")
    Observable<BaseResponseDTO<BloggerDetailResponseDTO>> getBloggerDetail(@Body BloggerDetailRequestDTO body);

    /**
     * 注册博主
     *
     * @param body
     * @return
     */
    @POST("nothing/blogger/register.do")
    Observable<BaseResponseDTO<GetUserInfoResponseDTO>> registerBlogger(@Body BloggerRegisterRequestDTO body);

    /**
     * 查询购物车列表
     *
     * @param body
     * @return
     */
    @POST("purchase/cart/query")
    Observable<BaseResponseDTO<CartProdListResponseDTO>> queryCartProdList(@Body CartProdListRequestDTO body);

    /**
     * 忘记密码 修改密码
     *
     * @param body
     * @return
     */
    @POST("nothing/user/v25/sms/updPwd.do")
    Observable<BaseResponseDTO<Object>> updatePassword(@Body ChangePasswordRequestDTO body);

    /**
     * 修改购物车商品件数
     *
     * @param body
     * @return
     */
    @POST("purchase/cart/changeNumber")
    Observable<BaseResponseDTO<Object>> changeCartProdNum(@Body ChangeProdNumRequestDTO body);

    /**
     * 判断是否是品牌用户
     *
     * @param body
     * @return
     */
    @POST("blogger-app/user/isBrandUser")
    Observable<BaseResponseDTO<Boolean>> isBrandUser(@Body CheckIdentifyRequestDTO body);

    /**
     * 合并收银台
     *
     * @param body
     * @return
     */
    @POST("purchase/order/multiCalculate")
    Observable<BaseResponseDTO<CloseOrderResponseDTO>> calculateMultiOrder(@Body CloseOrderRequestDTO body);

    /**
     * 添加期刊评论
     *
     * @param body
     * @return
     */
    @POST("nothing//v2_3/magazine/comm/add.do")
    Observable<BaseResponseDTO<Object>> addMagazineComment(@Body CommentMagazineRequestDTO body);

    /**
     * 草单推荐商品视频
     *
     * @param body
     * @return
     */
    @POST("nothing/v1_9_2/grass/common/findGrassRecommendProdList.do")
    Observable<BaseResponseDTO<RecommendProResponseDTO>> findGrassRecommendProdList(@Body CommonListRequestDTO body);

    /**
     * 确认收货
     *
     * @param body
     * @return
     */
    @POST("purchase/refund/confirmTakeGoods")
    Observable<BaseResponseDTO<ConfirmReceiveResponseDTO>> confirmTakeGoods(@Body ConfirmReceiveRequestDTO body);

    /**
     * 创建订单
     *
     * @param body
     * @return
     */
    @POST("purchase/order/createOrder")
    Observable<BaseResponseDTO<CreateOrderResponseDTO>> createOrder(@Body CreateOrderRequestDTO body);

    /**
     * 删除用户品牌
     *
     * @param body
     * @return
     */
    @POST("nothing/communityInfo/brand/del.do")
    Observable<BaseResponseDTO<Object>> deleteBrand(@Body DeleteBrandRequestDTO body);

    /**
     * 删除社交平台账号
     *
     * @param body
     * @return
     */
    @POST("nothing/communityInfo/self/del.do")
    Observable<BaseResponseDTO<Object>> deleteCustomPlat(@Body DeleteCustomPlatRequestDTO body);

    /**
     * 移除商品
     *
     * @param body
     * @return
     */
    @POST("purchase/cart/delete")
    Observable<BaseResponseDTO<Object>> deleteCartProd(@Body DeleteProdRequestDTO body);

    /**
     * 关闭置顶消息
     *
     * @param body
     * @return
     */
    @POST("nothing/v_20/topPush/updStatus.do")
    Observable<BaseResponseDTO<Integer>> updateTopPushStatus(@Body DeleteTagRequestDTO body);

    /**
     * 删除评论
     *
     * @param body
     * @return
     */
    @POST("nothing/v2_4_5/mv/comm/del.do")
    Observable<BaseResponseDTO<Object>> deleteVideoComment(@Body DeleteVideoCommentRequestDTO body);

    /**
     * 发现热门博主
     *
     * @param body
     * @return
     */
    @POST("nothing/v_21/blogger/hot.do")
    Observable<BaseResponseDTO<RecommendBloggerResponseDTO>> findHotBloggers(@Body DisCoverBloggerRequestDTO body);

    /**
     * 领取优惠券
     *
     * @param body
     * @return
     */
    @POST("purchase/coupon/receiveCouponOnly")
    Observable<BaseResponseDTO<String>> receiveCoupon(@Body DrawCouponRequestDTO body);

    /**
     * 获取物流信息
     *
     * @param body
     * @return
     */
    @POST("purchase/express/findExpressInfo")
    Observable<BaseResponseDTO<ExpressionInfoResponseDTO>> findExpressInfo(@Body ExpressionInfoRequestDTO body);

    /**
     * 时尚博主反馈
     *
     * @param body
     * @return
     */
    @POST("nothing/recommend/guessLike/match/feedback.do")
    Observable<BaseResponseDTO<Object>> feedbackGuessLikeMatch(@Body FashionBloggerOperateRequestDTO body);

    /**
     * 时尚博主 更多穿搭推荐
     *
     * @return
     */
    @POST("nothing/recommend/guessLike/match/recommendList.do")
    Observable<BaseResponseDTO<FashionBloggerResponseDTO>> findGuessLikeMatchList(@Body FashionBloggerRequestDTO body);

    /**
     * 获取物流公司列表
     *
     * @param body
     * @return
     */
    @POST("purchase/express/findExpressCompanyList")
    Observable<BaseResponseDTO<FindExpressCompanyResponseDTO>> findExpressCompanyList(@Body FindExpressCompanyRequestDTO body);

    /**
     * 博主预估提现
     *
     * @param body
     * @return
     */
    @POST("nothing/mall/alipay/predict.do")
    Observable<BaseResponseDTO<IncomeListResponseDTO>> predictIncomeList(@Body IncomeListRequestDTO body);

    /**
     * 获取视频详情
     *
     * @param body
     * @return
     */
    @POST("nothing/video/common/detail.do")
    Observable<BaseResponseDTO<VideoDetailResponseDTO>> getVideoDetail(@Body InstationVideoRequestDTO body);

    /**
     * Sends a MatchCardBuyProRequestDTO to the log collect endpoint. The data type is Object, so
     * the caller can only act on the BaseResponseDTO envelope and not on any typed payload. The
     * request class is the only thing tying this call to its caller, so changing that DTO's fields
     * changes what is logged here. No other method in this interface posts to "nothing/log/".
     */
    @POST("nothing/log/collect.do")
    Observable<BaseResponseDTO<Object>> collectLog(@Body MatchCardBuyProRequestDTO body);

    /**
     * 查询我的优惠券列表
     *
     * @param body
     * @return
     */
    @POST("purchase/coupon/findUserCouponList")
    Observable<BaseResponseDTO<MineCouponListResponseDTO>> findUserCouponList(@Body MineCouponListRequestDTO body);

    /**
     * 获取临时跳转的视频列表
     *
     * @param body
     * @return
     */
    @POST("nothing/v2_4_5/mv/common/jump/list.do")
    Observable<BaseResponseDTO<ShortVideoListResponseDTO>> findJumpVideoList(@Body NativeVideoListRequestDTO body);

    /**
     * Fetches a site list by posting a NearLocationRequestDTO and parsing the data into
     * NearLocationResponseDTO. It shares the "nothing/userSite/" prefix with saveSite. saveSite
     * posts a LocationBean and returns only the envelope, while this call reads sites back. A
     * caller that wants a just-saved location reflected in this list has to subscribe to this call
     * after saveSite's Observable has completed, because the two requests run independently.
     */
    @POST("nothing/userSite/getSiteList.do")
    Observable<BaseResponseDTO<NearLocationResponseDTO>> getSiteList(@Body NearLocationRequestDTO body);

    /**
     * Posts a NearSettingsRequestDTO to the nearby setProperty endpoint and returns the stored
     * settings as NearSettingResponseDTO inside the envelope. It shares the "nothing/nearby/"
     * prefix with getNearbyUserList, which takes a CommonListRequestDTO. A screen that changes
     * settings and then reloads nearby users has to chain the second call after this one
     * completes, because the two calls are separate Observables with no ordering between them.
     */
    @POST("nothing/nearby/setProperty.do")
    Observable<BaseResponseDTO<NearSettingResponseDTO>> setNearbyProperty(@Body NearSettingsRequestDTO body);

    /**
     * 发送短信到指定手机 获取验证码
     *
     * @param body
     * @return
     */
    @POST("nothing/common/getAuthCode.do")
    Observable<BaseResponseDTO<Object>> getAuthCode(@Body ObtainAuthCodeRequestDTO body);

    /**
     * 获取聊天记录
     *
     * @param body
     * @return
     */
    @POST("nothing/v2_5/privateLetter/getLetterDetail.do")
    Observable<BaseResponseDTO<ChatRecordResponseDTO>> getLetterDetail(@Body ObtainChatRecordRequestDTO body);

    /**
     * 关闭置顶
     *
     * @param body
     * @return
     */
    @POST("nothing/topMessageV1/close.do")
    Observable<BaseResponseDTO<Object>> closeTopMessage(@Body OperateNoticeRequestDTO body);

    /**
     * 查询订单详情
     *
     * @param body
     * @return
     */
    @POST("purchase/order/getOrderDetail")
    Observable<BaseResponseDTO<OrderDetailResponseDTO>> getOrderDetail(@Body OrderDetailRequestDTO body);

    /**
     * 查询订单列表
     *
     * @param body
     * @return
     */
    @POST("purchase/order/getOrderList")
    Observable<BaseResponseDTO<OrderListResponseDTO>> getOrderList(@Body OrderListRequestDTO body);

    /**
     * 查询商品详情
     *
     * @param body
     * @return
     */
    @POST("purchase/product/common/getDetail")
    Observable<BaseResponseDTO<ProDetailResponseDTO>> getProductDetail(@Body ProDetailRequestDTO body);

    /**
     * 获取商品盒子详情
     *
     * @param body
     * @return
     */
    @POST("nothing/v2_2/productBox/common/getDetail.do")
    Observable<BaseResponseDTO<ProRecommendResponseDTO>> getProductBoxDetail(@Body ProRecommendRequestDTO body);

    /**
     * 发表话题
     *
     * @param body
     * @return
     */
    @POST("nothing/topic/save.do")
    Observable<BaseResponseDTO<DiscussRecommendResponseDTO.DiscussRecommend>> saveTopic(@Body PublishTopicRequestDTO body);

    /**
     * 添加视频
     *
     * @param body
     * @return
     */
    @POST("nothing/v2_4_5/mv/addVideo.do")
    Observable<BaseResponseDTO<ShortVideoDetailResponseDTO>> addVideo(@Body PublishVideoRequestDTO body);

    /**
     * 查询礼品收货地址
     *
     * @param body
     * @return
     */
    @POST("nothing/gift/get.do")
    Observable<BaseResponseDTO<GiftReceiveAddressResponseDTO>> getGiftAddress(@Body ReceiveAddressRequestDTO body);

    /**
     * 获取推荐商品盒子更多
     *
     * @param body
     * @return
     */
    @POST("nothing/v1_8/productBox/common/getProdBoxListMore.do")
    Observable<BaseResponseDTO<RecommendBrandListResponseDTO>> getProdBoxListMore(@Body RecommendBoxRequestDTO body);

    /**
     * 设置私信已读
     *
     * @param body
     * @return
     */
    @POST("nothing/v2_5/privateLetter/setLastRead.do")
    Observable<BaseResponseDTO<Object>> setLastRead(@Body RemarkReadRequestDTO body);

    /**
     * 请求获取加密签名
     *
     * @param body
     * @return
     */
    @POST("nothing/mall/alipay/sign.do")
    Observable<BaseResponseDTO<String>> getAliSign(@Body RequestAliSignRequestDTO body);

    /**
     * 更多 免费秀身材
     *
     * @param body
     * @return
     */
    @POST("nothing/common/rank/fanNumIncrRank.do")
    Observable<BaseResponseDTO<SexRankListResponseDTO>> fanNumIncrRank(@Body SexRankListRequestDTO body);

    /**
     * 查看视频页面分享的url
     *
     * @param body
     * @return
     */
    @POST("nothing/video/shareUrl.do")
    Observable<BaseResponseDTO<String>> getVideoShareUrl(@Body ShareUrlRequestDTO body);

    /**
     * 查询商品和商品盒子
     *
     * @param body
     * @return
     */
    @POST("nothing/v2_2/productBox/common/getCategoryPro.do")
    Observable<BaseResponseDTO<RecommendProResponseDTO>> getCategoryPro(@Body ShopCategoryListRequestDTO body);

    /**
     * 添加视频评论
     *
     * @param body
     * @return
     */
    @POST("nothing/v2_4_5/mv/comm/add.do")
    Observable<BaseResponseDTO<Object>> addVideoComment(@Body ShortVideoCommentRequestDTO body);

    /**
     * 获取视频详情
     *
     * @param body
     * @return
     */
    @POST("nothing/v2_4_5/mv/common/detail.do")
    Observable<BaseResponseDTO<ShortVideoDetailResponseDTO>> getShortVideoDetail(@Body ShortVideoDetailRequestDTO body);

    /**
     * 根据视频ID查询视频对应的所有的图片
     *
     * @param body
     * @return
     */
    @POST("nothing/v2_4_5/mv/pictureList.do")
    Observable<BaseResponseDTO<ShortVideoImageResponseDTO>> getPictureList(@Body ShortVideoImageRequestDTO body);

    /**
     * 短视频详情页获取视频列表
     *
     * @param body
     * @return
     */
    @POST("nothing/v2_4_5/mv/common/list.do")
    Observable<BaseResponseDTO<ShortVideoListResponseDTO>> getShortVideoList(@Body ShortVideoListRequestDTO body);

    /**
     * 获取讨论列表
     *
     * @param body
     * @return
     */
    @POST("nothing/discussion/common/list.do")
    Observable<BaseResponseDTO<TopicCommentListResponseDTO>> getDiscussList(@Body TopicCommentRequestDTO body);

    /**
     * 讨论评论列表
     *
     * @param body
     * @return
     */
    @POST("nothing/discussion/common/comment/list.do")
    Observable<BaseResponseDTO<DiscussDetailCommentResponseDTO>> getDiscussCommentList(@Body TopicDetailCommentRequestDTO body);

    /**
     * 保存讨论并发表
     *
     * @param body
     * @return
     */
    @POST("nothing/discussion/save.do")
    Observable<BaseResponseDTO<Object>> saveDiscussion(@Body TopicDiscussRequestDTO body);

    /**
     * 话题列表
     *
     * @param body
     * @return
     */
    @POST("nothing/topic/common/list.do")
    Observable<BaseResponseDTO<DiscussRecommendResponseDTO>> getTopicList(@Body TopicListRequestDTO body);

    /**
     * 话题详情
     *
     * @param body
     * @return
     */
    @POST("nothing/topic/common/get.do")
    Observable<BaseResponseDTO<TopicResponseDTO>> getTopic(@Body TopicRequestDTO body);

    /**
     * 查询视频评论
     *
     * @param body
     * @return
     */
    @POST("nothing/v2_4_5/mv/comm/common/list.do")
    Observable<BaseResponseDTO<ShortVideoCommentResponseDTO>> getVideoCommentList(@Body VideoCommentRequestDTO body);

    /**
     * 可领取的优惠券列表
     *
     * @param body
     * @return
     */
    @POST("purchase/coupon/findCouponByVideoAndIssue")
    Observable<BaseResponseDTO<VideoCouponListResponseDTO>> findCouponByVideo(@Body VideoCouponListRequestDTO body);

    /**
     * 点赞视频
     *
     * @param body
     * @return
     */
    @POST("nothing/v2_4_5/mv/praise.do")
    Observable<BaseResponseDTO<Object>> praiseVideo(@Body VideoPraiseRequestDTO body);

    /**
     * 视频关联商品
     *
     * @param body
     * @return
     */
    @POST("purchase/product/common/getDetailList")
    Observable<BaseResponseDTO<VideoProListResponseDTO>> getVideoProductList(@Body VideoProListRequestDTO body);

    /**
     * 提现转账
     *
     * @param body
     * @return
     */
    @POST("nothing/mall/alipay/transfer.do")
    Observable<BaseResponseDTO<String>> transferWithdraw(@Body WithDrawRequestDTO body);

    @GET
    Observable<WBFriendsResponseDTO> getWeiboFriends(@Url String url);

    /**
     * 上传头像
     *
     * @param file
     * @param gson
     * @return
     */
    @Multipart
    @POST("nothing/user/uploadHead.do")
    Observable<BaseResponseDTO<UploadPicResponseDTO>> uploadHead(@Part MultipartBody.Part file, @Part("content") RequestParams gson);

    /**
     * 公告报名
     *
     * @param body
     * @return
     */
    @POST("nothing/v2_0_4/circular/signUp.do")
    Observable<BaseResponseDTO<ApplyAnnouncementResponseDTO>> signUpAnnouncement(@Body AnnouncementDetailRequestDTO body);

    /**
     * 向用户点击取消关注
     *
     * @param body
     * @return
     */
    @POST("nothing/user/cancelAttention.do")
    Observable<BaseResponseDTO<String>> cancelAttention(@Body AttentionRequestDTO body);

    /**
     * 查询是否立即报名
     *
     * @param body
     * @return
     */
    @POST("nothing/v2_0_4/circular/redPoint.do")
    Observable<BaseResponseDTO<Boolean>> getAnnouncementRedPoint(@Body CommonRequestDTO body);

    /**
     * 标签下博主列表
     *
     * @param body
     * @return
     */
    @POST("nothing/v1_9_8/tag/findMasterListByTags.do")
    Observable<BaseResponseDTO<FindUserListByHeightResponseDTO>> findMasterListByTagsAlt(@Body FindDynamicListByTagsRequestDTO body);

    /**
     * 发现页热门标签
     *
     * @param body
     * @return
     */
    @POST("nothing/v1_7/tag/common/findMoreHotListByFind.do")
    Observable<BaseResponseDTO<FindMoreHotListResponseDTO>> findMoreHotListByFind(@Body FindHotTagListRequestDTO body);

    /**
     * 推荐其他博主搭配里的商品 【大赛详情】
     *
     * @param body
     * @return
     */
    @POST("nothing/v1_9/dynamic/common/findBloggerProductByMatch.do")
    Observable<BaseResponseDTO<FindRecommendProductByMatchResponse>> findBloggerProductByMatch(@Body FindRecommendProductByMatchRequestDTO body);

    /**
     * 获取期刊
     *
     * @param body
     * @return
     */
    @POST("nothing/v1_9/sift/getSifts.do")
    Observable<BaseResponseDTO<GetAllCollocationResponseDTO>> getSifts(@Body GetAllCollocationRequestDTO body);

    /**
     * 查询我别人的通知
     *
     * @param body
     * @return
     */
    @POST("nothing/v24/user/getNotice.do")
    Observable<BaseResponseDTO<GetNoticeResponseDTO>> getUserNoticeV24(@Body GetNoticeRequestDTO body);

    /**
     * 标签大赛列表
     *
     * @param body
     * @return
     */
    @POST("nothing/v1_9/match/common/findHotListByTag.do")
    Observable<BaseResponseDTO<TagMatchsResponseDTO>> findHotMatchListByTag(@Body GetTagMatchsRequestDTO body);

    /**
     * 短信登录
     *
     * @param body
     * @return
     */
    @POST("nothing/sms/login.do")
    Observable<BaseResponseDTO<LoginResponseDTO>> smsLogin(@Body LoginRequestDTO body);

    /**
     * 获取用户
     *
     * @param body
     * @return
     */
    @POST("nothing/user/getUser.do")
    Observable<BaseResponseDTO<GetUserInfoResponseDTO>> getUser(@Body RequestBaseDTO body);

    /**
     * 编辑保存主题
     *
     * @param body
     * @return
     */
    @POST("nothing/v1_9/dynamic/edit.do")
    Observable<BaseResponseDTO<Object>> editMatch(@Body SaveMatchsRequestDTO body);

    /**
     * 搜索期刊
     *
     * @param body
     * @return
     */
    @POST("nothing//v2_3/magazine/common/search.do")
    Observable<BaseResponseDTO<FindHotListByFindDTO>> searchMagazine(@Body SearchTagListRequestDTO body);

    /**
     * 我关注的期刊
     *
     * @param body
     * @return
     */
    @POST("nothing/v1_7/magazine/common/findFollowListByUser.do")
    Observable<BaseResponseDTO<FindHotListByFindDTO>> findFollowMagazineListByUser(@Body UserCreatedMagazineRequestDTO body);

    /**
     * 获取关注更新列表
     *
     * @param body
     * @return
     */
    @POST("nothing/v2_4/sift/getSifts.do")
    Observable<BaseResponseDTO<AttentionResponseDTO>> getSiftsV24(@Body com.taltato.common.module.request.AttentionRequestDTO body);

    /**
     * 获取标签列表
     */
    @POST("nothing/tag/common/findList.do")
    Observable<BaseResponseDTO<GetSystemTagListResponseDTO>> getSystemTagList(@Body BaseRequestDTO body);

    /**
     * 移除绑定手机 修改绑定手机
     *
     * @param body
     * @return
     */
    @POST("nothing/user/v25/phone/remove.do")
    Observable<BaseResponseDTO<Object>> removePhone(@Body BindPhoneRequestDTO body);

    /**
     * 设置博主条件
     *
     * @param body
     * @return
     */
    @POST("nothing/blogger/updBlogger.do")
    Observable<BaseResponseDTO<GetUserInfoResponseDTO>> updateBlogger(@Body BloggerRegisterRequestDTO body);

    /**
     * 草单热门商品
     *
     * @param body
     * @return
     */
    @POST("nothing/v1_9_2/grass/common/findGrassHotProdList.do")
    Observable<BaseResponseDTO<HotProListResponseDTO>> findGrassHotProdList(@Body CommonListRequestDTO body);


    /**
     * 发现最新博主
     *
     * @param body
     * @return
     */
    @POST("nothing/v_21/blogger/new.do")
    Observable<BaseResponseDTO<NewBloggerResponseDTO>> findNewBloggers(@Body DisCoverBloggerRequestDTO body);

    /**
     * 博主可提现
     *
     * @param body
     * @return
     */
    @POST("nothing/mall/alipay/actual.do")
    Observable<BaseResponseDTO<IncomeListResponseDTO>> getActualIncomeList(@Body IncomeListRequestDTO body);

    /**
     * 查看视频图标收藏数
     *
     * @param body
     * @return
     */
    @POST("nothing/video/collectCount/detail.do")
    Observable<BaseResponseDTO<Integer>> getVideoCollectCount(@Body InstationVideoRequestDTO body);

    /**
     * 获取验证码
     *
     * @param body
     * @return
     */
    @POST("nothing/v25/getAuthCodeByType.do")
    Observable<BaseResponseDTO<Object>> getAuthCodeByType(@Body ObtainAuthCodeRequestDTO body);

    /**
     * 获取最近的聊天记录
     *
     * @param body
     * @return
     */
    @POST("nothing/v2_5/privateLetter/getLatestLetterDetail.do")
    Observable<BaseResponseDTO<ChatRecordResponseDTO>> getLatestLetterDetail(@Body ObtainChatRecordRequestDTO body);

    /**
     * 添加评论
     *
     * @param body
     * @return
     */
    @POST("nothing/discussion/comment/add.do")
    Observable<BaseResponseDTO<Object>> addDiscussComment(@Body TopicDetailCommentRequestDTO body);

    /**
     * 讨论下 推荐话题列表
     *
     * @param body
     * @return
     */
    @POST("nothing/topic/getTopicForDiscussion.do")
    Observable<BaseResponseDTO<DiscussRecommendResponseDTO>> getTopicForDiscussion(@Body TopicListRequestDTO body);

    /**
     * 点赞
     *
     * @param body
     * @return
     */
    @POST("nothing/discussion/addPraise.do")
    Observable<BaseResponseDTO<Object>> addDiscussPraise(@Body TopicRequestDTO body);

    /**
     * 获取app启动时的图片
     *
     * @param body
     * @return
     */
    @POST("nothing/common/v1_8/getAppStartPic.do")
    Observable<BaseResponseDTO<GetAppPicRequestDTO>> getAppStartPic(@Body RequestBaseDTO body);

    /**
     * 获取关注更新列表
     *
     * @param body
     * @return
     */
    @POST("nothing/v2_4/sift/getSifts.do")
    Observable<BaseResponseDTO<AttentionResponseDTO>> getSifts24(@Body com.taltato.common.module.request.AttentionRequestDTO body);

    /**
     * 业务标签
     */
    @POST("nothing/skill/common/findList.do")
    Observable<BaseResponseDTO<GetSkillResponseDTO>> findSkillList(@Body BaseRequestDTO body);

    /**
     * 查询附近用户列表
     *
     * @param body
     * @return
     */
    @POST("nothing/nearby/getNearbyUserList.do")
    Observable<BaseResponseDTO<NearUserResponseDTO>> getNearbyUserList(@Body CommonListRequestDTO body);

    /**
     * 为你推荐博主
     *
     * @param body
     * @return
     */
    @POST("nothing/v_21/blogger/recommend.do")
    Observable<BaseResponseDTO<RecommendBloggerResponseDTO>> recommendBloggers(@Body DisCoverBloggerRequestDTO body);

    /**
     * 为你推荐视频
     *
     * @param body
     * @return
     */
    @POST("nothing/video/common/recommend.do")
    Observable<BaseResponseDTO<VideoRecommendResponseDTO>> recommendVideos(@Body InstationVideoRequestDTO body);

    /**
     * 关注标签、博主、品牌的讨论列表
     *
     * @param body
     * @return
     */
    @POST("nothing/discussion/getAttentionList.do")
    Observable<BaseResponseDTO<TopicCommentListResponseDTO>> getDiscussAttentionList(@Body TopicListRequestDTO body);

    /**
     * 取消点赞
     *
     * @param body
     * @return
     */
    @POST("nothing/discussion/cancelPraise.do")
    Observable<BaseResponseDTO<Object>> cancelDiscussPraise(@Body TopicRequestDTO body);

    /**
     * 获取品牌列表
     *
     * @param body
     * @return
     */
    @POST("nothing/brand/findListAll.do")
    Observable<BaseResponseDTO<GetBrandResponseDTO>> findAllBrands(@Body RequestBaseDTO body);

    /**
     * 获取首页置顶
     *
     * @param body
     * @return
     */
    @POST("nothing/v_20/topPush/getData.do")
    Observable<BaseResponseDTO<MainTipsResponseDTO>> getTopPushData(@Body BaseRequestDTO body);

    /**
     * 获取短视频列表
     *
     * @param body
     * @return
     */
    @POST("nothing/v2_4_5/mv/common/list/v2.do")
    Observable<BaseResponseDTO<ShortVideoListResponseDTO>> findShortVideoListV2(@Body CommonListRequestDTO body);

    /**
     * 获取视频评论
     *
     * @param body
     * @return
     */
    @POST("nothing/video/common/comment/list.do")
    Observable<BaseResponseDTO<VideoCommentResponseDTO>> getVideoCommentPage(@Body InstationVideoRequestDTO body);

    /**
     * 根据内容搜索话题
     *
     * @param body
     * @return
     */
    @POST("nothing/topic/common/getTopicListByContent.do")
    Observable<BaseResponseDTO<DiscussRecommendResponseDTO>> getTopicListByContent(@Body TopicListRequestDTO body);

    /**
     * 讨论详情
     *
     * @param body
     * @return
     */
    @POST("nothing/discussion/common/get.do")
    Observable<BaseResponseDTO<RequestDiscussDetailResponseDTO>> getDiscussDetail(@Body TopicRequestDTO body);

    /**
     * 获取性别
     */
    @POST("nothing/category/getCategory.do")
    Observable<BaseResponseDTO<GetClassesResponseDTO>> getCategory(@Body RequestBaseDTO body);

    /**
     * 获取地区
     */
    @POST("nothing/v1_9_7/buy/common/findAreaList.do")
    Observable<BaseResponseDTO<GetClassesResponseDTO>> findAreaList(@Body BaseRequestDTO body);

    /**
     * 根据类型获取喜欢的穿搭
     *
     * @param body
     * @return
     */
    @POST("nothing/recommend/guessLike/match/getLikeList.do")
    Observable<BaseResponseDTO<LikedMatchListResponseDTO>> getLikeMatchList(@Body CommonListRequestDTO body);

    /**
     * 点赞视频收藏接口
     *
     * @param body
     * @return
     */
    @POST("nothing/video/collectCount/add.do")
    Observable<BaseResponseDTO<VideoDoLikeResponseDTO>> addVideoCollectCount(@Body InstationVideoRequestDTO body);

    /**
     * 根据内容搜索讨论
     *
     * @param body
     * @return
     */
    @POST("nothing/discussion/getDiscussionListByContent.do")
    Observable<BaseResponseDTO<TopicCommentListResponseDTO>> getDiscussionListByContent(@Body TopicListRequestDTO body);

    /**
     * 发现页推荐话题
     *
     * @param body
     * @return
     */
    @POST("nothing/topic/common/recommend/list.do")
    Observable<BaseResponseDTO<DiscussRecommendResponseDTO>> getRecommendTopicList(@Body TopicRequestDTO body);

    /**
     * 获取颜色
     */
    @POST("nothing/color/getColors.do")
    Observable<BaseResponseDTO<GetColorResponseDTO>> getColors(@Body RequestBaseDTO body);

    /**
     * 查询标签列表
     */
    @POST("nothing/tag/common/findList.do")
    Observable<BaseResponseDTO<GetTagsResponseDTO>> findTagList(@Body BaseRequestDTO body);

    /**
     * 增加视频分享数
     *
     * @param body
     * @return
     */
    @POST("nothing/video/common/shareCount/add.do")
    Observable<BaseResponseDTO<String>> addVideoShareCount(@Body InstationVideoRequestDTO body);

    /**
     * 删除评论
     *
     * @param body
     * @return
     */
    @POST("nothing/discussion/comment/delete.do")
    Observable<BaseResponseDTO<Object>> deleteDiscussComment(@Body TopicRequestDTO body);

    /**
     * 发布页热门标签
     *
     * @param body
     * @return
     */
    @POST("nothing/v1_7/tag/common/findHotListByRelease.do")
    Observable<BaseResponseDTO<GetTagsResponseDTO>> findHotTagListByRelease(@Body RequestBaseDTO body);

    /**
     * 提现查询
     *
     * @param body
     * @return
     */
    @POST("nothing/mall/alipay/pre/transfer.do")
    Observable<BaseResponseDTO<MineIncomeResponseDTO>> getPreTransfer(@Body BaseRequestDTO body);

    /**
     * 发表评论
     *
     * @param body
     * @return
     */
    @POST("nothing/video/comment/add.do")
    Observable<BaseResponseDTO<String>> addVideoCommentItem(@Body InstationVideoRequestDTO body);

    /**
     * 删除讨论
     *
     * @param body
     * @return
     */
    @POST("nothing/discussion/delete.do")
    Observable<BaseResponseDTO<Object>> deleteDiscussion(@Body TopicRequestDTO body);

    /**
     * Posts to the same "nothing/user/getUser.do" path with the same RequestBaseDTO body as
     * getUser. The difference is that this method parses the response data into the shared User
     * bean, while getUser parses it into GetUserInfoResponseDTO. Both rely on the same server
     * response, so a field added to or renamed in that response may need matching changes in both
     * classes for the two methods to keep agreeing. Choose the method by which object the calling
     * code expects.
     */
    @POST("nothing/user/getUser.do")
    Observable<BaseResponseDTO<User>> getUserInfo(@Body RequestBaseDTO body);

    /**
     * 查询购物车商品数量
     *
     * @param body
     * @return
     */
    @POST("purchase/cart/getCartNum")
    Observable<BaseResponseDTO<Integer>> getCartNum(@Body BaseRequestDTO body);

    /**
     * 关注视频博主
     *
     * @param body
     * @return
     */
    @POST("nothing/video/common/userAttention.do")
    Observable<BaseResponseDTO<Integer>> userAttentionVideo(@Body InstationVideoRequestDTO body);

    /**
     * 关注话题
     *
     * @param body
     * @return
     */
    @POST("nothing/topic/addAttention.do")
    Observable<BaseResponseDTO<Object>> addTopicAttention(@Body TopicRequestDTO body);

    /**
     * 获取发型标签
     *
     * @param body
     * @return
     */
    @POST("nothing/hair/common/findList.do")
    Observable<BaseResponseDTO<GetHairResponseDTO>> findHairListV2(@Body RequestBaseDTO body);

    /**
     * 查询地区列表
     *
     * @param body
     * @return
     */
    @POST("purchase/address/findAreaList")
    Observable<BaseResponseDTO<GetClassesResponseDTO>> findPurchaseAreaList(@Body BaseRequestDTO body);

    /**
     * 取消话题关注
     *
     * @param body
     * @return
     */
    @POST("nothing/topic/cancelAttention.do")
    Observable<BaseResponseDTO<Object>> cancelTopicAttention(@Body TopicRequestDTO body);

    /**
     * 查询排行榜信息
     *
     * @param body
     * @return
     */
    @POST("nothing/v1_9_8/rankinglist/common/findRankingUserList.do")
    Observable<BaseResponseDTO<FindRankingUserListResponseDTO>> findRankingUserList(@Body RequestBaseDTO body);

    /**
     * 查询当前用户的收货地址
     *
     * @param body
     * @return
     */
    @POST("purchase/address/findAddressList")
    Observable<BaseResponseDTO<FindAddressResponseDTO>> findAddressList(@Body BaseRequestDTO body);

    /**
     * 删除评论
     *
     * @param body
     * @return
     */
    @POST("nothing/discussion/comment/delete.do")
    Observable<BaseResponseDTO<Object>> removeDiscussComment(@Body TopicRequestDTO body);

    /**
     * 获取 banner 列表
     *
     * @param body
     * @return
     */
    @POST("nothing/banner/common/findList.do")
    Observable<BaseResponseDTO<GetContestListResponseDTO>> getBannerList(@Body RequestBaseDTO body);

    /**
     * 获取 banner 列表
     *
     * @param body
     * @return
     */
    @POST("nothing/banner/v_21/common/findList.do")
    Observable<BaseResponseDTO<BannerListResponseDTO>> getBannerListV21(@Body BaseRequestDTO body);

    /**
     * 删除话题
     *
     * @param body
     * @return
     */
    @POST("nothing/topic/delete.do")
    Observable<BaseResponseDTO<Object>> deleteTopic(@Body TopicRequestDTO body);

    /**
     * 查询所有排行榜信息
     *
     * @param body
     * @return
     */
    @POST("nothing/v1_8/rankinglist/common/findAllRanklist.do")
    Observable<BaseResponseDTO<FindAllRankListResponseDTO>> findAllRankList(@Body RequestBaseDTO body);

    /**
     * 获取话题标签
     *
     * @param body
     * @return
     */
    @POST("nothing/v2_1/tag/common/findHotListByFind.do")
    Observable<BaseResponseDTO<HotTopicResponseDTO>> findHotTopicTagList(@Body BaseRequestDTO body);

    /**
     * 双周累计可提现列表
     *
     * @param body
     * @return
     */
    @POST("nothing/mall/alipay/actual/detail.do")
    Observable<BaseResponseDTO<IncomeListResponseDTO>> getActualIncomeDetail(@Body TopicRequestDTO body);

    /**
     * 查询地址列表
     *
     * @param body
     * @return
     */
    @POST("nothing/area/common/findList.do")
    Observable<BaseResponseDTO<GetClassesResponseDTO>> getAreaList(@Body RequestBaseDTO body);

    /**
     * 获取发现页推荐内容
     *
     * @param body
     * @return
     */
    @POST("nothing/common/home/getEntranceList.do")
    Observable<BaseResponseDTO<ChoicenessCustomResponseDTO>> getEntranceList(@Body BaseRequestDTO body);

    /**
     * 草单热门商品
     *
     * @param body
     * @return
     */
    @POST("nothing/v1_9_2/grass/common/findGrassHotProdList.do")
    Observable<BaseResponseDTO<HotProListResponseDTO>> findGrassHotProdListNew(@Body BaseRequestDTO body);

    /**
     * 获取shop的轮播图
     *
     * @param body
     * @return
     */
    @POST("nothing/v2_2/productBox/common/getStoreBannerList.do")
    Observable<BaseResponseDTO<ShopBannerListResponseDTO>> getStoreBannerList(@Body BaseRequestDTO body);

    /**
     * 获取发表讨论页推荐的话题
     *
     * @param body
     * @return
     */
    @POST("nothing/topic/getRecForDiscussion.do")
    Observable<BaseResponseDTO<ChoiceTopicResponseDTO>> getRecTopicList(@Body BaseRequestDTO body);

    /**
     * 获取音乐列表
     *
     * @param body
     * @return
     */
    @POST("nothing/v2_4_5/video/common/musicList.do")
    Observable<BaseResponseDTO<RequestMusicListResponseDTO>> getMusicList(@Body BaseRequestDTO body);

    /**
     * Requests the default background music by posting a BaseRequestDTO to the v2_4_5 video/common
     * endpoint. The data is a single MusicBean, while getMusicList, under the same prefix, returns
     * RequestMusicListResponseDTO. Callers therefore read one track straight from the envelope's
     * data instead of picking one from a list. If the server sends no data, whatever the envelope
     * holds for the data field is what reaches the subscriber.
     */
    @POST(" nothing/v2_4_5/video/common/defaultBgm.do")
    Observable<BaseResponseDTO<MusicBean>> getDefaultBgm(@Body BaseRequestDTO body);

    /**
     * 查询社交平台账号
     *
     * @param body
     * @return
     */
    @POST("nothing/communityInfo/detail.do")
    Observable<BaseResponseDTO<SocialInfoResponseDTO>> getSocialInfo(@Body BaseRequestDTO body);

    /**
     * 注销用户
     *
     * @param body
     * @return
     */
    @POST("nothing/user/v25/cancel.do")
    Observable<BaseResponseDTO<Object>> cancelUser(@Body BaseRequestDTO body);

    /**
     * 查询是否绑定手机 修改绑定手机
     *
     * @param body
     * @return
     */
    @POST("nothing/user/v25/isBind.do")
    Observable<BaseResponseDTO<CheckBindPhoneResponseDTO>> isBindPhone(@Body BaseRequestDTO body);

    /**
     * 判断是否时中投词官方用户
     * @param requestBaseDTO
     * @return
     */
    @POST("/nothing/user/v25/isZtcUser.do")
    Observable<BaseResponseDTO<Boolean> > isZtcUser(@Body BaseRequestDTO requestBaseDTO);

}
