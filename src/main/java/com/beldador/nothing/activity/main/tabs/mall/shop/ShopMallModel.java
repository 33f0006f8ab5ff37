/*
 * Performs the shop mall network calls and reports each result to a ShopMallView. Banners,
 * categories, hot products and recommended products each use one HttpUtils.request call, which
 * passes its subscription to the view through onSubscribe and failures to onMessage. The product
 * list instead zips a brand box request with a recommended-product request into one typed list of
 * section headers and items. It stores hasNextPage and pageSize from the product response so they
 * reach the view together with that list.
 */
package com.beldador.nothing.activity.main.tabs.mall.shop;

import com.beldador.nothing.module.model.dto.request.GetProdBoxListRequestDTO;
import com.beldador.nothing.module.model.dto.request.SysMenuRequestDTO;
import com.beldador.nothing.version2.http.api.HttpUtils;
import com.taltato.common.module.request.BaseRequestDTO;
import com.taltato.common.module.request.CommonListRequestDTO;
import com.taltato.common.module.response.BaseResponseDTO;
import com.taltato.common.module.response.CategoryResponseDTO;
import com.taltato.common.module.response.HotProListResponseDTO;
import com.taltato.common.module.response.RecommendBrandListResponseDTO;
import com.taltato.common.module.response.RecommendProResponseDTO;
import com.taltato.common.module.response.ShopBannerListResponseDTO;
import com.taltato.common.module.response.ShopMallListData;
import com.taltato.common.util.StringUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;

import java.util.ArrayList;
import java.util.List;

/**
 * desc: 商城 数据请求
 */
public class ShopMallModel implements ShopMallContract.ShopMallRequester {

    private ShopMallContract.ShopMallView view;     // UI视图

    /**
     * Written inside the zip function from the latest accepted product response and read when the
     * combined list is delivered. A rejected response leaves the previous value.
     */
    private boolean hasNextPage;            // 是否还有下一页

    private int pageSize;                   // 页面大小

    public ShopMallModel(ShopMallContract.ShopMallView view) {
        this.view = view;
    }

    @Override
    public void requestBanners(BaseRequestDTO dto) {
        HttpUtils.request(HttpUtils.getApiService().getStoreBannerList(dto), new HttpUtils.ResponseCallback<ShopBannerListResponseDTO>() {
            @Override
            public void onSuccess(ShopBannerListResponseDTO dto) {
                // A null body gets a generic failure message instead of reaching showBanners; the
                // category and hot-product requests do the same.
                if (dto != null) {
                    view.showBanners(dto.getList());
                } else {
                    view.onMessage("数据请求失败!");
                }
            }

            @Override
            public void onFailure(String code, String message) {
                view.onMessage(message);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                // The view receives every subscription this model starts, through this callback
                // and the matching ones below.
                view.onSubscribe(disposable);
            }
        });
    }

    @Override
    public void requestCategories(SysMenuRequestDTO dto) {
        HttpUtils.request(HttpUtils.getApiService().findMenuList(dto), new HttpUtils.ResponseCallback<CategoryResponseDTO>() {
            @Override
            public void onSuccess(CategoryResponseDTO dto) {
                if (dto != null) {
                    view.showCategories(dto.getList());
                } else {
                    view.onMessage("数据请求失败!");
                }
            }

            @Override
            public void onFailure(String code, String message) {
                view.onMessage(message);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                view.onSubscribe(disposable);
            }
        });
    }

    @Override
    public void requestHotPros(BaseRequestDTO request) {
        HttpUtils.request(HttpUtils.getApiService().findGrassHotProdListNew(request), new HttpUtils.ResponseCallback<HotProListResponseDTO>() {
            @Override
            public void onSuccess(HotProListResponseDTO dto) {
                if (dto != null) {
                    view.showHotPros(dto.getList());
                } else {
                    view.onMessage("数据请求失败!");
                }
            }

            @Override
            public void onFailure(String code, String message) {
                view.onMessage(message);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                view.onSubscribe(disposable);
            }
        });
    }

    @Override
    public void requestProductList(CommonListRequestDTO dto) {
        // 品牌列表请求
        GetProdBoxListRequestDTO brandDto = new GetProdBoxListRequestDTO();
        brandDto.setBoxType(2);

        // zip emits only once both requests have answered, and it pairs their bodies. If either
        // request fails, onError shows a generic message and no list is delivered.
        Observable<List<ShopMallListData>>  list = Observable.zip(HttpUtils.getApiService().getProdBoxList(brandDto),
                HttpUtils.getApiService().findGrassRecommendProdList(dto), new BiFunction<BaseResponseDTO<RecommendBrandListResponseDTO>, BaseResponseDTO<RecommendProResponseDTO>, List<ShopMallListData>>() {
            @Override
            public List<ShopMallListData> apply(@NonNull BaseResponseDTO<RecommendBrandListResponseDTO> brandDto,
                                                @NonNull BaseResponseDTO<RecommendProResponseDTO> proDto) throws Exception {
                List<ShopMallListData> result = new ArrayList<>();
                String brandResult = brandDto.getSTATUS();
                String proResult = proDto.getSTATUS();

                // Both STATUS values must equal the string "1". Otherwise the result stays empty,
                // and the empty list is still delivered to the view.
                if (!StringUtils.isEmpty(brandResult) && brandResult.equals("1") &&
                        !StringUtils.isEmpty(proResult) && proResult.equals("1")) {
                    // 设置分页数据是否结束
                    hasNextPage = proDto.getDATA().isHasNextPage();

                    // 设置页面大小
                    pageSize = proDto.getDATA().getPageSize();

                    List<RecommendBrandListResponseDTO.BrandBean> brandList = brandDto.getDATA().getList();
                    List<RecommendProResponseDTO.RecommendProBean> proList = proDto.getDATA().getList();

                    // Result order: a type 2 header and one type 1 item per brand, then a type 3
                    // header and one type 0 item per product. A null or empty list drops its
                    // section, header included. Example: 2 brands and 3 products give types 2, 1,
                    // 1, 3, 0, 0, 0, and only the three type 0 rows take half width in the
                    // fragment.
                    if (brandList != null && brandList.size() > 0) {
                        ShopMallListData header = new ShopMallListData();
                        header.setItemType(2);
                        result.add(header);

                        for (RecommendBrandListResponseDTO.BrandBean bean : brandList) {
                            ShopMallListData item = new ShopMallListData();
                            item.setItemType(1);
                            item.setBrandBean(bean);
                            result.add(item);
                        }
                    }

                    if (proList != null && proList.size() > 0) {
                        ShopMallListData header = new ShopMallListData();
                        header.setItemType(3);
                        result.add(header);

                        for (RecommendProResponseDTO.RecommendProBean bean : proList) {
                            ShopMallListData item = new ShopMallListData();
                            item.setItemType(0);
                            item.setProBean(bean);
                            result.add(item);
                        }
                    }
                }
                return result;
            }
        });

        // Zipping and mapping run on the io scheduler and the view is called on the Android main
        // thread; hasNextPage and pageSize are set before the list is emitted and read after it
        // arrives.
        list.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<ShopMallListData>>() {

            @Override
            public void onNext(@NonNull List<ShopMallListData> list) {
                deliver(list);
            }

            @Override
            public void onSubscribe(@NonNull Disposable d) {
                view.onSubscribe(d);
            }

            // 发送切片集合到View
            public void deliver(@NonNull List<ShopMallListData> list) {
                // deliver is a plain helper called from onNext, and it passes the stored paging
                // values together with the list.
                view.showProductList(list, hasNextPage, pageSize);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                view.onMessage("数据请求失败!");
            }

            @Override
            public void onComplete() {

            }

        });
    }

    @Override
    public void requestRecommendPros(CommonListRequestDTO dto) {
        HttpUtils.request(HttpUtils.getApiService().findGrassRecommendProdList(dto), new HttpUtils.ResponseCallback<RecommendProResponseDTO>() {
            @Override
            public void onSuccess(RecommendProResponseDTO dto) {
                // The response goes to the view as received, with no null check in this callback.
                view.showRecommendPros(dto);
            }

            @Override
            public void onFailure(String code, String message) {
                view.onMessage(message);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                view.onSubscribe(disposable);
            }
        });
    }
}
