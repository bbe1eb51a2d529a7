/*
 * Builds the fixed option lists that the rest of the app reads: each static method creates a new
 * ArrayList and fills it with KeyValueBean pairs, or with VenueSportBean and VenueMenuBean items
 * that also carry an image resource id. Almost every entry is copied from a constant of the nested
 * Status enum, so a key or label changed there changes every list built from it.
 * getSportTypes(false) is built from getVenueSports, and getMatchTypes is the only method that
 * uses hard-coded literals chosen by its arguments. The class keeps no state, so its methods can
 * be called in any order and each caller gets its own list to change freely.
 */
package com.brarenor.configure;

import com.brarenor.R;
import com.brarenor.bean.KeyValueBean;
import com.brarenor.bean.VenueMenuBean;
import com.brarenor.bean.VenueSportBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static factory methods and the Status enum; there are no instance fields. Each list
 * comes out in the order the method adds its entries, not in enum order or key order.
 */
public class NormalData {

    /**
     * Returns two entries with keys "1" and "2", taken from GAME_TYPE_1 and GAME_TYPE_2.
     * getMatchTypes tests its gameType argument against GAME_TYPE_1's key, so a key chosen from
     * this list decides which branch that method takes.
     */
    public static List<KeyValueBean> getGameTypes(){
        List<KeyValueBean> gameTypes = new ArrayList<KeyValueBean>();
        KeyValueBean bean1 = new KeyValueBean();
        bean1.setKey(Status.GAME_TYPE_1.getKey());
        bean1.setValue(Status.GAME_TYPE_1.getValue());

        gameTypes.add(bean1);
        KeyValueBean bean2 = new KeyValueBean();
        bean2.setKey(Status.GAME_TYPE_2.getKey());
        bean2.setValue(Status.GAME_TYPE_2.getValue());

        gameTypes.add(bean2);
        return gameTypes;
    }

    /**
     * sportId must be a decimal integer string, because Integer.parseInt throws
     * NumberFormatException on null, empty or non-numeric input. A parseable id with no matching
     * case gives an empty list, not an error. pName is read only for sports 7 and 9 in the
     * non-GAME_TYPE_1 branch. Keys in the result restart at "1" for each sport, so a key is unique
     * only within a single returned list.
     */
    public static List<KeyValueBean> getMatchTypes(String sportId, String pName, String gameType){
        List<KeyValueBean> matchTypes = new ArrayList<KeyValueBean>();
        // Only gameType "1" (GAME_TYPE_1) takes this branch. Any other value, including "2", an
        // unknown string or null (equals(null) is false), falls through to the else branch.
        if(Status.GAME_TYPE_1.getKey().equals(gameType)){
            // Case labels match the keys of SPORT_LQ through SPORT_WQ ("1" to "4"). Example:
            // sportId "3" with gameType "1" yields two entries, keys "1" and "2". sportId "7" in
            // this branch matches no case and returns an empty list.
            switch (Integer.parseInt(sportId)){
                case 1:
                    KeyValueBean bean11 = new KeyValueBean();
                    // These keys are literals, not Status keys. They number the match formats
                    // within one sport, starting again at "1" for each case.
                    bean11.setKey("1");
                    bean11.setValue("3v3");
                    matchTypes.add(bean11);
                    KeyValueBean bean1 = new KeyValueBean();
                    bean1.setKey("2");
                    bean1.setValue("5v5");
                    matchTypes.add(bean1);

                    break;
                case 2:
                    KeyValueBean bean21 = new KeyValueBean();
                    bean21.setKey("1");
                    bean21.setValue("男子比赛");
                    matchTypes.add(bean21);

                    break;
                case 3:
                    KeyValueBean bean31 = new KeyValueBean();
                    bean31.setKey("1");
                    bean31.setValue("男子单打");
                    matchTypes.add(bean31);
                    KeyValueBean bean32 = new KeyValueBean();
                    bean32.setKey("2");
                    bean32.setValue("女子单打");
                    matchTypes.add(bean32);
                    break;
                case 4:
                    KeyValueBean bean41 = new KeyValueBean();
                    bean41.setKey("1");
                    bean41.setValue("男子单打");
                    matchTypes.add(bean41);
                    KeyValueBean bean42 = new KeyValueBean();
                    bean42.setKey("2");
                    bean42.setValue("女子单打");
                    matchTypes.add(bean42);
                    break;
            }
        }else{
            switch (Integer.parseInt(sportId)){
                case 1:
                    KeyValueBean bean11 = new KeyValueBean();
                    bean11.setKey("1");
                    bean11.setValue("3v3高校赛");
                    matchTypes.add(bean11);
                    KeyValueBean bean1 = new KeyValueBean();
                    bean1.setKey("2");
                    bean1.setValue("5v5");
                    matchTypes.add(bean1);

                    break;
                case 2:
                    KeyValueBean bean21 = new KeyValueBean();
                    bean21.setKey("1");
                    bean21.setValue("男子比赛");
                    matchTypes.add(bean21);

                    break;
                case 3:
                    KeyValueBean bean31 = new KeyValueBean();
                    bean31.setKey("1");
                    bean31.setValue("男子单打");
                    matchTypes.add(bean31);
                    KeyValueBean bean32 = new KeyValueBean();
                    bean32.setKey("2");
                    bean32.setValue("女子单打");
                    matchTypes.add(bean32);
                    break;
                case 4:
                    KeyValueBean bean41 = new KeyValueBean();
                    bean41.setKey("1");
                    bean41.setValue("男子单打");
                    matchTypes.add(bean41);
                    KeyValueBean bean42 = new KeyValueBean();
                    bean42.setKey("2");
                    bean42.setValue("女子单打");
                    matchTypes.add(bean42);
                    break;
                case 7:
                    // The literal is the receiver, so a null pName does not throw; it selects the
                    // else pair. Any value other than exactly "1" does the same.
                    if("1".equals(pName)){
                        KeyValueBean bean71 = new KeyValueBean();
                        bean71.setKey("1");
                        bean71.setValue("美式桌球男子赛");
                        matchTypes.add(bean71);
                        KeyValueBean bean72 = new KeyValueBean();
                        bean72.setKey("2");
                        bean72.setValue("美式桌球女子赛");
                        matchTypes.add(bean72);
                    }else{
                        KeyValueBean bean71 = new KeyValueBean();
                        bean71.setKey("1");
                        bean71.setValue("斯诺克男子赛");
                        matchTypes.add(bean71);
                        KeyValueBean bean72 = new KeyValueBean();
                        bean72.setKey("2");
                        bean72.setValue("斯诺克女子赛");
                        matchTypes.add(bean72);
                    }
                    break;
                case 9:
                    // The same pName test as sport 7: exactly "1" selects the first pair, and
                    // everything else, null included, selects the second.
                    if("1".equals(pName)){
                        KeyValueBean bean91 = new KeyValueBean();
                        bean91.setKey("1");
                        bean91.setValue("围棋男子组");
                        matchTypes.add(bean91);
                        KeyValueBean bean92 = new KeyValueBean();
                        bean92.setKey("2");
                        bean92.setValue("围棋女子组");
                        matchTypes.add(bean92);
                    }else{
                        KeyValueBean bean91 = new KeyValueBean();
                        bean91.setKey("1");
                        bean91.setValue("象棋男子组");
                        matchTypes.add(bean91);
                        KeyValueBean bean92 = new KeyValueBean();
                        bean92.setKey("2");
                        bean92.setValue("象棋女子组");
                        matchTypes.add(bean92);
                    }
                    break;
            }
        }
        return matchTypes;
    }

    /**
     * With fromStatus true, the list holds only the first four sports (keys "1" to "4"). With
     * false, it holds all ten sports from getVenueSports. Both modes take their keys from the same
     * Status constants, so a given sport has the same key in either list and can be passed to
     * getMatchTypes as sportId.
     */
    public static List<KeyValueBean> getSportTypes(boolean fromStatus){
        List<KeyValueBean> sportTypes = new ArrayList<KeyValueBean>();
        if(fromStatus){
            KeyValueBean bean1 = new KeyValueBean();
            bean1.setKey(Status.SPORT_LQ.getKey());
            bean1.setValue(Status.SPORT_LQ.getValue());
            sportTypes.add(bean1);
            KeyValueBean bean2 = new KeyValueBean();
            bean2.setKey(Status.SPORT_ZQ.getKey());
            bean2.setValue(Status.SPORT_ZQ.getValue());
            sportTypes.add(bean2);
            KeyValueBean bean3 = new KeyValueBean();
            bean3.setKey(Status.SPORT_YMQ.getKey());
            bean3.setValue(Status.SPORT_YMQ.getValue());
            sportTypes.add(bean3);
            KeyValueBean bean4 = new KeyValueBean();
            bean4.setKey(Status.SPORT_WQ.getKey());
            bean4.setValue(Status.SPORT_WQ.getValue());
            sportTypes.add(bean4);
        }else{
            // Builds a complete VenueSportBean list only to copy each id into key and each name
            // into value. The image resource id set by getVenueSports is dropped here.
            List<VenueSportBean> venueSports = NormalData.getVenueSports();
            for (int i=0;i<venueSports.size();i++){
                KeyValueBean bean = new KeyValueBean();
                // id was set from a Status key in getVenueSports, so this key is one of "1" to
                // "10". The loop keeps the source order.
                bean.setKey(venueSports.get(i).getId());
                bean.setValue(venueSports.get(i).getName());
                sportTypes.add(bean);
            }
        }
        return sportTypes;
    }

    /**
     * Three entries, keys "1" to "3", from PAY_TYPE_1 to PAY_TYPE_3, added in that order.
     */
    public static List<KeyValueBean> getPayTypes(){
        List<KeyValueBean> payTypes = new ArrayList<KeyValueBean>();
        KeyValueBean bean1 = new KeyValueBean();
        bean1.setKey(Status.PAY_TYPE_1.getKey());
        bean1.setValue(Status.PAY_TYPE_1.getValue());

        payTypes.add(bean1);
        KeyValueBean bean2 = new KeyValueBean();
        bean2.setKey(Status.PAY_TYPE_2.getKey());
        bean2.setValue(Status.PAY_TYPE_2.getValue());
        payTypes.add(bean2);

        KeyValueBean bean3 = new KeyValueBean();
        bean3.setKey(Status.PAY_TYPE_3.getKey());
        bean3.setValue(Status.PAY_TYPE_3.getValue());

        payTypes.add(bean3);

        return payTypes;
    }

    /**
     * Always returns the two sex entries first, keys "1" then "2". When noLimit is true, the
     * SEX_NO entry with key "0" is appended last, so the lowest key ends up at the end of the
     * list.
     */
    public static List<KeyValueBean> getSexOptions(boolean noLimit){

        List<KeyValueBean> sexOptions = new ArrayList<KeyValueBean>();
        KeyValueBean bean1 = new KeyValueBean();
        bean1.setKey(Status.SEX_BOY.getKey());
        bean1.setValue(Status.SEX_BOY.getValue());
        sexOptions.add(bean1);
        KeyValueBean bean2 = new KeyValueBean();
        bean2.setKey(Status.SEX_GIRL.getKey());
        bean2.setValue(Status.SEX_GIRL.getValue());
        sexOptions.add(bean2);

        // With noLimit false the list has two entries, so callers must not assume the key "0"
        // entry is present.
        if(noLimit){
            KeyValueBean bean3 = new KeyValueBean();
            bean3.setKey(Status.SEX_NO.getKey());
            bean3.setValue(Status.SEX_NO.getValue());
            sexOptions.add(bean3);
        }

        return sexOptions;
    }

    /**
     * Three entries, keys "1" to "3", from REFEREE_TYPE_1 to REFEREE_TYPE_3.
     */
    public static List<KeyValueBean> getRefereeTypes(){
        List<KeyValueBean> refereeTypes = new ArrayList<KeyValueBean>();
        KeyValueBean bean1 = new KeyValueBean();
        bean1.setKey(Status.REFEREE_TYPE_1.getKey());
        bean1.setValue(Status.REFEREE_TYPE_1.getValue());
        refereeTypes.add(bean1);
        KeyValueBean bean2 = new KeyValueBean();
        bean2.setKey(Status.REFEREE_TYPE_2.getKey());
        bean2.setValue(Status.REFEREE_TYPE_2.getValue());
        refereeTypes.add(bean2);
        KeyValueBean bean3 = new KeyValueBean();
        bean3.setKey(Status.REFEREE_TYPE_3.getKey());
        bean3.setValue(Status.REFEREE_TYPE_3.getValue());
        refereeTypes.add(bean3);
        return refereeTypes;
    }

    /**
     * Six entries from the RYQ_ constants, keys "1" to "6". Those constants also carry an image
     * resource id, but only key and value are copied into KeyValueBean, so the image is not part
     * of this list.
     */
    public static List<KeyValueBean> getStarTitles(){

        List<KeyValueBean> starTitles = new ArrayList<KeyValueBean>();
        KeyValueBean bean1 = new KeyValueBean();
        bean1.setKey(Status.RYQ_ZJQY.getKey());
        bean1.setValue(Status.RYQ_ZJQY.getValue());
        starTitles.add(bean1);
        KeyValueBean bean2 = new KeyValueBean();
        bean2.setKey(Status.RYQ_ZHSS.getKey());
        bean2.setValue(Status.RYQ_ZHSS.getValue());
        starTitles.add(bean2);
        KeyValueBean bean3 = new KeyValueBean();
        bean3.setKey(Status.RYQ_TDZX.getKey());
        bean3.setValue(Status.RYQ_TDZX.getValue());
        starTitles.add(bean3);
        KeyValueBean bean4 = new KeyValueBean();
        bean4.setKey(Status.RYQ_QLZX.getKey());
        bean4.setValue(Status.RYQ_QLZX.getValue());
        starTitles.add(bean4);
        KeyValueBean bean5 = new KeyValueBean();
        bean5.setKey(Status.RYQ_YLZX.getKey());
        bean5.setValue(Status.RYQ_YLZX.getValue());
        starTitles.add(bean5);
        KeyValueBean bean6 = new KeyValueBean();
        bean6.setKey(Status.RYQ_BXZX.getKey());
        bean6.setValue(Status.RYQ_BXZX.getValue());
        starTitles.add(bean6);
        return starTitles;
    }

    /**
     * The only list here whose keys are not numeric strings: "asc" then "desc". Code that parses
     * option keys as integers must not be used on this list.
     */
    public static List<KeyValueBean> getPriceOrders(){

        List<KeyValueBean> orderOptions = new ArrayList<KeyValueBean>();
        KeyValueBean bean1 = new KeyValueBean();
        bean1.setKey(Status.PRICE_ORDER_ASC.getKey());
        bean1.setValue(Status.PRICE_ORDER_ASC.getValue());
        orderOptions.add(bean1);
        KeyValueBean bean2 = new KeyValueBean();
        bean2.setKey(Status.PRICE_ORDER_DESC.getKey());
        bean2.setValue(Status.PRICE_ORDER_DESC.getValue());
        orderOptions.add(bean2);
        return orderOptions;
    }

    /**
     * Three entries, keys "1" to "3", from PEOPLE_APPRAISE_1 to PEOPLE_APPRAISE_3.
     */
    public static List<KeyValueBean> getPeopleAppraises(){

        List<KeyValueBean> peopleAppraise = new ArrayList<KeyValueBean>();
        KeyValueBean bean1 = new KeyValueBean();
        bean1.setKey(Status.PEOPLE_APPRAISE_1.getKey());
        bean1.setValue(Status.PEOPLE_APPRAISE_1.getValue());
        peopleAppraise.add(bean1);
        KeyValueBean bean2 = new KeyValueBean();
        bean2.setKey(Status.PEOPLE_APPRAISE_2.getKey());
        bean2.setValue(Status.PEOPLE_APPRAISE_2.getValue());
        peopleAppraise.add(bean2);
        KeyValueBean bean3 = new KeyValueBean();
        bean3.setKey(Status.PEOPLE_APPRAISE_3.getKey());
        bean3.setValue(Status.PEOPLE_APPRAISE_3.getValue());
        peopleAppraise.add(bean3);
        return peopleAppraise;
    }

    /**
     * Three entries, keys "1" to "3", from GAME_APPRAISE_1 to GAME_APPRAISE_3. These keys overlap
     * with those of getPeopleAppraises, so the list a key came from must be known to read it.
     */
    public static List<KeyValueBean> getGameAppraises(){

        List<KeyValueBean> gameAppraise = new ArrayList<KeyValueBean>();
        KeyValueBean bean1 = new KeyValueBean();
        bean1.setKey(Status.GAME_APPRAISE_1.getKey());
        bean1.setValue(Status.GAME_APPRAISE_1.getValue());
        gameAppraise.add(bean1);
        KeyValueBean bean2 = new KeyValueBean();
        bean2.setKey(Status.GAME_APPRAISE_2.getKey());
        bean2.setValue(Status.GAME_APPRAISE_2.getValue());
        gameAppraise.add(bean2);
        KeyValueBean bean3 = new KeyValueBean();
        bean3.setKey(Status.GAME_APPRAISE_3.getKey());
        bean3.setValue(Status.GAME_APPRAISE_3.getValue());
        gameAppraise.add(bean3);
        return gameAppraise;
    }

    /**
     * Three sport constants (keys "5", "6", "10") followed by one literal entry with no Status
     * constant behind it.
     */
    public static List<KeyValueBean> getSportCategories(){

        List<KeyValueBean> sportCategories = new ArrayList<KeyValueBean>();
        KeyValueBean bean1 = new KeyValueBean();
        bean1.setKey(Status.SPORT_PBHW.getKey());
        bean1.setValue(Status.SPORT_PBHW.getValue());
        sportCategories.add(bean1);
        KeyValueBean bean2 = new KeyValueBean();
        bean2.setKey(Status.SPORT_ZXC.getKey());
        bean2.setValue(Status.SPORT_ZXC.getValue());
        sportCategories.add(bean2);
        KeyValueBean bean3 = new KeyValueBean();
        bean3.setKey(Status.SPORT_YJJS.getKey());
        bean3.setValue(Status.SPORT_YJJS.getValue());
        sportCategories.add(bean3);
        KeyValueBean bean4 = new KeyValueBean();
        // Key "11" is one past the highest sport key "10", so it does not collide with any SPORT_
        // key. Changing Status alone will not affect this entry.
        bean4.setKey("11");
        bean4.setValue("其他");
        sportCategories.add(bean4);
        return sportCategories;
    }

    /**
     * Ten entries, one per SPORT_ constant, with keys "1" to "10" in ascending order. Each id and
     * name comes from the key and value, and setLocalUrl receives the int resource id from
     * getMipmap. Every constant used here is built with the three-argument constructor, so none of
     * those ids is the default 0.
     */
    public static List<VenueSportBean> getVenueSports(){

        List<VenueSportBean> venueSports = new ArrayList<VenueSportBean>();
        VenueSportBean bean1 = new VenueSportBean();
        bean1.setId(Status.SPORT_LQ.getKey());
        bean1.setName(Status.SPORT_LQ.getValue());
        bean1.setLocalUrl(Status.SPORT_LQ.getMipmap());
        venueSports.add(bean1);

        VenueSportBean bean2 = new VenueSportBean();
        bean2.setId(Status.SPORT_ZQ.getKey());
        bean2.setName(Status.SPORT_ZQ.getValue());
        bean2.setLocalUrl(Status.SPORT_ZQ.getMipmap());
        venueSports.add(bean2);

        VenueSportBean bean3 = new VenueSportBean();
        bean3.setId(Status.SPORT_YMQ.getKey());
        bean3.setName(Status.SPORT_YMQ.getValue());
        bean3.setLocalUrl(Status.SPORT_YMQ.getMipmap());
        venueSports.add(bean3);

        VenueSportBean bean4 = new VenueSportBean();
        bean4.setId(Status.SPORT_WQ.getKey());
        bean4.setName(Status.SPORT_WQ.getValue());
        bean4.setLocalUrl(Status.SPORT_WQ.getMipmap());
        venueSports.add(bean4);

        VenueSportBean bean5 = new VenueSportBean();
        bean5.setId(Status.SPORT_PBHW.getKey());
        bean5.setName(Status.SPORT_PBHW.getValue());
        bean5.setLocalUrl(Status.SPORT_PBHW.getMipmap());
        venueSports.add(bean5);

        VenueSportBean bean6 = new VenueSportBean();
        bean6.setId(Status.SPORT_ZXC.getKey());
        bean6.setName(Status.SPORT_ZXC.getValue());
        bean6.setLocalUrl(Status.SPORT_ZXC.getMipmap());
        venueSports.add(bean6);

        VenueSportBean bean7 = new VenueSportBean();
        bean7.setId(Status.SPORT_ZHQ.getKey());
        bean7.setName(Status.SPORT_ZHQ.getValue());
        bean7.setLocalUrl(Status.SPORT_ZHQ.getMipmap());
        venueSports.add(bean7);

        VenueSportBean bean8 = new VenueSportBean();
        bean8.setId(Status.SPORT_DZJJ.getKey());
        bean8.setName(Status.SPORT_DZJJ.getValue());
        bean8.setLocalUrl(Status.SPORT_DZJJ.getMipmap());
        venueSports.add(bean8);

        VenueSportBean bean9 = new VenueSportBean();
        bean9.setId(Status.SPORT_QP.getKey());
        bean9.setName(Status.SPORT_QP.getValue());
        bean9.setLocalUrl(Status.SPORT_QP.getMipmap());
        venueSports.add(bean9);

        VenueSportBean bean10 = new VenueSportBean();
        bean10.setId(Status.SPORT_YJJS.getKey());
        bean10.setName(Status.SPORT_YJJS.getValue());
        bean10.setLocalUrl(Status.SPORT_YJJS.getMipmap());
        venueSports.add(bean10);
        return venueSports;
    }

    /**
     * Six entries from the MENU_ constants, keys "1" to "6", each with its image resource id. Like
     * getVenueSports, it reads getMipmap only from constants built with the three-argument
     * constructor.
     */
    public static List<VenueMenuBean> getVenueMenus(){
        List<VenueMenuBean> venueMenus = new ArrayList<VenueMenuBean>();
        VenueMenuBean bean1 = new VenueMenuBean();
        bean1.setId(Status.MENU_HOTGAME.getKey());
        bean1.setName(Status.MENU_HOTGAME.getValue());
        bean1.setLocalUrl(Status.MENU_HOTGAME.getMipmap());
        venueMenus.add(bean1);
        VenueMenuBean bean2 = new VenueMenuBean();
        bean2.setId(Status.MENU_CITYORDER.getKey());
        bean2.setName(Status.MENU_CITYORDER.getValue());
        bean2.setLocalUrl(Status.MENU_CITYORDER.getMipmap());
        venueMenus.add(bean2);
        VenueMenuBean bean3 = new VenueMenuBean();
        bean3.setId(Status.MENU_EQUIPMENT.getKey());
        bean3.setName(Status.MENU_EQUIPMENT.getValue());
        bean3.setLocalUrl(Status.MENU_EQUIPMENT.getMipmap());
        venueMenus.add(bean3);
        VenueMenuBean bean4 = new VenueMenuBean();
        bean4.setId(Status.MENU_GUESSING.getKey());
        bean4.setName(Status.MENU_GUESSING.getValue());
        bean4.setLocalUrl(Status.MENU_GUESSING.getMipmap());
        venueMenus.add(bean4);
        VenueMenuBean bean5 = new VenueMenuBean();
        bean5.setId(Status.MENU_VENUE.getKey());
        bean5.setName(Status.MENU_VENUE.getValue());
        bean5.setLocalUrl(Status.MENU_VENUE.getMipmap());
        venueMenus.add(bean5);
        VenueMenuBean bean6 = new VenueMenuBean();
        bean6.setId(Status.MENU_COACH.getKey());
        bean6.setName(Status.MENU_COACH.getValue());
        bean6.setLocalUrl(Status.MENU_COACH.getMipmap());
        venueMenus.add(bean6);

        return venueMenus;
    }

    /**
     * Seven entries, keys "1" to "7", from AGE_1 to AGE_7, added in ascending order.
     */
    public static List<KeyValueBean> getAgeRanges(){
        List<KeyValueBean> ageRanges = new ArrayList<KeyValueBean>();
        KeyValueBean bean1 = new KeyValueBean();
        bean1.setKey(Status.AGE_1.getKey());
        bean1.setValue(Status.AGE_1.getValue());
        ageRanges.add(bean1);
        KeyValueBean bean2 = new KeyValueBean();
        bean2.setKey(Status.AGE_2.getKey());
        bean2.setValue(Status.AGE_2.getValue());
        ageRanges.add(bean2);
        KeyValueBean bean3 = new KeyValueBean();
        bean3.setKey(Status.AGE_3.getKey());
        bean3.setValue(Status.AGE_3.getValue());
        ageRanges.add(bean3);
        KeyValueBean bean4 = new KeyValueBean();
        bean4.setKey(Status.AGE_4.getKey());
        bean4.setValue(Status.AGE_4.getValue());
        ageRanges.add(bean4);
        KeyValueBean bean5 = new KeyValueBean();
        bean5.setKey(Status.AGE_5.getKey());
        bean5.setValue(Status.AGE_5.getValue());
        ageRanges.add(bean5);
        KeyValueBean bean6 = new KeyValueBean();
        bean6.setKey(Status.AGE_6.getKey());
        bean6.setValue(Status.AGE_6.getValue());
        ageRanges.add(bean6);
        KeyValueBean bean7 = new KeyValueBean();
        bean7.setKey(Status.AGE_7.getKey());
        bean7.setValue(Status.AGE_7.getValue());
        ageRanges.add(bean7);

        return ageRanges;
    }

    /**
     * Seven city entries whose keys are non-contiguous ("79", "2", "321", "76", "77", "149", "97"
     * in list order). The list is ordered by insertion, not by key or by enum position:
     * CITY_DONGGUAN is added first although it is declared fifth in Status.
     */
    public static List<KeyValueBean> getCities(){
        List<KeyValueBean> cities = new ArrayList<KeyValueBean>();
        KeyValueBean bean1 = new KeyValueBean();
        bean1.setKey(Status.CITY_DONGGUAN.getKey());
        bean1.setValue(Status.CITY_DONGGUAN.getValue());
        cities.add(bean1);
        KeyValueBean bean2 = new KeyValueBean();
        bean2.setKey(Status.CITY_BEIJING.getKey());
        bean2.setValue(Status.CITY_BEIJING.getValue());
        cities.add(bean2);
        KeyValueBean bean3 = new KeyValueBean();
        bean3.setKey(Status.CITY_SHANGHAI.getKey());
        bean3.setValue(Status.CITY_SHANGHAI.getValue());
        cities.add(bean3);
        KeyValueBean bean4 = new KeyValueBean();
        bean4.setKey(Status.CITY_GUAGNZHOU.getKey());
        bean4.setValue(Status.CITY_GUAGNZHOU.getValue());
        cities.add(bean4);
        KeyValueBean bean5 = new KeyValueBean();
        bean5.setKey(Status.CITY_SHENZHEN.getKey());
        bean5.setValue(Status.CITY_SHENZHEN.getValue());
        cities.add(bean5);
        KeyValueBean bean6 = new KeyValueBean();
        bean6.setKey(Status.CITY_ZHENGZHOU.getKey());
        bean6.setValue(Status.CITY_ZHENGZHOU.getValue());
        cities.add(bean6);
        KeyValueBean bean7 = new KeyValueBean();
        bean7.setKey(Status.CITY_NANNING.getKey());
        bean7.setValue(Status.CITY_NANNING.getValue());
        cities.add(bean7);

        return cities;
    }

    /**
     * Four entries in the order "1", "3", "5", "0". The EXPERIENCE_0 entry, which carries the key
     * "0", is added last even though its key is lowest.
     */
    public static List<KeyValueBean> getExperienceLevels(){
        List<KeyValueBean> levels = new ArrayList<KeyValueBean>();
        KeyValueBean bean1 = new KeyValueBean();
        bean1.setKey(Status.EXPERIENCE_1.getKey());
        bean1.setValue(Status.EXPERIENCE_1.getValue());
        levels.add(bean1);
        KeyValueBean bean2 = new KeyValueBean();
        bean2.setKey(Status.EXPERIENCE_3.getKey());
        bean2.setValue(Status.EXPERIENCE_3.getValue());
        levels.add(bean2);
        KeyValueBean bean3 = new KeyValueBean();
        bean3.setKey(Status.EXPERIENCE_5.getKey());
        bean3.setValue(Status.EXPERIENCE_5.getValue());
        levels.add(bean3);
        KeyValueBean bean4 = new KeyValueBean();
        bean4.setKey(Status.EXPERIENCE_0.getKey());
        bean4.setValue(Status.EXPERIENCE_0.getValue());
        levels.add(bean4);

        return levels;
    }


    /**
     * Groups many unrelated option sets into one enum and tells them apart only by name prefix.
     * Keys repeat across groups (for example "1" belongs to a sport, a menu, a title, a pay type
     * and more), so a key string identifies a constant only together with its group. Searching
     * every constant by key alone can match several of them.
     */
    public enum Status {
        // 运动分类
        SPORT_LQ("1", "篮球", R.mipmap.sport_lq),
        SPORT_ZQ("2", "足球", R.mipmap.sport_zq),
        SPORT_YMQ("3", "羽毛球", R.mipmap.sport_ymq),
        SPORT_WQ("4", "网球", R.mipmap.sport_wq),
        SPORT_PBHW("5", "跑步户外", R.mipmap.sport_pb),
        SPORT_ZXC("6", "自行车", R.mipmap.sport_zxc),
        SPORT_ZHQ("7", "桌球", R.mipmap.sport_zhq),
        SPORT_DZJJ("8", "电子竞技", R.mipmap.sport_dzjj),
        SPORT_QP("9", "棋牌", R.mipmap.sport_qp),
        SPORT_YJJS("10", "瑜伽、健身", R.mipmap.sport_yjjs),

        // 菜单
        MENU_HOTGAME("1", "运动热点 线上报名", R.mipmap.venue_menu_rmhd),
        MENU_CITYORDER("2", "球类    棋牌", R.mipmap.venue_menu_csys),
        MENU_EQUIPMENT("3", "关注运动 给你所需", R.mipmap.venue_menu_zbq),
        MENU_GUESSING("4", "聚焦城市赛事", R.mipmap.venue_menu_qcss),
        MENU_VENUE("5", "你的地盘", R.mipmap.venue_menu_ydcg),
        MENU_COACH("6", "师傅领进门", R.mipmap.venue_menu_jlpx),

        /**
         * The title constants use the three-argument constructor, like the sports and menus above.
         * getStarTitles reads only their key and value.
         */
        RYQ_ZJQY("1", "最佳球员", R.mipmap.train_ry_zjqy),
        RYQ_ZHSS("2", "最佳射手", R.mipmap.train_ry_zjss),
        RYQ_TDZX("3", "团队之星", R.mipmap.train_ry_tdzx),
        RYQ_QLZX("4", "潜力之星", R.mipmap.train_ry_qlzx),
        RYQ_YLZX("5", "毅力之星", R.mipmap.train_ry_ylzx),
        RYQ_BXZX("6", "博学之星", R.mipmap.train_ry_bxzx),

        // 城市
        CITY_BEIJING("2", "北京"),
        /**
         * Like the city entry just above, this and every later constant use the two-argument
         * constructor, so getMipmap returns the int default 0 for them.
         */
        CITY_SHANGHAI("321", "上海"),
        CITY_GUAGNZHOU("76", "广州"),
        CITY_SHENZHEN("77", "深圳"),
        CITY_DONGGUAN("79", "东莞"),
        CITY_ZHENGZHOU("149", "郑州"),
        CITY_NANNING("97", "南宁"),
        /**
         * Here key "1" is paired with the off label and "0" with the on label, so a check on this
         * pair must compare against these keys.
         */
        GAME_OFF("1", "PLAY OFF"),
        GAME_ON("0", "PLAY ON"),

        ORDER_GUESSING_YES("1", "是"),
        ORDER_GUESSING_NO("0", "否"),
        BAIDU_INDEX("1", "index"),
        BAIDU_PK("2", "pk"),
        BAIDU_USER("3", "user"),
        BAIDU_GUANZHU("4", "guanzhu"),
        BAIDU_GAME("5", "game"),
        GAME_TYPE_1("1","热身赛"),
        GAME_TYPE_2("2","积分赛"),
        REFEREE_TYPE_1("1", "双方各出一名裁判"),
        REFEREE_TYPE_2("2", "组委会指定"),
        REFEREE_TYPE_3("3", "不需要裁判"),

        MESSAGE_0("0", "未读消息"),
        MESSAGE_1("1", "已读消息"),
        PAY_TYPE_1("1", "AA制"),
        PAY_TYPE_2("2", "发起人付"),
        PAY_TYPE_3("3", "输家付"),

        PEOPLE_APPRAISE_1("1", "弱"),
        PEOPLE_APPRAISE_2("2", "一般"),
        PEOPLE_APPRAISE_3("3", "强"),
        MODEL_COACH("1","预定教练订单"),
        MODEL_REFEREE("2","预定裁判订单"),
        MODEL_VENUE("3","预定场地订单"),
        MODEL_EQUIPMENT("4","购买装备订单"),
        MODEL_TRAIN("5","运动培训订单"),
        MODEL_RECHARGE("6","充值运动币订单"),
        MODEL_QCSS("7","支付平台裁判订单"),

        GAME_APPRAISE_1("1", "差评"),
        GAME_APPRAISE_2("2", "中评"),
        GAME_APPRAISE_3("3", "好评"),

        EXPERIENCE_1("1","一年经验"),
        EXPERIENCE_3("3","三年经验"),
        EXPERIENCE_5("5","五年及以上经验"),
        EXPERIENCE_0("0","不限"),

        /**
         * Unlike every other group, these keys are words rather than digit strings.
         */
        PRICE_ORDER_ASC("asc", "从低到高排序"),
        PRICE_ORDER_DESC("desc", "从高到低排序"),

        TEAM_STATUS_0("0", "人员不足，不能对战"),
        TEAM_STATUS_1("1", "约战状态"),

        INDUSTRY_JR("1", "金融行业"),
        INDUSTRY_DC("2", "地产行业"),
        INDUSTRY_QC("3", "汽车行业"),
        INDUSTRY_IT("4", "IT互联网"),
        INDUSTRY_ZZ("5", "制造业"),
        INDUSTRY_QT("6", "其他行业"),

        AGE_1("1", "小于20岁"),
        AGE_2("2", "20岁~25岁"),
        AGE_3("3", "26岁~30岁"),
        AGE_4("4", "31岁~35岁"),
        AGE_5("5", "36岁~40岁"),
        AGE_6("6", "41岁~45岁"),
        AGE_7("7", "45岁以上"),

        SEX_BOY("1", "男"),
        SEX_GIRL("2", "女"),
        /**
         * Key "0" is the no-limit choice, which getSexOptions appends only when asked.
         */
        SEX_NO("0", "不限");

        /**
         * The three fields are assigned only in the constructors, and the enum has no setters, so
         * each constant keeps its values for the life of the process even though the fields are
         * not final.
         */
        private String mKey;
        private String mValue;
        private int mMipmap;

        /**
         * Used by constants without an image; mMipmap is left at 0.
         */
        Status(String key, String value) {
            mKey = key;
            mValue = value;
        }

        /**
         * Used by the sport, menu and title constants, whose image ids are read by getVenueSports
         * and getVenueMenus.
         */
        Status(String key, String value, int mipmap) {
            mKey = key;
            mValue = value;
            mMipmap = mipmap;
        }

        public String getKey() {
            return mKey;
        }

        /**
         * Returns 0 for any constant created with the two-argument constructor. Callers that turn
         * this value into an image must only use constants created with the three-argument form,
         * as the list methods here do.
         */
        public int getMipmap() {
            return mMipmap;
        }

        /**
         * Returns the display label passed in as value. Every list method copies it unchanged into
         * a bean's value or name.
         */
        public String getValue() {
            return mValue;
        }
    }

}
