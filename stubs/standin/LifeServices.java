// Part of the community web-services stand-in (stands in for the .NET *.asmx SOAP services the
// app calls): the methods of the community-life (shop) screens: provider types, providers, goods,
// categories, search, bundles, window recommendations, specials, cart, orders (and their state:
// cancel or confirm), coupons and order line evaluation, plus the group-buy service's Get_Date.
// Tables used: House, Community (seed.json); LifeProviderType, LifeProvider, LifeMerchandiseType,
// LifeMerchandise, LifeTaocan, LifeTaocanMember, LifeCoupon, LifeOrder, LifeOrderDetail
// (seed-life.json); LifeCart (made by the cart methods).
package standin;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class LifeServices {
    private LifeServices() {
    }

    private static final String[] PROVIDER_TYPE = {"ProTypeID", "ProTypeName", "ProTypeURL", "ProTypePicUrl",
            "ProTypeRemark", "ProTypeIsEnable", "ProTypeCommunityID", "ProTypeUseInU9", "ProTypeUseInPc",
            "ProTypeUseInMo", "ProTypePicUrlMobile"};
    private static final String[] PROVIDER = {"ProviderID", "ProviderName", "ProviderAddress", "ProviderPhone",
            "ProviderLinkman", "ProviderRemark", "ProviderTypeID", "ProviderCommunityID", "ProviderFaciaImg",
            "ProviderLogoImg", "ProviderIsVisible", "ProviderMobil", "ProviderStar", "ProviderPrompt",
            "ProDeliverGoodsStartTime", "ProDeliverGoodsEndTime", "ProDeliverStartPrice", "ProDeliverPrice",
            "ProDeliverNStartExtraPrice", "ProDeliverGoodsType"};
    private static final String[] MERCHANDISE = {"MerchandiseID", "MerchandiseName", "MerchandisePrice",
            "MerchandiseUnit", "MerchandiseEnable", "MerchandiseImagePath", "MerchandiseIsRecomment",
            "MerchandiseRemark", "MerchandiseTypeID", "MerchandiseProviderID", "MerchandiseIsOnSell",
            "MerchandiseUpdateTime"};
    private static final String[] SPECIAL_EXTRA = {"MerchandiseOriginalPrice", "MerchandiseIsWindowShow",
            "MerchandiseIsWindowShowCount", "MerchandiseTaocanCount", "MerchandiseBPAutoID",
            "MerchandiseBPStartDate", "MerchandiseBPEndDate", "MerchandiseBPSingleBuyNum", "MerchandiseBPPrice",
            "MerchandiseBPRemark", "MerchandiseBPState", "MerchandiseProName", "MerchandiseBaoPinCount",
            "MerchandiseProDeliverGoodsStartTime", "MerchandiseProDeliverGoodsEndTime",
            "MerchandiseProDeliverStartPrice", "MerchandiseProDeliverPrice",
            "MerchandiseProDeliverNStartExtraPrice", "MerchandiseProDeliverGoodsType", "MerchandiseCommID",
            "MerchandiseCommName", "MerchandiseTCMPrice", "MerchandiseTCMIsPrimary", "MerchandiseBaoPinMaxBuyNum"};
    private static final String[] CART = {"ShoppingCartID", "ShoppingCartHouseID", "ShoppingCartProviderID",
            "ShoppingCartMerID", "ShoppingCartMerName", "ShoppingCartMerUnit", "ShoppingCartProName",
            "ShoppingCartMerNum", "ShoppingCartMerPrice", "ShoppingCartMerRemark", "ShoppingCartMerPicPath",
            "ShoppingCartBPAutoID", "ShoppingCartTCAutoID", "ShoppingCartTime", "ShoppingCartDeliverGoodsStartTime",
            "ShoppingCartDeliverGoodsEndTime", "ShoppingCartDeliverStartPrice", "ShoppingCartDeliverPrice",
            "ShoppingCartDeliverNStartExtraPrice", "ShoppingCartDeliverGoodsType", "ShoppingCartTCAutoIsPrimary",
            "ShoppingCartM_Type", "ShoppingCartBPSingleBuyNum"};
    private static final String[] ORDER = {"OrderID", "OrderProID", "OrderProName", "OrderProPhone",
            "OrderProAddress", "OrderHouseID", "OrderHouseName", "OrderHousePhone", "OrderHouseAddress",
            "OrderOldAllMoney", "OrderAllDiscount", "OrderADMoney", "OrderDateTime", "OrderState", "OrderRemark",
            "OrderProPicUrl", "OrderProTypeServe", "OrderEvaluateStar", "OrderEvaluateRemark", "CanOnliePay",
            "OrderSL_CouponNum", "OrderSL_CouponPrice"};
    private static final String[] DETAIL = {"DetailID", "DetailItem", "DetailMerID", "DetailMerName",
            "DetailMerDesc", "DetailMerOrderNum", "DetailMerFinishNum", "DetailMerOriginalPrice",
            "DetailMerDiscount", "DetailMerNewPrice", "DetailMerUint", "DetailMerFinishMoney", "DetailMerRemark",
            "DetailMerType", "DetailMerOriginalBPID", "DetailMerOriginalTCID", "SLDE_SL_EvaluateStar",
            "SLDE_SL_EvaluateRemark"};
    private static final String[] COUPON = {"Hcpid", "HcphouseID", "HcpCode", "HcpFKCode", "HcpAddUserloginName",
            "HcpAddUserIP", "CPname", "CpProid", "CpProName", "CpSectypeName", "H_Name", "H_LoginName", "CPpic",
            "Cpid", "HcpCanUse", "HcpFkType", "HcpAddUserType", "Cplevel", "Cptype", "HcpMoney", "HcpNeedUseMoney",
            "HcpGetDate", "HcpUseEndDate", "HcpUseBeginDate", "HcpAddUserDatetime"};

    static void register(SoapServer s) {
        s.register(null, "SearchProviderTypeByCommunity", new Handler() {
            public Object handle(Call c) {
                return searchProviderTypes(c);
            }
        });
        s.register(null, "SearchProvider_New", new Handler() {
            public Object handle(Call c) {
                return searchProviders(c);
            }
        });
        s.register(null, "SearchBaoPinByCoPage", new Handler() {
            public Object handle(Call c) {
                return searchSpecials(c);
            }
        });
        s.register("HouseGroupBuyService", "Get_Date", new Handler() {
            public Object handle(Call c) {
                return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
            }
        });
        s.register(null, "SearchMerchandiseTypeByProviderID", new Handler() {
            public Object handle(Call c) {
                return searchMerchandiseTypes(c);
            }
        });
        s.register(null, "SearchMerchandiseByPaMTylePage2", new Handler() {
            public Object handle(Call c) {
                return searchGoods(c, c.param("merType"), false);
            }
        });
        s.register(null, "SearchMerchandiseByMTypePage", new Handler() {
            public Object handle(Call c) {
                return searchGoods(c, c.param("MType"), true);
            }
        });
        s.register(null, "SearchMerchandiseByProPage", new Handler() {
            public Object handle(Call c) {
                return searchGoods(c, "", false);
            }
        });
        s.register(null, "SearchMerchandiseByMNamePage", new Handler() {
            public Object handle(Call c) {
                return searchByName(c);
            }
        });
        s.register(null, "SearchMerchandise_IsWindowShow", new Handler() {
            public Object handle(Call c) {
                return searchWindowShow(c);
            }
        });
        s.register(null, "SearchMerchandiseByMerchandiseID", new Handler() {
            public Object handle(Call c) {
                return searchGoodsById(c);
            }
        });
        s.register(null, "SearchTaocanMerchandiseByMID", new Handler() {
            public Object handle(Call c) {
                return searchBundles(c);
            }
        });
        s.register(null, "InsertShoppingCart_New", new Handler() {
            public Object handle(Call c) {
                return insertCart(c);
            }
        });
        s.register(null, "InsertShoppingCartTaocan", new Handler() {
            public Object handle(Call c) {
                return insertCartBundle(c);
            }
        });
        s.register(null, "SearchShoppingCart_Pro", new Handler() {
            public Object handle(Call c) {
                return searchCart(c);
            }
        });
        s.register(null, "UpdateShoppingCart", new Handler() {
            public Object handle(Call c) {
                return updateCart(c);
            }
        });
        s.register(null, "DeleteShoppingCart", new Handler() {
            public Object handle(Call c) {
                return deleteCart(c);
            }
        });
        s.register(null, "SubmitShoppingCart_New", new Handler() {
            public Object handle(Call c) throws ParseException {
                return submitCart(c);
            }
        });
        s.register(null, "SearchShopList_Page2", new Handler() {
            public Object handle(Call c) {
                return searchOrders(c);
            }
        });
        s.register(null, "SearchShopDetail_New_Evaluate", new Handler() {
            public Object handle(Call c) {
                return searchOrderLines(c);
            }
        });
        s.register(null, "UpdateShopListState", new Handler() {
            public Object handle(Call c) {
                return updateOrderState(c);
            }
        });
        s.register(null, "AddShopList_Detail_Evaluate", new Handler() {
            public Object handle(Call c) {
                return evaluate(c);
            }
        });
        s.register(null, "SearchV_HouseCouponByHid", new Handler() {
            public Object handle(Call c) {
                return searchHouseCoupons(c);
            }
        });
        s.register(null, "SearchV_HouseCouponByShopListNo", new Handler() {
            public Object handle(Call c) {
                return searchOrderCoupons(c);
            }
        });
        s.register(null, "UpdateT_HouseCouponAddShopList", new Handler() {
            public Object handle(Call c) {
                return useCoupon(c);
            }
        });
    }

    private static final String NOT_LOGGED_IN = "用户未登录或houseKey无效";
    private static final String WHOLE_DAY_START = "1999-01-01T00:00:00";
    private static final String WHOLE_DAY_END = "1999-01-01T23:59:59";

    // ---- helpers ----

    private static Map<String, String> house(Call c) {
        String key = c.param("houseKey");
        return key == null ? null : c.store().find("House", "HouseKey", key.trim());
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
    }

    private static Date date(String s) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(s);
        } catch (ParseException e) {
            return null;
        }
    }

    private static int toInt(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return dflt;
        }
    }

    private static float toFloat(String s) {
        try {
            return Float.parseFloat(s.trim());
        } catch (Exception e) {
            return 0f;
        }
    }

    private static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    /** Rows from..from+size of the list (from = index * size). */
    private static <T> List<T> page(List<T> all, int size, int index) {
        int from = Math.max(0, size * index);
        if (size <= 0 || from >= all.size()) {
            return new ArrayList<T>();
        }
        return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** A special (BaoPin) offer is running or coming: it has an id and has not ended. */
    private static boolean isSpecial(Map<String, String> g) {
        String bp = g.get("MerchandiseBPAutoID");
        Date end = date(g.get("MerchandiseBPEndDate"));
        return bp != null && !bp.isEmpty() && end != null && end.after(new Date());
    }

    /** The special price applies now: the offer is running. */
    private static boolean specialNow(Map<String, String> g) {
        Date start = date(g.get("MerchandiseBPStartDate"));
        return isSpecial(g) && start != null && !start.after(new Date());
    }

    /** The full SpecialGoods record of a goods row: own columns plus provider and computed ones. */
    private static Map<String, Object> special(Call c, Map<String, String> g) {
        Store st = c.store();
        Map<String, String> p = st.find("LifeProvider", "ProviderID", g.get("MerchandiseProviderID"));
        if (p == null) {
            p = new LinkedHashMap<String, String>();
        }
        Map<String, String> comm = st.find("Community", "CommID", p.get("ProviderCommunityID"));
        String id = g.get("MerchandiseID");
        int window = 0;
        for (Map<String, String> o : st.findAll("LifeMerchandise", "MerchandiseProviderID", g.get("MerchandiseProviderID"))) {
            if ("1".equals(o.get("MerchandiseIsWindowShow")) && "true".equals(o.get("MerchandiseEnable"))) {
                window++;
            }
        }
        int bundles = st.findAll("LifeTaocanMember", "MerchandiseID", id).size();
        int sold = 0;
        String bp = g.get("MerchandiseBPAutoID");
        if (bp != null && !bp.isEmpty()) {
            for (Map<String, String> d : st.findAll("LifeOrderDetail", "DetailMerOriginalBPID", bp)) {
                sold += (int) toFloat(d.get("DetailMerOrderNum"));
            }
        }
        Map<String, String> row = new LinkedHashMap<String, String>(g);
        row.put("MerchandiseImagePath", c.url(g.get("MerchandiseImagePath")));
        row.put("MerchandiseIsWindowShowCount", String.valueOf(window));
        row.put("MerchandiseTaocanCount", String.valueOf(bundles));
        row.put("MerchandiseProName", p.get("ProviderName"));
        row.put("MerchandiseBaoPinCount", sold + ".0000");
        // The goods record needs a window (an empty one fails to parse): none means the whole day.
        String start = p.get("ProDeliverGoodsStartTime");
        String end = p.get("ProDeliverGoodsEndTime");
        row.put("MerchandiseProDeliverGoodsStartTime", start == null || start.isEmpty() ? WHOLE_DAY_START : start);
        row.put("MerchandiseProDeliverGoodsEndTime", end == null || end.isEmpty() ? WHOLE_DAY_END : end);
        row.put("MerchandiseProDeliverStartPrice", p.get("ProDeliverStartPrice"));
        row.put("MerchandiseProDeliverPrice", p.get("ProDeliverPrice"));
        row.put("MerchandiseProDeliverNStartExtraPrice", p.get("ProDeliverNStartExtraPrice"));
        row.put("MerchandiseProDeliverGoodsType", p.get("ProDeliverGoodsType"));
        row.put("MerchandiseCommID", p.get("ProviderCommunityID"));
        row.put("MerchandiseCommName", comm == null ? "" : comm.get("CommName"));
        if (!row.containsKey("MerchandiseTCMPrice")) {
            row.put("MerchandiseTCMPrice", "0");
            row.put("MerchandiseTCMIsPrimary", "0");
        }
        Map<String, Object> out = Xml.pick(row, MERCHANDISE);
        out.putAll(Xml.pick(row, SPECIAL_EXTRA));
        return out;
    }

    private static List<Map<String, Object>> specials(Call c, List<Map<String, String>> goods) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, String> g : goods) {
            out.add(special(c, g));
        }
        return out;
    }

    /** Enabled goods of a provider visible to the house's community, in id order. */
    private static List<Map<String, String>> goodsOf(Call c, Map<String, String> house, String providerID) {
        List<Map<String, String>> out = new ArrayList<Map<String, String>>();
        Map<String, String> p = c.store().find("LifeProvider", "ProviderID", providerID);
        if (p == null || !house.get("HouseCommunityID").equals(p.get("ProviderCommunityID"))) {
            return out;
        }
        for (Map<String, String> g : c.store().findAll("LifeMerchandise", "MerchandiseProviderID", providerID)) {
            if ("true".equals(g.get("MerchandiseEnable"))) {
                out.add(g);
            }
        }
        return out;
    }

    // ---- provider types, providers ----

    /** houseKey -> the enabled provider types of the house's community (ProTypeID, ProTypeName first). */
    static Object searchProviderTypes(Call c) {
        Map<String, String> house = house(c);
        if (house == null) {
            return Xml.reply(false, NOT_LOGGED_IN, null);
        }
        List<Map<String, Object>> types = new ArrayList<Map<String, Object>>();
        for (Map<String, String> t : c.store().findAll("LifeProviderType", "ProTypeCommunityID", house.get("HouseCommunityID"))) {
            if ("true".equals(t.get("ProTypeIsEnable"))) {
                t.put("ProTypePicUrl", c.url(t.get("ProTypePicUrl")));
                t.put("ProTypePicUrlMobile", c.url(t.get("ProTypePicUrlMobile")));
                types.add(Xml.pick(t, PROVIDER_TYPE));
            }
        }
        if (types.isEmpty()) {
            return Xml.reply(false, "本小区暂无商家分类", null);
        }
        return Xml.reply(true, "", Xml.list("WS_ProviderType", types));
    }

    /**
     * houseKey, proTypeID -> the visible providers of that type in the house's community, each
     * with ProIsWindowShowCount (its window-show goods).
     */
    static Object searchProviders(Call c) {
        Map<String, String> house = house(c);
        if (house == null) {
            return Xml.reply(false, NOT_LOGGED_IN, null);
        }
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, String> p : c.store().findAll("LifeProvider", "ProviderTypeID", c.param("proTypeID"))) {
            if ("true".equals(p.get("ProviderIsVisible"))
                    && house.get("HouseCommunityID").equals(p.get("ProviderCommunityID"))) {
                p.put("ProviderFaciaImg", c.url(p.get("ProviderFaciaImg")));
                p.put("ProviderLogoImg", c.url(p.get("ProviderLogoImg")));
                Map<String, Object> row = Xml.pick(p, PROVIDER);
                int window = 0;
                for (Map<String, String> g : goodsOf(c, house, p.get("ProviderID"))) {
                    if ("1".equals(g.get("MerchandiseIsWindowShow"))) {
                        window++;
                    }
                }
                row.put("ProIsWindowShowCount", String.valueOf(window));
                list.add(row);
            }
        }
        return Xml.reply(true, "共" + list.size() + "家", Xml.list("WS_Provider", list));
    }

    // ---- goods ----

    /** houseKey, providerID -> the provider's goods categories; isOk false for an unknown provider. */
    static Object searchMerchandiseTypes(Call c) {
        Map<String, String> house = house(c);
        if (house == null) {
            return Xml.reply(false, NOT_LOGGED_IN, null);
        }
        Map<String, String> p = c.store().find("LifeProvider", "ProviderID", c.param("providerID"));
        if (p == null || !house.get("HouseCommunityID").equals(p.get("ProviderCommunityID"))) {
            return Xml.reply(false, "商家不存在", null);
        }
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, String> t : c.store().findAll("LifeMerchandiseType", "ProviderID", p.get("ProviderID"))) {
            t.put("ProviderName", p.get("ProviderName"));
            list.add(Xml.pick(t, "MerchandiseTypeID", "MerchandiseTypeName", "ProviderID", "ProviderName"));
        }
        return Xml.reply(true, "", Xml.list("WS_MerchandiseType", list));
    }

    /**
     * houseKey, providerID, type ("" = all), pageSize, pageIndex (0-based) -> one page of the
     * provider's goods (Merchandise records, or SpecialGoods when full).
     */
    static Object searchGoods(Call c, String type, boolean full) {
        Map<String, String> house = house(c);
        if (house == null) {
            return Xml.reply(false, NOT_LOGGED_IN, null);
        }
        List<Map<String, String>> goods = new ArrayList<Map<String, String>>();
        for (Map<String, String> g : goodsOf(c, house, c.param("providerID"))) {
            if (type == null || type.isEmpty() || type.equals(g.get("MerchandiseTypeID"))) {
                goods.add(g);
            }
        }
        goods = page(goods, toInt(c.param("pageSize"), 10), toInt(c.param("pageIndex"), 0));
        if (full) {
            return Xml.reply(true, "", Xml.list("WS_SpecialGoods", specials(c, goods)));
        }
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, String> g : goods) {
            g.put("MerchandiseImagePath", c.url(g.get("MerchandiseImagePath")));
            list.add(Xml.pick(g, MERCHANDISE));
        }
        return Xml.reply(true, "", Xml.list("WS_Merchandise", list));
    }

    /** houseKey, providerID, MName, pageSize, pageIndex -> the provider's goods whose name contains MName. */
    static Object searchByName(Call c) {
        Map<String, String> house = house(c);
        if (house == null) {
            return Xml.reply(false, NOT_LOGGED_IN, null);
        }
        String name = c.param("MName") == null ? "" : c.param("MName").trim();
        List<Map<String, String>> goods = new ArrayList<Map<String, String>>();
        for (Map<String, String> g : goodsOf(c, house, c.param("providerID"))) {
            if (g.get("MerchandiseName").contains(name)) {
                goods.add(g);
            }
        }
        goods = page(goods, toInt(c.param("pageSize"), 5), toInt(c.param("pageIndex"), 0));
        return Xml.reply(true, "找到" + goods.size() + "件商品", Xml.list("WS_SpecialGoods", specials(c, goods)));
    }

    /** houseKey, providerID -> the provider's window-show goods. */
    static Object searchWindowShow(Call c) {
        Map<String, String> house = house(c);
        if (house == null) {
            return Xml.reply(false, NOT_LOGGED_IN, null);
        }
        List<Map<String, String>> goods = new ArrayList<Map<String, String>>();
        for (Map<String, String> g : goodsOf(c, house, c.param("providerID"))) {
            if ("1".equals(g.get("MerchandiseIsWindowShow"))) {
                goods.add(g);
            }
        }
        return Xml.reply(true, "", Xml.list("WS_SpecialGoods", specials(c, goods)));
    }

    /** houseKey, MerchandiseID -> tag is that one goods (SpecialGoods fields directly under tag). */
    static Object searchGoodsById(Call c) {
        Map<String, String> house = house(c);
        if (house == null) {
            return Xml.reply(false, NOT_LOGGED_IN, null);
        }
        Map<String, String> g = c.store().find("LifeMerchandise", "MerchandiseID", c.param("MerchandiseID"));
        if (g == null || !"true".equals(g.get("MerchandiseEnable"))) {
            return Xml.reply(false, "商品不存在或已下架", null);
        }
        return Xml.reply(true, "", special(c, g));
    }

    /** houseKey, pageSize, pageIndex -> running and coming specials of the community's providers. */
    static Object searchSpecials(Call c) {
        Map<String, String> house = house(c);
        if (house == null) {
            return Xml.reply(false, NOT_LOGGED_IN, null);
        }
        List<Map<String, String>> goods = new ArrayList<Map<String, String>>();
        for (Map<String, String> p : c.store().findAll("LifeProvider", "ProviderCommunityID", house.get("HouseCommunityID"))) {
            if (!"true".equals(p.get("ProviderIsVisible"))) {
                continue;
            }
            for (Map<String, String> g : goodsOf(c, house, p.get("ProviderID"))) {
                if (isSpecial(g)) {
                    goods.add(g);
                }
            }
        }
        if (goods.isEmpty()) {
            return Xml.reply(false, "暂无特惠商品", null);
        }
        goods = page(goods, toInt(c.param("pageSize"), 100), toInt(c.param("pageIndex"), 0));
        return Xml.reply(true, "", Xml.list("WS_SpecialGoods", specials(c, goods)));
    }

    /** houseKey, MID -> the bundles that hold that goods, each with its members (TCMPrice, TCMIsPrimary). */
    static Object searchBundles(Call c) {
        Map<String, String> house = house(c);
        if (house == null) {
            return Xml.reply(false, NOT_LOGGED_IN, null);
        }
        Store st = c.store();
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, String> m : st.findAll("LifeTaocanMember", "MerchandiseID", c.param("MID"))) {
            Map<String, String> tc = st.find("LifeTaocan", "TC_AutoID", m.get("TC_AutoID"));
            if (tc == null || !"1".equals(tc.get("TC_State"))) {
                continue;
            }
            List<Map<String, Object>> members = new ArrayList<Map<String, Object>>();
            for (Map<String, String> mm : st.findAll("LifeTaocanMember", "TC_AutoID", tc.get("TC_AutoID"))) {
                Map<String, String> g = st.find("LifeMerchandise", "MerchandiseID", mm.get("MerchandiseID"));
                if (g != null) {
                    g.put("MerchandiseTCMPrice", mm.get("TCMPrice"));
                    g.put("MerchandiseTCMIsPrimary", mm.get("TCMIsPrimary"));
                    members.add(special(c, g));
                }
            }
            Map<String, Object> b = Xml.pick(tc, "TC_AutoID", "TC_P_AutoID", "TC_Name", "TC_Type", "TC_Count", "TC_State");
            b.put("TC_MerchandiseList", Xml.list("WS_SpecialGoods", members));
            list.add(b);
        }
        return Xml.reply(true, "", Xml.list("WS_TaocanMerchandise", list));
    }

    // ---- cart ----

    private static Map<String, String> cartRow(Call c, Map<String, String> house, Map<String, String> g, int num,
                                               float price, String tc, String primary) {
        Store st = c.store();
        Map<String, String> p = st.find("LifeProvider", "ProviderID", g.get("MerchandiseProviderID"));
        String start = p.get("ProDeliverGoodsStartTime");
        String end = p.get("ProDeliverGoodsEndTime");
        boolean sp = tc.isEmpty() && specialNow(g);
        Map<String, String> r = new LinkedHashMap<String, String>();
        r.put("ShoppingCartID", st.nextId("SC"));
        r.put("ShoppingCartHouseID", house.get("HouseID"));
        r.put("ShoppingCartProviderID", p.get("ProviderID"));
        r.put("ShoppingCartMerID", g.get("MerchandiseID"));
        r.put("ShoppingCartMerName", g.get("MerchandiseName"));
        r.put("ShoppingCartMerUnit", g.get("MerchandiseUnit"));
        r.put("ShoppingCartProName", p.get("ProviderName"));
        r.put("ShoppingCartMerNum", String.valueOf(num));
        r.put("ShoppingCartMerPrice", money(price));
        r.put("ShoppingCartMerRemark", "");
        r.put("ShoppingCartMerPicPath", c.url(g.get("MerchandiseImagePath")));
        r.put("ShoppingCartBPAutoID", sp ? g.get("MerchandiseBPAutoID") : "");
        r.put("ShoppingCartTCAutoID", tc);
        r.put("ShoppingCartTime", now());
        // No delivery window: the whole day.
        r.put("ShoppingCartDeliverGoodsStartTime", start == null || start.isEmpty() ? WHOLE_DAY_START : start);
        r.put("ShoppingCartDeliverGoodsEndTime", end == null || end.isEmpty() ? WHOLE_DAY_END : end);
        r.put("ShoppingCartDeliverStartPrice", p.get("ProDeliverStartPrice"));
        r.put("ShoppingCartDeliverPrice", p.get("ProDeliverPrice"));
        r.put("ShoppingCartDeliverNStartExtraPrice", p.get("ProDeliverNStartExtraPrice"));
        r.put("ShoppingCartDeliverGoodsType", p.get("ProDeliverGoodsType"));
        r.put("ShoppingCartTCAutoIsPrimary", primary);
        r.put("ShoppingCartM_Type", sp ? "1" : "0");
        r.put("ShoppingCartBPSingleBuyNum", sp ? g.get("MerchandiseBPSingleBuyNum") : "0");
        return r;
    }

    /** The house's plain (not bundle) cart row of that goods, or null. */
    private static Map<String, String> plainCartRow(Store st, String houseID, String merID) {
        for (Map<String, String> r : st.findAll("LifeCart", "ShoppingCartHouseID", houseID)) {
            if (merID.equals(r.get("ShoppingCartMerID")) && r.get("ShoppingCartTCAutoID").isEmpty()) {
                return r;
            }
        }
        return null;
    }

    /**
     * houseKey, autoID (MerchandiseID), shopNum -> adds the goods to the house's cart (the same
     * goods again raises its quantity). Refused: out of stock, not a positive number, over the
     * special's per-account limit.
     */
    static Object insertCart(Call c) {
        Map<String, String> house = house(c);
        if (house == null) {
            return Xml.reply(false, NOT_LOGGED_IN, null);
        }
        Store st = c.store();
        Map<String, String> g = st.find("LifeMerchandise", "MerchandiseID", c.param("autoID"));
        if (g == null || !"true".equals(g.get("MerchandiseEnable"))) {
            return Xml.reply(false, "商品不存在或已下架", null);
        }
        if (!"1".equals(g.get("MerchandiseIsOnSell"))) {
            return Xml.reply(false, "该商品暂时缺货", null);
        }
        int num = toInt(c.param("shopNum"), 0);
        if (num <= 0) {
            return Xml.reply(false, "购买数量必须大于0", null);
        }
        Map<String, String> old = plainCartRow(st, house.get("HouseID"), g.get("MerchandiseID"));
        int total = num + (old == null ? 0 : (int) toFloat(old.get("ShoppingCartMerNum")));
        int limit = toInt(g.get("MerchandiseBPSingleBuyNum"), 0);
        if (specialNow(g) && limit > 0 && total > limit) {
            return Xml.reply(false, "特惠商品每个账号限购" + limit + g.get("MerchandiseUnit"), null);
        }
        if (old != null) {
            Map<String, String> ch = new LinkedHashMap<String, String>();
            ch.put("ShoppingCartMerNum", String.valueOf(total));
            st.update("LifeCart", "ShoppingCartID", old.get("ShoppingCartID"), ch);
        } else {
            float price = toFloat(specialNow(g) ? g.get("MerchandiseBPPrice") : g.get("MerchandisePrice"));
            st.insert("LifeCart", cartRow(c, house, g, num, price, "", "0"));
        }
        return Xml.reply(true, "加入购物车成功", null);
    }

    /**
     * houseKey, tcautoID, Midls ("mid;mid") -> adds the bundle's chosen members to the cart at their
     * bundle prices; the primary member must be among them.
     */
    static Object insertCartBundle(Call c) {
        Map<String, String> house = house(c);
        if (house == null) {
            return Xml.reply(false, NOT_LOGGED_IN, null);
        }
        Store st = c.store();
        String tc = c.param("tcautoID");
        Map<String, String> bundle = tc == null ? null : st.find("LifeTaocan", "TC_AutoID", tc);
        if (bundle == null || !"1".equals(bundle.get("TC_State"))) {
            return Xml.reply(false, "该组合已下架", null);
        }
        List<String> mids = new ArrayList<String>();
        for (String m : (c.param("Midls") == null ? "" : c.param("Midls")).split(";")) {
            if (!m.trim().isEmpty()) {
                mids.add(m.trim());
            }
        }
        List<Map<String, String>> chosen = new ArrayList<Map<String, String>>();
        boolean primary = false;
        for (Map<String, String> m : st.findAll("LifeTaocanMember", "TC_AutoID", tc)) {
            if (mids.contains(m.get("MerchandiseID"))) {
                chosen.add(m);
                primary |= "1".equals(m.get("TCMIsPrimary"));
            }
        }
        if (!primary) {
            return Xml.reply(false, "请选择组合商品", null);
        }
        for (Map<String, String> m : chosen) {
            Map<String, String> g = st.find("LifeMerchandise", "MerchandiseID", m.get("MerchandiseID"));
            st.insert("LifeCart", cartRow(c, house, g, 1, toFloat(m.get("TCMPrice")), tc,
                    "1".equals(m.get("TCMIsPrimary")) ? "1" : "0"));
        }
        return Xml.reply(true, "组合商品已加入购物车", null);
    }

    /** houseKey -> the house's cart rows by provider; isOk false when the cart is empty. */
    static Object searchCart(Call c) {
        Map<String, String> house = house(c);
        if (house == null) {
            return Xml.reply(false, NOT_LOGGED_IN, null);
        }
        List<Map<String, String>> rows = c.store().findAll("LifeCart", "ShoppingCartHouseID", house.get("HouseID"));
        if (rows.isEmpty()) {
            return Xml.reply(false, "购物车暂无商品", null);
        }
        final List<String> providers = new ArrayList<String>();
        for (Map<String, String> r : rows) {
            if (!providers.contains(r.get("ShoppingCartProviderID"))) {
                providers.add(r.get("ShoppingCartProviderID"));
            }
        }
        Collections.sort(rows, new Comparator<Map<String, String>>() {
            public int compare(Map<String, String> a, Map<String, String> b) {
                return providers.indexOf(a.get("ShoppingCartProviderID")) - providers.indexOf(b.get("ShoppingCartProviderID"));
            }
        });
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, String> r : rows) {
            list.add(Xml.pick(r, CART));
        }
        return Xml.reply(true, "", Xml.list("WS_ShoppingCart", list));
    }

    private static Map<String, String> ownCartRow(Call c, Map<String, String> house) {
        Map<String, String> r = c.store().find("LifeCart", "ShoppingCartID", c.param("shopAutoID"));
        return r != null && house.get("HouseID").equals(r.get("ShoppingCartHouseID")) ? r : null;
    }

    /** houseKey, shopAutoID, shopNum -> sets the quantity of one cart row (limits as when adding). */
    static Object updateCart(Call c) {
        Map<String, String> house = house(c);
        if (house == null) {
            return Xml.reply(false, NOT_LOGGED_IN, null);
        }
        Map<String, String> r = ownCartRow(c, house);
        if (r == null) {
            return Xml.reply(false, "购物车中没有该商品", null);
        }
        int num = toInt(c.param("shopNum"), 0);
        if (num <= 0) {
            return Xml.reply(false, "购买数量必须大于0", null);
        }
        int limit = toInt(r.get("ShoppingCartBPSingleBuyNum"), 0);
        if (limit > 0 && num > limit) {
            return Xml.reply(false, "特惠商品每个账号限购" + limit + r.get("ShoppingCartMerUnit"), null);
        }
        Map<String, String> ch = new LinkedHashMap<String, String>();
        ch.put("ShoppingCartMerNum", String.valueOf(num));
        c.store().update("LifeCart", "ShoppingCartID", r.get("ShoppingCartID"), ch);
        return Xml.reply(true, "修改成功", null);
    }

    /** houseKey, shopAutoID -> removes that row from the house's cart. */
    static Object deleteCart(Call c) {
        Map<String, String> house = house(c);
        if (house == null) {
            return Xml.reply(false, NOT_LOGGED_IN, null);
        }
        Map<String, String> r = ownCartRow(c, house);
        if (r == null) {
            return Xml.reply(false, "购物车中没有该商品", null);
        }
        c.store().delete("LifeCart", "ShoppingCartID", r.get("ShoppingCartID"));
        return Xml.reply(true, "删除成功", null);
    }

    /**
     * houseKey, sendTime ("yyyy-MM-dd HH:mm"), remark, ShoppingCartIdls ("id-qty;...") -> one order
     * per provider from those cart rows (which leave the cart). Refused: no rows, a provider of
     * delivery type 0 below its minimum.
     */
    static Object submitCart(Call c) throws ParseException {
        Map<String, String> house = house(c);
        if (house == null) {
            return Xml.reply(false, NOT_LOGGED_IN, null);
        }
        Store st = c.store();
        Map<String, List<Map<String, String>>> byProvider = new LinkedHashMap<String, List<Map<String, String>>>();
        String ids = c.param("ShoppingCartIdls") == null ? "" : c.param("ShoppingCartIdls");
        for (String part : ids.split(";")) {
            String[] idQty = part.trim().split("-");
            if (idQty.length != 2) {
                continue;
            }
            Map<String, String> r = st.find("LifeCart", "ShoppingCartID", idQty[0].trim());
            if (r == null || !house.get("HouseID").equals(r.get("ShoppingCartHouseID"))) {
                continue;
            }
            r.put("ShoppingCartMerNum", String.valueOf(toInt(idQty[1], 1)));
            List<Map<String, String>> l = byProvider.get(r.get("ShoppingCartProviderID"));
            if (l == null) {
                l = new ArrayList<Map<String, String>>();
                byProvider.put(r.get("ShoppingCartProviderID"), l);
            }
            boolean dup = false;
            for (Map<String, String> o : l) {
                dup |= o.get("ShoppingCartID").equals(r.get("ShoppingCartID"));
            }
            if (!dup) {
                l.add(r);
            }
        }
        if (byProvider.isEmpty()) {
            return Xml.reply(false, "请选择要提交的商品", null);
        }
        for (List<Map<String, String>> l : byProvider.values()) {
            Map<String, String> first = l.get(0);
            double total = 0;
            for (Map<String, String> r : l) {
                total += toFloat(r.get("ShoppingCartMerPrice")) * toFloat(r.get("ShoppingCartMerNum"));
            }
            if ("0".equals(first.get("ShoppingCartDeliverGoodsType"))
                    && total < toFloat(first.get("ShoppingCartDeliverStartPrice"))) {
                return Xml.reply(false, "[" + first.get("ShoppingCartProName") + "]没有达到最低消费"
                        + first.get("ShoppingCartDeliverStartPrice") + "元", null);
            }
        }
        String send = c.param("sendTime") == null ? "" : c.param("sendTime").trim();
        String orderTime = send.isEmpty() ? now()
                : new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(send));
        List<String> made = new ArrayList<String>();
        for (List<Map<String, String>> l : byProvider.values()) {
            Map<String, String> first = l.get(0);
            Map<String, String> p = st.find("LifeProvider", "ProviderID", first.get("ShoppingCartProviderID"));
            String no = st.nextId("SL");
            double total = 0;
            int item = 0;
            for (Map<String, String> r : l) {
                double lineMoney = toFloat(r.get("ShoppingCartMerPrice")) * toFloat(r.get("ShoppingCartMerNum"));
                total += lineMoney;
                Map<String, String> d = new LinkedHashMap<String, String>();
                d.put("DetailID", no);
                d.put("DetailItem", String.valueOf(++item));
                d.put("DetailKey", no + "#" + item);
                d.put("DetailMerID", r.get("ShoppingCartMerID"));
                d.put("DetailMerName", r.get("ShoppingCartMerName"));
                d.put("DetailMerDesc", "");
                d.put("DetailMerOrderNum", r.get("ShoppingCartMerNum"));
                d.put("DetailMerFinishNum", "0");
                d.put("DetailMerOriginalPrice", r.get("ShoppingCartMerPrice"));
                d.put("DetailMerDiscount", "0");
                d.put("DetailMerNewPrice", r.get("ShoppingCartMerPrice"));
                d.put("DetailMerUint", r.get("ShoppingCartMerUnit"));
                d.put("DetailMerFinishMoney", money(lineMoney));
                d.put("DetailMerRemark", "");
                d.put("DetailMerType", r.get("ShoppingCartM_Type"));
                d.put("DetailMerOriginalBPID", r.get("ShoppingCartBPAutoID"));
                d.put("DetailMerOriginalTCID", r.get("ShoppingCartTCAutoID"));
                d.put("SLDE_SL_EvaluateStar", "0");
                d.put("SLDE_SL_EvaluateRemark", "");
                st.insert("LifeOrderDetail", d);
                st.delete("LifeCart", "ShoppingCartID", r.get("ShoppingCartID"));
            }
            String type = first.get("ShoppingCartDeliverGoodsType");
            float start = toFloat(first.get("ShoppingCartDeliverStartPrice"));
            if ("1".equals(type) && total < start) {
                total += toFloat(first.get("ShoppingCartDeliverNStartExtraPrice"));
            } else if ("2".equals(type)) {
                total += toFloat(first.get("ShoppingCartDeliverPrice"));
            }
            Map<String, String> o = new LinkedHashMap<String, String>();
            o.put("OrderID", no);
            o.put("OrderProID", p.get("ProviderID"));
            o.put("OrderProName", p.get("ProviderName"));
            o.put("OrderProPhone", p.get("ProviderPhone"));
            o.put("OrderProAddress", p.get("ProviderAddress"));
            o.put("OrderHouseID", house.get("HouseID"));
            o.put("OrderHouseName", house.get("HouseName"));
            o.put("OrderHousePhone", house.get("HouseMobile"));
            o.put("OrderHouseAddress", house.get("HouseAddress"));
            o.put("OrderOldAllMoney", money(total));
            o.put("OrderAllDiscount", "0");
            o.put("OrderADMoney", money(total));
            o.put("OrderDateTime", orderTime);
            o.put("OrderState", "0");
            o.put("OrderRemark", c.param("remark") == null ? "" : c.param("remark"));
            o.put("OrderProPicUrl", p.get("ProviderLogoImg"));
            o.put("OrderProTypeServe", "0");
            o.put("OrderEvaluateStar", "0");
            o.put("OrderEvaluateRemark", "");
            o.put("CanOnliePay", "false");
            o.put("OrderSL_CouponNum", "");
            o.put("OrderSL_CouponPrice", "0");
            st.insert("LifeOrder", o);
            made.add(no);
        }
        return Xml.reply(true, "提交订单成功", Xml.list("OrderID", made));
    }

    // ---- orders ----

    private static List<Map<String, String>> ordersOf(Store st, String houseID) {
        List<Map<String, String>> rows = st.findAll("LifeOrder", "OrderHouseID", houseID);
        Collections.sort(rows, new Comparator<Map<String, String>>() {
            public int compare(Map<String, String> a, Map<String, String> b) {
                int t = b.get("OrderDateTime").compareTo(a.get("OrderDateTime"));
                return t != 0 ? t : b.get("OrderID").compareTo(a.get("OrderID"));
            }
        });
        return rows;
    }

    /** houseKey, pageSize, pageIndex (1-based) -> one page of the house's orders, newest first. */
    static Object searchOrders(Call c) {
        Map<String, String> house = house(c);
        if (house == null) {
            return Xml.reply(false, NOT_LOGGED_IN, null);
        }
        List<Map<String, String>> rows = page(ordersOf(c.store(), house.get("HouseID")),
                toInt(c.param("pageSize"), 15), toInt(c.param("pageIndex"), 1) - 1);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, String> o : rows) {
            o.put("OrderProPicUrl", c.url(o.get("OrderProPicUrl")));
            list.add(Xml.pick(o, ORDER));
        }
        return Xml.reply(true, "", Xml.list("WS_ShopList", list));
    }

    private static Map<String, String> ownOrder(Call c, Map<String, String> house, String no) {
        Map<String, String> o = no == null ? null : c.store().find("LifeOrder", "OrderID", no.trim());
        return o != null && house.get("HouseID").equals(o.get("OrderHouseID")) ? o : null;
    }

    /** houseKey, ddid -> the order's lines with their evaluation (SLDE_SL_EvaluateStar 0 = none). */
    static Object searchOrderLines(Call c) {
        Map<String, String> house = house(c);
        if (house == null) {
            return Xml.reply(false, NOT_LOGGED_IN, null);
        }
        if (ownOrder(c, house, c.param("ddid")) == null) {
            return Xml.reply(false, "订单不存在", null);
        }
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, String> d : c.store().findAll("LifeOrderDetail", "DetailID", c.param("ddid").trim())) {
            list.add(Xml.pick(d, DETAIL));
        }
        return Xml.reply(true, "", Xml.list("WS_ShopDetail", list));
    }

    /**
     * houseKey, ddid, state (-1 cancel, 7 confirm) -> sets the state of an open order (0, 1, 5, 6 and
     * their paid forms 100+); a paid order takes the paid form (-1 -> 109, 7 -> 107).
     */
    static Object updateOrderState(Call c) {
        Map<String, String> house = house(c);
        if (house == null) {
            return Xml.reply(false, NOT_LOGGED_IN, null);
        }
        Map<String, String> o = ownOrder(c, house, c.param("ddid"));
        if (o == null) {
            return Xml.reply(false, "订单不存在", null);
        }
        int state = toInt(c.param("state"), 0);
        if (state != -1 && state != 7) {
            return Xml.reply(false, "不能修改为该状态", null);
        }
        int now = toInt(o.get("OrderState"), 0);
        boolean paid = now >= 100;
        int base = paid ? now - 100 : now;
        if (base != 0 && base != 1 && base != 5 && base != 6) {
            return Xml.reply(false, "该订单当前状态不能修改", null);
        }
        Map<String, String> ch = new LinkedHashMap<String, String>();
        ch.put("OrderState", String.valueOf(!paid ? state : state == -1 ? 109 : 107));
        c.store().update("LifeOrder", "OrderID", o.get("OrderID"), ch);
        return Xml.reply(true, state == -1 ? "取消订单成功" : "确定订单成功", null);
    }

    /**
     * houseKey, SLDE_SD_ShopListNO (order number), SLDE_SD_Item (line), SLDE_SL_EvaluateStar (1-5),
     * SLDE_SL_EvaluateRemark -> rates one line of a completed order, once.
     */
    static Object evaluate(Call c) {
        Map<String, String> house = house(c);
        if (house == null) {
            return Xml.reply(false, NOT_LOGGED_IN, null);
        }
        String no = c.param("SLDE_SD_ShopListNO");
        Map<String, String> o = ownOrder(c, house, no);
        if (o == null) {
            return Xml.reply(false, "订单不存在", null);
        }
        if (!"2".equals(o.get("OrderState")) && !"102".equals(o.get("OrderState"))) {
            return Xml.reply(false, "交易完成后才能评价", null);
        }
        int star = toInt(c.param("SLDE_SL_EvaluateStar"), 0);
        if (star < 1 || star > 5) {
            return Xml.reply(false, "评分须为1到5星", null);
        }
        String remark = c.param("SLDE_SL_EvaluateRemark") == null ? "" : c.param("SLDE_SL_EvaluateRemark").trim();
        if (remark.isEmpty()) {
            return Xml.reply(false, "请输入评价", null);
        }
        String item = String.valueOf(toInt(c.param("SLDE_SD_Item"), -1));
        for (Map<String, String> d : c.store().findAll("LifeOrderDetail", "DetailID", o.get("OrderID"))) {
            if (item.equals(d.get("DetailItem"))) {
                if (toInt(d.get("SLDE_SL_EvaluateStar"), 0) > 0) {
                    return Xml.reply(false, "该商品已评价", null);
                }
                Map<String, String> ch = new LinkedHashMap<String, String>();
                ch.put("SLDE_SL_EvaluateStar", String.valueOf(star));
                ch.put("SLDE_SL_EvaluateRemark", remark);
                c.store().update("LifeOrderDetail", "DetailKey", d.get("DetailKey"), ch);
                return Xml.reply(true, "评价成功", null);
            }
        }
        return Xml.reply(false, "订单中没有该商品", null);
    }

    // ---- coupons ----

    private static boolean usable(Map<String, String> cp) {
        Date begin = date(cp.get("HcpUseBeginDate"));
        Date end = date(cp.get("HcpUseEndDate"));
        Date now = new Date();
        return "1".equals(cp.get("HcpCanUse")) && begin != null && end != null && !now.before(begin) && !now.after(end);
    }

    private static boolean fits(Map<String, String> cp, Map<String, String> order) {
        String pro = cp.get("CpProid");
        return usable(cp) && (pro == null || pro.isEmpty() || pro.equals(order.get("OrderProID")))
                && toFloat(order.get("OrderOldAllMoney")) >= toFloat(cp.get("HcpNeedUseMoney"));
    }

    private static Map<String, Object> coupon(Call c, Map<String, String> cp) {
        Map<String, String> p = c.store().find("LifeProvider", "ProviderID", cp.get("CpProid"));
        cp.put("CpProName", p == null ? "" : p.get("ProviderName"));
        cp.put("CPpic", c.url(cp.get("CPpic")));
        return Xml.pick(cp, COUPON);
    }

    /** houseKey -> isOk true (with them) when the house has usable coupons. */
    static Object searchHouseCoupons(Call c) {
        Map<String, String> house = house(c);
        if (house == null) {
            return Xml.reply(false, NOT_LOGGED_IN, null);
        }
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, String> cp : c.store().findAll("LifeCoupon", "HcphouseID", house.get("HouseID"))) {
            if (usable(cp)) {
                list.add(coupon(c, cp));
            }
        }
        if (list.isEmpty()) {
            return Xml.reply(false, "暂无可用优惠券", null);
        }
        return Xml.reply(true, "", Xml.list("WS_HouseCoupon", list));
    }

    /** houseKey, ddid -> the house's coupons usable on that order (provider, minimum, dates). */
    static Object searchOrderCoupons(Call c) {
        Map<String, String> house = house(c);
        if (house == null) {
            return Xml.reply(false, NOT_LOGGED_IN, null);
        }
        Map<String, String> o = ownOrder(c, house, c.param("ddid"));
        if (o == null) {
            return Xml.reply(false, "订单不存在", null);
        }
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, String> cp : c.store().findAll("LifeCoupon", "HcphouseID", house.get("HouseID"))) {
            if (fits(cp, o)) {
                list.add(coupon(c, cp));
            }
        }
        return Xml.reply(true, "", Xml.list("WS_HouseCoupon", list));
    }

    /**
     * houseKey, ddid, hcpid -> uses that coupon on the order (one per order, new orders only):
     * the order's discount and paid amount change and the coupon is spent.
     */
    static Object useCoupon(Call c) {
        Map<String, String> house = house(c);
        if (house == null) {
            return Xml.reply(false, NOT_LOGGED_IN, null);
        }
        Map<String, String> o = ownOrder(c, house, c.param("ddid"));
        if (o == null) {
            return Xml.reply(false, "订单不存在", null);
        }
        if (!"0".equals(o.get("OrderState")) || !o.get("OrderSL_CouponNum").isEmpty()) {
            return Xml.reply(false, "该订单不能再使用优惠券", null);
        }
        Map<String, String> cp = c.store().find("LifeCoupon", "Hcpid", c.param("hcpid"));
        if (cp == null || !house.get("HouseID").equals(cp.get("HcphouseID")) || !fits(cp, o)) {
            return Xml.reply(false, "该优惠券不能用于此订单", null);
        }
        float off = Math.min(toFloat(cp.get("HcpMoney")), toFloat(o.get("OrderOldAllMoney")));
        Map<String, String> ch = new LinkedHashMap<String, String>();
        ch.put("OrderSL_CouponNum", cp.get("HcpCode"));
        ch.put("OrderSL_CouponPrice", money(off));
        ch.put("OrderAllDiscount", money(toFloat(o.get("OrderAllDiscount")) + off));
        ch.put("OrderADMoney", money(toFloat(o.get("OrderOldAllMoney")) - toFloat(o.get("OrderAllDiscount")) - off));
        c.store().update("LifeOrder", "OrderID", o.get("OrderID"), ch);
        Map<String, String> spent = new LinkedHashMap<String, String>();
        spent.put("HcpCanUse", "0");
        c.store().update("LifeCoupon", "Hcpid", cp.get("Hcpid"), spent);
        return Xml.reply(true, "优惠券使用成功", null);
    }
}
