/*
 * Sends the login, registration and verification-code requests through HttpUtils and reports each
 * result to the LoginCallback it was built with. Every subscription's Disposable is passed to that
 * callback. A password-style login with mainType 3 does not report success at once. It keeps the
 * response, pages through the user's Weibo friends 50 at a time, and adds them to one shared list.
 * When an empty page arrives, it rewrites the local wb_friend table and uploads the list. Only
 * after that does it report login success with the saved response.
 */
package com.beldador.nothing.version2.login.login;

import android.os.AsyncTask;

import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.module.model.dao.impl.WBFriendDaoImpl;
import com.beldador.nothing.module.model.dto.request.LoginRequestDTO;
import com.beldador.nothing.module.model.dto.request.RegisterRequestDTO;
import com.beldador.nothing.module.model.dto.request.UploadWeiboRequestDTO;
import com.beldador.nothing.module.model.dto.response.LoginResponseDTO;
import com.beldador.nothing.module.model.dto.response.RegisterResponseDTO;
import com.beldador.nothing.module.model.dto.response.WBFriendsResponseDTO;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.version2.http.api.HttpUtils;
import com.beldador.nothing.version2.http.javabean.WBFriendBean;
import com.beldador.nothing.version2.http.pojo.WBFriendData;
import com.taltato.common.module.request.ObtainAuthCodeRequestDTO;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class LoginModelImpl implements LoginContract.LoginModel {
    private LoginContract.LoginCallback view;
    private List<WBFriendBean> friends;
    /**
     * Holds the response from loginWithPassword so that the later Weibo friend steps can report
     * it. Only loginWithPassword sets it, so the code-login path never fills it.
     */
    private LoginResponseDTO lastLoginResponse;
    /**
     * Guards SaveFriendsTask so that a save starting while another is running returns at once
     * instead of rewriting the table at the same time.
     */
    boolean syncing = false;

    public LoginModelImpl(LoginContract.LoginCallback kindTagPresenter) {
        view = kindTagPresenter;
        friends = new ArrayList<>();

    }

    @Override
    public void loginWithAuthCode(LoginRequestDTO loginRequestDTO) {
        // A verification-code login goes straight to the callback. It never starts the Weibo
        // friend sync.
        HttpUtils.request(HttpUtils.getApiService().smsLogin(loginRequestDTO), new HttpUtils.ResponseCallback<LoginResponseDTO>() {
            @Override
            public void onSuccess(LoginResponseDTO loginResponseDTO) {


                view.onLoginSuccess(loginResponseDTO);

            }

            @Override
            public void onFailure(String s, String s1) {
                // On failure, the second argument is passed as the message. register instead
                // forwards the first argument, which the presenter compares against error codes.
                view.onLoginError(s1);
            }

            @Override
            public void onSubscribe(Disposable d) {
                view.onSubscribe(d);
            }
        });
    }

    @Override
    public void loginWithPassword(final LoginRequestDTO loginRequestDTO) {
        HttpUtils.request(HttpUtils.getApiService().login(loginRequestDTO), new HttpUtils.ResponseCallback<LoginResponseDTO>() {
            @Override
            public void onSuccess(LoginResponseDTO response) {
                // This is stored before the branch because every end of the Weibo path, whether
                // save, upload or error, reports this same response.
                lastLoginResponse = response;
                // Type 3 is what the presenter sends for a Weibo login. The app token is stored
                // now because onLoginSuccess is held back until the friend sync ends. The Weibo
                // token read below was saved by the presenter's handleWeiboLogin before this
                // request.
                if (loginRequestDTO.getMainType() == 3) {
                    AppPreferences.getInstance(MyApplication.instance2).putString("sp_usertoken", response.getAccessToken());
                    // The friend sync starts at cursor 0 and continues through the recursion in
                    // fetchWeiboFriends.
                    fetchWeiboFriends(loginRequestDTO.getUserNo(), AppPreferences.getInstance(MyApplication.instance2).getString("sp_wb_access_token"), 0);
                } else {
                    view.onLoginSuccess(response);

                }
            }

            @Override
            public void onFailure(String s, String s1) {
                view.onLoginError(s1);
            }

            @Override
            public void onSubscribe(Disposable d) {
                view.onSubscribe(d);
            }
        });
    }

    @Override
    public void register(RegisterRequestDTO requestDTO) {
        HttpUtils.request(HttpUtils.getApiService().register(requestDTO), new HttpUtils.ResponseCallback<RegisterResponseDTO>() {
            @Override
            public void onSuccess(RegisterResponseDTO registerResponseDTO) {
                view.onRegisterSuccess(registerResponseDTO);

            }

            @Override
            public void onFailure(String s, String s1) {
                view.onRegisterError(s);
            }

            @Override
            public void onSubscribe(Disposable d) {
                view.onSubscribe(d);
            }
        });
    }

    /**
     * Fetches one page and either recurses or finishes. Each call asks for count=50 and the next
     * call adds 50 to cursor. For example, 120 friends give pages at cursors 0, 50 and 100, then
     * an empty page at 150, which triggers the save and upload.
     */
    private void fetchWeiboFriends(final String uid, final String accessToken, final int cursor) {
        String url = "https://api.weibo.com/2/friendships/friends.json?count=50&uid=" + uid + "&access_token=" + accessToken + "&cursor=" + cursor;

        HttpUtils.getApiService().getWeiboFriends(url)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Each page's subscription is registered with the callback, so all of them
                        // are disposed together with the presenter.
                        view.onSubscribe(d);
                    }

                    @Override
                    public void onNext(@NonNull Object o) {
                        final WBFriendsResponseDTO response = (WBFriendsResponseDTO) o;
                        handleFriends(response);
                    }

                    public void handleFriends(@NonNull WBFriendsResponseDTO response) {

                        // An empty page is the only signal that the list is complete.
                        if (response.getUsers().size() == 0) {

                            UploadWeiboRequestDTO uploadWeiboRequestDTO = new UploadWeiboRequestDTO();
                            uploadWeiboRequestDTO.setUsers(friends);
                            // The save runs in the background while the upload starts, and both
                            // read the same friends list.
                            new SaveFriendsTask().execute();
                            uploadWeiboFriends(uploadWeiboRequestDTO);
                        } else {

                            friends.addAll(response.getUsers());
                            // Appends this page and recurses with the same uid and token, opening
                            // a new subscription for the next page.
                            fetchWeiboFriends(uid, accessToken, cursor + 50);
                        }

                    }

                    // Replaces the locally stored Weibo friends with the fetched list
                    class SaveFriendsTask extends AsyncTask<Void, Void, Void> {
                        @Override
                        protected Void doInBackground(Void... params) {
                            if (syncing) {
                                return null;
                            }
                            syncing = true;


                            try {
                                WBFriendDaoImpl wbFriendDao = new WBFriendDaoImpl(MyApplication.instance2);
                                // Deletes every existing row first so that the table ends up
                                // holding exactly the fetched list.
                                wbFriendDao.execSql("delete from wb_friend", null);
                                for (int i = 0; i < friends.size(); i++) {
                                    WBFriendBean bean = friends.get(i);
                                    WBFriendData d = new WBFriendData();
                                    d.setHead(bean.getProfile_image_url());
                                    d.setUid(bean.getId());
                                    d.setName(bean.getScreen_name());
                                    // Every friend row is written with the same fixed isuser and
                                    // isfollow values.
                                    d.setIsuser("2");
                                    d.setIsfollow("1");
                                    wbFriendDao.insert(d);
                                }

                            } catch (Exception ex) {

                            } finally {
                                // The finally block clears the flag even when an insert throws, so
                                // later saves are not blocked.
                                syncing = false;
                            }


                            return null;
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Any failed page still ends the login as successful with the stored
                        // response. Friends gathered so far are neither saved nor uploaded.
                        view.onLoginSuccess(lastLoginResponse);
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }

    /**
     * Both outcomes call onLoginSuccess, so a failed upload never turns into a login error.
     */
    private void uploadWeiboFriends(UploadWeiboRequestDTO requestDTO) {
        UploadWeiboRequestDTO request = new UploadWeiboRequestDTO();
        request.setUsers(friends);


        HttpUtils.request(HttpUtils.getApiService().uploadWeibo(requestDTO), new HttpUtils.ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                view.onLoginSuccess(lastLoginResponse);
            }

            @Override
            public void onFailure(String s, String s1) {
                view.onLoginSuccess(lastLoginResponse);
            }

            @Override
            public void onSubscribe(Disposable d) {
                view.onSubscribe(d);
            }
        });
    }

    @Override
    public void requestAuthCode(ObtainAuthCodeRequestDTO obtainAuthCodeRequestDTO) {
        // On success the presenter's startLogin starts the view's countdown. On failure the second
        // argument is shown as a message.
        HttpUtils.request(HttpUtils.getApiService().getAuthCode(obtainAuthCodeRequestDTO), new HttpUtils.ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                view.startLogin();
            }

            @Override
            public void onFailure(String s, String s1) {
                view.onMessage(s1);
            }

            @Override
            public void onSubscribe(Disposable d) {
                view.onSubscribe(d);
            }
        });
    }

}
