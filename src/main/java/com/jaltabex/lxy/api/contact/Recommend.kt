/*
 * Builds HttpApi descriptors for contact, recommendation, stranger one-key greeting, nearby-user
 * and invite-SMS endpoints, with one top-level function per endpoint. Each function follows the
 * same steps: it creates the endpoint's generated Request and a new AsParameters, copies the
 * endpoint's PATH and METHOD onto a new AsRequest, and passes all three to the HttpApi
 * constructor. The first type argument of each result is the response type, which is the
 * endpoint's Response, its Response.Data, or a standalone model such as ContactRecommend. No state
 * is shared, because every call makes its own objects, and only a few builders copy arguments into
 * the body.
 */
package com.jaltabex.lxy.api.contact

import com.jaltabex.lxy.api.generate.all.api.contact.card.ApiContactCardEvict
import com.jaltabex.lxy.api.generate.all.api.contact.card.ApiContactCardPull
import com.jaltabex.lxy.api.generate.all.api.contact.card.PullContactCard
import com.jaltabex.lxy.api.generate.all.api.contact.contact.ApiContactFilterRegister
import com.jaltabex.lxy.api.generate.all.api.contact.contact.ApiMobileContacts
import com.jaltabex.lxy.api.generate.all.api.contact.contact.MobileContacts
import com.jaltabex.lxy.api.generate.all.api.contact.d2.ApiContactD2V4Pull
import com.jaltabex.lxy.api.generate.all.api.contact.d2.ApiWant2KnowRecV3
import com.jaltabex.lxy.api.generate.all.api.contact.highnode.ApiHighnodeSmsSend
import com.jaltabex.lxy.api.generate.all.api.contact.recommend.ApiCntFamiliarRec
import com.jaltabex.lxy.api.generate.all.api.contact.recommend.ApiContactFamiliarPushRec
import com.jaltabex.lxy.api.generate.all.api.contact.recommend.ApiContactRec
import com.jaltabex.lxy.api.generate.all.api.contact.recommend.ApiContactRegRec
import com.jaltabex.lxy.api.generate.all.api.contact.recommend.ApiContactV2NotRecomend
import com.jaltabex.lxy.api.generate.all.api.contact.recommend.ApiContactV2RecPull
import com.jaltabex.lxy.api.generate.all.api.contact.recommend.ApiContactV2RevRecPull
import com.jaltabex.lxy.api.generate.all.api.contact.recommend.ApiLowDealRec
import com.jaltabex.lxy.api.generate.all.api.contact.recommend.ApiRsRevRec
import com.jaltabex.lxy.api.generate.all.api.contact.recommend.ContactRecommend
import com.jaltabex.lxy.api.generate.all.api.contact.recommend.RegisterRec
import com.jaltabex.lxy.api.generate.all.api.contact.sms.ApiContactInviteSmsMsgGet
import com.jaltabex.lxy.api.generate.all.api.strangerOnekey.strangerOnekey.ApiStrangerOnekey
import com.jaltabex.lxy.api.generate.all.api.strangerOnekey.strangerOnekey.ApiStrangerOnekeySkip
import com.jaltabex.lxy.api.generate.all.api.strangerOnekey.strangerOnekey.ApiStrangerOnekeyV2
import com.jaltabex.lxy.api.generate.all.api.strangerOnekey.strangerOnekey.ApiStrangerOnekeyV3
import com.jaltabex.lxy.api.generate.all.api.weblbs.tickle.ApiActiveRec2New
import com.jaltabex.lxy.api.generate.all.api.weblbs.tickle.ApiActiveRecClose
import com.jaltabex.lxy.api.generate.all.api.weblbs.tickle.ApiRegisterRec
import com.jaltabex.lxy.api.generate.all.api.contact.d2.ApiWant2KnowRec
import com.jaltabex.lxy.api.generate.all.api.contact.recommend.ApiContactRecPull
import com.jaltabex.lxy.api.generate.all.api.lterec.letrec.ApiLteRecPull
import com.jaltabex.lxy.api.generate.all.api.lterec.letrec.RecommendLte
import com.jaltabex.lxy.api.generate.all.api.weblbs.lbs.ApiWeblbsMessageNearbyUser
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.network.apisix.AsParameters
import com.jaltabex.lxy.network.apisix.AsRequest

/**
 * 获取推荐人
 */
fun apiActiveRec2New(): HttpApi<ApiActiveRec2New.Response.Data, ApiActiveRec2New.Request, AsParameters, AsRequest> {
    // The body is built with no fields set, so it holds only the defaults of
    // ApiActiveRec2New.Request().
    val requestBody = ApiActiveRec2New.Request()
    // Every builder in this file passes a new AsParameters with nothing added to it.
    val parameters = AsParameters()
    val request = AsRequest()
    // Path and method come from the generated type's PATH and METHOD constants, so the endpoint
    // address is changed there, not in this function.
    request.path = ApiActiveRec2New.PATH
    request.method = ApiActiveRec2New.METHOD
    // The constructor takes the body, the parameters and the request in that order, which matches
    // the second, third and fourth type arguments of HttpApi.
    return HttpApi(requestBody, parameters, request)
}

/**
 * 拉结毒关闭状态
 *
 * @return HttpApi<ApiActiveRecClose.Response, ApiActiveRecClose.Request, AsParameters, AsRequest>
 */
fun apiActiveRecClose(): HttpApi<ApiActiveRecClose.Response, ApiActiveRecClose.Request, AsParameters, AsRequest> {
    // The result type here is ApiActiveRecClose.Response itself rather than a nested Data. The
    // evict, SMS-send, not-recommend and skip builders use the same shape.
    val requestBody = ApiActiveRecClose.Request()
    val parameters = AsParameters()
    val request = AsRequest()
    request.path = ApiActiveRecClose.PATH
    request.method = ApiActiveRecClose.METHOD
    return HttpApi(requestBody, parameters, request)
}

/**
 * 通讯录亲密好友推荐
 *
 * @return HttpApi<ApiCntFamiliarRec.Response.Data, ApiCntFamiliarRec.Request, AsParameters, AsRequest>
 */
fun apiCntFamiliarRec(): HttpApi<ApiCntFamiliarRec.Response.Data, ApiCntFamiliarRec.Request, AsParameters, AsRequest> {
    // Like most builders in this file, it copies nothing into the request, so the
    // familiar-recommendation body is returned as constructed.
    val requestBody = ApiCntFamiliarRec.Request()
    val parameters = AsParameters()
    val request = AsRequest()
    request.path = ApiCntFamiliarRec.PATH
    request.method = ApiCntFamiliarRec.METHOD
    return HttpApi(requestBody, parameters, request)
}

/**
 * 拉缓存接口
 */
fun apiContactCardEvict(): HttpApi<ApiContactCardEvict.Response, ApiContactCardEvict.Request, AsParameters, AsRequest> {
    val requestBody = ApiContactCardEvict.Request()
    val parameters = AsParameters()
    val request = AsRequest()
    request.path = ApiContactCardEvict.PATH
    request.method = ApiContactCardEvict.METHOD
    return HttpApi(requestBody, parameters, request)
}

/**
 * 通讯录找朋友（拉缓存）
 *
 * @return HttpApi<PullContactCard, ApiContactCardPull.Request, AsParameters, AsRequest>
 */
fun apiContactCardPull(): HttpApi<PullContactCard, ApiContactCardPull.Request, AsParameters, AsRequest> {
    // The result type is the standalone PullContactCard model rather than a member of
    // ApiContactCardPull, so changes to that model change what this call yields.
    val requestBody = ApiContactCardPull.Request()
    val parameters = AsParameters()
    val request = AsRequest()
    request.path = ApiContactCardPull.PATH
    request.method = ApiContactCardPull.METHOD
    return HttpApi(requestBody, parameters, request)
}

/**
 * 来自通讯录手机号v4
 *
 * @return HttpApi<ApiContactD2V4Pull.Response.Data, ApiContactD2V4Pull.Request, AsParameters, AsRequest>
 */
fun apiContactD2V4Pull(): HttpApi<ApiContactD2V4Pull.Response.Data, ApiContactD2V4Pull.Request, AsParameters, AsRequest> {
    // No field is set here, so the body keeps whatever ApiContactD2V4Pull.Request() initialises.
    val requestBody = ApiContactD2V4Pull.Request()
    val parameters = AsParameters()
    val request = AsRequest()
    request.path = ApiContactD2V4Pull.PATH
    request.method = ApiContactD2V4Pull.METHOD
    return HttpApi(requestBody, parameters, request)
}

/**
 * 管理后台推荐
 */
fun apiContactFamiliarPushRec(): HttpApi<ApiContactFamiliarPushRec.Response.Data, ApiContactFamiliarPushRec.Request, AsParameters, AsRequest> {
    // Like its neighbours, this builder takes no arguments, so every caller gets a new but
    // identical, unfilled request.
    val requestBody = ApiContactFamiliarPushRec.Request()
    val parameters = AsParameters()
    val request = AsRequest()
    request.path = ApiContactFamiliarPushRec.PATH
    request.method = ApiContactFamiliarPushRec.METHOD
    return HttpApi(requestBody, parameters, request)
}

/**
 * 号码过滤
 *
 * @return HttpApi<ApiContactFilterRegister.Response.Data, ApiContactFilterRegister.Request, AsParameters, AsRequest>
 */
fun apiContactFilterRegister(): HttpApi<ApiContactFilterRegister.Response.Data, ApiContactFilterRegister.Request, AsParameters, AsRequest> {
    // The number-filter request is created empty, and this function supplies no numbers to filter.
    val requestBody = ApiContactFilterRegister.Request()
    val parameters = AsParameters()
    val request = AsRequest()
    request.path = ApiContactFilterRegister.PATH
    request.method = ApiContactFilterRegister.METHOD
    return HttpApi(requestBody, parameters, request)
}

/**
 * 短信邀请获取
 *
 * @return HttpApi<ApiContactInviteSmsMsgGet.Response.Data, ApiContactInviteSmsMsgGet.Request, AsParameters, AsRequest>
 */
fun apiContactInviteSmsMsgGet(): HttpApi<ApiContactInviteSmsMsgGet.Response.Data, ApiContactInviteSmsMsgGet.Request, AsParameters, AsRequest> {
    // This function puts nothing about any invitee into the request.
    val requestBody = ApiContactInviteSmsMsgGet.Request()
    val parameters = AsParameters()
    val request = AsRequest()
    request.path = ApiContactInviteSmsMsgGet.PATH
    request.method = ApiContactInviteSmsMsgGet.METHOD
    return HttpApi(requestBody, parameters, request)
}

/**
 * 联系人推荐拉缓存
 *
 * @return HttpApi<ApiContactRec.Response.Data, ApiContactRec.Request, AsParameters, AsRequest>
 */
fun apiContactRec(): HttpApi<ApiContactRec.Response.Data, ApiContactRec.Request, AsParameters, AsRequest> {
    // The result type is the nested ApiContactRec.Response.Data, unlike apiGetContactRecommend,
    // which yields the ContactRecommend model.
    val requestBody = ApiContactRec.Request()
    val parameters = AsParameters()
    val request = AsRequest()
    request.path = ApiContactRec.PATH
    request.method = ApiContactRec.METHOD
    return HttpApi(requestBody, parameters, request)
}

/**
 * 匹配未注册联系人推荐
 */
fun apiContactRegRec(): HttpApi<RegisterRec, ApiContactRegRec.Request, AsParameters, AsRequest> {
    // The result type is the RegisterRec model, not ApiContactRegRec.Response.Data, even though
    // the request, path and method come from ApiContactRegRec.
    val requestBody = ApiContactRegRec.Request()
    val parameters = AsParameters()
    val request = AsRequest()
    request.path = ApiContactRegRec.PATH
    request.method = ApiContactRegRec.METHOD
    return HttpApi(requestBody, parameters, request)
}


/**
 * 获取v2推荐人
 */
fun apiContactV2RecPull(): HttpApi<ApiContactV2RecPull.Response.Data, ApiContactV2RecPull.Request, AsParameters, AsRequest> {
    // The v2 pull also uses Response.Data. It sets no recommendation type or phone, in contrast
    // with getReverseContacts.
    val requestBody = ApiContactV2RecPull.Request()
    val parameters = AsParameters()
    val request = AsRequest()
    request.path = ApiContactV2RecPull.PATH
    request.method = ApiContactV2RecPull.METHOD
    return HttpApi(requestBody, parameters, request)
}

/**
 * 后台高潜发送短信
 *
 * @return HttpApi<ApiHighnodeSmsSend.Response, ApiHighnodeSmsSend.Request, AsParameters, AsRequest>
 */
fun apiHighNodeSmsSend(): HttpApi<ApiHighnodeSmsSend.Response, ApiHighnodeSmsSend.Request, AsParameters, AsRequest> {
    // The function is named apiHighNodeSmsSend while the generated type is ApiHighnodeSmsSend, so
    // a search for either spelling must allow for the case difference.
    val requestBody = ApiHighnodeSmsSend.Request()
    val parameters = AsParameters()
    val request = AsRequest()
    request.path = ApiHighnodeSmsSend.PATH
    request.method = ApiHighnodeSmsSend.METHOD
    return HttpApi(requestBody, parameters, request)
}


/**
 * 低成交推荐
 */
fun apiLowDealRec(): HttpApi<ApiLowDealRec.Response.Data, ApiLowDealRec.Request, AsParameters, AsRequest> {
    val requestBody = ApiLowDealRec.Request()
    val parameters = AsParameters()
    val request = AsRequest()
    request.path = ApiLowDealRec.PATH
    request.method = ApiLowDealRec.METHOD
    return HttpApi(requestBody, parameters, request)
}

/**
 * 同步联系人
 *
 * @return HttpApi<MobileContacts, ApiMobileContacts.Request, AsParameters, AsRequest>
 */
fun apiMobileContacts(): HttpApi<MobileContacts, ApiMobileContacts.Request, AsParameters, AsRequest> {
    // The result is the MobileContacts model. The body from ApiMobileContacts.Request() keeps its
    // defaults, so this function fills in no contact list to sync.
    val requestBody = ApiMobileContacts.Request()
    val parameters = AsParameters()
    val request = AsRequest()
    request.path = ApiMobileContacts.PATH
    request.method = ApiMobileContacts.METHOD
    return HttpApi(requestBody, parameters, request)
}

/**
 * 新注册用户推荐
 *
 * @param pageIndex 索引
 * @return HttpApi<ApiRegisterRec.Response.Data, ApiRegisterRec.Request, AsParameters, AsRequest>
 */
fun apiRegisterRec(pageIndex: Int = 0): HttpApi<ApiRegisterRec.Response.Data, ApiRegisterRec.Request, AsParameters, AsRequest> {
    // pageIndex defaults to 0, so apiRegisterRec() stores 0 in index and apiRegisterRec(2) stores
    // 2.
    val requestBody = ApiRegisterRec.Request()
    requestBody.index = pageIndex
    val parameters = AsParameters()
    val request = AsRequest()
    request.path = ApiRegisterRec.PATH
    request.method = ApiRegisterRec.METHOD
    return HttpApi(requestBody, parameters, request)
}


/**
 * 反向用户拉缓存
 */
fun apiRsRevRec(): HttpApi<ApiRsRevRec.Response.Data, ApiRsRevRec.Request, AsParameters, AsRequest> {
    // The reverse cache pull takes no arguments. getReverseContacts is the builder that sets a
    // type and md5Phone for reverse recommendations.
    val requestBody = ApiRsRevRec.Request()
    val parameters = AsParameters()
    val request = AsRequest()
    request.path = ApiRsRevRec.PATH
    request.method = ApiRsRevRec.METHOD
    return HttpApi(requestBody, parameters, request)
}

/**
 * 想认识谁V3版本
 */
fun apiWant2KnowRecV3(
    page: Int = 0,
    phone: String,
    from: Int,
    sex: Int
): HttpApi<ApiWant2KnowRecV3.Response.Data, ApiWant2KnowRecV3.Request, AsParameters, AsRequest> {
    // The also block fills the new Request and then yields it, so requestBody is already populated
    // when it is passed on. Each argument lands in a field of a different name: page goes to
    // index, from to source and sex to gender.
    val requestBody = ApiWant2KnowRecV3.Request().also {
        // The phone argument is stored in md5Phone unchanged, and this function neither transforms
        // nor checks it.
        it.md5Phone = phone
        // page has a default, but phone, from and sex do not. A call that omits page must
        // therefore name the later arguments, for example apiWant2KnowRecV3(phone = p, from = 1,
        // sex = 0), which sets index to 0.
        it.index = page
        it.source = from
        it.gender = sex
    }
    // The AsRequest is filled through also instead of separate statements, and the resulting path
    // and method are set just as in the other builders.
    val request = AsRequest().also {
        it.path = ApiWant2KnowRecV3.PATH
        it.method = ApiWant2KnowRecV3.METHOD
    }


    // Here the AsParameters is created inline, but it is still new and empty.
    return HttpApi(requestBody, AsParameters(), request)
}

/**
 * 反向推荐列表
 *
 * @param type 推荐类型
 * @return HttpApi<ContactRecommend, ApiContactV2RevRecPull.Request, AsParameters, AsRequest>
 */
fun getReverseContacts(md5Phone: String, type: Int): HttpApi<ContactRecommend, ApiContactV2RevRecPull.Request, AsParameters, AsRequest> {
    // This builder sets type and md5Phone itself, while apiGetContactRecommend returns the same
    // ContactRecommend result type but leaves those fields to the caller.
    val requestBody = ApiContactV2RevRecPull.Request()
    requestBody.type = type
    // Both values are copied as given, so any type number or md5Phone string is passed on without
    // checks.
    requestBody.md5Phone = md5Phone
    val request = AsRequest()
    request.path = ApiContactV2RevRecPull.PATH
    request.method = ApiContactV2RevRecPull.METHOD
    return HttpApi(requestBody, AsParameters(), request)
}

/**
 * 不推荐
 *
 * @return HttpApi<ApiContactV2NotRecomend.Response, ApiContactV2NotRecomend.Request, AsParameters, AsRequest>
 */
fun notRecommendUser(fuid: String): HttpApi<ApiContactV2NotRecomend.Response, ApiContactV2NotRecomend.Request, AsParameters, AsRequest> {
    // fuid arrives as a String here, while the friend builders take a Long, and the value is
    // copied without conversion.
    val requestBody = ApiContactV2NotRecomend.Request()
    requestBody.fuid = fuid
    val parameters = AsParameters()
    val request = AsRequest()
    request.path = ApiContactV2NotRecomend.PATH
    request.method = ApiContactV2NotRecomend.METHOD
    return HttpApi(requestBody, parameters, request)
}

/**
 * 跳过我的陌生人一键打招呼
 */
fun oneKeyStrangerSkip(): HttpApi<ApiStrangerOnekeySkip.Response, ApiStrangerOnekeySkip.Request, AsParameters, AsRequest> {
    // The skip call takes no arguments and sets nothing on the body, and its result type is the
    // outer Response.
    val requestBody = ApiStrangerOnekeySkip.Request()
    val parameters = AsParameters()
    val request = AsRequest()
    request.path = ApiStrangerOnekeySkip.PATH
    request.method = ApiStrangerOnekeySkip.METHOD
    return HttpApi(requestBody, parameters, request)
}

/**
 * 我的陌生人一键打招呼
 */
fun oneKeyStrangers(sex: Int): HttpApi<ApiStrangerOnekey.Response.Data, ApiStrangerOnekey.Request, AsParameters, AsRequest> {
    // sex is the only field set, and it is copied as given with no check on its range.
    val requestBody = ApiStrangerOnekey.Request().also {
        it.sex = sex
    }
    val parameters = AsParameters()
    val request = AsRequest()
    request.path = ApiStrangerOnekey.PATH
    request.method = ApiStrangerOnekey.METHOD
    return HttpApi(requestBody, parameters, request)
}

/**
 * 我的陌生人一键打招呼
 */
fun oneKeyStrangersV2(): HttpApi<ApiStrangerOnekeyV2.Response.Data, ApiStrangerOnekeyV2.Request, AsParameters, AsRequest> {
    // Unlike oneKeyStrangers, V2 and V3 take no sex argument, so their bodies keep their
    // constructor defaults.
    val requestBody = ApiStrangerOnekeyV2.Request()
    val parameters = AsParameters()
    val request = AsRequest()
    request.path = ApiStrangerOnekeyV2.PATH
    request.method = ApiStrangerOnekeyV2.METHOD
    return HttpApi(requestBody, parameters, request)
}

/**
 * 我的陌生人一键打招呼
 */
fun oneKeyStrangersV3(): HttpApi<ApiStrangerOnekeyV3.Response.Data, ApiStrangerOnekeyV3.Request, AsParameters, AsRequest> {
    // It takes the same steps as oneKeyStrangersV2, with the V3 request type, path and method.
    val requestBody = ApiStrangerOnekeyV3.Request()
    val parameters = AsParameters()
    val request = AsRequest()
    request.path = ApiStrangerOnekeyV3.PATH
    request.method = ApiStrangerOnekeyV3.METHOD
    return HttpApi(requestBody, parameters, request)
}

/**
 * 通讯录推荐. The caller fills type and md5Phone. The response's data is a ContactRecommend itself,
 * with no Data wrapper, so that is the result type.
 */
fun apiGetContactRecommend(): HttpApi<ContactRecommend, ApiContactRecPull.Request, AsParameters, AsRequest> {
    // getReverseContacts is the builder that fills type and md5Phone itself, against the reverse
    // path.
    val requestBody = ApiContactRecPull.Request()
    val request = AsRequest()
    request.path = ApiContactRecPull.PATH
    request.method = ApiContactRecPull.METHOD
    return HttpApi(requestBody, AsParameters(), request)
}

/**
 * 小推荐拉取. The request has no fields; like apiGetContactRecommend, the data is a RecommendLte
 * itself.
 */
fun apiGetLittleRecommend(): HttpApi<RecommendLte, ApiLteRecPull.Request, AsParameters, AsRequest> {
    // It takes the same steps as apiGetContactRecommend, with the ApiLteRecPull path and method.
    val requestBody = ApiLteRecPull.Request()
    val request = AsRequest()
    request.path = ApiLteRecPull.PATH
    request.method = ApiLteRecPull.METHOD
    return HttpApi(requestBody, AsParameters(), request)
}

/**
 * 消息页附近的人. The caller fills latitude and longitude.
 */
fun apiGetMessageNearbyUser(): HttpApi<ApiWeblbsMessageNearbyUser.Response.Data, ApiWeblbsMessageNearbyUser.Request, AsParameters, AsRequest> {
    // Latitude and longitude are not parameters of this function, so the body is returned with the
    // defaults of its constructor.
    val requestBody = ApiWeblbsMessageNearbyUser.Request()
    val request = AsRequest()
    request.path = ApiWeblbsMessageNearbyUser.PATH
    request.method = ApiWeblbsMessageNearbyUser.METHOD
    return HttpApi(requestBody, AsParameters(), request)
}

/**
 * 想认识谁. The caller fills md5Phone and source; apiWant2KnowRecV3 is the paged version.
 */
fun apiWant2KnowRec(): HttpApi<ApiWant2KnowRec.Response.Data, ApiWant2KnowRec.Request, AsParameters, AsRequest> {
    // This builder takes no index, and only apiWant2KnowRecV3 sets one.
    val requestBody = ApiWant2KnowRec.Request()
    val request = AsRequest()
    request.path = ApiWant2KnowRec.PATH
    request.method = ApiWant2KnowRec.METHOD
    return HttpApi(requestBody, AsParameters(), request)
}
