/*
 * Builds a fixed lookup from subscriber classes to their EventBus handler methods, so that
 * EventBus can find handlers without scanning each class by reflection. A static initializer fills
 * one shared HashMap through register before any instance of this class can exist. Each entry
 * gives four things: a class, a flag that lets EventBus go on to that class's superclass, and the
 * method name, event type and thread mode of each handler. When EventBus has been given this index
 * and an object registers, EventBus calls getSubscriberInfo with each class it inspects and gets
 * back the stored entry or null. Nothing here writes to the map after class initialization.
 */
package com.brarenor;

import com.brarenor.adapter.CoachAdapter;
import com.brarenor.adapter.VenueAdapter;
import com.brarenor.view.ShareDialog;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/** Subscriber index mapping each subscriber class to its subscriber methods. */
public class QcssEventBusIndex implements SubscriberInfoIndex {
    /**
     * Keyed by the exact Class object, so a lookup for a subclass of a listed class misses here.
     * HashMap keeps one value per key, so the order of the static block only matters if a class
     * were registered twice, in which case the later entry would win.
     */
    private static final Map<Class<?>, SubscriberInfo> subscriberInfoByClass = new HashMap<Class<?>, SubscriberInfo>();

    static {
        // Every entry uses the same three-argument form: the subscriber class, true for
        // shouldCheckSuperclass so EventBus also goes on to the superclass after this class, and
        // the handler array. Here five handlers share the name result and differ only by parameter
        // type. SimpleSubscriberInfo resolves each one with getDeclaredMethod(name, eventType), so
        // the overloads stay distinct. Renaming a method or changing its parameter type without
        // editing this entry makes that lookup throw when the class registers.
        register(new SimpleSubscriberInfo(com.brarenor.activity.found.CircleCommentActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.CircleCommentListEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.CircleByIdEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.CircleCommentReleaseEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.CircleZanEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.CircleReportEvent.class, ThreadMode.MAIN),
        }));

        // Lists the same five event types as the CircleActivity entry further down. A posted
        // CircleZanEvent or CommentAddEvent therefore reaches both classes whenever both are
        // registered, because EventBus delivers each post to every registered subscriber of that
        // type, not just the first one found.
        register(new SimpleSubscriberInfo(com.brarenor.activity.found.FoundFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.CircleListEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.CircleReleaseSuccessEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.CircleZanEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.CircleDeleteSuccessEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.CommentAddEvent.class, ThreadMode.MAIN),
        }));

        // A one-handler entry still needs its own array. If neither a class nor any superclass it
        // reaches yields a handler, EventBus.register throws for that subscriber.
        register(new SimpleSubscriberInfo(com.brarenor.activity.home.EquipmentActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.EquipmentListEvent.class, ThreadMode.MAIN),
        }));

        // ThreadMode.MAIN on each handler means a post from a background thread is queued to the
        // Android main thread. A post made on the main thread runs the handler directly inside
        // post, before post returns.
        register(new SimpleSubscriberInfo(com.brarenor.activity.personal.MyPointActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.MyPointEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.PointExchangeSuccessEvent.class, ThreadMode.MAIN),
        }));

        // CityTeamPkGameEvent is also listed for StartGameTeamActivity. Whichever of the two is
        // registered at posting time receives it, and both do if both are registered.
        register(new SimpleSubscriberInfo(com.brarenor.activity.book.StartGamePersonalActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.CityPersonalGameInfoEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.CityPersonalOrderEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.CityTeamPkGameEvent.class, ThreadMode.MAIN),
        }));

        // CoachPraiseEvent is also listed for CoachDescActivity. The index only declares the
        // handler; delivery still needs the activity to have called EventBus register and not yet
        // unregister.
        register(new SimpleSubscriberInfo(com.brarenor.activity.home.CoachTrainDescActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.CoachPraiseEvent.class, ThreadMode.MAIN),
        }));

        // The ErrorEvent handler here is named error, not result. With the superclass flag set,
        // EventBus keeps a superclass handler for the same event type if its method name differs,
        // so an ErrorEvent handler under another name in a superclass would be collected as well.
        register(new SimpleSubscriberInfo(com.brarenor.wxapi.WXEntryActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.WeixinLoginEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.WeixinInfoEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("error", com.brarenor.event.ErrorEvent.class, ThreadMode.MAIN),
        }));

        // Mixes event classes with a bean class, WeixinInfoBean. EventBus accepts any object type
        // as an event, so posting a WeixinInfoBean instance reaches registWeixin. The four
        // handlers use three different names, and each name must match a method whose single
        // parameter is exactly the listed type.
        register(new SimpleSubscriberInfo(com.brarenor.activity.login.LoginActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("registWeixin", com.brarenor.bean.WeixinInfoBean.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("registSuccess", com.brarenor.event.RegistSuccessEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.LoginEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.BindBDChannelIdEvent.class, ThreadMode.MAIN),
        }));

        // Two event types, one result overload per type. EventBus picks the handler by the runtime
        // class of the posted object and, with its default event inheritance, also by that
        // object's supertypes and interfaces.
        register(new SimpleSubscriberInfo(com.brarenor.activity.personal.MyAttentionActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.MyAttentionListEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.MyAttentionCancelEvent.class, ThreadMode.MAIN),
        }));

        // WeixinPayEvent and AliPayEvent also appear for RechargeActivity, QcssPayActivity,
        // EquipmentPayActivity and EquipmentPayNewActivity. One payment result post is handed to
        // each of those classes that is registered at that moment.
        register(new SimpleSubscriberInfo(com.brarenor.activity.home.VenuePayActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.WeixinPayEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.AliPayEvent.class, ThreadMode.MAIN),
        }));

        // AnswerSuccessEvent is shared with YdjkzxWenjuanInfoActivity and YdjkzxWenjuanFragment,
        // so one post reaches all three when they are registered together.
        register(new SimpleSubscriberInfo(com.brarenor.activity.home.TrainClassActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.TrainAddClassEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.AnswerSuccessEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(com.brarenor.activity.personal.MyCoachActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.MyCoachListEvent.class, ThreadMode.MAIN),
        }));

        // Entries are independent of one another. Their order in this block changes nothing at
        // lookup time, because the map is queried by class key.
        register(new SimpleSubscriberInfo(com.brarenor.activity.personal.FeedBackActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.FeedBackEvent.class, ThreadMode.MAIN),
        }));

        // DownGameOverListEvent is listed only in this entry, so this fragment is its one receiver
        // among the indexed classes.
        register(new SimpleSubscriberInfo(com.brarenor.activity.personal.MyCustomerQcssFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.MyCustomerQcssEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.DownGameOverListEvent.class, ThreadMode.MAIN),
        }));

        // Shares AnswerSuccessEvent with TrainClassActivity and YdjkzxWenjuanFragment. The
        // WjQuestionListEvent handler is listed only here.
        register(new SimpleSubscriberInfo(com.brarenor.activity.personal.YdjkzxWenjuanInfoActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.WjQuestionListEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.AnswerSuccessEvent.class, ThreadMode.MAIN),
        }));

        // onCompanyEvent is listed twice with different parameter types, so the class must declare
        // two onCompanyEvent overloads, one taking CompanyChangeEvent and one taking
        // PersonInfoChangeEvent. CompanyChangeEvent also reaches HomeFragment's onCompanyEvent,
        // and GetPersonalInfoEvent also reaches MainActivity.
        register(new SimpleSubscriberInfo(com.brarenor.activity.personal.PersonalFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.GetPersonalInfoEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.SignEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.PersonalHeaderUpdateEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onCompanyEvent", com.brarenor.event.CompanyChangeEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onCompanyEvent", com.brarenor.event.PersonInfoChangeEvent.class, ThreadMode.MAIN),
        }));

        // YdjkzxQxSubmitSuccessEvent goes both to this fragment and to YdjkzxWenjuanFragment.
        register(new SimpleSubscriberInfo(com.brarenor.activity.home.TrainClassYdwhkFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.TrainClassYdwhkListEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.YdjkzxQxSubmitSuccessEvent.class, ThreadMode.MAIN),
        }));

        // Same pair of payment events as VenuePayActivity. Each class registers on its own, so
        // unregistering one screen leaves any other registered screen still receiving these
        // events.
        register(new SimpleSubscriberInfo(com.brarenor.activity.personal.RechargeActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.WeixinPayEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.AliPayEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(com.brarenor.activity.login.RegistActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.RegistEvent.class, ThreadMode.MAIN),
        }));

        // Three result overloads. Two of them, AnswerSuccessEvent and YdjkzxQxSubmitSuccessEvent,
        // are shared with other entries above.
        register(new SimpleSubscriberInfo(com.brarenor.activity.personal.YdjkzxWenjuanFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.WenjuanListEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.AnswerSuccessEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.YdjkzxQxSubmitSuccessEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(com.brarenor.activity.home.QcssGameScoreSortFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.QcssGameSortEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(com.brarenor.activity.home.TrainClassRyqBcFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.TrainClassRyqBcListEvent.class, ThreadMode.MAIN),
        }));

        // BaseActivity's only handler takes ErrorEvent. EventBus searches a registering class and
        // then, while shouldCheckSuperclass is true, its superclasses, querying this index again
        // for each one. A subclass of BaseActivity that registers therefore also gets errorResult
        // once the search reaches BaseActivity.
        register(new SimpleSubscriberInfo(BaseActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("errorResult", com.brarenor.event.ErrorEvent.class, ThreadMode.MAIN),
        }));

        // A dialog subscribes here, not an activity. Like the two base classes, it routes
        // ErrorEvent to a method named errorResult, which must be declared on ShareDialog itself.
        register(new SimpleSubscriberInfo(ShareDialog.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.CircleReleaseEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("errorResult", com.brarenor.event.ErrorEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(com.brarenor.activity.home.EquipmentShopInfoActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.EquipmentShopEvent.class, ThreadMode.MAIN),
        }));

        // GuessingCommentEvent and GuessingSendCommentEvent are also listed for BettingActivity.
        // Both screens react to a single post when both are registered.
        register(new SimpleSubscriberInfo(com.brarenor.activity.guessing.CommentActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.GuessingCommentEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.GuessingSendCommentEvent.class, ThreadMode.MAIN),
        }));

        // GuessingGoldChangeEvent is listed only here. GuessingGameTypeEvent is also listed only
        // here.
        register(new SimpleSubscriberInfo(com.brarenor.activity.guessing.GuessingFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.GuessingGameTypeEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.GuessingGoldChangeEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(com.brarenor.activity.home.QcssGameBookListFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.QcssOderListEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.QcssGameAcceptEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(com.brarenor.activity.personal.YdjkzxQustionActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.WjQuestionAnswerEvent.class, ThreadMode.MAIN),
        }));

        // GuessingBettingEvent is shared with BettingActivity and HomeCompanyActivity.
        // UpdateGuessingEvent is listed only here.
        register(new SimpleSubscriberInfo(com.brarenor.activity.guessing.GuessingProjectFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.GuessingListEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.GuessingBettingEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.UpdateGuessingEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(com.brarenor.activity.personal.TrainTijianActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.TrainTjbgEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(com.brarenor.activity.home.TrainJlhdCommentActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.TrainClassJcsjCommentListEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.TrainClassJlCommentAddEvent.class, ThreadMode.MAIN),
        }));

        // TrainClassJcsjAddEvent also goes to TrainJcsjAddActivity.
        register(new SimpleSubscriberInfo(com.brarenor.activity.home.TrainClassRyqAddActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.TrainRyqMemberEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.TrainClassJcsjAddEvent.class, ThreadMode.MAIN),
        }));

        // Lists the same two event types as GameDescActivity, and GameSignUpEvent also reaches
        // GameSignUpActivity. Up to three classes can take a single GameSignUpEvent post.
        register(new SimpleSubscriberInfo(com.brarenor.activity.personal.MyGameDescActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.GameDescEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.GameSignUpEvent.class, ThreadMode.MAIN),
        }));

        // CompanyJoinEvent is also handled by HomeUnJoinCompanyFragment and HomeCompanyActivity.
        register(new SimpleSubscriberInfo(com.brarenor.activity.home.HyCompanyActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.CompanyLoadEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.CompanyJoinEvent.class, ThreadMode.MAIN),
        }));

        // CityPersonalAcceptEvent is shared with CityOrderPersonalActivity.
        register(new SimpleSubscriberInfo(com.brarenor.activity.book.AcceptPersonalActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.CityPersonalAcceptEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.CityPersonalOrderDescEvent.class, ThreadMode.MAIN),
        }));

        // CityTeamAcceptEvent also reaches CityOrderTeamActivity and HomeCompanyActivity.
        // CityTeamOrderBaseEvent is shared with StartGameTeamActivity.
        register(new SimpleSubscriberInfo(com.brarenor.activity.book.AcceptTeamActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.CityTeamAcceptEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.CityTeamOrderBaseEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.CityTeamOrderDescEvent.class, ThreadMode.MAIN),
        }));

        // Four result overloads. Two of them are shared with guessing.CommentActivity and one with
        // GuessingProjectFragment and HomeCompanyActivity. GuessingCommentZanEvent is listed only
        // here.
        register(new SimpleSubscriberInfo(com.brarenor.activity.guessing.BettingActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.GuessingCommentEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.GuessingSendCommentEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.GuessingCommentZanEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.GuessingBettingEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(com.brarenor.activity.personal.MyTeamCreateFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.MyTeamCreateEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(com.brarenor.activity.personal.MyEquipmentActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.MyEquipmentListEvnt.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(com.brarenor.activity.personal.SglrActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.SglrEvent.class, ThreadMode.MAIN),
        }));

        // Shares CoachPraiseEvent with CoachTrainDescActivity.
        register(new SimpleSubscriberInfo(com.brarenor.activity.home.CoachDescActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.CoachPraiseEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(com.brarenor.activity.personal.VenueManagerActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.VenueManagerListEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(com.brarenor.activity.personal.PersonalInfoActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.PersonalInfoEvent.class, ThreadMode.MAIN),
        }));

        // Takes QcssBean directly as its event type, as QcssGameActivity does. One QcssBean post
        // reaches both classes when both are registered.
        register(new SimpleSubscriberInfo(com.brarenor.activity.home.DownGameActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.bean.QcssBean.class, ThreadMode.MAIN),
        }));

        // Three result overloads: QcssPayEvent, listed only here, and the two payment events
        // shared with the other pay screens.
        register(new SimpleSubscriberInfo(com.brarenor.activity.personal.QcssPayActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.QcssPayEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.WeixinPayEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.AliPayEvent.class, ThreadMode.MAIN),
        }));

        // Mirrors BaseActivity. Its single ErrorEvent handler is picked up for any registering
        // subclass once the superclass search reaches BaseFragment.
        register(new SimpleSubscriberInfo(BaseFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("errorResult", com.brarenor.event.ErrorEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(com.brarenor.activity.home.CompanyMemeberReviewActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.CompanyApplyListEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.CompanyApplyReviewEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(com.brarenor.activity.home.VenueRegistActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.VenueRegistEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(com.brarenor.activity.personal.MyGuessingActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.MyGuessingCountEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.MyGuessingListEvent.class, ThreadMode.MAIN),
        }));

        // ZanUpdateEvent is listed for four classes in this index: this one,
        // TrainClassJcsjFragment, CoachFragment and TrainClassJlhdFragment.
        register(new SimpleSubscriberInfo(com.brarenor.activity.home.CoachRefereeFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.CoachRefereeListEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.ZanUpdateEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(com.brarenor.activity.book.TeamCreateActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.CityCreateTeamEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(com.brarenor.activity.personal.DownGameEnterResultActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.DownGamePkInfoEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.DownGamePkSubmitEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(com.brarenor.activity.home.CoachApplyActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.CoachApplyEvent.class, ThreadMode.MAIN),
        }));

        // Three event types. CompanyJoinEvent is also handled by HyCompanyActivity and
        // HomeCompanyActivity, and CompanyJoinSuccessEvent and CompanyLoadNewEvent are listed only
        // here.
        register(new SimpleSubscriberInfo(com.brarenor.activity.home.HomeUnJoinCompanyFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.CompanyJoinEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.CompanyJoinSuccessEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.CompanyLoadNewEvent.class, ThreadMode.MAIN),
        }));

        // CircleZanEvent is listed for five classes: CircleCommentActivity, FoundFragment, this
        // one, MyCircleActivity and CircleActivity.
        register(new SimpleSubscriberInfo(com.brarenor.activity.found.CirclePersonalActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.CirclePersonalListEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.CircleZanEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.CircleAttentionEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(com.brarenor.activity.home.DownGameScoreListFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.DownGameScoreListEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(com.brarenor.activity.personal.MyGameStartFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.MyGameStartEvent.class, ThreadMode.MAIN),
        }));

        // OrderRefreshEvent is listed for this class and CityOrderPersonalActivity, so one post
        // reaches both order lists when both are registered.
        register(new SimpleSubscriberInfo(com.brarenor.activity.book.CityOrderTeamActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.CityOrderTeamListEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.CityTeamAcceptEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.OrderRefreshEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(com.brarenor.activity.book.RankingTeamActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.CityTeamRankingEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(com.brarenor.activity.home.TrainJcsjAddActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.TrainClassJcsjAddEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(com.brarenor.activity.guessing.GuessingDrawWinnerFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.GuessingDrawWinnerEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(com.brarenor.activity.home.VenueSearchActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.VenueSearchEvent.class, ThreadMode.MAIN),
        }));

        // TrainAllClassEvent is shared with TrainClassMyActivity, and TrainAddClassEvent is shared
        // with TrainClassActivity.
        register(new SimpleSubscriberInfo(com.brarenor.activity.home.HomeUnJoinTrainFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.TrainAllClassEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.TrainAddClassEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(com.brarenor.activity.home.QcssGameOverFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.QcssOderOverListEvent.class, ThreadMode.MAIN),
        }));

        // Parallel to the CityOrderTeamActivity entry, with the personal list, accept and refresh
        // events. The handler here does not take CityTeamAcceptEvent.
        register(new SimpleSubscriberInfo(com.brarenor.activity.book.CityOrderPersonalActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.CityOderPersonalListEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.CityPersonalAcceptEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.OrderRefreshEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(com.brarenor.activity.home.GameStartActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.GameStartEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(com.brarenor.activity.personal.AttentionMeActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.AttentionMeListEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(com.brarenor.activity.book.MemberInfoActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.CityTeamMemberInfoEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(com.brarenor.activity.home.EquipmentSearchActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.EquipmentSearchEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(com.brarenor.activity.personal.MyCustomerNormalFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.MyCustomerEvent.class, ThreadMode.MAIN),
        }));

        // Same two event types as YdjkzxQxActivity, so a posted QxAnswerEvent reaches both classes
        // when both are registered.
        register(new SimpleSubscriberInfo(com.brarenor.activity.home.TrainClassYdwhkQuestionActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.YdjkzxQxListEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.QxAnswerEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(com.brarenor.activity.personal.MyMessageDescActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.UpdateMessageEvent.class, ThreadMode.MAIN),
        }));

        // VersionUpdateEvent is shared with MainActivity.
        register(new SimpleSubscriberInfo(com.brarenor.activity.personal.SettingActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.VersionUpdateEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.LoginOutEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(com.brarenor.activity.personal.YdjkzxShujuFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.WjShujuListEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(com.brarenor.activity.home.VenueDescActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.VenueTimeEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(com.brarenor.activity.home.GameSubjectActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.GameSubjectEvent.class, ThreadMode.MAIN),
        }));

        // Names three different handlers: guessingClick, bookClick, and result, which is
        // overloaded four times. SimpleSubscriberInfo looks each name-and-type pair up with
        // getDeclaredMethod on MainActivity, which does not see inherited methods, so each method
        // must be declared in MainActivity itself.
        register(new SimpleSubscriberInfo(MainActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("guessingClick", com.brarenor.event.GuessingClickEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("bookClick", com.brarenor.event.BookClickEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.UpdateUserInfoEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.VersionUpdateEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.GetPersonalInfoEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.BannerJumpEvent.class, ThreadMode.MAIN),
        }));

        // Same two types as MyGameDescActivity. Each is keyed under its own class, so editing one
        // entry leaves the other unchanged.
        register(new SimpleSubscriberInfo(com.brarenor.activity.home.GameDescActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.GameDescEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.GameSignUpEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(com.brarenor.activity.personal.MyPointExchangedActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.MyPointExchangedEvent.class, ThreadMode.MAIN),
        }));

        // Four result overloads on one class. QcssPayResultEvent is listed only here.
        register(new SimpleSubscriberInfo(com.brarenor.activity.personal.MyBookActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.MyBookListEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.BookChangeEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.MyBookDeleteEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.QcssPayResultEvent.class, ThreadMode.MAIN),
        }));

        // Both handlers are named onCompanyEvent. CompanyLoadOverEvent is listed only here, and
        // CompanyChangeEvent is also listed for PersonalFragment.
        register(new SimpleSubscriberInfo(com.brarenor.activity.home.HomeFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onCompanyEvent", com.brarenor.event.CompanyChangeEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onCompanyEvent", com.brarenor.event.CompanyLoadOverEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(com.brarenor.activity.home.AddrManagerActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.AddrEvent.class, ThreadMode.MAIN),
        }));

        // An adapter subscribes the same way a screen does. It must itself be passed to EventBus
        // register to receive anything. Its ErrorEvent overload then receives each ErrorEvent post
        // alongside the other registered ErrorEvent handlers in this index.
        register(new SimpleSubscriberInfo(CoachAdapter.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.MyCoachAppraiseEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.ErrorEvent.class, ThreadMode.MAIN),
        }));

        // AddrEvent is listed for this fragment, AddrManagerActivity and TrainJcsjInfoActivity.
        // MyCommentAddEvent is shared with MyCircleActivity.
        register(new SimpleSubscriberInfo(com.brarenor.activity.home.TrainClassJcsjFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.TrainClassJcsjListEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.MyCommentAddEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.AddrEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.ZanUpdateEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(com.brarenor.activity.personal.MyGameJoinFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.MyGameJoinEvent.class, ThreadMode.MAIN),
        }));

        // VenueListEvent is also handled by HomeCompanyActivity.
        register(new SimpleSubscriberInfo(com.brarenor.activity.home.VenueBookActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.VenueListEvent.class, ThreadMode.MAIN),
        }));

        // CityTeamJoinEvent is also listed for TeamJoinActivity, HomeCompanyActivity and
        // HomeJoinedCompanyFragment, so one post can update all four classes when they are
        // registered.
        register(new SimpleSubscriberInfo(com.brarenor.activity.book.TeamInfoActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.CityTeamInfoEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.CityTeamJoinEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(com.brarenor.activity.home.GameHotActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.GameHotEvent.class, ThreadMode.MAIN),
        }));

        // CityTeamOrderBaseEvent is shared with AcceptTeamActivity, and CityTeamPkGameEvent is
        // shared with StartGamePersonalActivity.
        register(new SimpleSubscriberInfo(com.brarenor.activity.book.StartGameTeamActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.CityTeamOrderEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.CityTeamOrderBaseEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.CityTeamPkGameEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(com.brarenor.activity.book.TeamJoinActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.CityTeamListEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.CityTeamJoinEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(com.brarenor.activity.home.DownGameShoterListFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.DownGameShoterListEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.DownGameHhpListEvent.class, ThreadMode.MAIN),
        }));

        // This class takes ErrorEvent through a result overload, not through errorResult or error.
        register(new SimpleSubscriberInfo(StartQcydActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.AppLoadingImgEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.ErrorEvent.class, ThreadMode.MAIN),
        }));

        // PayResultEvent is listed only here.
        register(new SimpleSubscriberInfo(com.brarenor.wxapi.WXPayEntryActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.PayResultEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(com.brarenor.activity.personal.MyBookConfirmActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.MyBookConfirmEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(com.brarenor.activity.personal.MyTeamJoinFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.MyTeamJoinEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(com.brarenor.activity.personal.GoldTranslateActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.GloadTranslateListEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(com.brarenor.activity.home.DownGameTeamInfoActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.DownGameTeamInfoEvent.class, ThreadMode.MAIN),
        }));

        // Same payment pair as the other pay screens, shared among five classes in this index.
        register(new SimpleSubscriberInfo(com.brarenor.activity.home.EquipmentPayNewActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.WeixinPayEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.AliPayEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(com.brarenor.activity.home.CoachTrainFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.CoachTrainListEvent.class, ThreadMode.MAIN),
        }));

        // areaSelectEvent is the handler name here and in AreaSelectNewActivity. Only the method
        // name string is matched against the declared method; the event type is matched separately
        // by its Class.
        register(new SimpleSubscriberInfo(com.brarenor.activity.personal.AreaSelectActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("areaSelectEvent", com.brarenor.event.AreaSelectEvent.class, ThreadMode.MAIN),
        }));

        // CircleDeleteEvent here and CircleDeleteSuccessEvent for FoundFragment and CircleActivity
        // are different classes. A post of one does not reach handlers of the other unless one
        // type extends the other.
        register(new SimpleSubscriberInfo(com.brarenor.activity.personal.MyCircleActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.MyCircleListEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.CircleZanEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.CircleDeleteEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.MyCommentAddEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(com.brarenor.activity.home.TrainClassMyActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.TrainAllClassEvent.class, ThreadMode.MAIN),
        }));

        // CircleCommentReleaseEvent, also listed for CircleCommentActivity, reaches this class
        // too.
        register(new SimpleSubscriberInfo(com.brarenor.activity.home.TrainJcsjInfoActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.TrainClassJcsjCommentListEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.CircleCommentReleaseEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.AddrEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(com.brarenor.activity.home.TrainYdwhkAddActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.TrainClassYdwhkAddListEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.TrainClassYdwhkAddEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(com.brarenor.activity.personal.YdjkzxQxActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.YdjkzxQxListEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.QxAnswerEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(com.brarenor.activity.personal.YdjkzxBaogaoTijianActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.WjTizhiEvent.class, ThreadMode.MAIN),
        }));

        // This entry follows the same pattern as CoachAdapter. It takes its own appraise
        // event plus every ErrorEvent posted while it is registered.
        register(new SimpleSubscriberInfo(VenueAdapter.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.MyVenueAppraiseEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.ErrorEvent.class, ThreadMode.MAIN),
        }));

        // CoachListEvent is listed only here, together with the shared ZanUpdateEvent.
        register(new SimpleSubscriberInfo(com.brarenor.activity.home.CoachFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.CoachListEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.ZanUpdateEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(com.brarenor.activity.home.QcssGameActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.bean.QcssBean.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(com.brarenor.activity.personal.AreaSelectNewActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("areaSelectEvent", com.brarenor.event.AreaSelectEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(com.brarenor.activity.home.TrainClassRyqBqFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.TrainClassRyqBqListEvent.class, ThreadMode.MAIN),
        }));

        // Same five event types as FoundFragment. Each entry is looked up by its own class key, so
        // changing one does not change the other.
        register(new SimpleSubscriberInfo(com.brarenor.activity.found.CircleActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.CircleListEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.CircleReleaseSuccessEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.CircleZanEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.CircleDeleteSuccessEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.CommentAddEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(com.brarenor.activity.home.GameSignUpActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.GameSignUpEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(com.brarenor.activity.guessing.GuessingSortFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.GuessingSortEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(com.brarenor.activity.home.QcssGameBookActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.QcssGameBookBaseEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.QcssGameBookEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(com.brarenor.activity.personal.MyVenueActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.MyVenueListEvent.class, ThreadMode.MAIN),
        }));

        // Nine result overloads on one class, the longest handler array in this index. Each of its
        // types, such as CityTeamJoinEvent, which three other classes also take, reaches every
        // registered class that lists it.
        register(new SimpleSubscriberInfo(com.brarenor.activity.home.HomeCompanyActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.CompanyInnerEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.CompanyGameEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.CompanyTeamEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.CompanyGuessingEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.VenueListEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.CompanyJoinEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.CityTeamAcceptEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.CityTeamJoinEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.GuessingBettingEvent.class, ThreadMode.MAIN),
        }));

        // Three result overloads whose event types appear only in this entry.
        register(new SimpleSubscriberInfo(com.brarenor.activity.personal.MyTeamDescActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.MyTeamMemberEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.MyTeamMemberReviewEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.MyTeamInfoUpdateEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(com.brarenor.activity.personal.MyStudentActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.MyStudentEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(com.brarenor.activity.book.RankingPersonalActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.CityPersonalRankingEvent.class, ThreadMode.MAIN),
        }));

        // Three result overloads, one per event type, none of them listed elsewhere.
        register(new SimpleSubscriberInfo(com.brarenor.activity.personal.MyBookAcceptActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.MyBookAcceptListEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.MyBookAcceptEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.MyBookCancelEvent.class, ThreadMode.MAIN),
        }));

        // CircleReleaseEvent is also handled by ShareDialog, which is registered with its
        // own entry.
        register(new SimpleSubscriberInfo(com.brarenor.activity.found.CircleReleaseActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.CircleReleaseEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(com.brarenor.activity.home.HomeJoinedCompanyFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.CompanyInfoEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.CityTeamJoinEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(com.brarenor.activity.home.VenueReleaseActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.VenueReleaseEvent.class, ThreadMode.MAIN),
        }));

        // Same payment pair as EquipmentPayNewActivity.
        register(new SimpleSubscriberInfo(com.brarenor.activity.home.EquipmentPayActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.WeixinPayEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.AliPayEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(com.brarenor.activity.login.ChangePwdActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.PasswordUpdateEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(com.brarenor.activity.home.QcssActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.QcssListEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.QcssEnterEvent.class, ThreadMode.MAIN),
        }));

        // BannerEvent is listed only here. MainActivity takes BannerJumpEvent, which is a separate
        // type.
        register(new SimpleSubscriberInfo(com.brarenor.activity.home.HomePersonalFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.BannerEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(com.brarenor.activity.personal.MyMessageActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.MyMessageListEvent.class, ThreadMode.MAIN),
        }));

        // TrainClassJlAppraiseEvent is listed only here, alongside the shared ZanUpdateEvent.
        register(new SimpleSubscriberInfo(com.brarenor.activity.home.TrainClassJlhdFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.TrainClassJlhdListEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.TrainClassJlAppraiseEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("result", com.brarenor.event.ZanUpdateEvent.class, ThreadMode.MAIN),
        }));

        // Last registration of the static block. Once the block finishes, no code in this class
        // writes to the map again.
        register(new SimpleSubscriberInfo(com.brarenor.activity.personal.MyPointExchangeHistoryActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("result", com.brarenor.event.MyPointExchangeHistoryEvent.class, ThreadMode.MAIN),
        }));

    }

    /**
     * Uses the class reported by the SubscriberInfo as the key, so the class passed to
     * SimpleSubscriberInfo is the one that lookups must match. Private and static, so only the
     * static block above adds entries.
     */
    private static void register(SubscriberInfo info) {
        // HashMap.put replaces any earlier entry for the same class, so registering a class twice
        // keeps only the later handler array; the replaced value that put returns is ignored.
        subscriberInfoByClass.put(info.getSubscriberClass(), info);
    }

    /**
     * EventBus calls this for each class it inspects while registering a subscriber. It starts
     * with the subscriber's own class, then moves to each superclass while the superclass flag
     * allows.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Exact-key lookup: for a class not listed here, such as an unlisted subclass of
        // BaseActivity, get returns null.
        SubscriberInfo info = subscriberInfoByClass.get(subscriberClass);
        // The non-null branch returns the stored entry itself. All callers share the same
        // SubscriberInfo object for a class.
        if (info != null) {
            return info;
        } else {
            // A null result tells EventBus this index has nothing for the class. EventBus then
            // finds that class's handlers by reflection over its @Subscribe methods.
            return null;
        }
    }
}
