/*
 * Declares the HTTP endpoints of the lock backend as a Retrofit interface, where each method
 * returns an RxJava Observable that sends its request once subscribed. Most POST calls send a
 * caller-built String as the request body and get the fixed systemFlag query through the path
 * constant. The GET calls instead pass systemFlag, device number and mobile as explicit query
 * parameters. Replies are mostly wrapped in BaseResponse with the payload type given per method,
 * while one open-record call yields the raw String body. A few paths are declared by two methods,
 * so one endpoint can be parsed into different reply types.
 */
package com.obnetor.lcok.service;

import com.obnetor.lcok.entity.ApplyListEntity;
import com.obnetor.lcok.entity.ApplyListItemEntity;
import com.obnetor.lcok.entity.GetRoomNumResponse;
import com.obnetor.lcok.entity.LoginEntity;
import com.obnetor.lcok.entity.OpenEntity;
import com.obnetor.lcok.entity.QueryHousesEntity;
import com.obnetor.lcok.entity.UserPermissionsEntity;
import com.obnetor.lcok.entity.VersionCodeResponse;
import com.obnetor.lcok.entity.lockHouseInfo;

import java.util.List;

import me.goldze.mvvmhabit.http.BaseResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Retrofit resolves each relative path here against the base URL of whichever Retrofit instance
 * creates this proxy, so no path carries a host.
 */
public interface ApiService {
    String POSET_SUPPLEMENT = "?systemFlag=android_client";

    //登陆
    @POST("api/qrlock/qrUsercheckVerify.do" + POSET_SUPPLEMENT)
    Observable<BaseResponse<LoginEntity>> LoginRequest(@Body String parm);
    //获取手机验证码
    @POST("api/qrlock/qrUserLogin.do" + POSET_SUPPLEMENT)
    Observable<BaseResponse<String>> SendMsgCodeRequest(@Body String parm);

    //退出登录
    @POST("api/qrlock/userLogout.do" + POSET_SUPPLEMENT)
    Observable<BaseResponse<LoginEntity>> exitLoginRequest();

    //获取房子信息,根据房子信息查钥匙
    @GET("api/getHouseInfoAndRoom.do")
    Observable<BaseResponse<List<QueryHousesEntity>>> QueryHousesRequest(@Query("systemFlag") String type);


    //查看所选房间的子钥匙
    @POST("api/findByhouseRoomInfo.do" + POSET_SUPPLEMENT)
    Observable<BaseResponse<lockHouseInfo>> checkLockHouseInfo(@Body String parm);

    //查询权限列表
    @POST("api/audit/getMobileAudit.do" + POSET_SUPPLEMENT)
    Observable<BaseResponse<List<UserPermissionsEntity>>> UserPermissionListRequest(@Body String param);


    //根据权限查询房间
    @POST("api/audit/getMobileOpenPermissions.do" + POSET_SUPPLEMENT)
    Observable<BaseResponse<List<GetRoomNumResponse>>> getRoomRequest(@Body String mobile);

    //开锁
    @GET("api/qrlock/smallRoutineScanCode.do")
    Observable<BaseResponse<OpenEntity>> OpenLockRequest(
            @Query("deviceNum") String deviceNum,
            @Query("mobile") String mobile,
            @Query("systemFlag") String systemFlag);

    //开锁
    @GET("api/smallRoutineBluetooth.do")
    Observable<BaseResponse<OpenEntity>> OpenLockBlueToothRequest(
            @Query("deviceNum") String deviceNum,
            @Query("mobile") String mobile,
            @Query("systemFlag") String systemFlag);


    //租客权限申请
    @POST("api/apply/openLockApply.do" + POSET_SUPPLEMENT)
    Observable<BaseResponse<String>> ApplyPermissionRequest(@Body String param);

    //租客权限列表
    @POST("api/apply/findTypeApply.do" + POSET_SUPPLEMENT)
    Observable<BaseResponse<ApplyListEntity>> ApplyPermissionListRequest(@Body String param);

    //租客权限申请详情
    @POST("api/apply/applyDetail.do" + POSET_SUPPLEMENT)
    Observable<BaseResponse<ApplyListItemEntity>> ApplyPermissionListItemRequest(@Body String param);

    //开锁记录申请列表
    @POST("api/lockInfo/findOpenRecordByMobile.do" + POSET_SUPPLEMENT)
    Observable<String> ApplyLockRecordsRequest(@Body String param);

    //开锁记录非推
    @POST("api/lockInfo/findOpenRecordByMobile.do" + POSET_SUPPLEMENT)
    Observable<BaseResponse<Object>> findUnlockRecordRequest(@Body String param);

    //开锁超时记录上传
    @POST("api/lockBlueAlert.do" + POSET_SUPPLEMENT)
    Observable<BaseResponse<String>> OpenLockTimeOut(@Body String param);


    //蓝牙开锁密码cookie超时
    @POST("api/lockBlueAlert.do" + POSET_SUPPLEMENT)
    Observable<BaseResponse<String>> cookieOpenError(@Body String param);
    //版本检测
    @POST("clientInfoAppList.action" + POSET_SUPPLEMENT)
    Observable<BaseResponse<List<VersionCodeResponse>>> VersionCodeResponse(@Query("appname") String type);



    //临时密码修改
    @POST("api/lockInfo/signOtpUpdate.do" + POSET_SUPPLEMENT)
    Observable<BaseResponse<Void>> modifyInterimPasswordRequest(@Body String param);
}
