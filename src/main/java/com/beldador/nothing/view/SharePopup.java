/*
 * Shows a bottom share sheet over an activity and routes each tap to ShareUtil for Weibo, WeChat,
 * WeChat moments or QZone, or copies the link. Callers set behaviour through the constructors and
 * setters, then call showPopup or showPopupWithCoupon. showCopyLink and showCouponTips decide
 * which rows and tips appear, and shareCallback, shareDoneListener and useWeixinShare decide which
 * ShareUtil overload runs. Each share tap notifies closeListener, records the share under statKey
 * and statPosition with a per-channel code, and dismisses the window. The window's dismiss
 * listener then notifies closeListener and dismissListener.
 */
package com.beldador.nothing.view;

import android.app.Activity;
import android.content.ClipboardManager;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.util.AppResources;
import com.beldador.nothing.util.ShareUtil;
import com.beldador.nothing.version2.http.javabean.ShareBean;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class SharePopup {

    /**
     * Used to inflate the sheet, to reach the clipboard and in every ShareUtil call;
     * resetActivityAlpha also changes this activity's window.
     */
    Activity activity;
    /**
     * Replaced on each showPopup call and set to null by dismissPopup, so it is null before the
     * first show and after dismissPopup.
     */
    PopupWindow popupWindow;
    /**
     * Handed to ShareUtil on every share; the Weibo button overwrites its context text before each
     * post.
     */
    ShareBean shareBean;
    ShareUtil shareHelper;
    View anchorView;
    String title = "";
    /**
     * When true, the copy-link row and the cut line above it are shown; only the constructor
     * taking showCopyLink sets it.
     */
    boolean showCopyLink = false;
    CloseListener closeListener;
    DismissListener dismissListener;
    private boolean showCouponTips = false;
    /**
     * Decides between the mini-program share and the web share for the WeChat button; see its
     * click handler.
     */
    private boolean useWeixinShare = false;
    private ShareDoneListener shareDoneListener;
    /**
     * Takes precedence over shareDoneListener, but only the Weibo button uses it.
     */
    private ShareUtil.ShareCallback shareCallback;
    /**
     * statKey and statPosition go unchanged to ShareUtil.addShareRecord on every share tap;
     * copying the link records nothing.
     */
    String statKey;
    int statPosition;

    public SharePopup(Activity activity, View anchorView, ShareBean shareBean) {
        this.activity = activity;
        this.anchorView = anchorView;
        this.shareBean = shareBean;
        shareHelper = new ShareUtil();
    }

    public SharePopup(Activity activity, View anchorView, ShareBean shareBean, DismissListener dismissListener) {
        this.activity = activity;
        this.anchorView = anchorView;
        this.shareBean = shareBean;
        this.dismissListener = dismissListener;
        shareHelper = new ShareUtil();
    }

    public SharePopup(Activity activity, View anchorView, ShareBean shareBean, DismissListener dismissListener, ShareUtil.ShareCallback shareCallback) {
        this.activity = activity;
        this.anchorView = anchorView;
        this.shareBean = shareBean;
        this.dismissListener = dismissListener;
        this.shareCallback = shareCallback;
        shareHelper = new ShareUtil();
    }

    public SharePopup(Activity activity, View anchorView,
                      ShareBean shareBean, DismissListener dismissListener,
                      ShareUtil.ShareCallback shareCallback, Boolean useWeixinShare) {

        this.activity = activity;
        this.anchorView = anchorView;
        this.shareBean = shareBean;
        this.dismissListener = dismissListener;
        this.shareCallback = shareCallback;
        // The Boolean is unboxed on assignment, so passing null throws NullPointerException.
        this.useWeixinShare = useWeixinShare;
        shareHelper = new ShareUtil();
    }

    public SharePopup(Activity activity, View anchorView,
                      ShareBean shareBean, DismissListener dismissListener,
                      CloseListener closeListener) {

        this.activity = activity;
        this.anchorView = anchorView;
        this.shareBean = shareBean;
        this.dismissListener = dismissListener;
        this.closeListener = closeListener;
        shareHelper = new ShareUtil();
    }


    public SharePopup(Activity activity, View anchorView,
                      ShareBean shareBean, DismissListener dismissListener, boolean useWeixinShare) {

        this.activity = activity;
        this.anchorView = anchorView;
        this.shareBean = shareBean;
        this.dismissListener = dismissListener;
        this.useWeixinShare = useWeixinShare;
        shareHelper = new ShareUtil();
    }

    public SharePopup(Activity activity, View anchorView, ShareBean shareBean,
                      boolean showCopyLink, DismissListener dismissListener) {
        this.activity = activity;
        this.anchorView = anchorView;
        this.showCopyLink = showCopyLink;
        this.shareBean = shareBean;
        this.dismissListener = dismissListener;
        shareHelper = new ShareUtil();
    }

    public void setShareCallback(ShareUtil.ShareCallback shareCallback) {
        this.shareCallback = shareCallback;
    }

    public void setShareDoneListener(ShareDoneListener shareDoneListener) {
        this.shareDoneListener = shareDoneListener;
    }

    public String getStatKey() {
        return statKey;
    }

    public void setStatKey(String statKey) {
        this.statKey = statKey;
    }

    public int getStatPosition() {
        return statPosition;
    }

    public void setStatPosition(int statPosition) {
        this.statPosition = statPosition;
    }

    /**
     * 展示有优惠券提示的分享面板
     */
    public void showPopupWithCoupon(boolean isHasCoupon) {
        // The flag stays on this instance, so later plain showPopup calls keep the coupon tip
        // until this is called again with false.
        showCouponTips = isHasCoupon;
        showPopup();
    }

    /**
     * 显示分享框
     */
    public void showPopup() {

        // Every call inflates a new view and creates a new focusable window, so all listeners
        // below bind to this call's views.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_share_popupwindow, null);
        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);

        if (popupWindow.isShowing()) {
            return;
        }

        popupWindow.setAnimationStyle(R.style.MyPopupFromBelowToTop);
        popupWindow.setAnimationStyle(R.style.MyPopupFromBelowToTop);
        // A non-null background drawable is what lets the popup close on outside touches and the
        // back key on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The window appears before its views are looked up and wired; all of this runs in one
        // UI-thread pass, so no tap can reach a button before its listener is set.
        popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);

        TextView cancel = (TextView) view.findViewById(R.id.item_share_popupwindow_cancel);
        ImageView microblog = (ImageView) view.findViewById(R.id.item_share_popupwindow_microblog);
        ImageView weixin = (ImageView) view.findViewById(R.id.item_share_popupwindow_weixin);
        ImageView micromsg = (ImageView) view.findViewById(R.id.item_share_popupwindow_micromsg);
        ImageView qqzone = (ImageView) view.findViewById(R.id.item_share_popupwindow_qqzone);
        LinearLayout copyLinkLayout = (LinearLayout) view.findViewById(R.id.item_share_popupwindow_copy_linearlayout);
        LinearLayout copy = (LinearLayout) view.findViewById(R.id.item_share_popupwindow_copy);
        View bottomCutLine = view.findViewById(R.id.item_share_popupwindow_bottom_cut_line);
        TextView cstTips = (TextView) view.findViewById(R.id.common_share_tips);
        TextView cpTips = (TextView) view.findViewById(R.id.share_coupon_tips);

        if (showCopyLink) {
            copyLinkLayout.setVisibility(View.VISIBLE);
            bottomCutLine.setVisibility(View.VISIBLE);
        } else {
            copyLinkLayout.setVisibility(View.GONE);
            bottomCutLine.setVisibility(View.GONE);
        }

        // Exactly one of the two tips is visible: the coupon tip when showCouponTips is true, the
        // common tip otherwise.
        cstTips.setVisibility(showCouponTips ? View.GONE : View.VISIBLE);
        cpTips.setVisibility(showCouponTips ? View.VISIBLE : View.GONE);

        // Runs on every dismissal, whether started by a button or otherwise, and forwards it to
        // closeListener, then dismissListener.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow.dismiss();

                if (closeListener != null) {
                    closeListener.onClose();
                }

                if (dismissListener != null) {
                    dismissListener.onDismissed();
                }
            }
        });

        //取消
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.onClose();
                }
                popupWindow.dismiss();
            }
        });

        //分享到微博
        microblog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Example: with no user name, title "Hi" and url "u", the text becomes "Hi u";
                // with a user name it becomes an @-mention of that user's page, the app's Weibo
                // handle string and the url.
                if (StringUtils.isEmpty(shareBean.getUserName())) {
                    shareBean.setContext(shareBean.getTitle() + " " + shareBean.getUrl());
                } else {
                    shareBean.setContext("@" + shareBean.getUserName() + " 的主页"
                            + "-来自Nothing @" + (AppResources.getResources().getString(R.string.nothing_weibo)
                            + "," + shareBean.getUrl()));
                }

                // shareCallback wins over shareDoneListener; with neither set, the overload
                // without a callback is used.
                if (shareCallback != null) {
                    shareHelper.shareWeiboPost(activity, shareBean, shareCallback);
                } else if (shareDoneListener != null) {
                    shareHelper.shareWeiboPost(activity, shareBean, new ShareUtil.ShareCallback() {
                        @Override
                        public void onComplete() {
                            shareDoneListener.onShareDone();
                        }
                    });
                } else {
                    shareHelper.shareWeiboPost(activity, shareBean);
                }
                if (closeListener != null) {
                    closeListener.onClose();
                }
                // Channel codes passed here: 1 for Weibo, 2 for WeChat, 3 for moments and 4 for
                // QZone.
                ShareUtil.addShareRecord(activity, statKey, 1, statPosition);
                popupWindow.dismiss();
            }
        });

        //分享到微信
        weixin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a shareDoneListener, the useWeixinShare flag goes to
                // ShareUtil.shareToWeChat. With one, the flag picks the mini-program share to
                // WEIXIN or the web share to WeChat, and each completion calls onShareDone.
                if (shareDoneListener != null) {
                    if (useWeixinShare) {
                        shareHelper.shareMiniProgram(activity, shareBean, SHARE_MEDIA.WEIXIN, new ShareUtil.ShareCallback() {
                            @Override
                            public void onComplete() {
                                shareDoneListener.onShareDone();
                            }
                        });
                    } else {
                        shareHelper.shareWebToWeChat(activity, shareBean, new ShareUtil.ShareCallback() {
                            @Override
                            public void onComplete() {
                                shareDoneListener.onShareDone();
                            }
                        });
                    }
                } else {
                    shareHelper.shareToWeChat(activity, shareBean, useWeixinShare);
                }

                if (closeListener != null) {
                    closeListener.onClose();
                }
                ShareUtil.addShareRecord(activity, statKey, 2, statPosition);
                popupWindow.dismiss();
            }
        });

        //分享到朋友圈
        micromsg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With a listener, the circle share reports completion through onShareDone;
                // without one, the two-argument web share is called.
                if (shareDoneListener != null) {
                    shareHelper.shareWebToWeChatCircle(activity, shareBean, new ShareUtil.ShareCallback() {
                        @Override
                        public void onComplete() {
                            shareDoneListener.onShareDone();
                        }
                    });
                } else {
                    shareHelper.shareWebToWeChat(activity, shareBean);
                }

                if (closeListener != null) {
                    closeListener.onClose();
                }
                ShareUtil.addShareRecord(activity, statKey, 3, statPosition);
                popupWindow.dismiss();
            }
        });

        //复制
        copy.setOnClickListener(new View.OnClickListener() {

            // setText on this ClipboardManager is deprecated, hence the suppression; the url is
            // copied as plain text and a fixed toast confirms it.
            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                ClipboardManager clip = (ClipboardManager) activity.getSystemService(activity.CLIPBOARD_SERVICE);
                clip.setText(shareBean.getUrl());
                ToastUtils.showMessage("复制链接成功");
                // Unlike the share buttons, copying neither calls closeListener directly nor
                // records a share; the dismiss listener still notifies both listeners.
                popupWindow.dismiss();
            }
        });

        //分享到QQ空间
        qqzone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Same pattern as the other channels: a completion callback is passed only when
                // shareDoneListener is set.
                if (shareDoneListener != null) {
                    shareHelper.shareWebToQZone(activity, shareBean, new ShareUtil.ShareCallback() {
                        @Override
                        public void onComplete() {
                            shareDoneListener.onShareDone();
                        }
                    });
                } else {
                    shareHelper.shareWebToQZone(activity, shareBean);
                }

                if (closeListener != null) {
                    closeListener.onClose();
                }
                ShareUtil.addShareRecord(activity, statKey, 4, statPosition);
                popupWindow.dismiss();
            }
        });

    }

    /**
     * 消失回调
     */
    public interface DismissListener {
        /**
         * Called from the window's dismiss listener after every dismissal of the popup.
         */
        void onDismissed();
    }

    /**
     * 分享后回调
     */
    public interface ShareDoneListener {
        /**
         * Called when ShareUtil reports completion for the tapped channel, and only if the
         * listener was set before the tap.
         */
        void onShareDone();
    }

    public CloseListener getCloseListener() {
        return closeListener;
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public interface CloseListener {
        /**
         * Called from the share and cancel buttons and from the window's dismiss listener.
         */
        void onClose();
    }

    /**
     * Exposes the ShareUtil created by the constructor, the same helper the buttons use.
     */
    public ShareUtil getShareHelper() {
        return shareHelper;
    }

    /**
     * 重置activity 背景颜色
     */
    public void resetActivityAlpha() {
        // Sets the host window back to full opacity; nothing in this class lowers it.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1f;
        activity.getWindow().setAttributes(lp);
    }

    public void dismissPopup() {
        // Nulling the field makes a second call do nothing until showPopup builds a new window.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }
}
