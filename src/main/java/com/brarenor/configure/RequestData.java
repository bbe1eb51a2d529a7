/*
 * RequestData holds a catalogue that pairs each server request with the event class its outcome is
 * represented by, plus one shared background executor. Each DataEnum constant stores a request
 * address and a Class object, and exposes them through getUrl and getCls. A caller picks a
 * constant to learn both where to send a request and which event type stands for the reply. The
 * executor is created on the first getExecutor call and reused afterwards. Because it has one
 * worker thread, tasks handed to it run one at a time in the order they were submitted.
 */
package com.brarenor.configure;

import com.brarenor.event.AddrEvent;
import com.brarenor.event.AliPayEvent;
import com.brarenor.event.AppLoadingImgEvent;
import com.brarenor.event.AttentionMeListEvent;
import com.brarenor.event.BannerEvent;
import com.brarenor.event.BindBDChannelIdEvent;
import com.brarenor.event.CircleAttentionEvent;
import com.brarenor.event.CircleByIdEvent;
import com.brarenor.event.CircleCommentListEvent;
import com.brarenor.event.CircleCommentReleaseEvent;
import com.brarenor.event.CircleDeleteEvent;
import com.brarenor.event.CircleListEvent;
import com.brarenor.event.CirclePersonalListEvent;
import com.brarenor.event.CircleReleaseEvent;
import com.brarenor.event.CircleReportEvent;
import com.brarenor.event.CircleZanEvent;
import com.brarenor.event.CityCreateTeamEvent;
import com.brarenor.event.CityOderPersonalListEvent;
import com.brarenor.event.CityOrderTeamListEvent;
import com.brarenor.event.CityPersonalAcceptEvent;
import com.brarenor.event.CityPersonalGameInfoEvent;
import com.brarenor.event.CityPersonalOrderDescEvent;
import com.brarenor.event.CityPersonalOrderEvent;
import com.brarenor.event.CityPersonalRankingEvent;
import com.brarenor.event.CityTeamAcceptEvent;
import com.brarenor.event.CityTeamInfoEvent;
import com.brarenor.event.CityTeamJoinEvent;
import com.brarenor.event.CityTeamListEvent;
import com.brarenor.event.CityTeamMemberInfoEvent;
import com.brarenor.event.CityTeamOrderBaseEvent;
import com.brarenor.event.CityTeamOrderDescEvent;
import com.brarenor.event.CityTeamOrderEvent;
import com.brarenor.event.CityTeamPkGameEvent;
import com.brarenor.event.CityTeamRankingEvent;
import com.brarenor.event.CoachApplyEvent;
import com.brarenor.event.CoachListEvent;
import com.brarenor.event.CoachPraiseEvent;
import com.brarenor.event.CoachRefereeListEvent;
import com.brarenor.event.CoachTrainListEvent;
import com.brarenor.event.CompanyApplyListEvent;
import com.brarenor.event.CompanyApplyReviewEvent;
import com.brarenor.event.CompanyGameEvent;
import com.brarenor.event.CompanyGuessingEvent;
import com.brarenor.event.CompanyInfoEvent;
import com.brarenor.event.CompanyInnerEvent;
import com.brarenor.event.CompanyJoinEvent;
import com.brarenor.event.CompanyLoadEvent;
import com.brarenor.event.CompanyLoadNewEvent;
import com.brarenor.event.CompanyTeamEvent;
import com.brarenor.event.DownGameHhpListEvent;
import com.brarenor.event.DownGameOverListEvent;
import com.brarenor.event.DownGamePkInfoEvent;
import com.brarenor.event.DownGamePkSubmitEvent;
import com.brarenor.event.DownGameScheduleListEvent;
import com.brarenor.event.DownGameScoreListEvent;
import com.brarenor.event.DownGameShoterListEvent;
import com.brarenor.event.DownGameTeamInfoEvent;
import com.brarenor.event.EquipmentListEvent;
import com.brarenor.event.EquipmentSearchEvent;
import com.brarenor.event.EquipmentShopEvent;
import com.brarenor.event.FeedBackEvent;
import com.brarenor.event.GameDescEvent;
import com.brarenor.event.GameHotEvent;
import com.brarenor.event.GameSignUpEvent;
import com.brarenor.event.GameStartEvent;
import com.brarenor.event.GameSubjectEvent;
import com.brarenor.event.GetPersonalInfoEvent;
import com.brarenor.event.GloadTranslateListEvent;
import com.brarenor.event.GuessingBettingEvent;
import com.brarenor.event.GuessingCommentEvent;
import com.brarenor.event.GuessingCommentZanEvent;
import com.brarenor.event.GuessingDrawWinnerEvent;
import com.brarenor.event.GuessingGameTypeEvent;
import com.brarenor.event.GuessingListEvent;
import com.brarenor.event.GuessingSendCommentEvent;
import com.brarenor.event.GuessingSortEvent;
import com.brarenor.event.LoginEvent;
import com.brarenor.event.LoginOutEvent;
import com.brarenor.event.MyAttentionCancelEvent;
import com.brarenor.event.MyAttentionListEvent;
import com.brarenor.event.MyBookAcceptEvent;
import com.brarenor.event.MyBookAcceptListEvent;
import com.brarenor.event.MyBookCancelEvent;
import com.brarenor.event.MyBookConfirmEvent;
import com.brarenor.event.MyBookDeleteEvent;
import com.brarenor.event.MyBookListEvent;
import com.brarenor.event.MyCircleListEvent;
import com.brarenor.event.MyCoachAppraiseEvent;
import com.brarenor.event.MyCoachListEvent;
import com.brarenor.event.MyCustomerEvent;
import com.brarenor.event.MyCustomerQcssEvent;
import com.brarenor.event.MyEquipmentListEvnt;
import com.brarenor.event.MyGameJoinEvent;
import com.brarenor.event.MyGameStartEvent;
import com.brarenor.event.MyGuessingCountEvent;
import com.brarenor.event.MyGuessingListEvent;
import com.brarenor.event.MyMessageListEvent;
import com.brarenor.event.MyPointEvent;
import com.brarenor.event.MyPointExchangeHistoryEvent;
import com.brarenor.event.MyPointExchangedEvent;
import com.brarenor.event.MyStudentEvent;
import com.brarenor.event.MyTeamCreateEvent;
import com.brarenor.event.MyTeamInfoUpdateEvent;
import com.brarenor.event.MyTeamJoinEvent;
import com.brarenor.event.MyTeamMemberEvent;
import com.brarenor.event.MyTeamMemberReviewEvent;
import com.brarenor.event.MyVenueAppraiseEvent;
import com.brarenor.event.MyVenueListEvent;
import com.brarenor.event.PasswordUpdateEvent;
import com.brarenor.event.PayResultEvent;
import com.brarenor.event.PersonalHeaderUpdateEvent;
import com.brarenor.event.PersonalInfoEvent;
import com.brarenor.event.QcssEnterEvent;
import com.brarenor.event.QcssGameAcceptEvent;
import com.brarenor.event.QcssGameBookBaseEvent;
import com.brarenor.event.QcssGameBookEvent;
import com.brarenor.event.QcssGameSortEvent;
import com.brarenor.event.QcssListEvent;
import com.brarenor.event.QcssOderListEvent;
import com.brarenor.event.QcssOderOverListEvent;
import com.brarenor.event.QcssPayEvent;
import com.brarenor.event.QxAnswerEvent;
import com.brarenor.event.RegistEvent;
import com.brarenor.event.SglrEvent;
import com.brarenor.event.SignEvent;
import com.brarenor.event.TrainAddClassEvent;
import com.brarenor.event.TrainAllClassEvent;
import com.brarenor.event.TrainClassJcsjAddEvent;
import com.brarenor.event.TrainClassJcsjCommentListEvent;
import com.brarenor.event.TrainClassJcsjListEvent;
import com.brarenor.event.TrainClassJlAppraiseEvent;
import com.brarenor.event.TrainClassJlCommentAddEvent;
import com.brarenor.event.TrainClassJlhdListEvent;
import com.brarenor.event.TrainClassRyqBcListEvent;
import com.brarenor.event.TrainClassRyqBqListEvent;
import com.brarenor.event.TrainClassYdwhkAddEvent;
import com.brarenor.event.TrainClassYdwhkAddListEvent;
import com.brarenor.event.TrainClassYdwhkListEvent;
import com.brarenor.event.TrainRyqMemberEvent;
import com.brarenor.event.TrainTjbgEvent;
import com.brarenor.event.UpdateMessageEvent;
import com.brarenor.event.VenueListEvent;
import com.brarenor.event.VenueManagerListEvent;
import com.brarenor.event.VenueRegistEvent;
import com.brarenor.event.VenueReleaseEvent;
import com.brarenor.event.VenueSearchEvent;
import com.brarenor.event.VenueTimeEvent;
import com.brarenor.event.VersionUpdateEvent;
import com.brarenor.event.WeixinInfoEvent;
import com.brarenor.event.WeixinLoginEvent;
import com.brarenor.event.WeixinPayEvent;
import com.brarenor.event.WenjuanListEvent;
import com.brarenor.event.WjQuestionAnswerEvent;
import com.brarenor.event.WjQuestionListEvent;
import com.brarenor.event.WjShujuListEvent;
import com.brarenor.event.WjTizhiEvent;
import com.brarenor.event.YdjkzxQxListEvent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The class has only static members and a nested enum, so no instance of it is needed to use the
 * executor or the request catalogue.
 */
public class RequestData {
	/**
	 * Null until getExecutor first runs, then shared by every caller for the life of the class;
	 * nothing in this class shuts it down or replaces it.
	 */
	private static ExecutorService executor;

	/**
	 * Creates the executor on first use and returns that same instance on every later call. A
	 * single-thread executor queues tasks and runs them strictly one after another, so a
	 * long-running task delays all tasks submitted after it, and two submitted tasks never
	 * overlap.
	 */
	public static ExecutorService getExecutor() {
		if (executor == null) {
			executor = Executors.newSingleThreadExecutor();
		}
		return executor;
	}

	/**
	 * Each constant binds a request address to an event class, and the constant itself, not the
	 * address, is the identity. Several constants share an address but name different event
	 * classes (QcssPKListOver and QcssPKListOn both use qcpk/get_allpk_list), so the choice of
	 * constant decides which event type results. Others share an event class but use different
	 * addresses (Login and OtherLogin both map to LoginEvent). Because many addresses repeat,
	 * looking a constant up by its address alone would be ambiguous.
	 */
	public enum DataEnum {
		/**
		 * WEIXINLOGIN and WEIXININFO hold complete https addresses on api.weixin.qq.com, while
		 * every other constant holds a path with no scheme or host, so getUrl does not return the
		 * same kind of string for all constants.
		 */
		WEIXINLOGIN("https://api.weixin.qq.com/sns/oauth2/access_token",
				WeixinLoginEvent.class),
		WEIXININFO("https://api.weixin.qq.com/sns/userinfo",
				WeixinInfoEvent.class),

		BINDBDCHANNELID("set/set_member_key", BindBDChannelIdEvent.class), //绑定百度推送ID
		
		Banner("public/get_banner", BannerEvent.class), // 首页Banner
		AppLoadingImg("public/get_app_open", AppLoadingImgEvent.class), // 启动画面

		LoadCompany("company/get_company_list", CompanyLoadEvent.class),
		/**
		 * Unlike LoadCompany, this path already carries a query string, so it reaches the same
		 * company/get_company_list endpoint with show=1 set. Under URL rules, any further query
		 * parameter added to it must be joined with an ampersand rather than a second question
		 * mark.
		 */
		LoadCompanyNew("company/get_company_list?show=1",
				CompanyLoadNewEvent.class),
		JoinCompany("user/join_company", CompanyJoinEvent.class),
		CompanyInfo("user/get_company_info", CompanyInfoEvent.class),
		CompanyInner("company/get_company_huodong", CompanyInnerEvent.class),
		CompanyGame("company/get_company_pk", CompanyGameEvent.class),
		CompanyTeam("company/get_company_corps", CompanyTeamEvent.class),
		CompanyGuessing("company/get_company_game",
				CompanyGuessingEvent.class),
		/**
		 * CompanyVenue has exactly the same path and event class as VenueList below, so the two
		 * constants produce identical address and type pairs and differ only as enum values.
		 */
		CompanyVenue("public/get_changdi_list", VenueListEvent.class),
		CompanyApplyList("user/get_join_user", CompanyApplyListEvent.class),
		CompanyApplyReview("user/save_company_user",
				CompanyApplyReviewEvent.class),

		QcssList("qcpk/get_ss_list", QcssListEvent.class),
		QcssEnter("qcpk/post_ss_baoming", QcssEnterEvent.class),
		/**
		 * QcssPKListOver and QcssPKListOn share one path and differ only in event class, so
		 * whatever separates finished from ongoing lists is not in the address stored here.
		 */
		QcssPKListOver("qcpk/get_allpk_list", QcssOderOverListEvent.class),
		QcssPKListOn("qcpk/get_allpk_list", QcssOderListEvent.class),
		QcssGameBookBase("qcpk/get_corps_base", QcssGameBookBaseEvent.class),
		QcssGameBook("qcpk/add_pks", QcssGameBookEvent.class),
		QcssGameAccept("qcpk/look_pks", QcssGameAcceptEvent.class),
		QcssGameSort("qcpk/get_ss_bang", QcssGameSortEvent.class),
		QcssPayInfo("qcpk/show_pay_caipan", QcssPayEvent.class),
		
		/**
		 * GameHot and GameSubject share pk/get_huodong_list and differ only in the event class
		 * they name.
		 */
		GameHot("pk/get_huodong_list", GameHotEvent.class),
		GameSubject("pk/get_huodong_list", GameSubjectEvent.class),
		GameDesc("pk/get_huodong_info", GameDescEvent.class),
		GameSignUp("pk/save_huodong_user", GameSignUpEvent.class),
		GameStart("user/add_huodong", GameStartEvent.class),

		CoachList("public/get_jiaolian_list", CoachListEvent.class),
		CoachPraise("public/save_zan", CoachPraiseEvent.class),
		CoachApply("user/post_jiaolian", CoachApplyEvent.class),
		/**
		 * Same path as CoachList but a different event class, so referee and coach lists come from
		 * one endpoint and are told apart by the event type.
		 */
		CoachRefereeList("public/get_jiaolian_list",
				CoachRefereeListEvent.class),
		CoachTrainList("public/get_peixun_list", CoachTrainListEvent.class),

		VenueList("public/get_changdi_list", VenueListEvent.class),
		/**
		 * VenueSearch repeats VenueList's path; only the event class distinguishes a search result
		 * from a plain list.
		 */
		VenueSearch("public/get_changdi_list", VenueSearchEvent.class),
		VenueRegist("user/post_changdi", VenueRegistEvent.class),
		VenueRelease("user/add_changdi", VenueReleaseEvent.class),
		VenueTime("public/get_changdi_time", VenueTimeEvent.class),
		VenueManagerList("user/get_my_changdi", VenueManagerListEvent.class),

		EquipmentList("public/get_shangpin_list", EquipmentListEvent.class),
		/**
		 * Shares public/get_shangpin_list with EquipmentList and differs only in event class.
		 */
		EquipmentSearchList("public/get_shangpin_list",
				EquipmentSearchEvent.class),
		EquipmentShopList("public/get_sp_member", EquipmentShopEvent.class),

		CircleList("pk/get_quanzi_list", CircleListEvent.class),
		CircleById("pk/get_quanzi_detail", CircleByIdEvent.class),
		/**
		 * CirclePersonalList, CircleList and MyCircleList all use pk/get_quanzi_list, each with
		 * its own event class.
		 */
		CirclePersonalList("pk/get_quanzi_list", CirclePersonalListEvent.class),
		CircleAttention("pk/save_gaunzhu", CircleAttentionEvent.class),
		CircleZan("pk/zan_quanzi", CircleZanEvent.class),
		CircleRelease("pk/add_quanzi", CircleReleaseEvent.class),
		CircleCommentList("pk/get_quanzi_comment",
				CircleCommentListEvent.class),
		CircleCommentRelease("pk/add_quanzi_comment",
				CircleCommentReleaseEvent.class),
		CircleReport("user/jubao", CircleReportEvent.class),

		GuessingProject("public/get_game_list", GuessingListEvent.class),
		GuessingComment("public/get_game_comment", GuessingCommentEvent.class),
		GuessingCommentZan("public/add_game_zan",
				GuessingCommentZanEvent.class),
		GuessingSendComment("game/add_game_comment",
				GuessingSendCommentEvent.class),
		GuessingBetting("game/add_game_gold", GuessingBettingEvent.class),
		GuessingDrawWinner("public/get_game_result",
				GuessingDrawWinnerEvent.class),
		GuessingSort("public/get_game_rank", GuessingSortEvent.class),
		GuessingGameType("public/get_game_type", GuessingGameTypeEvent.class),

		CityOrderPersonalList("pk/get_onepk_list",
				CityOderPersonalListEvent.class),
		CityPersonalOrder("user/add_pk", CityPersonalOrderEvent.class),
		CityPersonalGameInfo("user/get_user_base",
				CityPersonalGameInfoEvent.class),
		CityPersonalAccept("user/look_pk", CityPersonalAcceptEvent.class),
		/**
		 * CityPersonalRanking and CityTeamRanking share public/get_pk_paihang, just as
		 * CityPersonalOrderDesc and CityOrderDesc share user/get_yingzhan_detail; in both pairs
		 * only the event class differs.
		 */
		CityPersonalRanking("public/get_pk_paihang",
				CityPersonalRankingEvent.class),
		CityPersonalOrderDesc("user/get_yingzhan_detail",
				CityPersonalOrderDescEvent.class),
		CityOrderTeamList("pk/get_allpk_list", CityOrderTeamListEvent.class),
		CityCreateTeam("user/add_corps", CityCreateTeamEvent.class),
		CityTeamList("pk/get_corps_list", CityTeamListEvent.class),
		CityTeamInfo("pk/get_corps_info", CityTeamInfoEvent.class),
		CityTeamMemberInfo("public/get_member_detail",
				CityTeamMemberInfoEvent.class),
		CityTeamJoin("user/join_corps", CityTeamJoinEvent.class),
		/**
		 * CityTeamAccept and CityTeamOrder use the user/look_pks and user/add_pks paths, whose
		 * final segments match QcssGameAccept and QcssGameBook under qcpk; the full strings
		 * differ, so they are distinct addresses.
		 */
		CityTeamAccept("user/look_pks", CityTeamAcceptEvent.class),
		CityTeamOrder("user/add_pks", CityTeamOrderEvent.class),
		CityTeamOrderBase("user/get_corps_base", CityTeamOrderBaseEvent.class),
		CityTeamPkGame("public/get_pk_huodong", CityTeamPkGameEvent.class),
		CityTeamRanking("public/get_pk_paihang", CityTeamRankingEvent.class),
		CityOrderDesc("user/get_yingzhan_detail",
				CityTeamOrderDescEvent.class),

		Regist("public/regist", RegistEvent.class),
		Login("public/login", LoginEvent.class),
		/**
		 * OtherLogin reaches a different path from Login but names the same LoginEvent class, so
		 * both login routes yield the same event type.
		 */
		OtherLogin("public/other_login", LoginEvent.class),
		LoginOutt("user/loginout_app", LoginOutEvent.class),
		GetPersonalInfo("user/get_member_info", GetPersonalInfoEvent.class),
		PersonalInfo("user/save_member_info", PersonalInfoEvent.class),
		PersonalHeaderUpdate("user/save_member_photo",
				PersonalHeaderUpdateEvent.class),
		GlodTranslateList("user/get_gold_log", GloadTranslateListEvent.class),

		MyTeamCreate("user/get_my_corps", MyTeamCreateEvent.class),
		/**
		 * MyTeamCreate and MyTeamJoin share user/get_my_corps and are distinguished only by event
		 * class.
		 */
		MyTeamJoin("user/get_my_corps", MyTeamJoinEvent.class),
		MyTeamMember("user/get_my_corps_user", MyTeamMemberEvent.class),
		MyTeamMemberReview("user/set_corps_user", MyTeamMemberReviewEvent.class),
		MyTeamInfoUpdate("user/update_my_corps", MyTeamInfoUpdateEvent.class),

		MyMessage("user/get_message_list", MyMessageListEvent.class),
		UpdateMessage("user/set_message_read", UpdateMessageEvent.class),
		MyGuessingCount("game/my_game_count", MyGuessingCountEvent.class),
		MyGuessingList("game/get_my_game", MyGuessingListEvent.class),
		MyGameStart("user/get_my_huodong", MyGameStartEvent.class),
		/**
		 * MyGameStart and MyGameJoin share user/get_my_huodong and differ only in event class.
		 */
		MyGameJoin("user/get_my_huodong", MyGameJoinEvent.class),
		MyBookList("user/get_my_pks", MyBookListEvent.class),
		MyBookDelete("user/delte_my_pk", MyBookDeleteEvent.class),
		MyBookAcceptList("user/get_looks_list", MyBookAcceptListEvent.class),
		MyBookAccept("user/set_pk_user", MyBookAcceptEvent.class),
		MyBookCancel("user/quxiao_looks", MyBookCancelEvent.class),
		MyBookConfirm("user/save_pk_over", MyBookConfirmEvent.class),
		MyVenueList("order/get_changdi_order", MyVenueListEvent.class),
		MyVenueAppraise("order/save_order_comment",
				MyVenueAppraiseEvent.class),
		MyCoachList("order/get_jiaolian_order", MyCoachListEvent.class),
		/**
		 * MyCoachAppraise shares order/save_order_comment with MyVenueAppraise, so coach and venue
		 * appraisals go to one path and differ only in event class.
		 */
		MyCoachAppraise("order/save_order_comment",
				MyCoachAppraiseEvent.class),
		MyEquipmentList("order/get_shangpin_order", MyEquipmentListEvnt.class),
		MyCircleList("pk/get_quanzi_list", MyCircleListEvent.class),
		MyCircleDelete("pk/del_my_quanzi", CircleDeleteEvent.class),
		MyAttention("user/get_my_guanzhu", MyAttentionListEvent.class),
		MyAttentionCancel("user/del_my_guanzhu",
				MyAttentionCancelEvent.class),
		/**
		 * AttentionMe uses the same user/get_my_guanzhu path as MyAttention with a different event
		 * class.
		 */
		AttentionMe("user/get_my_guanzhu", AttentionMeListEvent.class),
		PointExchangeList("public/get_duihuan_list", MyPointEvent.class),
		PointExchangeSubmit("user/save_duihuan_log",
				MyPointExchangedEvent.class),
		PointExchangeHistory("user/get_my_duihuan",
				MyPointExchangeHistoryEvent.class),
		MyStudent("user/get_jiaolian_or_caipan_order",
				MyStudentEvent.class),
		/**
		 * MyStudent and MyCustomer share user/get_jiaolian_or_caipan_order and differ only in
		 * event class.
		 */
		MyCustomer("user/get_jiaolian_or_caipan_order",
				MyCustomerEvent.class),
		MyCustomerQcss("qcpk/get_pks_list", MyCustomerQcssEvent.class),
		/**
		 * MyCustomerSglr maps to SglrEvent, whose name does not follow the My prefix its
		 * neighbours use.
		 */
		MyCustomerSglr("qcpk/post_pks_over", SglrEvent.class),

		YdjkzxWtList("wj/get_show_wenjuan", WenjuanListEvent.class),
		YdjkzxQuestionList("wj/get_wenjuan", WjQuestionListEvent.class),
		YdjkzxQuestionAnswer("wj/post_wenjuan_log",
				WjQuestionAnswerEvent.class),
		YdjkzxShujuList("wj/get_member_baogao", WjShujuListEvent.class),
		YdjkzxTizhi("wj/get_tijian_baogao", WjTizhiEvent.class),
		YdjkzxQxList("wj/get_wenjuan_new", YdjkzxQxListEvent.class),
		YdjkzxQxAnswer("wj/post_wenjuan_log_new", QxAnswerEvent.class),
		
		VersionUpdate("public/get_banbenhao", VersionUpdateEvent.class),
		PasswordUpdate("user/save_pass", PasswordUpdateEvent.class),
		FeedBack("user/save_fankui", FeedBackEvent.class),
		WeiXinPay("order/set_wxpay_order", WeixinPayEvent.class),
		/**
		 * WeiXinPay and AliPay hold the identical path order/set_wxpay_order and differ only in
		 * event class, so the stored address does not separate the two payment kinds.
		 */
		AliPay("order/set_wxpay_order", AliPayEvent.class),
		PayResult("order/set_check_order", PayResultEvent.class),
		Sign("user/save_member_qiandao", SignEvent.class),
		DownGameScheduleList("qcpk/get_down_pro",
                DownGameScheduleListEvent.class),
		DownGameShoterList("qcpk/get_down_sheshou",
				DownGameShoterListEvent.class),
		DownGameHhpList("qcpk/get_hh_list", DownGameHhpListEvent.class),
		DownGameScoreList("qcpk/get_down_jifen",
				DownGameScoreListEvent.class),
		/**
		 * DownGameScoreListNew appends the segments show/new to DownGameScoreList's path and names
		 * the same DownGameScoreListEvent class, so both score lists produce one event type from
		 * two addresses.
		 */
		DownGameScoreListNew("qcpk/get_down_jifen/show/new",
				DownGameScoreListEvent.class),
		DownGameTeamInfo("qcpk/get_down_corps",
				DownGameTeamInfoEvent.class),
		DownGameOverList("qcpk/get_down_clist", DownGameOverListEvent.class),
		DownGamePkInfo("qcpk/get_down_pkinfo", DownGamePkInfoEvent.class),
		DownGamePkSubmit("qcpk/post_down_pklog",
				DownGamePkSubmitEvent.class),

		
		/**
		 * The training constants below all use qxy paths. Several of them reuse event classes
		 * declared for other sections rather than training-specific ones.
		 */
		TrainAllClass("qxy/get_student_list", TrainAllClassEvent.class),
		TrainAddClass("qxy/post_join_student", TrainAddClassEvent.class),
		TrainClassJcsjList("qxy/get_student_photo", TrainClassJcsjListEvent.class),
		TrainClassJcsjCommentList("qxy/get_student_pl", TrainClassJcsjCommentListEvent.class),
		/**
		 * Reuses CircleCommentReleaseEvent from the circle section, so a photo comment posted here
		 * produces the same event type as a circle comment.
		 */
		TrainClassJcsjCommentAdd("qxy/post_student_photo_pl", CircleCommentReleaseEvent.class),
		/**
		 * The comment-like action on a student photo is tied to AddrEvent, an event class that no
		 * other constant in this enum uses.
		 */
		TrainClassJcsjCommentZan("qxy/post_student_photo_zan", AddrEvent.class),
		TrainClassJcsjAdd("qxy/post_student_photo", TrainClassJcsjAddEvent.class),
		TrainClassYdwhkList("qxy/get_student_wj", TrainClassYdwhkListEvent.class),
		TrainClassYdwhkAddList("qxy/get_tiku_list", TrainClassYdwhkAddListEvent.class),
		TrainClassYdwhkAdd("qxy/post_student_tiku", TrainClassYdwhkAddEvent.class),
		/**
		 * TrainClassYdwhkQuestionList and TrainClassYdwhkQuestionAnswer reuse YdjkzxQxListEvent
		 * and QxAnswerEvent, the same classes as YdjkzxQxList and YdjkzxQxAnswer, while pointing
		 * at qxy paths instead of wj paths.
		 */
		TrainClassYdwhkQuestionList("qxy/get_student_wenjuan", YdjkzxQxListEvent.class),
		TrainClassYdwhkQuestionAnswer("qxy/post_student_wenjuan_log", QxAnswerEvent.class),
		TrainClassRyqBc("qxy/get_student_rongyu", TrainClassRyqBcListEvent.class),
		/**
		 * TrainClassRyqBc and TrainClassRyqBq share qxy/get_student_rongyu and differ only in
		 * event class.
		 */
		TrainClassRyqBq("qxy/get_student_rongyu", TrainClassRyqBqListEvent.class),
		TrainClassRyqMembers("qxy/get_student_users", TrainRyqMemberEvent.class),
		/**
		 * TrainClassRyqAdd posts to a different path from TrainClassJcsjAdd but names the same
		 * TrainClassJcsjAddEvent class.
		 */
		TrainClassRyqAdd("qxy/post_student_rongyu", TrainClassJcsjAddEvent.class),
		TrainClassJlhdList("qxy/get_student_jiaolian", TrainClassJlhdListEvent.class),
		TrainClassJlhdAppraise("qxy/post_student_jl_fen", TrainClassJlAppraiseEvent.class),
		/**
		 * TrainClassJlhdCommentList has the same path and event class as
		 * TrainClassJcsjCommentList, making the two constants interchangeable apart from their
		 * enum identity.
		 */
		TrainClassJlhdCommentList("qxy/get_student_pl", TrainClassJcsjCommentListEvent.class),
		TrainClassJlhdCommentAdd("qxy/post_student_jl_pl", TrainClassJlCommentAddEvent.class),
		/**
		 * The last constant; the semicolon that follows ends the constant list, and any new
		 * constant must be added before it with a comma after the one it follows.
		 */
		TrainTjbg("qxy/get_student_baogao", TrainTjbgEvent.class)

		;

		/**
		 * Both fields are set once by the constructor and never reassigned. mClass is a raw Class,
		 * so the generic type given at construction is not kept.
		 */
		private String mUrl;
		private Class mClass;

		/**
		 * The type parameter only types the cls argument. Once it is stored in the raw field,
		 * nothing records T, so the constructor accepts any class.
		 */
		private <T> DataEnum(String url, Class<T> cls) {
			this.mUrl = url;
			this.mClass = cls;
		}

		/**
		 * Returns the raw stored class as Class<T>, where T is inferred from the caller's
		 * assignment target and is not checked against the stored class. For example, assigning
		 * Login.getCls() to a Class<SignEvent> compiles but still yields LoginEvent.class, and the
		 * mismatch only shows when the class or its instances are used.
		 */
		public <T> Class<T> getCls() {
			return this.mClass;
		}

		/**
		 * Returns the string exactly as declared: a complete address for the two WeChat constants,
		 * and a path without host for the rest, sometimes with query or extra segments such as
		 * LoadCompanyNew and DownGameScoreListNew.
		 */
		public String getUrl() {
			return this.mUrl;
		}
	}

}
