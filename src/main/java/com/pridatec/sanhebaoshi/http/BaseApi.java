/*
 * Declares the app's Retrofit endpoints as POST calls whose path is the version prefix plus a
 * controller and action. Every endpoint except login and update also ends in a token segment
 * filled from the token argument. Request data goes in a RequestBody built by the caller, except
 * uploadImage, which sends a multipart part. Each call yields an RxJava Observable of BaseModel,
 * typed with a payload bean, with a BaseListModel page of beans, or left raw with no payload type.
 */
package com.pridatec.sanhebaoshi.http;

import com.pridatec.sanhebaoshi.bean.BaseDataBean;
import com.pridatec.sanhebaoshi.bean.BaseListModel;
import com.pridatec.sanhebaoshi.bean.BaseModel;
import com.pridatec.sanhebaoshi.bean.DepartMentBean;
import com.pridatec.sanhebaoshi.bean.FeedbackProblemsBean;
import com.pridatec.sanhebaoshi.bean.FunctionDataInfo;
import com.pridatec.sanhebaoshi.bean.FunctionSelectBean;
import com.pridatec.sanhebaoshi.bean.FunctionalAreaLocationBean;
import com.pridatec.sanhebaoshi.bean.HomeInfo;
import com.pridatec.sanhebaoshi.bean.ImageBean;
import com.pridatec.sanhebaoshi.bean.LoginBean;
import com.pridatec.sanhebaoshi.bean.MessageBean;
import com.pridatec.sanhebaoshi.bean.MessageGroupBean;
import com.pridatec.sanhebaoshi.bean.ProjectListBean;
import com.pridatec.sanhebaoshi.bean.ReportDetailsBean;
import com.pridatec.sanhebaoshi.bean.ReportListBean;
import com.pridatec.sanhebaoshi.bean.ScanBean;
import com.pridatec.sanhebaoshi.bean.StaffBean;
import com.pridatec.sanhebaoshi.bean.UpdateBean;
import com.pridatec.sanhebaoshi.bean.UserInfoBean;
import com.pridatec.sanhebaoshi.event.MessageEvent;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

public interface BaseApi {
    /**
     * No leading slash, so Retrofit appends these paths to the base URL's own path instead of
     * resolving them from the host root.
     */
    String mVerson = "api.php/api_v1";
    /**
     * The {token} placeholder is filled, URL-encoded, from each method's token argument; for
     * example token abc on getBaseData gives api.php/api_v1/Basic/baseInfo/token/abc.
     */
    String mToken = "/token/{token}";

    /**
     * Login has no token segment, so it can be sent before any token is held.
     */
    @POST(mVerson + "/AppLogin" + "/login")
    Observable<BaseModel<LoginBean>> submitLoginData(@Body RequestBody body);

    @POST(mVerson + "/Basic/baseInfo" + mToken)
    Observable<BaseModel<BaseDataBean>> getBaseData(@Path("token") String token, @Body RequestBody body);

    @POST(mVerson + "/Basic/userInfo" + mToken)
    Observable<BaseModel<UserInfoBean>> getUserInfoData(@Path("token") String token, @Body RequestBody body);

    @POST(mVerson + "/Project/projectList" + mToken)
    Observable<BaseModel<BaseListModel<ProjectListBean>>> getProjectListData(@Path("token") String token, @Body RequestBody body);

    /**
     * Raw BaseModel, so any payload is decoded without a bean type; the same holds for every other
     * endpoint declared this way.
     */
    @POST(mVerson + "/Project/projectSwitch" + mToken)
    Observable<BaseModel> submitProjectData(@Path("token") String token, @Body RequestBody body);

    /**
     * Like login, the update check takes no token segment.
     */
    @POST(mVerson + "/Basic/update")
    Observable<BaseModel<UpdateBean>> getUpdateData(@Body RequestBody body);

    /**
     * For a MultipartBody.Part parameter, Retrofit forbids a part name in the annotation, so the
     * part passed in must carry its own form name and file body.
     */
    @Multipart
    @POST(mVerson + "/CommonFunction/imgUpload" + mToken)
    Observable<BaseModel<ImageBean>> uploadImage(@Path("token") String token, @Part MultipartBody.Part images);

    @POST(mVerson + "/Basic/setPassword" + mToken)
    Observable<BaseModel> submitUpdatePasswordData(@Path("token") String token, @Body RequestBody body);

    @POST(mVerson + "/Basic/online" + mToken)
    Observable<BaseModel> submitOnLineData(@Path("token") String token, @Body RequestBody body);

    @POST(mVerson + "/CommonFunction/staffList" + mToken)
    Observable<BaseModel<BaseListModel<StaffBean>>> getStaffList(@Path("token") String token, @Body RequestBody body);

    /*工单相关*/
    @POST(mVerson + "/Feedback/processingList" + mToken)
    Observable<BaseModel<BaseListModel<ReportListBean>>> getReportListData(@Path("token") String token, @Body RequestBody body);

    @POST(mVerson + "/Feedback/add" + mToken)
    Observable<BaseModel> addFeedback(@Path("token") String token, @Body RequestBody body);

    @POST(mVerson + "/Feedback/info" + mToken)
    Observable<BaseModel<ReportDetailsBean>> getReportDetails(@Path("token") String token, @Body RequestBody body);

    /**
     * Same shape as handPersonAgain, but posted to the Feedback controller rather than
     * FeedbackHandle.
     */
    @POST(mVerson + "/Feedback/feedbackAssign" + mToken)
    Observable<BaseModel> handPerson(@Path("token") String token, @Body RequestBody body);

    /*消息*/
    @POST(mVerson + "/Message/msgList" + mToken)
    Observable<BaseModel<BaseListModel<MessageBean>>> getMessageList(@Path("token") String token, @Body RequestBody body);

    @POST(mVerson + "/Message/setRead" + mToken)
    Observable<BaseModel> changeReadStatus(@Path("token") String token, @Body RequestBody body);

    /**
     * The new-message payload is decoded straight into MessageEvent, the event type, rather than
     * into a bean.
     */
    @POST(mVerson + "/Message/newMsg" + mToken)
    Observable<BaseModel<MessageEvent>> getNewMsg(@Path("token") String token, @Body RequestBody body);

    @POST(mVerson + "/Message/groupList" + mToken)
    Observable<BaseModel<BaseListModel<MessageGroupBean>>> getMessageGroupData(@Path("token") String token, @Body RequestBody body);

    /*扫码*/
    @POST(mVerson + "/ScanCode/scan" + mToken)
    Observable<BaseModel<ScanBean>> scanCode(@Path("token") String token, @Body RequestBody body);

    @POST(mVerson + "/ScanCode/checkin" + mToken)
    Observable<BaseModel> scanSignIn(@Path("token") String token, @Body RequestBody body);

    /*我的工单*/
    @POST(mVerson + "/MyFeedback/myList" + mToken)
    Observable<BaseModel<BaseListModel<ReportListBean>>> getMyReportListData(@Path("token") String token, @Body RequestBody body);

    @POST(mVerson + "/MyFeedback/appraise" + mToken)
    Observable<BaseModel> myFeedbackEvaluation(@Path("token") String token, @Body RequestBody body);

    @POST(mVerson + "/MyFeedback/info" + mToken)
    Observable<BaseModel<ReportDetailsBean>> getMyFeedbackDetails(@Path("token") String token, @Body RequestBody body);

    /*工单处理*/
    @POST(mVerson + "/FeedbackHandle/handleList" + mToken)
    Observable<BaseModel<BaseListModel<ReportListBean>>> getTaskListData(@Path("token") String token, @Body RequestBody body);

    /**
     * ReportDetailsBean is shared with getReportDetails and getMyFeedbackDetails, so a field
     * change in it affects all three endpoints.
     */
    @POST(mVerson + "/FeedbackHandle/info" + mToken)
    Observable<BaseModel<ReportDetailsBean>> getTaskDetails(@Path("token") String token, @Body RequestBody body);

    @POST(mVerson + "/FeedbackHandle/addRemarks" + mToken)
    Observable<BaseModel> addRemark(@Path("token") String token, @Body RequestBody body);

    @POST(mVerson + "/FeedbackHandle/feedbackHandleAssign" + mToken)
    Observable<BaseModel> handPersonAgain(@Path("token") String token, @Body RequestBody body);

    @POST(mVerson + "/FeedbackHandle/start" + mToken)
    Observable<BaseModel> startHandleTask(@Path("token") String token, @Body RequestBody body);

    @POST(mVerson + "/FeedbackHandle/complete" + mToken)
    Observable<BaseModel> taskComplete(@Path("token") String token, @Body RequestBody body);

    @POST(mVerson + "/Feedback/keywords" + mToken)
    Observable<BaseModel<BaseListModel<FeedbackProblemsBean>>> getFeedbackKeywordsData(@Path("token") String token, @Body RequestBody body);

    /*功能相关*/
    @POST(mVerson + "/Menu/menuList" + mToken)
    Observable<BaseModel<FunctionDataInfo>> getFunctionAll(@Path("token") String token, @Body RequestBody body);

    @POST(mVerson + "/Menu/commonList" + mToken)
    Observable<BaseModel<FunctionSelectBean>> getFunctionSelect(@Path("token") String token, @Body RequestBody body);

    @POST(mVerson + "/Menu/setCommon" + mToken)
    Observable<BaseModel> changeFunction(@Path("token") String token, @Body RequestBody body);

    @POST(mVerson + "/Functional/functionalList" + mToken)
    Observable<BaseModel<BaseListModel<FunctionalAreaLocationBean>>> getFunctionalListData(@Path("token") String token, @Body RequestBody body);

    @POST(mVerson + "/CommonFunction/department" + mToken)
    Observable<BaseModel<BaseListModel<DepartMentBean>>> getDepartList(@Path("token") String token, @Body RequestBody body);

    /**
     * Distinct from getBaseData: both call an action named baseInfo, but under the HomePage and
     * Basic controllers respectively, and they decode into different beans.
     */
    @POST(mVerson + "/HomePage/baseInfo" + mToken)
    Observable<BaseModel<HomeInfo>> getHomeInfo(@Path("token") String token, @Body RequestBody body);

}
