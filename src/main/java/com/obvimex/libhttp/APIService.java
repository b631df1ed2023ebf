/*
 * Declares the school API's HTTP endpoints as Retrofit methods. Each method's annotation gives the
 * verb and the path. The parameter annotations decide where a value goes: the query string, a
 * url-encoded form body, multipart parts, or, for @Url, the whole request URL, which replaces the
 * fixed path. The converter factory registered through RetrofitBuilder decides how each
 * BaseResponse body is parsed, because Retrofit builds the implementation from that configuration.
 * Several paths appear more than once, either as a Call and Observable pair or with different
 * result types, such as cart_del, feedback and auth/reg. Changes to a path or its fields must be
 * repeated in every copy.
 */
package com.obvimex.libhttp;

import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.model.AddressForGiftBean;
import com.obvimex.libhttp.model.AdsData;
import com.obvimex.libhttp.model.AliPayBean;
import com.obvimex.libhttp.model.ChapterData;
import com.obvimex.libhttp.model.CheckVersionData;
import com.obvimex.libhttp.model.ClassInfoBean;
import com.obvimex.libhttp.model.CouponValidBean;
import com.obvimex.libhttp.model.CourseRecordBean;
import com.obvimex.libhttp.model.CreditsGiftBean;
import com.obvimex.libhttp.model.CriditsStoreBean;
import com.obvimex.libhttp.model.CsrfTokenData;
import com.obvimex.libhttp.model.DoLotteryBean;
import com.obvimex.libhttp.model.ExcersizeResultBean;
import com.obvimex.libhttp.model.ExerciseBean;
import com.obvimex.libhttp.model.ExerciseOnceDayBean;
import com.obvimex.libhttp.model.ExerciseOnceDayData;
import com.obvimex.libhttp.model.FeedbackBean;
import com.obvimex.libhttp.model.HomeworkExerciseBean;
import com.obvimex.libhttp.model.ImageUploadData;
import com.obvimex.libhttp.model.IndexBean;
import com.obvimex.libhttp.model.IndexSubjectStudyData;
import com.obvimex.libhttp.model.InfomationBean;
import com.obvimex.libhttp.model.LastVideoSeeData;
import com.obvimex.libhttp.model.LoginResponseData;
import com.obvimex.libhttp.model.LotteryBean;
import com.obvimex.libhttp.model.MedalData;
import com.obvimex.libhttp.model.MessageBean;
import com.obvimex.libhttp.model.MyChapterBean;
import com.obvimex.libhttp.model.MyCreditsBean;
import com.obvimex.libhttp.model.MyQuestionSubjectData;
import com.obvimex.libhttp.model.OnlineExcerciseData;
import com.obvimex.libhttp.model.OrderBean;
import com.obvimex.libhttp.model.PagckageBean;
import com.obvimex.libhttp.model.PersonalBean;
import com.obvimex.libhttp.model.PersonalDetailBean;
import com.obvimex.libhttp.model.QuestionBean;
import com.obvimex.libhttp.model.RankBean;
import com.obvimex.libhttp.model.RechargeBean;
import com.obvimex.libhttp.model.RechargeCardData;
import com.obvimex.libhttp.model.RechargeOrderData;
import com.obvimex.libhttp.model.RefreshTokenData;
import com.obvimex.libhttp.model.ShopCarAddData;
import com.obvimex.libhttp.model.ShopCarCountData;
import com.obvimex.libhttp.model.ShopCarDelData;
import com.obvimex.libhttp.model.ShoppingCartBean;
import com.obvimex.libhttp.model.SubjectData;
import com.obvimex.libhttp.model.SubjectRankBean;
import com.obvimex.libhttp.model.SubmitAnswerData;
import com.obvimex.libhttp.model.SubmitOrderBean;
import com.obvimex.libhttp.model.SuperRemindBean;
import com.obvimex.libhttp.model.VerifyToken;
import com.obvimex.libhttp.model.VideoHistoryData;
import com.obvimex.libhttp.model.VideoRankBean;
import com.obvimex.libhttp.model.VipCreateOrderBean;
import com.obvimex.libhttp.model.WXPayBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Retrofit interface for the school API. Paths without a leading slash are resolved against the
 * base URL given to the builder, so every relative path here depends on that base URL ending in
 * "/". Methods returning Call are run by Retrofit's own adapter. Methods returning Observable need a
 * matching CallAdapter.Factory to be registered through RetrofitBuilder, or creating the service
 * method fails at runtime.
 */
public interface APIService {
    /* 主地址*/
    String MAIN_ADDRESS = "https://api.school.example/";
    /**
     * Interface fields are implicitly public static final. Like MAIN_ADDRESS, this value ends in a
     * slash, so the relative paths below are appended to its full path. Nothing here picks between
     * the two; the one that takes effect is whichever is passed to RetrofitBuilder.baseUrl.
     */
    String MAIN_ADDRESS_DEBUG = "https://api.dev.school.example/";


    // 检查版本更新
    @GET("mobile/index/app_version")
    Call<BaseResponse<CheckVersionData>> getVersion(@Query("from") String from);

    // 获取首页数据接口
    @GET("mobile/index/data")
    Call<BaseResponse<IndexBean>> getIndexData();

    // 获取首页数据接口
    @GET("mobile/index/data")
    Observable<BaseResponse<IndexBean>> getIndexDataRx();

    /**
     * Shares the mobile/index prefix with getIndexData but sends no query parameters. The request
     * carries only the path, plus anything the interceptors added in RetrofitBuilder attach.
     */
    @GET("mobile/index/subject")
    Call<BaseResponse<IndexSubjectStudyData>> getIndexSubjectStudyData();

    /**
     * With no leading slash this resolves to the base URL followed by "subject". A leading slash
     * would drop any path segment that the base URL carries.
     */
    @GET("subject")
    Call<BaseResponse<SubjectData>> getSubjectList();

    /**
     * The int parameters are primitives, so each is always sent. Retrofit appends them in
     * parameter order as name=value pairs. For example, (2, 1, 7, 0, 3, "android") gives
     * chapter/index?subject=2&version=1&grade=7&module=0&school_rank=3&from=android. A null from
     * is left out of the query string rather than sent as empty.
     */
    @GET("chapter/index")
    Call<BaseResponse<ChapterData>> getChapterData(@Query("subject") int subject,
                                                   @Query("version") int version,
                                                   @Query("grade") int grade,
                                                   @Query("module") int module,
                                                   @Query("school_rank") int school_rank,
                                                   @Query("from") String from);

    /**
     * Unlike getChapterData, the subject goes out under the name subject_id, and there is no
     * school_rank. A caller reusing values from a getChapterData request has to map them to these
     * names.
     */
    @GET("myChapter")
    Call<BaseResponse<MyChapterBean>> getMyChapter(@Query("subject_id") int subject_id,
                                                   @Query("version") int version,
                                                   @Query("grade") int grade,
                                                   @Query("module") int module,
                                                   @Query("from") String from
    );

    /**
     * Multipart upload. "type" goes out as its own part and each map entry becomes a separate part
     * named by its key. The map values are RequestBody request bodies, so the caller builds the content
     * and media type of each file.
     */
    @POST("mobile/setting/image_upload")
    @Multipart
    Call<BaseResponse<ImageUploadData>> postImageUpload(@Part("type") int type, @PartMap Map<String, RequestBody> body);

    //获得广告页面信息
    @GET("message/get_ads")
    Call<BaseResponse<List<AdsData.DataBean>>> getAdsData();

    //获取资讯列表
    @GET("mobile/article")
    Call<BaseResponse<InfomationBean.DataBeanX>> getInfoListData(@Query("page_size") int page_size,
                                                                 @Query("page") int page);

    //获取我的课程
    @GET("myChapter/course_record")
    Call<BaseResponse<List<CourseRecordBean.DataBean>>> getCourseRecord(@Query("from") int from);

    //获取我的消息
    @GET("message/index_app")
    Call<BaseResponse<MessageBean>> getMessageData();

    // 消息已读
    @FormUrlEncoded
    @POST("message/set_readed")
    Call<BaseResponse> postMarkMessageReaded(@Field("id") String id);

    // 消息删除
    @FormUrlEncoded
    @POST("message/delete")
    Call<BaseResponse> postDeleteMessage(@Field("id") String id);


    //获取提醒信息
    @GET("message/get_superman_remind")
    Call<BaseResponse<List<SuperRemindBean>>> getSuperRemindListData(@Query("page") int page);

    //获取订单消息
    @GET("message/get_order_messages")
    Call<BaseResponse<List<MessageBean.OrderMessageBean>>> getOrderMessagesData(@Query("page") int page);

    //意见反馈
    @GET("feedback/my")
    Call<BaseResponse<FeedbackBean>> getFeedback(@Query("page") int page, @Query("page_size") int size);

    // 用户密码登录
    @FormUrlEncoded
    @POST("auth/login")
    Call<BaseResponse<LoginResponseData>> postUserNameLogin(@Field("from") String from,
                                                            @Field("type") String type,
                                                            @Field("username") String username,
                                                            @Field("password") String password,
                                                            @Field("access_token") String access_token,
                                                            @Field("openid") String openid,
                                                            @Field("driver") String driver);

    // 用户token登录
    @FormUrlEncoded
    @POST("auth/login")
    Call<BaseResponse<LoginResponseData>> postWithTokenLogin(@Field("from") String from,
                                                             @Field("type") String type,
                                                             @Field("token") String token);

    /**
     * Same endpoint and fields as postWithTokenLogin, but returns Observable so it can be chained in
     * reactive code. Any change to the form fields has to be made in both methods.
     */
    @FormUrlEncoded
    @POST("auth/login")
    Observable<BaseResponse<LoginResponseData>> postWithTokenLoginRx(@Field("from") String from,
                                                              @Field("type") String type,
                                                              @Field("token") String token);

    // 用户注册
    @FormUrlEncoded
    @POST("auth/sms_code/reg")
    Call<BaseResponse> postSMSCode(@Field("phone") String phone);

    /**
     * Overloaded by parameter count: seven Strings here against ten in the third-party version,
     * which adds openid, access_token and driver. The body is url-encoded, for example
     * phone=…&password=…&code=…. Retrofit skips any field passed as null, so an absent inviteid is
     * simply not sent. This overload declares a raw BaseResponse, so its data is not given a typed
     * result.
     */
    @FormUrlEncoded
    @POST("auth/reg")
    Call<BaseResponse> postReg(@Field("phone") String phone,
                               @Field("password") String password,
                               @Field("code") String code,
                               @Field("from") String from,
                               @Field("user_from") String user_from,
                               @Field("inviteid") String inviteid,
                               @Field("channel_name") String channelName);

    // 第三方注册
    @FormUrlEncoded
    @POST("auth/reg")
    Call<BaseResponse<JSONObject>> postReg(@Field("phone") String phone,
                               @Field("password") String password,
                               @Field("code") String code,
                               @Field("from") String from,
                               @Field("user_from") String user_from,
                               @Field("inviteid") String inviteid,
                               @Field("openid") String openid,
                               @Field("access_token") String access_token,
                               @Field("driver") String driver,
                               @Field("channel_name") String channelName);

    // 绑定第三方账号
    @FormUrlEncoded
    @POST("auth/user_bind")
    Call<BaseResponse> postUserBind(@Field("from") String from,
                                    @Field("access_token") String access_token,
                                    @Field("openid") String openid,
                                    @Field("driver") String driver);

    //获取课程类别的信息...
    @GET("package")
    Call<BaseResponse<List<PagckageBean>>> getPackageListData();

    /*个人信息
     */
    @GET("profile")
    Call<BaseResponse<PersonalBean>> getPersonal();

    //我的信息
    @GET("profile/detail")
    Call<BaseResponse<PersonalDetailBean>> getPersonalDetail();

    // 反馈
    @FormUrlEncoded
    @POST("feedback")
    Call<BaseResponse> postSubmitFeedActivity(@Field("content") String content,
                                              @Field("submit_type") String submit_type,
                                              @Field("images") String images);

    // 反馈
    @FormUrlEncoded
    @POST("feedback")
    Call<BaseResponse> postExcerciseFeedback(@Field("object_id") int videoId,
                                             @Field("type") int type,
                                             @Field("submit_type") int submit_type,
                                             @Field("content") String content
    );

    /**
     * Observable twin of postExcerciseFeedback with the same path and fields. Keep both in step.
     * The Java parameter videoId is sent as object_id, and type and submit_type go out as decimal
     * ints. The raw BaseResponse leaves the data part untyped.
     */
    @FormUrlEncoded
    @POST("feedback")
    Observable<BaseResponse> postExcerciseFeedbackRx(@Field("object_id") int videoId,
                                              @Field("type") int type,
                                              @Field("submit_type") int submit_type,
                                              @Field("content") String content);

    // 个人资料 修改
    @FormUrlEncoded
    @POST("profile/update")
    Call<BaseResponse> postUpdateProfile(@Field("value") String value,
                                         @Field("type") String type);

    // 个人资料 头像设置
    @FormUrlEncoded
    @POST("profile/avatar")
    Call<BaseResponse> postProfileAvatar(@Field("type") String type,
                                         @Field("data") String data);

    // 个人资料 重置密码
    @FormUrlEncoded
    @POST("profile/change_pass")
    Call<BaseResponse> postResetPasword(@Field("old_password") String old_password,
                                        @Field("new_password") String new_password,
                                        @Field("new_password2") String new_password2);

    //个人资料 忘记密码 没登录的情况
    @FormUrlEncoded
    @POST("auth/sms_code/forgot")
    Call<BaseResponse> postSMSCodeFindPSW(@Field("phone") String phone);

    //个人资料 忘记密码 没登录的情况
    @FormUrlEncoded
    @POST("auth/change_pass")
    Call<BaseResponse> postChangePassWord(@Field("phone") String phone,
                                          @Field("code") String code,
                                          @Field("newpass") String newpass,
                                          @Field("newpass2") String newpass2);

    //个人资料获取验证码
    @FormUrlEncoded
    @POST("auth/sms_code/change_new")
    Call<BaseResponse> postSMS(@Field("phone") String phone);

    //个人资料 短信验证
    @FormUrlEncoded
    @POST("sms/verify")
    Call<BaseResponse> postSMSVerify(@Field("phone") String phone,
                                     @Field("code") String code,
                                     @Field("type") String type);

    //个人资料 修改电话号码
    @FormUrlEncoded
    @POST("profile/phone")
    Call<BaseResponse> postUpdatePhone(@Field("old_phone") String old_phone,
                                       @Field("new_phone") String new_phone,
                                       @Field("new_code") String new_code);

    //个人资料 绑定邮箱
    @FormUrlEncoded
    @POST("profile/bind_email")
    Call<BaseResponse> postBindEmail(@Field("email") String email);

    //个人资料 修改邮箱
    @FormUrlEncoded
    @POST("profile/email")
    Call<BaseResponse> postEmail(@Field("password") String password,
                                 @Field("new_email") String new_email);

    //个人资料 绑定解绑第三方接口
    @FormUrlEncoded
    @POST("profile/unbind")
    Call<BaseResponse> postUnbind(@Field("type") String type);

    //获取课程视频排行
    @GET("chapter/video_rank")
    Call<BaseResponse<VideoRankBean>> getVideoRankData(@Query("video_id") String video_id, @Query("page") int page);


    //获取题目
    @GET("question/get")
    Call<BaseResponse<OnlineExcerciseData>> getQuestion(@Query("video_id") String id);

    //根据题目id获取题目
    @GET("questions")
    Call<BaseResponse<QuestionBean>> getQuestion(@Query("qid") int qid);

    //获取题目科目列表
    @GET("questions/lst")
    Call<BaseResponse<List<MyQuestionSubjectData>>> getQuestionSubejects();

    //获取视频题目
    @GET("questions/get_video_questions")
    Call<BaseResponse<ExerciseBean>> getVideoQuestion(@Query("video_id") int video_id,
                                                      @Query("qid") int qid,
                                                      @Query("review") int review);

    //上报题目
    @FormUrlEncoded
    @POST("question/post")
    Call<BaseResponse<SubmitAnswerData>> postAnswer(@Field("id") String questionId,
                                                    @Field("answer") String answer,
                                                    @Field("timelen") String timelen);

    //点赞视频
    @FormUrlEncoded
    @POST("video/like")
    Call<BaseResponse> postVideoLike(@Field("video_id") String id);

    //跳过题目
    @FormUrlEncoded
    @POST("question/skip")
    Call<BaseResponse> postSkipQuestion(@Field("id") String id);

    //重新出题
    @FormUrlEncoded
    @POST("question/re_post")
    Call<BaseResponse> postQuestionRePost(@Field("id") String id, @Field("choise") String choise, @Field("timelen") String timelen);

    //积分兑换礼品
    @GET
    Call<BaseResponse> postFavouriteGift(@Url String url);

    //积分答题
    @GET("questions/do_exercises")
    Observable<BaseResponse> getCommitExerciseOnceDay(@Query("credits") int credit);

    //拿到答题历史
    @GET("questions/exercises")
    Call<BaseResponse<ExerciseOnceDayData>> getExercisesOnceDayData();


    //拿到每天的答题范围
    @GET("questions/get_exercises")
    Call<BaseResponse<ExerciseOnceDayBean>> getExercisesOnceDay();

    //提交答案
    @FormUrlEncoded
    @POST("questions/submit_answer")
    Call<BaseResponse<SubmitAnswerData>> postSubmitAnswer(@Field("id") int id,
                                                          @Field("answer") String answer,
                                                          @Field("timelen") int timelen);


    //积分商城
    @GET("mobile/credits")
    Call<BaseResponse<CreditsGiftBean>> getCreditsStore(@QueryMap Map<String, Integer> option);

    //积分商城
    @GET("mobile/credits/index_new")
    Call<BaseResponse<CriditsStoreBean>> getCriditsStore();

    //积分兑换填写地址
    @GET("mobile/credits/address")
    Call<BaseResponse<List<AddressForGiftBean>>> getGiftAddressForCredits();

    //我的积分
    @GET("credits/my")
    Call<BaseResponse<MyCreditsBean>> getMyCreditsData();

    //积分兑换
    @FormUrlEncoded
    @POST("mobile/credits/submit")
    Call<BaseResponse> postExchangGift(@Field("id") String id,
                                       @Field("quantity") String quantity,
                                       @Field("address_id") String address_id);

    //积分兑换地址提交
    @FormUrlEncoded
    @POST
    Call<BaseResponse> postAddress(@Url String url,
                                   @Field("province_id") String province_id,
                                   @Field("city_id") String city_id,
                                   @Field("area_id") String area_id,
                                   @Field("address") String address,
                                   @Field("realname") String realname,
                                   @Field("mobile") String mobile,
                                   @Field("default") String Default);

    //申请退款
    @FormUrlEncoded
    @POST("mobile/order/refund")
    Call<BaseResponse> postRefund(@Field("reason") String reason, @Field("id") String id);

    //取消申请退款
    @FormUrlEncoded
    @POST("mobile/order/cancel_refund")
    Call<BaseResponse> postCancelRefundOrder(@Field("id") String id);

    //取消订单
    @FormUrlEncoded
    @POST("mobile/order/cancel")
    Call<BaseResponse> postCancelOrder(@Field("id") String id);

    //重新购买未付款的订单
    @FormUrlEncoded
    @POST("mobile/order/re_submit")
    Call<BaseResponse> postNewlyBuy(@Field("order_id") int id);

    //删除已经付款的订单
    @FormUrlEncoded
    @POST("mobile/order/delete")
    Call<BaseResponse> postDeleteOrder(@Field("id") String id);

    //获取订单列表
    @GET("mobile/order")
    Call<BaseResponse<List<OrderBean>>> getOrder(@Query("page") int page,
                                                 @Query("type") int type);

    //获取课程记录
    @GET("myChapter/video_history")
    Call<BaseResponse<List<VideoHistoryData>>> getVideoHistory(@Query("page") int page);

    //获取课程排行
    @GET("rank/talent")
    Call<BaseResponse<SubjectRankBean>> getSubjectRank(@Query("subject") int subjectid,
                                                       @Query("page") int page,
                                                       @Query("page_size") int page_size,
                                                       @Query("offset") int offset);

    //获取积分排行
    @GET("rank/credits_rank")
    Call<BaseResponse<RankBean>> getRankBean(@Query("page") int page);

    //退出登录
    @GET("auth/logout")
    Call<BaseResponse> getLogout();

    //购物车
    @GET("buy/cart_show")
    Call<BaseResponse<ShoppingCartBean>> getShoppingCart();

    //获取购物车数量
    @GET("buy/cart_count")
    Call<BaseResponse<ShopCarCountData>> getNumShopCar();

    //删除购物车
    @FormUrlEncoded
    @POST("buy/cart_del")
    Call<BaseResponse<ShoppingCartBean>> postCartDel(@Field("chapters") String chapters,
                                                     @Field("packages") String packages);

    //添加购物车
    @FormUrlEncoded
    @POST("buy/cart_add")
    Call<BaseResponse<ShopCarAddData>> postAddShopCar(@Field("id") String id,
                                                      @Field("is_package") int is_package);

    //删除购物车
    @FormUrlEncoded
    @POST("buy/cart_del")
    Call<BaseResponse<ShopCarDelData>> postDelShopCar(@Field("chapters") String chapters,
                                                      @Field("packages") String packages);

    //提交订单
    @FormUrlEncoded
    @POST("buy/submit_order")
    Call<BaseResponse<SubmitOrderBean>> postSubmitOrder(@Field("chapters") String chapters,
                                                        @Field("packages") String packages);

    //获取支付链接
    @GET("pay")
    Call<BaseResponse<AliPayBean>> getPayInfo(@Query("orderid") String orderid,
                                              @Query("type") String type,
                                              @Query("payport") String payport,
                                              @Query("device") String device);

    //购买完成支付方式
    @FormUrlEncoded
    @POST("buy/affirm_pay")
    Call<BaseResponse> postPayOrder(@Field("order_id") String order_id,
                                    @Field("is_coin") int is_coin,
                                    @Field("user_ticket_id") String user_ticket_id);


    //优惠券兑换
    @FormUrlEncoded
    @POST("ticket/use_code")
    Call<BaseResponse> postValidCoupon(@Field("code") String code);

    //优惠券获取
    @GET("ticket")
    Call<BaseResponse<CouponValidBean>> getValidCoupon(@Query("type") int type);

    //获取充值信息
    @GET("charge")
    Call<BaseResponse<RechargeBean>> getRechargeInfo();

    //获取微信支付接口
    @GET("pay")
    Call<BaseResponse<WXPayBean>> getWeChatPayInfo(@Query("orderid") String orderid,
                                                   @Query("type") String type,
                                                   @Query("payport") String payport,
                                                   @Query("trade_type") String trade_type);

    //充值提交订单数据
    @FormUrlEncoded
    @POST("charge/order_submit")
    Call<BaseResponse<RechargeOrderData>> postRechargeOrder(@Field("amount") int price,
                                                            @Field("payport") String payport,
                                                            @Field("bank") String bank,
                                                            @Field("price") int num);

    //充值卡充值
    @FormUrlEncoded
    @POST("charge/card")
    Call<BaseResponse<RechargeCardData>> postRechargeCard(@Field("cardkey") String cardkey);

    //课堂问答
    //作业答题列表
    @GET("member/homework/get_question_homework_questions")
    Call<BaseResponse<HomeworkExerciseBean>> getHomeWorkQuestion(@Query("classes_homework_id") String classes_homework_id,
                                                                 @Query("classes_video_id") String classes_video_id);

    //视频作业答题列表
    @GET("member/homework/questions")
    Call<BaseResponse<HomeworkExerciseBean>> getClassVideoHomeWorkQuestion(@Query("id") String id);

    //提交答案
    @FormUrlEncoded
    @POST("member/homework/question_homework_submit")
    Call<BaseResponse> postQuestionHomeworkSubmit(@Field("classes_homework_id") String classes_homework_id,
                                                  @Field("answer") String answer,
                                                  @Field("timelen") String timelen,
                                                  @Field("question_id") String question_id);


    //提交视频作业答案
    @FormUrlEncoded
    @POST("member/homework/question_submit")
    Call<BaseResponse> postQuestionSubmit(@Field("classes_video_id") String classes_video_id,
                                          @Field("answer") String answer,
                                          @Field("timelen") String timelen,
                                          @Field("question_id") String question_id);

    //退出播放课堂作业
    @FormUrlEncoded
    @POST("member/homework/play_end")
    Call<BaseResponse> postHomeWorkPlayEnd(@Field("homework_id") String homework_id,
                                           @Field("position") int position,
                                           @Field("classes_video_id") String classes_video_id);


    //拿到测试结果
    @GET("question/stats")
    Call<BaseResponse<ExcersizeResultBean>> getExcersizeResult(@Query("video_id") int videoId);

    // 根据班级名字或者手机号加入班级
    @FormUrlEncoded
    @POST("member/classes/join")
    Call<BaseResponse<ClassInfoBean>> postJoinClass(@Field("key") String key);

    // 根据班级id加入班级
    @FormUrlEncoded
    @POST("member/classes/join")
    Call<BaseResponse<ClassInfoBean>> postJoinClassById(@Field("class_id") String classId);

    // 获取班级信息
    @GET("member/classes/search_for_and")
    Call<BaseResponse<List<ClassInfoBean>>> getClassInfoData(@Query("mobile") String mobile, @Query("from") String from);

    // 添加班级成员：老师
    @FormUrlEncoded
    @POST("member/classes/invite_teacher")
    Call<BaseResponse> postInviteTeacher(@Field("user_device") String user_device,
                                         @Field("username") String nickName,
                                         @Field("phone") String tmpString);

    // 添加班级成员：学生
    @FormUrlEncoded
    @POST("member/classes/invite_student")
    Call<BaseResponse> postInviteStudent(@Field("user_device") String user_device,
                                         @Field("username") String nickName,
                                         @Field("phone") String tmpString);

    // 给老师发消息
    @FormUrlEncoded
    @POST("classesMessage/send")
    Call<BaseResponse> postSendMessageToTeacher(@Field("type") String type,
                                                @Field("to_id") String to_id,
                                                @Field("content") String content);

    // 班级消息删除
    @FormUrlEncoded
    @POST("classesMessage/delete")
    Call<BaseResponse> postClassesMessageDelete(@Field("id") String id);

    // 班级消息回复
    @FormUrlEncoded
    @POST("classesMessage/reply")
    Call<BaseResponse> postClassesMessageReply(@Field("message_id") String id,
                                               @Field("content") String content);

    // 信件 视频提问
    @FormUrlEncoded
    @POST("ask/video")
    Call<BaseResponse> postAskVideo(@Field("video_id") String video_id,
                                    @Field("content") String content);

    // 信件 问答回复
    @FormUrlEncoded
    @POST("ask/reply")
    Call<BaseResponse> postAskReply(@Field("question_id") String id,
                                    @Field("content") String content);

    // 信件 评论
    @FormUrlEncoded
    @POST("ask/comment")
    Call<BaseResponse> postAskComment(@Field("answer_id") String answer_id,
                                      @Field("content") String content);

    //获取抽奖信息
    @GET("credits/lottery")
    Call<BaseResponse<LotteryBean>> getCreditsLottery();

    //抽奖
    @GET("credits/dolottery")
    Call<BaseResponse<DoLotteryBean>> getDoLottery();

    // 生成会员订单
    @FormUrlEncoded
    @POST("member/vip/create_order")
    Call<BaseResponse<VipCreateOrderBean>> postVipCreateOrder(@Field("fee") String fee,
                                                              @Field("pay_type") String pay_type);

    //视频播放结束
    @FormUrlEncoded
    @POST("chapter/player_end")
    Call<BaseResponse> postPlayEnd(@Field("video_id") String video_id,
                                   @Field("position") String position,
                                   @Field("start_time") String start_time);

    //分享记录
    @FormUrlEncoded
    @POST("mobile/index/share_log")
    Call<BaseResponse> postShareLog(@Field("action") String action,
                                    @Field("share_type") int share_type);

    //获取用户最后的视频观看记录
    @GET("mobile/index/last_see")
    Observable<BaseResponse<LastVideoSeeData>> getLastVideoSee();

    //获取csrf验证字符串
    @GET("token/csrf")
    Call<BaseResponse<CsrfTokenData>> getCsrfToken();

    //获取csrf验证字符串
    @GET("token/csrf")
    Observable<BaseResponse<CsrfTokenData>> getCsrfTokenRx();

    // Token相关
    //获取refreshToken
    @GET("token/refresh")
    Call<BaseResponse<RefreshTokenData>> getRefreshToken();

    //获取refreshToken
    @GET("token/refresh")
    Observable<BaseResponse<RefreshTokenData>> getRefreshTokenRx();

    // 获取token验证信息
    @GET("token/verify")
    Call<BaseResponse<VerifyToken>> getVerifyToken();

    // 勋章
    // 获取用户所有勋章
    @GET("medal")
    Call<BaseResponse<MedalData>> getMedal();

}
